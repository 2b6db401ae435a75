/*
 * Loads the "url" extra in a WebView with JavaScript on, with the "name" extra as both the window
 * title and a header styled in the theme colours.
 */
package gr.solvevia.plusradio.WebView;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;

/**
 * Shows the page at the "url" extra inside the app, under its "name".
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String name = getIntent().getStringExtra("name");
        // Sets the activity title as well as the header text view below.
        setTitle(name);
        TextView title = findViewById(R.id.title);
        title.setBackgroundColor(Color.parseColor(AppService.headerbackground));
        title.setTextColor(Color.parseColor(AppService.headertitle));
        title.setTypeface(App.font_bold);
        title.setText(name);

        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
