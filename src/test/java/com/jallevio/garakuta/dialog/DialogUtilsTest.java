/*
 * Runs DialogUtils.showDialogFragment against a settings activity's fragment manager in
 * Robolectric. The fragment's class name becomes its tag, and a second dialog of the same class is
 * not added while the first is showing, unless false is passed as the third argument. Clicking
 * DialogQuestion's positive button calls its OK listener and removes the fragment.
 */
package com.jallevio.garakuta.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.jallevio.garakuta.pampered.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DialogUtils.showDialogFragment and DialogQuestion. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    @Test
    public void aDialogIsTaggedByItsClassAndNotShownTwiceUnlessAsked() {
        FragmentManager manager = Robolectric.buildActivity(SettingsActivity.class).setup().get().getSupportFragmentManager();
        // A one-element array lets the anonymous listener record the click from inside a final
        // local.
        final boolean[] yes = {false};
        DialogQuestion question = new DialogQuestion();
        question.mTitle = "題";
        question.mMessage = "消しますか？";
        question.mOkClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yes[0] = true;
            }
        };

        String tag = DialogUtils.showDialogFragment(manager, question);
        // Idling the main looper commits the pending fragment transaction before findFragmentByTag
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogQuestion.class.getName(), tag);
        assertSame(question, manager.findFragmentByTag(tag));

        DialogUtils.showDialogFragment(manager, new DialogQuestion());
        shadowOf(Looper.getMainLooper()).idle();
        // The tag still finds the first dialog, so the second instance was not added.
        assertSame(question, manager.findFragmentByTag(tag));
        DialogQuestion forced = new DialogQuestion();
        // Passing false adds the dialog even though one with the same tag is already showing.
        DialogUtils.showDialogFragment(manager, forced, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isAdded());

        AlertDialog dialog = (AlertDialog) question.getDialog();
        assertEquals("消しますか？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click has to reach the OK listener and also dismiss the dialog, which takes the
        // fragment out of the manager.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes[0]);
        assertFalse(question.isAdded());
    }
}
