/*
 * Runs the start sequence once and reports what the first menu screen shows. It follows each
 * started intent from MainActivity until a MenuActivity is running. Then it waits for background
 * loads, prints the toolbar and every visible text under the content frame, and draws the whole
 * window into a PNG. The server is stopped in a finally block, so a failure does not leave it
 * running.
 */
package gr.solvevia.plusradio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import appserver.AppServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the server stand-in on stubs/data, then MainActivity and each activity it
 * starts in turn until the menu shows; prints the screen's texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppServer.start(8765, new File("stubs/data"));
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("Started MainActivity");
            // Each activity in the chain starts the next. Class.forName with asSubclass turns the
            // intent's component name into an Activity class to build, and throws
            // ClassCastException if it names anything else.
            while (!(activity instanceof MenuActivity)) {
                Intent next = TestData.started(activity);
                System.out.println("Started " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Idles the main looper and sleeps 25 ms forty times, about one second, so background
            // loads can post their results.
            for (int i = 0; i < 40; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("Title: " + toolbar.getTitle() + " / " + toolbar.getSubtitle());
            printTexts(activity.findViewById(R.id.content_frame));
            View screen = activity.getWindow().getDecorView();
            // With the qualifiers above, 360x640dp at xhdpi, the window spans 720x1280 pixels.
            // NATIVE graphics mode makes the draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Depth-first walk that skips any view that is not VISIBLE, together with all its children. It
     * prints each TextView with some text, including subclasses such as buttons.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
