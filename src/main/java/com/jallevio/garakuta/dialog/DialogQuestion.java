/*
 * Shows a yes/no confirmation built from the public title, message and listener fields, which
 * callers set after construction and before show. The yes button runs the listener, if one is set,
 * and then dismisses the dialog; the no button only closes it.
 */
package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jallevio.garakuta.pampered.R;

public class DialogQuestion extends DialogFragment {
    public String mTitle = "";
    public String mMessage = "";
    public DialogInterface.OnClickListener mOkClickListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mOkClickListener != null){
                            mOkClickListener.onClick(dialog,which);
                        }
                        // Dismissing through the fragment removes its FragmentManager entry along
                        // with the dialog.
                        dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_no), null)
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on every pause means a pending question is dropped when the host goes to the
        // background.
        dismiss();
    }
}
