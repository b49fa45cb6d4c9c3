/*
 * Shows a two-button network-settings prompt on BaseDialogFragment, filling the hooks it declares:
 * the layout id, initView and an empty initData. Both buttons route to this class's onClick, which
 * forwards the settings button to Sure and the cancel button to notAllow. The listener is supplied
 * through a setter after construction, and no code here dismisses the dialog itself.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.interfaces.PermissionListener;

/**
 * 网络设置提示弹窗
 */

public class NetWorkSetDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * This must be set through setPermissionListener before either button is clicked, otherwise
     * the clicks are ignored.
     */
    private PermissionListener permissionListener;

    @Override
    protected int setLayout() {
        return R.layout.fragment_net_work_set_dialog;
    }

    @Override
    protected void initView(View view) {
        TextView notAllow = view.findViewById(R.id.dialog_cancel);
        TextView sure = view.findViewById(R.id.dialog_setting);
        notAllow.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * No arguments are stored, so the new instance carries no state at all.
     */
    public static NetWorkSetDialogFragment newFragment() {
        NetWorkSetDialogFragment netWorkSetDialogFragment = new NetWorkSetDialogFragment();
        return netWorkSetDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (permissionListener == null) {
            return;
        }
        int id = view.getId();
        // Clicks from views with any other id fall through the switch with no effect.
        switch (id) {
            case R.id.dialog_setting:
                permissionListener.Sure();
                break;
            case R.id.dialog_cancel:
                permissionListener.notAllow();
                break;
        }
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
