/*
 * Changes settings on the Settings screen, then checks their effect back on the calculator. The
 * checks cover key vibration length, the decimal point, the paste mode, keeping the screen on, and
 * the rounding chosen in a dialog. The rounding dialog's positive button applies the choice, and
 * its negative button keeps the previous one.
 */
package com.project.myv.calculator_free;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.project.myv.calculator_free.UserSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The calculator screen from openSettings; back(settings) brings it to the front again.
     */
    private MainActivity app;

    private SettingsActivity openSettings() {
        app = startApp();
        menu(app, R.id.settings);
        return follow(app, SettingsActivity.class);
    }

    private boolean keptOn(android.app.Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private String rounding(SettingsActivity settings) {
        return ((TextView) settings.findViewById(R.id.textRounding)).getText().toString();
    }

    @Test
    public void controlsTakeEffectOnTheCalculatorAndHistory() {
        SettingsActivity settings = openSettings();
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(50);
        // Toggles the point, paste and hibernate switches from their defaults. Hibernate sets the
        // keep-screen-on flag on this screen at once.
        press(settings, R.id.switchPoint, R.id.switchPaste, R.id.switchHibernate);
        assertTrue(keptOn(settings));
        back(settings);

        type(app, "7");
        // The seek bar value 50 becomes a 50 ms key vibration.
        assertEquals("key vibration", 50, vibrated());
        assertTrue(keptOn(app));
        type(app, ".5/2=");
        // 7.5/2 = 3.75, shown with a point.
        assertEquals("3.75", text());

        menu(app, R.id.history);
        HistoryActivity history = follow(app, HistoryActivity.class);
        ((RecyclerView) history.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.listView).performClick();
        follow(history, MainActivity.class);
        // A tap on the entry appends its result: "3.75" plus "3.75".
        assertEquals("paste appends", "3.753.75", text());
    }

    @Test
    public void roundingOkIsShownAndResultsFollowItCancelKeepsIt() {
        SettingsActivity settings = openSettings();
        assertEquals(settings.getString(R.string.rounding_6), rounding(settings));

        press(settings, R.id.layoutRounding);
        // Six digits is the initial choice, matching the label.
        assertTrue("6 digits first", ((android.widget.RadioButton) dialog().findViewById(R.id.radioButton4)).isChecked());
        dialog().findViewById(R.id.layout2).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(settings.getString(R.string.rounding_2), rounding(settings));

        press(settings, R.id.layoutRounding);
        dialog().findViewById(R.id.radioButton7).performClick();
        // A choice dismissed with the negative button leaves the label at two digits.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(settings.getString(R.string.rounding_2), rounding(settings));

        back(settings);
        type(app, "2/3=");
        // 2/3 is rounded to two digits and shown with the default comma: 0,67.
        assertEquals("0,67", text());
    }
}
