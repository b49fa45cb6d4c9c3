/*
 * Lays out live channels in two columns and binds each one's cover, program title, channel logo
 * and name. Every item's size is computed from the screen width at bind time. A tap opens one of
 * two live activities, chosen by the check type of the current platform stored in preferences.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class IndexLunBodapter extends RecyclerView.Adapter<IndexLunBodapter.IndexLiveHolder> {
    /**
     * May be null, in which case getItemCount reports 0 items.
     */
    private List<AttentionLive> list;
    private Context context;

    public IndexLunBodapter(List<AttentionLive> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public IndexLiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexLiveHolder(LayoutInflater.from(context).inflate(R.layout.index_live_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexLiveHolder holder, final int position) {
        // Worked example: on a 1080 px screen with 6 dp equal to 18 px, boxWidth = (1080 - 18) / 2
        // = 531. Then imgHeight = 531 * 100 / 178 = 298 in integer math, and boxHeight adds 48 dp
        // (144 px) for 442.
        int boxWidth = (MainApplication.getScreenWidth() - DpPxUtil.dip2px(context, 6)) / 2;
        int imgHeight = boxWidth * 100 / 178;//16:9 比例
        int boxHeight = imgHeight + DpPxUtil.dip2px(context, 48);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(boxWidth, boxHeight);
        ViewGroup.LayoutParams topParams = holder.live_item_top.getLayoutParams();
        topParams.height = imgHeight;
        holder.live_item_top.setLayoutParams(topParams);

        // Even positions get a 3 dp right margin and odd positions a 3 dp left margin. Together
        // they form the 6 dp gap taken out of the width above, assuming even positions fall in the
        // left column.
        if (position % 2 == 0) {
            itemParams.rightMargin = DpPxUtil.dip2px(context, 3);
            holder.live_item_root.setLayoutParams(itemParams);
        } else {
            itemParams.leftMargin = DpPxUtil.dip2px(context, 3);
            holder.live_item_root.setLayoutParams(itemParams);
        }
        // The time label is hidden on every item.
        holder.live_item_tiem.setVisibility(View.GONE);
        ImageUtils.showRoundImage(list.get(position).getWikiCover(), ImageUtils.getLiveBigImage(), holder.live_item_img, R.mipmap.img_holder_vedio, 0);
        // Empty fields clear the text the recycled holder had.
        if (!TextUtils.isEmpty(list.get(position).getWikiTitle())) {
            holder.live_item_name.setText(list.get(position).getWikiTitle());
        } else {
            holder.live_item_name.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            holder.live_item_title.setText("[正在播放]" + list.get(position).getName());
        } else {
            holder.live_item_title.setText("");
        }
        ImageUtils.showRoundImage(list.get(position).getChannelLogo(), ImageUtils.getUserHeadImage(), holder.live_item_head, 0);
        // A non-empty channel name replaces the wiki title set a few lines above, so the wiki
        // title shows only when the channel name is empty.
        if (!TextUtils.isEmpty(list.get(position).getChannelName())) {
            holder.live_item_name.setText(list.get(position).getChannelName());
        }
        // The listener captures the position passed at bind time and looks up the item by that
        // index when tapped.
        holder.live_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check type 2 opens LiveCibnActivity and 1 opens LiveHspActivity; with no current
                // platform or any other type, the tap does nothing.
                if (AppSharePreferences.getCurrentPlat() != null) {
                    if (AppSharePreferences.getCurrentPlat().getCheckType() == 2) {
                        LiveCibnActivity.jumpLiveActivity(context, list.get(position));
                    } else if (AppSharePreferences.getCurrentPlat().getCheckType() == 1) {
                        LiveHspActivity.jumpHspLiveActivity(context, list.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class IndexLiveHolder extends RecyclerView.ViewHolder {
        ImageView live_item_img, live_item_head;
        TextView live_item_title, live_item_name, live_item_tiem;
        LinearLayout live_item_root;
        RelativeLayout live_item_top;

        /**
         * Looks up each child view once per holder so that binding does not search the tree again.
         */
        public IndexLiveHolder(View itemView) {
            super(itemView);
            live_item_root = itemView.findViewById(R.id.live_item_root);
            live_item_top = itemView.findViewById(R.id.live_item_top);
            live_item_img = itemView.findViewById(R.id.live_item_img);
            live_item_title = itemView.findViewById(R.id.live_item_title);
            live_item_head = itemView.findViewById(R.id.live_item_head);
            live_item_name = itemView.findViewById(R.id.live_item_name);
            live_item_tiem = itemView.findViewById(R.id.live_item_tiem);

        }
    }
}
