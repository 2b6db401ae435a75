/*
 * Robolectric tests of the photo gallery screens. Category rows lead either to a gallery list or
 * straight to a gallery, a photo grid opens a full-screen pager, and a gallery of another type
 * opens in a web view fragment. The tests check the fragment in the content frame, the subtitles,
 * the grid columns on phone and tablet widths and the extras passed to the full-screen activity.
 * They also check that a screen recreated from state shows its own level.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import gr.solvevia.plusradio.Galleries.PhotoGalleryFragment;
import gr.solvevia.plusradio.Galleries.PhotoGalleryItemActivity;
import gr.solvevia.plusradio.Galleries.PhotoGalleryListFragment;
import gr.solvevia.plusradio.Galleries.PhotoGalleryListItemsFragment;
import gr.solvevia.plusradio.WebView.WebViewDataFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

    @Rule
    public final TestData data = TestData.loaded();

    /**
     * Runs pending main-looper work first so the grid has its adapter, then lays it out through
     * TestData so that child views exist for clicks.
     */
    private static GridView grid(MenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = menu.findViewById(R.id.gridView);
        TestData.layOut(grid);
        return grid;
    }

    /**
     * Native graphics mode gives loaded bitmaps real sizes, which the image-matrix check below
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLeafsOnlyImageGalleryOpensAndItsPhotoOpensFullScreen() throws Exception {
        // Category 20 has three rows; row 0 opens a branch list whose row 0 is a leaf with one
        // image gallery, so that gallery opens directly instead of a gallery list.
        MenuActivity menu = TestData.menuAt("galleries", "20");
        assertEquals(3, TestData.list(menu).getAdapter().getItemCount());
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryListFragment);
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryFragment);
        assertEquals("On stage", ((TextView) menu.findViewById(R.id.desc)).getText().toString());
        GridView grid = grid(menu);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());

        // Clicking position 1 passes the position as a string extra together with the whole photo
        // list; a photo with an empty path keeps an empty url_image rather than the bare domain.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent photo = shadowOf(menu).getNextStartedActivity();
        assertEquals("1", photo.getStringExtra("position"));
        ArrayList<HashMap<String, String>> photos = (ArrayList<HashMap<String, String>>) photo.getSerializableExtra("list");
        assertEquals("http://127.0.0.1:8765/images/p2.png", photos.get(1).get("url_image"));
        assertEquals("", photos.get(2).get("url_image"));

        // Clears cached bitmaps so that the pages must load their photos again.
        ImageLoader.getInstance().clearMemoryCache();
        PhotoGalleryItemActivity full = Robolectric.buildActivity(PhotoGalleryItemActivity.class, photo).setup().get();
        ViewPager pager = full.findViewById(R.id.pagerPhotoGallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestData.shows(pager, "Second"));
        // Each page fits its own photo once it has loaded.
        int fitted = 0;
        // A page counts as fitted once it has a drawable and a non-identity image matrix; the loop
        // stops at two fitted pages or after 100 tries of 20 ms.
        for (int i = 0; i < 100 && fitted < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            fitted = 0;
            for (int page = 0; page < pager.getChildCount(); page++) {
                ImageView image = pager.getChildAt(page).findViewById(R.id.image);
                fitted += image.getDrawable() != null && !image.getImageMatrix().isIdentity() ? 1 : 0;
            }
        }
        assertEquals(2, fitted);
        full.findViewById(R.id.closeBtn).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void aLeafWithSeveralGalleriesListsThemAndEachOpensByItsType() throws Exception {
        // Adds a gallery with empty content to category 23 and reloads, so that leaf holds two
        // galleries and shows a list instead of opening one.
        JSONObject json = data.json();
        json.getJSONArray("galleries").put(new JSONObject().put("catid", "23").put("title", "Winter live").put("type", "image").put("content", "{}"));
        data.write(json);
        data.load();
        // Row 1 is opened in this activity, then a full gallery in another, then this activity is
        // recreated; it must come back on its own gallery list.
        ActivityController<MenuActivity> studio = TestData.menuControllerAt("galleries", "20");
        TestData.tapRow(studio.get(), 1);
        // Another category's galleries open elsewhere, then this screen is recreated from its state.
        MenuActivity other = TestData.menuAt("galleries", "20");
        TestData.tapRow(other, 0);
        TestData.tapRow(other, 0);
        studio.recreate();
        MenuActivity menu = studio.get();
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryListItemsFragment);
        assertEquals(2, TestData.list(menu).getAdapter().getItemCount());
        assertEquals("Photos", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
        // This gallery is not of the image type, so it opens as a WebViewDataFragment rather than
        // a photo grid.
        TestData.tapRow(menu, 1);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof WebViewDataFragment);
        assertEquals("Watch", ((TextView) menu.findViewById(R.id.desc)).getText().toString());

        // Back returns to the two-gallery list; row 0 still opens a PhotoGalleryFragment even
        // though its photos give no grid adapter.
        MenuActivity.fm.popBackStackImmediate();
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryFragment);
        // Photo keys "0" and "2": the gap ends the parsing before any photo is shown.
        assertNull(grid(menu).getAdapter());
    }

    @Test
    public void aLeafWithNoGalleryStaysOnTheList() {
        // Category 20 again, used to check both Back and the empty leaf.
        MenuActivity menu = TestData.menuAt("galleries", "20");
        // Back from a subcategory shows this level's own list again.
        TestData.tapRow(menu, 0);
        MenuActivity.fm.popBackStackImmediate();
        assertEquals(3, TestData.list(menu).getAdapter().getItemCount());
        // Row 2 leads to a leaf with no gallery, so the gallery list fragment stays showing with
        // the "Photos" subtitle.
        TestData.tapRow(menu, 2);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryListFragment);
        assertEquals("Photos", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    /**
     * The sw600dp qualifier selects tablet resources, where the same gallery's grid uses three
     * columns instead of two.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsShowThePhotosInThreeColumns() {
        MenuActivity menu = TestData.menuAt("galleries", "20");
        TestData.tapRow(menu, 0);
        TestData.tapRow(menu, 0);
        assertEquals(3, grid(menu).getNumColumns());
    }
}
