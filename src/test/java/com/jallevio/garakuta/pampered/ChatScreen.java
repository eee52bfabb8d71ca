package com.jallevio.garakuta.pampered;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Drives the chat screen in tests: opens it with the built-in learning already done and its
 * self-talk timer stopped (the timer's test runs its task itself), types into it and reads its
 * log.
 */
class ChatScreen {
    static ActivityController<MainActivity> open() {
        // This must come before setup(): a stored last-run version of 1 lets the chat skip the
        // background learning of the dialogue assets.
        AppPreference.setLastRunVersion(RuntimeEnvironment.getApplication(), 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The timer starts during setup(). Left running, its self-talk would add bot messages and
        // upset tests that count log entries.
        controller.get().mBotTalkTimer.cancel();
        return controller;
    }

    /** Types the text into the chat box and presses Enter. */
    static void type(MainActivity activity, String text) {
        EditText edit = activity.findViewById(R.id.edit_diary_text);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The reply is posted to the main looper, so idling here puts it in the log before type
        // returns.
        idle();
    }

    static ArrayList<DataMessage> log(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list_message);
        // This returns the adapter's own list, so later typing changes what callers hold.
        return ((AdapterMessage) list.getAdapter()).mDB;
    }

    static DataMessage last(MainActivity activity) {
        ArrayList<DataMessage> log = log(activity);
        // This throws on an empty log.
        return log.get(log.size() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
