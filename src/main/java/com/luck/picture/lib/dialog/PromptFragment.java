/*
 * Shows a one-button dialog whose title comes from the arguments bundle under "titleContent".
 * onCreateDialog inflates the layout, binds the button, fills in the title and wraps the view in
 * an AppCompatDialog that ignores outside touches. Tapping the button calls
 * PromptListener.callBack and then dismisses the dialog; with no listener set, the tap does
 * nothing.
 */
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.picture_library.R;

/**
 * 弹出框界面
 */


public class PromptFragment extends AppCompatDialogFragment {
    private PromptListener listener;
    private TextView title;
    private Context mContent;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, which is why
     * the title travels in the arguments bundle.
     */
    public PromptFragment() {

    }

    /**
     * Create instances through this method, because initData reads the "titleContent" argument and
     * getArguments() is null for a bare constructor.
     */
    public static PromptFragment newFragment(String titleContent) {
        PromptFragment petalDialogFragment = new PromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleContent", titleContent);
        petalDialogFragment.setArguments(bundle);
        return petalDialogFragment;
    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.mContent = getContext();
        View view = LayoutInflater.from(mContent).inflate(setLayout(), null);
        initView(view);
        initData();
        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Subclasses may override setLayout, initView and initData; initView must bind title before
     * initData writes to it.
     */
    protected int setLayout() {
        return R.layout.fragment_prompt;
    }

    protected void initView(View view) {
        title = view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.dialog_button_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.callBack();
                    dismiss();
                }
            }
        });
    }

    protected void initData() {
        Bundle arguments = getArguments();
        String titleContent = arguments.getString("titleContent");
        title.setText(titleContent);
    }
}
