// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: there is no push service here,
// so nothing calls it but a run or a test that hands it a RemoteMessage as Firebase would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
