/*
 * Shows recommended topics as tiles, each with a rounded image, a title and a fan count bound from
 * the TopicDetailDto at its position. Tapping a tile's image logs a DISCOVERY_HOT_TOPIC event for
 * the topic and opens its detail page. Nothing here changes the list or calls the server.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.TopicDetailActivity;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.localStatistics.RecomendName;

import java.util.List;

/**
 * 推荐话题的适配器
 */

public class RecoverTopicAdapter extends RecyclerView.Adapter<RecoverTopicAdapter.RecoverHolder> {
    private List<TopicDetailDto> list;
    private Context context;

    public RecoverTopicAdapter(List<TopicDetailDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecoverHolder(LayoutInflater.from(context).inflate(R.layout.recover_item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecoverHolder holder, final int position) {

        ImageUtils.showRoundImage(list.get(position).getImg(), ImageUtils.getTopicDetailImage(), holder.rTopicImg, R.mipmap.topic_holder, 4);

        // A null or empty title clears the view.
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.rTopicName.setText(list.get(position).getTitle());
        } else {
            holder.rTopicName.setText("");
        }

        // Appending "" makes a String, so setText shows the count as text instead of treating it
        // as a resource id.
        holder.rTopicNumber.setText(list.get(position).getFansTotal() + "");

        // Only the image is clickable. The listener uses the position kept from bind time and
        // passes 0 for the detail launcher's last three arguments.
        holder.rTopicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.createTypeTen(list.get(position).getTopicId(), RecomendName.DISCOVERY_HOT_TOPIC);
                TopicDetailActivity.jumpTopicDetailActivity(context, list.get(position).getTopicId(), 0, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class RecoverHolder extends RecyclerView.ViewHolder {
        ImageView rTopicImg;
        TextView rTopicName;
        TextView rTopicNumber;

        public RecoverHolder(View itemView) {
            super(itemView);
            rTopicImg = itemView.findViewById(R.id.rTopicImg);
            rTopicName = itemView.findViewById(R.id.rTopicName);
            rTopicNumber = itemView.findViewById(R.id.rTopicNumber);
        }
    }
}
