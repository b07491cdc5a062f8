/*
 * Gives one-shot vibration feedback: callers set milliseconds first, then setVibrator buzzes for
 * that long; zero or negative means no vibration.
 */
package com.project.myv.calculator_free;

import android.content.Context;
import android.os.Vibrator;

public class Button {

    long milliseconds;
    Vibrator vibrator;
    private Context context;

    public Button(Context context){

        this.context = context;
    }

    public void setVibrator() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (milliseconds > 0) {
            vibrator.vibrate(milliseconds);
        }
    }
}
