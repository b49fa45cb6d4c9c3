/*
 * Each method compares Build.MODEL with fixed model strings and returns true only on an exact,
 * case-sensitive match, letting callers apply device-specific handling.
 */
package com.bramerix.cbn4android.utils;

import android.os.Build;

public class PhoneModleUtils {

    public static boolean getPhoneModle() {
        if ("MIX 3".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean getPhoneModleBarStatus() {
        // True for either of two model strings.
        if ("Redmi 5 Plus".equals(Build.MODEL)|| "OPPO A83".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean getOppelPhoneModle() {
        if ("PCCM00".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }
}
