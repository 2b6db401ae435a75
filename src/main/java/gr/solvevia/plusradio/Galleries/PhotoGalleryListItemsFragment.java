/*
 * Lists the galleries handed to it and opens the tapped one in a new screen. Items of type "image"
 * go to PhotoGalleryFragment, and every other type goes to WebViewDataFragment. Both receive the
 * item's content, title and shortdescription, and the list's rows are drawn by
 * PhotoGalleryListItemsAdapter.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the galleries of one category that has more than one. The list and name are read from the
 * arguments set by newInstance.
 */
public class PhotoGalleryListItemsFragment extends Fragment {

    View view;
    String TAG = "App";
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String LIST = "list";
    private static final String CATNAME = "catname";

    ArrayList<HashMap<String, String>> listItems;
    String categoryName;

    /**
     * The arguments go into a Bundle, so they survive process recreation and each instance keeps
     * its own.
     */
    public static PhotoGalleryListItemsFragment newInstance(String categoryname, ArrayList<HashMap<String, String>> listitems) {
        PhotoGalleryListItemsFragment f = new PhotoGalleryListItemsFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable(LIST, listitems);
        bdl.putString(CATNAME, categoryname);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list comes back through an unchecked cast; getArguments is assumed non-null, as
        // newInstance always sets it.
        listItems = (ArrayList<HashMap<String, String>>) getArguments().getSerializable(LIST);
        categoryName = getArguments().getString(CATNAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_photo_gallery_list_items, container, false);

        // The toolbar shows the parent category's name, since the items have no common title of
        // their own.
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        PhotoGalleryListItemsAdapter adapter = new PhotoGalleryListItemsAdapter(listItems, new PhotoGalleryItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {

                // All four values come from the tapped row's map; the row must carry a "type" key,
                // since equals is called on it directly.
                String type = listItems.get(position).get("type");
                String content = listItems.get(position).get("content");
                String title = listItems.get(position).get("title");
                String shortdescription = listItems.get(position).get("shortdescription");

                // The comparison is exact and case-sensitive, so anything other than "image" opens
                // in the web view.
                if (type.equals("image")) {

                    PhotoGalleryFragment fragment2 = PhotoGalleryFragment.newInstance(content, title, shortdescription);
                    // Both branches add the transaction to the back stack, so Back returns to this
                    // list.
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment2).addToBackStack(null).commit();
                } else {

                    WebViewDataFragment fragment2 = WebViewDataFragment.newInstance(content, title, shortdescription);
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment2).addToBackStack(null).commit();
                }
            }
        });

        // The list's size does not depend on its items, so RecyclerView can skip re-measuring on
        // item changes.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);

        return view;

    }

}
