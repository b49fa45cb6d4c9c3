/*
 * Binds each UserAddress to an address_list_item row: a name-and-phone line, one address line
 * built from the region parts, and a default marker. The row, edit and delete views are only
 * registered as child clicks, so the owner's BaseQuickAdapter child-click listener does the
 * handling.
 */
package com.bramerix.cbn4android.adapter.my;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.UserAddress;

import java.util.List;

/**
 * 地址
 */
public class AddressListAdapter extends BaseQuickAdapter<UserAddress, BaseViewHolder> {

    public AddressListAdapter(List<UserAddress> groupList) {
        super(R.layout.address_list_item, groupList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, UserAddress item) {
        TextView itemName = helper.getView(R.id.itemName);
        TextView itemAddress = helper.getView(R.id.itemAddress);
        TextView itemNomer = helper.getView(R.id.itemNomer);

        // Name and phone share one line, two spaces apart, and the line is empty unless both are
        // non-empty.
        if (!TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getPhone())) {
            itemName.setText(item.getName() + "  " + item.getPhone());
        } else {
            itemName.setText("");
        }

        String str;
        // When province equals city the name is written once, so province "X", city "X", county
        // "Y", address "Z" gives "XYZ" rather than "XXYZ".
        if (item.getProvince().equals(item.getCity())) {
            str = item.getProvince();
        } else {
            str = item.getProvince() + item.getCity();
        }
        itemAddress.setText(str + item.getCounty() + item.getAddress());
        // Only isDefault 1 shows the marker; any other value hides it with GONE, which also resets
        // a recycled row.
        if (item.getIsDefault() == 1) {
            itemNomer.setVisibility(View.VISIBLE);
        } else {
            itemNomer.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.itemRoot);
        helper.addOnClickListener(R.id.itemEdit);
        helper.addOnClickListener(R.id.itemDelete);
    }
}
