/*
 * Shows a one-button prompt whose title comes from the arguments written by newFragment. Pressing
 * the button calls the PromptListener and then closes the dialog.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.dialog.PromptListener;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;

public class PromptFragment extends BaseDialogFragment {
    private TextView title;
    private PromptListener listener;

    public static PromptFragment newFragment(String titleContent) {
        PromptFragment fragment = new PromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleContent", titleContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        title = view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.dialog_button_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the button does nothing, and the dialog stays open because
                // dismiss sits inside this check.
                if (listener != null) {
                    listener.callBack();
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Expects the arguments from newFragment, since an instance built with the bare
        // constructor has none.
        String titleText = getArguments().getString("titleContent");
        title.setText(titleText);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_prompt;
    }
}
