/*
 * Checks where StartActivity sends a launch under Robolectric, before and after the first start.
 * start() builds the activity from a launcher intent. passIntro takes the intro request that
 * StartActivity queued, runs AppIntroActivity until it finishes, and hands the intro's result back
 * to StartActivity by hand. The first-start flag in AppPreference carries over between the two
 * start() calls of one test. That is why the second launch in a test can skip the intro.
 */
package com.jallevio.garakuta.pampered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The first start shows the intro; later starts go straight to the chat. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * setup() runs create, start and resume, so any activity StartActivity starts in those
     * callbacks is already queued when this returns.
     */
    private StartActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /** Runs the intro that StartActivity asked for, leaves it with done or back, and hands its result back. */
    private void passIntro(StartActivity start, boolean done) {
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // the next started activity, such as MainActivity.
        Intent request = shadowOf(start).getNextStartedActivity();
        assertEquals(AppIntroActivity.class.getName(), request.getComponent().getClassName());
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, request).setup().get();

        ArrayList<View> texts = new ArrayList<>();
        // Exactly one view may carry the title text and one the explanation, so the about page
        // appears once.
        intro.getWindow().getDecorView().findViewsWithText(texts, intro.getString(R.string.intro_about_title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
        texts.clear();
        intro.getWindow().getDecorView().findViewsWithText(texts, intro.getString(R.string.intro_about_explain), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
        // The first child of the content frame is the page root; a background other than a
        // ColorDrawable would make the cast throw.
        View page = ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ContextCompat.getColor(intro, R.color.material_blue_800), ((ColorDrawable) page.getBackground()).getColor());

        if (done) {
            intro.getDoneButton().performClick();
        } else {
            intro.onBackPressed();
        }
        assertTrue(intro.isFinishing());
        // Robolectric does not pass results between these activities itself, so the intro's code
        // and data go back to StartActivity with the original request.
        shadowOf(start).receiveResult(request, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
    }

    @Test
    public void firstStartShowsTheIntroThenTheChatAndLaterStartsSkipIt() {
        StartActivity first = start();
        passIntro(first, true);
        // After done, the next queued start is MainActivity, StartActivity finishes, and the
        // first-start flag is cleared.
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertFalse(AppPreference.getIsFiestStart(first));

        // No passIntro here: with the flag already cleared, the launch must go straight to
        // MainActivity.
        StartActivity later = start();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void leavingTheIntroByBackClosesTheAppAndKeepsTheFlag() {
        StartActivity start = start();
        passIntro(start, false);
        // After back, nothing else is started and the flag stays set, so the next launch shows the
        // intro again.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());
        assertTrue(AppPreference.getIsFiestStart(start));
    }
}
