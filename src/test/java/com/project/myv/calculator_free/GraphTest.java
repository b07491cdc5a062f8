/*
 * Opens the graph by typing an expression in X followed by "=". The tests then read the plotted
 * points from the XY dialog to check the range after zoom, reset and drag, how non-finite values
 * are shown, and the landscape layout. Each xy() call opens and then closes the dialog, so it can
 * be called several times in one test.
 */
package com.project.myv.calculator_free;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.project.myv.calculator_free.UserSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    /**
     * The graph screen opened by the last openGraph, used by xy() and the layout checks.
     */
    private GraphActivity graph;

    // The expression typed and "=", which opens the graph.
    private void openGraph(String expression) {
        MainActivity app = startApp();
        type(app, expression + "=");
        graph = follow(app, GraphActivity.class);
    }

    private String xy() {
        press(graph, R.id.btnXY);
        String text = ((TextView) dialog().findViewById(R.id.text_view_xy)).getText().toString();
        // Closing with the negative button produces the 20 ms vibration that the first test
        // checks.
        answer(DialogInterface.BUTTON_NEGATIVE);
        return text;
    }

    @Test
    public void equalOnAnExpressionInXOpensTheGraphAndXyListsItsPoints() {
        openGraph("X*2");
        // An expression in X is stored with an empty result and its angle unit.
        assertEquals("X*2 = |DEG", preferences().getPreferencesToMapSorted("BaseHistory", context()).get(1));

        String xy = xy();
        // By default the listed points start at x = -8, step by 1 and end at x = 8, here with y =
        // 2x.
        assertTrue(xy, xy.startsWith("(-8;-16), (-7;-14), "));
        assertTrue(xy, xy.contains(", (0;0), (1;2), "));
        assertTrue(xy, xy.endsWith(", (8;16)"));
        assertEquals("XY's Close vibrates", 20, vibrated());
    }

    @Test
    public void zoomResetAndDragChangeTheRangeShown() {
        openGraph("X");
        // Increase halves the range to start at -4. Two decreases double it twice, -4 to -8 to
        // -16, and reset brings it back to -8.
        press(graph, R.id.btnIncrease);
        assertTrue(xy().startsWith("(-4;-4), "));
        press(graph, R.id.btnDecrease, R.id.btnDecrease);
        assertTrue(xy().startsWith("(-16;-16), "));
        press(graph, R.id.btnReset);
        assertTrue(xy().startsWith("(-8;-8), "));

        long now = SystemClock.uptimeMillis();
        // Dragging 40 pixels right and 20 down shifts the x range from -8..8 to -10..6. Since y =
        // x, the y values follow.
        graph.graphView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        graph.graphView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 140, 120, 0));
        graph.graphView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 140, 120, 0));
        String xy = xy();
        assertTrue(xy, xy.startsWith("(-10;-10), ") && xy.endsWith(", (6;6)"));
    }

    @Test
    public void valuesThatAreNotFiniteAndTheCommaStandInTheList() {
        openGraph("1/X");
        String xy = xy();
        // At x = 0, 1/X is listed as Infinity, and fractions use the comma, as in -0,5.
        assertTrue(xy, xy.contains("(-2;-0,5), (-1;-1), (0;Infinity), (1;1), (2;0,5)"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePutsTheButtonsRightOfTheGraph() {
        openGraph("X^2");
        // The graph's grandparent is the main row. The XY button's left edge, offset by the layout
        // two levels above it, must lie at or past the graph's right edge.
        LinearLayout main = (LinearLayout) graph.graphView.getParent().getParent();
        assertEquals(LinearLayout.HORIZONTAL, main.getOrientation());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) graph.btnXY.getParent()).getOrientation());
        assertTrue(graph.btnXY.getLeft() + ((LinearLayout) graph.btnXY.getParent().getParent()).getLeft()
                >= graph.graphView.getRight());
    }
}
