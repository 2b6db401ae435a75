/*
 * Binds price list category rows, each showing a map's "name" and "image", and reports taps to the
 * PricelistItemClickListener passed to the constructor. onCreateViewHolder builds the holder, then
 * puts its own click listener on the row view; that listener forwards the holder's current adapter
 * position. onBindViewHolder only fills in the colours, font, text and image.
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

public class PricelistListAdapter  extends RecyclerView.Adapter<PricelistListAdapter.ViewHolder> {

    private String TAG = "App";

    PricelistItemClickListener listener;
    private ArrayList<HashMap<String, String>> items;

    /**
     * The listener is called on every tap, so it must not be null.
     */
    public PricelistListAdapter(ArrayList<HashMap<String, String>> items, PricelistItemClickListener listener){
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PricelistListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pricelist_list_row, parent, false);

        final PricelistListAdapter.ViewHolder viewHolder = new PricelistListAdapter.ViewHolder(view);
        // This is set after the holder's constructor, so it replaces the listener the holder put
        // on the same view; taps reach the supplied listener and never ViewHolder.onClick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before the next layout, and that value is passed on as it is.
                listener.onItemClick(v,viewHolder.getAdapterPosition());
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PricelistListAdapter.ViewHolder holder, final int position) {
        final HashMap<String, String> item_ = items.get(position);
        // Color.parseColor throws for a string it can't parse, so both AppService values must be
        // valid colour strings.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.titleView.setText(item_.get("name"));
        holder.imageLoader.displayImage(item_.get("image"), holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private String TAG;

        private ImageView imageView;
        private TextView titleView;
        private LinearLayout headerLt;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;

        public ViewHolder(View view) {
            super(view);

            // For holders made by onCreateViewHolder this is replaced right after construction, so
            // the empty onClick below gets no taps.
            view.setOnClickListener(this);

            titleView = view.findViewById(R.id.titleView);
            headerLt = view.findViewById(R.id.headerLt);
            imageView = view.findViewById(R.id.imageView);
            imageLoader = ImageLoader.getInstance();
            // init runs with the default configuration on the one shared loader each time a new
            // holder is built.
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // The no_news drawable is shown while loading, for an empty URI and on failure;
            // resetViewBeforeLoading clears a recycled row's old picture.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news).showImageForEmptyUri(R.drawable.no_news).showImageOnFail(R.drawable.no_news).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        }

        @Override
        public void onClick(View v) {
        }
    }
}
