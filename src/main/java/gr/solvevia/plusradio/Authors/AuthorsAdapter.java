/*
 * Binds each author row in a RecyclerView: title, short description and photo from the item's map,
 * plus a row of clickable social icons built during each bind. The icon row comes from the item's
 * comma-separated "urls" value. Each id in it is matched against the "online_id" of entries in the
 * shared AppService.urlsList. The matched entry's "image", "weblink", "name" and "openinapp"
 * values set the icon and decide what a tap opens. Colors, fonts and the icon domain are read from
 * AppService and App statics on every bind, so they must be set before the list is shown.
 */
package gr.solvevia.plusradio.Authors;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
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
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.WebView.WebViewActivity;
import gr.solvevia.plusradio.widgets.InternetAvailability;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorsAdapter extends RecyclerView.Adapter<AuthorsAdapter.ViewHolder> {

    private String TAG = "App";
    /**
     * Rows as key/value maps, kept by reference, so binding and getItemCount read the caller's
     * list.
     */
    private ArrayList<HashMap<String, String>> items;

    public AuthorsAdapter(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    // Το ViewHolder που περιέχει τα Views για κάθε row
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private LinearLayout headerLt;
        private ImageView imageView;
        private LinearLayout socialView;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private DisplayImageOptions optionsIcons;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            subtitleView = (TextView) itemView.findViewById(R.id.subtitleView);
            headerLt = (LinearLayout) itemView.findViewById(R.id.headerLt);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            socialView = (LinearLayout) itemView.findViewById(R.id.socialView);

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
            // Author photos show the no_news drawable while loading, when the URL is empty and
            // when loading fails. The view is cleared first so a recycled row does not briefly
            // show another author's photo.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_news) // resource or drawable
                    .showImageForEmptyUri(R.drawable.no_news) // resource or drawable
                    .showImageOnFail(R.drawable.no_news) // resource or drawable
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            // Social icons have no placeholder, so an icon view stays blank until its image
            // arrives, and stays blank if loading fails.
            optionsIcons = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }

    }

    @Override
    public AuthorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_row, parent, false);
        ViewHolder mViewHolder = new ViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HashMap<String, String> item = items.get(position);
        final ArrayList<HashMap<String, String>> urlsList = AppService.urlsList;
        // Color.parseColor throws on strings it cannot parse, so the AppService color values must
        // be in a form such as "#RRGGBB".
        holder.headerLt.setBackgroundColor(Color.parseColor(AppService.listbackground));
        holder.titleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.subtitleView.setTextColor(Color.parseColor(AppService.listtitle));
        holder.titleView.setTypeface(App.font_bold);
        holder.subtitleView.setTypeface(App.font_light);
        holder.titleView.setTextSize(18.0f);
        holder.subtitleView.setTextSize(16.0f);

        holder.titleView.setText(item.get("title"));
        holder.subtitleView.setText(item.get("shortdescription"));

        holder.imageLoader.displayImage(item.get("image"), holder.imageView, holder.options);

        // Holders are recycled, so icons added for a previous row are cleared first. Without this,
        // each bind would append to the old icons.
        holder.socialView.removeAllViews();

        final String socialIcons = item.get("urls");
        // A null or empty "urls" value leaves the icon row empty.
        boolean socialExists = (socialIcons != null) && (socialIcons.length()>0);
        if(socialExists) {
            // Ids are split on commas with no trimming, so "3,7" gives "3" and "7", but "3, 7"
            // gives " 7", which matches no online_id. Icons follow the order of ids in the string.
            // An id with no match adds nothing, and an id matching several entries adds one icon
            // per match.
            String[] socialIconsArray = socialIcons.split(",");
            // Bind data
            for (final String socialIcon : socialIconsArray) {
                for (int i = 0; i < urlsList.size(); i++) {
                    if (urlsList.get(i).get("online_id").equals(socialIcon)) {

                        final ImageView tempImageView = new ImageView(App.getContext());
                        tempImageView.setTag(socialIcon);

                        String listicon = urlsList.get(i).get("image");
                        listicon = AppService.splitIcon(listicon, AppService.mobilelisttheme);
                        // The stored icon path is appended to AppService.getAppDomain() to form
                        // the URL that is loaded.
                        holder.imageLoader.displayImage(AppService.getAppDomain() + listicon, tempImageView, holder.optionsIcons);

                        // 25dp converted to pixels for the current screen, e.g. 50 px at a density
                        // of 2.0. The right margin of 25 set below is in raw pixels, not dp.
                        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,  App.getContext().getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);
                        params.setMargins(0, 0, 25, 0);
                        tempImageView.setLayoutParams(params);
                        // Copy of the loop index for the listener. The entry's link fields are
                        // read from urlsList when the icon is tapped, not when it is bound.
                        final int mIndex = i;
                        tempImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final String weblink = urlsList.get(mIndex).get("weblink");
                                String name = urlsList.get(mIndex).get("name");
                                String openInApp = urlsList.get(mIndex).get("openinapp");
                                // Only the exact value "yes" opens the link inside the app. A null
                                // or any other value takes the external path.
                                if((openInApp != null) && openInApp.equals("yes")){
                                    Intent intent = new Intent(App.getContext(), WebViewActivity.class);
                                    intent.putExtra("url", weblink);
                                    intent.putExtra("name", name);
                                    // The new-task flag lets startActivity run on a context that
                                    // is not an Activity. Both launch paths use App.getContext()
                                    // and set it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    App.getContext().startActivity(intent);
                                }else{
                                    // External links need a network. Without one, the user sees
                                    // the AppService.nointernet message and nothing is launched.
                                    if (InternetAvailability.isNetworkAvailable()) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only links starting with "http" (which also covers
                                                // "https") open in a browser. A null or other
                                                // weblink is ignored without any message.
                                                if((weblink != null) && weblink.startsWith("http")){
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    App.getContext().startActivity(browserIntent);
                                                }
                                            }
                                        }).start();
                                    } else {
                                        MenuActivity.setCrouton(AppService.nointernet, "error");
                                    }
                                }
                            }
                        });

                        holder.socialView.addView(tempImageView);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
