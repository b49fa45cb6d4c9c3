/*
 * Shows a notice with a single acknowledge button whose click calls the OpenTVListener, if one was
 * set through setOpenTVListener. With no listener the click does nothing, and no code here closes
 * the dialog. The factory stores no arguments, so a fresh instance has no listener until one is
 * set.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.interfaces.OpenTVListener;

/**
 * open Cbn Tv  Dialog
 */

public class OpenTVDialogFragment extends BaseDialogFragment {

    private OpenTVListener openTVListener;

    @Override
    protected int setLayout() {
        return R.layout.fragment_open_tvdialog;
    }

    public void setOpenTVListener(OpenTVListener openTVListener) {
        this.openTVListener = openTVListener;
    }

    @Override
    protected void initView(View view) {
        TextView know = view.findViewById(R.id.dialog_button_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != openTVListener){
                    openTVListener.openTvCallBack();
                }
            }
        });
    }


    public static OpenTVDialogFragment newFragment(){
        OpenTVDialogFragment openTVDialogFragment = new OpenTVDialogFragment();
        return openTVDialogFragment;
    }

    @Override
    protected void initData() {

    }
}
