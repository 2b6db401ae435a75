/*
 * Robolectric tests that walk the authors and price-list screens of MenuActivity through their
 * category levels. They check which fragment fills the content frame, the row titles, the toolbar
 * subtitles and the number of link icons per row. Some tests recreate an activity after another
 * screen has opened elsewhere, to show that each screen restores its own level from saved state.
 * The icon test also follows clicks to the in-app web view, to an external browser intent and to
 * the no-connection message.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import gr.solvevia.plusradio.Authors.AuthorsFragment;
import gr.solvevia.plusradio.Authors.AuthorsListFragment;
import gr.solvevia.plusradio.Pricelist.PricelistFragment;
import gr.solvevia.plusradio.Pricelist.PricelistListFragment;
import gr.solvevia.plusradio.WebView.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthorsPricelistTest {

    @Rule
    public final TestData data = TestData.loaded();

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * only works for rows on screen and otherwise fails with a NullPointerException.
     */
    private static String rowTitle(MenuActivity menu, int position) {
        RecyclerView list = TestData.list(menu);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.titleView)).getText().toString();
    }

    /**
     * The socialView container holds one child view per link icon shown, so its child count is the
     * number of icons and each child can be clicked or have its tag read.
     */
    private static LinearLayout icons(MenuActivity menu, int position) {
        return TestData.list(menu).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.socialView);
    }

    @Test
    public void authorsEntryLeadsThroughBranchesToALeafsAuthorsWithTheirLinks() {
        // Category 10 at the top level shows two branch rows with the "Authors" subtitle; the same
        // start is used by several tests below.
        MenuActivity menu = TestData.menuAt("authors", "10");
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof AuthorsListFragment);
        assertEquals(2, TestData.list(menu).getAdapter().getItemCount());
        assertEquals("Hosts", rowTitle(menu, 0));

        // Tapping a branch opens another list fragment one level down, and the toolbar subtitle
        // becomes the tapped row's name.
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof AuthorsListFragment);
        assertEquals("Morning hosts", rowTitle(menu, 0));
        assertEquals("Hosts", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());

        // The row tapped here has no subcategories, so an AuthorsFragment with the author rows
        // opens instead of another list.
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof AuthorsFragment);
        assertEquals(1, TestData.list(menu).getAdapter().getItemCount());
        assertEquals("Anna", rowTitle(menu, 0));
        // Links 1 and 2 exist, 9 doesn't.
        assertEquals(2, icons(menu, 0).getChildCount());

        // Back shows each level's own list and title again.
        MenuActivity.fm.popBackStackImmediate();
        // Two pops are needed because each tap above pushed one back-stack entry.
        MenuActivity.fm.popBackStackImmediate();
        assertEquals("Hosts", rowTitle(menu, 0));
        assertEquals("Authors", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void authorsOfACategoryAreThoseListingItAndRepeatedIconsRepeat() {
        // The controller is kept so that this same activity can be recreated later; row 1 of
        // category 10 opens an author list directly.
        ActivityController<MenuActivity> guests = TestData.menuControllerAt("authors", "10");
        TestData.tapRow(guests.get(), 1);
        // Another category's authors open elsewhere, then this screen is recreated from its state.
        TestData.menuAt("authors", "13");
        guests.recreate();
        MenuActivity menu = guests.get();
        // The first author here is also listed under the earlier leaf, because an author appears
        // under every category it lists.
        assertEquals(2, TestData.list(menu).getAdapter().getItemCount());
        assertEquals("Anna", rowTitle(menu, 0));
        assertEquals("Basil", rowTitle(menu, 1));
        assertEquals(2, icons(menu, 1).getChildCount());
        assertEquals("3", icons(menu, 1).getChildAt(1).getTag());
    }

    @Test
    public void aLeafWithNoAuthorsSaysSo() {
        // Row 0 and then row 1 reach a second leaf under the first branch.
        MenuActivity menu = TestData.menuAt("authors", "10");
        TestData.tapRow(menu, 0);
        // An empty leaf still opens and must show the "Nothing here" message rather than a blank
        // list.
        TestData.tapRow(menu, 1);
        assertEquals(0, TestData.list(menu).getAdapter().getItemCount());
        assertTrue(TestData.shows(menu.getWindow().getDecorView(), "Nothing here"));
    }

    @Test
    public void anIconOpensInTheAppTheBrowserOrSaysThereIsNoNetwork() throws Exception {
        MenuActivity menu = TestData.menuAt("authors", "10");
        // Row 1 of category 10 opens an author list directly; its first author's icons are used
        // for the three clicks below.
        TestData.tapRow(menu, 1);
        icons(menu, 0).getChildAt(0).performClick();
        // The activity is started outside an activity task, so NEW_TASK must be set; the url extra
        // is then loaded by WebViewActivity, whose title shows the link's name.
        Intent inApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, inApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("http://127.0.0.1:8765/page.html", inApp.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, inApp).setup().get();
        assertEquals("Site", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals("http://127.0.0.1:8765/page.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        icons(menu, 0).getChildAt(1).performClick();
        Intent browser = null;
        // The browser intent arrives asynchronously, so the test polls up to 100 times at 20 ms,
        // about two seconds, before reading it.
        for (int i = 0; i < 100 && browser == null; i++) {
            Thread.sleep(20);
            browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("http://127.0.0.1:8765/social.html", browser.getDataString());

        // Once the active network is cleared, the same click must start no activity and instead
        // show "No connection" after the main looper is idled.
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        icons(menu, 0).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(TestData.shows(menu.getWindow().getDecorView(), "No connection"));
    }

    @Test
    public void priceListEntryLeadsThroughBranchesToALeafsPrices() {
        // Price-list category 30 has three top rows; row 0 leads to a branch list whose first row
        // is a leaf of two priced entries.
        ActivityController<MenuActivity> prices = TestData.menuControllerAt("pricelist", "30");
        MenuActivity menu = prices.get();
        assertEquals(3, TestData.list(menu).getAdapter().getItemCount());
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PricelistListFragment);
        assertEquals("Spots", rowTitle(menu, 0));
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PricelistFragment);
        assertEquals(2, TestData.list(menu).getAdapter().getItemCount());
        assertEquals("50 EUR", ((TextView) TestData.list(menu).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.priceView)).getText().toString());
        assertEquals("Show sponsor", rowTitle(menu, 1));

        // Another leaf opens elsewhere, then this screen is recreated from its state; Back shows
        // each level's own list and title again.
        TestData.tapRow(TestData.menuAt("pricelist", "30"), 2);
        // Row 2 of category 30 was opened in a second activity first, yet the recreated screen
        // must still show its own leaf's two entries; two pops then return to the three top rows
        // and the "Prices" subtitle.
        prices.recreate();
        menu = prices.get();
        assertEquals(2, TestData.list(menu).getAdapter().getItemCount());
        MenuActivity.fm.popBackStackImmediate();
        MenuActivity.fm.popBackStackImmediate();
        assertEquals(3, TestData.list(menu).getAdapter().getItemCount());
        assertEquals("Prices", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void aPriceLeafWithNoEntriesSaysSo() {
        // Row 2 of category 30 is a leaf with no entries: it still opens a PricelistFragment and
        // shows the empty message.
        MenuActivity menu = TestData.menuAt("pricelist", "30");
        TestData.tapRow(menu, 2);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PricelistFragment);
        assertEquals(0, TestData.list(menu).getAdapter().getItemCount());
        assertTrue(TestData.shows(menu.getWindow().getDecorView(), "Nothing here"));
    }
}
