/*
 * Shows the authors that belong to one category. The category id and name come from the arguments
 * set by newInstance. onCreateView filters the shared AppService.authorsList to entries whose
 * comma-separated "categoryid" contains that id, and hands the result to AuthorsAdapter. It also
 * sets the toolbar title to the category name and hides the back button.
 */
package gr.solvevia.plusradio.Authors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class AuthorsFragment extends Fragment {

    View view;
    private String TAG = "App";

    private static final String ID = "id";
    private static final String NAME = "name";

    /**
     * Read from the arguments, so each instance keeps its own category, also after process
     * recreation.
     */
    String categoryId;
    String categoryName;

    public static AuthorsFragment newInstance(String id, String name) {
        AuthorsFragment f = new AuthorsFragment();
        Bundle bdl = new Bundle();
        bdl.putString(ID, id);
        bdl.putString(NAME, name);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are put in place by newInstance; a fragment built without them has nothing to
        // read here.
        categoryId = getArguments().getString(ID);
        categoryName = getArguments().getString(NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_authors, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final ArrayList<HashMap<String, String>> authorsList = AppService.authorsList;
        // Filtering builds a new list, so AppService.authorsList itself is left unchanged.
        ArrayList<HashMap<String, String>> filteredAuthorsList = new ArrayList<HashMap<String,String>>();
        for (int i=0; i<authorsList.size(); i++) {
            // Membership is an exact match on whole ids: a "categoryid" of "2,15" matches category
            // "15" but not "5". Ids are not trimmed, so "2, 15" does not match "15".
            final String[] categories = authorsList.get(i).get("categoryid").split(",");
            if (Arrays.asList(categories).contains(categoryId)) {
                filteredAuthorsList.add(authorsList.get(i));
            }
        }

        // An empty result still gets an adapter, so the list shows no rows alongside the noitems
        // message.
        if(filteredAuthorsList.size() == 0){
            MenuActivity.setCrouton(AppService.noitems, "error");
        }

        AuthorsAdapter adapter = new AuthorsAdapter(filteredAuthorsList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        LinearLayout backBtn = (LinearLayout) view.findViewById(R.id.backBtn);
        backBtn.setVisibility(LinearLayout.GONE);

        return view;
    }
}
