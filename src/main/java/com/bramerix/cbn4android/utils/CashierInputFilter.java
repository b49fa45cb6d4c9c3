/*
 * InputFilter for amounts typed into an EditText. It allows only digits and a single dot, at most
 * two decimals, no leading zero before other digits, and a value below 1000000. It returns "" or
 * the replaced range of dest to reject a change, and returns that range plus the source to accept
 * it, e.g. "0." when a lone dot is typed into an empty field.
 */
package com.bramerix.cbn4android.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    //用于正则匹配的eidttext输入框只允许输入0-9以及.
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    /**
     * Decimal digits allowed after the dot.
     */
    private static final int POINTER_LENGTH = 2;

    /**
     * Exclusive upper bound, so the largest accepted amount is 999999.99.
     */
    private static final int MAX_VALUE = 1000000;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // Empty source means a deletion; returning "" lets it happen.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {  //存在多个.
                    return "";
                }

                // Digits between the dot and the edit end. For "1.2" the result is 2, so a third
                // digit is still allowed and gives "1.23". For "1.23" it is 3, so input is
                // blocked.
                int destPLength = dend - destText.indexOf(POINTER);    //获取当前小数位长度
                //超过两位不可以继续输入
                if (destPLength > POINTER_LENGTH) {
                    // Returning the replaced text unchanged rejects the edit.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                //存在多个.
                if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                    return "";
                }

                //输入的首位是点
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "0.";
                }

                //如果整数首位是0，且总数不是小数，不可以继续输入
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }

                //没超过。0-9，.，以及整数首不是0可以继续输入
                if (destText.contains(POINTER)) {
                    //可以继续输入
                }
            }
        }

        //是否超过最大可输入范围。
        if (Double.parseDouble(destText + sourceText) >= MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return dest.subSequence(dstart, dend) + sourceText;
    }
}
