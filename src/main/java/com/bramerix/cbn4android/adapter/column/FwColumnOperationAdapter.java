/*
 * Lists users with a nickname, a circular avatar and a vip badge. It highlights the row whose
 * userId equals the uId given at construction: that row gets shape_operation as background and
 * white text. All other rows, and every row when uId is empty or null, get a transparent
 * background and color_9296A8 text. Each bind sets every state both ways, so reused holders never
 * keep a previous row's highlight or badge.
 */
package com.bramerix.cbn4android.adapter.column;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class FwColumnOperationAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    /**
     * Fixed at construction with no setter, so moving the highlight needs a new adapter or a new
     * instance.
     */
    private String uId;

    public FwColumnOperationAdapter(List<User> data, String uId) {
        super(R.layout.adapter_column_operation_fw, data);
        this.uId = uId;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        helper.setText(R.id.name, item.getNickname());
        TextView name = helper.getView(R.id.name);
        View vip = helper.getView(R.id.vip);
        View parent = helper.getView(R.id.parent);

        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getTopicDetailImage(), (ImageView) helper.getView(R.id.head));

        // TextUtils.isEmpty treats null as empty, so equals below is only called on a non-null
        // uId; a null userId simply fails the match.
        if (!TextUtils.isEmpty(uId)) {
            if (uId.equals(item.getUserId())) {
                parent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_operation));
                name.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                parent.setBackgroundColor(mContext.getResources().getColor(R.color.color_00000000));
                name.setTextColor(mContext.getResources().getColor(R.color.color_9296A8));
            }
        }else{
            parent.setBackgroundColor(mContext.getResources().getColor(R.color.color_00000000));
            name.setTextColor(mContext.getResources().getColor(R.color.color_9296A8));
        }

        // isBugV alone decides the badge; VISIBLE and GONE are both set so a recycled view is
        // reset.
        if (item.isBugV()) {
            vip.setVisibility(View.VISIBLE);
        }else{
            vip.setVisibility(View.GONE);
        }
    }
}
