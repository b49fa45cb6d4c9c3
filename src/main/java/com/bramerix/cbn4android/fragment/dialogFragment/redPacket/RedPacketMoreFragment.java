/*
 * Bottom sheet with two actions: opening the red-packet record screen, or cancelling. Both actions
 * dismiss the sheet.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.redPacket.RedPacketRecordActivity;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;

public class RedPacketMoreFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private TextView mRedPacketHistory;
    private TextView mCancel;

    public static RedPacketMoreFragment newInstance() {
        return new RedPacketMoreFragment();
    }

    @Override
    protected void initView(View view) {
        mRedPacketHistory = (TextView) view.findViewById(R.id.red_packet_history);
        mCancel = (TextView) view.findViewById(R.id.cancel);
        mRedPacketHistory.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_red_packet_more;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. The record option starts RedPacketRecordActivity
        // before dismissing, and any other id does nothing.
        switch (v.getId()){
            case R.id.red_packet_history:
                //红包记录
                RedPacketRecordActivity.actionStart(mContent);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
