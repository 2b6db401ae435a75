package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import gr.solvevia.plusradio.Galleries.PhotoGalleryFragment;
import gr.solvevia.plusradio.Galleries.PhotoGalleryItemActivity;
import gr.solvevia.plusradio.Galleries.PhotoGalleryListFragment;
import gr.solvevia.plusradio.Galleries.PhotoGalleryListItemsFragment;
import gr.solvevia.plusradio.WebView.WebViewDataFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

    @Rule
    public final TestData data = TestData.loaded();

    private static GridView grid(MenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = menu.findViewById(R.id.gridView);
        TestData.layOut(grid);
        return grid;
    }

    @Test
    public void aLeafsOnlyImageGalleryOpensAndItsPhotoOpensFullScreen() {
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

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent photo = shadowOf(menu).getNextStartedActivity();
        assertEquals("1", photo.getStringExtra("position"));
        ArrayList<HashMap<String, String>> photos = (ArrayList<HashMap<String, String>>) photo.getSerializableExtra("list");
        assertEquals("http://127.0.0.1:8765/images/p2.png", photos.get(1).get("url_image"));
        assertEquals("", photos.get(2).get("url_image"));

        PhotoGalleryItemActivity full = Robolectric.buildActivity(PhotoGalleryItemActivity.class, photo).setup().get();
        ViewPager pager = full.findViewById(R.id.pagerPhotoGallery);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestData.shows(pager, "Second"));
        full.findViewById(R.id.closeBtn).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void aLeafWithSeveralGalleriesListsThemAndEachOpensByItsType() {
        MenuActivity menu = TestData.menuAt("galleries", "20");
        TestData.tapRow(menu, 1);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryListItemsFragment);
        assertEquals(2, TestData.list(menu).getAdapter().getItemCount());
        TestData.tapRow(menu, 1);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof WebViewDataFragment);
        assertEquals("Watch", ((TextView) menu.findViewById(R.id.desc)).getText().toString());

        MenuActivity.fm.popBackStackImmediate();
        TestData.tapRow(menu, 0);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryFragment);
        // Photo keys "0" and "2": the gap ends the parsing before any photo is shown.
        assertNull(grid(menu).getAdapter());
    }

    @Test
    public void aLeafWithNoGalleryStaysOnTheList() {
        MenuActivity menu = TestData.menuAt("galleries", "20");
        TestData.tapRow(menu, 2);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof PhotoGalleryListFragment);
        assertEquals("Photos", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsShowThePhotosInThreeColumns() {
        MenuActivity menu = TestData.menuAt("galleries", "20");
        TestData.tapRow(menu, 0);
        TestData.tapRow(menu, 0);
        assertEquals(3, grid(menu).getNumColumns());
    }
}
