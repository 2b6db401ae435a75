/*
 * Checks that the app starts under Robolectric with its context and bold font set. It also checks
 * that the program placeholder drawable keeps a fixed resource id and that the raw resource under
 * that id decodes as a bitmap.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void appStartsAndTheProgramPlaceholderKeepsItsFixedId() {
        assertNotNull(App.getContext());
        assertNotNull(App.font_bold);
        assertEquals(2131165479, R.drawable.program_placeholder);
        assertNotNull(BitmapFactory.decodeStream(App.getContext().getResources().openRawResource(2131165479)));
    }
}
