/*
 * Binds gallery entries, maps read by their name and icon keys, into RecyclerView rows. Each row
 * shows a coloured header, a bold title and an icon loaded from the app domain. Row taps are sent
 * to the PhotoGalleryItemClickListener given at construction, along with the row's adapter
 * position.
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

public class PhotoGalleryListAdapter extends RecyclerView.Adapter<PhotoGalleryListAdapter.ViewHolder> {

  private String TAG = "App";
  private ArrayList<HashMap<String, String>> items;
  PhotoGalleryItemClickListener listener;

  public PhotoGalleryListAdapter(ArrayList<HashMap<String, String>> items, PhotoGalleryItemClickListener listener) {

    this.items = items;
    this.listener = listener;
  }

  @Override
  public PhotoGalleryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photogallery_list_row, parent, false);

    final PhotoGalleryListAdapter.ViewHolder mViewHolder = new PhotoGalleryListAdapter.ViewHolder(view);
    // This listener replaces the one the holder's constructor set, because a view keeps only one
    // click listener, so the holder's empty onClick is not reached through the row.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, if the row is tapped
        // while no longer bound; the value is passed on unchanged.
        listener.onItemClick(v, mViewHolder.getAdapterPosition());
      }
    });

    return mViewHolder;
  }

  @Override
  public void onBindViewHolder(PhotoGalleryListAdapter.ViewHolder holder, int position) {

    HashMap<String, String> item = items.get(position);
    // Colours and font are set on every bind so recycled rows pick up the current AppService
    // values.
    holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
    holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
    holder.titleView.setTypeface(App.font_bold);
    holder.titleView.setText(item.get("name"));

    // The icon value is appended to the app domain as a relative path.
    holder.imageLoader.displayImage(AppService.getAppDomain()+item.get("icon"), holder.imageView, holder.options);
  }

  @Override
  public int getItemCount() {

    return items.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout headerLt;
    private ImageView imageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ViewHolder(View itemView) {

      super(itemView);

      itemView.setOnClickListener(this);

      titleView = (TextView) itemView.findViewById(R.id.titleView);
      headerLt = (LinearLayout) itemView.findViewById(R.id.headerLt);
      imageView = (ImageView) itemView.findViewById(R.id.imageView);

      // Each holder takes the shared loader instance and gives it the default configuration.
      imageLoader = ImageLoader.getInstance();
      imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

      // Caching is off, so every bind downloads the icon again; the no_news image shows while
      // loading, on an empty URL and on failure.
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
