/*
 * Covers app start-up. MainActivity reads the data TestData wrote and picks the next screen: the
 * language choice, the menu, the out-of-service page or an interstitial. It carries a push
 * message's extras along under fcm_ names. Most tests edit the JSON from data.json(), write it
 * back and go through startWith, which launches MainActivity and checks that forwarding before
 * returning the started intent. Later steps build the next activity from that intent and check
 * menu screens through the static MenuActivity.fm and the toolbar.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import gr.solvevia.plusradio.Languages.LanguagesActivity;
import gr.solvevia.plusradio.Pricelist.PricelistListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestData data = new TestData();

    /**
     * A null key leaves the data unchanged; otherwise the value is set on the first application
     * row before writing. The push extras id, application_id and click_action must reappear on the
     * next intent as fcm_id, fcm_application_id and fcm_click_action.
     */
    private Intent startWith(String key, Object value) throws Exception {
        JSONObject json = data.json();
        if (key != null) {
            json.getJSONArray("application").getJSONObject(0).put(key, value);
        }
        data.write(json);
        Intent push = new Intent().putExtra("id", "30").putExtra("application_id", "7").putExtra("click_action", "pricelist");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent next = TestData.started(main);
        assertEquals("30", next.getStringExtra("fcm_id"));
        assertEquals("7", next.getStringExtra("fcm_application_id"));
        assertEquals("pricelist", next.getStringExtra("fcm_click_action"));
        return next;
    }

    @Test
    public void oneLanguageOpensTheMenuWhoseEntriesOpenTheirScreens() throws Exception {
        Intent next = startWith(null, null);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // With a single language, that language is chosen without asking.
        assertEquals("en", AppService.getLanguageSelection());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent()).setup().get();
        ExpandableListView list = menu.findViewById(R.id.menu_list);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(7, list.getExpandableListAdapter().getChildrenCount(2));
        list.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Flat positions count group headers and expanded children together. With groups 0 and 1
        // collapsed, position 5 is the third child of group 2.
        list.performItemClick(null, 5, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PricelistListFragment);
        assertEquals("Prices", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
        assertTrue(AppService.getAppLifecycle());

        // The static closeActivity finishes the running menu instance.
        MenuActivity.closeActivity();
        assertTrue(menu.isFinishing());

        // A menu whose groups are all folders starts on the first child that has a screen.
        JSONObject json = data.json();
        // Rows 1, 2, 4 and 5 lose their layoutview, and row 2 is moved under row 1. Every other
        // row keeps its parent.
        JSONArray rows = json.getJSONArray("menu");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (Arrays.asList("1", "2", "4", "5").contains(row.getString("id"))) {
                row.put("layoutview", "").put("parentid", "2".equals(row.getString("id")) ? "1" : row.getString("parentid"));
            }
        }
        data.write(json);
        // Reloads the rewritten data before the new menu is built.
        data.load();
        menu = Robolectric.buildActivity(MenuActivity.class, new Intent()).setup().get();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PricelistListFragment);
        // The toolbar title is the application name, while the subtitle names the screen that was
        // opened.
        assertEquals(AppService.applicationname, ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Prices", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void aPushMessageOpensItsScreenInTheMenu() throws Exception {
        data.load();
        // The fcm_ extras go straight to MenuActivity in the form MainActivity forwards them, with
        // no MainActivity run.
        Intent push = new Intent().putExtra("fcm_click_action", "pricelist").putExtra("fcm_id", "30");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, push).setup().get();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PricelistListFragment);
        assertEquals("Prices", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void offlineOpensOutOfServiceWithItsTitleAndBanner() throws Exception {
        // Replaces the whole application array with one offline row that carries an HTML title and
        // a banner id.
        data.write(data.json().put("application", new JSONArray("[{\"status\":\"offline\",\"offlinetitle\":\"Back <b>soon</b>\",\"admob\":\"ca-banner\"}]")));
        Intent next = startWith(null, null);
        assertEquals(OutOfServiceActivity.class.getName(), next.getComponent().getClassName());
        // The title is passed on raw. The screen renders it as HTML, so the tags are gone from the
        // shown text.
        assertEquals("Back <b>soon</b>", next.getStringExtra("title"));
        OutOfServiceActivity screen = Robolectric.buildActivity(OutOfServiceActivity.class, next).setup().get();
        assertEquals("Back soon", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RelativeLayout banner = screen.findViewById(R.id.admob_layout);
        // One child means the banner view was added.
        assertEquals(1, banner.getChildCount());

        // Without the banner id extra, the banner area is hidden instead.
        next.removeExtra("admob");
        screen = Robolectric.buildActivity(OutOfServiceActivity.class, next).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.admob_layout).getVisibility());
    }

    @Test
    public void twoLanguagesAskForOneAndTheMenuOpensInIt() throws Exception {
        JSONObject json = data.json();
        // A second language makes start-up ask for a choice.
        json.getJSONArray("languages").put(new JSONObject().put("title", "Ελληνικά").put("code", "el"));
        // With no theme row the language screen still starts, its logo on no colour.
        JSONArray theme = json.getJSONArray("theme");
        // The earlier theme array is kept so it can be put back after the empty one is tried.
        data.write(json.put("theme", new JSONArray()));
        LanguagesActivity plain = Robolectric.buildActivity(LanguagesActivity.class, startWith(null, null)).setup().get();
        // With an empty theme, the logo gets no background at all.
        assertNull(plain.findViewById(R.id.logo).getBackground());
        data.write(json.put("theme", theme));
        Intent next = startWith(null, null);
        assertEquals(LanguagesActivity.class.getName(), next.getComponent().getClassName());

        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, next).setup().get();
        ListView list = languages.findViewById(R.id.listView);
        // Row 1 is the Greek entry added above. The choice is saved under "language" in the
        // prefs3ds preferences, and the menu starts with the fcm extras still attached.
        list.performItemClick(null, 1, 1);
        assertEquals("el", languages.getSharedPreferences("prefs3ds", Context.MODE_PRIVATE).getString("language", null));
        Intent menuIntent = shadowOf(languages).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        assertEquals("30", menuIntent.getStringExtra("fcm_id"));

        // Building the menu loads the data in the chosen language, as the Greek application name
        // and group title show.
        Robolectric.buildActivity(MenuActivity.class, new Intent()).setup();
        assertEquals("Plus Ραδιόφωνο", AppService.applicationname);
        assertEquals(1, AppService.menuItems.size());
        assertEquals("Ειδήσεις", AppService.menuItems.get(0).groupTitle);

        // The saved language is used on the next start.
        assertEquals(MenuActivity.class.getName(), startWith(null, null).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheLanguageScreenSetsItsLogoOnce() throws Exception {
        // Two languages make start-up open the language screen, here in a tablet-size
        // configuration.
        data.write(data.json().put("languages", new JSONArray("[{\"title\":\"English\",\"code\":\"en\"},{\"title\":\"Ελληνικά\",\"code\":\"el\"}]")));
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, startWith(null, null)).setup().get();
        ImageView logo = languages.findViewById(R.id.logo);
        // The logo is set on the first layout pass after it has loaded.
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
            // Each round allows 20 ms of real time for the logo to load, requests a layout, then
            // runs 50 ms of looper time, for at most 100 rounds.
            Thread.sleep(20);
            logo.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // After one more second of looper time, a logo that kept requesting layout would still
        // show a pending request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(logo.getDrawable());
        assertFalse(logo.isLayoutRequested());
    }

    @Test
    public void anInterstitialEndsInNoFillAndOpensTheMenu() throws Exception {
        // An interstitial id in the application row sends start-up to InterstitialActivity, which
        // receives it as pubid.
        Intent next = startWith("interstitial", "ca-interstitial");
        assertEquals(InterstitialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ca-interstitial", next.getStringExtra("pubid"));
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, next).setup().get();
        // The ad ends without a fill, so the activity goes on to the menu with the push extras and
        // finishes itself.
        Intent menu = TestData.started(ad);
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("pricelist", menu.getStringExtra("fcm_click_action"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withNoDataAndNoNetworkTheSplashStaysAndSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, and this test writes no data first.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives start-up 200 ms, then runs what it posted. No next activity starts, and the status
        // text shows the no_data string.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(App.getContext().getString(R.string.no_data), ((TextView) main.findViewById(R.id.status)).getText().toString());
    }
}
