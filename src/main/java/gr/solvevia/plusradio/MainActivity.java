/*
 * Runs at launch. On a background thread it refreshes the stored data from the server when a
 * network is available, then routes on the UI thread using whatever data is stored. It sets the
 * language and loads AppService's fields before starting the next screen. It passes any push
 * message extras on to that screen.
 */
package gr.solvevia.plusradio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.solvevia.plusradio.Languages.LanguagesActivity;
import gr.solvevia.plusradio.db.DataManager;
import gr.solvevia.plusradio.widgets.InternetAvailability;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The splash: refreshes the app's data from its server when the network is there, then opens
 * the out-of-service, language, interstitial or menu screen, handing on a push message's extras.
 */
public class MainActivity extends AppCompatActivity {

    static String TAG = "App";

    /**
     * Push message extras; they become null when the launch intent lacks them, since
     * getStringExtra returns null.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getIntent() != null) {
            fcm_id = getIntent().getStringExtra("id");
            fcm_application_id = getIntent().getStringExtra("application_id");
            fcm_click_action = getIntent().getStringExtra("click_action");
        }

        // The network call runs off the main thread. A failed refresh is only printed, and routing
        // then uses data stored by an earlier run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (InternetAvailability.isNetworkAvailable()) {
                    try {
                        AppService.loadAppData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Routing goes back to the UI thread because it touches views and starts
                // activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen();
                    }
                });
            }
        }).start();
    }

    /**
     * Routes by the stored data; with none stored the splash stays and says so.
     */
    void openNextScreen() {
        DataManager dm = new DataManager(this);
        dm.open();
        ArrayList<HashMap<String, String>> application = dm.rows("SELECT * FROM application LIMIT 1");
        ArrayList<HashMap<String, String>> languages = dm.rows("SELECT title, code FROM languages");
        dm.close();
        // With no stored application row, as on a first launch without network, the splash stays
        // open with a message.
        if (application.isEmpty()) {
            ((TextView) findViewById(R.id.status)).setText(R.string.no_data);
            return;
        }

        // A saved language wins. Without one, a single stored language is chosen automatically;
        // with several, the user is asked below.
        String language = getSharedPreferences("prefs3ds", MODE_PRIVATE).getString("language", null);
        if (language == null && languages.size() == 1) {
            language = languages.get(0).get("code");
        }
        AppService.setLanguageSelection(language);
        // The fields must be filled before any next screen reads colours or the menu.
        AppService.getMenu();

        Intent next;
        String interstitial = application.get(0).get("interstitial");
        // Checks run in order: offline beats the language choice, which beats the interstitial,
        // which beats the menu.
        if ("offline".equals(application.get(0).get("status"))) {
            next = new Intent(this, OutOfServiceActivity.class);
            next.putExtra("title", application.get(0).get("offlinetitle"));
            next.putExtra("admob", application.get(0).get("admob"));
        } else if (language == null && languages.size() > 1) {
            next = new Intent(this, LanguagesActivity.class);
            next.putExtra("languages", languages);
        } else if (interstitial != null && interstitial.length() > 0) {
            next = new Intent(this, InterstitialActivity.class);
            next.putExtra("pubid", interstitial);
        } else {
            next = new Intent(this, MenuActivity.class);
        }
        // Every route carries the push extras, so the menu can open the screen the message points
        // to.
        next.putExtra("fcm_id", fcm_id);
        next.putExtra("fcm_application_id", fcm_application_id);
        next.putExtra("fcm_click_action", fcm_click_action);
        startActivity(next);
        // The splash finishes so Back won't return to it.
        finish();
    }
}
