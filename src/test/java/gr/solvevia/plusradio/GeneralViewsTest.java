/*
 * Exercises the general-views screens under Robolectric with the data that TestData.loaded()
 * prepares: the calendar fragment, the category list, the item screen and the comment form. Each
 * test drives the UI through MenuActivity or builds an activity directly. It then checks the
 * intents started through the shadow's queue, which each getNextStartedActivity call empties by
 * one. Work posted to the main looper runs only when a test idles it. Results of background
 * requests are awaited by polling, at most 200 rounds of 25 ms.
 */
package gr.solvevia.plusradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.timessquare.CalendarPickerView;

import gr.solvevia.plusradio.Comments.CommentsFormActivity;
import gr.solvevia.plusradio.GeneralViews.GViewsCalendarFragment;
import gr.solvevia.plusradio.GeneralViews.GeneralViewsFragment;
import gr.solvevia.plusradio.GeneralViews.GeneralViewsItem;
import gr.solvevia.plusradio.GeneralViews.GeneralViewsItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GeneralViewsTest {

    /**
     * A JUnit rule field, so each test method gets a fresh TestData on its own instance of this
     * class.
     */
    @Rule
    public final TestData data = TestData.loaded();

    /** Taps a day of the calendar as its cell would. */
    private static void tapDay(MenuActivity menu, int plusDays) throws Exception {
        // The listener is a private field of CalendarPickerView, so it is read by reflection and
        // called directly with the parsed date. The string from TestData.day must match the
        // dd-MM-yyyy pattern or parse throws.
        CalendarPickerView calendar = menu.findViewById(R.id.calendar_view);
        Field listener = CalendarPickerView.class.getDeclaredField("dateListener");
        listener.setAccessible(true);
        ((CalendarPickerView.OnDateSelectedListener) listener.get(calendar))
                .onDateSelected(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(TestData.day(plusDays)));
        // Idling runs whatever the listener posted to the main looper, such as a fragment change
        // or an activity start, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCalendarDayOpensItsOnlyItemOrTheListOfItsItems() throws Exception {
        MenuActivity menu = TestData.menuAt("calendar", "40");
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof GViewsCalendarFragment);

        // Day 0 holds one item, so the tap starts the item screen at once with the item and the
        // tapped date as extras.
        tapDay(menu, 0);
        Intent one = shadowOf(menu).getNextStartedActivity();
        assertEquals("g1", ((GeneralViewsItem) one.getSerializableExtra("list")).getId());
        assertEquals(TestData.day(0), one.getStringExtra("selected_date"));

        // Days 1 and 1200 open nothing. The previous read emptied the queue of started activities,
        // so the null below proves neither tap started one, and the calendar stays in place.
        tapDay(menu, 1);
        tapDay(menu, 1200);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof GViewsCalendarFragment);

        // Day 3 holds two items, so the tap replaces the calendar with a list fragment showing
        // both.
        tapDay(menu, 3);
        assertTrue(MenuActivity.fm.findFragmentById(R.id.content_frame) instanceof GeneralViewsFragment);
        ListView list = MenuActivity.fm.findFragmentById(R.id.content_frame).getView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Another calendar from the side menu, then Back: this calendar shows its own category.
        menu.openEntry("calendar", "41", "Other events", "");
        // Popping the back stack returns to this calendar, whose toolbar subtitle must be its own
        // category's rather than the one the other entry just set.
        MenuActivity.fm.popBackStackImmediate();
        assertEquals("Events", ((Toolbar) menu.findViewById(R.id.toolbar)).getSubtitle());
    }

    @Test
    public void theListEntryShowsTheCategorysItemsAndOpensOne() {
        MenuActivity menu = TestData.menuAt("gviews", "40");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = MenuActivity.fm.findFragmentById(R.id.content_frame).getView().findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        // performItemClick with a null view still reaches the list's item-click listener, here for
        // the third row.
        list.performItemClick(null, 2, 2);
        Intent item = shadowOf(menu).getNextStartedActivity();
        assertEquals("Quiz night", ((GeneralViewsItem) item.getSerializableExtra("list")).getTitle());
        // The category id travels with the item into the item screen.
        assertEquals("40", item.getStringExtra("categoryId"));
    }

    @Test
    public void anItemShowsItsTextAndRelatedEntriesAndOpensTheCommentForm() throws Exception {
        GeneralViewsItemActivity screen = Robolectric.buildActivity(GeneralViewsItemActivity.class, openedFromTheList(0)).setup().get();
        assertEquals("Open day", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The date line joins the day and the time range with two spaces.
        assertEquals(TestData.day(0) + "  10:00 - 12:00", ((TextView) screen.findViewById(R.id.date)).getText().toString());
        RecyclerView related = screen.findViewById(R.id.relatedView);
        assertEquals(1, related.getAdapter().getItemCount());

        // The form is opened for this item as a top-level comment, with parent id "0".
        screen.findViewById(R.id.commentBtn).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentsFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("g1", form.getStringExtra("item_id"));
        assertEquals("0", form.getStringExtra("parent_id"));

        // The second list item has no related entries, so its adapter exists but is empty.
        GeneralViewsItemActivity gig = Robolectric.buildActivity(GeneralViewsItemActivity.class, openedFromTheList(1)).setup().get();
        assertEquals(0, ((RecyclerView) gig.findViewById(R.id.relatedView)).getAdapter().getItemCount());
    }

    /**
     * Builds a fresh menu on the gviews entry on each call, taps the given row and returns the
     * intent that tap started, so the item screen is built from exactly what the list sends.
     */
    private Intent openedFromTheList(int position) {
        MenuActivity menu = TestData.menuAt("gviews", "40");
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) MenuActivity.fm.findFragmentById(R.id.content_frame).getView().findViewById(R.id.listView)).performItemClick(null, position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void aFilledCommentIsStoredWholeByTheServerAndAnEmptyFieldSendsNothing() throws Exception {
        Intent intent = new Intent().putExtra("item_id", "g1").putExtra("parent_id", "0");
        CommentsFormActivity form = Robolectric.buildActivity(CommentsFormActivity.class, intent).setup().get();
        assertEquals("Leave a comment", ((TextView) form.findViewById(R.id.header)).getText().toString());
        ((EditText) form.findViewById(R.id.author)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.email)).setText("ann@plusradio.test");
        // The content field is still empty, so submitting must neither write the server's comments
        // file nor close the form. The fixed 300 ms wait gives a wrongly sent request time to
        // land.
        form.findViewById(R.id.sumbitBtn).performClick();
        File comments = new File(data.folder, "comments.json");
        Thread.sleep(300);
        assertFalse(comments.exists());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.content)).setText("Loud & clear = 100% ευχαριστώ");
        form.findViewById(R.id.sumbitBtn).performClick();
        // Polls for up to about 5 seconds, 200 rounds of 25 ms, until the successful post makes
        // the form finish.
        for (int i = 0; i < 200 && !form.isFinishing(); i++) {
            Thread.sleep(25);
        }
        // The stored line must hold every field in this order, with the ampersand, equals sign,
        // percent sign and Greek text unchanged, so the form's encoding and the server's decoding
        // must round-trip them.
        assertEquals("{\"item_id\":\"g1\",\"parent_id\":\"0\",\"author\":\"Ann Lee\",\"email\":\"ann@plusradio.test\","
                + "\"content\":\"Loud & clear = 100% ευχαριστώ\"}\n", new String(Files.readAllBytes(comments.toPath()), "UTF-8"));

        // With the server gone the form stays open with its text and says so.
        form = Robolectric.buildActivity(CommentsFormActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.author)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.email)).setText("ann@plusradio.test");
        ((EditText) form.findViewById(R.id.content)).setText("Again");
        // With the server stopped, the next submit cannot connect.
        data.stop();
        form.findViewById(R.id.sumbitBtn).performClick();
        // The error appears through work posted back to the main looper, so each polling round
        // also idles it.
        for (int i = 0; i < 200 && !TestData.shows(form.getWindow().getDecorView(), "No connection"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(TestData.shows(form.getWindow().getDecorView(), "No connection"));
        assertFalse(form.isFinishing());
    }
}
