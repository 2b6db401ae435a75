package gr.solvevia.plusradio;

import appserver.AppServer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The data folder made for the checks, served by the server stand-in where the app_domain setting
 * points; event dates are set relative to today.
 */
public class TestData extends ExternalResource {

    public File folder;
    private HttpServer server;
    private final boolean loaded;

    public TestData() {
        this(false);
    }

    private TestData(boolean loaded) {
        this.loaded = loaded;
    }

    /** The data served and already loaded, as after a start. */
    public static TestData loaded() {
        return new TestData(true);
    }

    @Override
    protected void before() throws IOException {
        folder = Files.createTempDirectory("appdata").toFile();
        String json = read("app_data.json");
        String[][] dates = {{"{d0}", "0"}, {"{d1}", "3"}, {"{d2}", "5"}, {"{far}", "1200"}};
        for (String[] date : dates) {
            json = json.replace(date[0], day(Integer.parseInt(date[1])));
        }
        Files.write(folder.toPath().resolve("app_data.json"), json.getBytes(StandardCharsets.UTF_8));
        Files.write(folder.toPath().resolve("news.xml"), read("news.xml").getBytes(StandardCharsets.UTF_8));
        Path image = Paths.get("src/main/res/drawable/program_placeholder.png");
        for (String name : new String[] {"images/p1.png", "images/p2.png", "images/a.png", "images/bg.png", "images/logo.png", "images/cat.png", "icons/site_dark.png"}) {
            Files.createDirectories(folder.toPath().resolve(name).getParent());
            Files.copy(image, folder.toPath().resolve(name));
        }
        server = AppServer.start(8765, folder);
        if (loaded) {
            load();
        }
    }

    @Override
    protected void after() {
        stop();
    }

    /** Today plus the given days, as the data writes dates. */
    public static String day(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    public JSONObject json() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(folder.toPath().resolve("app_data.json")), StandardCharsets.UTF_8));
    }

    public void write(JSONObject data) throws IOException {
        Files.write(folder.toPath().resolve("app_data.json"), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Loads the served data as MainActivity does, in English. */
    public TestData load() throws IOException {
        AppService.loadAppData();
        AppService.setLanguageSelection("en");
        AppService.getMenu();
        return this;
    }

    /** The next activity that the given one starts, waiting for its work off the main thread. */
    public static Intent started(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** Opens a menu entry's screen as a push message names it. */
    public static MenuActivity menuAt(String layoutview, String categoryId) {
        return menuControllerAt(layoutview, categoryId).get();
    }

    /** The same, held so that Android can recreate it from its saved state. */
    public static ActivityController<MenuActivity> menuControllerAt(String layoutview, String categoryId) {
        Intent push = new Intent().putExtra("fcm_click_action", layoutview).putExtra("fcm_id", categoryId);
        return Robolectric.buildActivity(MenuActivity.class, push).setup();
    }

    /** The list on the menu's current screen, laid out. */
    public static RecyclerView list(MenuActivity menu) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.findViewById(R.id.content_frame).findViewById(R.id.recyclerView);
        layOut(list);
        return list;
    }

    /** Lays a view out on a phone-sized page, so that its rows exist. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** Taps a row of the menu's current list and lets the next screen open. */
    public static void tapRow(MenuActivity menu, int position) {
        list(menu).findViewHolderForAdapterPosition(position).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the window shows a text, as a Crouton does. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void stop() {
        Crouton.cancelAllCroutons();
        server.stop(0);
    }

    private static String read(String name) throws IOException {
        try (InputStream in = TestData.class.getResourceAsStream("/data/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
