/*
 * Renders program or producer rows with a title, short description, optional time range and
 * circular image. The constructor fixes the row layout, the mode flag and the image options.
 * getView inflates and styles a row once, caches its views in a ViewHolder, and refills text and
 * image on every call. Images load asynchronously through Universal Image Loader's shared
 * instance. When loading fails, or is cancelled while the row still shows that item, a placeholder
 * drawable is loaded instead.
 */
package gr.solvevia.plusradio.Stations.Program;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.widgets.CircleImageDisplayer;

import java.util.ArrayList;

public class ProgramFragmentItemAdapter extends ArrayAdapter<ProgramItem> {

    private Activity activity;
    /**
     * When true the row's time field is neither styled nor filled, since producers have no
     * broadcast time.
     */
    private boolean isProducers;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    private Context context;
    private int layoutResourceId;
    /**
     * Points at the caller's list, the same one handed to the superclass, so getCount and data.get
     * read the same items.
     */
    private ArrayList<ProgramItem> data = new ArrayList<ProgramItem>();

    public ProgramFragmentItemAdapter(Activity activity, Context context, int layoutResourceId, ArrayList<ProgramItem> data, boolean isProducers) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.activity = activity;
        this.data = data;
        this.isProducers = isProducers;

        // The loader is shared process-wide; init runs on each construction, and the library keeps
        // the configuration from the first call.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Transparent images for loading, failure and an empty path keep a row from showing a
        // previous item's picture, and resetViewBeforeLoading clears a recycled view before each
        // load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .displayer(new CircleImageDisplayer(2f, Color.WHITE))
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // Fonts, colours and sizes are applied only when a row is first inflated; recycled rows
        // keep them, so later calls only set content.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            holder = new ViewHolder();
            holder.time = (TextView) row.findViewById(R.id.time);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.description = (TextView) row.findViewById(R.id.description);
            holder.image = (ImageView) row.findViewById(R.id.image);

            // On tablets the image is forced to a 200 dp square, converted to pixels for the
            // screen density, e.g. 400 px at density 2.0.
            if (App.getContext().getResources().getBoolean(R.bool.isTablet)) {
                float dimensionDp = 200;
                float dimensionPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionDp,App.getContext().getResources().getDisplayMetrics());
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) dimensionPx, (int) dimensionPx);
                parms.gravity = Gravity.CENTER;
                holder.image.setLayoutParams(parms);
            }


            holder.title.setTextSize(22);
            holder.title.setTypeface(App.font_bold);
            holder.title.setTextColor(Color.parseColor(AppService.listtitle));

            holder.description.setTextSize(20);
            holder.description.setTypeface(App.font_light);
            holder.description.setTextColor(Color.parseColor(AppService.listtitle));

            if(!isProducers) {
                holder.time.setTextSize(20);
                holder.time.setTypeface(App.font_light);
                holder.time.setTextColor(Color.parseColor(AppService.listtitle));
            }



            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The position comes from the ListView and stays below getCount, which is the size of this
        // same list.
        ProgramItem item = data.get(position);

        if(!isProducers) {
            String timestart = AppService.convertProgramTime(item.getTimestart(), item.getTimeend());
            holder.time.setText(timestart);
        }

        // An empty string is set explicitly so a recycled row does not keep the previous item's
        // title.
        if(item.getTitle()!=null && item.getTitle().length()>0) {
            holder.title.setText(item.getTitle());
        }else {
            holder.title.setText("");
        }

        // The row shows the short description, while the click handlers send the full description
        // to the detail screen.
        if(item.getShortDescription()!=null && item.getShortDescription().length()>0) {
            holder.description.setText(item.getShortDescription());
        }else {
            holder.description.setText("");
        }



        // Saved as a final local so the listener can reload into the same view after a failure, or
        // after a cancel while the view still shows this item.
        final ImageView img = holder.image;
        String imagepath = item.getImage();
        // Only non-empty paths are prefixed with the app domain; a null or empty path goes to the
        // loader as is and gets the transparent empty-URI image.
        if(imagepath!=null&&imagepath.length()>0){
            imagepath = AppService.getAppDomain() + item.getImage();
        }
        // The view keeps the path of the item it now shows, for the listener below.
        holder.image.setTag(imagepath);

        // The listener runs asynchronously after getView has returned, possibly after this row has
        // been reused for another position.
        imageLoader.displayImage(imagepath, holder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load falls back to the program placeholder, shown with the same options.
                imageLoader.displayImage("drawable://" + R.drawable.program_placeholder, img, options);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A load cancelled because the row was reused for another item leaves that item's
                // image in the view.
                if (imageUri.equals(img.getTag())) {
                    imageLoader.displayImage("drawable://" + R.drawable.program_placeholder, img, options);
                }
            }
        });

        return row;
    }

    /**
     * Holds the row's views so findViewById runs only at inflation; time is looked up in both
     * modes but used only for schedule rows.
     */
    static class ViewHolder {
        TextView time;
        TextView title;
        TextView description;
        ImageView image;
    }
}
