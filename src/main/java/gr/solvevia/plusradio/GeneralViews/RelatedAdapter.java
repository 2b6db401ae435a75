/*
 * Binds a list of GeneralViewsItem objects to RecyclerView rows inflated from related_row, showing
 * each item's title, short description and image, with colours from AppService and fonts from App.
 * A click listener set in onCreateViewHolder passes the tapped row view and its current adapter
 * position to the RelatedItemClickListener given to the constructor. AppService.listbackground and
 * listtitle must hold strings that Color.parseColor accepts before any row is bound, or binding
 * throws.
 */
package gr.solvevia.plusradio.GeneralViews;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;

public class RelatedAdapter  extends RecyclerView.Adapter<RelatedAdapter.ViewHolder> {
    private String TAG = "App";
    /**
     * The list is held by reference, so changes the caller makes to it show only after the adapter
     * is notified.
     */
    private ArrayList<GeneralViewsItem> items;
    RelatedItemClickListener listener;

    public RelatedAdapter(ArrayList<GeneralViewsItem> items,RelatedItemClickListener listener) {
        this.items = items;
        this.listener=listener;
    }

    @Override
    public RelatedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_row, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        // The listener is set once per created holder and reads getAdapterPosition when the row is
        // tapped, so it reports the position the row holds at that moment. During a layout change
        // that position can be NO_POSITION (-1).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RelatedAdapter.ViewHolder holder, int position) {
        GeneralViewsItem item = items.get(position);

        // Styling is applied on every bind because a recycled holder may come from another
        // position, and the colour strings are parsed again each time.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.subtitleView.setTypeface(App.font_light);
        holder.titleView.setTextSize(18);
        holder.subtitleView.setTextSize(16);

        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getShortDescription());

        // The image path is taken relative to the app domain; a null or empty image stays as it is.
        String imagepath = item.getImage();
        if(imagepath!=null&&imagepath.length()>0){
            imagepath = AppService.getAppDomain() + imagepath;
        }
        // A null or empty path is passed to the loader as it is, and the options then show the
        // no_news drawable.
        holder.imageLoader.displayImage(imagepath,holder.imageView,holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private String TAG;
        private LinearLayout headerLt;
        private TextView titleView, subtitleView;
        private ImageLoader imageLoader;
        private ImageView imageView;
        private DisplayImageOptions options;

        public ViewHolder(View view) {
            super(view);

            headerLt = view.findViewById(R.id.headerLt);
            titleView = view.findViewById(R.id.titleView);
            subtitleView = view.findViewById(R.id.subtitleView);
            imageView = view.findViewById(R.id.imageView);

            // Each new holder fetches the shared ImageLoader and calls init with a default
            // configuration. Memory and disk caching are off, so every bind loads the image from
            // its URL again. resetViewBeforeLoading clears the old picture of a recycled row
            // before the new one arrives.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news)
                    .showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .considerExifParams(true)
                    .build();
        }

        @Override
        public void onClick(View v) {

        }
    }
}
