/*
 * Robolectric tests of the data layer that run after the TestData rule has loaded the server's
 * data. They read it back through AppService fields and each DM class, check filtering by
 * language, parent, date, station, plan and day, and check AppService's icon-name and clock-time
 * helpers. They also check that refused or failed fetches leave the stored data unchanged. Each DM
 * is opened before its queries and closed after them, as DataManager requires.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;

import gr.solvevia.plusradio.GeneralViews.GeneralViewsItem;
import gr.solvevia.plusradio.db.AuthorsCategoriesDM;
import gr.solvevia.plusradio.db.GalleriesCategoriesDM;
import gr.solvevia.plusradio.db.GeneralViewsDM;
import gr.solvevia.plusradio.db.PricelistCategoriesDM;
import gr.solvevia.plusradio.db.ProgramDM;
import gr.solvevia.plusradio.db.ThemeStyleDM;
import gr.solvevia.plusradio.widgets.JSONRetriever;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * The prefix that withDomain and AppService put before stored relative paths; every absolute
     * image URL asserted below starts with it.
     */
    private static final String DOMAIN = "http://127.0.0.1:8765/";
    @Rule
    public final TestData data = TestData.loaded();

    @Test
    public void theServersDataIsStoredAndReadBackThroughAppServiceAndTheDMs() {
        assertEquals("Plus Radio", AppService.applicationname);
        assertEquals("Send", AppService.submit);
        assertEquals("#FFFFFF", AppService.listbackground);
        assertEquals(DOMAIN + "images/bg.png", AppService.background);
        assertEquals("basic", AppService.getApplicationPlan());
        assertEquals("s1", AppService.getSelectedStation().get("onlineid"));
        assertEquals(3, AppService.menuItems.size());
        assertEquals("Live", AppService.menuItems.get(0).groupTitle);
        assertEquals(DOMAIN + "images/icon.png", AppService.menuItems.get(0).groupImage);
        GroupItem more = AppService.menuItems.get(2);
        assertEquals(7, more.items.size());
        assertEquals("News", more.items.get(0).childTitle);
        assertEquals("webview", more.items.get(6).childLayoutview);
        assertEquals(DOMAIN + "images/a.png", AppService.authorsList.get(0).get("image"));
        // An empty image stays empty rather than becoming the bare domain, because withDomain
        // skips empty paths.
        assertEquals("", AppService.authorsList.get(1).get("image"));
        assertEquals(4, AppService.rssList.size());

        ThemeStyleDM theme = new ThemeStyleDM(App.getContext());
        theme.open();
        // getInfo returns a cursor already on its first row, so getString works at once; the
        // caller must close the cursor itself.
        Cursor cursor = theme.getInfo();
        assertEquals("#000000", cursor.getString(cursor.getColumnIndex("logobackground")));
        cursor.close();
        theme.close();

        ProgramDM programs = new ProgramDM(App.getContext());
        programs.open();
        assertEquals(1, programs.totalProgramsByDay("s1", "1", "basic"));
        programs.close();
    }

    @Test
    public void categoriesAreFilteredByLanguageAndParent() {
        AuthorsCategoriesDM authors = new AuthorsCategoriesDM(App.getContext());
        authors.open();
        // Parent 10 in English has two categories; the Greek rows under the same parent come back
        // only for "el", and parent 13 has none in English.
        ArrayList<HashMap<String, String>> top = authors.getInfo("en", "10");
        assertEquals(2, top.size());
        assertEquals("Hosts", top.get(0).get("name"));
        assertEquals(DOMAIN + "images/cat.png", top.get(0).get("image"));
        assertEquals("", top.get(1).get("image"));
        assertEquals("Φιλοξενούμενοι", authors.getInfo("el", "10").get(0).get("name"));
        assertEquals(0, authors.getInfo("en", "13").size());
        authors.close();

        GalleriesCategoriesDM galleries = new GalleriesCategoriesDM(App.getContext());
        galleries.open();
        // Gallery categories keep their icon relative, unlike authors and pricelist, so the value
        // has no domain in front.
        assertEquals("images/cat.png", galleries.getInfo("en", "20").get(0).get("icon"));
        galleries.close();

        PricelistCategoriesDM pricelist = new PricelistCategoriesDM(App.getContext());
        pricelist.open();
        assertEquals("Spots", pricelist.getInfo("en", "31").get(0).get("name"));
        pricelist.close();
    }

    @Test
    public void generalViewsOfADateAreThoseWhoseEventsHoldIt() {
        GeneralViewsDM dm = new GeneralViewsDM(App.getContext());
        dm.open();
        // An empty date returns all four items of category 40; the date from TestData.day(3)
        // matches two items in table order, and day(1) matches none.
        assertEquals(4, dm.getGvInfo("en", "40", "").size());
        ArrayList<GeneralViewsItem> onDay = dm.getGvInfo("en", "40", TestData.day(3));
        assertEquals(2, onDay.size());
        assertEquals("Live gig", onDay.get(0).getTitle());
        assertEquals("Quiz night", onDay.get(1).getTitle());
        assertEquals("g2", dm.getGvInfo("en", "40", TestData.day(5)).get(0).getId());
        assertEquals(0, dm.getGvInfo("en", "40", TestData.day(1)).size());
        // Language is part of the filter, so Greek gives no items for this category.
        assertEquals(0, dm.getGvInfo("el", "40", "").size());
        dm.close();
    }

    @Test
    public void programsCountOnEachDayOfTheirDayListForThePlan() {
        ProgramDM dm = new ProgramDM(App.getContext());
        dm.open();
        // Days are matched as whole items of the comma list after splitting, so "1" never matches
        // inside "11"; the plan filters too, which is why day 2 counts under pro only.
        assertEquals(1, dm.totalProgramsByDay("s1", "3", "basic"));
        assertEquals(1, dm.totalProgramsByDay("s1", "7", "basic"));
        assertEquals(0, dm.totalProgramsByDay("s1", "2", "basic"));
        assertEquals(1, dm.totalProgramsByDay("s1", "2", "pro"));
        assertEquals(0, dm.totalProgramsByDay("s2", "1", "basic"));
        dm.close();
    }

    @Test
    public void iconsFollowTheListThemeAndProgramTimesReadAsClockTimes() {
        // splitIcon inserts "_" plus the theme before the extension, returns the path unchanged
        // for an empty theme and appends when there is no dot; convertProgramTime reads 930 as
        // 09:30 and 5 as 00:05, HHMM with zero padding.
        assertEquals("icons/fb_dark.png", AppService.splitIcon("icons/fb.png", "dark"));
        assertEquals("icons/fb.png", AppService.splitIcon("icons/fb.png", ""));
        assertEquals("icons/fb_light", AppService.splitIcon("icons/fb", "light"));
        assertEquals("09:30 - 11:00", AppService.convertProgramTime(930, 1100));
        assertEquals("00:05 - 23:59", AppService.convertProgramTime(5, 2359));
    }

    @Test
    public void aRefusedOrFailedFetchLeavesTheStoredDataAsItWas() throws Exception {
        try {
            // The call must throw IOException, which JSONRetriever does for any non-2xx answer or
            // an unreachable server.
            JSONRetriever.main(DOMAIN + "app/acommon/app_data.php", "give_permission=wrong");
            fail("a wrong give_permission is refused");
        } catch (IOException expected) {
        }
        // Broken JSON in app_data.json makes this load fail, and after data.stop the next load
        // fails with no server; both must throw IOException.
        Files.write(data.folder.toPath().resolve("app_data.json"), "{\"theme\": [ broken".getBytes());
        try {
            AppService.loadAppData();
            fail("unreadable data");
        } catch (IOException expected) {
        }
        data.stop();
        try {
            AppService.loadAppData();
            fail("no server");
        } catch (IOException expected) {
        }
        // Clearing listbackground and calling getMenu shows that the value is read again from the
        // stored data, which the failed loads left as it was.
        AppService.listbackground = null;
        AppService.getMenu();
        assertEquals("#FFFFFF", AppService.listbackground);
        assertEquals(3, AppService.menuItems.size());
    }
}
