/*
 * txfloat divides i by j as floats and rounds to three decimals; for example, 2 and 3 give 0.667.
 */
package com.bramerix.cbn4android.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 计算相关逻辑
 */

public class MathUtils {
    public static double txfloat(int i, int j) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        // These strings let parseDouble read back the formatted result when j is 0, because float
        // division then yields Infinity or NaN.
        symbols.setInfinity("Infinity");
        symbols.setNaN("NaN");
        DecimalFormat df = new DecimalFormat("0.000", symbols);
        return Double.parseDouble(df.format((float) i / j));
    }
}
