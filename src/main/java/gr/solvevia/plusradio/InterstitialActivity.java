/*
 * Gate that tries to show one full-screen interstitial ad before opening MenuActivity. onCreate
 * reads an ad unit ID and three push-notification extras from the launching intent. Without a
 * network connection or an ad unit ID, it starts MenuActivity at once and finishes. Otherwise
 * requestNewInterstitial loads an ad whose listener either shows it once it loads or, when it
 * fails or is closed, starts MenuActivity and finishes. The three fcm fields carry the extras
 * across these asynchronous callbacks, so every path forwards the same values to MenuActivity.
 */
package gr.solvevia.plusradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.solvevia.plusradio.widgets.InternetAvailability;

public class InterstitialActivity extends AppCompatActivity {

    static String TAG = "App";
    InterstitialAd mInterstitialAd;

    /**
     * These start as empty strings, but become null when the intent lacks the extra, because
     * getStringExtra returns null for a missing key; MenuActivity then receives null.
     */
    String fcm_id = "";
    String fcm_application_id = "";
    String fcm_click_action = "";

    ProgressWheel wheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial);

        wheel = (ProgressWheel) findViewById(R.id.wheel);

        // pubid can become null in the same way, which is why the check below tests for null
        // before testing its length.
        String pubid = "";

        if (getIntent() != null) {
            pubid = getIntent().getStringExtra("pubid");
            fcm_id = getIntent().getStringExtra("fcm_id");
            fcm_application_id = getIntent().getStringExtra("fcm_application_id");
            fcm_click_action = getIntent().getStringExtra("fcm_click_action");
        }

        if (InternetAvailability.isNetworkAvailable() && pubid != null && pubid.length() > 0) {
            mInterstitialAd = new InterstitialAd(InterstitialActivity.this);
            mInterstitialAd.setAdUnitId(pubid);
            requestNewInterstitial();
        } else {
            Intent menu = new Intent(InterstitialActivity.this, MenuActivity.class);
            menu.putExtra("fcm_id",fcm_id);
            menu.putExtra("fcm_application_id",fcm_application_id);
            menu.putExtra("fcm_click_action",fcm_click_action);
            InterstitialActivity.this.startActivity(menu);
            finish();
        }

    }

    /**
     * The empty override swallows the back key, so the user cannot leave while the ad loads or
     * shows; the only exits are the listener callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("D2805371481C719E797F743609BC0432")
                .addTestDevice("137C2FEBA5563BD9F009AB10EC4F8590")
                .build();

        // The ad loads asynchronously, so its callbacks run later on the main thread, after the
        // listener below has been set.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                displayInterstitial();
                // The progress wheel is shown as complete and hidden only after the ad has been
                // shown.
                if (wheel != null) {
                    wheel.setProgress(1f);
                    wheel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdClosed() {
                // Closing the ad and failing to load it lead to the same place: MenuActivity with
                // the stored extras, and this activity finished so that Back does not return to
                // it.
                Intent menu = new Intent(InterstitialActivity.this, MenuActivity.class);
                menu.putExtra("fcm_id",fcm_id);
                menu.putExtra("fcm_application_id",fcm_application_id);
                menu.putExtra("fcm_click_action",fcm_click_action);
                InterstitialActivity.this.startActivity(menu);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Intent menu = new Intent(InterstitialActivity.this, MenuActivity.class);
                menu.putExtra("fcm_id",fcm_id);
                menu.putExtra("fcm_application_id",fcm_application_id);
                menu.putExtra("fcm_click_action",fcm_click_action);
                InterstitialActivity.this.startActivity(menu);
                finish();
            }
        });
    }

    /**
     * The isLoaded check makes this a no-op when no ad is ready.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
