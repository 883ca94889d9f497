/*
 * Static double helpers that sum an array or divide and then round the result to two decimals by
 * formatting and reparsing; doublePlus alone returns the unrounded sum.
 */
package com.velvavex.engine.util;

import java.util.Locale;

import com.velvavex.engine.exception.MathArithmeticException;

public class MathUtil {
    /**
     * An empty array sums to 0.0.
     */
    public static double doublePlus(double[] input) throws MathArithmeticException {
        double result = 0.0;
        for(double i : input) {
            result += i;
        }
        return result;
    }

    public static double defaultDoublePlus(double[] input) throws MathArithmeticException {
        return defaultDataFormater(doublePlus(input));
    }

    public static double defaultDiv(double numerator, double denominator) throws MathArithmeticException {
        // Only an exact zero is rejected; -0.0 also matches because it compares equal to 0.0.
        if (denominator == 0.0) {
            throw new MathArithmeticException("PARAMETER_EXCEPTION", "除数不能为零...");
        }

        return defaultDataFormater(numerator / denominator);
    }

    // Rounds to two decimal places
    public static double defaultDataFormater(double input) {
        // Locale.ROOT keeps a dot as the decimal separator so Double.valueOf can parse the text;
        // 1.0/3 becomes "0.33" and then 0.33.
        String resultStr = String.format(Locale.ROOT, "%.2f", input);
        return Double.valueOf(resultStr);
    }
}
