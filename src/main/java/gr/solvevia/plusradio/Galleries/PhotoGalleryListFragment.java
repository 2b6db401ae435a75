/*
 * Shows one level of a photo-gallery category tree as a list and decides what a tapped row opens.
 * A tap first looks up subcategories of the tapped category in the local database. If there are
 * any, a new instance of this fragment is pushed for them. Otherwise the shared
 * AppService.galleryList is filtered to that category, and the matches open either one gallery
 * directly or a list fragment of several. Every screen change replaces content_frame through
 * MenuActivity.fm.
 */
package gr.solvevia.plusradio.Galleries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.WebView.WebViewDataFragment;
import gr.solvevia.plusradio.db.GalleriesCategoriesDM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PhotoGalleryListFragment extends Fragment {

    /**
     * Bundle keys for the row list, the category id and the category name that newInstance stores
     * and onCreate reads back.
     */
    private static final String LIST = "list";
    private static final String CATID = "catid";
    private static final String CATNAME = "catname";

    View view;
    ArrayList<HashMap<String, String>> photogalleryList;
    String categoryName;
    String categoryId;
    private String TAG = "App";

    /**
     * The arguments go into a Bundle, so each level keeps its own list, id and name, also when a
     * nested level is opened or the fragment is restored.
     */
    public static PhotoGalleryListFragment newInstance(String categoryid, String categoryname,
            ArrayList<HashMap<String, String>> l) {
        PhotoGalleryListFragment f = new PhotoGalleryListFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable(LIST, l);
        bdl.putString(CATID, categoryid);
        bdl.putString(CATNAME, categoryname);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null here, which holds when the fragment is built through
        // newInstance; the list comes back through an unchecked cast.
        photogalleryList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable(LIST);
        categoryId = getArguments().getString(CATID);
        categoryName = getArguments().getString(CATNAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_photogallery_list, container, false);

        // The toolbar title is this level's category.
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);

        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Each row is a map, and the click handler reads its "catid" and "name" keys; position
        // indexes photogalleryList directly.
        PhotoGalleryListAdapter adapter = new PhotoGalleryListAdapter(photogalleryList, new PhotoGalleryItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {

                // The data manager is opened and closed around this single query, so no database
                // handle outlives the click.
                GalleriesCategoriesDM galleriesCategoriesDM = new GalleriesCategoriesDM(App.getContext());
                galleriesCategoriesDM.open();
                // Subcategories are looked up for the tapped row's catid in the currently selected
                // language.
                ArrayList<HashMap<String, String>> gCat = galleriesCategoriesDM.getInfo(AppService.getLanguageSelection(),
                        photogalleryList.get(position).get("catid"));
                galleriesCategoriesDM.close();
                // A null or empty result marks a leaf category; otherwise the nested level goes
                // onto the back stack so Back returns to this list.
                if ((gCat != null) && (gCat.size() > 0)) {
                    PhotoGalleryListFragment fragment2 = PhotoGalleryListFragment.newInstance(photogalleryList.get(position).get("catid"),
                            photogalleryList.get(position).get("name"), gCat);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment2).addToBackStack(null).commit();

                } else {
                    // No subcategories: collect the galleries that belong to this category
                    ArrayList<HashMap<String, String>> l = AppService.galleryList;
                    ArrayList<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

                    for (int j = 0; j < l.size(); j++) {
                        // Galleries whose catid is empty are skipped outright.
                        if (l.get(j).get("catid").length() > 0) {
                            // A gallery's catid holds a comma-separated list of categories, and
                            // membership is an exact element match: with "3,12" the tapped catid
                            // "12" matches but "2" does not.
                            List<String> al = Arrays.asList(l.get(j).get("catid").split(","));
                            if (al.contains(photogalleryList.get(position).get("catid"))) {
                                list2.add(l.get(j));
                            }
                        }
                    }

                    // Exactly one match opens that gallery at once, with no list in between.
                    if (list2.size() == 1) {
                        String content, caption, type, title;

                        content = list2.get(0).get("content");
                        title = list2.get(0).get("title");
                        caption = list2.get(0).get("shortdescription");
                        type = list2.get(0).get("type");
                        // Only the exact type "image" goes to the photo viewer, and every other
                        // type goes to the web view; type must be present, since equals is called
                        // on it.
                        if (type.equals("image")) {
                            PhotoGalleryFragment photogalleryFragment = PhotoGalleryFragment.newInstance(content, title, caption);
                            // Unlike the other branches, these replacements are not added to the
                            // back stack.
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, photogalleryFragment)
                                    .commit();
                        } else {
                            WebViewDataFragment webViewFragment = WebViewDataFragment.newInstance(content, title, caption);
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, webViewFragment)
                                    .commit();
                        }
                    } else if (list2.size() > 1) {
                        // Several matches are shown as a list titled with this level's
                        // categoryName; zero matches leave the screen unchanged.
                        PhotoGalleryListItemsFragment fragment2 = PhotoGalleryListItemsFragment.newInstance(categoryName, list2);
                        MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment2).addToBackStack(null).commit();
                    }

                }
            }
        });

        // The list's size does not depend on its items' contents, so RecyclerView can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);

        return view;

    }
}
