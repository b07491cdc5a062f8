/*
 * Drives the calculator screen as a user would, through the UserSteps helpers. Each test checks
 * one or more of the shown text, toasts, the stored history, the angle unit, the
 * calculation-course dialog and the offer to rate the app. History is read back from the
 * "BaseHistory" preferences as a map sorted by key, where the first stored entry has key 1. Each
 * test begins with startApp, which clears the calculation and rate-later flags for a new run.
 */
package com.project.myv.calculator_free;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.project.myv.calculator_free.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Entries have the form "expression = result", and in these tests they are stored with a comma
     * as the decimal separator.
     */
    private Map<Integer, String> history() {
        return preferences().getPreferencesToMapSorted("BaseHistory", context());
    }

    @Test
    public void equalShowsTheResultAndStoresIt() {
        MainActivity app = startApp();
        type(app, "12*3+1.5=");

        // "1.5" typed with the point key is shown and stored as "1,5": 12*3 + 1,5 = 37,5.
        assertEquals("37,5", text());
        assertEquals("12*3+1,5 = 37,5", history().get(1));

        // After "=" an operator goes on from the result and a digit starts anew.
        type(app, "*2=");
        assertEquals("75", text());
        type(app, "7");
        assertEquals("7", text());
        assertEquals("37,5*2 = 75", history().get(2));
    }

    @Test
    public void malformedOrInfiniteShowsTheErrorAndStoresNothing() {
        MainActivity app = startApp();
        type(app, "2+=");
        // An incomplete expression only shows the error toast and leaves the text as typed.
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals("2+", text());

        press(app, R.id.btnClear);
        type(app, "1/0=");
        // Infinity counts as an error as well, giving a second toast and storing nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(history().isEmpty());
    }

    @Test
    public void clearAndBackspaceWorkAtTheCursor() {
        MainActivity app = startApp();
        type(app, "123");
        press(app, R.id.btnBackspace);
        assertEquals("12", text());

        MainActivity.etNum.setSelection(1);
        // The cursor sits after the "1" in "12", so backspace deletes the "1" and leaves "2" with
        // the cursor at 0. The "4" then goes in front, giving "42".
        press(app, R.id.btnBackspace);
        type(app, "4");
        assertEquals("42", text());

        press(app, R.id.btnClear);
        assertEquals("", text());
    }

    @Test
    public void angleUnitCyclesAndIsKeptWithTheTextForTheNextStart() {
        MainActivity app = startApp();
        // From the default DEG, one press gives RAD and two more bring back DEG, so the unit
        // cycles through three values.
        menu(app, R.id.angle);
        assertEquals("RAD", MainActivity.TAG_ANGLE);
        press(app, R.id.btnSin);
        type(app, "0)=");
        // A trigonometric entry stores its angle unit after "|".
        assertEquals("sin(0) = 0|RAD", history().get(1));

        menu(app, R.id.angle);
        menu(app, R.id.angle);
        assertEquals("DEG", MainActivity.TAG_ANGLE);
        menu(app, R.id.angle);
        type(app, "+2");
        // Opening History leaves the calculator with the unit at RAD and the text "0+2". The new
        // run below must restore both, with the cursor at the end.
        menu(app, R.id.history);
        follow(app, HistoryActivity.class);

        startApp();
        assertEquals("RAD", MainActivity.TAG_ANGLE);
        assertEquals("0+2", text());
        assertEquals(3, MainActivity.etNum.getSelectionStart());
    }

    @Test
    public void calculationCourseShowsTheStepsInOrder() {
        MainActivity app = startApp();
        type(app, "2+3*4");
        menu(app, R.id.calculation_course);

        RecyclerView list = (RecyclerView) dialog().findViewById(R.id.list_calculation_course);
        // Steps are listed in evaluation order, with the product before the sum.
        assertEquals(Arrays.asList("3 * 4 = 12", "2 + 12 = 14"),
                Arrays.asList(((RecyclerViewAdapterCalculationCourse) list.getAdapter()).list));
        assertFalse(shadowOf(dialog()).isCancelable());
        // A rebound row must still show its own step.
        list.getAdapter().notifyItemChanged(0, "again");
        idle();
        assertEquals("3 * 4 = 12", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_calculation_course)).getText().toString());
        assertEquals("2 + 12 = 14", ((TextView) list.getChildAt(1).findViewById(R.id.text_view_calculation_course)).getText().toString());

        // The positive button keeps the expression, and the negative one clears the field.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2+3*4", text());

        menu(app, R.id.calculation_course);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", text());
    }

    private boolean rateOffered(MainActivity app) {
        return app.getFragmentManager().findFragmentByTag("dialogFragmentAppRate") != null;
    }

    @Test
    public void rateOfferOnTheFifthStartEndsWithNoAndWaitsAfterLater() {
        // With the counter saved at 3, this startApp is the fourth start, which shows no offer;
        // the next one is the fifth, which does.
        preferences().saveIntegerPreferences("Calculator", "COUNT_START_CALCULATOR", 3, context());
        assertFalse(rateOffered(startApp()));

        MainActivity app = startApp();
        assertTrue(rateOffered(app));
        // Neutral postpones the offer. startAgain keeps STATE_APP_RATE_LATER, so this sixth start,
        // in the same run, shows no offer.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertFalse("not again in this run", rateOffered(startAgain()));

        // Starts 7 to 9 show nothing. The tenth start, five after the postponed one, makes the
        // offer again.
        for (int start = 7; start < 10; start++) {
            assertFalse(rateOffered(startApp()));
        }
        app = startApp();
        assertTrue("every fifth start once postponed", rateOffered(app));
        // Negative declines for good: starts 11 to 15 never show the offer.
        answer(DialogInterface.BUTTON_NEGATIVE);
        for (int start = 11; start <= 15; start++) {
            assertFalse(rateOffered(startApp()));
        }
    }

    @Test
    public void rateYesOpensTheStorePage() {
        // A counter of 4 makes this the fifth start, so the dialog is already open when the
        // positive button is pressed.
        preferences().saveIntegerPreferences("Calculator", "COUNT_START_CALCULATOR", 4, context());
        MainActivity app = startApp();
        answer(DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(app).getNextStartedActivity();
        // The store page opens as a VIEW intent on the app's own package id, and the next start
        // makes no offer.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.project.myv.calculator_free",
                store.getDataString());
        assertFalse(rateOffered(startApp()));
    }
}
