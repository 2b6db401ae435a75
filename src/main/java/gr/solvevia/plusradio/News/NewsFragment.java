/*
 * Lists the articles of one feed, taken from the link, title and date flag that newInstance stores
 * in the arguments. onCreateView starts a plain thread that fetches the link and runs parse over
 * the returned text. It then posts back to the list view's thread. There it either shows the
 * no-internet message or sets an adapter over the parsed items. The items field is replaced only
 * when parsing succeeds. The click handler reads that field at tap time and sends all of it, with
 * the tapped position, to NewsItemActivity.
 */
package gr.solvevia.plusradio.News;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.widgets.JSONRetriever;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The articles of one RSS 2.0 feed, fetched off the main thread; a tap opens NewsItemActivity at
 * that article.
 */
public class NewsFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreateView; both sides must use the same constant or
     * the lookup returns null.
     */
    private static final String LINK = "link";
    private static final String NAME = "name";
    private static final String ENABLEDATETIME = "enabledatetime";
    private static final String SHOWBACK = "showBack";

    /**
     * Assigned on the UI thread just before the adapter is set over the same list, so a row's
     * position is always its index here.
     */
    ArrayList<NewsItem> items = new ArrayList<>();

    /**
     * Arguments go through a Bundle so the framework can rebuild the fragment with them after
     * re-creation.
     */
    public static NewsFragment newInstance(String link, String name, String enabledatetime, boolean showBack) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(LINK, link);
        args.putString(NAME, name);
        args.putString(ENABLEDATETIME, enabledatetime);
        args.putBoolean(SHOWBACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        MenuActivity.setTitleToolBar(AppService.applicationname, getArguments().getString(NAME));
        MenuActivity.hideFavoriteIcon(false);

        // Only the exact string "yes" shows dates; null, "Yes" or any other value hides them.
        final boolean showDate = "yes".equals(getArguments().getString(ENABLEDATETIME));
        final ListView listView = view.findViewById(R.id.listView);
        listView.setBackgroundColor(Color.parseColor(AppService.listbackground));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsItemActivity.class);
                intent.putExtra("position", position);
                // The whole ArrayList goes as a Serializable extra, which NewsItem supports, so
                // the pager can swipe to any article and not just the tapped one.
                intent.putExtra("list", items);
                intent.putExtra("src", "news");
                startActivity(intent);
            }
        });

        final String link = getArguments().getString(LINK);
        // Network reads may not run on the main thread on Android, so the fetch and the parse
        // happen on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the fetch or the parse throws one of the caught exceptions; the
                // posted runnable treats null as failure.
                ArrayList<NewsItem> feed = null;
                try {
                    feed = parse(JSONRetriever.main(link, null));
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
                // feed is assigned twice, so it is not effectively final; this final copy is what
                // the anonymous runnable may capture.
                final ArrayList<NewsItem> result = feed;
                // post runs the runnable on the thread that owns listView, the only thread allowed
                // to touch views.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed fetch or parse lands here; a feed with no items still gets
                        // an adapter and simply shows no rows.
                        if (result == null) {
                            MenuActivity.setCrouton(AppService.nointernet, "error");
                            return;
                        }
                        items = result;
                        listView.setAdapter(new ArrayAdapter<NewsItem>(App.getContext(), R.layout.news_row, result) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Reuses a recycled row when the list offers one, inflating
                                // news_row only for new rows.
                                View row = convertView != null ? convertView
                                        : LayoutInflater.from(getContext()).inflate(R.layout.news_row, parent, false);
                                TextView title = row.findViewById(R.id.title);
                                TextView date = row.findViewById(R.id.date);
                                title.setTypeface(App.font_bold);
                                title.setTextColor(Color.parseColor(AppService.listtitle));
                                title.setText(result.get(position).getTitle());
                                date.setTypeface(App.font_light);
                                date.setTextColor(Color.parseColor(AppService.listtitle));
                                date.setText(result.get(position).getDate());
                                // GONE also frees the date's space, so rows without dates are
                                // shorter.
                                date.setVisibility(showDate ? View.VISIBLE : View.GONE);
                                return row;
                            }
                        });
                    }
                });
            }
        }).start();
        return view;
    }

    /**
     * The items of an RSS 2.0 feed: title, link, description, pubDate, author, category, guid and
     * the enclosure's url as image.
     */
    static ArrayList<NewsItem> parse(String rss) throws XmlPullParserException, IOException {
        // Parses with a pull parser, event by event; item is non-null only between an item's start
        // tag and its end tag.
        ArrayList<NewsItem> items = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(rss));
        String[] item = null;
        String[] tags = {"enclosure", "title", "pubDate", "author", "description", "link", "category", "comments", "guid"};
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Each item start tag gets a fresh set of slots, indexed like tags. Channel-level
            // title or link tags before any item are ignored because item is still null.
            if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                item = new String[tags.length];
            } else if (event == XmlPullParser.START_TAG && item != null) {
                // Matching is by exact tag name; tags not listed give -1 and are skipped.
                int field = Arrays.asList(tags).indexOf(parser.getName());
                // The enclosure carries its image address in the url attribute, not as text.
                if (field == 0) {
                    item[0] = parser.getAttributeValue(null, "url");
                } else if (field > 0) {
                    // nextText reads the element's text and moves to its end tag; for example
                    // <title> Hi </title> gives "Hi". A repeated tag, such as a second category,
                    // overwrites the first.
                    item[field] = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && item != null) {
                // Slots map by position onto the constructor: enclosure url to image, then title,
                // pubDate as date, author, description, link, category, comments and guid. Tags
                // that are absent stay null; the image size is zero and urls is "", so the article
                // shows no social icons.
                items.add(new NewsItem(item[0], item[1], item[2], item[3], item[4], item[5], item[6], item[7], item[8], 0, 0, ""));
                // Cleared so that tags between one item's end and the next item's start are not
                // stored.
                item = null;
            }
        }
        // Empty when the text holds no item elements.
        return items;
    }
}
