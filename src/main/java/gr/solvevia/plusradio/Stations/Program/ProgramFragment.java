/*
 * Builds the station's weekly schedule as swipeable day tabs. onCreateView asks the local database
 * how many programs each weekday has and keeps the names of the days with at least one program in
 * CONTENT. A pager adapter then creates one ProgramFragmentItem per kept day. The tab strip is
 * styled by hand, with the selected tab bold and the rest light, and the pager finally jumps to
 * today's tab. CONTENT and pager are static, so they are shared across instances and replaced on
 * each onCreateView.
 */
package gr.solvevia.plusradio.Stations.Program;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.db.ProgramDM;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ProgramFragment extends Fragment {


    View view;
    public static ViewPager pager;

    static ArrayList<String> CONTENT;
    static String TAG = "App";



    public static ProgramFragment newInstance() {
        return new ProgramFragment();
    }

    public ProgramFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_program, container, false);

        // Rebuilt on every view creation; the adapter reads this list, so it must be filled before
        // setAdapter below.
        CONTENT = new ArrayList<>();
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        // getWeekdays is indexed by Calendar constants, with Sunday at 1 and Saturday at 7; slot 0
        // is not a day.
        String[] weekdays = dfs.getWeekdays();
        String application_plan = AppService.getApplicationPlan();
        for(int i=0;i<weekdays.length;i++){
            // Converts to the numbering passed to the database, Monday 1 through Sunday 7: Sunday
            // (1) becomes 7, Monday (2) becomes 1, Saturday (7) becomes 6, and slot 0 becomes -1.
            int weekdayDB = (i==1)? 7 : i-1;
            // A fresh ProgramDM is opened and closed for each of the eight slots; the count is
            // filtered by the station's online id, the day number and the application plan.
            ProgramDM programDM = new ProgramDM(App.getContext());
            programDM.open();
            int totalProgramsByDay = programDM.totalProgramsByDay(AppService.getSelectedStation().get("onlineid"), String.valueOf(weekdayDB), application_plan);
            programDM.close();
            // Days with no programs get no tab, so tab positions do not match weekday numbers;
            // later code maps back by day name instead.
            if(totalProgramsByDay>0) {
                CONTENT.add(weekdays[i]);
            }
        }

        pager = (ViewPager) view.findViewById(R.id.pagerProgram);
        // The child fragment manager ties the day pages to this fragment's lifecycle.
        ProgramAdapter adapter = new ProgramAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        LinearLayout tabPageLnr = (LinearLayout) view.findViewById(R.id.tabPageLnr);
        tabPageLnr.setBackgroundColor(Color.parseColor(AppService.headerbackground));

        final SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.indicatorProgram);


        viewPagerTab.setViewPager(pager);
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The first child of the SmartTabLayout is the strip holding one view per tab;
                // only TextView tabs are restyled.
                ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
                int tabsCount = vg.getChildCount();
                for (int j = 0; j < tabsCount; j++) {
                    View tabViewChild = vg.getChildAt(j);
                    if (tabViewChild instanceof TextView) {

                        // The tab at the new page index becomes bold and all others light, and
                        // colour and size are reapplied to every tab.
                        if (position == j) {
                            ((TextView) tabViewChild).setTypeface(App.font_bold);
                        } else {
                            ((TextView) tabViewChild).setTypeface(App.font_light);
                        }

                        ((TextView) tabViewChild).setTextColor(Color.parseColor(AppService.headertitle));
                        ((TextView) tabViewChild).setTextSize(18);

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        // Initial styling with the first tab bold; if setCurrentItem below moves the pager off
        // page 0, onPageSelected fires and restyles the tabs for today.
        ViewGroup vg = (ViewGroup) viewPagerTab.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            View tabViewChild = vg.getChildAt(j);
            if (tabViewChild instanceof TextView) {

                if (j == 0) {
                    ((TextView) tabViewChild).setTypeface(App.font_bold);
                } else {
                    ((TextView) tabViewChild).setTypeface(App.font_light);
                }

                ((TextView) tabViewChild).setTextColor(Color.parseColor(AppService.headertitle));
                ((TextView) tabViewChild).setTextSize(18);

            }
        }

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        // EEEE in the default locale yields the full day name from the same symbols as getWeekdays
        // above, so it can be matched against CONTENT entries.
        String formattedDate = dayFormat.format(c.getTime());


        // indexOf gives -1 when today has no programs and therefore no tab, and ViewPager clamps a
        // negative index to the first page.
        int currentday = CONTENT.indexOf(formattedDate);
        pager.setCurrentItem(currentday);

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


    /**
     * Pages are built from CONTENT at call time, so the adapter reflects whatever the list holds
     * when the pager asks.
     */
    class ProgramAdapter extends FragmentStatePagerAdapter {


        public ProgramAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // getCount is CONTENT.size(), so position is already below the size and the modulo
            // leaves it unchanged; with an empty list no page is requested.
            return ProgramFragmentItem.newInstance(CONTENT.get(position % CONTENT.size()));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT.get(position % CONTENT.size());
        }

        @Override
        public int getCount() {
            return CONTENT.size();
        }
    }
}
