/*
 * Shows the saved calculation history in a RecyclerView, or a message when the history is empty.
 * onCreate picks a layout with or without a banner ad, loads the settings, builds the list and
 * restores the paste mode. The paste mode is TAG_PASTE, "AFTER" or "TO"; the menu toggles it, and
 * onPause saves it under PASTE_HISTORY. The clear-history menu item opens a confirmation dialog.
 * getPositiveClick then wipes the "BaseHistory" preferences and shows the empty state. Some
 * settings are written to static fields of this class and of SettingsActivity, where other screens
 * can read them.
 */
package com.project.myv.calculator_free;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Map;

public class HistoryActivity extends AppCompatActivity {

    /**
     * These static fields outlive any one instance. propertiesPaste and TAG_PASTE are reset in
     * each onCreate from the saved settings.
     */
    static boolean history = false;
    static boolean propertiesPaste;
    static String TAG_PASTE = "AFTER";

    AdView adView;
    Button button = new Button(this);
    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();
    AdFullDisplay adFullDisplay;
    DialogFragmentClearHistory dialogFragment;
    RecyclerViewAdapterHistory adapter;
    DeprecatedMethods deprecatedMethods = new DeprecatedMethods();

    TextView textView;
    RecyclerView recyclerView;
    ArrayList<String> list;

    final int textSize = 18;
    /**
     * This holds the number of times the history screen has been opened. It is saved under the
     * "History" preferences and decides whether the saved paste mode is trusted.
     */
    int countStartHistory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check network connection
        boolean state = MainActivity.isOnline(this);
        // The banner layout is used only after more than three calculator starts, and only with a
        // network connection. Otherwise the plain layout is used and adView stays null, which
        // onDestroy checks.
        if ((MainActivity.countStartCalculator > 3) & state) {
            setContentView(R.layout.activity_history_ad);
            adView = findViewById(R.id.history_banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            setContentView(R.layout.activity_history);
        }

        // Keep the screen on if enabled in settings
        SettingsActivity.stateHibernate = saveLoadPreferences.
                loadBooleanPreferences("Settings", "STATE_HIBERNATE", this);
        // This writes the loaded value into a static field of SettingsActivity as well as applying
        // it here.
        if (SettingsActivity.stateHibernate) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialogFragment = new DialogFragmentClearHistory();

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

        // The setting start count is loaded into SettingsActivity's static field here, so the 0
        // branch below means the settings screen has never been saved.
        SettingsActivity.countStartSettings = saveLoadPreferences.
                loadIntegerPreferences("Settings", "COUNT_START_SETTINGS", this);

        // Until the settings have been saved, the defaults are a 20 ms vibration and
        // propertiesPaste true.
        if (SettingsActivity.countStartSettings == 0) {
            button.milliseconds = 20;
            propertiesPaste = true;
        } else {
            button.milliseconds = saveLoadPreferences.
                    loadIntegerPreferences("Settings", "PROGRESS_SEEKBAR", this);
            propertiesPaste = saveLoadPreferences.
                    loadBooleanPreferences("Settings", "PROPERTIES_PASTE", this);
        }

        list = getListToHistory();

        textView = findViewById(R.id.textView);
        recyclerView = findViewById( R.id.listView );

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // The list is forced to the full display width in pixels, overriding the width in the
        // layout.
        recyclerView.getLayoutParams().width = displayMetrics.widthPixels;

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // An empty history gets only the message text and no adapter, so the RecyclerView stays
        // empty.
        if (list.size() == 0) {
            textView.setTextSize(textSize);
            textView.setText(getResources().getText(R.string.state_clear_history));
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(MainActivity.etNum.faceLight);
            textView.setVisibility(View.VISIBLE);
        } else {
            adapter = new RecyclerViewAdapterHistory(list, MainActivity.etNum.faceLight,
                    deprecatedMethods.getColor(this, R.color.Grey2),
                    textSize, this, this);

            recyclerView.setAdapter(adapter);
        }

        countStartHistory = saveLoadPreferences.
                loadIntegerPreferences("History", "COUNT_START_HISTORY", this);

        // The counter is increased and saved on every creation. On the first opening,
        // PASTE_HISTORY has never been written by onPause, so "AFTER" is used instead of loading
        // it.
        countStartHistory++;
        saveLoadPreferences.
                saveIntegerPreferences("History", "COUNT_START_HISTORY", countStartHistory, this);

        if (countStartHistory == 1) {
            TAG_PASTE = "AFTER";
        } else {
            TAG_PASTE = saveLoadPreferences.loadStringPreferences("Settings", "PASTE_HISTORY", this);
        }

        adFullDisplay = new AdFullDisplay(this, this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // TAG_PASTE is saved on every pause, so a toggle made from the menu is read back in the
        // next onCreate.
        saveLoadPreferences.saveStringPreferences("Settings", "PASTE_HISTORY", TAG_PASTE, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        adFullDisplay.loadAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    private ArrayList<String> getListToHistory() {
        ArrayList<String> list = new ArrayList<>();

        // Each stored entry is converted in the map's iteration order. An empty "BaseHistory"
        // gives an empty list.
        Map<Integer, String> map = saveLoadPreferences.getPreferencesToMapSorted("BaseHistory", this);

        for (Map.Entry<Integer, String> emap : map.entrySet()) {
            String text = emap.getValue();
            list.add(getValue(text));
        }
        return list;
    }

    /**
     * The decimal separator is normalised to the current POINT setting: with true, "1,5+2" becomes
     * "1.5+2", and with false, "1.5+2" becomes "1,5+2". The setting is read again for every entry.
     */
    private String getValue(String text) {
        boolean pointState = saveLoadPreferences.
                loadBooleanPreferences("Settings", "POINT", this);

        if (pointState) {
            text = text.replace(",", ".");
        } else {
            text = text.replace(".", ",");
        }
        return text;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate(R.menu.clear_history, menu);
        MenuItem item = menu.findItem(R.id.effect_paste);

        // The icon reflects the current paste mode. Any value other than "AFTER" or "TO" leaves
        // the icon from the menu resource.
        switch (TAG_PASTE) {
            case "AFTER":
                item.setIcon(R.drawable.ic_after_equal);
                break;
            case "TO":
                item.setIcon(R.drawable.ic_to_equal);
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        adFullDisplay.adShow();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case android.R.id.home: onBackPressed(); button.setVibrator(); break;
            case R.id.effect_paste: {

                // Each tap flips the mode between "AFTER" and "TO" and swaps the icon to match;
                // the new mode is persisted by onPause.
                switch (TAG_PASTE) {
                    case "AFTER":
                        item.setIcon(R.drawable.ic_to_equal);
                        TAG_PASTE = "TO";
                        break;
                    case "TO":
                        item.setIcon(R.drawable.ic_after_equal);
                        TAG_PASTE = "AFTER";
                        break;
                }
                button.setVibrator();
                break;
            }
            case R.id.clear_history: button.setVibrator();

                // The history is reloaded from preferences rather than taken from the adapter. The
                // confirmation dialog opens only when something is stored; otherwise a toast says
                // so.
                list = getListToHistory();

                if (list.size() > 0) {
                    dialogFragment.show(getFragmentManager(), "dialogFragment");
                    dialogFragment.setCancelable(false);
                }

                else {
                    MainActivity.etNum.showToastMessage(getResources().getText(R.string.state_history).toString());
                }

                break;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * After "BaseHistory" is cleared, the reload gives an empty list. The adapter is replaced with
     * one over that empty list, and the empty-history message is made visible.
     */
    public void getPositiveClick() {
        button.setVibrator();
        saveLoadPreferences.clearPreferences("BaseHistory", this);
        list = getListToHistory();

        adapter = new RecyclerViewAdapterHistory(list, MainActivity.etNum.faceLight,
                deprecatedMethods.getColor(this, R.color.Grey2),
                textSize, this, this);
        recyclerView.setAdapter(adapter);

        textView.setTextSize(textSize);
        textView.setText(getResources().getText(R.string.state_clear_history));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(MainActivity.etNum.faceLight);
        textView.setVisibility(View.VISIBLE);
    }

    public void getNegativeClick() {
        button.setVibrator();
    }

    /**
     * An empty array opens nothing. Otherwise the dialog is created with "HistoryActivity" as its
     * second argument and cannot be dismissed by touching outside it or pressing Back.
     */
    public void getDialogFragmentCalculatingCourse(String[] strings) {
        if (strings.length > 0) {
            DialogFragmentCalculatingCourse dialogFragment = new DialogFragmentCalculatingCourse().
                    newInstance(strings, "HistoryActivity");

            dialogFragment.setCancelable(false);
            dialogFragment.show(getFragmentManager(), "dialogFragmentCalculatingCourse");
        }
    }

    public void getClickVibration() {
        button.setVibrator();
    }
}
