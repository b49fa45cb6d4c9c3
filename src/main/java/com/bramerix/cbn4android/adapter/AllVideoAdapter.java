/*
 * Shows OtherSrcDto entries as a circular icon with a title, and opens each entry's URL with an
 * ACTION_VIEW intent when its icon is tapped. Each tap first records a statistics event with the
 * entry's channel id and title through EventUtils. It then either starts an activity for the URL
 * or, when the URL is empty or null, shows a long toast instead.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.OtherSrcDto;
import com.bramerix.cbn4android.localStatistics.EventUtils;

import java.util.List;

public class AllVideoAdapter extends RecyclerView.Adapter<AllVideoAdapter.VideoHolder> {

    private List<OtherSrcDto> list;
    private Context context;

    public AllVideoAdapter(List<OtherSrcDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.allvideo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {

        ImageUtils.showCircleImage(list.get(position).getIcon(), ImageUtils.getTopicDetailImage(), holder.allvideo_img);

        // An empty or null title clears the text view.
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.allvideo_name.setText(list.get(position).getTitle());

        } else {
            holder.allvideo_name.setText("");
        }

        holder.allvideo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is logged before the URL is checked, so taps on entries without a URL
                // are recorded too. Prefixing an empty string turns the channel id into a String,
                // so 42 becomes "42".
                EventUtils.createTypeEleven("" + list.get(position).getChannelId(), list.get(position).getTitle());

                if (!TextUtils.isEmpty(list.get(position).getUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The stored URL goes through ImageUtils.getUrl before parsing, so the intent
                    // carries that method's result rather than the raw value.
                    Uri content_url = Uri.parse(ImageUtils.getUrl(list.get(position).getUrl()));
                    intent.setData(content_url);
                    // If no installed activity can handle the URI, Android throws
                    // ActivityNotFoundException, and nothing here catches it.
                    context.startActivity(intent);
                } else {

                    TipToast.longTip("观看失败");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return list == null ? 0 : list.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        ImageView allvideo_img;
        TextView allvideo_name;

        public VideoHolder(View itemView) {
            super(itemView);

            allvideo_img = (ImageView) itemView.findViewById(R.id.allvideo_img);
            allvideo_name = (TextView) itemView.findViewById(R.id.allvideo_name);
        }
    }

}
