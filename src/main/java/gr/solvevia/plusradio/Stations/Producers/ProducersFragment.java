/*
 * Shows the selected station's producers as a list and opens a tapped one in NewsItemActivity.
 * onCreateView binds StationFragment.producersList to a ProgramFragmentItemAdapter in producers
 * mode, so rows carry no broadcast time. On a tap, the same list is turned into NewsItem objects
 * in the same order. That list and the tapped position go into the intent as extras. The list is a
 * static field held by StationFragment; this fragment reads it at view creation and again at each
 * tap.
 */
package gr.solvevia.plusradio.Stations.Producers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.News.NewsItem;
import gr.solvevia.plusradio.News.NewsItemActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.Stations.Program.ProgramFragmentItemAdapter;
import gr.solvevia.plusradio.Stations.Program.ProgramItem;
import gr.solvevia.plusradio.Stations.StationFragment;

import java.util.ArrayList;

public class ProducersFragment extends Fragment {


    View view;

    static String TAG = "App";

    public static ProducersFragment newInstance() {
        return new ProducersFragment();
    }

    public ProducersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_producers, container, false);

        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setBackgroundColor(Color.parseColor(AppService.listbackground));

        // True switches the adapter to producers mode, where it neither styles nor fills the row's
        // time field.
        Boolean isProducers = true;

        // The adapter and the click listener share this one reference, so both see the same items
        // in the same order as long as the list is not replaced or reordered elsewhere.
        final ArrayList<ProgramItem> arrayOfData = StationFragment.producersList;
        lv.setAdapter(new ProgramFragmentItemAdapter(getActivity(), App.getContext(), R.layout.program_row, arrayOfData, isProducers));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // getActivity() returns null once the fragment is detached; the tap is then
                // ignored rather than building an intent with no context.
                if (getActivity() != null) {
                    ArrayList<NewsItem> list = new ArrayList<NewsItem>();
                    for (int i = 0; i < arrayOfData.size(); i++) {
                        String imagepath = arrayOfData.get(i).getImage();
                        // Only non-empty paths get the app domain prefixed, so a null or empty
                        // image stays as it is instead of becoming the bare domain.
                        if (imagepath != null && imagepath.length() > 0) {
                            imagepath = AppService.getAppDomain() + arrayOfData.get(i).getImage();
                        }
                        String shortDesc = arrayOfData.get(i).getDescription();
                        // The time slot is left empty because producers have no schedule, and the
                        // full description goes into the detail item rather than the short one
                        // shown in the row.
                        list.add(new NewsItem(imagepath, arrayOfData.get(i).getTitle(), "", "", shortDesc, "", "", "", "", 0, 0, arrayOfData.get(i).getUrls()));
                    }

                    // The list follows arrayOfData, so the tapped row's position is its index.
                    Intent intSecondActivity = new Intent(getActivity(), NewsItemActivity.class);
                    intSecondActivity.putExtra("position", position);
                    intSecondActivity.putExtra("list", list);
                    // Same source tag as the day schedule, so NewsItemActivity receives producers
                    // and program entries alike.
                    intSecondActivity.putExtra("src", "program");

                    getActivity().startActivity(intSecondActivity);
                }

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
