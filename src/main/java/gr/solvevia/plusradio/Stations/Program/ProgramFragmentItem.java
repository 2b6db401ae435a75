/*
 * Lists the programs broadcast on one weekday, given by its localized name. The day name arrives
 * as a fragment argument and is turned back into a day number. StationFragment.programList is then
 * filtered to the items whose day field contains that number. The filtered list feeds a
 * ProgramFragmentItemAdapter in schedule mode, and on a tap it is converted to NewsItem objects
 * for NewsItemActivity.
 */
package gr.solvevia.plusradio.Stations.Program;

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
import gr.solvevia.plusradio.Stations.StationFragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ProgramFragmentItem extends Fragment{


    View view;

    static String TAG = "App";

    String dayname = "";

    public static ProgramFragmentItem newInstance(String _dayname) {
        ProgramFragmentItem f = new ProgramFragmentItem();
        Bundle args = new Bundle();
        // Kept in the arguments so the day survives fragment recreation, when the system uses the
        // empty constructor.
        args.putString("nameday", _dayname);
        f.setArguments(args);
        return f;
    }

    public ProgramFragmentItem() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView uses it; without arguments the name is
        // empty.
        dayname = (getArguments() != null) ? getArguments().getString("nameday") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_program_item, container, false);

        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setBackgroundColor(Color.parseColor(AppService.listbackground));

        Boolean isProducers = false;


        final ArrayList<ProgramItem> arrayOfData = StationFragment.programList;
        final ArrayList<ProgramItem> arrayOfDataTmp = new ArrayList<>();

        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] weekdays = dfs.getWeekdays();
        int _selectedweekday = 0;
        // The name is matched against the same default-locale symbols that produced the tab
        // titles; if nothing matches, the index stays 0 and maps to -1.
        for(int i=0;i<weekdays.length;i++){
            if(weekdays[i].equals(dayname)){
                _selectedweekday = i;
            }
        }

        // Same mapping as the tab builder: Tuesday at Calendar index 3 becomes 2, and Sunday at 1
        // becomes 7.
        int _selectedweekdayDB = (_selectedweekday==1)? 7 : _selectedweekday-1;

        for(int i=0;i<arrayOfData.size();i++){
            String days = arrayOfData.get(i).getDay();
            // The day field holds comma-separated day numbers, so "1,3,5" puts an item on the
            // Monday, Wednesday and Friday tabs. Each token is compared as an exact string, so a
            // space around a number prevents a match. An item listing the same number twice is
            // added twice.
            String [] list = days.split(",");
            for(int k=0;k<list.length;k++) {
                if(list[k].equals(String.valueOf(_selectedweekdayDB))){
                    arrayOfDataTmp.add(arrayOfData.get(i));
                }
            }
        }

        lv.setAdapter(new ProgramFragmentItemAdapter(getActivity(), App.getContext(), R.layout.program_row, arrayOfDataTmp, isProducers));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                ArrayList<NewsItem> list = new ArrayList<NewsItem>();
                for(int i=0;i<arrayOfDataTmp.size();i++){
                    String imagepath = arrayOfDataTmp.get(i).getImage();
                    if(imagepath!=null&&imagepath.length()>0){
                        imagepath = AppService.getAppDomain() + arrayOfDataTmp.get(i).getImage();
                    }
                    // The broadcast time text is built from start and end the same way the adapter
                    // shows it in the row.
                    String timestart = AppService.convertProgramTime(arrayOfDataTmp.get(i).getTimestart(), arrayOfDataTmp.get(i).getTimeend());
                    String shortDesc = arrayOfDataTmp.get(i).getDescription();
                    list.add(new NewsItem(imagepath, arrayOfDataTmp.get(i).getTitle(), timestart, "", shortDesc, "", "", "", "", 0, 0, arrayOfDataTmp.get(i).getUrls()));
                }

                // The list follows arrayOfDataTmp, so the tapped row's position is its index.
                Intent intSecondActivity = new Intent(getActivity(), NewsItemActivity.class);
                intSecondActivity.putExtra("position", position);
                intSecondActivity.putExtra("list", list);
                intSecondActivity.putExtra("src", "program");

                getActivity().startActivity(intSecondActivity);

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
