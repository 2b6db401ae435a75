/*
 * Turns rows of the general_views table into GeneralViewsItem objects in one of two ways. The
 * first takes every row of a category for a language, optionally narrowed to rows whose events
 * JSON holds a given date. The second takes the rows named in a comma list of ids. Both go through
 * the inherited rows helper, so open must have been called first, and item copies the row's
 * columns by name into the item's constructor.
 */
package gr.solvevia.plusradio.db;

import android.content.Context;

import gr.solvevia.plusradio.GeneralViews.GeneralViewsItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the general views (events and articles) of a category.
 */
public class GeneralViewsDM extends DataManager {

    public GeneralViewsDM(Context context) {
        super(context);
    }

    /**
     * An empty date gives every item of the category; a dd-MM-yyyy date only the items whose
     * events hold that date.
     */
    public ArrayList<GeneralViewsItem> getGvInfo(String language, String categoryId, String date) {
        ArrayList<GeneralViewsItem> items = new ArrayList<>();
        for (HashMap<String, String> row : rows("SELECT * FROM general_views WHERE language = ? AND categoryid = ?", language, categoryId)) {
            // A null date throws here rather than meaning no filter; only the empty string turns
            // the filter off.
            if (date.length() == 0 || hasEventOn(row.get("events"), date)) {
                items.add(item(row));
            }
        }
        return items;
    }

    /**
     * The items named in a comma list of ids, in its order; unknown ids are skipped.
     */
    public ArrayList<GeneralViewsItem> getRelated(String language, String relatedIds) {
        ArrayList<GeneralViewsItem> items = new ArrayList<>();
        if (relatedIds != null && relatedIds.length() > 0) {
            // Each id is its own query, so duplicates give duplicate items; ids are not trimmed,
            // so "a, b" looks up " b".
            for (String id : relatedIds.split(",")) {
                for (HashMap<String, String> row : rows("SELECT * FROM general_views WHERE language = ? AND id = ?", language, id)) {
                    items.add(item(row));
                }
            }
        }
        return items;
    }

    /**
     * Reads events as a JSON object keyed "0", "1", … and checks indexes only up to its length:
     * with keys "0" and "2" the length is 2, so "0" and "1" are tried and "2" is never seen.
     * Unparsable or null events are caught and count as no match.
     */
    private static boolean hasEventOn(String events, String date) {
        try {
            JSONObject jsonEvents = new JSONObject(events);
            for (int i = 0; i < jsonEvents.length(); i++) {
                if (date.equals(jsonEvents.optString(String.valueOf(i)))) {
                    return true;
                }
            }
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        return false;
    }

    private static GeneralViewsItem item(HashMap<String, String> r) {
        return new GeneralViewsItem(r.get("id"), r.get("date"), r.get("title"), r.get("shortdescription"), r.get("description"),
                r.get("image"), r.get("form"), r.get("events"), r.get("eventstart"), r.get("eventend"), r.get("phone"),
                r.get("email"), r.get("location"), r.get("rawlocation"), r.get("photogallery"), r.get("videogallery"),
                r.get("formtitle"), r.get("path"), r.get("related"), r.get("categoryid"), r.get("sliderurl"), r.get("urls"),
                r.get("authors"), r.get("location_name"));
    }
}
