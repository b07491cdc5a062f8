/*
 * Checks the expression evaluator on its own, with no screen. Each expression goes through a new
 * Calculation, and the returned string is compared. The tests cover precedence, unary minus, the
 * three angle units, malformed input and the recorded calculation course. The evaluator reads
 * static flags on MainActivity, so tests that change them rely on the reset that runs after each
 * test.
 */
package com.project.myv.calculator_free;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    /**
     * Each call uses a new Calculation, so no instance state carries over between expressions;
     * only the static flags on MainActivity do.
     */
    private String calculate(String expression) {
        return new Calculation().getCalculation(expression);
    }

    /**
     * Restores DEG and turns recording off. Two tests change these statics, and the other tests
     * expect the defaults.
     */
    @After
    public void resetStatics() {
        MainActivity.TAG_ANGLE = "DEG";
        MainActivity.stateCalculationCourse = false;
    }

    @Test
    public void precedenceAndPower() {
        assertEquals("14.0", calculate("2+3*4"));
        assertEquals("20.0", calculate("(2+3)*4"));
        assertEquals("-5.0", calculate("2-3-4"));
        assertEquals("2.0", calculate("8/2/2"));
        assertEquals("18.0", calculate("2*3^2"));
        // Power is right-associative: 3^2 = 9 is taken first, then 2^9 = 512, not (2^3)^2 = 64.
        assertEquals("512.0", calculate("2^3^2"));
        // Both comma and point are accepted as the decimal separator: 1,5 + 1.5 = 3.
        assertEquals("3.0", calculate("1,5+1.5"));
        assertEquals("4.0", calculate("√(10+6)"));
    }

    @Test
    public void unaryMinus() {
        // Unary minus binds looser than power, so this is -(2^2) = -4.
        assertEquals("-4.0", calculate("-2^2"));
        assertEquals("-6.0", calculate("2*-3"));
        assertEquals("2.0", calculate("--2"));
        assertEquals("0.5", calculate("2^-1"));
        assertEquals("-1.0", calculate("-(3-2)"));
    }

    @Test
    public void eachAngleUnit() {
        assertEquals("0.5", calculate("sin(30)"));
        assertEquals("0.0", calculate("cos(90)"));
        assertEquals("Infinity", calculate("tan(90)"));
        assertEquals("90.0", calculate("asin(1)"));

        MainActivity.TAG_ANGLE = "RAD";
        assertEquals("-1.0", calculate("cos(3.141592653589793)"));
        // π/2 comes back as 1.570796326795, so the output is rounded to twelve decimal places.
        assertEquals("1.570796326795", calculate("asin(1)"));

        // GRAD counts 400 units per turn: sin(100) = 1, atan(1) = 50 and acos(-1) = 200.
        MainActivity.TAG_ANGLE = "GRAD";
        assertEquals("1.0", calculate("sin(100)"));
        assertEquals("50.0", calculate("atan(1)"));
        assertEquals("200.0", calculate("acos(-1)"));
    }

    @Test
    public void malformedInputIsNaN() {
        // The square root needs parentheses and X is rejected here, so "√4" and "X*2" give NaN.
        // The expression is passed as the assertion message to name the failing case.
        for (String expression : new String[]{"", "2+", "(2", "2)", "1.2.3", ".", "foo(2)", "√4", "X*2", "2 3"}) {
            assertEquals(expression, "NaN", calculate(expression));
        }
        assertEquals("NaN", calculate("√(-1)"));
        // Division by zero is not treated as malformed: it gives Infinity rather than NaN.
        assertEquals("Infinity", calculate("1/0"));
    }

    @Test
    public void courseRecordsEachOperationOnlyWhileAsked() {
        MainActivity.stateCalculationCourse = true;
        calculate("1+1");
        // The list holds only the steps of the last expression, with no trace of "1+1". Functions
        // come first, then the product, then the sum, and whole numbers are written without ".0".
        calculate("√(16)+2*sin(30)");
        assertEquals(Arrays.asList("√(16) = 4", "sin(30) = 0.5", "2 * 0.5 = 1", "4 + 1 = 5"),
                ExtendEditText.listCalculatingCourse);

        MainActivity.stateCalculationCourse = false;
        calculate("2*2");
        // While recording is off, the list is neither cleared nor extended.
        assertEquals(4, ExtendEditText.listCalculatingCourse.size());
    }
}
