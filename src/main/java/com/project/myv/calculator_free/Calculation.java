/*
 * Evaluates an expression by recursive descent. getCalculation resets the shared text and
 * position, then calls getSum. getSum calls getProduct, which calls getUnary, getPower and
 * getPrimary, and getPrimary calls getSum again for parentheses and function arguments. Every
 * level reads characters through isNext, which skips spaces and advances position only on a match,
 * so each level continues where the lower ones stopped. Any syntax error is thrown as
 * IllegalArgumentException and becomes "NaN" at the top. Each operation performed passes through
 * addCourse so it can be recorded.
 */
package com.project.myv.calculator_free;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Evaluates an expression typed on the calculator: numbers with "." or "," as the decimal point,
 * + - * / with the usual precedence, ^ above them and right-associative, unary minus,
 * parentheses, √(…) and sin cos tan asin acos atan in the unit of MainActivity.TAG_ANGLE.
 * While MainActivity.stateCalculationCourse is true every operation is written to
 * ExtendEditText.listCalculatingCourse in the order it is done.
 */
public class Calculation {

    private String text;
    private int position;

    /**
     * @return the value as String.valueOf(double), "NaN" for a malformed expression.
     */
    public String getCalculation(String expression) {
        if (MainActivity.stateCalculationCourse) {
            ExtendEditText.listCalculatingCourse.clear();
        }
        // A null expression is read as empty. An empty one ends in getPrimary, where getName
        // returns "" and expect('(') throws, so the answer is "NaN".
        text = expression == null ? "" : expression;
        position = 0;
        try {
            double result = getSum();
            skipSpaces();
            // Text the grammar cannot continue with makes the whole result NaN. In "2)", getSum
            // stops at ")" with position 1 of 2.
            if (position < text.length()) {
                return String.valueOf(Double.NaN);
            }
            return String.valueOf(result);
        } catch (IllegalArgumentException e) {
            return String.valueOf(Double.NaN);
        }
    }

    //----------------------Разбор выражения-------------------------------
    private double getSum() {
        // Left-associative: each loop step combines the result so far with the next product, so
        // 8-3-2 is (8-3)-2 = 3.
        double result = getProduct();
        while (true) {
            if (isNext('+')) {
                double right = getProduct();
                result = addCourse(result, "+", right, result + right);
            } else if (isNext('-')) {
                double right = getProduct();
                result = addCourse(result, "-", right, result - right);
            } else {
                return result;
            }
        }
    }

    /**
     * Works like getSum one level down. Division follows double arithmetic, so 1/0 gives Infinity
     * and 0/0 gives NaN rather than an exception.
     */
    private double getProduct() {
        double result = getUnary();
        while (true) {
            if (isNext('*')) {
                double right = getUnary();
                result = addCourse(result, "*", right, result * right);
            } else if (isNext('/')) {
                double right = getUnary();
                result = addCourse(result, "/", right, result / right);
            } else {
                return result;
            }
        }
    }

    /**
     * Minus applies to what getPower returns, so -2^2 is -(2^2) = -4, and repeated signs cancel:
     * --3 is 3. The negation itself is not recorded in the course.
     */
    private double getUnary() {
        if (isNext('-')) {
            return -getUnary();
        }
        return getPower();
    }

    // The exponent is read through getUnary, so 2^3^2 is 2^(3^2) and 2^-1 is allowed.
    private double getPower() {
        double result = getPrimary();
        if (isNext('^')) {
            double right = getUnary();
            result = addCourse(result, "^", right, Math.pow(result, right));
        }
        return result;
    }

    private double getPrimary() {
        // The digit test below reads the character directly rather than through isNext, so spaces
        // must be skipped first.
        skipSpaces();
        if (isNext('(')) {
            double result = getSum();
            expect(')');
            return result;
        }
        if (position < text.length() && (Character.isDigit(text.charAt(position))
                || text.charAt(position) == '.' || text.charAt(position) == ',')) {
            return getNumber();
        }
        // Anything that is neither "(" nor a number is taken as a call name(…). "abc" fails at
        // expect('(') and "foo(1)" fails in getFunction, and both end in NaN.
        String name = getName();
        expect('(');
        double argument = getSum();
        expect(')');
        double result = getFunction(name, argument);
        // The function's step is added after its argument's steps, so the course follows the order
        // of evaluation.
        if (MainActivity.stateCalculationCourse) {
            ExtendEditText.listCalculatingCourse.add(
                    name + "(" + getText(argument) + ") = " + getText(result));
        }
        return result;
    }

    private double getNumber() {
        // Reads digits with at most one "." or ",". "1,5" becomes 1.5 and "5." becomes 5.0, while
        // "1.2.3" and a lone "." are rejected.
        int start = position;
        boolean point = false;
        while (position < text.length()) {
            char c = text.charAt(position);
            if (c == '.' || c == ',') {
                if (point) throw new IllegalArgumentException("second decimal point");
                point = true;
            } else if (!Character.isDigit(c)) {
                break;
            }
            position++;
        }
        String number = text.substring(start, position).replace(',', '.');
        if (number.equals(".")) throw new IllegalArgumentException("no digits");
        return Double.parseDouble(number);
    }

    private String getName() {
        if (position < text.length() && text.charAt(position) == '√') {
            position++;
            return "√";
        }
        int start = position;
        while (position < text.length() && Character.isLetter(text.charAt(position))) {
            position++;
        }
        return text.substring(start, position);
    }

    //----------------------Функции-------------------------------
    private double getFunction(String name, double argument) {
        switch (name) {
            case "√": return Math.sqrt(argument);
            case "sin": return getRound(Math.sin(toRadians(argument)));
            case "cos": return getRound(Math.cos(toRadians(argument)));
            // From the rounded sine and cosine, so tan(90) in degrees is Infinity.
            case "tan": return getRound(Math.sin(toRadians(argument)))
                    / getRound(Math.cos(toRadians(argument)));
            case "asin": return getRound(fromRadians(Math.asin(argument)));
            case "acos": return getRound(fromRadians(Math.acos(argument)));
            case "atan": return getRound(fromRadians(Math.atan(argument)));
            default: throw new IllegalArgumentException("unknown name " + name);
        }
    }

    /**
     * A grad is 1/400 of a turn, so 100 GRAD is 100 * PI / 200 = PI/2. Any other unit, RAD
     * included, is taken as radians already.
     */
    private double toRadians(double angle) {
        switch (MainActivity.TAG_ANGLE) {
            case "DEG": return Math.toRadians(angle);
            case "GRAD": return angle * Math.PI / 200;
            default: return angle;
        }
    }

    private double fromRadians(double angle) {
        switch (MainActivity.TAG_ANGLE) {
            case "DEG": return Math.toDegrees(angle);
            case "GRAD": return angle * 200 / Math.PI;
            default: return angle;
        }
    }

    // Trigonometric values keep 12 decimals, so sin(30) in degrees is 0.5 and cos(90) is 0.
    private double getRound(double value) {
        // BigDecimal.valueOf throws for NaN and Infinity, so they are returned unchanged. This
        // lets Infinity reach the caller instead of turning into NaN.
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(12, RoundingMode.HALF_UP).doubleValue();
    }

    //----------------------Ход вычислений-------------------------------
    private double addCourse(double left, String operation, double right, double result) {
        // Returns the result unchanged, so every operator site can wrap its computation in this
        // call. An entry reads like "2 + 3 = 5".
        if (MainActivity.stateCalculationCourse) {
            ExtendEditText.listCalculatingCourse.add(
                    getText(left) + " " + operation + " " + getText(right) + " = " + getText(result));
        }
        return result;
    }

    // A number as the course shows it: "12" rather than "12.0".
    private String getText(double value) {
        // Only a trailing ".0" is cut; "1.0E10" and "Infinity" stay as they are.
        String number = String.valueOf(value);
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }

    //----------------------Символы-------------------------------
    private void skipSpaces() {
        // Only the space character is skipped. A tab is left in place and ends the parse as an
        // error.
        while (position < text.length() && text.charAt(position) == ' ') {
            position++;
        }
    }

    private boolean isNext(char c) {
        skipSpaces();
        if (position < text.length() && text.charAt(position) == c) {
            position++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!isNext(c)) throw new IllegalArgumentException("expected " + c);
    }
}
