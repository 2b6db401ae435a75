package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import gr.solvevia.plusradio.News.NewsItem;
import gr.solvevia.plusradio.Stations.Program.ProgramFragment;
import gr.solvevia.plusradio.Stations.Program.ProgramFragmentItemAdapter;
import gr.solvevia.plusradio.Stations.Program.ProgramItem;
import gr.solvevia.plusradio.Stations.StationFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

    @Rule
    public final TestData data = TestData.loaded();
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8765/stream.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        notifications = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        AppService.stopStreaming();
    }

    private static ArrayList<String> tabs(MenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) ((SmartTabLayout) menu.findViewById(R.id.indicatorProgram)).getChildAt(0);
        ArrayList<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    private static ListView list(MenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = menu.findViewById(R.id.station_content).findViewById(R.id.listView);
        TestData.layOut(list);
        return list;
    }

    @Test
    public void aStationsTabsAreItsDaysWithProgramsOfThePlanAndARowOpensTheProgram() throws Exception {
        JSONObject json = data.json();
        json.getJSONArray("programs").put(new JSONObject().put("station", "s1").put("plan", "basic").put("title", "Sunday drive").put("timestart", 1200).put("timeend", 1300).put("day", "7"));
        data.write(json);
        data.load();
        MenuActivity menu = TestData.menuAt("station", "s1");
        assertEquals(3, StationFragment.programList.size());
        assertEquals(2, StationFragment.producersList.size());
        // Days 1 and 3 of one program, 7 of another; the pro plan's Tuesday is left out.
        ArrayList<String> tabs = tabs(menu);
        assertEquals("[Sunday, Monday, Wednesday]", tabs.toString());
        String today = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        assertEquals(Math.max(0, tabs.indexOf(today)), ProgramFragment.pager.getCurrentItem());

        ProgramFragment.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sunday = (Fragment) ProgramFragment.pager.getAdapter().instantiateItem(ProgramFragment.pager, 0);
        ListView day = sunday.getView().findViewById(R.id.listView);
        TestData.layOut(day);
        assertEquals(2, day.getAdapter().getCount());
        assertTrue(TestData.shows(day, "09:30 - 11:00"));
        day.performItemClick(null, 0, 0);
        Intent program = shadowOf(menu).getNextStartedActivity();
        // Two programs share the title: the tapped one opens.
        assertEquals(0, program.getIntExtra("position", -1));
        ArrayList<NewsItem> items = (ArrayList<NewsItem>) program.getSerializableExtra("list");
        assertEquals("Sunday drive", items.get(0).getTitle());
        assertEquals("09:30 - 11:00", items.get(0).getDate());
        assertEquals("program", program.getStringExtra("src"));

        menu.findViewById(R.id.producersBtn).performClick();
        ListView producers = list(menu);
        assertEquals(2, producers.getAdapter().getCount());
        producers.performItemClick(null, 1, 1);
        Intent producer = shadowOf(menu).getNextStartedActivity();
        assertEquals(1, producer.getIntExtra("position", -1));
        assertEquals("http://127.0.0.1:8765/images/a.png", ((ArrayList<NewsItem>) producer.getSerializableExtra("list")).get(0).getImage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowReusedWhileItsImageLoadsShowsItsNewProgramsImage() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(new File(data.folder, "images/red.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ProgramItem> items = new ArrayList<>();
        items.add(new ProgramItem("Blue", "", "", 700, 800, "1", "images/p2.png", ""));
        items.add(new ProgramItem("Red", "", "", 800, 900, "1", "images/red.png", ""));
        ProgramFragmentItemAdapter adapter = new ProgramFragmentItemAdapter(null, App.getContext(), R.layout.program_row, items, false);
        ImageLoader.getInstance().clearMemoryCache();
        View row = adapter.getView(0, null, null);
        // The first image has loaded and waits on the main thread when the row is reused.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        adapter.getView(1, row, null);
        TestData.layOut(row);
        View image = row.findViewById(R.id.image);
        Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100 && shown.getPixel(image.getWidth() / 2, image.getHeight() / 2) != Color.RED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            image.draw(new Canvas(shown));
        }
        assertEquals(Color.RED, shown.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void anotherStationEntrySelectsThatStation() {
        MenuActivity menu = TestData.menuAt("station", "s2");
        assertEquals("s2", AppService.getSelectedStation().get("onlineid"));
        assertEquals("Plus Jazz", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        assertEquals("[Friday]", tabs(menu).toString());
    }

    @Test
    public void playStreamsAndPostsANotificationWhoseStopActionEndsItAll() throws Exception {
        JSONObject json = data.json();
        json.getJSONArray("programs").put(new JSONObject().put("station", "s1").put("plan", "basic").put("title", "All day")
                .put("timestart", 0).put("timeend", 2400).put("day", "1,2,3,4,5,6,7"));
        data.write(json);
        data.load();
        MenuActivity menu = TestData.menuAt("station", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.playBtn).performClick();
        assertTrue(AppService.getPlayerStatus());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.now_playing).getVisibility());
        Notification notification = shadowOf(notifications).getNotification(1001);
        assertEquals("Plus Radio", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("All day  00:00 - 24:00", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("All day  00:00 - 24:00", ((TextView) menu.findViewById(R.id.metadata)).getText().toString());
        assertEquals(App.getContext().getString(R.string.default_notification_channel_id), notification.getChannelId());

        menu.findViewById(R.id.playBtn).performClick();
        assertFalse(AppService.getPlayerStatus());
        assertEquals(View.GONE, menu.findViewById(R.id.now_playing).getVisibility());
        assertEquals(0, shadowOf(notifications).size());

        menu.findViewById(R.id.playBtn).performClick();
        shadowOf(notifications).getNotification(1001).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppService.getPlayerStatus());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(View.GONE, menu.findViewById(R.id.now_playing).getVisibility());
        assertEquals("", ((TextView) menu.findViewById(R.id.metadata)).getText().toString());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theStopActionWithNothingPlayingStillClosesTheMenu() {
        MenuActivity menu = TestData.menuAt("station", "s1");
        App.getContext().sendBroadcast(new Intent(App.getContext(), NotificationPlayerReceiver.class).putExtra("notificationId", 1001));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppService.getPlayerStatus());
        assertTrue(menu.isFinishing());
    }
}
