/*
 * Shows a gallery's photos full screen in a swipeable ViewPager, opening at the photo tapped in
 * the grid. onCreate reads the position string and the list of maps from the intent into the
 * static photoGalleryList. The inner PhotoGalleryItemAdapter reads that list for its page count
 * and page contents, so the list must be set before the adapter is attached. Each page inflates
 * its own view and loads its image without binding it to a view, then sets the bitmap and
 * refreshes pinch-zoom when the load ends. The close button picks its icon from the item theme and
 * finishes the activity.
 */
package gr.solvevia.plusradio.Galleries;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryItemActivity extends AppCompatActivity {

  static String TAG = "App";
  /**
   * Set in onCreate from the intent before the adapter is attached; getCount and instantiateItem
   * read it.
   */
  static ArrayList<HashMap<String, String>> photoGalleryList;

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photo_gallery_item);

    RelativeLayout layoutHeader = (RelativeLayout) findViewById(R.id.main_lnr);
    layoutHeader.setBackgroundColor(Color.parseColor(AppService.itembackgroundstrict));

    Intent intent = getIntent();
    String position = intent.getStringExtra("position");
    // The extra is cast back to the list type the grid fragment put in.
    photoGalleryList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("list");

    ViewPager viewPager = (ViewPager) findViewById(R.id.pagerPhotoGallery);
    viewPager.setAdapter(new PhotoGalleryItemAdapter(App.getContext()));

    // The transformer gets the id of the image view inside each page layout and shifts that view
    // while pages scroll, giving a parallax effect.
    viewPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.image));

    // Must come after setAdapter, since the pager can only move to a page its adapter reports.
    viewPager.setCurrentItem(Integer.parseInt(position));

    ImageView closeBtn = (ImageView) findViewById(R.id.closeBtn);

    String theme = AppService.mobileitemtheme;
    // A light theme gets the dark icon; any other value, including null, gets the default icon.
    if (theme != null && theme.equals("light")){
      closeBtn.setImageResource(R.drawable.ic_menu_dark);
    }
    else {
      closeBtn.setImageResource(R.drawable.ic_menu);
    }

    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        finish();
      }
    });
  }

  class PhotoGalleryItemAdapter extends PagerAdapter {

    LayoutInflater mLayoutInflater;
    private DisplayImageOptions options;

    PhotoGalleryItemAdapter(Context context) {

      mLayoutInflater = LayoutInflater.from(context);
      // Only disk caching is on, so a page built again reads its photo from disk rather than
      // memory; the image is reset before each load.
      options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(android.R.color.transparent)
        .showImageOnFail(android.R.color.transparent)
        .showImageOnLoading(android.R.color.transparent)
        .resetViewBeforeLoading(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

      // Removes the page view that instantiateItem returned as the page key.
      container.removeView((View) object);
    }

    @Override
    public int getCount() {

      return photoGalleryList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

      // Inflated without attaching; addView below attaches it to the pager.
      View itemView = mLayoutInflater.inflate(R.layout.photo_gallery_row, container, false);

      final ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
      // Each page keeps its own attacher, so a completed load updates the zoom of its own page.
      final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
      final ProgressBar spinner = (ProgressBar) itemView.findViewById(R.id.loading);
      TextView title = (TextView) itemView.findViewById(R.id.title);
      title.setTextColor(Color.WHITE);
      title.setTypeface(App.font_light);
      title.setTextSize(20);
      title.setText(photoGalleryList.get(position).get("title"));

      // loadImage does not bind to imageView, so the bitmap is set by hand in onLoadingComplete.
      // On failure the spinner is only hidden and the image stays empty.
      ImageLoader.getInstance().loadImage(photoGalleryList.get(position).get("url_image"), options, new SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
          spinner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
          spinner.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          spinner.setVisibility(View.GONE);
          imageView.setImageBitmap(loadedImage);

          attacher.update();
        }
      });

      // The view itself is returned and serves as the page key that isViewFromObject compares.
      container.addView(itemView, 0);

      return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

      // Matches because instantiateItem returns the page view itself as its key.
      return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {

      // Returning null keeps no adapter state across pager save and restore, and restoreState
      // likewise does nothing.
      return null;
    }
  }
}
