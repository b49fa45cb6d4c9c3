/*
 * Builds a notice dialog from no_install_layout whose only wired control, noCancle, dismisses it.
 * onCreateDialog inflates the view, binds and wires the button, and wraps it in an AppCompatDialog
 * styled DialogNoTitle.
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

public class ControlNoInstallThridApp extends AppCompatDialogFragment {

    private Context context;
    private TextView noCancle;

    public static ControlNoInstallThridApp newInstance(){
        ControlNoInstallThridApp controlNoInstallThridApp=new ControlNoInstallThridApp();
        return controlNoInstallThridApp;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.no_install_layout, null);
        initView(view);
        initLister();
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.DialogNoTitle);
        // -2 is WRAP_CONTENT, so the dialog takes the size of its content in both directions.
        dialog.setContentView(view, new ViewGroup.LayoutParams(-2, -2));
        // Touches outside do not close it, so the button is what dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 点击事件
     */
    private void initLister() {
        noCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        noCancle = (TextView) view.findViewById(R.id.noCancle);
    }
}
