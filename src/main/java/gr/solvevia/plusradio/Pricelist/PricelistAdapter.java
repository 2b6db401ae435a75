/*
 * Binds price list rows in a RecyclerView, one map per row, read for "title", "subtitle", "price"
 * and "image". Each ViewHolder finds its views once and holds the shared ImageLoader instance and
 * the display options. onBindViewHolder then sets the colours, fonts, sizes and texts and starts
 * the image load for the row at that position.
 */
package gr.solvevia.plusradio.Pricelist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PricelistAdapter extends RecyclerView.Adapter<PricelistAdapter.ViewHolder> {

    private String TAG = "App";

    private ArrayList<HashMap<String, String>> items;

    /**
     * The list is stored by reference, so later changes to it appear only after the adapter is
     * notified.
     */
    public PricelistAdapter(ArrayList<HashMap<String, String>> items){
        this.items = items;
    }

    @NonNull
    @Override
    public PricelistAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricelist_row, parent, false);

        PricelistAdapter.ViewHolder viewHolder = new PricelistAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PricelistAdapter.ViewHolder holder, final int position) {
        final HashMap<String, String> item_ = items.get(position);
        // Colours are read from AppService on every bind, and Color.parseColor throws
        // IllegalArgumentException for a string it can't parse, so both values must be colour
        // strings such as "#RRGGBB".
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.priceView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.subtitleView.setTypeface(App.font_light);
        holder.priceView.setTypeface(App.font_light);
        holder.titleView.setTextSize(18.0f);
        holder.subtitleView.setTextSize(16.0f);
        holder.priceView.setTextSize(16.0f);
        // A missing key gives null, which the TextView shows as no text.
        holder.titleView.setText(item_.get("title"));
        holder.subtitleView.setText(item_.get("subtitle"));
        holder.priceView.setText(item_.get("price"));
        // Runs on every bind, so a recycled holder starts a new load for the row it now shows.
        holder.imageLoader.displayImage(item_.get("image"), holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView priceView;
        private LinearLayout headerLt;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;

        public ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.titleView);
            subtitleView = view.findViewById(R.id.subtitleView);
            priceView = view.findViewById(R.id.priceView);
            headerLt = view.findViewById(R.id.headerLt);
            imageView = view.findViewById(R.id.imageView);
            // getInstance returns the one shared loader, and init runs on it with the default
            // configuration each time a holder is built.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // The no_news drawable is shown while loading, for an empty URI and on failure;
            // resetViewBeforeLoading clears a recycled row's old picture, and results are cached
            // in memory and on disk.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news).showImageForEmptyUri(R.drawable.no_news).showImageOnFail(R.drawable.no_news).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        }
    }
}
