/*
 * Shows the voice hint from a fixed layout as a full-window dialog. It is closed only with its
 * button, because touches outside are ignored.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

/**
 * 聊天界面的语音dialog
 */
public class VoiceDialogFragment extends AppCompatDialogFragment{

    private Context context;
    private TextView mKonwTv;

    public static VoiceDialogFragment getInstance() {
        VoiceDialogFragment fragment = new VoiceDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_voice, null);
        initView(view);
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.DialogNoTitle);
        // The explicit match-parent layout parameters make the content fill the dialog window.
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Outside touches do not close the dialog, so the button is the only way out in this code.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view){
        mKonwTv = view.findViewById(R.id.dialog_button_know);
        // The button's click simply dismisses the dialog.
        mKonwTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
