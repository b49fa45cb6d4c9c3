/*
 * Builds the fragment's dialog as a sheet anchored to the bottom of the screen. onCreateDialog
 * inflates the subclass layout, then calls initView and initData before the dialog exists. It then
 * wraps the view in a dialog that closes on an outside touch, slides in and pans for the soft
 * keyboard. Subclasses can override setDialogWindow to replace the default window layout.
 */
package com.bramerix.cbn4android.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerix.cbn4android.R;

public abstract class BaseBottomDialogFragment extends AppCompatDialogFragment {
    protected Context mContent;

    protected abstract int setLayout();

    protected abstract void initView(View view);

    protected abstract void initData();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext();
        // With a null parent, the layout_ attributes on the layout's root view are not applied.
        View inflate = LayoutInflater.from(mContent).inflate(setLayout(), null);
        initView(inflate);
        initData();

        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(inflate);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params;
        // Any non-null result is used instead of the defaults, and the hook is called a second
        // time to get it.
        if (setDialogWindow(window) == null) {
            params = window.getAttributes();
            //底部显示
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params = setDialogWindow(window);
        }
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Returning null keeps the default full-width, wrap-height, bottom-aligned window.
     */
    protected WindowManager.LayoutParams setDialogWindow(Window window) {//交给子类去定义window
        return null;
    }


}
