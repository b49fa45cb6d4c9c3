/*
 * Binds one row of a red-packet ranking list. Each row shows its rank, a star on the signed-in
 * user's own row, the avatar, the name, the amount won and either the draw time or the shake
 * count. The signed-in user's id is read once in the constructor. The red packet type passed to
 * the constructor decides which of the last two fields is shown, and it applies to every row.
 */
package com.bramerix.cbn4android.adapter.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.red.RedRankingBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

public class RedRankingAdapter extends BaseQuickAdapter<RedRankingBean, BaseViewHolder> {
    /**
     * Starts empty so that the equals check in convert can run even when no user is stored in
     * preferences.
     */
    private String userId = "";
    private int redPacketType;

    public RedRankingAdapter(List<RedRankingBean> data, int redPacketType) {
        super(R.layout.item_red_ranking, data);
        this.redPacketType = redPacketType;
        User user = AppSharePreferences.getUser();
        if (user != null)
            userId = user.getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, RedRankingBean item) {
        View star = helper.getView(R.id.dialog_red_ranking_star);
        TextView date = helper.getView(R.id.dialog_red_ranking_data);
        TextView shakeNum = helper.getView(R.id.dialog_red_ranking_time);
        ImageView image = helper.getView(R.id.dialog_red_ranking_image);

        // The expression is evaluated left to right, so the addition happens before the conversion
        // to text: adapter position 0 gives 0 + 1 = 1, which is then turned into the text "1".
        helper.setText(R.id.dialog_red_ranking_number, helper.getAdapterPosition() + 1 + "");
        // Visibility is set in both branches because holders are recycled, and a star left visible
        // from an earlier row would otherwise carry over.
        if (userId.equals(item.getUserId()))
            star.setVisibility(View.VISIBLE);
        else
            star.setVisibility(View.INVISIBLE);
        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getTopicDetailImage(), image, R.mipmap.me_head);
        helper.setText(R.id.dialog_red_ranking_name, item.getUserName());
        String dateStr = DateUtils.getRedPacketTime(item.getDrawTime());
        date.setText(dateStr);
        helper.setText(R.id.dialog_red_ranking_num, item.getRecord() + "花币");
        shakeNum.setText(item.getShakeNum() + "次");
        // Types 1, 2, 4 and 5 show the draw time and type 3 shows the shake count; any other value
        // leaves both views as the layout or the recycled row last set them.
        switch (redPacketType) {
            case 1:
            case 2:
            case 4:
            case 5:
                date.setVisibility(View.VISIBLE);
                shakeNum.setVisibility(View.GONE);
                break;
            case 3:
                date.setVisibility(View.GONE);
                shakeNum.setVisibility(View.VISIBLE);
                break;
        }
    }

}
