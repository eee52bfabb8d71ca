/*
 * Runs a chat screen where the user talks with an animated character whose replies come from a
 * shared list of four responders, each of which learns from bundled text assets and web feeds.
 * Typed text goes through AddMessage, which picks a reply, and addBotMessage, which reads an
 * emotion from the reply, drives the character's motion and a stamp, adds the message to the list,
 * speaks it and can post it to a shared Firebase node. A timer and a Firebase listener also inject
 * messages, and both stay quiet for ten seconds after the bot last spoke (mLastTalkTime). onCreate
 * must run in its order: theme before layout, responders before study, and the Room database
 * before createEmotionDB.
 */
package com.jallevio.garakuta.pampered;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jallevio.garakuta.pampered.ai.AnalyzeEmotion;
import com.jallevio.garakuta.pampered.ai.BaseResponder;
import com.jallevio.garakuta.pampered.ai.ResponderDictionary;
import com.jallevio.garakuta.pampered.ai.ResponderMarkov;
import com.jallevio.garakuta.pampered.ai.ResponderRandom;
import com.jallevio.garakuta.pampered.ai.ResponderTemplate;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataEmotionCategory;
import com.jallevio.garakuta.pampered.ai.data.DataEmotionWord;
import com.jallevio.garakuta.pampered.ai.data.EmotionCategoryDAO;
import com.jallevio.garakuta.pampered.ai.data.EmotionWordDAO;
import com.jallevio.garakuta.theme.MaterialTheme;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.live2d.sample.LAppLive2DManager;
import jp.live2d.sample.LAppView;
import jp.live2d.utils.android.FileManager;
import jp.live2d.utils.android.SoundManager;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = "MainActivity";
    private final static String KEY_ARG_CURRENT_THEME = "KEY_ARG_CURRENT_THEME";
    private final static String KEY_ARG_SAVE_MESSAGE   = "KEY_ARG_SAVE_MESSAGE";
    /**
     * Set by the constructor so the static exit() can finish the activity; it holds the most
     * recently constructed activity.
     */
    private static Activity instance;

    private LAppLive2DManager live2DMgr;

    /**
     * Static and shared across recreations, which is why onCreate clears it before refilling it
     * with the four responders; it is a copy-on-write list so the study thread can iterate it
     * while the UI thread reads it.
     */
    public static List<BaseResponder> mResponder = new CopyOnWriteArrayList<>();

    /**
     * Built once per class load and shared by every responder and by the emotion analysis, so each
     * one splits Japanese text into the same tokens.
     */
    private static final Tokenizer mTokenizer = new Tokenizer.Builder().mode(TokenizerBase.Mode.NORMAL).build();
    private MaterialTheme mCurrentTheme;

    private AppCompatEditText mEditText;
    private RecyclerView mListMessage;
    private AdapterMessage mAdapter;
    /**
     * Message history that survives rotation through onSaveInstanceState; AddMessage and
     * botTmerTask take the last entry's text as the prompt when there is no new input.
     */
    private ArrayList<DataMessage> mDB = new ArrayList<>();

    /**
     * Last reply shown, compared in AddMessage so the same reply is not shown twice in a row.
     */
    String mLastBotMessage = "";
    private final Random mRandom = new Random(System.currentTimeMillis());

    /**
     * The Live2D manager is created here rather than in onCreate because setupGUI, called from
     * onCreate, already needs it to build the view.
     */
    public MainActivity() {
        super();
        instance = this;
        SoundManager.init(this);
        live2DMgr=new LAppLive2DManager();
    }

    /**
     * A freshly built Intent has no extras, so getExtras returns null and a new Bundle is made;
     * the theme travels as a Serializable and onCreate reads it back under the same key.
     */
    public static Intent newInstanceIntent(Context context, MaterialTheme theme) {
        Intent i = new Intent(context, MainActivity.class);
        Bundle extras = i.getExtras();

        if (extras == null) {
            extras = new Bundle();
        }

        extras.putSerializable(KEY_ARG_CURRENT_THEME, theme);
        i.putExtras(extras);
        return i;
    }

    /**
     * Releases sounds and finishes whichever activity was constructed last; it assumes one has
     * been constructed.
     */
    public static void exit() {
        SoundManager.release();
        instance.finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        Bundle extra = this.getIntent().getExtras();



        // A theme passed in the Intent wins and is saved as the preference; without one, the saved
        // preference is used, and THEME_BLUE is the final fallback when no saved theme is found.
        if (extra == null) {
            mCurrentTheme = null;
        } else {
            mCurrentTheme = (MaterialTheme)extra.getSerializable(KEY_ARG_CURRENT_THEME);

            if (mCurrentTheme != null) {
                AppPreference.setCurrentTheme(this, mCurrentTheme.getThemeResId());
            }
        }

        if (mCurrentTheme == null) {
            mCurrentTheme = MaterialTheme.Find(AppPreference.getCurrentTheme(this));

            if (mCurrentTheme == null) {
                mCurrentTheme = MaterialTheme.THEME_BLUE;
            }
        }

        // After rotation or process recreation the saved history replaces the empty list before it
        // is handed to the adapter.
        if (saveInstanceState != null) {
            mDB = (ArrayList<DataMessage>) saveInstanceState.getSerializable(KEY_ARG_SAVE_MESSAGE);
        }

        // setTheme and requestWindowFeature must both come before setContentView in setupGUI;
        // called afterwards the theme would not apply and the window feature call would fail.
        setTheme(mCurrentTheme.getThemeResId());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupGUI();

        FileManager.init(this.getApplicationContext());
        mListMessage = findViewById(R.id.list_message);
        mEditText = findViewById(R.id.edit_diary_text);
        mListMessage.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdapterMessage(this);
        mAdapter.setDB(mDB);
        mListMessage.setAdapter(mAdapter);
        findViewById(R.id.button_setting).setOnClickListener(this);

        {
            // 再生成時に応答器が重複しないよう、前回分を破棄する
            mResponder.clear();
            // Order here fixes the indices that AddMessage and botTmerTask pick at random; the
            // Markov, dictionary and random responders are also kept in fields because RSS
            // learning, the dictionary file and the fallback reply each need one specific
            // responder.
            mMarkovResponder = new ResponderMarkov(getApplicationContext(), "markov", mTokenizer);
            mResponder.add(mMarkovResponder);
            mResponder.add(new ResponderTemplate(getApplicationContext(), "template", mTokenizer));
            mDictionaryResponder = new ResponderDictionary(getApplicationContext(), "dictionary", mTokenizer);
            mResponder.add(mDictionaryResponder);
            mRandomResponder = new ResponderRandom(getApplicationContext(), "random", mTokenizer);
            mResponder.add(mRandomResponder);
        }

        // Speaking stays disabled until mTTSOnInitListener reports success and sets mTTSInit.
        mTTS = new TextToSpeech(this, mTTSOnInitListener);
        // Main-thread queries are allowed because createEmotionDB and addBotMessage both query
        // this database on the UI thread.
        mDBResponse = Room.databaseBuilder(this, DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
        createEmotionDB();

        // バージョンが上がった場合は、asset内の学習テキストを読み込み
        runStudy();

        // Anonymous sign-in gives this device a UID, which tags shared messages and lets the
        // listener skip the device's own posts.
        mAuth.signInAnonymously().addOnCompleteListener(mAuhCompleteListner);

        // 妹専用ルームの生データを取得
        mDbSisterPark.addValueEventListener(mDbValueEventListener);

        // Ads are initialised and one banner request is loaded into the layout's AdView each time
        // the activity is created.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.v(TAG, "onKey : keyCode = " + keyCode + ", event =" + event);
                // Hardware Enter (key down only, so one press sends once) sends the text and
                // clears the field; returning true stops the newline from being typed.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    AddMessage(mEditText.getText().toString());
                    mEditText.setText("");
                    return true;
                }

                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                // Soft keyboards often insert a newline instead of sending a key event, so a
                // newline in the text also sends it, unless the text is just the newline alone;
                // the message still contains that newline. Clearing the field calls this method
                // again with empty text, which has no newline, so it does not loop.
                if (str.contains("\n")) {

                    // データ保存
                    if (str.length() >= 2) {
                        AddMessage(mEditText.getText().toString());
                    }

                    // 画面クリア
                    mEditText.setText("");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // 今回のバージョンを保存しておく（アップグレードしてきた場合に再度学習を促すため）
        AppPreference.setLastRunVersion(this, getVersionCode(this));
    }

    /**
     * Inflates the layout, then inserts the Live2D view at index 0 of the frame so it is drawn
     * beneath the other children.
     */
    void setupGUI() {
        setContentView(R.layout.activity_main);

        LAppView view=live2DMgr.createView(this);
        FrameLayout layout=findViewById(R.id.live2DLayout);
        layout.addView(view,0, new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume >>");
        super.onResume();
        live2DMgr.onResume();

        // タイマ開始
        if (mBotTalkTimer == null) {
            // First tick after one second, then every thirty seconds, on the Timer's own thread;
            // botTmerTask must therefore post any UI work back to the main thread.
            mBotTalkTimer = new Timer();
            mBotTalkTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    botTmerTask();
                }
            }, 1000, 30 * 1000);
        }

        // 自分のアイコンをロード
        File file = new File(getFilesDir(), AppPreference.IMAGES_DIRECTORY + "/" + AppPreference.IMAGES_FILE);
        if (file.exists()) {
            // The user's own icon is reloaded on every resume, so a picture changed in settings
            // shows up on return; the bitmap is requested at 120 by 120.
            Bitmap bmp = BitmapUtil.createBitmap(file.getAbsolutePath(), 120, 120);
            if (bmp != null) {
                mAdapter.setChatIcon(bmp);
            }
        }

        Log.v(TAG, "onResume <<");
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause >>");
        live2DMgr.onPause();

        super.onPause();
        // Cuts off any speech in progress so it does not continue while the screen is hidden.
        if (mTTS != null) {
            mTTS.stop();
        }

        // タイマ停止
        if (mBotTalkTimer != null) {
            // Cancelled and nulled so onResume's null check creates a new timer; a cancelled Timer
            // cannot be scheduled again.
            mBotTalkTimer.cancel();
            mBotTalkTimer = null;
        }

        Log.v(TAG, "onPause <<");
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy >>");
        super.onDestroy();
        if (mTTS != null) {
            // Releases the speech engine and detaches the database listener so Firebase no longer
            // calls back into this destroyed activity.
            mTTS.shutdown();
        }
        mDbSisterPark.removeEventListener(mDbValueEventListener);

        Log.v(TAG, "onDestroy <<");
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Stores the history under the key onCreate reads it back from.
        saveInstanceState.putSerializable(KEY_ARG_SAVE_MESSAGE, mDB);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_setting) {
            onClick_buttonSetting();
        }
    }

    private void onClick_buttonSetting() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Empty input adds no user bubble but still asks for a reply, using the last message in the
     * history as the prompt.
     */
    private void AddMessage(String msg) {

        if (msg.equals("") == false) {
            DataMessage data = new DataMessage(DataMessage.Type.self, msg, 0);
            addMessageToList(data, false, false);
        }

        // リプライを取得
        int length = mResponder.size();
        String respose = "";

        if (msg.equals("")) {
            if (mDB != null && mDB.size() > 0) {
                msg = mDB.get(mDB.size() - 1).message;
            }
        }

        // Up to three random picks look for a reply that differs from the previous one. With four
        // responders, if all three picks return the last reply, that same reply is shown and
        // mLastBotMessage is left as it was.
        for (int i = 0; i < 3; i++) {
            int index = mRandom.nextInt(length);
            respose = mResponder.get(index).response(msg);

            // 連続で同じメッセージが来ないようにする
            if (mLastBotMessage.equals(respose) == false) {
                mLastBotMessage = respose;
                break;
            }
        }

        // 「何それ？」が返ってきた場合はランダム応答に差し替える
        if (respose.equals(BaseResponder.DEFALUT_RESPONSE)) {
            // The fixed default reply is swapped for the random responder's reply, so the user
            // gets something other than the stock phrase; this replacement is not checked against
            // the last reply.
            respose = mRandomResponder.response(msg);
        }

        addBotMessage(respose);
    }

    private void addMessageToList(DataMessage data, boolean scroll, boolean isTalk) {
        // Drops the oldest entry before adding once more than thirty are held, so after growing
        // the list stays at 31 entries: at 31 one is removed and one added.
        if (mAdapter.mDB.size() > 30) {
            mAdapter.mDB.remove(0);
            mAdapter.notifyItemRemoved(0);
        }

        mAdapter.mDB.add(data);
        mAdapter.notifyItemInserted(mAdapter.mDB.size() - 1);

        if (scroll) {
            mListMessage.scrollToPosition(mAdapter.mDB.size() - 1);
        }

        // Speaks only when asked to, when the engine has initialised and when the user enabled
        // speech; QUEUE_FLUSH replaces anything still queued.
        if (isTalk && mTTSInit && AppPreference.getUseTTS(this)) {
            if (mTTS.isSpeaking()) {
                mTTS.stop();
            }
            // The utterance id is the activity's hash, the same for every utterance.
            String utteranceId = this.hashCode() + "";
            mTTS.speak(data.message, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * The emotion found in the reply picks both the character's motion and an optional stamp; the
     * reply is then shown, spoken, timestamped and optionally shared.
     */
    private void addBotMessage(String msg) {
        // テキストから感情を推測
        AnalyzeEmotion.Type emotion = AnalyzeEmotion.analyzeString(mTokenizer,  mDBResponse.emotionWordDAO(), msg);
        Log.v(TAG, "addBotMessage emotion = " + emotion);

        // Each emotion maps to a motion group with its own number of variants picked at random,
        // such as 2 for fun and 4 for sadness; any other emotion plays a "normal" motion. Nothing
        // moves until the first model has loaded.
        if(live2DMgr.getModel(0) != null) {
            switch(emotion) {
                case fun:
                    live2DMgr.getModel(0).startMotion("fun",mRandom.nextInt(2),3);
                    break;
                case fear:
                    live2DMgr.getModel(0).startMotion("fear",mRandom.nextInt(2),3);
                    break;
                case anger:
                    live2DMgr.getModel(0).startMotion("anger",mRandom.nextInt(3),3);
                    break;
                case disgust:
                    live2DMgr.getModel(0).startMotion("disgust",mRandom.nextInt(2),3);
                    break;
                case sadness:
                    live2DMgr.getModel(0).startMotion("sadness",mRandom.nextInt(4),3);
                    break;
                case surprise:
                    live2DMgr.getModel(0).startMotion("surprise",mRandom.nextInt(2),3);
                    break;
                default:
                    live2DMgr.getModel(0).startMotion("normal",mRandom.nextInt(2),3);
                    break;
            }
        }

        // スタンプを表示
        DataMessage data = null;
        // A stamp appears half the time: fun picks one of the first four stamps, other listed
        // emotions use a fixed stamp, and any other emotion leaves data null so no stamp is added.
        if ((mRandom.nextInt(2) % 2) == 0) {
            switch(emotion) {
                case fun:
                    data = new DataMessage(DataMessage.Type.bot_stamp, "", STAMP_LIST[mRandom.nextInt(4)]);
                    break;
                case fear:
                    data = new DataMessage(DataMessage.Type.bot_stamp, "", STAMP_LIST[7]);
                    break;
                case anger:
                    data = new DataMessage(DataMessage.Type.bot_stamp, "", STAMP_LIST[8]);
                    break;
                case disgust:
                    data = new DataMessage(DataMessage.Type.bot_stamp, "", STAMP_LIST[5]);
                    break;
                case sadness:
                    data = new DataMessage(DataMessage.Type.bot_stamp, "", STAMP_LIST[6]);
                    break;
                case surprise:
                    data = new DataMessage(DataMessage.Type.bot_stamp, "", STAMP_LIST[4]);
                    break;
            }

            if (data != null) {
                addMessageToList(data, false, false);
            }
        }

        // The text bubble comes after the stamp, scrolls to the end and is spoken.
        data = new DataMessage(DataMessage.Type.bot, msg, 0);
        addMessageToList(data, true, true);

        // Starts the ten-second quiet period checked by botTmerTask and the Firebase listener.
        mLastTalkTime = System.currentTimeMillis();

        // 自分の発言もFirebaseに書き込む
        if (AppPreference.getIsShareTalk(this)) {
            // With sharing enabled and a signed-in user, the bot message is tagged with this
            // device's UID and overwrites the single shared node; each listening device gets it,
            // and its sender skips it by UID.
            FirebaseUser myUser = mAuth.getCurrentUser();
            if (myUser != null) {
                data.mAuthUID = myUser.getUid();
                mDbSisterPark.setValue(data);
            }
        }
    }

    /**
     * Reads a dialogue asset in blocks of three lines: prompt, reply, separator. Every responder
     * learns each prompt and reply pair, and any exception ends the file quietly after logging.
     */
    private void studyDialogueFromAsset(String fileName) {
        Log.v(TAG, "studyDialogueFromAsset >>");
        InputStream is = null;
        String ProbTxt = "";
        BufferedReader bufferReader = null;
        try {
            is = getAssets().open(fileName);
            bufferReader = new BufferedReader(new InputStreamReader(is));
            String bufferString = "";
            int n = 1;
            while ((bufferString = bufferReader.readLine()) != null) {
                switch (n % 3) {
                    case 1:
                        ProbTxt = bufferString;
                        break;
                    case 2:
                        for (BaseResponder responder : mResponder) {
                            responder.study(ProbTxt, bufferString);
                        }
                        break;

                    case 0:
                        ProbTxt = "";
                        break;
                }
                n++;
            }

        } catch (Exception e) {
            Log.e(TAG, "studyDialogueFromAsset : " + e.getMessage());
        } finally {
            try {
                // Closes the stream and then the reader, logging a failure rather than throwing
                // it.
                if (is != null)     is.close();
                if (bufferReader != null)   bufferReader.close();
            } catch (Exception e){
                Log.e(TAG, "studyDialogueFromAsset : " + e.getMessage());
            }
        }

        Log.v(TAG, "studyDialogueFromAsset <<");
    }

    /**
     * Each line of the asset is taught to every responder as both the prompt and the reply.
     */
    private void studyDialogueSingleLine(String fileName) {
        Log.v(TAG, "studyDialogueFromAsset >>");
        InputStream is = null;
        BufferedReader bufferReader = null;
        try {
            is = getAssets().open(fileName);
            bufferReader = new BufferedReader(new InputStreamReader(is));
            String bufferString = "";
            while ((bufferString = bufferReader.readLine()) != null) {
                for (BaseResponder responder : mResponder) {
                    responder.study(bufferString, bufferString);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "studyDialogueFromAsset : " + e.getMessage());
        } finally {
            try {
                if (is != null)     is.close();
                if (bufferReader != null)   bufferReader.close();
            } catch (Exception e){
                Log.e(TAG, "studyDialogueFromAsset : " + e.getMessage());
            }
        }

        Log.v(TAG, "studyDialogueFromAsset <<");
    }

    /**
     * Reads "key,value" lines and teaches only the dictionary responder, trimming spaces around
     * both parts.
     */
    private void studyDialogueDictionary(String fileName) {
        Log.v(TAG, "studyDialogueFromAsset >>");
        InputStream is = null;
        BufferedReader bufferReader = null;
        try {
            is = getAssets().open(fileName);
            bufferReader = new BufferedReader(new InputStreamReader(is));
            String bufferString = "";
            while ((bufferString = bufferReader.readLine()) != null) {
                // Fields after the second are ignored, and because split drops trailing empty
                // strings a line such as "word," gives one field and is skipped.
                String[] temp = bufferString.split(",");
                if (temp.length >= 2) {
                    mDictionaryResponder.study(temp[0].trim(), temp[1].trim());
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "studyDialogueFromAsset : " + e.getMessage());
        } finally {
            try {
                if (is != null)     is.close();
                if (bufferReader != null)   bufferReader.close();
            } catch (Exception e){
                Log.e(TAG, "studyDialogueFromAsset : " + e.getMessage());
            }
        }

        Log.v(TAG, "studyDialogueFromAsset <<");
    }

    // 感情を分析する辞書DBを作成
    private void createEmotionDB() {
        // カテゴリのDBがなければ作成
        EmotionCategoryDAO emotionCategoryDAO = mDBResponse.emotionCategoryDAO();
        int num = emotionCategoryDAO.count();
        InputStream is = null;
        BufferedReader bufferReader = null;
        // Each table is filled from its CSV only when it is empty. An exception stops a file part
        // way and keeps the rows already inserted; since the count is then nonzero, that table is
        // not loaded again on later launches.
        if (num == 0) {
            try {
                is = getAssets().open("emotion/emotion_category.csv");
                bufferReader = new BufferedReader(new InputStreamReader(is));
                String bufferString = "";
                while ((bufferString = bufferReader.readLine()) != null) {
                    String[] temp = bufferString.split(",", 0);
                    DataEmotionCategory cat = new DataEmotionCategory();
                    // Only the second column (the word) and the fourth (an integer category) of
                    // each category row are stored.
                    cat.word = temp[1];
                    cat.category = Integer.parseInt(temp[3]);
                    emotionCategoryDAO.insertAll(cat);
                }

            } catch (Exception e) {
                Log.e(TAG, "createEmotionDB (1): " + e.getMessage());
            } finally {
                try {
                    if (is != null)            is.close();
                    if (bufferReader != null)  bufferReader.close();
                } catch (Exception e) {
                    Log.e(TAG, "createEmotionDB (1): " + e.getMessage());
                }
            }
        }

        // 辞書が無ければ作成
        EmotionWordDAO emotionWordDAO = mDBResponse.emotionWordDAO();
        // Runs after the category table is loaded, because each word's category is found through
        // it.
        if (emotionWordDAO.count() == 0) {
            try {
                is = getAssets().open("emotion/emotion_db.csv");
                bufferReader = new BufferedReader(new InputStreamReader(is));
                String bufferString = "";
                while ((bufferString = bufferReader.readLine()) != null) {
                    String[] temp = bufferString.split(",", 0);
                    DataEmotionWord word = new DataEmotionWord();
                    word.word = temp[0];
                    // The category is looked up by the first character of the word row's second
                    // column, and words whose lookup finds nothing are not stored.
                    DataEmotionCategory cat = emotionCategoryDAO.get(temp[1].substring(0,1));
                    if (cat != null) {
                        word.category = cat.category;
                        emotionWordDAO.insertAll(word);
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "createEmotionDB (2): " + e.getMessage());
            } finally {
                try {
                    if (is != null)             is.close();
                    if (bufferReader != null)   bufferReader.close();
                } catch (Exception e) {
                    Log.e(TAG, "createEmotionDB (2): " + e.getMessage());
                }
            }
        }
    }

    /**
     * Holds the one feed-reading thread so that a feed read still running is not started a second
     * time.
     */
    Thread mThreadRSS = null;
    private void ReadRSS(final String url) {
        Log.v(TAG, "ReadRSS >>");

        // When the previous read is still running, this request is dropped rather than queued.
        if (mThreadRSS != null && mThreadRSS.isAlive()) {
            Log.v(TAG, "ReadRSS << thread is alive");
            return;
        }
        Log.v(TAG, "ReadRSS url = " + url);

        mThreadRSS = new Thread(new Runnable() {
            public void run() {
                try {
                    SyndFeedInput input = new SyndFeedInput();
                    // Network access runs on this background thread because Android forbids it on
                    // the main thread.
                    SyndFeed feed = input.build(new XmlReader(new URL(url)));

                    List<SyndEntry> list = feed.getEntries();
                    // Only entry titles are learned, each as a single line with an empty prompt,
                    // and only by the Markov responder.
                    for (SyndEntry elm : list) {
                        // 文字列を１行だけ渡して学習させる
                        mMarkovResponder.study("", elm.getTitle());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ReadRSS error = " + e.getMessage());
                }


            }
        });
        mThreadRSS.start();

        Log.v(TAG, "ReadRSS <<");
    }

    /**
     * Called by the timer every thirty seconds; it does nothing within ten seconds of the bot's
     * last message.
     */
    private void botTmerTask() {
        // 最後の発言から10秒は空ける
        if ((System.currentTimeMillis() - mLastTalkTime) < (10 * 1000)) {
            return;
        }

        // With four responders nextInt(3) gives 0, 1 or 2, and values below 2 mean the bot speaks,
        // so it talks two times in three and reads a web feed otherwise.
        if (mRandom.nextInt(mResponder.size() - 1) < (mResponder.size() - 2)) {
            String msg = "";
            // The prompt is the last message in the history, or empty when there is none.
            if (mDB != null && mDB.size() > 0) {
                msg = mDB.get(mDB.size() - 1).message;
            }

            int index = mRandom.nextInt(mResponder.size());
            final String respose = mResponder.get(index).response(msg);

            // The reply is built on the timer thread, but showing it touches views, so it is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    addBotMessage(respose);
                    if (mAdapter.mDB.size() > 0) {
                        mListMessage.scrollToPosition(mAdapter.mDB.size() - 1);
                    }
                }
            });

        } else {
            // ウェブのRSSを読み込ませる
            String url = RSS_URL_LIST[mRandom.nextInt(RSS_URL_LIST.length)];
            // Picks one of the listed feeds at random; ReadRSS skips it while an earlier read is
            // running.
            ReadRSS(url);
        }
    }

    /**
     * Teaches the bundled dialogue files on a background thread only when the app's version code
     * is higher than the one last recorded. onCreate records the current version straight after
     * starting this, so the study is not repeated on later launches even if this thread did not
     * finish.
     */
    private void runStudy() {
        if (AppPreference.getLastRunVersion(this) < getVersionCode(this)) {
            final Thread studyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    studyDialogueFromAsset("dialogue/sister-1.txt");
                    studyDialogueFromAsset("dialogue/sister-2.txt");
                    studyDialogueFromAsset("dialogue/sister-3.txt");
                    studyDialogueFromAsset("dialogue/sister-4.txt");
                    studyDialogueSingleLine("dialogue/saying_self.txt");
                    studyDialogueDictionary("dialogue/dictionary.txt");
                }
            });
            studyThread.start();
        }
    }

    /**
     * Returns the installed version code, or 0 if the package lookup fails.
     */
    private static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Non-null only while the activity is resumed.
     */
    Timer mBotTalkTimer;

    /**
     * Nine stamp images indexed by addBotMessage: 0 to 3 for fun, 4 surprise, 5 disgust, 6
     * sadness, 7 fear, 8 anger.
     */
    private final int[]	STAMP_LIST = new int[] {
            R.drawable.stamp_blue_bird,
            R.drawable.stamp_santa_girl,
            R.drawable.stamp_valentain_girl,
            R.drawable.stamp_very_good,
            R.drawable.stamp_flying_penguin,
            R.drawable.stamp_stunding_cat,
            R.drawable.stamp_bird_with_tears,
            R.drawable.stamp_embarrassed,
            R.drawable.stamp_explosion,
    };

    private TextToSpeech mTTS;
    /**
     * Set only by the init listener on success; addMessageToList will not speak until then.
     */
    private boolean mTTSInit = false;
    DBResponce mDBResponse;
    BaseResponder mDictionaryResponder;
    BaseResponder mMarkovResponder;
    BaseResponder mRandomResponder;

    private final TextToSpeech.OnInitListener mTTSOnInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                // 音程を変更
                mTTS.setPitch(1.2f);

                // 速度を変更
                mTTS.setSpeechRate(2.0f);

                // Pitch is raised by a fifth and speech rate is doubled from the normal 1.0 before
                // speaking is enabled.
                mTTSInit = true;
            } else {
                Log.e(TAG, "OnInitListener faile to initialize");
            }
        }
    };

    /**
     * Feeds chosen at random by botTmerTask; each entry title becomes Markov learning text.
     */
    String[] RSS_URL_LIST = new String[] {
            "https://entabe.jp/news/feed.rss",
            "https://news.livedoor.com/topics/rss/gourmet.xml",
            "http://blog.livedoor.jp/robosoku/index.rdf",
            "http://labaq.com/index.rdf",
            "http://www3.nhk.or.jp/rss/news/cat0.xml",
            "http://kosodatech.blog133.fc2.com/?xml",
            "http://blog.livedoor.jp/kekkongo/atom.xml",
            "http://yaraon-blog.com/feed",
    };

    // 妹専用ルーム関連
    long mLastTalkTime = 0;
    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    FirebaseDatabase mFirebaseDB = FirebaseDatabase.getInstance();
    /**
     * Every device reads and writes this one node, so it holds only the latest shared message and
     * each write replaces the previous one.
     */
    DatabaseReference mDbSisterPark = mFirebaseDB.getReference("sister_park");

    /**
     * Only logs the anonymous user once sign-in completes; the UID is later read again from mAuth
     * when it is needed.
     */
    private final OnCompleteListener mAuhCompleteListner = new OnCompleteListener() {
        @Override
        public void onComplete(Task task) {
            Log.v(TAG, "OnCompleteListener >>");

            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null) {
                Log.v(TAG, "OnCompleteListener getDisplayName = " + currentUser.getDisplayName());
                Log.v(TAG, "OnCompleteListener Uid = " + currentUser.getUid());
            }

            Log.v(TAG, "OnCompleteListener <<");
        }
    };

    /**
     * Fires when attached and after each change to the shared node. It ignores updates within ten
     * seconds of the bot speaking and messages carrying this device's UID, and shows and speaks
     * the rest. Nothing is shown while no user is signed in.
     */
    private final ValueEventListener mDbValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.v(TAG, "ValueEventListener::onDataChange >>");

            // 最後の発言から10秒は空ける
            if ((System.currentTimeMillis() - mLastTalkTime) < (10 * 1000)) {
                Log.v(TAG, "ValueEventListener::onDataChange <<");
                return;
            }

            DataMessage msg = dataSnapshot.getValue(DataMessage.class);
            if (msg == null) {
                Log.v(TAG, "ValueEventListener::onDataChange <<");
                return;
            }
            Log.v(TAG, "ValueEventListener::onDataChange message = " + msg.message);

            // 自分の発言の場合は、何も表示しない
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser != null && (currentUser.getUid().equals(msg.mAuthUID) == false)) {
                addMessageToList(msg, true, true);
            }

            Log.v(TAG, "ValueEventListener::onDataChange <<");
        }

        // A cancelled listen is ignored, so shared messages simply stop arriving.
        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

}
