/*
 * Shows a full-screen progress dialog whose behaviour comes from three flags passed through the
 * arguments: whether an outside touch cancels it, whether a dark spinner on a white rounded
 * background replaces the default one, and whether the window is transparent with no dimming. The
 * getInstance overloads chain down to the three-flag version, defaulting to cancellable, not dark
 * and not transparent. show returns early when the manager is null or destroyed, or when this
 * instance is already added, visible or being removed. dismiss always uses the variant that allows
 * state loss.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bramerix.cbn4android.R;

/**
 * 网路等待
 */

public class LoadFragmentDialog extends AppCompatDialogFragment{

    /**
     * All three flags stay false until initData copies them from the arguments during
     * onCreateDialog.
     */
    private boolean isCancel;
    private boolean isBlack ;
    private boolean isBGTransparent ;   // 背景是否透明


    // 默认可点击取消
    public static LoadFragmentDialog getInstance(){
        return getInstance(true);
    }

    public static LoadFragmentDialog getInstance(boolean isCancel){
        return getInstance(isCancel , false );
    }

    public static LoadFragmentDialog getInstance(boolean isCancel , boolean isBlack){
        return getInstance(isCancel , isBlack ,false);
    }

    public static LoadFragmentDialog getInstance(boolean isCancel, boolean isBlack,boolean isBlackGround){
        LoadFragmentDialog loadDialog = new LoadFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancel", isCancel);
        bundle.putBoolean("isBlack" , isBlack);
        // The fourth flag is stored under "isTransparent" and read back into isBGTransparent.
        bundle.putBoolean("isTransparent" ,isBlackGround);
        loadDialog.setArguments(bundle);
        return loadDialog;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null){
            return;
        }
        // Build.VERSION.SDK is a string such as "19", parsed to an int here; the destroyed check
        // only runs when it is above 16.
        if (Integer.valueOf(Build.VERSION.SDK) > 16){
            if (manager.isDestroyed()){
                return;
            }
        }
        // Repeated show calls on one instance do nothing once it is added, visible or being
        // removed. Any exception from super.show, such as committing after state was saved, is
        // swallowed.
        if (!this.isAdded() && !this.isVisible() && !this.isRemoving()) {
            try {
                super.show(manager, tag);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void dismiss() {
        // Routing every dismiss through the state-loss variant means closing after the host saved
        // its state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext() ;

        // initData must run first, because isBlack and isCancel are read further down.
        initData();

        View view = View.inflate(context , R.layout.loading_layout,null);

        if (isBlack){
            ProgressBar progressBar = view.findViewById(R.id.pb_loading);
            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_black_flag));
            progressBar.setBackground(getResources().getDrawable(R.drawable.bg_white_cornor_10));
        }

        AppCompatDialog dialog = new AppCompatDialog(context, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setCanceledOnTouchOutside(isCancel);

        return dialog;
    }


    private void initData(){
        Bundle bundle = getArguments();
        if (bundle == null){
            return;
        }
        isCancel = bundle.getBoolean("isCancel");
        isBlack = bundle.getBoolean("isBlack");
        isBGTransparent = bundle.getBoolean("isTransparent");
    }


    @Override
    public void onStart() {
        // The transparent settings are applied after super.onStart, once getDialog returns the
        // dialog built in onCreateDialog and its window exists.
        super.onStart();
        if (isBGTransparent) {
            setDialog();
        }
    }


    private void setDialog(){
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // dimAmount 0 removes the darkening behind the window; together with the transparent
            // background, only the layout's own drawing is visible.
            params.dimAmount = 0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
