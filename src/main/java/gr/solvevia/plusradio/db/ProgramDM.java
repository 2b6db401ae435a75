package gr.solvevia.plusradio.db;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads a station's programs.
 */
public class ProgramDM extends DataManager {

    public ProgramDM(Context context) {
        super(context);
    }

    /**
     * How many of the station's programs of the plan air on the day (Monday=1 … Sunday=7); a
     * program's day is a comma list such as "1,3,5".
     */
    public int totalProgramsByDay(String station, String day, String plan) {
        int total = 0;
        for (HashMap<String, String> row : rows("SELECT day FROM programs WHERE station = ? AND plan = ?", station, plan)) {
            if (row.get("day") != null && Arrays.asList(row.get("day").split(",")).contains(day)) {
                total++;
            }
        }
        return total;
    }
}
