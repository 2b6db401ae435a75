/*
 * Shows one general view passed in as a serialized extra, coloured with the stored theme. It reads
 * the view's related entries from the local database and lists them. Tapping a related entry opens
 * another instance of this same screen, and the comment button opens the comment form for this
 * item.
 */
package gr.solvevia.plusradio.GeneralViews;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.Comments.CommentsFormActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.db.GeneralViewsDM;

import java.util.ArrayList;

/**
 * One general view ("list"): title, date and event times, image, text, its related entries and a
 * way to comment on it.
 */
public class GeneralViewsItemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_views_item);
        // Color.parseColor throws on a null or malformed colour, so the theme must already be
        // loaded by AppService.getMenu.
        findViewById(R.id.main_lnr).setBackgroundColor(Color.parseColor(AppService.itembackground));

        // The "list" extra is required; without it item is null and the first call on it fails.
        final GeneralViewsItem item = (GeneralViewsItem) getIntent().getSerializableExtra("list");
        final String categoryId = getIntent().getStringExtra("categoryId");
        String selectedDate = getIntent().getStringExtra("selected_date");
        int textColor = Color.parseColor(AppService.itemtitle);

        TextView title = findViewById(R.id.title);
        title.setTypeface(App.font_bold);
        title.setTextColor(textColor);
        title.setText(item.getTitle());
        TextView date = findViewById(R.id.date);
        date.setTypeface(App.font_light);
        date.setTextColor(textColor);
        // A non-empty selected date (from a calendar day) replaces the item's own date. With "" or
        // null the item's date is shown, for example "<date>  <start> - <end>".
        date.setText((selectedDate != null && selectedDate.length() > 0 ? selectedDate : item.getDate())
                + "  " + item.getEventStart() + " - " + item.getEventEnd());
        TextView description = findViewById(R.id.description);
        description.setTypeface(App.font_light);
        description.setTextColor(textColor);
        // A null description shows empty text; otherwise the HTML is rendered as styled text.
        description.setText(item.getDescription() == null ? "" : Html.fromHtml(item.getDescription()));

        String image = item.getImage();
        // The loader is initialised here before use, since displayImage needs an initialised
        // ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // Only a non-empty image path gets the domain prefix; a null or empty one is passed as is,
        // and the no_news placeholder is shown for it.
        ImageLoader.getInstance().displayImage(image != null && image.length() > 0 ? AppService.getAppDomain() + image : image,
                (ImageView) findViewById(R.id.image),
                new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_news).showImageOnFail(R.drawable.no_news).build());

        GeneralViewsDM generalViewsDM = new GeneralViewsDM(App.getContext());
        generalViewsDM.open();
        // Related entries are looked up by the item's related value in the selected language.
        final ArrayList<GeneralViewsItem> related = generalViewsDM.getRelated(AppService.getLanguageSelection(), item.getRelated());
        generalViewsDM.close();
        RecyclerView relatedView = findViewById(R.id.relatedView);
        relatedView.setLayoutManager(new LinearLayoutManager(this));
        relatedView.setAdapter(new RelatedAdapter(related, new RelatedItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GeneralViewsItemActivity.this, GeneralViewsItemActivity.class);
                intent.putExtra("list", related.get(position));
                intent.putExtra("categoryId", categoryId);
                // An empty date makes the related entry show its own date, not the date this item
                // was opened with.
                intent.putExtra("selected_date", "");
                startActivity(intent);
            }
        }));

        Button commentBtn = findViewById(R.id.commentBtn);
        commentBtn.setText(AppService.leaveacomment);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeneralViewsItemActivity.this, CommentsFormActivity.class);
                intent.putExtra("item_id", item.getId());
                // Passes the item's id with parent_id "0" to the comment form.
                intent.putExtra("parent_id", "0");
                startActivity(intent);
            }
        });

        ImageView closeBtn = findViewById(R.id.closeBtn);
        // A light item theme gets the dark icon, and any other value gets the default one.
        closeBtn.setImageResource("light".equals(AppService.mobileitemtheme) ? R.drawable.ic_menu_dark : R.drawable.ic_menu);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
