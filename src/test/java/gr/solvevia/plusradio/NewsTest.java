/*
 * Walks the news screens under Robolectric: a menu entry listing categories, a nested category
 * list, a feed fetched in the background, and the article pager it opens. The list helper idles
 * the main looper and lays out whichever list fills the content frame, so its rows exist as child
 * views. The feed helper repeats this until articles arrive or the no-connection message shows.
 * The three tests take the first, second and third category rows. These lead to a full feed, a
 * feed without dates and a feed that cannot be fetched.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import gr.solvevia.plusradio.News.NewsFragment;
import gr.solvevia.plusradio.News.NewsItem;
import gr.solvevia.plusradio.News.NewsItemActivity;
import gr.solvevia.plusradio.News.NewsListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public final TestData data = TestData.loaded();

    /**
     * Looks the list up afresh on each call, since taps replace the fragment in the content frame.
     */
    private static ListView list(MenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = MenuActivity.fm.findFragmentById(R.id.content_frame).getView().findViewById(R.id.listView);
        // Without a layout pass the list has no child views, and getChildAt and the text checks
        // would find nothing.
        TestData.layOut(list);
        return list;
    }

    /** Waits for the feed's articles, or for the fetch to fail. */
    private static ListView feed(MenuActivity menu) throws InterruptedException {
        // Stops after at most 200 rounds of 25 ms, about 5 seconds. It can return with no adapter,
        // which lets a caller assert on the failure case.
        for (int i = 0; i < 200 && list(menu).getAdapter() == null && !TestData.shows(menu.getWindow().getDecorView(), "No connection"); i++) {
            Thread.sleep(25);
        }
        return list(menu);
    }

    @Test
    public void theNewsEntryLeadsThroughANestedCategoryAndAFeedToAnArticle() throws Exception {
        MenuActivity menu = TestData.menuAt("news", "n1");
        assertEquals(3, list(menu).getAdapter().getCount());
        assertTrue(TestData.shows(list(menu), "World"));
        // Row 0 is a nested category, so it opens another list fragment rather than a feed.
        list(menu).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof NewsListFragment);
        assertEquals(1, list(menu).getAdapter().getCount());
        list(menu).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof NewsFragment);

        ListView feed = feed(menu);
        assertEquals(3, feed.getAdapter().getCount());
        assertTrue(TestData.shows(feed, "Storm warning"));
        // The publication date is shown as the feed gives it, not reformatted.
        assertTrue(TestData.shows(feed, "Tue, 08 Dec 2026 09:30:00 +0000"));

        feed.performItemClick(null, 1, 1);
        Intent article = shadowOf(menu).getNextStartedActivity();
        // The article screen gets the whole list plus the tapped index, so its pager opens on that
        // page.
        assertEquals(1, article.getIntExtra("position", -1));
        ArrayList<NewsItem> items = (ArrayList<NewsItem>) article.getSerializableExtra("list");
        assertEquals("http://127.0.0.1:8765/images/p1.png", items.get(0).getImage());
        NewsItemActivity screen = Robolectric.buildActivity(NewsItemActivity.class, article).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestData.shows(pager, "New studio"));
        assertTrue(TestData.shows(pager, "We moved"));
        screen.findViewById(R.id.closeBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void datesShowOnlyWhereTheEntryEnablesThem() throws Exception {
        MenuActivity menu = TestData.menuAt("news", "n1");
        list(menu).performItemClick(null, 1, 1);
        ListView feed = feed(menu);
        assertEquals(3, feed.getAdapter().getCount());
        // Only the first row is checked. With dates off for this entry, its date view is GONE
        // rather than blank.
        assertEquals(View.GONE, feed.getChildAt(0).findViewById(R.id.date).getVisibility());
    }

    @Test
    public void aFeedThatCantBeHadSaysThereIsNoConnection() throws Exception {
        MenuActivity menu = TestData.menuAt("news", "n1");
        list(menu).performItemClick(null, 2, 2);
        // When the fetch fails the adapter stays null, which is what ends the feed helper's wait
        // early.
        assertNull(feed(menu).getAdapter());
        assertTrue(TestData.shows(menu.getWindow().getDecorView(), "No connection"));
    }
}
