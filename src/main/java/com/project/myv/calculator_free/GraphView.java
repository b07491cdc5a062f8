package com.project.myv.calculator_free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Plots y = f(x) for an expression in X. The scale is in pixels per unit; the origin starts at the
 * centre and moves by dragging.
 */
public class GraphView extends View {

    private String textCalculation;
    private final int defaultScale;
    private float scale;
    // The origin's offset from the centre of the view, in pixels.
    private float offsetX, offsetY;
    private float touchX, touchY;

    private Paint paintAxis = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintGraph = new Paint(Paint.ANTI_ALIAS_FLAG);
    DeprecatedMethods deprecatedMethods = new DeprecatedMethods();

    public GraphView(Context context) {
        super(context);
        defaultScale = new Metrics(context).pxFromDp(20);
        scale = defaultScale;
        setBackgroundColor(Color.WHITE);
        paintAxis.setColor(deprecatedMethods.getColor(context, R.color.Grey2));
        paintAxis.setStrokeWidth(2);
        paintGraph.setColor(deprecatedMethods.getColor(context, R.color.Blue1));
        paintGraph.setStrokeWidth(4);
    }

    /**
     * @param text the expression in X; null draws the axes alone.
     */
    public void setTextToCalculationGraph(String text) {
        textCalculation = text;
        invalidate();
    }

    public void setIncreaseScale() {
        scale *= 2;
        invalidate();
    }

    public void setDecreaseScale() {
        scale /= 2;
        invalidate();
    }

    public void setGraphReset() {
        scale = defaultScale;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public void setOnTouch() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    offsetX += event.getX() - touchX;
                    offsetY += event.getY() - touchY;
                    invalidate();
                }
                touchX = event.getX();
                touchY = event.getY();
                return true;
            }
        });
    }

    public void setMarginBottom(int px) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = px;
        setLayoutParams(params);
    }

    public void setMarginRight(int px) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = px;
        setLayoutParams(params);
    }

    private float getOriginX() {
        return getWidth() / 2f + offsetX;
    }

    private float getOriginY() {
        return getHeight() / 2f + offsetY;
    }

    // f(x) with X replaced by the value in parentheses, so that "-" and "^" keep their meaning.
    private double getY(double x) {
        String text = textCalculation.replace("X", "(" + BigDecimal.valueOf(x).toPlainString() + ")");
        return Double.parseDouble(new Calculation().getCalculation(text));
    }

    /**
     * @return for each whole x from the left edge to the right edge, x and then f(x).
     */
    public ArrayList<Float> getListPointsGraphInteger() {
        ArrayList<Float> list = new ArrayList<>();
        if (textCalculation == null) return list;
        int right = (int) Math.floor((getWidth() - getOriginX()) / scale);
        for (int x = (int) Math.ceil(-getOriginX() / scale); x <= right; x++) {
            list.add((float) x);
            list.add((float) getY(x));
        }
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float originX = getOriginX();
        float originY = getOriginY();

        canvas.drawLine(0, originY, getWidth(), originY, paintAxis);
        canvas.drawLine(originX, 0, originX, getHeight(), paintAxis);
        // A mark at each unit, where the units are at least 4 px apart.
        if (scale >= 4) {
            for (float x = originX % scale; x < getWidth(); x += scale) {
                canvas.drawLine(x, originY - 5, x, originY + 5, paintAxis);
            }
            for (float y = originY % scale; y < getHeight(); y += scale) {
                canvas.drawLine(originX - 5, y, originX + 5, y, paintAxis);
            }
        }

        if (textCalculation == null) return;

        // One value per pixel column; a value that is not finite breaks the line.
        float lastY = Float.NaN;
        for (int px = 0; px <= getWidth(); px++) {
            double y = getY((px - originX) / scale);
            float pointY = (float) (originY - y * scale);
            if (Float.isNaN(pointY) || Float.isInfinite(pointY)) {
                pointY = Float.NaN;
            } else if (!Float.isNaN(lastY)) {
                canvas.drawLine(px - 1, lastY, px, pointY, paintGraph);
            }
            lastY = pointY;
        }
    }
}
