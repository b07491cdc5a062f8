/*
 * Three resource and view calls whose API changed across Android versions. Each checks
 * Build.VERSION.SDK_INT and uses either the newer call or the deprecated one, which the class-wide
 * @SuppressWarnings covers.
 */
package com.project.myv.calculator_free;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Calls that changed between Android versions: the current one where the device has it, the
 * older one otherwise.
 */
@SuppressWarnings("deprecation")
public class DeprecatedMethods {

    /**
     * Context.getColor needs API 23 (M), getDrawable below needs 21 and setBackground needs 16,
     * hence the three different thresholds.
     */
    public int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public Drawable getDrawable(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public void setBackground(Drawable drawable, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
