/*
 * Loads the selected station's programs and producers from the local database into static lists
 * that the child screens read, sets the toolbar, and wires two tab buttons. On first creation it
 * places the player above and the program list below. Each tab swaps the lower area for its own
 * fragment.
 */
package gr.solvevia.plusradio.Stations;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.Stations.Player.PlayerFragment;
import gr.solvevia.plusradio.Stations.Producers.ProducersFragment;
import gr.solvevia.plusradio.Stations.Program.ProgramFragment;
import gr.solvevia.plusradio.Stations.Program.ProgramItem;
import gr.solvevia.plusradio.db.ProgramDM;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The selected station: its player on top, and its week's program or its producers below.
 */
public class StationFragment extends Fragment {

    /** The selected station's programs of the application's plan, and its producers. */
    public static ArrayList<ProgramItem> programList = new ArrayList<>();
    /**
     * Both lists are reassigned, not filled in place, each time a station screen is built.
     */
    public static ArrayList<ProgramItem> producersList = new ArrayList<>();

    public static StationFragment newInstance() {
        return new StationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        HashMap<String, String> station = AppService.getSelectedStation();
        MenuActivity.setTitleToolBar(AppService.applicationname, station.get("name"));
        MenuActivity.hideFavoriteIcon(false);

        // Queries run synchronously and finish before the child fragments are committed, so they
        // find the lists already filled.
        ProgramDM programDM = new ProgramDM(App.getContext());
        programDM.open();
        // Programs are filtered by the station's onlineid and the application's plan; producers by
        // the station only.
        programList = programDM.getPrograms(station.get("onlineid"), AppService.getApplicationPlan());
        producersList = programDM.getProducers(station.get("onlineid"));
        programDM.close();

        view.findViewById(R.id.stationTabs).setBackgroundColor(Color.parseColor(AppService.headerbackground));
        // Each tab keeps one fragment instance made here, and every tap on that tab reuses it.
        tab(view, R.id.programBtn, ProgramFragment.newInstance());
        tab(view, R.id.producersBtn, ProducersFragment.newInstance());
        // After re-creation the child fragment manager restores the player and content fragments
        // on its own, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.player_frame, PlayerFragment.newInstance())
                    .replace(R.id.station_content, ProgramFragment.newInstance())
                    .commit();
        }
        return view;
    }

    private void tab(View view, int id, final Fragment fragment) {
        TextView button = view.findViewById(id);
        button.setTypeface(App.font_bold);
        button.setTextColor(Color.parseColor(AppService.headertitle));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No back-stack entry is added, so Back leaves the screen instead of stepping
                // between tabs.
                getChildFragmentManager().beginTransaction().replace(R.id.station_content, fragment).commit();
            }
        });
    }
}
