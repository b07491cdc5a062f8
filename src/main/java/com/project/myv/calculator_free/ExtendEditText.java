package com.project.myv.calculator_free;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The calculator's expression field, with the texts and messages that the screens share.
 */
public class ExtendEditText extends AppCompatEditText {

    // The steps that Calculation records while MainActivity.stateCalculationCourse is true.
    static ArrayList<String> listCalculatingCourse = new ArrayList<>();

    public Typeface faceLight;
    private float minTextSize;
    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        faceLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        setTypeface(faceLight);
        minTextSize = getTextSize();
    }

    /**
     * @return the smallest text size shown, in px.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    public void showToastMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The steps as the user sees them: POINT true shows ".", false shows ",".
     */
    public ArrayList<String> getListResultCalculatingCourse(ArrayList<String> list) {
        boolean pointState = saveLoadPreferences.
                loadBooleanPreferences("Settings", "POINT", getContext());
        ArrayList<String> result = new ArrayList<>();
        for (String text : list) {
            result.add(pointState ? text.replace(",", ".") : text.replace(".", ","));
        }
        return result;
    }

    /**
     * A history text ending in "=" ("X*2 = ") loses that "=" and its spaces.
     */
    public String getTextToHistoryEndEqual(String text) {
        String trimmed = text.trim();
        if (trimmed.endsWith("=")) {
            return trimmed.substring(0, trimmed.length() - 1).trim();
        }
        return text;
    }

    /**
     * @return the text before the first "=", trimmed, or the text itself without "=".
     */
    public String getTextToEqual(String text) {
        int position = text.indexOf('=');
        if (position < 0) {
            return text;
        }
        return text.substring(0, position).trim();
    }
}
