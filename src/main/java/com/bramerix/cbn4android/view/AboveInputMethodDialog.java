/*
 * Configures a title-less dialog with a transparent background, pinned to the bottom edge at full
 * width, with no dimming behind it. The window resizes when the keyboard opens, so the bar stays
 * above it. Subclasses supply the layout through getContextViewResource and the field through
 * getEditText, and callers open or close the keyboard for that field with the two helpers.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Input bar in a dialog at the bottom of the screen that rides on top of the soft keyboard. A
 * subclass gives its layout and its edit field.
 */
public abstract class AboveInputMethodDialog extends Dialog {

    public AboveInputMethodDialog(Activity activity) {
        super(activity);
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to run before setContentView; Android throws if it is called
            // after content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // This abstract call runs inside the base constructor, before the subclass's own fields
        // are initialised, so implementations must not read those fields.
        setContentView(getContextViewResource());
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0f);
            // With ADJUST_RESIZE the window shrinks above the keyboard. With STATE_HIDDEN the
            // keyboard stays closed when the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    protected abstract int getContextViewResource();

    public abstract EditText getEditText();

    public void showInputMethod(EditText editText) {
        // The field takes focus first, because showSoftInput acts on the view that holds focus.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInputMethod(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Uses the window token of the field's window, so the field must be attached to a
            // window.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
