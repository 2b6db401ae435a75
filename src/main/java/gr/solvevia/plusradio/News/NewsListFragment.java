/*
 * Lists the RSS entries whose "parent" matches the category id from the arguments, and opens the
 * next level when one is tapped. Entries are filtered from the shared AppService.rssList into the
 * list field and shown through NewsListAdapter. The click handler reads that same list, so tap
 * positions match the rows shown. A tapped entry that is itself a parent opens another
 * NewsListFragment; any other entry opens a NewsFragment. Both replace content_frame through
 * MenuActivity.fm and go on the back stack, so Back returns here.
 */
package gr.solvevia.plusradio.News;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListFragment extends Fragment {

    private String TAG = "App";

    View view;
    private static final String RESPONSECATID  = "catid";
    private static final String RESPONSENAME  = "name";

    private String categoryid;
    private String categoryname;

    ArrayList<HashMap<String, String>> list;

    /**
     * These keys are the same strings the click handler uses when it builds a child level by hand,
     * so both ways of creating the fragment fill the same fields.
     */
    public static NewsListFragment newInstance(String id,String name) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(RESPONSECATID, id);
        args.putString(RESPONSENAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the filter below matches no entry.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_news_list, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname,categoryname);
        MenuActivity.hideFavoriteIcon(false);

        String blurredbackground = AppService.blurredbackground;
        ArrayList<HashMap<String, String>> rssList = AppService.rssList;
        list = new ArrayList<>();
        // Keeps the order of rssList. Example: with categoryid "4" and entries whose parents are
        // "4", "2" and "4", the first and third go into list. Each entry needs a "parent" value,
        // because a missing one makes equals throw.
        for (int i = 0; i < rssList.size(); i++){
            String id = rssList.get(i).get("parent");
            if (id.equals(categoryid)){
                list.add(rssList.get(i));
            }
        }

        ListView listView = view.findViewById(R.id.listView);
        NewsListAdapter adapter;
        adapter = new NewsListAdapter(App.getContext(),R.layout.news_list_row, list,blurredbackground);
        listView.setAdapter(adapter);

        // A tapped entry counts as a category when any RSS entry names its "catid" as parent; with
        // a null "catid" the equals call throws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String catid = list.get(position).get("catid");
                boolean found = false;
                // The scan covers the whole rssList, so a child level opens as soon as any entry
                // names this one as its parent.
                for (int i = 0; i < rssList.size(); i++){
                    String parentId = rssList.get(i).get("parent");
                    if (catid.equals(parentId)){
                        found = true;
                    }
                }
                if (found) {
                    NewsListFragment fragmentOne = new NewsListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("catid", list.get(position).get("catid"));
                    bundle.putString("name", list.get(position).get("name"));
                    fragmentOne.setArguments(bundle);
                    FragmentTransaction ft = MenuActivity.fm.beginTransaction();
                    ft.replace(R.id.content_frame, fragmentOne);
                    ft.addToBackStack(null);
                    ft.commit();
                }else{
                    // An entry with no children is opened as an article from its "link", "name"
                    // and "enabledatetime" values.
                    NewsFragment fragmentOne = NewsFragment.newInstance(list.get(position).get("link"),list.get(position).get("name"),list.get(position).get("enabledatetime"),false);
                    FragmentTransaction ft = MenuActivity.fm.beginTransaction();
                    ft.replace(R.id.content_frame, fragmentOne);
                    ft.addToBackStack(null);
                    ft.commit();


                }

            }
        });

        return view;
    }
}
