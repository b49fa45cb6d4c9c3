/*
 * Bottom dialog showing a bind-phone layout whose only wired control is a cancel view that
 * dismisses it.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;

public class BindPhoneFragmentDialog extends BaseBottomDialogFragment {
    @Override
    protected int setLayout() {
        return R.layout.bind_phone_dialog;
    }

    @Override
    protected void initView(View view) {
        View cancle = view.findViewById(R.id.cancle);
        // A tap on the cancel view closes the dialog; no result is reported to the caller.
        cancle.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {

    }
    /**
     * Creates the dialog without arguments.
     */
    public static BindPhoneFragmentDialog newInstance(){
        BindPhoneFragmentDialog bindPhoneFragmentDialog=new BindPhoneFragmentDialog();
        return bindPhoneFragmentDialog;
    }
}
