/*
 * Lets the user pick topics to follow on a selection screen, entirely on the device. Tapping a
 * row's button flips that item's isAttention flag and adjusts its fan count in the shared list,
 * with no server call. After each tap, the whole list goes through SelectUtils.getSelectTopic and
 * the resulting string is saved through AppSharePreferences. The stored selection therefore
 * follows the list as it stands. A row draws the follow prompt when isAttention is 0 and the
 * followed style otherwise.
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
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.SelectUtils;

import java.util.List;

/**
 * 关注界面选择话题
 */
public class SelectTopicAdapter extends RecyclerView.Adapter<SelectTopicAdapter.SelectTopicHolder>{
    private Context context;
    private List<TopicDetailDto> list;

    public SelectTopicAdapter(List<TopicDetailDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SelectTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectTopicHolder(LayoutInflater.from(context).inflate(R.layout.select_topic_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectTopicHolder holder, final int position) {
        // Loads the topic image with a corner radius of 4 and the topic placeholder.
        ImageUtils.showRoundImage(list.get(position).getImg(),ImageUtils.getTopicDetailImage(),holder.recomendHead,R.mipmap.topic_holder, 4);
        // The else branch clears the title, so a recycled holder never keeps the previous row's
        // text.
        if (!TextUtils.isEmpty(list.get(position).getTitle())){
            holder.recomendName.setText(list.get(position).getTitle());
        }else {
            holder.recomendName.setText("");
        }
        //是否关注
        if (list.get(position).getIsAttention() == 0){
            // Zero means not selected; any other value draws the followed style. This matches the
            // zero test in the click handler.
            holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
            holder.recomendText.setText("十关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
        }else {
            holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.recomendText.setText("已关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));

        }
        // The fan count is concatenated with the suffix text, so 12 is shown as 12 followed by
        // that suffix.
        holder.recomendUserNumber.setText(list.get(position).getFansTotal()+"人关注");
        holder.recomendLinaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selecting sets the flag to 1 and adds one fan, so a count of 12 shows 13;
                // deselecting sets it to 0 and subtracts one, returning it to 12. The label is
                // refreshed at once from the updated item, without a rebind.
                if (list.get(position).getIsAttention() == 0){
                    holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                    holder.recomendText.setText("已关注");
                    holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    list.get(position).setIsAttention(1);
                    list.get(position).setFansTotal(list.get(position).getFansTotal()+1);
                    holder.recomendUserNumber.setText(list.get(position).getFansTotal()+"人关注");
                }else {
                    holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
                    holder.recomendText.setText("十关注");
                    holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                    list.get(position).setIsAttention(0);
                    list.get(position).setFansTotal(list.get(position).getFansTotal()-1);
                    holder.recomendUserNumber.setText(list.get(position).getFansTotal()+"人关注");
                }
                //保存更新选择话题
                if (!TextUtils.isEmpty(SelectUtils.getSelectTopic(list))){
                    // The selection string is rebuilt from the whole list on each tap. When the
                    // result is empty it is saved as an empty string, so deselecting the last
                    // topic clears the stored selection.
                    AppSharePreferences.saveSelectTopic(SelectUtils.getSelectTopic(list));
                }else {
                    AppSharePreferences.saveSelectTopic("");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0:list.size();
    }

    /**
     * Holds the image, title, button container, button text and fan count views of one row.
     */
    public class SelectTopicHolder extends RecyclerView.ViewHolder{
        ImageView recomendHead;
        TextView recomendName,recomendText,recomendUserNumber;
        LinearLayout recomendLinaer;
        public SelectTopicHolder(View itemView) {
            super(itemView);
            recomendHead = itemView.findViewById(R.id.recomendHead);
            recomendName = itemView.findViewById(R.id.recomendName);
            recomendLinaer = itemView.findViewById(R.id.recomendLinaer);
            recomendText = itemView.findViewById(R.id.recomendText);
            recomendUserNumber = itemView.findViewById(R.id.recomendUserNumber);
        }
    }
}
