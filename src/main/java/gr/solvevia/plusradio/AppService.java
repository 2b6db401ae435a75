/*
 * Keeps the app's data in static fields that every screen reads, and plays one station stream at a
 * time. loadAppData posts to the server, parses the JSON reply and stores it through AppDatabase.
 * getMenu then reads the stored tables, filtered by the language from setLanguageSelection, into
 * the theme, text, menu and list fields, so the language must be set before getMenu runs. Screens
 * read those fields after that. The streaming methods share one MediaPlayer and a status flag, and
 * each new stream releases the one before it.
 */
package gr.solvevia.plusradio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import gr.solvevia.plusradio.db.AppDatabase;
import gr.solvevia.plusradio.db.DataManager;
import gr.solvevia.plusradio.widgets.JSONRetriever;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared state: the server's data as stored locally (theme, texts of the selected
 * language, menu, lists), and the helpers every screen uses.
 */
public class AppService {

    /**
     * getMenu replaces each list with a new one rather than adding to it, so a held reference
     * keeps the old rows.
     */
    public static ArrayList<HashMap<String, String>> urlsList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> authorsList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> galleryList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> rssList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> pricelistList = new ArrayList<>();

    /**
     * Colour strings and theme names from the stored theme row; screens pass the colours to
     * Color.parseColor. They stay null until getMenu has read a theme row.
     */
    public static String listbackground, listtitle, menutitle, itembackground, itembackgroundstrict, itemtitle,
            headerbackground, headertitle, blurredbackground, mobilelisttheme, mobileitemtheme, background;

    /**
     * Texts of the selected language; when no texts row matches, they keep whatever values they
     * had before.
     */
    public static String applicationname, nointernet, noitems, leaveacomment, commentsinfo, nameTitle, emailTitle, submit;

    /** The menu of the selected language: groups by position, each with its children. */
    static List<GroupItem> menuItems = new ArrayList<>();

    /**
     * At most one player exists, because startStreaming stops the previous one first.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Set true as soon as a stream is requested, before it is prepared, so it means "requested"
     * rather than "audible".
     */
    private static Boolean playerStatus = false;

    /**
     * Null until set; getMenu queries with "" in that case.
     */
    private static String languageSelection;
    /**
     * Null until a station entry is opened, and getSelectedStation then falls back to the first
     * station.
     */
    private static String selectedStationId;

    public static String getAppDomain() {
        return App.getContext().getString(R.string.app_domain);
    }

    public static String getLanguageSelection() {
        return languageSelection;
    }

    public static void setLanguageSelection(String language) {
        languageSelection = language;
    }

    /**
     * Fetches the app's data from its server and stores it; throws IOException, leaving the
     * stored data as it was, when the server can't be had or refuses.
     */
    public static void loadAppData() throws IOException {
        Context context = App.getContext();
        // The request URL is the domain, then the app_domain_prsr string resource, then the fixed
        // script path.
        String url = getAppDomain() + context.getString(R.string.app_domain_prsr) + "acommon/app_data.php";
        // The permission value is sent URL-encoded as a single form field; a network failure
        // leaves this call as an IOException.
        String body = JSONRetriever.main(url, "give_permission=" + URLEncoder.encode(context.getString(R.string.give_permission), "UTF-8"));
        AppDatabase database = new AppDatabase(context);
        try {
            // A reply that isn't valid JSON becomes an IOException below, and the database is
            // closed in either case.
            database.store(new JSONObject(body));
        } catch (JSONException e) {
            throw new IOException("Unreadable app data", e);
        } finally {
            database.close();
        }
    }

    /**
     * Reads the stored tables into the fields above: the theme, the texts and menu of the
     * selected language, and the lists.
     */
    public static void getMenu() {
        DataManager dm = new DataManager(App.getContext());
        dm.open();
        try {
            // The loop body runs at most once; with no theme row, every theme field keeps its
            // previous value.
            for (HashMap<String, String> theme : dm.rows("SELECT * FROM theme LIMIT 1")) {
                listbackground = theme.get("listbackground");
                listtitle = theme.get("listtitle");
                menutitle = theme.get("menutitle");
                itembackground = theme.get("itembackground");
                itembackgroundstrict = theme.get("itembackgroundstrict");
                itemtitle = theme.get("itemtitle");
                headerbackground = theme.get("headerbackground");
                headertitle = theme.get("headertitle");
                blurredbackground = theme.get("blurredbackground");
                mobilelisttheme = theme.get("mobilelisttheme");
                mobileitemtheme = theme.get("mobileitemtheme");
                background = getAppDomain() + theme.get("backgroundimage");
            }
            // A null language queries with "", which matches only rows stored with an empty
            // language.
            String language = languageSelection == null ? "" : languageSelection;
            for (HashMap<String, String> texts : dm.rows("SELECT * FROM texts WHERE language = ? LIMIT 1", language)) {
                applicationname = texts.get("applicationname");
                nointernet = texts.get("nointernet");
                noitems = texts.get("noitems");
                leaveacomment = texts.get("leaveacomment");
                commentsinfo = texts.get("commentsinfo");
                nameTitle = texts.get("nametitle");
                emailTitle = texts.get("emailtitle");
                submit = texts.get("submit");
            }
            // The menu is built in a local list and assigned only at the end, so an exception part
            // way through leaves the previous menu in place.
            List<GroupItem> groups = new ArrayList<>();
            // The same query reads groups (parentid "0") and the children of one group (parentid =
            // group id), each ordered by position. Only two levels are read.
            String menuSql = "SELECT * FROM menu WHERE language = ? AND parentid = ? ORDER BY position";
            for (HashMap<String, String> row : DataManager.withDomain(dm.rows(menuSql, language, "0"), "image")) {
                GroupItem group = new GroupItem();
                group.groupItemId = row.get("id");
                group.groupCategoryId = row.get("categoryid");
                group.groupApplicationId = row.get("applicationid");
                group.groupTitle = row.get("title");
                group.groupImage = row.get("image");
                group.groupLink = row.get("link");
                group.groupLayoutview = row.get("layoutview");
                group.groupRssLink = row.get("rsslink");
                group.groupEnableDatetime = row.get("enabledatetime");
                // A missing position becomes 0; a non-numeric one throws NumberFormatException and
                // ends getMenu.
                group.groupPosition = row.get("position") == null ? 0 : Integer.valueOf(row.get("position"));
                // One extra query per group, for its children.
                for (HashMap<String, String> childRow : DataManager.withDomain(dm.rows(menuSql, language, group.groupItemId), "image")) {
                    ChildItem child = new ChildItem();
                    child.childItemId = childRow.get("id");
                    child.childCategoryId = childRow.get("categoryid");
                    child.childApplicationId = childRow.get("applicationid");
                    child.childTitle = childRow.get("title");
                    child.childImage = childRow.get("image");
                    child.childLink = childRow.get("link");
                    child.childLayoutview = childRow.get("layoutview");
                    child.childRssLink = childRow.get("rsslink");
                    child.childEnableDatetime = childRow.get("enabledatetime");
                    child.childPosition = childRow.get("position") == null ? 0 : Integer.valueOf(childRow.get("position"));
                    group.items.add(child);
                }
                groups.add(group);
            }
            menuItems = groups;
            urlsList = dm.rows("SELECT * FROM urls");
            authorsList = DataManager.withDomain(dm.rows("SELECT * FROM authors"), "image");
            galleryList = DataManager.withDomain(dm.rows("SELECT * FROM galleries"), "image");
            rssList = dm.rows("SELECT * FROM rss");
            pricelistList = DataManager.withDomain(dm.rows("SELECT * FROM pricelist"), "image");
        } finally {
            dm.close();
        }
    }

    /**
     * The stored application's plan, "" when none is stored.
     */
    public static String getApplicationPlan() {
        ArrayList<HashMap<String, String>> rows = stored("SELECT plan FROM application LIMIT 1");
        // With no application row, or a null plan, the result is "", never null.
        return rows.isEmpty() || rows.get(0).get("plan") == null ? "" : rows.get(0).get("plan");
    }

    static void setSelectedStation(String onlineId) {
        selectedStationId = onlineId;
    }

    /**
     * The station that a station menu entry selected, else the first one; an empty map when no
     * station is stored.
     */
    public static HashMap<String, String> getSelectedStation() {
        // Each call queries the database again; nothing is cached.
        ArrayList<HashMap<String, String>> stations = stored("SELECT * FROM stations");
        for (HashMap<String, String> station : stations) {
            // A null selectedStationId never matches, so the fallback below is used.
            if (station.get("onlineid") != null && station.get("onlineid").equals(selectedStationId)) {
                return station;
            }
        }
        // With no stations, callers get an empty map, so get("name") returns null.
        return stations.isEmpty() ? new HashMap<String, String>() : stations.get(0);
    }

    /**
     * The rows of one query on the stored data.
     */
    private static ArrayList<HashMap<String, String>> stored(String sql, String... args) {
        // Each call opens and closes its own DataManager.
        DataManager dm = new DataManager(App.getContext());
        dm.open();
        try {
            return dm.rows(sql, args);
        } finally {
            dm.close();
        }
    }

    /**
     * The icon variant for a list theme: "icons/fb.png" with "dark" gives "icons/fb_dark.png"; an
     * empty theme leaves the path as it is.
     */
    public static String splitIcon(String path, String theme) {
        // A null path comes back as null.
        if (path == null || theme == null || theme.length() == 0) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        // When the last dot comes before the last slash, or there is no dot, the file name has no
        // extension and the theme is appended: "dir.v2/icon" with "dark" gives "dir.v2/icon_dark".
        if (dot <= path.lastIndexOf('/')) {
            return path + "_" + theme;
        }
        return path.substring(0, dot) + "_" + theme + path.substring(dot);
    }

    /**
     * Program times are HHmm numbers: 930 and 1100 give "09:30 - 11:00".
     */
    public static String convertProgramTime(int start, int end) {
        return String.format(Locale.US, "%02d:%02d - %02d:%02d", start / 100, start % 100, end / 100, end % 100);
    }

    /**
     * Whether the menu screen is open.
     */
    public static boolean getAppLifecycle() {
        // This relies on MenuActivity clearing its static field in onDestroy.
        return MenuActivity.activity != null;
    }

    /**
     * Streams a station; it plays once prepared, and a stream that fails stops.
     */
    public static void startStreaming(String stream) throws IOException {
        // Releases any current player first, so two streams never play together.
        stopStreaming();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // prepareAsync returns at once; playback begins only here, once preparation finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        // Releasing on error also resets the status flag. Returning true marks the error as
        // handled, so MediaPlayer won't go on to call an OnCompletionListener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                stopStreaming();
                return true;
            }
        });
        // Set before the data source, so a failure below must reset it, which stopStreaming does.
        playerStatus = true;
        try {
            mediaPlayer.setDataSource(stream);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // The half-set-up player is released before the caller sees the error.
            stopStreaming();
            throw new IOException("Can't stream " + stream, e);
        }
    }

    /**
     * Whether a station is streaming.
     */
    public static Boolean getPlayerStatus() {
        return playerStatus;
    }

    /**
     * Can be called when nothing is playing; it then only clears the flag.
     */
    public static void stopStreaming() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerStatus = false;
    }
}
