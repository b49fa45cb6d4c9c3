/*
 * Bottom dialog that shows an error layout with an optional title, passed in through the fragment
 * arguments by newInstance, and a cancel control that only dismisses it.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;

public class BottomNoInstallFragmentDialog extends BaseBottomDialogFragment {

    private TextView all_error_name;
    private TextView all_error_cancle;


    @Override
    protected int setLayout() {
        return R.layout.dialog_allvideo_error_layout;
    }

    @Override
    protected void initView(View view) {
        all_error_name = view.findViewById(R.id.all_error_name);
        all_error_cancle = view.findViewById(R.id.all_error_cancle);
    }

    @Override
    protected void initData() {

        // Requires arguments, so build it with newInstance; a null or empty title keeps the
        // layout's default text.
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            all_error_name.setText(title);
        }
        all_error_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Keeping the title in the arguments rather than a field lets it survive the fragment being
     * recreated.
     */
    public static BottomNoInstallFragmentDialog newInstance(String title) {
        BottomNoInstallFragmentDialog mDialogFragment = new BottomNoInstallFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        mDialogFragment.setArguments(bundle);
        return mDialogFragment;
    }

}
