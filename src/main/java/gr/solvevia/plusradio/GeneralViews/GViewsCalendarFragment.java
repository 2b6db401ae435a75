/*
 * Shows a calendar that runs from one year before today to one year after, highlighting the days
 * on which items of one general-views category have events. The items are read once from
 * GeneralViewsDM in onCreateView, and their event dates are parsed into datesList. The
 * date-selection listener then shares that list. Selecting a highlighted day queries the database
 * again for that day: one match opens GeneralViewsItemActivity, and several open a
 * GeneralViewsFragment list.
 */
package gr.solvevia.plusradio.GeneralViews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.timessquare.CalendarPickerView;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.db.GeneralViewsDM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GViewsCalendarFragment extends Fragment {
    View view;

    /**
     * Bundle keys written by newInstance and read in onCreate.
     */
    private static final String RESPONSECATID = "catid";
    private static final String RESPONSENAME = "catname";

    /**
     * Each instance's own, set by onCreate from the arguments.
     */
    String categoryid;
    String categoryname;

    static String TAG = "App";

    /**
     * Bounds of the accepted event range; onCreateView sets them before the parsing loop calls
     * isWithinRange.
     */
    Date startDate;
    Date endDate;

    public static GViewsCalendarFragment newInstance(String categoryid, String categoryname) {
        GViewsCalendarFragment f = new GViewsCalendarFragment();

        Bundle bdl = new Bundle();
        bdl.putString(RESPONSECATID, categoryid);
        bdl.putString(RESPONSENAME, categoryname);
        f.setArguments(bdl);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null.
        if (getArguments() != null) {
            categoryid = getArguments().getString(RESPONSECATID);
            categoryname = getArguments().getString(RESPONSENAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gviews_calendar, container, false);

        MenuActivity.setTitleToolBar(AppService.applicationname, categoryname);
        MenuActivity.hideFavoriteIcon(false);

        GeneralViewsDM generalViewsDM = new GeneralViewsDM(App.getContext());
        generalViewsDM.open();
        // Called with an empty date string, unlike the per-day query in onDateSelected.
        final ArrayList<GeneralViewsItem> gvList = generalViewsDM.getGvInfo(AppService.getLanguageSelection(), categoryid, "");
        generalViewsDM.close();

        Date currentDate = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);

        // Two Calendar objects are kept because cal and cal2 are both read again when the picker
        // is initialised.
        cal.add(Calendar.YEAR, -1);

        startDate = cal.getTime();

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(currentDate);

        cal2.add(Calendar.YEAR, 1);

        endDate = cal2.getTime();

        final ArrayList<Date> datesList = new ArrayList<>();

        for (int j = 0; j < gvList.size(); j++) {
            String jsonEvents = gvList.get(j).getEvents();
            String sTime = gvList.get(j).getEventStart();

            try {
                // Each item's events field is a JSON object whose keys run "0", "1" up to length
                // minus one, and each value is a dd-MM-yyyy day. For example, an object of length
                // 3 is read at keys "0", "1" and "2".
                JSONObject jsonObjectEvents = new JSONObject(jsonEvents);
                for (int z = 0; z < jsonObjectEvents.length(); z++) {

                    // Each day is joined with the item's eventStart time, which must be HH:mm to
                    // match the parse pattern below.
                    String gDate = jsonObjectEvents.getString(String.valueOf(z)) + " " + sTime;
                    if ((gDate != null) && (gDate.length() > 0)) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                        try {
                            Date date = format.parse(gDate);
                            // Dates outside the year-either-side range are dropped, so only days
                            // the picker can show get highlighted.
                            if (isWithinRange(date)) {
                                datesList.add(date);
                            }
                        } catch (ParseException e) {
                            // A date that fails to parse is skipped on its own, and later dates of
                            // the same item are still tried.
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON ends this item's loop, dropping its remaining
                // events; other items still load.
                e.printStackTrace();
            }
        }

        CalendarPickerView calendar = view.findViewById(R.id.calendar_view);

        // The picker runs in single-selection mode, with today preselected and the parsed event
        // days highlighted.
        calendar.init(cal.getTime(), cal2.getTime(), Locale.getDefault()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(datesList).withSelectedDate(currentDate);

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                // Dates are compared by their dd-MM-yyyy string, so the time of day is ignored and
                // any event on the same day counts.
                ArrayList<String> actualDatesList = new ArrayList<>();

                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String formatedDate = format1.format(date);

                for (int i = 0; i < datesList.size(); i++) {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String dateRes = format.format(datesList.get(i));

                    if (dateRes.equals(formatedDate)) {
                        actualDatesList.add(dateRes);
                    }
                }

                // Tapping a day with no highlighted event does nothing.
                if (actualDatesList.size() > 0) {

                    GeneralViewsDM generalViewsDM = new GeneralViewsDM(App.getContext());
                    generalViewsDM.open();
                    // This inner gvList shadows the outer one; the query is filtered by the
                    // selected day in dd-MM-yyyy form.
                    final ArrayList<GeneralViewsItem> gvList = generalViewsDM.getGvInfo(AppService.getLanguageSelection(), categoryid,
                            formatedDate);
                    generalViewsDM.close();

                    if (gvList != null) {
                        if (gvList.size() == 1) {

                            // getActivity can be null if the fragment has been detached by the
                            // time the listener fires, and then no activity is started.
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), GeneralViewsItemActivity.class);
                                intent.putExtra("list", gvList.get(0));
                                intent.putExtra("categoryId", categoryid);
                                intent.putExtra("selected_date", formatedDate);
                                startActivity(intent);
                            }

                        } else if (gvList.size() > 1) {

                            // Several items on that day open a list for the category and day,
                            // pushed onto the back stack.
                            GeneralViewsFragment gvFragment = GeneralViewsFragment.newInstance(categoryid, formatedDate, categoryname, "");
                            MenuActivity.fm.beginTransaction().replace(R.id.content_frame, gvFragment).addToBackStack(null).commit();

                        }
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        return view;
    }

    /**
     * Both ends are inclusive, compared in milliseconds.
     */
    boolean isWithinRange(Date testDate) {
        return testDate.getTime() >= startDate.getTime() && testDate.getTime() <= endDate.getTime();
    }
}
