/*
 * Reads and writes app settings in the default SharedPreferences: the colour theme,
 * text-to-speech, conversation sharing, the last run version and a first-start flag, plus the
 * folder and file name of the stored chat icon. Each getter returns a fixed default when its key
 * has never been written. Each setter commits with apply, which updates memory at once and writes
 * to disk in the background.
 */
package com.jallevio.garakuta.pampered;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AppPreference {
    /**
     * SettingsActivity joins these into the relative path /images/chat_icon under the app's files
     * directory.
     */
    static final String IMAGES_DIRECTORY = "images";
    static final String IMAGES_FILE = "chat_icon";

    private static final String CURRENT_THEME = "current_theme";
    private static final String IS_USE_TTS = "is_use_tts";
    private static final String LAST_RUN_VERSION = "LAST_RUN_VERSION";
    private static final String IS_FIRST_START = "is_first_start";
    private static final String IS_SHARE_TALK = "is_share_talk";

    private static SharedPreferences getPreference(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getCurrentTheme(final Context context){
        final SharedPreferences preferences = getPreference(context);
        // Stores a style resource id, defaulting to AppTheme_Blue; SettingsActivity falls back to
        // THEME_BLUE when MaterialTheme.Find gives null for the stored id.
        return preferences.getInt(CURRENT_THEME, R.style.AppTheme_Blue);
    }

    public static void setCurrentTheme(final Context context, final int theme){
        SharedPreferences preferences = getPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CURRENT_THEME, theme);
        editor.apply();
    }

    public static Boolean getUseTTS(final Context context){
        final SharedPreferences preferences = getPreference(context);
        return preferences.getBoolean(IS_USE_TTS, false);
    }

    /**
     * The boolean setters take boxed values, so passing null throws NullPointerException when
     * putBoolean unboxes it.
     */
    public static void setUseTTS(final Context context, final Boolean value){
        SharedPreferences preferences = getPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_USE_TTS, value);
        editor.apply();
    }

    public static Boolean getIsShareTalk(final Context context){
        final SharedPreferences preferences = getPreference(context);
        // Sharing defaults to on, unlike TTS, which defaults to off.
        return preferences.getBoolean(IS_SHARE_TALK, true);
    }

    public static void setIsShareTalk(final Context context, final Boolean value){
        SharedPreferences preferences = getPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_SHARE_TALK, value);
        editor.apply();
    }

    public static int getLastRunVersion(final Context context){
        final SharedPreferences preferences = getPreference(context);
        // 0 is returned until a version has been stored.
        return preferences.getInt(LAST_RUN_VERSION, 0);
    }

    public static void setLastRunVersion(final Context context, final int value){
        SharedPreferences preferences = getPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LAST_RUN_VERSION, value);
        editor.apply();
    }

    public static Boolean getIsFiestStart(final Context context){
        final SharedPreferences preferences = getPreference(context);
        // Returns true until setIsFiestStart(false) has been stored.
        return preferences.getBoolean(IS_FIRST_START, true);
    }

    public static void setIsFiestStart(final Context context, final Boolean value){
        SharedPreferences preferences = getPreference(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_START, value);
        editor.apply();
    }
}
