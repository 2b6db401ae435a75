/*
 * Runs when its broadcast arrives: it clears the player's metadata, stops streaming if the stream
 * is playing, hides the now-playing view, cancels the notification whose ID arrives in the intent,
 * and closes MenuActivity.
 */
package gr.solvevia.plusradio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gr.solvevia.plusradio.Stations.Player.PlayerFragment;

public class NotificationPlayerReceiver extends BroadcastReceiver {

    static String TAG = "App";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra cancels notification ID 0.
        final int id = intent.getIntExtra("notificationId", 0);
        PlayerFragment.clearMetadata();
        // getPlayerStatus can return null, so it is checked before the Boolean is unboxed.
        if (AppService.getPlayerStatus() != null && AppService.getPlayerStatus()) {
            AppService.stopStreaming();
        }
        MenuActivity.showNowPlaying(false);
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(id);
        MenuActivity.closeActivity();
    }
}
