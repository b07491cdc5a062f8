/*
 * Runs the calculator screen. Every Button in the layout is wired to onClick, which edits etNum.
 * On "=", the text is either evaluated with Calculation, with the rounded result shown and stored
 * under the next number in "BaseHistory", or, if it contains X, handed to GraphActivity. TAG_ANGLE
 * and stateCalculationCourse are static and read by Calculation. The text, cursor and unit are
 * saved in onPause and read back in onResume, so changes other screens make to those preferences
 * show when this one returns.
 */
package com.project.myv.calculator_free;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The calculator screen: the keypad types into etNum, "=" shows the result or opens the graph of
 * an expression in X, and every result goes into the history.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    static ExtendEditText etNum;
    static int countStartCalculator;
    /**
     * Cycled DEG, RAD, GRAD from the menu and saved under Settings/ANGLE in onPause.
     */
    static String TAG_ANGLE = "DEG";
    /**
     * True only right after a successful "=", so the next key can decide whether to continue from
     * the result.
     */
    static boolean stateCalculation;
    /**
     * True only while getCalculationCourse runs, so an ordinary "=" records no steps.
     */
    static boolean stateCalculationCourse;
    /**
     * Rating-dialog flags. All but STATE_APP_RATE_LATER are read from "Calculator" in onCreate and
     * written back in onPause.
     */
    static boolean STATE_APP_RATE;
    static boolean STATE_APP_RATE_LATER;
    static boolean SAVE_STATE_APP_RATE_LATER;
    static boolean STATE_APP_RATE_DENIED;

    /**
     * Its milliseconds are set in onResume from the stored seek bar progress. setVibrator is
     * called on every key and menu item.
     */
    Button button = new Button(this);
    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();
    android.widget.Button btnPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        etNum = findViewById(R.id.etNum);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the soft keyboard from opening when etNum is focused, so input comes from the
            // keypad. The call exists from API 21 only.
            etNum.setShowSoftInputOnFocus(false);
        }
        btnPoint = findViewById(R.id.btnPoint);
        setOnClickKeys(findViewById(android.R.id.content));

        // The stored count defaults to 0, so the first start counts as 1.
        countStartCalculator = saveLoadPreferences.
                loadIntegerPreferences("Calculator", "COUNT_START_CALCULATOR", this) + 1;
        saveLoadPreferences.
                saveIntegerPreferences("Calculator", "COUNT_START_CALCULATOR", countStartCalculator, this);

        STATE_APP_RATE = saveLoadPreferences.
                loadBooleanPreferences("Calculator", "STATE_APP_RATE", this);
        STATE_APP_RATE_DENIED = saveLoadPreferences.
                loadBooleanPreferences("Calculator", "STATE_APP_RATE_DENIED", this);
        SAVE_STATE_APP_RATE_LATER = saveLoadPreferences.
                loadBooleanPreferences("Calculator", "SAVE_STATE_APP_RATE_LATER", this);

        // Offered from the fifth start until the user rates or refuses; once postponed, only on
        // every fifth start, and never again in the run where it was postponed.
        if (countStartCalculator >= 5 & !STATE_APP_RATE & !STATE_APP_RATE_DENIED & !STATE_APP_RATE_LATER
                & (!SAVE_STATE_APP_RATE_LATER | countStartCalculator % 5 == 0)) {
            DialogFragmentAppRate dialogFragmentAppRate = new DialogFragmentAppRate();
            // Not cancelable, so the back key or a tap outside does not dismiss it.
            dialogFragmentAppRate.setCancelable(false);
            dialogFragmentAppRate.show(getFragmentManager(), "dialogFragmentAppRate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The settings screen may have changed these while this screen was in the background.
        SettingsActivity.countStartSettings = saveLoadPreferences.
                loadIntegerPreferences("Settings", "COUNT_START_SETTINGS", this);
        // Until the settings screen has been opened, PROGRESS_SEEKBAR is unwritten and would read
        // as 0. The default of 20, which SettingsActivity writes on its first opening, is used
        // instead.
        if (SettingsActivity.countStartSettings == 0) {
            SettingsActivity.progressSeekBar = 20;
        } else {
            SettingsActivity.progressSeekBar = saveLoadPreferences.
                    loadIntegerPreferences("Settings", "PROGRESS_SEEKBAR", this);
        }
        button.milliseconds = SettingsActivity.progressSeekBar;

        SettingsActivity.stateHibernate = saveLoadPreferences.
                loadBooleanPreferences("Settings", "STATE_HIBERNATE", this);
        if (SettingsActivity.stateHibernate) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The decimal key's label follows POINT, which the settings may have switched.
        btnPoint.setText(getPoint());

        // A tap in the history leaves the pasted text, its cursor and its unit here.
        TAG_ANGLE = saveLoadPreferences.loadStringPreferences("Settings", "ANGLE", this);
        if (TAG_ANGLE.isEmpty()) TAG_ANGLE = "DEG";
        String text = saveLoadPreferences.loadStringPreferences("EditText", "TEXT", this);
        etNum.setText(text);
        // The stored cursor is clamped to the text's length, since setSelection beyond the end
        // throws.
        etNum.setSelection(Math.min(saveLoadPreferences.
                loadIntegerPreferences("EditText", "CURSOR", this), text.length()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveLoadPreferences.saveStringPreferences("EditText", "TEXT", etNum.getText().toString(), this);
        saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", etNum.getSelectionStart(), this);
        saveLoadPreferences.saveStringPreferences("Settings", "ANGLE", TAG_ANGLE, this);
        saveLoadPreferences.saveBooleanPreferences("Calculator", "STATE_APP_RATE", STATE_APP_RATE, this);
        saveLoadPreferences.
                saveBooleanPreferences("Calculator", "STATE_APP_RATE_DENIED", STATE_APP_RATE_DENIED, this);
        saveLoadPreferences.
                saveBooleanPreferences("Calculator", "SAVE_STATE_APP_RATE_LATER", SAVE_STATE_APP_RATE_LATER, this);
    }

    private void setOnClickKeys(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof android.widget.Button) {
                view.setOnClickListener(this);
            } else if (view instanceof ViewGroup) {
                setOnClickKeys((ViewGroup) view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        button.setVibrator();

        switch (v.getId()) {
            case R.id.btnClear:
                etNum.setText("");
                stateCalculation = false;
                break;

            case R.id.btnBackspace:
                // getSelectionStart can be -1 when there is no cursor, and cursor > 0 excludes
                // that case as well as the start of the text.
                int cursor = etNum.getSelectionStart();
                if (cursor > 0) {
                    etNum.getText().delete(cursor - 1, cursor);
                }
                stateCalculation = false;
                break;

            case R.id.btnEqual:
                getEqual();
                break;

            default:
                // Keys other than the point carry their text in the view tag. Its first character
                // decides the case below, so a tag must not be empty.
                String key = v.getId() == R.id.btnPoint ? getPoint() : (String) v.getTag();
                // After "=" an operator goes on from the result, any other key starts anew.
                if (stateCalculation & "+-*/^)".indexOf(key.charAt(0)) < 0) {
                    // With 5 shown after "=", "+" gives "5+", while "7" or "(" replaces it.
                    etNum.setText("");
                }
                stateCalculation = false;
                etNum.getText().insert(Math.max(etNum.getSelectionStart(), 0), key);
                break;
        }
    }

    private String getPoint() {
        return saveLoadPreferences.loadBooleanPreferences("Settings", "POINT", this) ? "." : ",";
    }

    private void getEqual() {
        String expression = etNum.getText().toString();

        // An expression in X is not evaluated here. Its history entry has nothing after "=" and
        // only the unit after "|".
        if (expression.contains("X")) {
            saveHistory(expression + " = |" + TAG_ANGLE);
            Intent intent = new Intent(this, GraphActivity.class);
            intent.putExtra("TEXT", expression);
            startActivity(intent);
            return;
        }

        // getCalculation returns "NaN" for a malformed expression, which parses back to NaN and is
        // reported as an error, as Infinity is.
        double value = Double.parseDouble(new Calculation().getCalculation(expression));
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            etNum.showToastMessage(getResources().getText(R.string.error).toString());
            return;
        }

        String result = getRounding(value);
        String history = expression + " = " + result;
        // Only a trigonometric result depends on the angle unit, so only it keeps the unit.
        if (expression.contains("sin") | expression.contains("cos") | expression.contains("tan")) {
            // asin, acos and atan match as well, because they contain these names. The entry then
            // reads like "sin(30) = 0.5|DEG".
            history += "|" + TAG_ANGLE;
        }
        saveHistory(history);

        etNum.setText(result);
        etNum.setSelection(result.length());
        stateCalculation = true;
    }

    /**
     * Rounds to the digits of the first rounding flag that is true (6 when none is), HALF_UP,
     * without trailing zeros, and writes the decimal separator that POINT asks for.
     */
    private String getRounding(double value) {
        // The n-th flag rounds to 2 * n digits.
        int digits = SettingsActivity.getRounding(this) * 2;
        // With the default of 6 digits, 2/3 = 0.6666666666666666 becomes 0.666667. 10 becomes
        // 10.000000, which stripTrailingZeros turns into 1E+1 and toPlainString back into "10".
        // With ROUNDING_NOT the digits are 0, so no scale is set.
        BigDecimal result = BigDecimal.valueOf(value);
        if (digits > 0) {
            result = result.setScale(digits, RoundingMode.HALF_UP);
        }
        return result.stripTrailingZeros().toPlainString().replace(".", getPoint());
    }

    // Each entry goes under the key after the largest one stored.
    private void saveHistory(String text) {
        // Starting from 0 makes the first entry key 1. Keys freed in the middle are not reused,
        // because only the largest counts.
        int key = 0;
        for (Integer k : saveLoadPreferences.getPreferencesToMapSorted("BaseHistory", this).keySet()) {
            key = Math.max(key, k);
        }
        saveLoadPreferences.saveStringPreferences("BaseHistory", String.valueOf(key + 1), text, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.angle).setTitle(TAG_ANGLE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;

            case R.id.calculation_course:
                getCalculationCourse();
                break;

            case R.id.angle:
                switch (TAG_ANGLE) {
                    case "DEG": TAG_ANGLE = "RAD"; break;
                    case "RAD": TAG_ANGLE = "GRAD"; break;
                    default: TAG_ANGLE = "DEG"; break;
                }
                item.setTitle(TAG_ANGLE);
                break;

            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        button.setVibrator();
        return super.onOptionsItemSelected(item);
    }

    private void getCalculationCourse() {
        // The flag is set only around this call, so only this expression's steps are recorded, and
        // the numeric result is discarded. The list is converted to the user's decimal point
        // before the flag is cleared.
        stateCalculationCourse = true;
        new Calculation().getCalculation(etNum.getText().toString());
        ArrayList<String> list = etNum.getListResultCalculatingCourse(ExtendEditText.listCalculatingCourse);
        stateCalculationCourse = false;

        // An expression without operations or functions, such as "5", records nothing and opens no
        // dialog.
        if (list.size() > 0) {
            DialogFragmentCalculatingCourse dialogFragment = new DialogFragmentCalculatingCourse().
                    newInstance(list.toArray(new String[list.size()]), "MainActivity");
            dialogFragment.setCancelable(false);
            dialogFragment.show(getFragmentManager(), "dialogFragmentCalculatingCourse");
        }
    }

    public void getClickVibration() {
        button.setVibrator();
    }

    // "Close and clear" of the calculation course.
    public void getNegativeClick() {
        etNum.setText("");
        button.setVibrator();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
