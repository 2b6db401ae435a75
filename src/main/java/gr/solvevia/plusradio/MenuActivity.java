/*
 * Hosts every menu screen in one content frame under a themed toolbar, with the side menu in a
 * drawer built from AppService.menuItems. A static reference to the open instance lets fragments
 * and other classes set the toolbar, favourite icon, now-playing bar and messages through static
 * helpers, which do nothing when no menu screen is open. openEntry maps an entry's layoutview to a
 * fragment, or to WebViewActivity for web links, and replaces the frame with it. On first
 * creation, openFirstScreen picks the push message's target or the first entry that has a screen.
 */
package gr.solvevia.plusradio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import gr.solvevia.plusradio.Authors.AuthorsFragment;
import gr.solvevia.plusradio.Authors.AuthorsListFragment;
import gr.solvevia.plusradio.Galleries.PhotoGalleryListFragment;
import gr.solvevia.plusradio.GeneralViews.GViewsCalendarFragment;
import gr.solvevia.plusradio.GeneralViews.GeneralViewsFragment;
import gr.solvevia.plusradio.News.NewsListFragment;
import gr.solvevia.plusradio.Pricelist.PricelistListFragment;
import gr.solvevia.plusradio.Stations.StationFragment;
import gr.solvevia.plusradio.WebView.WebViewActivity;
import gr.solvevia.plusradio.db.AuthorsCategoriesDM;
import gr.solvevia.plusradio.db.GalleriesCategoriesDM;
import gr.solvevia.plusradio.db.PricelistCategoriesDM;
import gr.solvevia.plusradio.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts every screen in content_frame under a toolbar, with the side menu in a drawer.
 */
public class MenuActivity extends AppCompatActivity {

    static String TAG = "App";

    /** The open menu screen, null while none is open. */
    static MenuActivity activity;

    /**
     * Reassigned on each creation, so it always belongs to the most recent instance.
     */
    public static FragmentManager fm;

    Toolbar toolbar;
    ImageView favorite;
    LinearLayout nowPlaying;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the static helpers work during the fragment transaction below.
        activity = this;
        fm = getSupportFragmentManager();
        // Reloads AppService so the colours parsed below and the drawer menu match the stored
        // data.
        AppService.getMenu();
        setContentView(R.layout.activity_menu);

        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(AppService.headerbackground));
        toolbar.setTitleTextColor(Color.parseColor(AppService.headertitle));
        toolbar.setSubtitleTextColor(Color.parseColor(AppService.headertitle));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        favorite = findViewById(R.id.favorite);
        nowPlaying = findViewById(R.id.now_playing);
        nowPlaying.setBackgroundColor(Color.parseColor(AppService.headerbackground));
        ((TextView) findViewById(R.id.now_playing_title)).setTextColor(Color.parseColor(AppService.headertitle));

        AnimatedExpandableListView menuList = findViewById(R.id.menu_list);
        menuList.setBackgroundColor(Color.parseColor(AppService.headerbackground));
        MenuAdapter adapter = new MenuAdapter(this);
        adapter.setData(AppService.menuItems);
        menuList.setAdapter(adapter);
        // A group with children returns false so the list expands it, and a childless group opens
        // its own screen.
        menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                GroupItem group = AppService.menuItems.get(groupPosition);
                if (!group.items.isEmpty()) {
                    return false;
                }
                openEntry(group.groupLayoutview, group.groupCategoryId, group.groupTitle, group.groupLink);
                return true;
            }
        });
        menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ChildItem child = AppService.menuItems.get(groupPosition).items.get(childPosition);
                openEntry(child.childLayoutview, child.childCategoryId, child.childTitle, child.childLink);
                return true;
            }
        });

        // Only on first creation; after a recreate, the fragment manager restores the shown
        // fragment.
        if (savedInstanceState == null) {
            openFirstScreen(getIntent().getStringExtra("fcm_click_action"), getIntent().getStringExtra("fcm_id"));
        }
    }

    /**
     * A push message's screen for its category, else the first menu entry that has a screen, in the
     * side menu's order: a group without children by its own layoutview, else by its children's.
     */
    void openFirstScreen(String clickAction, String categoryId) {
        for (GroupItem group : AppService.menuItems) {
            if (clickAction != null && clickAction.length() > 0) {
                // String.valueOf turns a null id into "null", so a missing push id matches only a
                // category stored as "null".
                if (clickAction.equals(group.groupLayoutview) && String.valueOf(categoryId).equals(group.groupCategoryId)) {
                    openEntry(group.groupLayoutview, group.groupCategoryId, group.groupTitle, group.groupLink);
                    return;
                }
                for (ChildItem child : group.items) {
                    if (clickAction.equals(child.childLayoutview) && String.valueOf(categoryId).equals(child.childCategoryId)) {
                        openEntry(child.childLayoutview, child.childCategoryId, child.childTitle, child.childLink);
                        return;
                    }
                }
            } else if (group.items.isEmpty()) {
                if (openEntry(group.groupLayoutview, group.groupCategoryId, group.groupTitle, group.groupLink)) {
                    return;
                }
            } else {
                for (ChildItem child : group.items) {
                    if (openEntry(child.childLayoutview, child.childCategoryId, child.childTitle, child.childLink)) {
                        return;
                    }
                }
            }
        }
        // No menu entry matched the push target, so its screen is opened anyway with the app name
        // as title and no link.
        if (clickAction != null && clickAction.length() > 0) {
            openEntry(clickAction, categoryId, AppService.applicationname, "");
        }
    }

    /**
     * Opens a menu entry's screen by its layoutview; false when it has none.
     */
    boolean openEntry(String layoutview, String categoryId, String title, String link) {
        // The drawer closes even when the entry turns out to have no screen.
        drawer.closeDrawer(GravityCompat.START);
        Fragment fragment;
        // String.valueOf keeps the switch from throwing on a null layoutview; "null" falls to
        // default.
        switch (String.valueOf(layoutview)) {
            case "authors":
                AuthorsCategoriesDM authors = new AuthorsCategoriesDM(this);
                authors.open();
                ArrayList<HashMap<String, String>> authorsCategories = authors.getInfo(AppService.getLanguageSelection(), categoryId);
                authors.close();
                // A category with no author subcategories goes straight to its authors; otherwise
                // the subcategory list is shown.
                fragment = authorsCategories.isEmpty() ? AuthorsFragment.newInstance(categoryId, title)
                        : AuthorsListFragment.newInstance("0", categoryId, title, authorsCategories, false);
                break;
            case "galleries":
                GalleriesCategoriesDM galleries = new GalleriesCategoriesDM(this);
                galleries.open();
                fragment = PhotoGalleryListFragment.newInstance(categoryId, title, galleries.getInfo(AppService.getLanguageSelection(), categoryId));
                galleries.close();
                break;
            case "calendar":
                fragment = GViewsCalendarFragment.newInstance(categoryId, title);
                break;
            case "gviews":
                // An empty date means the whole category, not one day.
                fragment = GeneralViewsFragment.newInstance(categoryId, "", title, AppService.blurredbackground);
                break;
            case "news":
                fragment = NewsListFragment.newInstance(categoryId, title);
                break;
            case "pricelist":
                PricelistCategoriesDM pricelist = new PricelistCategoriesDM(this);
                pricelist.open();
                fragment = PricelistListFragment.newInstance(categoryId, title, pricelist.getInfo(AppService.getLanguageSelection(), categoryId));
                pricelist.close();
                break;
            case "station":
                // The station id must be stored before StationFragment reads the selected station.
                AppService.setSelectedStation(categoryId);
                fragment = StationFragment.newInstance();
                break;
            case "webview":
                // A web link opens its own activity, and the content frame is left unchanged.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", link);
                intent.putExtra("name", title);
                startActivity(intent);
                return true;
            default:
                return false;
        }
        // Replaced without adding to the back stack, so Back leaves the activity instead of
        // returning to the previous screen.
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
        return true;
    }

    public static void setTitleToolBar(String title, String subtitle) {
        if (activity != null) {
            activity.toolbar.setTitle(title);
            activity.toolbar.setSubtitle(subtitle);
        }
    }

    public static void hideFavoriteIcon(boolean hide) {
        if (activity != null) {
            activity.favorite.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public static void setCrouton(String message, String type) {
        if (activity != null) {
            Crouton.makeText(activity, message, "error".equals(type) ? Style.ALERT : Style.INFO).show();
        }
    }

    /**
     * Shows or hides the now-playing bar with the selected station's name.
     */
    public static void showNowPlaying(boolean show) {
        if (activity != null) {
            ((TextView) activity.findViewById(R.id.now_playing_title)).setText(AppService.getSelectedStation().get("name"));
            activity.nowPlaying.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void closeActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        Crouton.cancelAllCroutons();
        // Cleared only when this instance is still the registered one, so a newer instance set in
        // its own onCreate keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
