/*
 * Robolectric tests of the chat screen. Most open it through ChatScreen, type input, and then
 * check the message log, the bot replies, the Live2D motion group, the Room tables filled by
 * learning, the timer task, text-to-speech and the shared Firebase room "sister_park". The static
 * responder list is replaced with an echo responder wherever a test needs to know each reply.
 * Private members are reached by reflection, and the room is emptied after every test.
 */
package com.jallevio.garakuta.pampered;

import static com.jallevio.garakuta.pampered.ChatScreen.idle;
import static com.jallevio.garakuta.pampered.ChatScreen.last;
import static com.jallevio.garakuta.pampered.ChatScreen.log;
import static com.jallevio.garakuta.pampered.ChatScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jallevio.garakuta.pampered.ai.BaseResponder;
import com.jallevio.garakuta.pampered.ai.ResponderEcho;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataKeyword;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.live2d.sample.LAppLive2DManager;
import jp.live2d.sample.LAppModel;

/** The chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same room path that the chat reads and writes, so a setValue here arrives at the chat's
     * listener.
     */
    private final DatabaseReference mRoom = FirebaseDatabase.getInstance().getReference("sister_park");

    /** The room outlives a test, so each one leaves it empty. */
    @After
    public void emptyTheRoom() {
        mRoom.setValue(null);
    }

    /** Answers with the input itself, so that a test knows each reply. */
    private static void answerWithEcho(MainActivity chat) {
        // mResponder is static, so the swap changes the responders of the chat that was just
        // opened.
        MainActivity.mResponder.clear();
        MainActivity.mResponder.add(new ResponderEcho(chat, "echo", null));
    }

    private static DataMessage fromAnotherUser(String text) {
        // A bot message carrying a UID that is not this user's, so the chat's own-UID filter lets
        // it through.
        DataMessage message = new DataMessage(DataMessage.Type.bot, text, 0);
        message.mAuthUID = "another-user";
        return message;
    }

    @Test
    public void enterSendsTheMessageAndABotReplyFollows() {
        MainActivity chat = ChatScreen.open().get();
        type(chat, "こんにちは");

        DataMessage mine = log(chat).get(0);
        assertEquals(DataMessage.Type.self, mine.type);
        assertEquals("こんにちは", mine.message);
        assertEquals(DataMessage.Type.bot, last(chat).type);
        assertFalse(last(chat).message.isEmpty());
        // The reply has to be real text, not BaseResponder.DEFALUT_RESPONSE, and sending has to
        // empty the input box.
        assertNotEquals(BaseResponder.DEFALUT_RESPONSE, last(chat).message);
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_diary_text)).getText().toString());
    }

    @Test
    public void whatIsThatIsSwappedAndEmptyOrNewlineInputFollowTheirRules() {
        MainActivity chat = ChatScreen.open().get();
        // The random responder learns "おやすみ" for empty input, and that learned line is what
        // answers DEFALUT_RESPONSE below.
        chat.mRandomResponder.study("", "おやすみ");
        answerWithEcho(chat);

        // This is not echoed back; the learned line comes back instead.
        type(chat, BaseResponder.DEFALUT_RESPONSE);
        assertEquals("おやすみ", last(chat).message);

        // An empty Enter adds no bubble of the user's and answers the last message.
        type(chat, "りんご");
        // The count before the empty Enter, so that exactly one new entry, the bot's, can be
        // checked.
        int size = log(chat).size();
        type(chat, "");
        assertEquals(size + 1, log(chat).size());
        assertEquals(DataMessage.Type.bot, last(chat).type);
        assertEquals("りんご", last(chat).message);

        // A keyboard's newline sends the text; a lone newline only clears the box.
        EditText edit = chat.findViewById(R.id.edit_diary_text);
        // A text that ends in a newline is sent without any key event. The echo keeps the newline,
        // and the user's own bubble sits just before it.
        edit.setText("バナナ\n");
        idle();
        assertEquals(DataMessage.Type.self, log(chat).get(log(chat).size() - 2).type);
        assertEquals("バナナ\n", last(chat).message);
        size = log(chat).size();
        edit.setText("\n");
        idle();
        assertEquals(size, log(chat).size());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void theLogKeepsAtMost31Entries() {
        MainActivity chat = ChatScreen.open().get();
        answerWithEcho(chat);
        // With the echo responder, 20 inputs make 40 entries: mi's own bubble at index 2i and its
        // echo at 2i+1. Keeping 31 drops indexes 0 to 8, so the log starts at index 9, the echo of
        // m4, and ends with the echo of m19.
        for (int i = 0; i < 20; i++) {
            type(chat, "m" + i);
        }
        assertEquals(31, log(chat).size());
        assertEquals("m4", log(chat).get(0).message);
        assertEquals("m19", last(chat).message);
    }

    @Test
    public void aReplyPlaysItsEmotionsMotionAndAboutHalfTheTimeItsStamp() throws Exception {
        MainActivity chat = ChatScreen.open().get();
        answerWithEcho(chat);
        // live2DMgr is private and is read by reflection to reach the model's last motion group.
        Field manager = MainActivity.class.getDeclaredField("live2DMgr");
        manager.setAccessible(true);
        LAppModel model = ((LAppLive2DManager) manager.get(chat)).getModel(0);

        type(chat, "りんご");
        // A plain input plays the "normal" motion group.
        assertEquals("normal", model.getLastMotionGroup());
        int stamps = 0;
        for (int i = 0; i < 40; i++) {
            // The text contains 怖い, which the emotion dictionary puts in category 4, and the test
            // expects the "fear" motion group.
            type(chat, "雷が怖い" + i);
            assertEquals("fear", model.getLastMotionGroup());
            // When a stamp is sent, it lands just before the echoed text, so the entry at size
            // minus 2 is either the stamp or the user's own message.
            DataMessage before = log(chat).get(log(chat).size() - 2);
            if (before.type == DataMessage.Type.bot_stamp) {
                stamps++;
                assertEquals(R.drawable.stamp_embarrassed, before.stamp_resource_id);
            }
        }
        // About half of 40 is expected, with wide bounds so that chance rarely fails the test.
        assertTrue(stamps > 5 && stamps < 35);

        // The stamp's row shows it as an APNG.
        int position = log(chat).size() - 2;
        // Walks back from the latest exchange to the newest stamp row.
        while (log(chat).get(position).type != DataMessage.Type.bot_stamp) {
            position--;
        }
        RecyclerView list = chat.findViewById(R.id.list_message);
        AdapterMessage adapter = (AdapterMessage) list.getAdapter();
        // The row is built and bound by hand, so no RecyclerView layout pass is needed.
        AdapterMessage.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        assertTrue(holder.image_stamp.getDrawable() instanceof APNGDrawable);
        assertEquals(64, holder.image_stamp.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void theFirstLaunchFillsTheEmotionDictionary() {
        DBResponce db = ChatScreen.open().get().mDBResponse;
        // The first launch stores 6 emotion categories.
        assertEquals(6, db.emotionCategoryDAO().count());
        assertEquals(2, db.emotionCategoryDAO().get("嫌").category);
        assertEquals(4, db.emotionWordDAO().get("怖い").category);
    }

    @Test
    public void aNewerVersionLearnsTheDialogueAssetsInTheBackground() throws Exception {
        // Opened without ChatScreen.open, so the last-run version is not preset and the activity
        // itself records 1.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().mBotTalkTimer.cancel();
        DBResponce db = controller.get().mDBResponse;
        assertEquals(1, AppPreference.getLastRunVersion(controller.get()));

        // dictionary.txt's last line is the last thing learned.
        String lastReply = "友達もいいけど、お兄ちゃんが一番だよ";
        // Polls up to 600 times 100 ms, that is 60 seconds, while the learning runs on another
        // thread.
        for (int i = 0; i < 600 && !learned(db, "友達", lastReply); i++) {
            Thread.sleep(100);
        }
        assertTrue(learned(db, "友達", lastReply));
        assertNotNull(db.responceDao().get("うん、いい天気だね！お兄ちゃんとお散歩できたら楽しいな"));
        assertNotNull(db.responceDao().get("明日も晴れるといいな"));
        // The last reply is learned under its keyword but has no response row of its own.
        assertNull(db.responceDao().get(lastReply));
        assertFalse(db.markovDAO().loadByPrefix1("明日").isEmpty());
        assertFalse(db.templateDAO().loadByItemCount(1).isEmpty());
    }

    private static boolean learned(DBResponce db, String keyword, String reply) {
        List<DataKeyword> rows = db.keywordDao().loadByKeyword(keyword);
        // Only the first row for the keyword is checked.
        return !rows.isEmpty() && rows.get(0).replies.contains(reply);
    }

    @Test
    public void theTimerRepliesOrLearnsAFeedAfterTenQuietSeconds() throws Exception {
        MainActivity chat = ChatScreen.open().get();
        File feed = new File(chat.getFilesDir(), "feed.rss");
        try (FileWriter out = new FileWriter(feed)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>t</title>"
                    + "<link>http://localhost/</link><description>d</description>"
                    + "<item><title>ペンギンが空を飛んだ</title></item></channel></rss>");
        }
        // A local file URI stands in for the feed list, so the feed is read without a network.
        chat.RSS_URL_LIST = new String[] {feed.toURI().toString()};
        // The rows the adapter is told of, so that each reply is told once.
        final int[] rows = {0};
        ((RecyclerView) chat.findViewById(R.id.list_message)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                rows[0] -= itemCount;
            }
        });
        Method tick = MainActivity.class.getDeclaredMethod("botTmerTask");
        tick.setAccessible(true);

        // A talk time of now keeps the tick quiet: nothing is added and no feed thread starts.
        chat.mLastTalkTime = System.currentTimeMillis();
        tick.invoke(chat);
        idle();
        assertTrue(log(chat).isEmpty());
        assertNull(chat.mThreadRSS);

        int replies = 0;
        // Each pass sets the talk time to 0 to imitate a long silence. The loop runs until the
        // tick has both replied at least once and started the feed thread, and it has no upper
        // bound.
        while (chat.mThreadRSS == null || replies == 0) {
            chat.mLastTalkTime = 0;
            int size = log(chat).size();
            tick.invoke(chat);
            idle();
            if (log(chat).size() > size) {
                replies++;
                assertEquals(DataMessage.Type.bot, last(chat).type);
                // The adapter is told of each reply exactly once, so the rows it has been told of
                // match the log's size.
                assertEquals(log(chat).size(), rows[0]);
            }
        }
        // Waiting for the feed thread means the item title has been learned into the Markov table
        // before the check.
        chat.mThreadRSS.join();
        assertFalse(chat.mDBResponse.markovDAO().loadByPrefix1("ペンギン").isEmpty());
    }

    @Test
    public void withSpeechOnRepliesAndRoomMessagesAreSpoken() {
        // The first open only stores the preference; the second chat reads it when it starts.
        AppPreference.setUseTTS(ChatScreen.open().get(), true);
        MainActivity chat = ChatScreen.open().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand with SUCCESS so that speech is ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        mRoom.setValue(fromAnotherUser("となりの妹です"));
        idle();
        assertEquals("となりの妹です", shadowOf(tts).getLastSpokenText());
        type(chat, "こんにちは");
        assertEquals(last(chat).message, shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void repliesAreSharedWithThisUsersUidAndOnlyOthersMessagesShow() {
        ActivityController<MainActivity> controller = ChatScreen.open();
        MainActivity chat = controller.get();
        final ArrayList<DataMessage> room = new ArrayList<>();
        mRoom.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                DataMessage message = snapshot.getValue(DataMessage.class);
                if (message != null) {
                    room.add(message);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        type(chat, "こんにちは");
        // The chat's reply has to be the newest value written to the room.
        DataMessage shared = room.get(room.size() - 1);
        assertEquals(last(chat).message, shared.message);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), shared.mAuthUID);

        // Past the quiet window, the own UID still keeps a message out.
        int size = log(chat).size();
        chat.mLastTalkTime = 0;
        mRoom.setValue(shared);
        idle();
        assertEquals(size, log(chat).size());

        mRoom.setValue(fromAnotherUser("となりの妹です"));
        idle();
        assertEquals("となりの妹です", last(chat).message);

        // A closed chat takes no more room messages.
        controller.pause().stop().destroy();
        size = log(chat).size();
        mRoom.setValue(fromAnotherUser("もう一人の妹です"));
        idle();
        assertEquals(size, log(chat).size());
    }

    @Test
    public void theAdBannerIsLoadedIntoAdView() {
        AdView banner = ChatScreen.open().get().findViewById(R.id.adView);
        // A positive minimum height shows that the banner was given a size.
        assertTrue(banner.getMinimumHeight() > 0);
    }

    @Test
    public void theChatLogSurvivesRecreation() {
        ActivityController<MainActivity> controller = ChatScreen.open();
        type(controller.get(), "覚えててね");
        ArrayList<DataMessage> before = log(controller.get());
        controller.recreate();
        // The recreated instance starts a timer of its own, so it is stopped again.
        controller.get().mBotTalkTimer.cancel();

        assertEquals(before.size(), log(controller.get()).size());
        assertEquals("覚えててね", log(controller.get()).get(0).message);
        // The adapter has to show the restored log, not only hold it.
        assertEquals(before.size(), ((RecyclerView) controller.get().findViewById(R.id.list_message)).getAdapter().getItemCount());
    }

    @Test
    public void theSettingsButtonOpensSettings() {
        MainActivity chat = ChatScreen.open().get();
        chat.findViewById(R.id.button_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitFinishesTheChat() {
        MainActivity chat = ChatScreen.open().get();
        // exit is static and finishes the chat that is open.
        MainActivity.exit();
        assertTrue(chat.isFinishing());
    }
}
