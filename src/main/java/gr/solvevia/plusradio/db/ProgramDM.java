package gr.solvevia.plusradio.db;

import android.content.Context;

import gr.solvevia.plusradio.Stations.Program.ProgramItem;

import java.util.ArrayList;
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
        // Day filtering happens here rather than in SQL because day holds a comma list, not one
        // value.
        for (HashMap<String, String> row : rows("SELECT day FROM programs WHERE station = ? AND plan = ?", station, plan)) {
            // Matches whole tokens with no trimming: "1,3,5" matches "3" but "1, 3" does not. A
            // null day is skipped.
            if (row.get("day") != null && Arrays.asList(row.get("day").split(",")).contains(day)) {
                total++;
            }
        }
        return total;
    }

    /**
     * The station's programs of the plan.
     */
    public ArrayList<ProgramItem> getPrograms(String station, String plan) {
        ArrayList<ProgramItem> programs = new ArrayList<>();
        for (HashMap<String, String> row : rows("SELECT * FROM programs WHERE station = ? AND plan = ?", station, plan)) {
            // parseInt throws NumberFormatException when timestart or timeend is null or not a
            // whole number, and that fails the whole call.
            programs.add(new ProgramItem(row.get("title"), row.get("shortdescription"), row.get("description"),
                    Integer.parseInt(row.get("timestart")), Integer.parseInt(row.get("timeend")), row.get("day"), row.get("image"), row.get("urls")));
        }
        return programs;
    }

    /**
     * The station's producers, as items without times or days.
     */
    public ArrayList<ProgramItem> getProducers(String station) {
        ArrayList<ProgramItem> producers = new ArrayList<>();
        for (HashMap<String, String> row : rows("SELECT * FROM producers WHERE station = ?", station)) {
            // Zero times and an empty day mark producers as having no schedule.
            producers.add(new ProgramItem(row.get("title"), row.get("shortdescription"), row.get("description"), 0, 0, "",
                    row.get("image"), row.get("urls")));
        }
        return producers;
    }
}
