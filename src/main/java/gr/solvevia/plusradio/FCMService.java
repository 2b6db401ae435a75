/*
 * Turns incoming push data messages into system notifications that open MainActivity with the
 * message's id, application_id and click_action. onMessageReceived reads three top-level data keys
 * plus a JSON object stored as a string under "notification", then passes everything to
 * sendNotification. sendNotification builds the notification, downloads an optional large icon and
 * an optional big picture, creates the channel on Android O and later, and posts it. A static
 * counter serves as both the PendingIntent request code and the notification ID, so within one
 * process successive notifications get distinct IDs and do not replace one another. onNewToken
 * forwards a refreshed token to sendRegistrationToServer.
 */
package gr.solvevia.plusradio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "App";

    /**
     * Static, so it restarts at 0 whenever the process starts; it is incremented only after a
     * successful notify, so a failed download leaves it unchanged and the next notification reuses
     * the same number.
     */
    private static int count = 0;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        AppService.getAppLifecycle();

        // Messages without a data payload produce no notification.
        if (remoteMessage.getData().size() > 0) {
            try {
                final String application_id = remoteMessage.getData().get("application_id");
                final String id = remoteMessage.getData().get("id");
                final String color = remoteMessage.getData().get("color");

                // getString throws JSONException when any of the five keys is absent, and the
                // catch then drops the whole message, so the payload must carry all five keys,
                // even when some values are empty.
                JSONObject data = new JSONObject(remoteMessage.getData().get("notification"));

                String title = data.getString("title");
                String message = data.getString("body");
                String click_action = data.getString("click_action");
                String image = data.getString("image");
                String icon = data.getString("icon");

                sendNotification(title, message, icon, image, click_action, id, application_id, color);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(final String token) {
        sendRegistrationToServer(token);
    }

    private void sendNotification(final String title, final String messageBody, final String icon,
                                  final String image, final String click_action, final String id,
                                  final String application_id, final String color) {

        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished and it receives these extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id",id);
        intent.putExtra("application_id",application_id);
        intent.putExtra("click_action",click_action);
        // Each notification uses its own request code, so its PendingIntent and extras stay
        // separate from those of earlier notifications; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, count /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        try{
            String channelId = App.getContext().getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A missing or malformed color leaves the default color in place.
            int notificationColor = NotificationCompat.COLOR_DEFAULT;
            if (color != null && color.length() > 0) {
                try {
                    notificationColor = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification_default)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setColor(notificationColor)
                    .setContentIntent(pendingIntent);

            // The icon is fetched synchronously before posting; an IOException from the URL or the
            // connection jumps to the outer catch, and no notification is posted at all.
            if (icon != null && icon.length() > 0) {
                Bitmap largeIcon;
                // try-with-resources closes the stream even if decoding fails.
                try (InputStream in = new URL(icon).openConnection().getInputStream()) {
                    largeIcon = BitmapFactory.decodeStream(in);
                }
                notificationBuilder.setLargeIcon(largeIcon);
            }


            if (image != null && image.length() > 0) {
                URL url = new URL(image);
                Bitmap bigPicture;
                try (InputStream in = url.openConnection().getInputStream()) {
                    bigPicture = BitmapFactory.decodeStream(in);
                }
                // When expanded, the notification shows the downloaded picture, with the body text
                // repeated as its summary line.
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPicture)
                                .setSummaryText(messageBody)
                );
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelId,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(channelId);
            }

            // Uses the same counter value as the PendingIntent's request code above.
            notificationManager.notify(count /* ID of notification */, notificationBuilder.build());
            count++;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void sendRegistrationToServer(String token) {
    }
}
