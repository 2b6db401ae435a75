/*
 * Shows HTML passed in as text, not fetched from a URL, below an optional short description, with
 * the toolbar title taken from the arguments. Relative addresses in the HTML resolve against the
 * app domain.
 */
package gr.solvevia.plusradio.WebView;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.R;

/**
 * Shows an HTML content (such as a video gallery's page) under its title and description, its
 * relative links resolved against the app domain.
 */
public class WebViewDataFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreateView.
     */
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    private static final String SHORTDESCRIPTION = "shortdescription";

    public static WebViewDataFragment newInstance(String content, String title, String shortdescription) {
        WebViewDataFragment fragment = new WebViewDataFragment();
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        args.putString(TITLE, title);
        args.putString(SHORTDESCRIPTION, shortdescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_data, container, false);
        view.setBackgroundColor(Color.parseColor(AppService.itembackground));

        MenuActivity.setTitleToolBar(AppService.applicationname, getArguments().getString(TITLE));
        MenuActivity.hideFavoriteIcon(false);

        String shortdescription = getArguments().getString(SHORTDESCRIPTION);
        TextView descView = view.findViewById(R.id.desc);
        // A null or empty description hides the view with GONE, so the page moves up into its
        // space.
        if (shortdescription != null && shortdescription.length() > 0) {
            descView.setTextColor(Color.parseColor(AppService.itemtitle));
            descView.setTypeface(App.font_light);
            descView.setText(shortdescription);
        } else {
            descView.setVisibility(View.GONE);
        }

        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The app domain as base URL makes relative links resolve there, e.g. "/img/a.jpg" becomes
        // the domain followed by that path. The content is read as UTF-8 HTML, with no history
        // URL.
        webView.loadDataWithBaseURL(AppService.getAppDomain(), getArguments().getString(CONTENT), "text/html", "UTF-8", null);
        return view;
    }
}
