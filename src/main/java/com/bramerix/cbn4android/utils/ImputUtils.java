/*
 * Hides the soft keyboard of a given text field's window through the system input method service.
 */
package com.bramerix.cbn4android.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Closes the soft keyboard of a text field.
 */
public class ImputUtils {

    public static void hideSoftInput(Context context, TextView view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 asks for the keyboard to be hidden even when the user opened it explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
