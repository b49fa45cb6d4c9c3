/*
 * Dialog that shows the cash description of the TradeBean passed to newInstance, with a close
 * button that dismisses it.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.my.TradeBean;

public class ExplainFragment extends BaseDialogFragment {
    public static ExplainFragment newInstance(TradeBean data) {
        ExplainFragment fragment = new ExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        Canceled = false;
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // The close handler is set before this check, so the dialog can still be closed when there
        // are no arguments or no bean. The content text then stays as the layout defines it.
        if (getArguments() == null){
            return;
        }
        TradeBean bean = (TradeBean)getArguments().getSerializable("data");
        if (bean != null) {
            ((TextView)view.findViewById(R.id.tvFREContent)).setText(bean.getCashDes());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_red_explain;
    }
}
