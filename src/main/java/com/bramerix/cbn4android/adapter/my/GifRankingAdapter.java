/*
 * Binds ranking rows, each with a circular avatar, a name and, for prize type 2, the prize name
 * and image, and puts a star on the row whose userId matches the stored user. That id is read once
 * from AppSharePreferences in the constructor, so a change of stored user after creation is not
 * seen by this adapter.
 */
package com.bramerix.cbn4android.adapter.my;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.red.RedRankingBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class GifRankingAdapter extends BaseQuickAdapter<RedRankingBean, BaseViewHolder> {

    private int redPacketType;
    private String userId = "";

    public GifRankingAdapter(List<RedRankingBean> groupList, int redPacketType) {
        super(R.layout.item_red_gif_ranking, groupList);
        this.redPacketType = redPacketType;
        User user = AppSharePreferences.getUser();
        if(user!=null)
            userId = user.getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, RedRankingBean item) {
        ImageView dialogRedRankingImage = helper.getView(R.id.dialog_red_ranking_image);
        ImageView dialogRedRankingStar = helper.getView(R.id.dialog_red_ranking_star);
        ImageView dialogRedRankingPrizeType = helper.getView(R.id.dialog_red_ranking_prizeType);

        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getTopicDetailImage(), dialogRedRankingImage,R.mipmap.me_head);

        // equals is called on the stored id, so an item with a null userId simply shows no star.
        if(userId.equals(item.getUserId())){
            dialogRedRankingStar.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the star's space in the row layout.
            dialogRedRankingStar.setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.dialog_red_ranking_name, item.getUserName());

        // Both prize type 2 and a non-null prizeInfo are required; otherwise the title and image
        // are cleared so a recycled row drops the previous prize.
        if(item.getPrizeType()==2 && item.getPrizeInfo()!=null){
            helper.setText(R.id.dialog_red_ranking_title, item.getPrizeInfo().getName());
            ImageUtils.showRoundImage(item.getPrizeInfo().getImg(),ImageUtils.getTopicDetailImage(),
                    dialogRedRankingPrizeType,0);
        }else{
            helper.setText(R.id.dialog_red_ranking_title, "");
            dialogRedRankingPrizeType.setImageDrawable(null);
        }
    }
}
