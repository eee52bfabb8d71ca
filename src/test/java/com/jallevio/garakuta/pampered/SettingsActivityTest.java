/*
 * Robolectric tests of the settings screen: the theme dialog, the licence dialog, the speech and
 * share switches, clearing the learned data, and the image and text pickers. A picker's result is
 * fed back through the shadow's receiveResult. Several tests then open the chat through ChatScreen
 * to check that the stored setting takes effect there.
 */
package com.jallevio.garakuta.pampered;

import static com.jallevio.garakuta.pampered.ChatScreen.idle;
import static com.jallevio.garakuta.pampered.ChatScreen.last;
import static com.jallevio.garakuta.pampered.ChatScreen.log;
import static com.jallevio.garakuta.pampered.ChatScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jallevio.garakuta.pampered.ai.BaseResponder;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.theme.MaterialTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Clicks a row that opens a picker and returns the picker's chooser intent. */
    private static Intent pick(SettingsActivity settings, int row, String type) {
        // The row has to start a chooser that wraps an inner intent with the given MIME type.
        settings.findViewById(row).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(type, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        return chooser;
    }

    private static int primaryColour(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so value.data holds the colour itself.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void choosingAThemeStoresItAndBringsBothScreensBackInIt() {
        SettingsActivity settings = open();
        // Before any choice, the blue theme's name is shown.
        assertEquals(settings.getString(R.string.theme_blue), ((TextView) settings.findViewById(R.id.textview_theme)).getText().toString());
        settings.findViewById(R.id.preference_theme).performClick();
        idle();
        ListView themes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(MaterialTheme.values().length, themes.getCount());
        // Position 0 is checked, the ordinal of THEME_BLUE.
        assertEquals(0, themes.getCheckedItemPosition());
        // Position 2 is THEME_GREEN in enum order.
        themes.performItemClick(themes.getAdapter().getView(2, null, themes), 2, 2);
        idle();
        assertEquals(R.style.AppTheme_Green, AppPreference.getCurrentTheme(settings));

        int green = ContextCompat.getColor(settings, R.color.material_green_700);
        // The test does not rely on the order of the two started intents, so they are swapped when
        // the settings intent comes first.
        Intent mainIntent = shadowOf(settings).getNextStartedActivity();
        Intent settingsIntent = shadowOf(settings).getNextStartedActivity();
        if (mainIntent.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            Intent swap = mainIntent;
            mainIntent = settingsIntent;
            settingsIntent = swap;
        }
        // Setting the last-run version lets the new chat skip the first-start learning.
        AppPreference.setLastRunVersion(settings, 1);
        ActivityController<MainActivity> chat = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        chat.get().mBotTalkTimer.cancel();
        // Both new screens have to resolve the green primary colour.
        assertEquals(green, primaryColour(chat.get()));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        assertEquals(green, primaryColour(again));
        assertEquals(again.getString(R.string.theme_green), ((TextView) again.findViewById(R.id.textview_theme)).getText().toString());
    }

    @Test
    public void theLicenceRowShowsTheLicences() {
        open().findViewById(R.id.information_license).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSwitchesAreStoredAndTheChatFollowsThem() {
        SettingsActivity settings = open();
        SwitchCompat speech = settings.findViewById(R.id.switch_is_gpslog);
        SwitchCompat share = settings.findViewById(R.id.switch_is_share_talk);
        // By default, speech is off and sharing is on.
        assertFalse(speech.isChecked());
        assertTrue(share.isChecked());
        speech.performClick();
        share.performClick();
        assertTrue(AppPreference.getUseTTS(settings));
        assertFalse(AppPreference.getIsShareTalk(settings));

        // The chat is opened after the clicks, so it reads the stored values.
        MainActivity chat = ChatScreen.open().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        final ArrayList<DataSnapshot> room = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("sister_park").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                room.add(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling delivers the snapshots that are already pending, and written counts them so that
        // only a new write changes the size.
        idle();
        int written = room.size();
        type(chat, "こんにちは");
        assertEquals(last(chat).message, shadowOf(tts).getLastSpokenText());
        // With sharing off, the reply is spoken but nothing new is written to the room.
        assertEquals(written, room.size());
    }

    @Test
    public void initialisingAsksFirstThenEmptiesTheLearnedTables() {
        MainActivity chat = ChatScreen.open().get();
        // Every responder learns the same pair, so that each learned table has rows to clear.
        for (BaseResponder responder : MainActivity.mResponder) {
            responder.study("猫が好き", "猫はかわいいね");
        }
        DBResponce db = chat.mDBResponse;
        SettingsActivity settings = open();

        settings.findViewById(R.id.preference_init_db).performClick();
        idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the learned rows in place.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(db.responceDao().count() > 0);

        settings.findViewById(R.id.preference_init_db).performClick();
        idle();
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(question.findViewById(android.R.id.message));
        assertEquals(settings.getString(R.string.label_init_data_question),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Clearing empties the response, Markov, template and keyword tables, while the 6 emotion
        // categories stay.
        assertEquals(0, db.responceDao().count());
        assertEquals(0, db.markovDAO().count());
        assertTrue(db.templateDAO().loadByItemCount(1).isEmpty());
        assertTrue(db.keywordDao().loadByKeyword("猫").isEmpty());
        assertEquals(6, db.emotionCategoryDAO().count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageBecomesTheChatIcon() throws Exception {
        SettingsActivity settings = open();
        File icon = new File(settings.getFilesDir(), "images/chat_icon");
        File png = new File(settings.getCacheDir(), "icon.png");
        // A 60 by 60 red bitmap is saved as a PNG so that size and colour can be checked after the
        // copy.
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent chooser = pick(settings, R.id.preference_chat_icon, "image/*");
        // A cancelled pick writes no icon file.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(icon.exists());
        chooser = pick(settings, R.id.preference_chat_icon, "image/*");
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The same length shows that the picked file was copied into images/chat_icon.
        assertEquals(png.length(), icon.length());

        MainActivity chat = ChatScreen.open().get();
        type(chat, "見て");
        RecyclerView list = chat.findViewById(R.id.list_message);
        AdapterMessage adapter = (AdapterMessage) list.getAdapter();
        // Position 0 is the user's own message, whose row shows the chat icon.
        AdapterMessage.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        Bitmap shown = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        // The centre pixel has to be red, so the picked image itself is shown.
        assertEquals(Color.RED, shown.getPixel(30, 30));
    }

    @Test
    public void aPickedTextFileIsLearnedBehindTheProgressOverlay() throws Exception {
        DBResponce db = ChatScreen.open().get().mDBResponse;
        SettingsActivity settings = open();
        View progress = settings.findViewById(R.id.layout_progress);
        // The overlay starts hidden and shows as soon as a text file is picked.
        assertEquals(View.GONE, progress.getVisibility());
        File text = new File(settings.getCacheDir(), "learn.txt");
        try (FileWriter out = new FileWriter(text)) {
            out.write("ハムスターを飼いたい\n明後日は遠足だよ\n");
        }

        Intent chooser = pick(settings, R.id.preference_learning_text, "text/*");
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Polls up to 600 times 50 ms, that is 30 seconds, idling on each pass so that the main
        // thread can hide the overlay when learning ends.
        for (int i = 0; i < 600 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        // Each line of the file becomes a response row, and its words reach the keyword and Markov
        // tables.
        assertNotNull(db.responceDao().get("ハムスターを飼いたい"));
        assertNotNull(db.responceDao().get("明後日は遠足だよ"));
        assertFalse(db.keywordDao().loadByKeyword("ハムスター").isEmpty());
        assertFalse(db.markovDAO().loadByPrefix1("明後日").isEmpty());
    }

    @Test
    public void backAndTheUpArrowCloseSettings() {
        SettingsActivity settings = open();
        // Back is sent straight to onKeyDown.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());

        settings = open();
        Toolbar toolbar = settings.findViewById(R.id.activity_home_toolbar);
        ArrayList<View> up = new ArrayList<>();
        // The up button is found through its content description.
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(settings.isFinishing());
    }
}
