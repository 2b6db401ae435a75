/*
 * Pages through the articles sent in the "list" extra, starting at the index given in "position".
 * The pager adapter inflates one page per article on demand, filling in the image, title, date
 * line and HTML text. The image loader is initialised before any image is requested, both on the
 * pages and in the social icons. addSocialIcons matches the comma-separated ids in an article's
 * urls against AppService.urlsList. A tap on an icon opens the link in WebViewActivity or the
 * system browser.
 */
package gr.solvevia.plusradio.News;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.WebView.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages through articles ("list") from "position": image, title, date or time span, text and the
 * social links named in its urls.
 */
public class NewsItemActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the adapter is created; getCount and instantiateItem read it.
     */
    ArrayList<NewsItem> items;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_item);
        findViewById(R.id.main_lnr).setBackgroundColor(Color.parseColor(AppService.itembackground));

        // The same ArrayList of NewsItem that the caller put under "list".
        items = (ArrayList<NewsItem>) getIntent().getSerializableExtra("list");
        // Must run before the displayImage calls in the pages and in addSocialIcons.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // A null image, as for a feed item without an enclosure, or a failed load shows the
        // no_news drawable; loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_news)
                .showImageOnFail(R.drawable.no_news)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new NewsPagerAdapter());
        // Called after setAdapter so the position maps to a page; it falls back to 0 when the
        // extra is missing.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));

        ImageView closeBtn = findViewById(R.id.closeBtn);
        // Only the exact theme value "light" selects the dark menu icon.
        closeBtn.setImageResource("light".equals(AppService.mobileitemtheme) ? R.drawable.ic_menu_dark : R.drawable.ic_menu);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Pages are built lazily, and the pager keeps only those near the current one.
     */
    class NewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflated page is both added to the container and returned as its key;
            // isViewFromObject matches on that identity.
            NewsItem item = items.get(position);
            View page = LayoutInflater.from(NewsItemActivity.this).inflate(R.layout.news_item_page, container, false);
            int textColor = Color.parseColor(AppService.itemtitle);
            ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) page.findViewById(R.id.image), options);
            TextView title = page.findViewById(R.id.title);
            title.setTypeface(App.font_bold);
            title.setTextColor(textColor);
            title.setText(item.getTitle());
            TextView date = page.findViewById(R.id.date);
            date.setTypeface(App.font_light);
            date.setTextColor(textColor);
            date.setText(item.getDate());
            TextView description = page.findViewById(R.id.description);
            description.setTypeface(App.font_light);
            description.setTextColor(textColor);
            // The description is rendered as HTML so tags in feed text become formatting; a null
            // description shows as empty text.
            description.setText(item.getDescription() == null ? "" : Html.fromHtml(item.getDescription()));
            // Feed articles carry "" as urls, so no icons are added for them.
            addSocialIcons((LinearLayout) page.findViewById(R.id.socialView), item.getUrls());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops a page once the pager moves it out of range; it is rebuilt by instantiateItem
            // if the user returns.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * An icon for each id of the comma list that AppService.urlsList holds; a tap opens its link
     * in the app or the browser.
     */
    void addSocialIcons(LinearLayout socialView, String urls) {
        if (urls == null || urls.length() == 0) {
            return;
        }
        // Converts 25 dp to pixels, e.g. 50 px at density 2.0. The right margin below stays at 25
        // raw pixels.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        // Ids are compared exactly, so "3, 4" yields " 4" and does not match "4". Each entry with
        // the same online_id adds its own icon.
        for (String id : urls.split(",")) {
            for (final HashMap<String, String> url : AppService.urlsList) {
                if (!id.equals(url.get("online_id"))) {
                    continue;
                }
                ImageView icon = new ImageView(this);
                icon.setTag(id);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixels, pixels);
                params.setMargins(0, 0, 25, 0);
                icon.setLayoutParams(params);
                // Icon address is the app domain plus the theme-specific part that splitIcon picks
                // from the entry's image value.
                ImageLoader.getInstance().displayImage(AppService.getAppDomain() + AppService.splitIcon(url.get("image"), AppService.mobileitemtheme), icon);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String weblink = url.get("weblink");
                        // "yes" always opens in the in-app web view, whatever the scheme.
                        // Otherwise only links starting with "http", https included, go to the
                        // browser, and any other tap does nothing.
                        if ("yes".equals(url.get("openinapp"))) {
                            startActivity(new Intent(NewsItemActivity.this, WebViewActivity.class).putExtra("url", weblink).putExtra("name", url.get("name")));
                        } else if (weblink != null && weblink.startsWith("http")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weblink)));
                        }
                    }
                });
                socialView.addView(icon);
            }
        }
    }
}
