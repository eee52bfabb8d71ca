package com.jallevio.garakuta.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.pampered.AppPreference;
import com.jallevio.garakuta.pampered.MainActivity;
import com.jallevio.garakuta.pampered.R;
import com.jallevio.garakuta.pampered.SettingsActivity;

/**
 * Lists the themes by name with the current one checked. Choosing one stores it and starts the
 * chat and the settings screen again in a new task, so that both come back in that theme.
 */
public class SetThemeDialogFragment extends DialogFragment {
    private static final String KEY_ARG_CURRENT_THEME = "KEY_ARG_CURRENT_THEME";

    public static SetThemeDialogFragment newInstance(MaterialTheme currentTheme) {
        SetThemeDialogFragment fragment = new SetThemeDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARG_CURRENT_THEME, currentTheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument must be set through newInstance. A missing theme is null and throws at
        // current.ordinal().
        MaterialTheme current = (MaterialTheme) getArguments().getSerializable(KEY_ARG_CURRENT_THEME);
        final MaterialTheme[] themes = MaterialTheme.values();
        String[] names = new String[themes.length];
        for (int i = 0; i < themes.length; i++) {
            // names[i] lines up with themes[i], so the clicked index maps straight back to its
            // theme.
            names[i] = getString(themes[i].getNameResId());
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_theme)
                .setSingleChoiceItems(names, current.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MaterialTheme theme = themes[which];
                        Activity activity = getActivity();
                        // The choice is stored before the restart, so the new task starts with the
                        // new value already saved.
                        AppPreference.setCurrentTheme(activity, theme.getThemeResId());

                        // The chat clears the old task; the settings screen opens on top of it.
                        Intent main = MainActivity.newInstanceIntent(activity, theme);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Intent settings = SettingsActivity.newInstanceIntent(activity, theme);
                        // startActivities stacks settings above the chat, so Back from settings
                        // returns to the chat in the new task.
                        activity.startActivities(new Intent[] {main, settings});
                        // The dialog is dismissed only after both activities have been started.
                        dismiss();
                    }
                })
                .create();
    }
}
