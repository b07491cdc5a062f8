/*
 * Shows saved calculation entries in a RecyclerView and turns taps on them into actions on the
 * main calculator. Each entry is a string shaped like "expression = result", optionally followed
 * by "|" and an angle unit. onBindViewHolder splits that format with the private string helpers at
 * the end to pick an icon and the display text. A tap writes the expression or the result into the
 * "EditText" preferences and reopens MainActivity. A long press either opens GraphActivity for
 * entries with "X" or recalculates the expression and asks HistoryActivity to show its course, and
 * both handlers read and change static fields of MainActivity, HistoryActivity and
 * SettingsActivity.
 */
package com.project.myv.calculator_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Every row gets the same typeface, color and size given to the constructor; mActivity must be a
 * HistoryActivity, because the long-press calculation branch casts it.
 */
public class RecyclerViewAdapterHistory extends RecyclerView.Adapter<RecyclerViewAdapterHistory.HistoryAdapter> {

        private Typeface mTypeface;
        private int mColor;
        private int mTextSize;
        private Context mContext;
        /**
         * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder.
         */
        ArrayList<String> list;
        Metrics metrics;
        /**
         * Used here only to vibrate; its milliseconds field is set from the settings seek bar
         * before each setVibrator call.
         */
        Button button;
        Activity mActivity;
        SaveLoadPreferences saveLoadPreferences = new SaveLoadPreferences();


    /**
     * Metrics and Button are built once from the context and shared by all rows.
     */
    RecyclerViewAdapterHistory(ArrayList<String> list, Typeface typeFace, int color, int textSize, Context context, Activity activity) {
        this.list = list;
        this.mTypeface = typeFace;
        this.mColor = color;
        this.mTextSize = textSize;
        this.mContext = context;
        this.metrics = new Metrics(mContext);
        this.button = new Button(mContext);
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public HistoryAdapter onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.form_to_recycler_history, viewGroup, false);
        return new HistoryAdapter(v);
    }

    @Override
    public void onBindViewHolder(final HistoryAdapter historyAdapter, int i) {
            // The holder is never reused for another position, so an angle icon set below is not
            // carried over to a later row that has no "|".
            historyAdapter.setIsRecyclable(false);
            final String text = list.get(i);
            // A "|" marks an angle-unit suffix after the last bar, e.g. "sin(30) = 0.5|DEG".
            if (text.contains("|")) {
                String angle = getAngle(text);
                // There is no default case, so any unit other than these three leaves the icon
                // unset but the text is still trimmed.
                switch (angle) {
                    case "RAD":
                        historyAdapter.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_action_rad_to_history));
                        break;
                    case "GRAD":
                        historyAdapter.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_action_grag_to_history));
                        break;
                    case "DEG":
                        historyAdapter.imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_action_deg_to_history));
                        break;
                }
                historyAdapter.imageView.setPadding(metrics.pxFromDp(5.0F), 0, 0, 0);
                // For "sin(30) = 0.5|DEG" the row shows "sin(30) = 0.5" next to the DEG icon.
                historyAdapter.tv.setText(getTextToAngle (text));
            }
            else {
                historyAdapter.tv.setText(text);
            }

        // Applied after both branches, so entries with and without an angle share the same style.
        historyAdapter.tv.setTextColor(mColor);
        historyAdapter.tv.setTypeface(mTypeface);
        historyAdapter.tv.setTextSize(mTextSize);

        historyAdapter.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //Вибрация
                v.setHapticFeedbackEnabled(false);
                button.milliseconds = SettingsActivity.progressSeekBar;
                button.setVibrator();
                // The global angle mode is switched to the entry's own unit, if it has one, while
                // it is recalculated. In the calculation branch it is restored from this copy after the
                // dialog is requested.
                final String save = MainActivity.TAG_ANGLE;
                // For "sin(1) = 0.84|RAD" the mode becomes "RAD"; an entry without "|" keeps the
                // current mode.
                MainActivity.TAG_ANGLE = text.contains("|") ? getAngle(text) : save;
                //Переход к Graph
                if (text.contains("X")) {
                    String newText = getTextToGraph(text);
                    Intent intent = new Intent(mContext, GraphActivity.class);
                    intent.putExtra("TEXT", newText);
                    mActivity.startActivity(intent);
                }
                else {
                    // This flag is true only while the expression is recalculated and the dialog
                    // is requested, and is reset below.
                    MainActivity.stateCalculationCourse = true;
                    String newText = getTextToCalculationToCourse(text);
                    Calculation calculation = new Calculation();
                    calculation.getCalculation(newText);
                    // The steps are read from etNum after getCalculation has run;
                    // getListResultCalculatingCourse is called twice, once for the contents and
                    // once for the array size.
                    String etNumCalculatingCourse[] = MainActivity.etNum.getListResultCalculatingCourse(ExtendEditText.listCalculatingCourse).toArray(new String[MainActivity.etNum.getListResultCalculatingCourse(ExtendEditText.listCalculatingCourse).size()]);

                    //Диалоговое окно хода вычислений
                    ((HistoryActivity)mActivity).getDialogFragmentCalculatingCourse(etNumCalculatingCourse);

                    MainActivity.TAG_ANGLE = save;
                    MainActivity.stateCalculationCourse = false;
                }
                // Returning true consumes the long press, so the click listener below does not
                // also fire for it.
                return true;
            }
        });
        historyAdapter.linearLayout.setOnClickListener(new View.OnClickListener() {
            // This initial Intent is replaced by a MainActivity intent in each branch that starts
            // an activity.
            Intent intent = new Intent();
            @Override
            public void onClick(View v) {
                // "AFTER" pastes the result after "=", "TO" pastes the expression before it; any
                // other value does nothing, not even vibrate.
                switch (HistoryActivity.TAG_PASTE) {
                    case "AFTER":
                        if (text.contains("|")) {
                            String newText;
                            //Вибрация
                            button.milliseconds = SettingsActivity.progressSeekBar;
                            button.setVibrator();
                            // The angle suffix is cut first, so "sin(30) = 0.5|DEG" pastes "0.5".
                            newText = getTextAfterEqual(getTextToAngle(text));
                            // When propertiesPaste is true the stored editor text is replaced; the
                            // cursor is put at the end of the new text.
                            if (HistoryActivity.propertiesPaste) {
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", newText.length(), mContext);
                                // The entry's unit is saved as the calculator's angle setting only
                                // when the entry carries one.
                                saveLoadPreferences.saveStringPreferences("Settings", "ANGLE", getAngle(text), mContext);
                            }
                            else {
                                // Appending example: stored "7+" and pasted "5" give "7+5" with
                                // the cursor at 3.
                                String oldText = saveLoadPreferences.loadStringPreferences("EditText", "TEXT", mContext);
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", oldText + newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", (oldText + newText).length(), mContext);
                                saveLoadPreferences.saveStringPreferences("Settings", "ANGLE", getAngle(text), mContext);
                            }
                            intent = new Intent(mContext, MainActivity.class);
                            // CLEAR_TOP removes activities above an existing MainActivity in the
                            // back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                            HistoryActivity.history = true;
                            MainActivity.stateCalculation = false;
                        }
                        else {
                            String newText;
                            //Вибрация
                            button.milliseconds = SettingsActivity.progressSeekBar;
                            button.setVibrator();
                            newText = getTextAfterEqual(text);
                            if (HistoryActivity.propertiesPaste) {
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", newText.length(), mContext);
                            }
                            else {
                                String oldText = saveLoadPreferences.loadStringPreferences("EditText", "TEXT", mContext);
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", oldText + newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", (oldText + newText).length(), mContext);
                            }
                            intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                            HistoryActivity.history = true;
                            MainActivity.stateCalculation = false;
                        }
                        // Entries with "X" set STATE_X to true; this handler only ever sets it,
                        // never clears it.
                        if (text.contains("X")) {
                            saveLoadPreferences.saveBooleanPreferences("STATE_CALCULATION", "STATE_X", true, mContext);
                        }
                        break;
                    case "TO":
                        if (text.contains("|")) {
                            String newText;
                            //Вибрация
                            button.milliseconds = SettingsActivity.progressSeekBar;
                            button.setVibrator();
                            // The suffix is cut before the expression is taken, so "2+3 = 5|RAD"
                            // pastes "2+3".
                            newText = getTextToEqual(getTextToAngle(text));
                            if (HistoryActivity.propertiesPaste) {
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", newText.length(), mContext);
                                saveLoadPreferences.saveStringPreferences("Settings", "ANGLE", getAngle(text), mContext);
                            }
                            else {
                                String oldText = saveLoadPreferences.loadStringPreferences("EditText", "TEXT", mContext);
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", oldText + newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", (oldText + newText).length(), mContext);
                                saveLoadPreferences.saveStringPreferences("Settings", "ANGLE", getAngle(text), mContext);
                            }
                            intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                            HistoryActivity.history = true;
                            MainActivity.stateCalculation = false;
                        }
                        else {
                            String newText;
                            //Вибрация
                            button.milliseconds = SettingsActivity.progressSeekBar;
                            button.setVibrator();
                            newText = getTextToEqual(text);
                            if (HistoryActivity.propertiesPaste) {
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", newText.length(), mContext);
                            }
                            else {
                                String oldText = saveLoadPreferences.loadStringPreferences("EditText", "TEXT", mContext);
                                saveLoadPreferences.saveStringPreferences("EditText", "TEXT", oldText + newText, mContext);
                                saveLoadPreferences.saveIntegerPreferences("EditText", "CURSOR", (oldText + newText).length(), mContext);
                            }
                            intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                            HistoryActivity.history = true;
                            MainActivity.stateCalculation = false;
                        }
                        if (text.contains("X")) {
                            saveLoadPreferences.saveBooleanPreferences("STATE_CALCULATION", "STATE_X", true, mContext);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Caches the four views of one row so binding does not look them up again.
     */
    public static class HistoryAdapter extends RecyclerView.ViewHolder {
        public CardView cardView;
        private TextView tv;
        private LinearLayout linearLayout;
        private ImageView imageView;

        HistoryAdapter(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            tv = itemView.findViewById(R.id.text_view);
            imageView = itemView.findViewById(R.id.image_view);
            linearLayout = itemView.findViewById(R.id.listView);
        }
    }

    //----------------------Методы-------------------------------
    private String getTextToCalculationToCourse(String newText) {
        // Keeps the part before the last "=", dropping the space in front of it, then passes it
        // through two etNum conversions; "2+3 = 5" becomes "2+3" before conversion.
        int position = 0;
        for (int i = 0; i < newText.length(); i++) {
            if (newText.charAt(i) == '=') {
                position = i;
            }
        }
        // With no "=", or one at index 0, position stays 0 and the whole text is kept, including
        // any "|" suffix.
        if (position > 0) {
            newText = newText.substring(0, position - 1);
        }
        newText = MainActivity.etNum.getTextToHistoryEndEqual(newText);
        newText = MainActivity.etNum.getTextToEqual(newText);
        return newText;
    }

    private String getTextToGraph(String newText) {
        // Cuts at the last "|" so the angle unit is not part of the plotted expression, then
        // applies the same two etNum conversions as the calculation path; text without "|" is
        // passed through whole.
        int position = 0;
        if (newText.contains("|")) {
            for (int i = 0; i < newText.length(); i++) {
                if (newText.charAt(i) == '|') {
                    position = i;
                }
            }
            if (position > 0) {
                newText = newText.substring(0, position);
            }
        }
        newText = MainActivity.etNum.getTextToHistoryEndEqual(newText);
        newText = MainActivity.etNum.getTextToEqual(newText);
        return newText;
    }

    //Получить угол
    private String getAngle (String newText) {
        // Returns everything after the last "|"; "2+3 = 5|GRAD" gives "GRAD".
        String angle = "";
        int position = 0;
        for (int i = 0; i < newText.length(); i++){
            if (newText.charAt(i) == '|') {
                position = i;
            }
        }
        // With no "|" at all position stays 0 and only the first character is skipped, so every
        // caller first checks that the text contains "|".
        for (int i = position + 1; i < newText.length(); i++) {
            char c = newText.charAt(i);
            angle = angle + c;
        }
        return angle;
    }

    //Получить выражение до угла
    private String getTextToAngle (String newText) {
        // Copies characters up to the first "|"; text without one is returned whole, so "sin(30) =
        // 0.5|DEG" gives "sin(30) = 0.5".
        String result = "";
        for (int i = 0; i < newText.length(); i++) {
            char c = newText.charAt(i);
            if (c == '|') {
                break;
            }
            result = result + c;
        }
        return result;
    }

    //Получить текст после "="
    private String getTextAfterEqual (String newText) {
        // Takes the text from the last "=" onward and removes "= "; "2+3 = 5" gives "= 5" and then
        // "5".
        String result = "";
        int position = 0;
        for (int i = 0; i < newText.length(); i++){
            if (newText.charAt(i) == '=') {
                position = i;
            }
        }
        // With no "=", position is 0, so the whole text is returned with any "= " removed.
        for (int i = position; i < newText.length(); i++) {
            char c = newText.charAt(i);
            result = result + c;
        }
        return result.replace("= ", "");
    }

    //Получить выражение до "="
    private String getTextToEqual (String newText) {
        // Copies up to and including the first "=", then removes " ="; "2+3 = 5" gives "2+3 =" and
        // then "2+3", and text without "=" is returned unchanged.
        String result = "";
        for (int i = 0; i < newText.length(); i++){
            char c = newText.charAt(i);
            if (c == '=') {
                result = result + c;
                break;
            }
            result = result + c;
        }
        return result.replace(" =", "");
    }

}
