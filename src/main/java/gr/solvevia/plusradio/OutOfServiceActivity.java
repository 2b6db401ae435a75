/*
 * Shows a screen with an optional title, a background image and an optional banner ad. onCreate
 * takes the title and the ad unit ID from the launching intent, and the colors and the background
 * image URL from AppService's static fields. The title is rendered as HTML in AppService list
 * colors with the bold font. The banner ad view is built in code and added to its container only
 * when an ad unit ID is present; otherwise the container is removed from the layout.
 */
package gr.solvevia.plusradio;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class OutOfServiceActivity extends AppCompatActivity {

    static String TAG = "App";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_of_service);

        AppService.getMenu();

        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            String admobId = getIntent().getStringExtra("admob");

            final String listbackground = AppService.listbackground;

            // When the title is null or empty, the title view keeps its layout defaults.
            if(title != null && title.length()>0){
                TextView title_view = (TextView) findViewById(R.id.title);
                title_view.setTypeface(App.font_bold);
                // Color.parseColor throws IllegalArgumentException if either AppService color
                // string is not a valid color.
                title_view.setTextColor(Color.parseColor(AppService.listtitle));
                title_view.setBackgroundColor(Color.parseColor(listbackground));
                title_view.setTextSize(24);
                // Html.fromHtml turns markup in the title into styled text instead of showing the
                // tags literally.
                title_view.setText(Html.fromHtml(title));
            }

            ImageView rel = (ImageView) findViewById(R.id.rel);
            final String background = AppService.background;

            ImageLoader imageLoader = ImageLoader.getInstance();
            // As in MenuAdapter, init on an already configured singleton is ignored, so whichever
            // screen runs first sets the loader configuration.
            imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(android.R.color.transparent)
                    .showImageForEmptyUri(android.R.color.transparent)
                    .resetViewBeforeLoading(false)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();

            // The image loads asynchronously; a failed load or an empty URL leaves the view
            // transparent.
            imageLoader.displayImage(background, rel, options);

            RelativeLayout admob_layout = (RelativeLayout) findViewById(R.id.admob_layout);

            if(admobId != null && admobId.length() > 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdUnitId(admobId);
                // SMART_BANNER spans the screen width, with a height that depends on the screen
                // size.
                mAdView.setAdSize(AdSize.SMART_BANNER);
                // The ad view is added to the container before the request starts, so the ad
                // appears as soon as it loads.
                admob_layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("D2805371481C719E797F743609BC0432")
                        .addTestDevice("137C2FEBA5563BD9F009AB10EC4F8590")
                        .build();
                mAdView.loadAd(adRequest);
            } else {
                // GONE, unlike INVISIBLE, also frees the container's space in the layout.
                admob_layout.setVisibility(View.GONE);
            }
        }
    }
}
