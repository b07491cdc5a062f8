/*
 * Builds a yes/no AlertDialog whose buttons both call back into this fragment, which forwards the
 * choice to the hosting HistoryActivity.
 */
package com.project.myv.calculator_free;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/**
 * Asks before the whole history is deleted. Both buttons report to the hosting HistoryActivity.
 */
public class DialogFragmentClearHistory extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Both buttons share this fragment as their listener, so onClick tells them apart by
        // which.
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.title_dialog_clear_history)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, this)
                .setMessage(R.string.dialog_clear_history_hint);

        return adb.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The fragment must be shown from a HistoryActivity, since both cases cast the host to it.
        // Other button codes, such as a neutral one, do nothing.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                ((HistoryActivity) getActivity()).getPositiveClick();
                break;

            case Dialog.BUTTON_NEGATIVE:
                ((HistoryActivity) getActivity()).getNegativeClick();
                break;
        }
    }
}
