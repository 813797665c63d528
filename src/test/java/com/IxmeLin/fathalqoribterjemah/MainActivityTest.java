/*
 * Robolectric tests of MainActivity covering four things: the start screen, a tap on a chapter
 * row, the return to the list by Up or Back, and the about menu item. tapChapter clicks a row and
 * drains the main looper so that the committed fragment and its load run. It then reads the
 * document title from the log that the test expects under the tag "MainActivity". assertListShows
 * checks list visibility and the up arrow together.
 */
package com.IxmeLin.fathalqoribterjemah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh activity
     * and an empty back stack.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView chapters = activity.findViewById(R.id.chapters);

    /** Taps a row and returns the document title that the chapter shown logs. */
    private String tapChapter(int index) {
        ShadowLog.clear();
        // The view argument may be null because MainActivity's listener uses only the position.
        chapters.performItemClick(null, index, index);
        // commit() only schedules the transaction, and idling runs it along with anything the
        // fragment posts, so the log is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if nothing was logged. With the prefix removed, "Terjemah Fathal Qorib
        // Vol.1 = 10.FASAL TENTANG SIWAK" becomes "10.FASAL TENTANG SIWAK".
        return ShadowLog.getLogsForTag("MainActivity").get(0).msg.replace("Terjemah Fathal Qorib Vol.1 = ", "");
    }

    /** While a chapter shows, the list is gone and the action bar shows the up arrow. */
    private void assertListShows(boolean shows) {
        assertEquals(shows ? View.VISIBLE : View.GONE, chapters.getVisibility());
        // The up arrow is read from the DISPLAY_HOME_AS_UP bit, which must be clear while the list
        // shows.
        assertEquals(!shows, (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void startShowsTheActionBarOverTheChapterList() {
        assertEquals("Terjemah Fathal Qorib", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertListShows(true);
        // There are 130 rows at positions 0 to 129. The leading numbers in the labels are not
        // positions: row 0 is "02." and row 129 is "136.".
        assertEquals(130, chapters.getCount());
        assertEquals("02.PEMBUKAAN", chapters.getItemAtPosition(0));
        assertEquals("136.FASAL UMMUL WALAD DAN PENUTUP", chapters.getItemAtPosition(129));
    }

    @Test
    public void eachChapterOpensItsOwnFile() {
        assertEquals("10.FASAL TENTANG SIWAK", tapChapter(4));
        assertListShows(false);
        // The title that the fragment sets once the document has loaded.
        assertEquals("Terjemah Fathal Qorib ", activity.getTitle().toString());
        // titles[i] is the title expected when row indices[i] is tapped, so the two arrays must
        // stay the same length and order.
        String[] titles = {"02.PEMBUKAAN", "13.FASAL ISINTAJA'", "22.BAB SHOLAT ", "89.FASAL WALIMAH",
                "118.FASAL HARTA  FAI'", "136.FASAL UMMUL WALAD DAN PENUTUP"};
        int[] indices = {0, 7, 16, 82, 111, 129};
        for (int i = 0; i < indices.length; i++) {
            // MainActivity adds chapters rather than replacing them, so the previous chapter is
            // popped synchronously before the next tap.
            activity.getSupportFragmentManager().popBackStackImmediate();
            assertEquals(titles[i], tapChapter(indices[i]));
        }
    }

    @Test
    public void upAndBackReturnToTheList() {
        tapChapter(4);
        // Up arrives as android.R.id.home, which MainActivity passes to super. The assertion
        // expects the chapter to be popped.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertListShows(true);
        tapChapter(0);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertListShows(true);
    }

    @Test
    public void aboutItemOpensTheAboutScreen() {
        // Robolectric records the started intent instead of launching it, so the test builds
        // aboutActivity from that intent itself.
        shadowOf(activity).clickMenuItem(R.id.about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(aboutActivity.class.getName(), started.getComponent().getClassName());
        aboutActivity about = Robolectric.buildActivity(aboutActivity.class, started).setup().get();
        TextView shown = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Terjemah Fathal Qorib", shown.getText().toString());
    }
}
