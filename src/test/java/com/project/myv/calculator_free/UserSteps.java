package com.project.myv.calculator_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screens, for the tests: start the app, press keys, follow the screen
 * that an action opens, answer a dialog.
 */
class UserSteps {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SaveLoadPreferences preferences() {
        return new SaveLoadPreferences();
    }

    private static ActivityController<MainActivity> main;
    private static boolean mainInFront;
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /**
     * A new run of the app: the launcher built as the host builds it.
     */
    static MainActivity startApp() {
        MainActivity.stateCalculation = false;
        MainActivity.STATE_APP_RATE_LATER = false;
        return startAgain();
    }

    // The launcher again, in the same run.
    static MainActivity startAgain() {
        leaveApp();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        mainInFront = true;
        return main.get();
    }

    private static void leaveApp() {
        if (main != null && mainInFront) {
            main.pause().stop();
        }
        mainInFront = false;
    }

    // The calculator comes back to the front.
    static void backToApp() {
        main.restart().resume();
        mainInFront = true;
        idle();
    }

    /**
     * Presses the calculator's keys: each character is the key that types it, "=" is equal.
     */
    static void type(MainActivity activity, String keys) {
        for (char c : keys.toCharArray()) {
            View root = activity.getWindow().getDecorView();
            View key = c == '=' ? root.findViewById(R.id.btnEqual)
                    : c == '.' ? root.findViewById(R.id.btnPoint)
                    : root.findViewWithTag(String.valueOf(c));
            key.performClick();
        }
        idle();
    }

    static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        idle();
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static String text() {
        return MainActivity.etNum.getText().toString();
    }

    /**
     * The screen that the activity started last, created, started and resumed.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (from == main.get()) {
            leaveApp();
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        if (screen == MainActivity.class) {
            main = (ActivityController<MainActivity>) controller;
            mainInFront = true;
        }
        return controller.get();
    }

    /**
     * Back on a screen that follow opened: it closes and the calculator comes back.
     */
    static void back(Activity screen) {
        screen.onBackPressed();
        screens.remove(screen).pause().stop().destroy();
        if (!mainInFront) {
            backToApp();
        }
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static long vibrated() {
        return shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
