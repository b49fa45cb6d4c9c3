/*
 * Binds each AttentionBean row into the single column_recomend_item layout. It picks a bean class
 * from resType and parses the row's data into that class as JSON. Each handled type fills the
 * image, source line and title, and sets the visibility of the tag and video label, because view
 * holders are reused across rows. A tap on re_root is reported as a child click, so the host
 * reacts through the adapter's item-child-click listener.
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
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.List;

public class ColumnRecomendAdapter extends BaseQuickAdapter<AttentionBean, BaseViewHolder> {

    /**
     * Every row uses one layout; the base adapter keeps the list and calls convert once for each
     * bound position.
     */
    public ColumnRecomendAdapter(List<AttentionBean> data) {
        super(R.layout.column_recomend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionBean item) {
        ImageView ivImg = helper.getView(R.id.ic_img);
        TextView ivTitle = helper.getView(R.id.ic_title);
        TextView ivFrom = helper.getView(R.id.ic_from);
        TextView ivTag = helper.getView(R.id.ic_tag);
        TextView ivVideo = helper.getView(R.id.ic_video);
        if (item.getResType() == 6) {
            // The raw data is turned back into a string and parsed by GsonUtil into the class for
            // type 6; each branch repeats this with its own class.
            ColumnActivityBean bean = GsonUtil.fromJson(item.getData().toString(), ColumnActivityBean.class);
            ImageUtils.showRoundImage(bean.getStartImg(), ImageUtils.getTopicDetailImage(), ivImg, 0);
            // The item name wins over the column name. When both are empty, ivFrom is cleared.
            if (!TextUtils.isEmpty(bean.getColumnItemName()))
                ivFrom.setText("活动 / " + bean.getColumnItemName());
            else if(!TextUtils.isEmpty(bean.getColumnName()))
                ivFrom.setText("活动 / " + bean.getColumnName());
            else
                ivFrom.setText("");
            ivTitle.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
            // hasPrize is checked first, so a row with hasPrize 1 and isJoin 0 shows the first tag
            // text; the tag is hidden only when neither test passes.
            if(bean.getHasPrize()==1){
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setText("未领取");
            }else if(bean.getIsJoin()==0){
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setText("未参加");
            }else{
                ivTag.setVisibility(View.GONE);
            }
            // Type 6 hides the video label so a recycled holder from a video row does not keep it.
            ivVideo.setVisibility(View.GONE);
        } else if (item.getResType() == 12) {
            UrlActivityBean bean = GsonUtil.fromJson(item.getData().toString(), UrlActivityBean.class);
            ImageUtils.showRoundImage(bean.getImg(), ImageUtils.getContentBigImage(), ivImg, 0);
            // The name feeds both the source suffix and the title; an empty name leaves just the
            // prefix and an empty title.
            ivFrom.setText("链接 / " + (!TextUtils.isEmpty(bean.getName()) ? bean.getName() : ""));
            ivTitle.setText(!TextUtils.isEmpty(bean.getName()) ? bean.getName() : "");
            ivTag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.GONE);

        } else if (item.getResType() == 3) {
            ContentDto bean = GsonUtil.fromJson(item.getData().toString(), ContentDto.class);
            // This overload also passes img_holder_vedio as a placeholder image, unlike types 6
            // and 12.
            ImageUtils.showRoundImage(bean.getContentImg(), ImageUtils.getRectImage(), ivImg, R.mipmap.img_holder_vedio,0);
            ivTitle.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
            // videoTime is multiplied by 1000 before formatTime_, e.g. 90 becomes 90000; a
            // non-empty program name goes in front, joined with " / ".
            if (!TextUtils.isEmpty(bean.getProgramName()))
                ivFrom.setText(bean.getProgramName() + " / " + NiceUtil.formatTime_(bean.getVideoTime() * 1000));
            else {
                ivFrom.setText(NiceUtil.formatTime_(bean.getVideoTime() * 1000));
            }
            ivTag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            ivVideo.setText("视频");
        }else if (item.getResType() == 18) {
            UserLiveThemeBean bean = GsonUtil.fromJson(item.getData().toString(), UserLiveThemeBean.class);

            ImageUtils.showRoundImage(bean.getCover(), ImageUtils.getRectImage(), ivImg, R.mipmap.img_holder_vedio,0);
            ivTitle.setText(bean.getTitle());
            // Only liveStatus 1 gets the first text; any other value, 0 included, gets the second.
            if (bean.getLiveStatus() == 1)
                ivFrom.setText("正在播放");
            else
                ivFrom.setText("直播未开始");

            ivTag.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            // Live rows label ivVideo "LIVE"; type 3 sets its own label, as the view is reused.
            ivVideo.setText("LIVE");
        }
        // Registered on every bind, so each row, whatever its type, reports taps on re_root to the
        // host.
        helper.addOnClickListener(R.id.re_root);
    }
}
