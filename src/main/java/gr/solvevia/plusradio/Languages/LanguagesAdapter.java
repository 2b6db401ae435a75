/*
 * Adapts the language maps to ListView rows, showing each map's "title" in a bold TextView
 * coloured from AppService. Each row is inflated once and then reused, with its ViewHolder kept in
 * the row's tag.
 */
package gr.solvevia.plusradio.Languages;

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

public class LanguagesAdapter extends ArrayAdapter<HashMap<String, String>> {
    private int layoutResourceId, txtSize;
    private Context context;
    private ArrayList<HashMap<String, String>> data;

    public LanguagesAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        // Screens denser than 240 dpi get 20sp text and all others get 16sp, so a 160 dpi screen
        // gets 16 and a 320 dpi screen gets 20.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        txtSize = 16;
        if(density > 240){
            txtSize = 20;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Fonts, sizes and colours are set only when a row is first inflated. A recycled row keeps
        // them, which works because every row uses the same styling.
        if(convertView==null){
            holder         = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row            = inflater.inflate(layoutResourceId, null);
            holder.title   = (TextView)row.findViewById(R.id.title);
            holder.title.setTypeface(App.font_bold);
            holder.title.setTextSize(txtSize);

            row.setBackgroundColor(Color.parseColor(AppService.listbackground));
            holder.title.setTextColor(Color.parseColor(AppService.listtitle));

            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        HashMap<String, String> map = data.get(position);

        // A map without "title" gives null, which setText shows as empty text.
        holder.title.setText(map.get("title"));

        return row;
    }

    static class ViewHolder{
        TextView title;
    }
}
