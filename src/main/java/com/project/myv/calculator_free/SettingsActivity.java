/*
 * Shows and edits the settings that MainActivity reads. onCreate counts openings, writes defaults
 * on the first, loads the stored values into the controls and only then attaches the listeners.
 * Each listener saves its control under "Settings" at once and vibrates, and the rounding row
 * opens DialogFragmentRounding. getRounding is static and is also used by MainActivity to turn the
 * stored rounding flags into a number of digits.
 */
package com.project.myv.calculator_free;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Settings: vibration length, decimal point, history paste, keep the screen on and rounding. Each
 * control is saved under "Settings" as soon as it changes.
 */
public class SettingsActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Number of openings. MainActivity also reads it to tell whether the defaults below have been
     * written yet.
     */
    static int countStartSettings;
    static boolean stateHibernate;
    /**
     * Vibration length given to button.milliseconds; 20 applies until a value is stored.
     */
    static int progressSeekBar = 20;

    // The rounding flags with the labels of the rounding dialog's rows, in its order.
    private static final String[] ROUNDING = {"ROUNDING_NOT", "ROUNDING_2", "ROUNDING_4",
            "ROUNDING_6", "ROUNDING_8", "ROUNDING_10", "ROUNDING_12"};
    /**
     * Parallel to ROUNDING index for index, so an index from getRounding picks its label.
     * MainActivity doubles the same index to get the digits, so 3 gives 6 digits and 0 gives no
     * rounding.
     */
    private static final int[] ROUNDING_TEXT = {R.string.rounding_not, R.string.rounding_2,
            R.string.rounding_4, R.string.rounding_6, R.string.rounding_8, R.string.rounding_10,
            R.string.rounding_12};

    Button button = new Button(this);
    SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();
    DialogFragmentRounding dialogFragmentRounding;

    TextView textVibration;
    TextView textRounding;
    SeekBar seekBar;
    Switch switchPoint;
    Switch switchPaste;
    Switch switchHibernate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // getSupportActionBar returns null when the theme has no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        countStartSettings = saveLoadPreferences.
                loadIntegerPreferences("Settings", "COUNT_START_SETTINGS", this) + 1;
        saveLoadPreferences.
                saveIntegerPreferences("Settings", "COUNT_START_SETTINGS", countStartSettings, this);

        // The other screens assume these until the settings have been opened once.
        if (countStartSettings == 1) {
            // Written only on the first opening, so later openings keep the user's choices.
            saveLoadPreferences.saveIntegerPreferences("Settings", "PROGRESS_SEEKBAR", 20, this);
            saveLoadPreferences.saveBooleanPreferences("Settings", "PROPERTIES_PASTE", true, this);
        }

        // Read after the defaults are written, so the first opening sees 20.
        progressSeekBar = saveLoadPreferences.loadIntegerPreferences("Settings", "PROGRESS_SEEKBAR", this);
        stateHibernate = saveLoadPreferences.loadBooleanPreferences("Settings", "STATE_HIBERNATE", this);
        button.milliseconds = progressSeekBar;
        // Applied here as well, so keep-screen-on also holds while this screen is shown.
        setHibernate();

        dialogFragmentRounding = new DialogFragmentRounding();

        textVibration = findViewById(R.id.textVibration);
        textRounding = findViewById(R.id.textRounding);
        seekBar = findViewById(R.id.seekBar);
        switchPoint = findViewById(R.id.switchPoint);
        switchPaste = findViewById(R.id.switchPaste);
        switchHibernate = findViewById(R.id.switchHibernate);

        seekBar.setProgress(progressSeekBar);
        textVibration.setText(getString(R.string.vibration, progressSeekBar));
        switchPoint.setChecked(saveLoadPreferences.loadBooleanPreferences("Settings", "POINT", this));
        switchPaste.setChecked(saveLoadPreferences.loadBooleanPreferences("Settings", "PROPERTIES_PASTE", this));
        switchHibernate.setChecked(stateHibernate);
        // Shows the current rounding label. It needs textRounding, so it runs after the views are
        // found.
        getPositiveClickRounding();

        // Listeners come after the stored values are shown, so showing them saves nothing.
        seekBar.setOnSeekBarChangeListener(this);
        switchPoint.setOnCheckedChangeListener(this);
        switchPaste.setOnCheckedChangeListener(this);
        switchHibernate.setOnCheckedChangeListener(this);
        findViewById(R.id.layoutRounding).setOnClickListener(this);
    }

    private void setHibernate() {
        if (stateHibernate) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressSeekBar = progress;
        button.milliseconds = progress;
        // Saved on every step of a drag, not only when it ends.
        saveLoadPreferences.saveIntegerPreferences("Settings", "PROGRESS_SEEKBAR", progress, this);
        textVibration.setText(getString(R.string.vibration, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // The new length is felt once the finger is lifted.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        button.setVibrator();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switchPoint:
                saveLoadPreferences.saveBooleanPreferences("Settings", "POINT", isChecked, this);
                break;
            case R.id.switchPaste:
                saveLoadPreferences.saveBooleanPreferences("Settings", "PROPERTIES_PASTE", isChecked, this);
                break;
            case R.id.switchHibernate:
                // The static field is kept in step with the stored value, and the window flag
                // follows at once.
                stateHibernate = isChecked;
                saveLoadPreferences.saveBooleanPreferences("Settings", "STATE_HIBERNATE", isChecked, this);
                setHibernate();
                break;
        }
        button.setVibrator();
    }

    // The rounding row opens the rounding dialog.
    @Override
    public void onClick(View v) {
        button.setVibrator();
        dialogFragmentRounding.show(getFragmentManager(), "dialogFragmentRounding");
        dialogFragmentRounding.setCancelable(false);
    }

    // Shows the stored rounding.
    public void getPositiveClickRounding() {
        // getRounding returns 0 to 6, which is always within ROUNDING_TEXT.
        textRounding.setText(ROUNDING_TEXT[getRounding(this)]);
    }

    /**
     * @return the index in ROUNDING of the first flag that is true, that of 6 digits when none is.
     */
    static int getRounding(Context context) {
        SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();
        // The first true flag wins. With ROUNDING_2 and ROUNDING_8 both set, the result is 1,
        // which means 2 digits.
        for (int i = 0; i < ROUNDING.length; i++) {
            if (saveLoadPreferences.loadBooleanPreferences("Settings", ROUNDING[i], context)) {
                return i;
            }
        }
        // 3 is ROUNDING_6, the 6-digit default.
        return 3;
    }

    public void getVibration() {
        button.setVibrator();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            button.setVibrator();
        }
        return super.onOptionsItemSelected(item);
    }
}
