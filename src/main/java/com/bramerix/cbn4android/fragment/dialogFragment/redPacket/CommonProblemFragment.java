/*
 * Shows a dialog with a title, text and top image taken from the arguments built by newInstance,
 * plus a customer service phone line read from shared preferences. Tapping that line reaches the
 * ClickListener only when a phone number is stored, and then the dialog closes. The close button
 * dismisses it in any case.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

public class CommonProblemFragment extends BaseDialogFragment {
    private TextView commonNum;
    private ClickListener mClickListener;

    /**
     * The values go into a Bundle so they survive the fragment being recreated, and initView reads
     * them back under the same keys.
     */
    public static CommonProblemFragment newInstance(String title, String doc, int imageRes) {
        CommonProblemFragment fragment = new CommonProblemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("doc", doc);
        bundle.putInt("imageRes",imageRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        Canceled = false;
        commonNum = view.findViewById(R.id.commonNum);
        Bundle mBundle = getArguments();
        if (mBundle != null){
            ((TextView)view.findViewById(R.id.tvFCPTitle)).setText(mBundle.getString("title"));
            ((TextView)view.findViewById(R.id.tvFCPDoc)).setText(mBundle.getString("doc"));
            ((ImageView)view.findViewById(R.id.ivFCPTopImage)).setImageResource(mBundle.getInt("imageRes"));
        }
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        commonNum.setOnClickListener(v -> {
            // With no stored phone number the tap is ignored, which matches initData leaving the
            // line's text unset.
            if (TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone())){
                return;
            }
            // Without a listener the dialog stays open, since dismiss is only reached inside this
            // branch.
            if (mClickListener != null) {
                mClickListener.clickLister();
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
         if (!TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone()))
            commonNum.setText(("客服电话：" + AppSharePreferences.getCustomerServicePhone()));
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_common_problem;
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ClickListener {
        void clickLister();
    }
}
