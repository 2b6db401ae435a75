/*
 * Binds each station-list map to a row, showing its "name" in the configured list font and
 * colours.
 */
package gr.solvevia.plusradio.News;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of RSS entries by their "name", in the list colours.
 */
public class NewsListAdapter extends ArrayAdapter<HashMap<String, String>> {

    private final int layoutResourceId;
    /**
     * The same list the superclass holds; position indexes it directly.
     */
    private final ArrayList<HashMap<String, String>> data;
    private final String blurredbackground;

    public NewsListAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data, String blurredbackground) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        this.blurredbackground = blurredbackground;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every call sets colour, font and text again and nothing is
        // left over from another entry.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        row.findViewById(R.id.headerLt).setBackgroundColor(Color.parseColor(AppService.listbackground));
        TextView title = row.findViewById(R.id.title);
        title.setTypeface(App.font_bold);
        title.setTextColor(Color.parseColor(AppService.listtitle));
        // A map without a "name" key gives null, which the TextView shows as empty text.
        title.setText(data.get(position).get("name"));
        return row;
    }
}
