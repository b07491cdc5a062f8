/*
 * Shows a three-button "rate the app" dialog and reports the choice through static MainActivity
 * flags rather than a return value. Positive sets STATE_APP_RATE and opens the app's store page
 * with an ACTION_VIEW intent. Neutral sets both the later flag and its saved copy. Negative sets
 * STATE_APP_RATE_DENIED. The host must be a MainActivity, because the positive and negative
 * branches cast getActivity() to call getClickVibration.
 */
package com.project.myv.calculator_free;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class DialogFragmentAppRate extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.title_dialog_app_rate)
                .setPositiveButton(R.string.yes_app_rate, this)
                .setNeutralButton(R.string.postponed_app_rate, this)
                .setNegativeButton(R.string.no_app_rate, this)
                .setMessage(R.string.dialog_app_rate_hint);

        return adb.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // One listener serves all three buttons, so which tells them apart; neutral is the only
        // choice without vibration feedback.
        switch (which){
            case Dialog.BUTTON_POSITIVE:

                MainActivity.STATE_APP_RATE = true;

                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.project.myv.calculator_free"));
                // Launched before the vibration call, so the flag is already set and the store
                // page requested even if the cast below fails.
                startActivity(goToMarket);

                ((MainActivity)getActivity()).getClickVibration();
                break;

            case Dialog.BUTTON_NEUTRAL:
                MainActivity.STATE_APP_RATE_LATER = true;
                MainActivity.SAVE_STATE_APP_RATE_LATER = true;
                break;

            case Dialog.BUTTON_NEGATIVE:
                MainActivity.STATE_APP_RATE_DENIED = true;
                ((MainActivity)getActivity()).getClickVibration();
                break;
        }
    }
}
