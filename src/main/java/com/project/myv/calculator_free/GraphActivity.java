/*
 * Builds a graph screen whose layout is made in code rather than from XML, and draws the
 * expression passed in the intent extra "TEXT". onCreate sets the vibration length from the
 * settings, then builds the same four buttons for either orientation. With the buttons in place it
 * creates the GraphView and only then hands it the text. onClick sends zoom and reset to the
 * GraphView. The XY button formats the graph's points as "(x;y)" pairs, stores them in preferences
 * under "XY" and opens a dialog. A full-screen ad is loaded on resume and shown before the
 * activity is left by Back or Up.
 */
package com.project.myv.calculator_free;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GraphActivity extends AppCompatActivity implements View.OnClickListener {

    GraphView graphView;
    ImageButton btnIncrease;
    ImageButton btnDecrease;
    ImageButton btnReset;
    ImageButton btnXY;
    /**
     * These helpers are created when the activity object is constructed, before onCreate, and get
     * the activity as their argument.
     */
    Metrics metrics = new Metrics(this);
    DialogFragmentXY dialogFragmentXY;
    DeprecatedMethods deprecatedMethods = new DeprecatedMethods();
    /**
     * This is the project's own Button type, not the Android widget. Its milliseconds field is set
     * in onCreate and its setVibrator is called after every handled click.
     */
    Button button = new Button(this);
    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();
    AdFullDisplay adFullDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogFragmentXY = new DialogFragmentXY();

        String textParameter = (String) getIntent().getSerializableExtra("TEXT");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String title = getString(R.string.app_name);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            int colorBackground = deprecatedMethods.getColor(this, R.color.Blue1);

            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    title, icon, colorBackground);

            setTaskDescription(taskDescription);
        }

        // Get support action bar
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowHomeEnabled(true); // Включение отоброжения иконки ActionBar
            getSupportActionBar().setHomeButtonEnabled(true); // Включение кнопки ActionBar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Включение стрелки "Up"
        }

        // The static countStartSettings is not loaded here; it keeps whatever value another screen
        // last stored in it. While it is 0, 20 ms is used instead of the saved slider value.
        if (SettingsActivity.countStartSettings == 0) {
            button.milliseconds = 20;
        } else {
            button.milliseconds = saveLoadPreferences.
                    loadIntegerPreferences("Settings", "PROGRESS_SEEKBAR", this);
        }

        // The four buttons are created and styled once, before the orientation branch, so both
        // layouts add the same instances; onClick compares against these fields by reference.
        btnIncrease = new ImageButton(this);
        btnDecrease = new ImageButton(this);
        btnReset = new ImageButton(this);
        btnXY = new ImageButton(this);

        // Giving the buttons fixed resource ids lets the views keep a stable identity even though
        // they are built in code.
        btnIncrease.setId(R.id.btnIncrease);
        btnDecrease.setId(R.id.btnDecrease);
        btnReset.setId(R.id.btnReset);
        btnXY.setId(R.id.btnXY);

        deprecatedMethods.setBackground(deprecatedMethods.getDrawable(this, R.drawable.button_selector_white_graph), btnIncrease);
        deprecatedMethods.setBackground(deprecatedMethods.getDrawable(this, R.drawable.button_selector_white_graph), btnDecrease);
        deprecatedMethods.setBackground(deprecatedMethods.getDrawable(this, R.drawable.button_selector_white_graph), btnReset);
        deprecatedMethods.setBackground(deprecatedMethods.getDrawable(this, R.drawable.button_selector_white_graph), btnXY);

        btnIncrease.setImageDrawable(deprecatedMethods.getDrawable(this, R.drawable.ic_action_increase));
        btnDecrease.setImageDrawable(deprecatedMethods.getDrawable(this, R.drawable.ic_action_decrease));
        btnReset.setImageDrawable(deprecatedMethods.getDrawable(this, R.drawable.ic_action_reset));
        btnXY.setImageDrawable(deprecatedMethods.getDrawable(this, R.drawable.ic_action_xy));

        btnIncrease.setOnClickListener(this);
        btnDecrease.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnXY.setOnClickListener(this);

        // When getOrientation() is true, the buttons sit in a row under the graph; otherwise they
        // sit in a column to the right of it.
        if (metrics.getOrientation()) { // портретная ориентация - панель кнопок под графиком

            // Two action bar heights are subtracted: one for the action bar and one for the button
            // panel, which is made exactly one action bar high. For example, 1920 − 72 − 2×168 =
            // 1512 px for the graph.
            int mHeightGraphView = metrics.getMyHeight() - metrics.getStatusBarHeight() - (metrics.getActionBarHeight() * 2);
            int mHeightControlPanel = metrics.getActionBarHeight();

            LinearLayout linearLayoutMainPanel = new LinearLayout(this);
            linearLayoutMainPanel.setOrientation(LinearLayout.VERTICAL);
            linearLayoutMainPanel.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The root must be the content view before its children are added, so that it becomes
            // the window content.
            setContentView(linearLayoutMainPanel);

            LinearLayout linearLayoutGraphView = new LinearLayout(this);
            linearLayoutGraphView.setOrientation(LinearLayout.VERTICAL);
            linearLayoutGraphView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mHeightGraphView));
            linearLayoutMainPanel.addView(linearLayoutGraphView);

            graphView = new GraphView(this);
            graphView.setOnTouch();
            // The 3 dp bottom margin keeps the drawing clear of the button panel's white
            // background.
            graphView.setMarginBottom(metrics.pxFromDp(3));
            linearLayoutGraphView.addView(graphView);

            LinearLayout linearLayoutControlPanel1 = new LinearLayout(this);
            linearLayoutControlPanel1.setOrientation(LinearLayout.VERTICAL);
            linearLayoutControlPanel1.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mHeightControlPanel));
            linearLayoutControlPanel1.setBackgroundColor(deprecatedMethods.getColor(this, R.color.White));
            linearLayoutMainPanel.addView(linearLayoutControlPanel1);

            LinearLayout linearLayoutControlPanel2 = new LinearLayout(this);
            linearLayoutControlPanel2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutControlPanel2.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mHeightControlPanel));
            linearLayoutControlPanel2.setGravity(Gravity.CENTER);
            linearLayoutControlPanel1.addView(linearLayoutControlPanel2);

            // The same LayoutParams object is reused for all four buttons: each is 50 dp wide and
            // fills the panel height.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    metrics.pxFromDp(50),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            linearLayoutControlPanel2.addView(btnIncrease, lParams);
            linearLayoutControlPanel2.addView(btnDecrease, lParams);
            linearLayoutControlPanel2.addView(btnReset, lParams);
            linearLayoutControlPanel2.addView(btnXY, lParams);

        } else { // альбомная ориентация - панель кнопок справа от графика

            // In landscape the panel is one action bar height wide, and the graph takes the
            // remaining width, e.g. 1920 − 168 = 1752 px.
            int mWidthGraphView = metrics.getMyWidth() - metrics.getActionBarHeight();
            int mWidthControlPanel = metrics.getActionBarHeight();

            LinearLayout linearLayoutMainPanel = new LinearLayout(this);
            linearLayoutMainPanel.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutMainPanel.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            setContentView(linearLayoutMainPanel);

            LinearLayout linearLayoutGraphView = new LinearLayout(this);
            linearLayoutGraphView.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutGraphView.setLayoutParams(new ViewGroup.LayoutParams(
                    mWidthGraphView,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayoutMainPanel.addView(linearLayoutGraphView);

            graphView = new GraphView(this);
            graphView.setOnTouch();
            graphView.setMarginRight(metrics.pxFromDp(3));
            linearLayoutGraphView.addView(graphView);

            LinearLayout linearLayoutControlPanel1 = new LinearLayout(this);
            linearLayoutControlPanel1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutControlPanel1.setLayoutParams(new ViewGroup.LayoutParams(
                    mWidthControlPanel,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayoutControlPanel1.setBackgroundColor(deprecatedMethods.getColor(this, R.color.White));
            linearLayoutMainPanel.addView(linearLayoutControlPanel1);

            LinearLayout linearLayoutControlPanel2 = new LinearLayout(this);
            linearLayoutControlPanel2.setOrientation(LinearLayout.VERTICAL);
            linearLayoutControlPanel2.setLayoutParams(new ViewGroup.LayoutParams(
                    mWidthControlPanel,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayoutControlPanel2.setGravity(Gravity.CENTER);
            linearLayoutControlPanel1.addView(linearLayoutControlPanel2);

            // In the column, each button fills the panel width and is 50 dp tall.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    metrics.pxFromDp(50));

            linearLayoutControlPanel2.addView(btnIncrease, lParams);
            linearLayoutControlPanel2.addView(btnDecrease, lParams);
            linearLayoutControlPanel2.addView(btnReset, lParams);
            linearLayoutControlPanel2.addView(btnXY, lParams);
        }

        // The graph text is handed over last, because graphView is only created inside the
        // orientation branches above.
        adFullDisplay = new AdFullDisplay(this, this);
        graphView.setTextToCalculationGraph(textParameter);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but a view can match at most one
        // button, so each click triggers one action and one vibration.
        if (v == btnIncrease) {
            graphView.setIncreaseScale();
            button.setVibrator();
        }
        if (v == btnDecrease) {
            graphView.setDecreaseScale();
            button.setVibrator();
        }
        if (v == btnReset) {
            graphView.setGraphReset();
            button.setVibrator();
        }
        if (v == btnXY) {
            // The POINT setting picks the decimal separator. When it is false, the dots from
            // Float.toString are swapped for commas, e.g. "(1;2.5)" becomes "(1;2,5)".
            boolean statePoint = saveLoadPreferences.
                    loadBooleanPreferences("Settings", "POINT", this);

            ArrayList<Float> listXY = graphView.getListPointsGraphInteger();

            String textXY = getTextXY(listXY);

            if (!statePoint) {
                textXY = textXY.replace(".", ",");
            }

            // The formatted text is written to the "XY" preferences before the dialog is shown.
            // The dialog is made non-cancelable, so it does not close on a touch outside it or on
            // Back.
            saveLoadPreferences.
                    saveStringPreferences("XY", "XY", textXY, this);

            button.setVibrator();

            dialogFragmentXY.show(getFragmentManager(), "dialogFragment");
            dialogFragmentXY.setCancelable(false);
        }
    }

    // Drops the fractional part of whole numbers ("2.0" -> "2")
    private String getStatePoint(String text) {

        // Text without a '.' is returned unchanged. Such text includes "NaN" and "Infinity" as
        // produced by String.valueOf(float).
        String resultStr = "";

        if (text.contains(".")) {

            // If the value is whole, everything from the dot on is dropped: "2.0" gives "2", while
            // "2.5" stays "2.5".
            boolean statePoint = Double.parseDouble(text) % 1 == 0;

            // Exponent forms are kept whole, because cutting at the dot would change the value:
            // "1.0E10" has no fraction yet stays "1.0E10" rather than becoming "1".
            boolean condition = statePoint & (!text.contains("E")) & (!text.contains("NaN")) & (!text.contains("Infinity"));

            if (condition) {

                char[] cArray = text.toCharArray();

                for (int i = 0; i < text.length(); i++) {
                    if (cArray[i] != '.') {
                        resultStr += cArray[i];
                    } else {
                        break;
                    }
                }
            } else {
                resultStr = text;
            }

        } else {
            resultStr = text;
        }

        return resultStr;
    }

    // Formats the list of x, y values as "(x;y), (x;y)"
    private String getTextXY(ArrayList<Float> listXY) {

        // Even indices hold x and odd indices hold y. A pair is appended once its y is read, and a
        // separator ", " follows every pair except the one ending at the last index. Example:
        // [1.0, 2.5, 3.0, 4.0] gives "(1;2.5), (3;4)".
        boolean isOdd = false;
        String text = "";
        String x = "";

        for (int i = 0; i < listXY.size(); i++) {
            if (i % 2 == 0) {
                isOdd = false;
                x = getStatePoint(String.valueOf(listXY.get(i)));
                x = "(" + x;
            } else {
                String y;
                if (i == (listXY.size() - 1)) {
                    y = getStatePoint(String.valueOf(listXY.get(i)));
                    x += ";" + y + ")";
                } else {
                    y = getStatePoint(String.valueOf(listXY.get(i)));
                    x += ";" + y + "), ";
                }
                isOdd = true;
            }
            // If the list has an odd length, the last x is left in x and never appended, so the
            // output holds only complete pairs. An empty list gives "".
            if (isOdd) {
                text += x;
                x = "";
            }
        }
        return text;
    }

    /**
     * This public entry point lets other code trigger the same vibration as the screen's buttons.
     */
    public void getVibration() {
        button.setVibrator();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is loaded on every resume so that one is ready when onBackPressed calls adShow.
        adFullDisplay.loadAd();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super.onBackPressed() finishes the activity.
        adFullDisplay.adShow();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow follows the same path as Back, so the ad is shown there too, and then
            // it vibrates.
            onBackPressed();
            button.setVibrator();
        }
        return super.onOptionsItemSelected(item);
    }
}
