/*
 * Decides what opens at app launch. If AppPreference.getIsFiestStart reports false, it opens
 * MainActivity directly and finishes. Otherwise it starts AppIntroActivity for a result. On
 * RESULT_OK from the intro it clears that flag and opens MainActivity. On any other result it only
 * finishes, so the intro shows again on the next launch.
 */
package com.jallevio.garakuta.pampered;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppIntroの表示
 */
public class StartActivity extends AppCompatActivity {
    private final int REQUEST_CODE_INTRO = 0x1111;
    private final String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppPreference.getIsFiestStart(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes this routing activity from the back stack, so Back from
            // MainActivity does not return here.
            finish();
        } else {
            Intent intent = new Intent(this, AppIntroActivity.class);
            startActivityForResult(intent, REQUEST_CODE_INTRO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v(TAG, "onActivityResult >>");
        // Results with other request codes are ignored and leave this activity open.
        if (requestCode == REQUEST_CODE_INTRO) {
            if (resultCode == RESULT_OK) {
                // 2回目以降起動しないように
                AppPreference.setIsFiestStart(this, false);

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        Log.v(TAG, "onActivityResult <<");
    }
}
