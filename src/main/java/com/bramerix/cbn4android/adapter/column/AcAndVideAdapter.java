/*
 * Binds one row per AttentionBean, choosing the parsed type and which views show from the item's
 * resType. Four resType values are handled: 6, 7, 12 and 3. The item's data is turned into a
 * string and parsed by GsonUtil into the bean for that type. Each branch then loads the bean's
 * image into the same rounded ImageView. It also sets the visibility of the tag, text and join
 * label, so rows recycled across types do not keep stale views.
 */
package com.bramerix.cbn4android.adapter.column;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnPosterBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;

import java.util.List;

public class AcAndVideAdapter extends BaseQuickAdapter<AttentionBean,BaseViewHolder> {


    public AcAndVideAdapter(List<AttentionBean> data) {
        super(R.layout.ac_and_video_adapter,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionBean item) {
        ImageView acImg = helper.getView(R.id.ac_img);
        TextView acTag = helper.getView(R.id.ac_tag);
        TextView acText = helper.getView(R.id.ac_text);
        TextView acJoin = helper.getView(R.id.ac_isJoin);
        // The resType decides both the JSON target class and the layout. For example, resType 7
        // parses a ColumnPosterBean and shows its title with no tag or join label.
        if(item.getResType() == 6){ // 活动
            ColumnActivityBean columnActivityBean = GsonUtil.fromJson(item.getData().toString(),ColumnActivityBean.class);
            ImageUtils.showRoundImage(columnActivityBean.getStartImg(),ImageUtils.getColumnBanner(),acImg,0);
            acText.setVisibility(View.GONE);
            acTag.setVisibility(View.GONE);
            // The prize check wins over the join check. An activity with hasPrize 1 always shows
            // "未领取", even if isJoin is 0. Only when hasPrize is not 1 does isJoin 0 show "未参加",
            // and any other isJoin hides the label.
            if(columnActivityBean.getHasPrize() == 1){ //hasPrize
                acJoin.setVisibility(View.VISIBLE);
                acJoin.setText("未领取");
            }else {
                if(columnActivityBean.getIsJoin() == 0){
                    acJoin.setVisibility(View.VISIBLE);
                    acJoin.setText("未参加");
                }else {
                    acJoin.setVisibility(View.GONE);
                }
            }
        }else if(item.getResType() == 7) { //海报
            ColumnPosterBean columnPosterBean = GsonUtil.fromJson(item.getData().toString(), ColumnPosterBean.class);
            ImageUtils.showRoundImage(columnPosterBean.getImg(),ImageUtils.getColumnBanner(),acImg,0);
            acTag.setVisibility(View.GONE);
            acText.setVisibility(View.VISIBLE);
            // A null or empty poster title is shown as an empty string rather than passed through.
            acText.setText(TextUtils.isEmpty(columnPosterBean.getTitle()) ? "" : columnPosterBean.getTitle());
            acJoin.setVisibility(View.GONE);
        }else if(item.getResType() == 12) {
            UrlActivityBean urlActivityBean = GsonUtil.fromJson(item.getData().toString(), UrlActivityBean.class);
            ImageUtils.showRoundImage(urlActivityBean.getImg(), ImageUtils.getColumnBanner(), acImg,0);
            acText.setVisibility(View.VISIBLE);
            acText.setText(urlActivityBean.getName());
            acTag.setVisibility(View.GONE);
            acJoin.setVisibility(View.GONE);
        }else if(item.getResType() == 3) { // 视频
            ContentDto activityDto = GsonUtil.fromJson(item.getData().toString(),ContentDto.class);
            ImageUtils.showRoundImage(activityDto.getContentImg(),ImageUtils.getColumnBanner(),acImg,0);
            // Only the resType 3 branch shows the tag view.
            acTag.setVisibility(View.VISIBLE);
            acText.setVisibility(View.VISIBLE);
            acText.setText(TextUtils.isEmpty(activityDto.getTitle()) ? "":activityDto.getTitle());
            acJoin.setVisibility(View.GONE);
        }
        // Registers the image as a child-click target, so taps come back through the adapter's
        // item-child-click listener with this row's position.
        helper.addOnClickListener(R.id.ac_img);
    }
}
