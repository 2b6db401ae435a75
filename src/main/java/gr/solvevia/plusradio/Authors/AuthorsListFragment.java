/*
 * Shows one level of the author categories and lets the user drill down. Each instance gets its
 * category list, id, name, parent id and a back flag through newInstance arguments, read once in
 * onCreate. A tap on a row queries AuthorsCategoriesDM for subcategories of the tapped row's
 * "catid" in the current language. If there are any, a new level of this fragment is pushed with
 * them; if there are none, AuthorsFragment is pushed to list that category's authors. Both go on
 * the back stack, so Back returns to the level that was tapped.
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
import gr.solvevia.plusradio.db.AuthorsCategoriesDM;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorsListFragment extends Fragment {

    View view;
    private String TAG = "App";

    private static final String LIST = "list";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String PARENTID = "parentid";
    private static final String SHOWBACK = "showBack";

    /**
     * Each level keeps its own values, read from its arguments, so returning to a parent level or
     * restoring it shows that level's list and title.
     */
    ArrayList<HashMap<String, String>> authorsList;
    String categoryId;
    String categoryName;
    String categoryParentId;
    Boolean categoryShowBack;

    public static AuthorsListFragment newInstance(String parentid, String id, String name, ArrayList<HashMap<String, String>> list, boolean showBack) {
        AuthorsListFragment f = new AuthorsListFragment();
        Bundle bdl = new Bundle();
        // The list is stored as a Serializable; an ArrayList of HashMaps of strings serializes, so
        // it can live in the arguments Bundle.
        bdl.putSerializable(LIST, list);
        bdl.putString(ID, id);
        bdl.putString(NAME, name);
        bdl.putString(PARENTID, parentid);
        bdl.putBoolean(SHOWBACK, showBack);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; the value is the list stored under LIST by newInstance.
        authorsList = (ArrayList<HashMap<String, String>>) getArguments().getSerializable(LIST);
        categoryId = getArguments().getString(ID);
        categoryName = getArguments().getString(NAME);
        categoryParentId = getArguments().getString(PARENTID);
        categoryShowBack = getArguments().getBoolean(SHOWBACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_authors_list, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname, categoryName);
        MenuActivity.hideFavoriteIcon(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        AuthorsListAdapter adapter = new AuthorsListAdapter(authorsList, new AuthorsItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The database is opened before the query and closed right after it, on every tap.
                AuthorsCategoriesDM db = new AuthorsCategoriesDM(App.getContext());
                db.open();
                // The tapped row's "catid" is the parent id for the lookup, combined with the
                // current language selection.
                final ArrayList<HashMap<String, String>> list = db.getInfo(AppService.getLanguageSelection(), authorsList.get(position).get("catid"));
                db.close();

                // A null or empty result marks a leaf category, so its authors are shown instead
                // of another list level.
                if (list != null && list.size() > 0) {
                    // The current level's id becomes the new level's parent id, and the new level
                    // is created with its back flag set to true.
                    Fragment fragment = AuthorsListFragment.newInstance(categoryId, authorsList.get(position).get("catid"), authorsList.get(position).get("name"), list, true);
                    // Added to the back stack so Back returns to this level.
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                } else {
                    // Leaf categories open the author list, keyed by the tapped row's "catid" and
                    // titled with its "name".
                    Fragment fragment = AuthorsFragment.newInstance(authorsList.get(position).get("catid"), authorsList.get(position).get("name"));
                    MenuActivity.fm.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        recyclerView.setAdapter(adapter);

        LinearLayout backBtn = (LinearLayout) view.findViewById(R.id.backBtn);
        // The back button stays hidden at every level; Back returns through the back stack
        // instead.
        backBtn.setVisibility(LinearLayout.GONE);

        return view;
    }

}
