/*
 * Lets the user pick one of seven rounding options and stores the choice as seven boolean flags
 * under "Settings", ROUNDING_NOT and ROUNDING_2 to ROUNDING_12, mapped in order to radioButton1 to
 * radioButton7. onCreateDialog bumps an open counter, sends clicks on each radio button and on its
 * row layout to onClick(View), and restores the checked button from the saved flags. onClick(View)
 * keeps a single choice through setStateRadioButton. OK writes all seven flags from the button
 * states and then notifies SettingsActivity; Cancel only vibrates. The host must be a
 * SettingsActivity.
 */
package com.project.myv.calculator_free;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DialogFragmentRounding extends DialogFragment implements
        DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Row containers; layoutN surrounds radioButtonN, so tapping anywhere on a row selects that
     * option.
     */
    LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7;
    AppCompatRadioButton  radioButton1, radioButton2, radioButton3, radioButton4, radioButton5,
            radioButton6, radioButton7;
    /**
     * How many times this dialog has been opened, persisted as ROUNDING_COUNT_START; a value of 1
     * marks the first opening.
     */
    Integer countStart;
    /**
     * Application context, used for every preference read and write so they do not depend on the
     * activity.
     */
    Context context;

    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();

        // Counted and saved on every open, before the view is built and whether or not the user
        // later presses OK. If nothing has been stored yet and the load returns 0, the first open
        // gives 1.
        countStart = saveLoadPreferences.loadIntegerPreferences(
                "Settings","ROUNDING_COUNT_START", context);
        countStart ++;
        saveLoadPreferences.saveIntegerPreferences(
                "Settings","ROUNDING_COUNT_START", countStart, context);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated against a throwaway LinearLayout with attachToRoot false, so the root's layout
        // params resolve without attaching it; the builder then takes it as the dialog view.
        ScrollView layout = (ScrollView) layoutInflater.inflate(R.layout.dialog_rounding, new LinearLayout(getActivity()), false);

        radioButton1 = layout.findViewById(R.id.radioButton1);
        radioButton2 = layout.findViewById(R.id.radioButton2);
        radioButton3 = layout.findViewById(R.id.radioButton3);
        radioButton4 = layout.findViewById(R.id.radioButton4);
        radioButton5 = layout.findViewById(R.id.radioButton5);
        radioButton6 = layout.findViewById(R.id.radioButton6);
        radioButton7 = layout.findViewById(R.id.radioButton7);

        // Clicks on the buttons themselves also pass through onClick(View), so setStateRadioButton
        // decides the checked state instead of each button acting alone.
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        radioButton5.setOnClickListener(this);
        radioButton6.setOnClickListener(this);
        radioButton7.setOnClickListener(this);

        layout1 = layout.findViewById(R.id.layout1);
        layout2 = layout.findViewById(R.id.layout2);
        layout3 = layout.findViewById(R.id.layout3);
        layout4 = layout.findViewById(R.id.layout4);
        layout5 = layout.findViewById(R.id.layout5);
        layout6 = layout.findViewById(R.id.layout6);
        layout7 = layout.findViewById(R.id.layout7);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        layout7.setOnClickListener(this);

        // Must come after all seven buttons are found, since it checks one of them directly.
        setStartStateRadioButton(countStart);

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setView(layout)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.no, this);

        return adb.create();
    }

    /**
     * On the first opening, checks option 4 and writes the default flags at once, so the stored
     * settings hold exactly one true flag (ROUNDING_6) even if the user cancels. On later
     * openings, restores the saved choice instead.
     */
    private void setStartStateRadioButton(int countStart){

        // first opening: default to 6 digits rounding
        if (countStart == 1){
            radioButton4.setChecked(true);

            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_NOT", false, context);
            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_2", false, context);
            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_4", false, context);
            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_6", true, context);
            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_8", false, context);
            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_10", false, context);
            saveLoadPreferences.saveBooleanPreferences(
                    "Settings", "ROUNDING_12", false, context);
        }
        else {
            // All seven flags are read before any button is checked, so the order of the if chain
            // below alone decides the winner.
            boolean button1 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_NOT", context);

            boolean button2 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_2", context);

            boolean button3 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_4", context);

            boolean button4 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_6", context);

            boolean button5 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_8", context);

            boolean button6 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_10", context);

            boolean button7 = saveLoadPreferences.loadBooleanPreferences(
                    "Settings", "ROUNDING_12", context);

            // The first true flag in order NOT, 2, 4 … 12 wins; for example, with ROUNDING_4 and
            // ROUNDING_8 both true, only radioButton3 is checked. If none is true, no button is
            // checked.
            if (button1){
                radioButton1.setChecked(true);
            }else if (button2){
                radioButton2.setChecked(true);
            }else if (button3){
                radioButton3.setChecked(true);
            }else if (button4){
                radioButton4.setChecked(true);
            }else if (button5){
                radioButton5.setChecked(true);
            }else if (button6){
                radioButton6.setChecked(true);
            }else if (button7){
                radioButton7.setChecked(true);
            }

        }
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {

        // The dialog is closed when either button is pressed; a dismissal by Back or an outside
        // tap reaches neither case, so nothing is saved.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:

                // Each flag equals its button's checked state. The view starts with at most one
                // button checked and every click leaves exactly one, so at most one flag is saved
                // as true.
                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_NOT",
                        getStateRadioButton(radioButton1), context);

                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_2",
                        getStateRadioButton(radioButton2), context);

                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_4",
                        getStateRadioButton(radioButton3), context);

                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_6",
                        getStateRadioButton(radioButton4), context);

                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_8",
                        getStateRadioButton(radioButton5), context);

                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_10",
                        getStateRadioButton(radioButton6), context);

                saveLoadPreferences.saveBooleanPreferences(
                        "Settings",
                        "ROUNDING_12",
                        getStateRadioButton(radioButton7), context);

                ((SettingsActivity)getActivity()).getPositiveClickRounding();
                ((SettingsActivity)getActivity()).getVibration();
                break;

            // Saves nothing, so changes made in the dialog are discarded and the stored flags stay
            // as they were.
            case Dialog.BUTTON_NEGATIVE:

                ((SettingsActivity)getActivity()).getVibration();
                break;

        }
    }

    /**
     * Finds the field whose id matches the argument and returns whether that field is checked; for
     * the seven known buttons this equals the argument's own checked state, and any other id gives
     * false.
     */
    private boolean getStateRadioButton(AppCompatRadioButton radioButton){
        boolean state = false;

        switch (radioButton.getId()) {
            case R.id.radioButton1:
                if (radioButton1.isChecked()){
                    state = true;
                }
                break;

            case R.id.radioButton2:
                if (radioButton2.isChecked()){
                    state = true;
                }
                break;

            case R.id.radioButton3:
                if (radioButton3.isChecked()){
                    state = true;
                }
                break;

            case R.id.radioButton4:
                if (radioButton4.isChecked()){
                    state = true;
                }
                break;

            case R.id.radioButton5:
                if (radioButton5.isChecked()){
                    state = true;
                }
                break;

            case R.id.radioButton6:
                if (radioButton6.isChecked()){
                    state = true;
                }
                break;

            case R.id.radioButton7:
                if (radioButton7.isChecked()){
                    state = true;
                }
                break;
        }

        return state;
    }

    /**
     * Clears all seven buttons before checking the one with the matching id, so exactly one is
     * left checked; an id outside the seven leaves none checked.
     */
    private void setStateRadioButton(AppCompatRadioButton radioButton){
        radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
        radioButton6.setChecked(false);
        radioButton7.setChecked(false);

        switch (radioButton.getId()) {
            case R.id.radioButton1:
                radioButton1.setChecked(true);
                break;

            case R.id.radioButton2:
                radioButton2.setChecked(true);
                break;

            case R.id.radioButton3:
                radioButton3.setChecked(true);
                break;

            case R.id.radioButton4:
                radioButton4.setChecked(true);
                break;

            case R.id.radioButton5:
                radioButton5.setChecked(true);
                break;

            case R.id.radioButton6:
                radioButton6.setChecked(true);
                break;

            case R.id.radioButton7:
                radioButton7.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout1:

                setStateRadioButton(radioButton1);
                break;

            case R.id.radioButton1:

                setStateRadioButton(radioButton1);
                break;

            case R.id.layout2:

                setStateRadioButton(radioButton2);
                break;

            case R.id.radioButton2:

                setStateRadioButton(radioButton2);
                break;

            case R.id.layout3:

                setStateRadioButton(radioButton3);
                break;

            case R.id.radioButton3:

                setStateRadioButton(radioButton3);
                break;

            case R.id.layout4:

                setStateRadioButton(radioButton4);
                break;

            case R.id.radioButton4:

                setStateRadioButton(radioButton4);
                break;

            case R.id.layout5:

                setStateRadioButton(radioButton5);
                break;

            case R.id.radioButton5:

                setStateRadioButton(radioButton5);
                break;

            case R.id.layout6:

                setStateRadioButton(radioButton6);
                break;

            case R.id.radioButton6:

                setStateRadioButton(radioButton6);
                break;

            case R.id.layout7:

                setStateRadioButton(radioButton7);
                break;

            case R.id.radioButton7:

                setStateRadioButton(radioButton7);
                break;
        }
    }
}
