/*
 * Lists bound devices, showing online state with a coloured status text and icon, a display name,
 * and a source label chosen from the numeric from code. Taps on the row root are reported through
 * the base adapter's child-click callback.
 */
package com.bramerix.cbn4android.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class TipBindAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public TipBindAdapter(List<User> data) {
        super(R.layout.tip_item_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {


        TextView tlStatus = helper.getView(R.id.tlStatus);
        TextView tlDeviceName = helper.getView(R.id.tlDeviceName);
        TextView tlDeviceFrom = helper.getView(R.id.tlDeviceFrom);
        ImageView tlDevice = helper.getView(R.id.tlDevice);
        // Only the value 1 counts as online; any other value gets the offline text, colour and
        // icon.
        if (item.getUserIsOnline()==1){
            tlStatus.setText("已连线");
            tlStatus.setTextColor(mContext.getResources().getColor(R.color.color_cc1042));
            tlDevice.setImageResource(R.mipmap.icon_wifi_tv_link_icon);
        }else {
            tlStatus.setText("未在线");
            tlStatus.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tlDevice.setImageResource(R.mipmap.icon_tv_select);
        }
        // The nickname is preferred, and the device name is used only when the nickname is empty.
        // When both are empty, the name view keeps its previous text.
        if (!TextUtils.isEmpty(item.getNickname())){
            tlDeviceName.setText(item.getNickname());
        }else if (!TextUtils.isEmpty(item.getDeviceName())){
            tlDeviceName.setText(item.getDeviceName());
        }
        // Codes 1 to 5 map to fixed labels, with 3 and 5 sharing one; any other code leaves the
        // label as it was on the recycled view.
        if (item.getFrom()==1){
            tlDeviceFrom.setText("花伴屏");
        }else if (item.getFrom()==2){
            tlDeviceFrom.setText("CIBN 高清影视");
        }else if (item.getFrom()==3){
            tlDeviceFrom.setText("CBN");
        }else if (item.getFrom()==4){
            tlDeviceFrom.setText("TCL");
        }else if (item.getFrom()==5){
            tlDeviceFrom.setText("CBN");
        }
        helper.addOnClickListener(R.id.tipRoot);
    }
}
