/*
 * Feeds a grid of photo cells from a list of maps, each read by its url_image key. Each cell is
 * inflated once, its box given a fixed height and a ViewHolder stored in its tag; later calls
 * reuse that holder. Every getView starts an asynchronous load through the shared ImageLoader. The
 * listeners show the cell's progress bar while bytes arrive and hide it on success or failure.
 */
package gr.solvevia.plusradio.Galleries;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGalleryAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private DisplayImageOptions options;
  private ImageLoader imageLoader;

  /**
   * The list is kept by reference, so changes the caller makes to it show up on the next getCount
   * or getView.
   */
  private ArrayList<HashMap<String, String>> photoGalleryList;

  public PhotoGalleryAdapter(Context context, ArrayList<HashMap<String, String>> photoGalleryList) {

    inflater = LayoutInflater.from(context);

    imageLoader = ImageLoader.getInstance();
    // The loader is given the default configuration here, before any displayImage call relies on
    // it.
    imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

    // Memory and disk caching let a photo scrolled back into view come from cache; an empty or
    // failed URL leaves the cell transparent.
    options = new DisplayImageOptions.Builder()
      .showImageOnLoading(android.R.color.transparent)
      .showImageForEmptyUri(android.R.color.transparent)
      .showImageOnFail(android.R.color.transparent)
      .resetViewBeforeLoading(false)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .build();

    this.photoGalleryList = photoGalleryList;
  }

  @Override
  public int getCount() {

    return photoGalleryList.size();
  }

  @Override
  public Object getItem(int position) {

    // Returns null; the grid's click handler works from the position instead.
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Return the item id after getting the position as argument
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    // Only new cells are inflated and sized; a recycled view keeps the height and holder it was
    // given when first created.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.photo_gallery_grid_image, parent, false);

      holder = new ViewHolder();
      holder.imageView = (ImageView) convertView.findViewById(R.id.image);
      holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
      holder.box = (FrameLayout) convertView.findViewById(R.id.box);

      // The cell's height in dp: 220 on tablets, 120 otherwise.
      int heightDp = App.getContext().getResources().getBoolean(R.bool.isTablet) ? 220 : 120;

      // Converts dp to pixels for this screen, e.g. 120 dp at density 2.0 gives 240 px.
      int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, App.getContext().getResources().getDisplayMetrics());
      ViewGroup.LayoutParams layoutParams = holder.box.getLayoutParams();
      layoutParams.height = pixels;
      holder.box.setLayoutParams(layoutParams);


      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // A final copy lets the anonymous listeners reach this cell's holder.
    final ViewHolder holder_f = holder;
    imageLoader.displayImage(photoGalleryList.get(position).get("url_image"), holder.imageView, options, new SimpleImageLoadingListener() {

      @Override
      public void onLoadingStarted(String imageUri, View view) {

        holder_f.progressBar.setProgress(0);
        holder_f.progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        holder_f.progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        holder_f.progressBar.setVisibility(View.GONE);
      }
    }, new ImageLoadingProgressListener() {

      @Override
      public void onProgressUpdate(String imageUri, View view, int current, int total) {

        // Maps bytes read to a 0 to 100 percentage, e.g. 512 of 2048 gives 25.
        holder_f.progressBar.setProgress(Math.round(100.0f * current / total));
      }
    });

    return convertView;
  }

  static class ViewHolder {

    FrameLayout box;
    ImageView imageView;
    ProgressBar progressBar;
  }
}
