/*
 * Binds category rows, each showing a name and an image from its map. Taps are forwarded to the
 * AuthorsItemClickListener passed to the constructor, together with the row's current adapter
 * position. The caller decides what to open. Colors and fonts come from AppService and App statics
 * read at bind time.
 */
package gr.solvevia.plusradio.Authors;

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

public class AuthorsListAdapter extends RecyclerView.Adapter<AuthorsListAdapter.ViewHolder> {
    private String TAG = "App";
    private ArrayList<HashMap<String, String>> items;
    AuthorsItemClickListener listener;

    public AuthorsListAdapter(ArrayList<HashMap<String, String>> items, AuthorsItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    // Το ViewHolder που περιέχει τα Views για κάθε row
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private LinearLayout headerLt;
        private ImageView imageView;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private String TAG;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            headerLt = (LinearLayout) itemView.findViewById(R.id.headerLt);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);


            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // Row images show the no_news drawable while loading, for an empty URL and on failure.
            // The view is cleared before each load so recycled rows do not show an old image.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news) // resource or drawable
                    .showImageForEmptyUri(R.drawable.no_news) // resource or drawable
                    .showImageOnFail(R.drawable.no_news) // resource or drawable
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public AuthorsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_list_row, parent, false);
        ViewHolder mViewHolder = new ViewHolder(v);
        // This listener replaces the holder's own one set in its constructor, since a view keeps a
        // single click listener. The position is read at tap time because a holder is reused for
        // different rows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HashMap<String, String> item = items.get(position);

        // AppService.listbackground and listtitle must be strings Color.parseColor accepts, or
        // binding throws.
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));

        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        // Rows are labelled from "name"; the click handler reads "catid" and "name" from the same
        // map at that position.
        holder.titleView.setText(item.get("name"));

        holder.imageLoader.displayImage(item.get("image"), holder.imageView, holder.options);
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list given to the constructor.
        return items.size();
    }
}
