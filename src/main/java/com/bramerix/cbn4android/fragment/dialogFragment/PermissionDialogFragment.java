/*
 * Shows a two-button system-permission prompt on BaseDialogFragment. initView routes both buttons
 * to onClick, which forwards the choice to the PermissionListener given to newDialog. The listener
 * is kept only in a field, never in the arguments.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.interfaces.PermissionListener;

/**
 * 系统权限提示弹窗
 */

public class PermissionDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private PermissionListener permissionListener;

    @Override
    protected int setLayout() {
        return R.layout.fragment_permission;
    }

    @Override
    protected void initView(View view) {

        TextView notAllow = view.findViewById(R.id.dialog_not_allow);
        TextView sure = view.findViewById(R.id.dialog_sure);
        notAllow.setOnClickListener(this);
        sure.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    /**
     * Passing null is accepted and makes every tap simply dismiss the dialog.
     */
    public static PermissionDialogFragment newDialog(PermissionListener permissionListener) {
        PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
        permissionDialogFragment.permissionListener = permissionListener;
        return permissionDialogFragment;
    }

    @Override
    public void onClick(View view) {
        // A dialog the system rebuilt (after rotation or a restore) has lost its listener, so a
        // tap only closes it.
        if (permissionListener == null) {
            dismiss();
            return;
        }
        int id = view.getId();
        switch (id) {
            // dialog_sure maps to Sure and dialog_not_allow to notAllow.
            case R.id.dialog_sure:
                permissionListener.Sure();
                break;
            case R.id.dialog_not_allow:
                permissionListener.notAllow();
                break;
        }
    }
}
