/*
 * Lists the general views of one category, optionally limited to one date, read from the local
 * database through GeneralViewsDM. Each row shows only the title and image. Tapping a row opens
 * GeneralViewsItemActivity with the full item, its category and the date.
 */
package gr.solvevia.plusradio.GeneralViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.db.GeneralViewsDM;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The general views of a category, or of one of its dates, as rows; a tap opens the item.
 */
public class GeneralViewsFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String CATEGORYID = "catid";
    private static final String DATE = "date";
    private static final String NAME = "name";
    private static final String HASBLUR = "hasBlur";

    /**
     * hasBlur stays a string and is handed to the list adapter unchanged; the menu passes the
     * theme's blurredbackground.
     */
    public static GeneralViewsFragment newInstance(String categoryId, String date, String name, String hasBlur) {
        GeneralViewsFragment fragment = new GeneralViewsFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORYID, categoryId);
        args.putString(DATE, date);
        args.putString(NAME, name);
        args.putString(HASBLUR, hasBlur);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gviews, container, false);
        // getArguments is non-null only when the fragment was made through newInstance.
        final String categoryId = getArguments().getString(CATEGORYID);
        final String date = getArguments().getString(DATE);
        // Sets the toolbar of the open menu screen; the helper does nothing when none is open.
        MenuActivity.setTitleToolBar(AppService.applicationname, getArguments().getString(NAME));
        MenuActivity.hideFavoriteIcon(false);

        // The query runs on the main thread, and the database is closed before the rows are built.
        GeneralViewsDM generalViewsDM = new GeneralViewsDM(App.getContext());
        generalViewsDM.open();
        final ArrayList<GeneralViewsItem> items = generalViewsDM.getGvInfo(AppService.getLanguageSelection(), categoryId, date);
        generalViewsDM.close();

        // Rows hold only name and image for the adapter; the full items are kept for the click
        // handler.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (GeneralViewsItem item : items) {
            HashMap<String, String> row = new HashMap<>();
            row.put("name", item.getTitle());
            row.put("image", item.getImage());
            rows.add(row);
        }

        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new GViewsListAdapter(getActivity(), R.layout.gviews_row, rows, getArguments().getString(HASBLUR)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // position indexes items directly because rows were built from items in the same
                // order.
                Intent intent = new Intent(getActivity(), GeneralViewsItemActivity.class);
                intent.putExtra("list", items.get(position));
                intent.putExtra("categoryId", categoryId);
                // The menu passes "" for the date, and the item screen then shows the item's own
                // date.
                intent.putExtra("selected_date", date);
                startActivity(intent);
            }
        });
        return view;
    }
}
