/*
 * Offers a bottom dialog with three choices: send, get and cancel. All three buttons go to
 * onClick. Send and get are forwarded to the optional RedPacketSelectorListener and then dismiss
 * the dialog, while cancel only dismisses it.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;
import com.bramerix.cbn4android.interfaces.RedPacketSelectorListener;

public class RedPacketSelectorFragment extends BaseBottomDialogFragment implements View.OnClickListener {
    private RedPacketSelectorListener redPacketSelectorListener;

    public static RedPacketSelectorFragment newInstance() {
        return new RedPacketSelectorFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_red_packet_selector;
    }

    /**
     * This listener is optional. When it is null, the send and get buttons still close the dialog
     * but notify nobody.
     */
    public void setRedPacketSelectorListener(RedPacketSelectorListener redPacketSelectorListener) {
        this.redPacketSelectorListener = redPacketSelectorListener;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.red_packet_send).setOnClickListener(this);
        view.findViewById(R.id.red_packet_get).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Each branch ends with dismiss, so the dialog closes after any one choice. A click on any
        // other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.red_packet_send:
                if (redPacketSelectorListener != null) {
                    redPacketSelectorListener.send();
                }
                dismiss();
                break;
            case R.id.red_packet_get:
                if (redPacketSelectorListener != null) {
                    redPacketSelectorListener.get();
                }
                dismiss();
                break;
        }
    }

}
