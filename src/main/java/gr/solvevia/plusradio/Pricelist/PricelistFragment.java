/*
 * Shows the price list items of one category, whose id and name come from the arguments that
 * newInstance sets. onCreate reads those arguments. onCreateView then filters
 * AppService.pricelistList by the id, shows a crouton when nothing matches, and hands the matches
 * to PricelistAdapter.
 */
package gr.solvevia.plusradio.Pricelist;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PricelistFragment extends Fragment {

    private String TAG = "App";

    private static final String ID = "id";
    private static final String NAME = "name";

    View view;
    String categoryId;
    String categoryName;

    public static PricelistFragment newInstance(String id, String name) {
        PricelistFragment fragment = new PricelistFragment();
        // The id and name go into the arguments, so each instance keeps its own, also when it is
        // restored.
        Bundle bdl = new Bundle();
        bdl.putString(ID, id);
        bdl.putString(NAME, name);
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before this runs, as newInstance does; without them
        // getArguments returns null and this line throws.
        categoryId = getArguments().getString(ID);
        categoryName = getArguments().getString(NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pricelist, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname,categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        ArrayList<HashMap<String, String>> pricelistList = AppService.pricelistList;
        ArrayList<HashMap<String, String>>  list = new ArrayList<>();
        for (int i = 0; i < pricelistList.size(); i++){
            // An item's "categoryid" holds a comma-separated list of ids and must be present,
            // since split on null throws. Matching is exact per token: "3,7,12" matches id "7" but
            // not "17", and "3, 7" does not match "7" because its token is " 7".
            String catid = pricelistList.get(i).get("categoryid");
            List<String> items= Arrays.asList(catid.split(","));
            if (items.contains(categoryId)){
                list.add(pricelistList.get(i));
            }
        }
        // The adapter is still attached when nothing matches, so the crouton appears over an empty
        // list.
        if (list.size() == 0){
            MenuActivity.setCrouton(AppService.noitems,"error");
        }

        PricelistAdapter adapter = new PricelistAdapter(list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }
}
