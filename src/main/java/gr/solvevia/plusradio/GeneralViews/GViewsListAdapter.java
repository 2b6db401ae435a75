/*
 * Adapts a list of category maps to rows of a list view. Each row shows the entry's "name" over a
 * header colored from AppService and loads its "image" through the shared Universal Image Loader.
 * Rows are recycled through a ViewHolder stored in the row's tag, and on tablets each image gets a
 * fixed height.
 */
package gr.solvevia.plusradio.GeneralViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GViewsListAdapter extends ArrayAdapter<HashMap<String, String>> {
    private Context context;
    private final int layoutResourceId;
    /**
     * The constructor replaces this with its argument, the same list reference given to the
     * ArrayAdapter superclass, so both index the same items.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    public ImageLoader imageLoader;
    DisplayImageOptions options;
    private String hasBlur;
    private boolean isTablet;

    public GViewsListAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data, String hasBlur) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.hasBlur = hasBlur;

        // Read once here, so the tablet sizing in getView stays fixed for the adapter's lifetime.
        isTablet = (App.getContext().getResources().getBoolean(R.bool.isTablet));

        this.imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(App.getContext());
        this.imageLoader.init(config);

        // Images are cached in memory and on disk, and a recycled row keeps its old image on
        // screen until the new one has loaded.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news).showImageForEmptyUri(R.drawable.no_news)
                .showImageOnFail(R.drawable.no_news).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag, so findViewById does not run on every scroll.
        if (row == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(layoutResourceId, null);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.headerLt = (LinearLayout) row.findViewById(R.id.headerLt);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));

        HashMap<String, String> item = data.get(position);

        holder.title.setTypeface(App.font_bold);
        holder.title.setTextColor(Color.parseColor(AppService.listtitle));
        holder.title.setText(item.get("name"));

        // Relative image paths are resolved against the app domain
        String url = item.get("image");
        // Null or empty image values are left as they are, so the loader shows no_news for them
        // rather than loading the bare domain.
        if ((url != null) && (url.length() > 0)) {
            url = AppService.getAppDomain() + item.get("image");
        }

        if (isTablet) {
            Resources r = App.getContext().getResources();
            // 360 dp is converted to pixels for the screen density; at density 2.0 this gives 720
            // px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, r.getDisplayMetrics());
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) px));
        }

        imageLoader.displayImage(url, holder.image, options);

        return row;
    }

    /**
     * Holds a row's views so that getView can reuse them after the first lookup.
     */
    static class ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout headerLt;
    }
}
