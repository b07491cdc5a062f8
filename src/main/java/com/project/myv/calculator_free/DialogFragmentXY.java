/*
 * Shows, in a scrollable view with a single Close button, the text stored under key "XY" in the
 * "XY" preferences, set in MainActivity's light typeface. Pressing Close asks the host to vibrate,
 * so the host must be a GraphActivity.
 */
package com.project.myv.calculator_free;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DialogFragmentXY extends DialogFragment implements DialogInterface.OnClickListener {

    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();

    Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();

        // Read fresh each time the dialog is built, so it shows whatever text was saved last.
        String str = saveLoadPreferences.loadStringPreferences("XY", "XY", context);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ScrollView layout = (ScrollView) layoutInflater.inflate(R.layout.dialog_xy, new LinearLayout(getActivity()), false);

        TextView textView = layout.findViewById(R.id.text_view_xy);
        // The typeface comes from MainActivity's static etNum, which must be set before this
        // dialog opens.
        textView.setTypeface(MainActivity.etNum.faceLight);
        textView.setText(str);

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setView(layout)
                .setNegativeButton(R.string.close, this);

        return adb.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // Only the negative button exists, so it is the only case handled.
        switch (which){
            case Dialog.BUTTON_NEGATIVE:
                ((GraphActivity)getActivity()).getVibration();
                break;
        }
    }
}
