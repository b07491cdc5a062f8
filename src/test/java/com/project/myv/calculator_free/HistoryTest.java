/*
 * Fills the history as a user would, then checks the History screen. The checks cover row order
 * and icons, the empty text, the banner, tap and long press, paste modes, clearing, and the
 * interstitial on leaving. The app field holds the current calculator screen, which openHistory
 * and the menu steps act on.
 */
package com.project.myv.calculator_free;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.project.myv.calculator_free.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity app;

    // Two results and a graph, as the user makes them, then the History item.
    private HistoryActivity openHistoryWithEntries() {
        // The entries made are "1,5+2 = 3,5", "sin(30) = 0,5" and "X*2 = ". The field is then
        // cleared and left holding "7", which the paste tests start from.
        app = startApp();
        type(app, "1.5+2=");
        press(app, R.id.btnSin);
        type(app, "30)=");
        press(app, R.id.btnClear);
        type(app, "X*2=");
        back(follow(app, GraphActivity.class));
        press(app, R.id.btnClear);
        type(app, "7");
        return openHistory();
    }

    private HistoryActivity openHistory() {
        menu(app, R.id.history);
        return follow(app, HistoryActivity.class);
    }

    private View row(HistoryActivity history, int position) {
        // Takes the view inside the row's child that carries the list's id. The tests click it and
        // look up the text and icon within it.
        return ((RecyclerView) history.findViewById(R.id.listView)).getChildAt(position).findViewById(R.id.listView);
    }

    private String rowText(HistoryActivity history, int position) {
        return ((TextView) row(history, position).findViewById(R.id.text_view)).getText().toString();
    }

    private boolean rowHasIcon(HistoryActivity history, int position) {
        return ((ImageView) row(history, position).findViewById(R.id.image_view)).getDrawable() != null;
    }

    @Test
    public void listShowsTheEntriesOldestFirstWithAngleIcons() {
        HistoryActivity history = openHistoryWithEntries();
        assertEquals("1,5+2 = 3,5", rowText(history, 0));
        assertEquals("sin(30) = 0,5", rowText(history, 1));
        assertEquals("X*2 = ", rowText(history, 2));
        // Only the entries stored with an angle unit, the sine and the graph, get an icon.
        assertFalse(rowHasIcon(history, 0));
        assertTrue(rowHasIcon(history, 1));
        assertTrue(rowHasIcon(history, 2));
        // No banner layout is present at the first start.
        assertNull(history.findViewById(R.id.history_banner));

        // A row bound again (here after a change notice) gets its own entry, not the last row.
        ((RecyclerView) history.findViewById(R.id.listView)).getAdapter().notifyItemChanged(0, "again");
        idle();
        assertEquals("1,5+2 = 3,5", rowText(history, 0));
        assertEquals("X*2 = ", rowText(history, 2));

        // With the POINT setting on, reopening History shows points instead of commas.
        preferences().saveBooleanPreferences("Settings", "POINT", true, context());
        back(history);
        assertEquals("1.5+2 = 3.5", rowText(openHistory(), 0));
    }

    @Test
    public void emptyHistoryShowsItsText() {
        app = startApp();
        HistoryActivity history = openHistory();
        TextView empty = (TextView) history.findViewById(R.id.textView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // An empty store shows the empty-history text.
        assertEquals(history.getString(R.string.state_clear_history), empty.getText().toString());
    }

    @Test
    public void bannerLayoutAfterMoreThanThreeStartsWhileOnline() {
        // A counter of 3 makes this the fourth start, which is enough for the banner layout.
        preferences().saveIntegerPreferences("Calculator", "COUNT_START_CALCULATOR", 3, context());
        app = startApp();
        assertNotNull(openHistory().findViewById(R.id.history_banner));
    }

    @Test
    public void tapPastesTheResultReplacingTheText() {
        HistoryActivity history = openHistoryWithEntries();
        // In the default mode, a tap returns to the calculator with CLEAR_TOP. The result "3,5"
        // replaces "7", and the cursor ends at 3.
        row(history, 0).performClick();

        Intent intent = shadowOf(history).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        follow(history, MainActivity.class);
        assertEquals("3,5", text());
        assertEquals(3, MainActivity.etNum.getSelectionStart());
    }

    @Test
    public void pasteModeIconTogglesIsRememberedAndTapAppendsTheExpression() {
        // These settings are saved before the start, so the paste mode that the menu toggles from
        // is fixed.
        preferences().saveIntegerPreferences("Settings", "COUNT_START_SETTINGS", 1, context());
        preferences().saveBooleanPreferences("Settings", "PROPERTIES_PASTE", false, context());
        HistoryActivity history = openHistoryWithEntries();
        // The menu icon switches the mode to "TO", and reopening History keeps it.
        menu(history, R.id.effect_paste);
        assertEquals("TO", HistoryActivity.TAG_PASTE);
        back(history);

        history = openHistory();
        assertEquals("TO", HistoryActivity.TAG_PASTE);
        row(history, 1).performClick();
        follow(history, MainActivity.class);
        // In this mode a tap appends the expression, not the result: "7" plus "sin(30)", with the
        // cursor at the end, 8.
        assertEquals("7sin(30)", text());
        assertEquals(8, MainActivity.etNum.getSelectionStart());
    }

    @Test
    public void clearHistoryAsksAndNoKeepsYesEmpties() {
        HistoryActivity history = openHistoryWithEntries();
        menu(history, R.id.clear_history);
        // Answering no keeps all three rows. Answering yes empties the store and shows the empty
        // text.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, ((RecyclerView) history.findViewById(R.id.listView)).getAdapter().getItemCount());

        menu(history, R.id.clear_history);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(preferences().getPreferencesToMapSorted("BaseHistory", context()).isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.textView).getVisibility());

        // Clearing an empty history shows only the state_history toast.
        menu(history, R.id.clear_history);
        assertEquals(history.getString(R.string.state_history), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOpensTheGraphOrTheCourseInTheEntrysUnit() {
        back(openHistoryWithEntries());
        // The calculator is switched to RAD before the long presses.
        menu(app, R.id.angle);
        HistoryActivity history = openHistory();
        // The course for the sine entry is computed in the entry's own DEG unit, giving 0,5. The
        // negative button is hidden, and the global unit stays RAD.
        row(history, 1).performLongClick();
        RecyclerView steps = (RecyclerView) dialog().findViewById(R.id.list_calculation_course);
        assertArrayEquals(new String[]{"sin(30) = 0,5"},
                ((RecyclerViewAdapterCalculationCourse) steps.getAdapter()).list);
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("RAD", MainActivity.TAG_ANGLE);

        answer(DialogInterface.BUTTON_POSITIVE);
        // A long press on the graph entry opens the graph with its expression in the TEXT extra.
        // RAD still holds after both screens close.
        row(history, 2).performLongClick();
        GraphActivity graph = follow(history, GraphActivity.class);
        assertEquals("X*2", graph.getIntent().getStringExtra("TEXT"));
        back(graph);
        back(history);
        assertEquals("RAD", MainActivity.TAG_ANGLE);
    }

    @Test
    public void leavingShowsTheInterstitialAfterMoreThanThreeStarts() {
        // A counter of 3 makes this the fourth start. idle runs the queued main-thread work before
        // the back presses.
        preferences().saveIntegerPreferences("Calculator", "COUNT_START_CALCULATOR", 3, context());
        app = startApp();
        HistoryActivity history = openHistory();
        idle();
        for (int i = 0; i < 3; i++) {
            history.onBackPressed();
        }
        // After the back presses the screen is finishing, and exactly one log entry was written
        // under the InterstitialAd tag.
        assertTrue(history.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
