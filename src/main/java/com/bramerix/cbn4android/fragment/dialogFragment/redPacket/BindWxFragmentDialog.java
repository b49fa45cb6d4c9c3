/*
 * A bottom-sheet dialog whose single button, found in initView, gets its click handler in initData
 * and forwards each tap to whichever ClickButtonLister was last set; without a listener a tap does
 * nothing and the dialog stays open.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;

public class BindWxFragmentDialog extends BaseBottomDialogFragment {
    private TextView wxBind;
    private ClickButtonLister clickButtonLister;

    @Override
    protected void initView(View view) {
        wxBind = view.findViewById(R.id.wxBind);
    }

    @Override
    protected void initData() {
        wxBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickButtonLister != null) {
                    clickButtonLister.clickLister();
                }
            }
        });
    }

    /**
     * Can be called before or after the dialog is shown, because the click handler reads this
     * field at tap time.
     */
    public void setClickButtonLister(ClickButtonLister clickButtonLister) {
        this.clickButtonLister = clickButtonLister;
    }

    public interface ClickButtonLister {
        void clickLister();
    }

    @Override
    protected int setLayout() {
        return R.layout.bind_wx_layout;
    }
}
