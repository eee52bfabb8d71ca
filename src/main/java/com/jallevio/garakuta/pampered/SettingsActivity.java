/*
 * Settings screen that applies the saved colour theme, lists clickable rows and two switches, and
 * routes every click through one onClick switch on view id. The switches write straight to
 * AppPreference, and the theme and confirmation prompts are shown as dialog fragments. The chat
 * icon and the learning text are picked with the document picker and handled in onActivityResult.
 * A picked text file is read on a worker thread, with each line fed to every responder in
 * MainActivity.mResponder, while a progress overlay stays up until the thread ends.
 */
package com.jallevio.garakuta.pampered;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.Room;

import com.jallevio.garakuta.dialog.DialogQuestion;
import com.jallevio.garakuta.dialog.DialogUtils;
import com.jallevio.garakuta.pampered.ai.BaseResponder;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.theme.MaterialTheme;
import com.jallevio.garakuta.theme.SetThemeDialogFragment;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{
    private final String TAG = "SettingsActivity";

    /**
     * Resolved in onCreate from the stored theme id, then passed to the theme dialog as the
     * current choice.
     */
    private MaterialTheme mCurrentTheme;
    private static final String KEY_ARG_CURRENT_THEME = "KEY_ARG_CURRENT_THEME";
    /**
     * Request codes that let onActivityResult tell an image pick from a text pick.
     */
    private static final int CHOSE_FILE_CODE = 45585;
    private static final int CHOSE_TEXT_CODE = 45586;

    private SwitchCompat m_useTTS;
    private SwitchCompat m_shareSister;

    /**
     * Overlay shown while a text file is being learned; it is only touched on the UI thread.
     */
    private ConstraintLayout mLayoutProgress;

    /**
     * インスタンスを作成します
     * このクラスを使用する際はこのメソッドを呼び出して下さい.
     * @param context
     * @param mCurrentTheme
     * @return
     */
    public static Intent newInstanceIntent (Context context, MaterialTheme mCurrentTheme) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // A freshly built Intent has no extras, so getExtras returns null and a new Bundle is
        // made.
        Bundle args = intent.getExtras();
        if(args == null) args = new Bundle();
        args.putSerializable(KEY_ARG_CURRENT_THEME, mCurrentTheme);
        intent.putExtras(args);
        return intent;
    }

    /**
     * Toggles the overlay between VISIBLE and GONE, and GONE also frees its layout space. It must
     * run on the UI thread, which is why the learning thread posts its call.
     */
    public void showProgress(final boolean isShow) {
        Log.v(TAG, "showProgress >>");
        if(isShow){
            mLayoutProgress.setVisibility(View.VISIBLE);
        }
        else{
            mLayoutProgress.setVisibility(View.GONE);
        }
        Log.v(TAG, "showProgress <<");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored value is a style id; when MaterialTheme.Find gives null for it, blue is used
        // instead.
        mCurrentTheme = MaterialTheme.Find(AppPreference.getCurrentTheme(this));
        if(mCurrentTheme == null) {
            mCurrentTheme = MaterialTheme.THEME_BLUE;
        }
        // setTheme has to come before super.onCreate and setContentView so the inflated views pick
        // up the theme's attributes.
        setTheme(mCurrentTheme.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.activity_home_toolbar);
        toolbar.setTitle(R.string.preference);
        setSupportActionBar(toolbar);
        // Home-as-up shows the back arrow, whose clicks arrive as android.R.id.home in
        // onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // テーマ変更
        LinearLayout preference_theme = findViewById(R.id.preference_theme);
        preference_theme.setClickable(true);
        preference_theme.setOnClickListener(this);

        // ライセンス
        LinearLayout information_license = findViewById(R.id.information_license);
        information_license.setClickable(true);
        information_license.setOnClickListener(this);

        // セッティング
        final LinearLayout preference_chat_icon = findViewById(R.id.preference_chat_icon);
        preference_chat_icon.setClickable(true);
        preference_chat_icon.setOnClickListener(this);

        // セッティング
        final LinearLayout preference_init_db = findViewById(R.id.preference_init_db);
        preference_init_db.setClickable(true);
        preference_init_db.setOnClickListener(this);

        final LinearLayout preference_learning_text = findViewById(R.id.preference_learning_text);
        preference_learning_text.setClickable(true);
        preference_learning_text.setOnClickListener(this);

        // TTS設定
        m_useTTS = findViewById(R.id.switch_is_gpslog);
        m_useTTS.setChecked(AppPreference.getUseTTS(this));
        // A click listener only fires on user taps, so the setChecked above doesn't write the
        // preference back.
        m_useTTS.setOnClickListener(this);

        // 妹と会話共有
        m_shareSister = findViewById(R.id.switch_is_share_talk);
        m_shareSister.setChecked(AppPreference.getIsShareTalk(this));
        m_shareSister.setOnClickListener(this);

        // プログレスバー
        mLayoutProgress = findViewById(R.id.layout_progress);

        final TextView textView = findViewById(R.id.textview_theme);
        // Shows the active theme's name on the theme row.
        textView.setText(this.getResources().getString(mCurrentTheme.getNameResId()));

        // The overlay starts hidden.
        showProgress(false);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow closes the screen.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }





    //戻るＢＴＮを処理する
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        switch (KeyCode) {
            // Back closes the activity directly and consumes the key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each clickable row and switch set up in onCreate maps to one handler; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.preference_theme: {
                onClick_PreferenceTheme();
                break;
            }
            case R.id.information_license: {
                onClick_InfoLicense();
                break;
            }
            case R.id.switch_is_gpslog: {
                onClick_UseTTS();
                break;
            }
            case R.id.switch_is_share_talk: {
                onClick_ShareSister();
                break;
            }
            case R.id.preference_init_db: {
                onClick_InitDB();
                break;
            }
            case R.id.preference_chat_icon: {
                onClick_ChatIcon();
                break;
            }
            case R.id.preference_learning_text: {
                onClick_LearnText();
                break;
            }
        }
    }

    /**
     * テーマ選択
     */
    public void onClick_PreferenceTheme(){
        Log.v(TAG, "onClick_PreferenceTheme >>");
        // This overload tags the fragment with its class name and allows state loss, so
        // DialogUtils skips show when a dialog with that tag is already present, and repeated taps
        // don't stack dialogs.
        final SetThemeDialogFragment themeDialogFragment = SetThemeDialogFragment.newInstance(mCurrentTheme);
        DialogUtils.showDialogFragment(getSupportFragmentManager(), themeDialogFragment);
        Log.v(TAG, "onClick_PreferenceTheme <<");
    }

    /**
     * インストールしたライブラリのライセンスを表示する
     */
    public void onClick_InfoLicense(){
        Log.v(TAG, "onClick_InfoLicense >>");
        // Each library is listed with its Apache 2.0 license and then shown in a LicensesDialog.
        final Notices notices = new Notices();
        notices.addNotice(new Notice("Android-Material-Themes-Demo", "https://github.com/StevenByle/Android-Material-Themes-Demo", "Copyright 2016 Steven Byle", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Androidx", "", "The Android Open Source Project", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("LicensesDialog", "https://github.com/PSDev/LicensesDialog", "Copyright 2013-2017 Philip Schiffer", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android-RateThisApp", "https://github.com/kobakei/Android-RateThisApp", "Copyright 2013-2017 Keisuke Kobayashi", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Rome", "https://github.com/rometools/rome", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("APNG4Android", "https://github.com/penfeizhou/APNG4Android", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("kuromoji\n", "https://github.com/atilika/kuromoji", "", new ApacheSoftwareLicense20()));

        final LicensesDialog dialog = new LicensesDialog.Builder(this)
                .setNotices(notices)
                .build();
        dialog.show();
        Log.v(TAG, "onClick_InfoLicense <<");
    }

    /**
     * TTSスイッチが押された
     */
    private void onClick_UseTTS(){
        // SwitchCompat toggles before calling the click listener, so isChecked already holds the
        // new state.
        AppPreference.setUseTTS(this, m_useTTS.isChecked());
    }

    private void onClick_ShareSister(){
        // Follows the same pattern for the shared-talk switch.
        AppPreference.setIsShareTalk(this, m_shareSister.isChecked());
    }
    /**
     * データベースの初期化
     */
    private void onClick_InitDB(){
        // Only the message is set, so the title stays the empty default.
        DialogQuestion dialogQuestion = new DialogQuestion();
        dialogQuestion.mMessage = getString(R.string.label_init_data_question);
        dialogQuestion.mOkClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // データベースを初期化
                final DBResponce db = Room.databaseBuilder(SettingsActivity.this, DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
                // The database is built with main-thread queries allowed because this listener
                // runs on the UI thread; it is opened for this one wipe and closed right after.
                db.markovDAO().deleteAll();
                db.responceDao().deleteAll();
                db.templateDAO().deleteAll();
                db.keywordDao().deleteAll();
                db.close();
            }
        };
        // Shown with a fixed tag straight through the FragmentManager, without the duplicate check
        // DialogUtils applies.
        dialogQuestion.show(getSupportFragmentManager(), "dialogQuestion");
    }

    public void onClick_ChatIcon(){
        // ACTION_OPEN_DOCUMENT returns a document URI whose read permission can be made
        // persistable, which onActivityResult does.
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*"); // 画像を選択
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_chat_icon_explain)), CHOSE_FILE_CODE);
    }

    public void onClick_LearnText(){
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("text/*"); // テキストを選択
        // The result is handled under CHOSE_TEXT_CODE in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_larning_text_question)), CHOSE_TEXT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, stops here before data is
        // read.
        if(resultCode != RESULT_OK){
            return;
        }

        switch (requestCode){
            case CHOSE_FILE_CODE: {
                // mkdir creates only the images folder; getFilesDir supplies the parent directory.
                File directory = new File(getFilesDir(), AppPreference.IMAGES_DIRECTORY);
                if(!directory.exists()){
                    directory.mkdir();
                }
                // アクセス権限を要求
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The persistable grant taken above keeps read access to the URI across restarts,
                // and the destination /images/chat_icon matches the folder created above.
                UtilCommon.CopyFileToAppDir(this,data.getData(),"/" + AppPreference.IMAGES_DIRECTORY + "/" + AppPreference.IMAGES_FILE);
                break;
            }
            case CHOSE_TEXT_CODE: {
                // Reading the file and training run off the UI thread.
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BufferedReader bufferedReader = null;
                        InputStream stream = null;
                        try {
                            // This is inside the try, so a failure to take the permission or open
                            // the stream skips to closing and still hides the overlay.
                            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            stream = getContentResolver().openInputStream(data.getData());
                            bufferedReader = new BufferedReader(new InputStreamReader(stream));
                            String str;
                            // Each line read is passed, as both arguments of study, to every
                            // responder in the static MainActivity.mResponder.
                            while ((str = bufferedReader.readLine()) != null) {
                                // 自然学習
                                for (BaseResponder res : MainActivity.mResponder) {
                                    // 自己文体で学習
                                    res.study( str, str);
                                    Log.v(TAG,str);
                                }
                            }
                        } catch (Exception e) {
                        } finally {
                            try {
                                if (bufferedReader != null) bufferedReader.close();
                                if (stream != null) stream.close();
                            } catch (Exception e) {
                            }
                        }
                        // Runs after the finally block whether or not reading succeeded; the hide
                        // is posted to the UI thread because showProgress changes views.
                        SettingsActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                SettingsActivity.this.showProgress(false);
                            }
                        });
                    }
                });
                // The overlay goes up before the worker starts and stays until its posted hide
                // runs.
                showProgress(true);
                thread.start();
                break;
            }
            default:
                break;

        }
    }
}
