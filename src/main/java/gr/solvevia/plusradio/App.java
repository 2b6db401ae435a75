package gr.solvevia.plusradio;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The application: hands out its context and the two faces every screen writes with.
 */
public class App extends Application {

    /**
     * Null until onCreate runs; Android creates the Application before any activity, so screens
     * can read it.
     */
    private static Context context;

    public static Typeface font_bold;
    public static Typeface font_light;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive.
        context = getApplicationContext();
        font_bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        font_light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Context getContext() {
        return context;
    }
}
