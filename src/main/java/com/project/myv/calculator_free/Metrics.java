/*
 * Derives screen and layout measurements from a Context: display size and density, orientation,
 * status and action bar heights, and button and text sizes for the calculator layout. The methods
 * build on each other. getDiagonalDisplay combines getMyWidth, getMyHeight and getDisplayDpi. The
 * button size methods subtract getMargin, which is 8 dp converted through pxFromDp, and branch on
 * getOrientation. The text size methods lower a Paint's text size one step at a time from a start
 * value until the measured text fits a given width or height. Every method except
 * getActionBarHeight uses the stored Context without a null check, so a null Context makes them
 * throw NullPointerException.
 */
package com.project.myv.calculator_free;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

@SuppressWarnings("deprecation")
public class Metrics {
    //=========================================================================================================
    private static final int[] RES_IDS_ACTION_BAR_SIZE = {R.attr.actionBarSize};
    /**
     * Source of resources, theme, configuration and the window service for every method; it is
     * kept for the object's lifetime.
     */
    private Context context;
    //=========================================================================================================


    //==============CONSTRUCTOR================================================================================
    public Metrics(Context context) {
        this.context = context;
    }
    //=========================================================================================================

    //============== ПОЛУЧЕНИЕ DPI УСТРОЙСТВА==================================================================
    public Integer getDisplayDpi() {
        // Density bucket in dots per inch, which getDiagonalDisplay uses as pixels per inch.
        return context.getResources().getDisplayMetrics().densityDpi;
    }
    //=========================================================================================================


    //============== ПОЛУЧЕНИЕ ВЫСОТЫ ЭКРАНА===================================================================

    public Integer getMyHeight() {
        // Reads the default display through WindowManager instead of Resources; getMetrics reports
        // the app's usable area, which can exclude system decorations such as the navigation bar.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    //=========================================================================================================


    //============== ПОЛУЧЕНИЕ ШИРИНЫ ЭКРАНА===================================================================

    public Integer getMyWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Width and height swap when the device rotates, so in landscape this is the long side.
        return displayMetrics.widthPixels;
    }
    //=========================================================================================================



    //============== ВЫЧИСЛЕНИЕ РАЗМЕРА ДИАГОНАЛИ ЭКРАНА=====================================================

    public float getDiagonalDisplay() {
        float diagonalDisplay;
        int widthDisplay = getMyWidth();
        int heightDisplay = getMyHeight();
        int dpiDisplay = getDisplayDpi();
        // Pythagorean diagonal in pixels; for example, 1080x1920 gives sqrt(4852800) ≈ 2202.9 px.
        diagonalDisplay = (float) Math.sqrt(Math.pow(widthDisplay, 2) + Math.pow(heightDisplay, 2));
        // Dividing pixels by dpi gives inches: 2202.9 / 480 ≈ 4.589.
        diagonalDisplay = diagonalDisplay / dpiDisplay;
        // new BigDecimal(float) holds the exact binary value of the float, so rounding acts on
        // that value and not on its decimal print.
        BigDecimal b = new BigDecimal(diagonalDisplay);
        // RoundingMode.UP rounds away from zero at one decimal, so 4.589 becomes 4.6 and 4.01
        // becomes 4.1.
        b = b.setScale(1, RoundingMode.UP);
        diagonalDisplay = (float) b.doubleValue();
        return diagonalDisplay;
    }
    //=========================================================================================================



    //============== КОНВЕРТОР ПИКСЕЛИ В DP ===================================================================

    public int dpFromPx(float px) {
        // Divides by the density scale (3.0 at 480 dpi) and rounds up, so 100 px gives ceil(33.33)
        // = 34 dp; a fraction never rounds down.
        return (int) Math.ceil(px / context.getApplicationContext().getResources().getDisplayMetrics().density);
    }
    //=========================================================================================================



    //============== КОНВЕРТОР DP В ПИКСЕЛИ ===================================================================

    public int pxFromDp(float dp) {
        // Multiplies by the density scale and rounds up: 8 dp at density 2.625 gives 21 px, and at
        // 1.5 gives 12 px.
        return (int) Math.ceil(dp * context.getApplicationContext().getResources().getDisplayMetrics().density);
    }
    //=========================================================================================================



    //============== ПОЛУЧЕНИЕ ПОЛОЖЕНИЯ ЭКРАНА=================================================================

    public boolean getOrientation() {
        // Returns true for portrait and false for landscape; any other configuration value keeps
        // the default true.
        boolean orientation = true;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = false;
        }
        return orientation;

    }
    //=========================================================================================================



    //============== ВЫСОТА ЗАКРЫТОЙ ПАНЕЛИ ===================================================================

    public Integer getHeightSlidingPanelClosed() {
        // The closed panel is exactly as tall as the status bar, which is 0 when that dimension is
        // not found.
        return getStatusBarHeight();
    }
    //=========================================================================================================



    //============== ШИРИНА ТРИГОНОМЕТРИЧЕСКОЙ ПАНЕЛИ =========================================================

    public Integer getWidthTrigonometricPanel() {
        int myWidth = getMyWidth();
        int result;
        // In portrait the panel spans the full width; in landscape it takes three eighths of it.
        if (getOrientation()) {
            result = myWidth;
        } else {
            // Integer division runs before the multiplication, so both 1920 and 1921 give 240 * 3
            // = 720.
            result = myWidth / 8 * 3;
        }
        return result;
    }
    //-------------------------------------------------------------------------------------------------------



    //============== РАЗМЕР КНОПОК ===================================================================

    public Integer getSizeButtonWidth(int size, int padding, int numColumns) {
        int sizeButtonWidth;
        boolean orientation = getOrientation();
        if (orientation) {
            // Portrait subtracts two margins and eight paddings, then divides by numColumns + 1.5
            // and rounds up. For example, size 1080 with margin and padding 21 and 4 columns gives
            // (1080 - 42 - 168) / 5.5 = 870 / 5.5 ≈ 158.2, so 159.
            sizeButtonWidth = (int) Math.ceil((size - getMargin() * 2 - padding * 2 * 4) / (numColumns + 1.5));
        } else {
            // Landscape subtracts only six paddings and divides by numColumns + 1.0.
            sizeButtonWidth = (int) Math.ceil((size - getMargin() * 2 - padding * 2 * 3) / (numColumns + 1.0));
        }
        return sizeButtonWidth;
    }
    //-------------------------------------------------------------------------------------------------------
    public Integer getSizeButtonHeight(int size, int padding, int numRows) {
        int sizeButtonHeight;
        boolean orientation =getOrientation();
        if (orientation) {
            // Height uses the opposite padding counts to width: six paddings with numRows + 1.0 in
            // portrait, and eight paddings with numRows + 0.5 in landscape.
            sizeButtonHeight = (int) Math.ceil((size - getMargin() * 2 - padding * 2 * 3) / (numRows + 1.0));
        } else {
            sizeButtonHeight = (int) Math.ceil((size - getMargin() * 2 - padding * 2 * 4) / (numRows + 0.5));
        }
        return sizeButtonHeight;
    }
    //=========================================================================================================


    //============== ВЫСОТА ТУЛБАРА============================================================================

    public int getActionBarHeight() {
        // Stays 0 when the context or the theme is null.
        int actionBarHeight = 0;
        if (context != null) {
            Resources.Theme curTheme = context.getTheme();
            if (curTheme != null) {
                // Resolves the actionBarSize attribute against the current theme; index 0 matches
                // the single entry of RES_IDS_ACTION_BAR_SIZE.
                TypedArray att = curTheme.obtainStyledAttributes(RES_IDS_ACTION_BAR_SIZE);
                if (att != null) {
                    // getDimension returns pixels as a float and defaults to 0 when the theme
                    // lacks the attribute; the array is recycled as soon as the value is read.
                    float size = att.getDimension(0, 0);
                    att.recycle();
                    // The cast truncates any fractional pixel.
                    actionBarHeight = (int) size;
                }

            }
        }
        return actionBarHeight;
    }
    //=========================================================================================================



    //============== ВЫСОТА СТАТУС БАРА========================================================================

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, and the check below then leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for this device.
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    //=========================================================================================================



    //============== ТЕКСТОВЫЕ ОТСТУПЫ И ПАДДИНГ ВСЕХ ЭЛЕМЕНТОВ============================================

    public int getMargin() {
        // 8 dp in pixels, rounded up by pxFromDp; getPadding returns this same value.
        return pxFromDp(8);
    }
    //-------------------------------------------------------------------------------------------------------
    public int getPadding() {
        return getMargin();
    }
    //=========================================================================================================



    //============== РАЗМЕРЫ ТЕКСТА===========================================================================

    public Integer getTextSizeButton(int widthButton, int heightButton) {
        // The R.string.asin text is the sample that must fit inside the button width.
        String text = context.getResources().getText(R.string.asin).toString();
        //--------------------------------------------------------------
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Measures at size 100 first; if that already fits, 100 is kept and the loop below is
        // skipped.
        paint.setTextSize(100);
        paint.setTypeface(MainActivity.etNum.faceLight);
        float widthText = paint.measureText(text);
        // Multiplies by the user font scale, because measureText does not include it.
        widthText = widthText * context.getResources().getConfiguration().fontScale;
        int textSize = 100;
        // The measured width is passed through pxFromDp, which multiplies it by density and rounds
        // up, before it is compared with widthButton.
        if (pxFromDp(widthText) >= widthButton) {
            // Steps down one size at a time and keeps the first size whose scaled width is below
            // widthButton; if none fits down to 1, textSize stays 100.
            for (int i = 100; i > 0; i--) {
                paint.setTextSize(i);
                widthText = paint.measureText(text);
                widthText = widthText * context.getResources().getConfiguration().fontScale;
                if (pxFromDp(widthText) < widthButton) {
                    textSize = i;
                    break;
                }
            }
        }
        //-------------------------------------------------------------------
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        int textSize2 = 0;
        // Starts with text size equal to heightButton and walks down. The height estimate is two
        // descents plus the ascent, times font scale, compared with heightButton converted to dp
        // by dpFromPx.
        for (int i = heightButton; i > 0; i--) {
            paint1.setTextSize(i);
            textSize2 = (int) ((paint1.getFontMetrics().descent * 2 + -paint1.getFontMetrics().ascent) * context.getResources().getConfiguration().fontScale);
            if (textSize2 < dpFromPx(heightButton)) {
                // On a fit, textSize2 is overwritten with the size i, replacing the measured
                // height.
                textSize2 = i;
                break;
            }
        }
        //-------------------------------------------------------------------
        if (textSize <= textSize2) {
            return textSize;
        } else {
            return textSize2;
        }
    }
    //-------------------------------------------------------------------------------------------------------

    public Integer getHeightEtNum(int fontSize) {
        // Font metrics are taken at the minimum text size of MainActivity.etNum, and fontSize acts
        // as a multiplier: line height (bottom - top) times fontSize, plus bottom times (fontSize
        // + 1.5), all times font scale, rounded up.
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setTextSize(MainActivity.etNum.getMinTextSize());
        paint.setTypeface(MainActivity.etNum.faceLight);
        return (int) Math.ceil(((paint.getFontMetrics().bottom - paint.getFontMetrics().top) * fontSize + paint.getFontMetrics().bottom * (fontSize + 1.5f)) * context.getResources().getConfiguration().fontScale);
    }
    //-------------------------------------------------------------------------------------------------------
    public Integer getHeightPreResult(int fontSize) {
        // One line at fontSize: line height (bottom - top) plus two more bottom extents, times
        // font scale, rounded up.
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setTextSize(fontSize);
        paint.setTypeface(MainActivity.etNum.faceLight);
        return (int) Math.ceil((paint.getFontMetrics().bottom - paint.getFontMetrics().top + paint.getFontMetrics().bottom * 2) * context.getResources().getConfiguration().fontScale);
    }
    //-------------------------------------------------------------------------------------------------------
    public int getViewTextSize(){

        // Fits the R.string.error text into half the screen width, starting from size 42.
        String text = context.getResources().getText(R.string.error).toString();
        int maxTextSize = 42;
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        paint.setTextSize(maxTextSize);
        paint.setTypeface(MainActivity.etNum.faceLight);
        // Integer division happens before the float conversion, so an odd width loses its half
        // pixel.
        float widthBlock = getMyWidth()/2;
        float scale =   context.getResources().getConfiguration().fontScale;
         float  widthText = paint.measureText(text) * scale;
        // As in getTextSizeButton, the measured width is also multiplied by density through
        // pxFromDp before the comparison.
        widthText = pxFromDp(widthText);
        if (widthText >= widthBlock) {
            // Keeps the first size whose width is below widthBlock; if none is found, 42 is
            // returned.
            for (int i = maxTextSize; i > 0; i--) {
                paint.setTextSize(i);
                widthText = paint.measureText(text) * scale;
                if (pxFromDp(widthText) < widthBlock) {
                    maxTextSize = i;
                    break;
                }
            }
        }
        return maxTextSize;
    }
    //=========================================================================================================

}
