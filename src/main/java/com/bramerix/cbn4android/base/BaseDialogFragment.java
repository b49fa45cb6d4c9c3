/*
 * Builds dialogs from a subclass layout. onCreateDialog inflates setLayout, calls initView then
 * initData, and places the view at wrap-content size in an AppCompatDialog. show commits while
 * allowing state loss, and the lifecycle overrides keep a flag that tells whether the fragment
 * state may still change. Canceled and onBack must be set before onCreateDialog runs.
 */
package com.bramerix.cbn4android.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bramerix.cbn4android.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    protected Context mContent;

    /**
     * 点击dialog外部是否消失（默认true）
     */
    protected boolean Canceled = true;

    /**
     * 是否监听后退键（默认false）
     */
    protected boolean onBack = false;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContent = getContext();
        View v = LayoutInflater.from(mContent).inflate(setLayout(), null);

        initView(v);
        initData();

        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(Canceled); //点击Dialog外部消失

        // Returning true consumes the back key, so back cannot close the dialog, while other keys
        // pass through.
        if (onBack) {//拦截返回键，某些Dialog不需要此函数
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        return dialog;
    }


    /**
     * 设置布局, setContentView()
     */
    protected abstract int setLayout();

    /**
     * initView(), 必须在initData()前
     */
    protected abstract void initView(View v);

    /**
     * initData()
     */
    protected abstract void initData();

    private Toast mToast;

    /**
     * Reuses one Toast so repeated calls replace the text instead of queueing new toasts, and the
     * context from the first call is kept.
     */
    protected void showToast(Context context, String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    boolean mDismissed;
    boolean mShownByMe;

    /*
     * 使用commitAllowingStateLoss提交，状态保存后仍可展示
     * */
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Lets the dialog be shown after onSaveInstanceState without an IllegalStateException,
        // although the transaction may be lost if state is restored.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        mStateEnable = true;
    }

    @Override
    public void onResume() {
        mStateEnable = true;
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before the superclass saves state so callers checking isStateEnable stop
        // changing state at this point.
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        mStateEnable = false;
        super.onStop();
    }

    /*
     * 在onSaveInstanceState或onStop之后为false
     * */
    private boolean mStateEnable;

    public boolean isStateEnable() {
        return mStateEnable;
    }



}
