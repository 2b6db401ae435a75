/*
 * Shows the language picker. It reads theme colours and images from ThemeStyleDM, stores the list
 * colours in AppService and lists the languages passed in the launching Intent. Tapping a language
 * stores its code in AppService and in the prefs3ds preferences, then starts MenuActivity with the
 * three fcm extras it received and finishes this screen. The theme must be read before the adapter
 * is set, because LanguagesAdapter parses AppService.listbackground and listtitle as it builds
 * rows.
 */
package gr.solvevia.plusradio.Languages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.db.ThemeStyleDM;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguagesActivity extends AppCompatActivity {
    static String TAG = "App";
    /**
     * Static, so the list outlives the activity instance, but every onCreate replaces it from the
     * "languages" extra. Each map is read for its "code" key here and for its "title" key in
     * LanguagesAdapter.
     */
    static ArrayList<HashMap<String, String>> languages;
    String  logobackground, background, logo;

    /**
     * These start empty but are overwritten by getStringExtra, which gives null when the Intent
     * lacks the extra. The values are forwarded unchanged to MenuActivity.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        languages = (ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra("languages");

        if (getIntent() != null) {
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        ThemeStyleDM mDbHelper;
        Cursor cursor;
        mDbHelper = new ThemeStyleDM(this);
        mDbHelper.open();

        // The theme colours and images are set only when getInfo returns a row.
        cursor = mDbHelper.getInfo();
        if(cursor!=null && cursor.getCount()>0){

            // These two statics are also used by RelatedAdapter and LanguagesAdapter. They are
            // overwritten only when a theme row exists; otherwise AppService keeps whatever it
            // already held.
            AppService.listbackground = cursor.getString(cursor.getColumnIndex("listbackground"));
            AppService.listtitle = cursor.getString(cursor.getColumnIndex("listtitle"));
            logobackground = cursor.getString(cursor.getColumnIndex("logobackground"));
            background = cursor.getString(cursor.getColumnIndex("backgroundimage"));
            logo = cursor.getString(cursor.getColumnIndex("logo"));

            // Paths from the table are relative and get the app domain in front. Null or empty
            // paths stay as they are, and the image options then show a transparent placeholder.
            if(background!=null && background.length()>0) {
                background = AppService.getAppDomain() + background;
            }

            if(logo!=null && logo.length()>0) {
                logo = AppService.getAppDomain() + logo;
            }
        }
        if(cursor!=null) {
            cursor.close();
        }

        // The helper is closed only after the cursor is closed and every needed column has been
        // copied into a field.
        mDbHelper.close();

        ImageView bg = (ImageView) findViewById(R.id.bg);
        final ImageView logo_img = (ImageView) findViewById(R.id.logo);
        // If the theme table had no row, logobackground stays null and the logo keeps its background.
        if(logobackground!=null) {
            logo_img.setBackgroundColor(Color.parseColor(logobackground));
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        // Unlike RelatedAdapter, these images are cached in memory and on disk, and the loading,
        // empty and failed states all show transparent.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        imageLoader.displayImage(background, bg, options);

        // On phones the logo is shown directly. On tablets (the isTablet resource) the bitmap is
        // loaded first so the view's height can be set before the image appears.
        if(!App.getContext().getResources().getBoolean(R.bool.isTablet)) {
            imageLoader.displayImage(logo, logo_img, options);
        }
        else{
            imageLoader.loadImage( logo, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    // The global-layout listener removes itself, so the height and bitmap are
                    // applied once, on the next layout pass.
                    logo_img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            logo_img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            float dp = 320f;
                            // 320dp is converted using the display density, so the height is 640
                            // pixels at a density factor of 2.0.
                            float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getContext().getResources().getDisplayMetrics());
                            ViewGroup.LayoutParams params = logo_img.getLayoutParams();
                            params.height = (int)fpixels;
                            logo_img.setLayoutParams(params);
                            logo_img.setImageBitmap(loadedImage);
                        }

                    });
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // If the tablet logo fails to load, the view is set to GONE so it takes no
                    // space.
                    logo_img.setVisibility(View.GONE);
                }
            });
        }

        ListView listView=(ListView)findViewById(R.id.listView);
        listView.setAdapter(new LanguagesAdapter(App.getContext(), R.layout.languages_row, languages));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The code is stored both in AppService for this session and in prefs3ds under
                // "language". apply saves the preference asynchronously.
                AppService.setLanguageSelection(languages.get(position).get("code"));
                SharedPreferences settings = getSharedPreferences("prefs3ds", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("language", languages.get(position).get("code"));
                editor.apply();

                Intent intent=new Intent(LanguagesActivity.this,MenuActivity.class);
                intent.putExtra("fcm_id", fcm_id);
                intent.putExtra("fcm_application_id",fcm_application_id);
                intent.putExtra("fcm_click_action",fcm_click_action);
                startActivity(intent);

                // finish removes the picker, so pressing Back in MenuActivity does not return to
                // it.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        return;
    }
}
