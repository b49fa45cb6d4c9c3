/*
 * Lists topics found by a search, showing each title wrapped in # marks and forwarding row taps
 * with the row position to an optional listener. setOnItemClickLister may be called at any time,
 * since each tap checks the listener for null when it happens.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.TopicDetailDto;

import java.util.List;

public class TopicsSearchAdapter  extends RecyclerView.Adapter<TopicsSearchAdapter.TopicHolder>{
    private Context context;
    private List<TopicDetailDto> topicDetailDtos;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickLister onItemClickLister;

    public TopicsSearchAdapter(Context context, List<TopicDetailDto> topicDetailDtos) {
        this.context = context;
        this.topicDetailDtos = topicDetailDtos;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TopicHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TopicHolder holder, final int position) {
        // The title is written only when non-empty, so "news" shows as "#news#". An empty title
        // leaves the recycled view's previous text.
        if (!TextUtils.isEmpty(topicDetailDtos.get(position).getTitle())) {
            holder.searchItem.setText("#"+topicDetailDtos.get(position).getTitle()+"#");
        }
        // The listener sits on the whole row layout, not just the text. It is replaced on every
        // bind and reports the position captured at bind time.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLister!=null)onItemClickLister.itemClickLister(v,position);
            }
        });

    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return topicDetailDtos == null ? 0 : topicDetailDtos.size();
    }


    public class TopicHolder extends RecyclerView.ViewHolder {
        TextView searchItem;
        RelativeLayout rlItem;
        public TopicHolder(View itemView) {

            super(itemView);
            searchItem = (TextView)itemView.findViewById(R.id.tvItemTopic);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
        }
    }
    /**
     * Row-tap callback that receives the tapped row layout and its bound position.
     */
    public interface OnItemClickLister{
        void itemClickLister(View view, int position);
    }
}
