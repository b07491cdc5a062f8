/*
 * Shows a list of calculation steps in a dialog whose buttons depend on which screen opened it.
 * newInstance packs the string array and a caller tag into the fragment's arguments.
 * onCreateDialog reads them back, stretches the RecyclerView to the screen width, adds buttons for
 * that tag and binds the adapter. onClick uses the same tag to call back into the host:
 * MainActivity gets Close and Close-and-clear, HistoryActivity only Close, and any other tag gets
 * no buttons.
 */
package com.project.myv.calculator_free;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Class for open and close calculation course dialog.
 */
public class DialogFragmentCalculatingCourse extends DialogFragment implements DialogInterface.OnClickListener{

    RecyclerViewAdapterCalculationCourse adapter;
    DeprecatedMethods deprecatedMethods = new DeprecatedMethods();
    public String[] list;
    /**
     * Caller tag, either "MainActivity" or "HistoryActivity"; it decides both the buttons and
     * which activity class onClick casts to.
     */
    public String mPlace;

    /**
     * @param str for get string massive for adapter.
     * @param importStr for set condition for dialog buttons.
     * @return new instance.
     */
    public DialogFragmentCalculatingCourse newInstance(String[] str, String importStr) {
        // Returns a new fragment, not this one, and stores the values in its arguments Bundle
        // instead of fields so they are still there when the framework recreates the fragment.
        DialogFragmentCalculatingCourse dialogFragmentCalculatingCourse = new DialogFragmentCalculatingCourse();
        Bundle bundle = new Bundle();
        bundle.putStringArray("list", str);
        bundle.putString("mPlace", importStr);
        dialogFragmentCalculatingCourse.setArguments(bundle);
        return dialogFragmentCalculatingCourse;
    }

    RecyclerView recyclerView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // Requires the arguments from newInstance; a fragment built any other way has no Bundle
        // here and mPlace.equals below fails.
        list = getArguments().getStringArray("list");
        mPlace = getArguments().getString("mPlace");

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_calculation_course, new LinearLayout(getActivity()), false);

        recyclerView = view.findViewById(R.id.list_calculation_course);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Takes the full pixel width of the default display so the list spans the whole screen
        // instead of wrapping its content.
        recyclerView.getLayoutParams().width = displayMetrics.widthPixels;

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        if (mPlace.equals("MainActivity")){
            adb.setPositiveButton(R.string.close, this);
            adb.setNegativeButton(R.string.close_and_clear, this);

        }else if(mPlace.equals("HistoryActivity")){
            adb.setPositiveButton(R.string.close, this);
        }

        adb.setView(view);

        //set adapter
        adapter = new RecyclerViewAdapterCalculationCourse(list,
                MainActivity.etNum.faceLight, deprecatedMethods.getColor(getActivity(), R.color.Grey2), 18);

        recyclerView.setAdapter(adapter);

        return adb.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which){

        switch (which){
            case Dialog.BUTTON_POSITIVE:
                // The cast must match the real host; a tag that names a different activity than
                // the one showing the dialog throws ClassCastException here.
                if (mPlace.equals("MainActivity")){
                    ((MainActivity)getActivity()).getClickVibration();
                }else if(mPlace.equals("HistoryActivity")){
                    ((HistoryActivity)getActivity()).getClickVibration();
                }
                break;
            // Only the "MainActivity" tag adds a negative button, so this cast matches the host;
            // getNegativeClick on MainActivity handles the clearing.
            case Dialog.BUTTON_NEGATIVE:
                ((MainActivity)getActivity()).getNegativeClick();
                break;
        }
    }
}
