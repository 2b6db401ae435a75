/*
 * Checks the push path. FCMService receives a data message whose notification field is a JSON
 * string, and it posts a notification. That notification's tap intent leads through MainActivity
 * to the menu screen the message names. The message helper builds messages and the deliver helper
 * hands them to a service created by Robolectric. The shadow NotificationManager records every
 * posted notification, and the second test checks which inputs post nothing.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.RemoteMessage;

import gr.solvevia.plusradio.News.NewsListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Built with the plain constructor rather than TestData.loaded(), a fresh one for each test
     * method.
     */
    @Rule
    public final TestData data = new TestData();
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        notifications = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * When icon is null the icon key is left out, which the second test relies on. An empty string
     * still adds the key.
     */
    private static HashMap<String, String> message(String icon) throws Exception {
        JSONObject notification = new JSONObject().put("title", "Concert").put("body", "Tonight, live").put("click_action", "news")
                .put("image", "http://127.0.0.1:8765/images/p1.png");
        if (icon != null) {
            notification.put("icon", icon);
        }
        HashMap<String, String> message = new HashMap<>();
        message.put("application_id", "7");
        message.put("id", "n1");
        message.put("color", "#FF5722");
        message.put("notification", notification.toString());
        return message;
    }

    private static void deliver(HashMap<String, String> message) {
        // Calls onMessageReceived directly on the created service, so no Firebase delivery is
        // involved.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(message));
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensTheNamedScreen() throws Exception {
        // The manifest must register exactly one service in this package for the messaging event.
        assertEquals(1, App.getContext().getPackageManager()
                .queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(App.getContext().getPackageName()), 0).size());
        deliver(message("http://127.0.0.1:8765/images/logo.png"));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Concert", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tonight, live", notification.extras.getString(Notification.EXTRA_TEXT));
        // "#FF5722" carries no alpha, so the parsed colour gets full alpha: 0xFFFF5722.
        assertEquals(0xFFFF5722, notification.color);

        // With no colour, or one that isn't a colour, the notification is posted all the same.
        HashMap<String, String> plain = message("");
        // The message is sent once with its colour removed and once with one that cannot be
        // parsed. Each still posts, making three notifications in all.
        plain.remove("color");
        deliver(plain);
        plain.put("color", "orange-ish");
        deliver(plain);
        assertEquals(3, shadowOf(notifications).size());

        // The saved intent is the one the PendingIntent fires when the notification is tapped.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        // MainActivity passes the message on. Following its started intent to MenuActivity must
        // land on the news list named by click_action.
        Intent menuIntent = TestData.started(main);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof NewsListFragment);
        assertEquals("News", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void noDataAMissingKeyOrAFailedDownloadPostsNothing() throws Exception {
        // An empty message, one without an icon key and one whose icon cannot be downloaded must
        // each post nothing.
        deliver(new HashMap<String, String>());
        deliver(message(null));
        deliver(message("http://127.0.0.1:8765/images/missing.png"));
        assertEquals(0, shadowOf(notifications).size());
    }
}
