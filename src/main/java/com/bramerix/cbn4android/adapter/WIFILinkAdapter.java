/*
 * Renders connected devices (User items) through BaseQuickAdapter with the item_wifi_link layout.
 * Each row shows a source label chosen from getFrom, a fixed connected status in color_cc1042 with
 * a link icon, and a display name. Taps on ll_iwl_item arrive through BaseQuickAdapter's
 * item-child click listener rather than a listener set here.
 */
package com.bramerix.cbn4android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class WIFILinkAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public WIFILinkAdapter(List<User> data) {
        super(R.layout.item_wifi_link, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        TextView tv_iwl_doc = helper.getView(R.id.tv_iwl_doc);
        TextView tv_iwl_name = helper.getView(R.id.tv_iwl_name);
        TextView tv_iwl_link_status = helper.getView(R.id.tv_iwl_link_status);
        ImageView iv_iwl_icon = helper.getView(R.id.iv_iwl_icon);
        // The label is made visible first because the default case hides it and rows are reused.
        // getFrom values 3 and 5 share the same label, and any value outside 1 to 5 hides it.
        tv_iwl_doc.setVisibility(View.VISIBLE);
        switch (item.getFrom()) {
            case 1:
                tv_iwl_doc.setText("花伴屏");
                break;
            case 2:
                tv_iwl_doc.setText("CIBN高清影视");
                break;
            case 3:
            case 5:
                tv_iwl_doc.setText("CBN");
                break;
            case 4:
                tv_iwl_doc.setText("TCL");
                break;
            default:
                tv_iwl_doc.setVisibility(View.GONE);
                break;
        }
        tv_iwl_link_status.setText("已连线");
        tv_iwl_link_status.setTextColor(tv_iwl_link_status.getResources().getColor(R.color.color_cc1042));
        iv_iwl_icon.setImageResource(R.mipmap.icon_wifi_tv_link_icon);
        String nickName = item.getNickname();
        // The nickname takes priority; when it is null or empty, the device name is shown instead.
        if(TextUtils.isEmpty(nickName)){
            tv_iwl_name.setText(item.getDeviceName());
        }else{
            tv_iwl_name.setText(nickName);
        }
        // Registers the row container as a child view, so its clicks reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.ll_iwl_item);
    }
}
