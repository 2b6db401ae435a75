/*
 * Shows one level of the price list category tree and opens the next level on a tap. The
 * categories to show arrive in the arguments, along with the id and name. On a tap, the handler
 * asks PricelistCategoriesDM for the children of the tapped "catid" in the current language. If
 * there are any, a new PricelistListFragment with them replaces this one; otherwise a
 * PricelistFragment with that category's items does. Both go on the back stack, so Back returns to
 * this level.
 */
package gr.solvevia.plusradio.Pricelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.db.PricelistCategoriesDM;

import java.util.ArrayList;
import java.util.HashMap;

public class PricelistListFragment extends Fragment {

    private String TAG = "App";

    private static final String LIST = "list";
    private static final String ID = "id";
    private static final String NAME = "name";

    View view;
    /**
     * The list, id and name are read from the arguments, so each level keeps its own when a child
     * level opens and when it rebuilds its view.
     */
    ArrayList<HashMap<String, String>> categoriesList;
    String categoryId;
    String categoryName;

    public static PricelistListFragment newInstance(String id,String name,ArrayList<HashMap<String, String>> list) {
        PricelistListFragment fragment = new PricelistListFragment();
        Bundle bdl = new Bundle();
        // ArrayList and HashMap are Serializable, so the whole list can be stored in the Bundle
        // and read back in onCreate.
        bdl.putSerializable(LIST, list);
        bdl.putString(ID, id);
        bdl.putString(NAME, name);
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be created through
        // newInstance; the cast is unchecked and relies on LIST holding this list type.
        categoriesList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable(LIST);
        categoryId = getArguments().getString(ID);
        categoryName = getArguments().getString(NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pricelist_list, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname,categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        PricelistListAdapter adapter = new PricelistListAdapter(categoriesList, new PricelistItemClickListener() {
            public void onItemClick(View v, int position) {
                // The database is opened for this one query and closed before any fragment change.
                PricelistCategoriesDM categoriesDM = new PricelistCategoriesDM(App.getContext());
                categoriesDM.open();
                ArrayList<HashMap<String, String>> info = categoriesDM.getInfo(AppService.getLanguageSelection(), categoriesList.get(position).get("catid"));
                categoriesDM.close();
                PricelistListFragment fragmentOne;
                FragmentTransaction ft;
                // A null or empty result marks the tapped category as a leaf. Example: if catid
                // "9" has two child rows, a new list level opens with those two; with none,
                // PricelistFragment shows the items whose "categoryid" lists "9".
                if (info != null && info.size() > 0) {
                    // The tapped row's catid and name become the child level's id and its toolbar
                    // subtitle.
                    fragmentOne = PricelistListFragment.newInstance(categoriesList.get(position).get("catid"),categoriesList.get(position).get("name"),info);
                    ft = MenuActivity.fm.beginTransaction();
                    ft.replace(R.id.content_frame, fragmentOne);
                    ft.addToBackStack(null);
                    ft.commit();
                }else{
                    PricelistFragment fragmentOne_ = PricelistFragment.newInstance(categoriesList.get(position).get("catid"),categoriesList.get(position).get("name"));
                    FragmentTransaction ft_ = MenuActivity.fm.beginTransaction();
                    ft_.replace(R.id.content_frame, fragmentOne_);
                    ft_.addToBackStack(null);
                    ft_.commit();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }
}
