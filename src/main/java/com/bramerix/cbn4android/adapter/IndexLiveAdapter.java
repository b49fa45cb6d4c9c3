/*
 * Lays out live items as a two-column grid whose cell, image and root sizes are computed from the
 * screen width on every bind. Rows alternate which column plays an animated GIF through Glide and
 * which shows a still image, giving a checkerboard of moving and static cells. Each cell shows the
 * program title, the channel avatar and name, and a formatted start time. A tap opens
 * LiveVideoDetailActivity for that item.
 */
package com.bramerix.cbn4android.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LiveVideoDetailActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

public class IndexLiveAdapter extends RecyclerView.Adapter<IndexLiveAdapter.IndexLiveHolder> {
    private List<LiveDto> list;
    private Context context;

    public IndexLiveAdapter(List<LiveDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public IndexLiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexLiveHolder(LayoutInflater.from(context).inflate(R.layout.index_live_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexLiveHolder holder, final int position) {
        // Cell width is half the screen after a 6 dp gutter, the image keeps a 185:102 ratio and
        // the root adds 38 dp for the text. E.g. at 1080 px, with 6 dp = 18 px and 38 dp = 114 px,
        // the width is 531, the image height 531 * 102 / 185 = 292 and the root height 406.
        int itemWitdh = (MainApplication.getScreenWidth() - DpPxUtil.dip2px(context, 6)) / 2;
        int imgHeight = itemWitdh * 102 / 185;
        int rootHeight = imgHeight + DpPxUtil.dip2px(context, 38);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(itemWitdh, rootHeight);
        ViewGroup.LayoutParams imgParams = holder.live_item_top.getLayoutParams();
        imgParams.height = imgHeight;

        holder.live_item_top.setLayoutParams(imgParams);
        // Even positions are the left column and get a 3 dp right margin, odd ones the right
        // column with a 3 dp left margin, so the two margins make up the 6 dp taken off the width.
        if (position % 2 == 0) {
            rootParams.rightMargin = DpPxUtil.dip2px(context, 3);
            holder.live_item_root.setLayoutParams(rootParams);
        } else {
            rootParams.leftMargin = DpPxUtil.dip2px(context, 3);
            holder.live_item_root.setLayoutParams(rootParams);
        }

        // position / 2 is the row: in even rows the left cell is the GIF and the right one still,
        // in odd rows the reverse, so positions 0, 3, 4 and 7 animate while 1, 2, 5 and 6 stay
        // still.
        if ((position / 2) % 2 == 0) {
            if (position % 2 == 1) {
                // A still cell prefers the program image; without one it loads the GIF URL with
                // "?vframe/png/offset/1" appended.
                if (!TextUtils.isEmpty(list.get(position).getLiveProgramImg())) {
                    ImageUtils.showImage(list.get(position).getLiveProgramImg(), ImageUtils.getLiveBigImage(), holder.live_item_img);
                } else {
                    ImageUtils.showImage(list.get(position).getLiveProgramGif() + "?vframe/png/offset/1", ImageUtils.getLiveBigImage(), holder.live_item_img);
                }
            } else {
                // DATA caches only the original GIF data on disk.
                Glide.with(context).asGif().load(ImageUtils.getImageUrl(list.get(position).getLiveProgramGif(), ImageUtils.getLiveGifBigImage()))
                        .fitCenter()
                        .placeholder(ImageUtils.getPlaceholder())
                        .error(ImageUtils.getPlaceholder())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.live_item_img);
            }

        } else {
            if (position % 2 == 1) {
                // Same GIF load as the left cell of even rows.
                Glide.with(context).asGif().load(ImageUtils.getImageUrl(list.get(position).getLiveProgramGif(), ImageUtils.getLiveGifBigImage()))
                        .fitCenter()
                        .placeholder(ImageUtils.getPlaceholder())
                        .error(ImageUtils.getPlaceholder())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.live_item_img);
            } else {
                if (!TextUtils.isEmpty(list.get(position).getLiveProgramImg())) {

                    ImageUtils.showImage(list.get(position).getLiveProgramImg(), ImageUtils.getLiveBigImage(), holder.live_item_img);
                } else {
                    ImageUtils.showImage(list.get(position).getLiveProgramGif() + "?vframe/png/offset/1", ImageUtils.getLiveBigImage(), holder.live_item_img);
                }
            }

        }

        // An empty title or name is cleared so a recycled cell doesn't keep the previous item's
        // text.
        if (!TextUtils.isEmpty(list.get(position).getLiveProgramName())) {
            holder.live_item_title.setText(list.get(position).getLiveProgramName());
        } else {
            holder.live_item_title.setText("");
        }
        // The channel logo appears as a circular avatar, with user_head as placeholder.
        ImageUtils.showCircleImage(list.get(position).getChannelLogo(), ImageUtils.getUserHeadImage(), holder.live_item_head, R.mipmap.user_head);

        if (!TextUtils.isEmpty(list.get(position).getChannelName())) {
            holder.live_item_name.setText(list.get(position).getChannelName());
        } else {
            holder.live_item_name.setText("");
        }
        // The start time is concatenated into a string for DateUtils.getTimeStateNew.
        holder.live_item_tiem.setText(DateUtils.getTimeStateNew(list.get(position).getLiveProgramStartTime() + ""));
        holder.live_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured at this bind.
                LiveVideoDetailActivity.jumpLiveVideoDetailActivity(context, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    public class IndexLiveHolder extends RecyclerView.ViewHolder {
        LinearLayout live_item_root;
        RelativeLayout live_item_top;
        ImageView live_item_img;
        TextView live_item_title;
        ImageView live_item_head;
        TextView live_item_name, live_item_tiem;

        public IndexLiveHolder(View itemView) {
            super(itemView);
            live_item_root = (LinearLayout) itemView.findViewById(R.id.live_item_root);
            live_item_top = (RelativeLayout) itemView.findViewById(R.id.live_item_top);
            live_item_img = (ImageView) itemView.findViewById(R.id.live_item_img);
            live_item_title = (TextView) itemView.findViewById(R.id.live_item_title);
            live_item_head = (ImageView) itemView.findViewById(R.id.live_item_head);
            live_item_name = (TextView) itemView.findViewById(R.id.live_item_name);
            live_item_tiem = (TextView) itemView.findViewById(R.id.live_item_tiem);
        }
    }
}
