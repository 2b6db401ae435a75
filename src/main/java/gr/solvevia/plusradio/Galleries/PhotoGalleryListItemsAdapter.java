/*
 * Binds gallery items to photogallery_list_row rows in a RecyclerView. Each row shows the item's
 * "title" and loads its "image" URL into the row image, using colors from AppService and a bold
 * font from App. Taps on a row go to the PhotoGalleryItemClickListener given to the constructor,
 * together with the holder's current adapter position.
 */
package gr.solvevia.plusradio.Galleries;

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
import java.util.HashMap;

public class PhotoGalleryListItemsAdapter extends RecyclerView.Adapter<PhotoGalleryListItemsAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, so getItemCount and onBindViewHolder read it as
     * it is at the time of each call.
     */
    private ArrayList<HashMap<String, String>> items;
    PhotoGalleryItemClickListener listener;
    private String TAG = "App";

    public PhotoGalleryListItemsAdapter(ArrayList<HashMap<String, String>> listItems, PhotoGalleryItemClickListener listener) {
        this.items = listItems;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView imageView;
        private LinearLayout headerLt;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private String TAG;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = (TextView) itemView.findViewById(R.id.titleView);
            headerLt = (LinearLayout) itemView.findViewById(R.id.headerLt);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // ImageLoader is a process-wide singleton, and Universal Image Loader applies only its
            // first init call, so creating later holders does not reconfigure it.
            this.imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(App.getContext());
            this.imageLoader.init(config);
            // Loading, empty-URI and failed images all show no_news. resetViewBeforeLoading clears
            // a recycled row's old picture first, and neither memory nor disk caching is used.
            this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_news).showImageForEmptyUri(R.drawable.no_news)
                    .showImageOnFail(R.drawable.no_news).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(false)
                    .considerExifParams(true).build();
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public PhotoGalleryListItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_list_row, parent, false);

        ViewHolder mViewHolder = new ViewHolder(v);

        // This listener replaces the one that the holder's constructor set on the same view, so
        // taps go to the adapter's listener rather than ViewHolder.onClick.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // getAdapterPosition is read at tap time, so the index follows inserts or removals
                // above the row.
                listener.onItemClick(view, mViewHolder.getAdapterPosition());

            }
        });

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = items.get(position);

        // The colors are hex strings parsed on every bind; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));

        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.titleView.setText(item.get("title"));

        // The stored image URL is passed as is, with no domain prefix added.
        holder.imageLoader.displayImage(item.get("image"), holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
