/*
 * Shows a list of ContentDto items as video cards in a RecyclerView, each with a rounded cover
 * image and a title. The list and Context given to the constructor are kept by reference and read
 * on every bind. Tapping a cover first records a statistics event for that item's content id, then
 * opens the video detail screen for the same id.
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
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.localStatistics.RecomendName;

import java.util.List;

public class RecoverVideoAdapter extends RecyclerView.Adapter<RecoverVideoAdapter.RecoverVideoHolder> {
    private List<ContentDto> list;
    private Context context;



    /**
     * The list may be null; getItemCount then reports zero rows, so no bind ever reads it.
     */
    public RecoverVideoAdapter(List<ContentDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecoverVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new RecoverVideoHolder(LayoutInflater.from(context).inflate(R.layout.recover_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecoverVideoHolder holder, final int position) {
        // Loads the content image with a corner radius of 4, showing the topic placeholder until
        // the image arrives.
        ImageUtils.showRoundImage(list.get(position).getContentImg(),ImageUtils.getContentBigImage(),holder.rVideoImg, R.mipmap.topic_holder,4);
        // An empty or null title leaves whatever text the view already holds.
        if(!TextUtils.isEmpty(list.get(position).getTitle())){
            holder.rVideoText.setText(list.get(position).getTitle());
        }
        holder.rVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before navigation and is tagged with the discovery hot
                // content recommendation name.
                EventUtils.createTypeTen(list.get(position).getContentId(), RecomendName.DISCOVERY_HOT_CONTENT);
                // Besides the content id, passes zeros and an empty string as they stand, plus the
                // check type and current column id read from AppSharePreferences at tap time.
                VideoDetailActivity.jumpVideoDetailActivity(context, list.get(position).getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * Caches the cover image and title views, looked up once when the row is inflated.
     */
    class RecoverVideoHolder extends RecyclerView.ViewHolder{
        ImageView rVideoImg;
        TextView rVideoText;
        public RecoverVideoHolder(View itemView) {
            super(itemView);
            rVideoImg = itemView.findViewById(R.id.rVideoImg);
            rVideoText = itemView.findViewById(R.id.rVideoText);
        }
    }
}
