/*
 * Lets the user pick people to follow on a selection screen, entirely on the device. Each tap on a
 * row's button flips that User's isFollow flag and moves its fan count by one in the shared list.
 * Then two strings are derived from the whole list through SelectUtils, one by getSelectUserPgc
 * and one by getSelectUserUgc, and each is saved separately in AppSharePreferences. Rows also show
 * a circular avatar, a nickname and, for userType 2, an extra badge view.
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
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.SelectUtils;

import java.util.List;

/**
 * 关注界面选择人
 */
public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.SelectUserHolder>{
    private Context context;
    private List<User> userList;

    public SelectUserAdapter(List<User> userList, Context context) {
        this.userList = userList;
        this.context = context;
    }

    @Override
    public SelectUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectUserHolder(LayoutInflater.from(context).inflate(R.layout.select_user_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectUserHolder holder, final int position) {
        // Loads the avatar clipped to a circle, with the default user head placeholder.
        ImageUtils.showCircleImage(userList.get(position).getUserIcon(),ImageUtils.getUserHeadImage(),holder.recomendHead,R.mipmap.user_head);
        // The else branch clears the nickname so a recycled holder never keeps the previous row's
        // name.
        if (!TextUtils.isEmpty(userList.get(position).getNickname())){
            holder.recomendName.setText(userList.get(position).getNickname());
        }else {
            holder.recomendName.setText("");
        }

        // A userType of 2 shows recomendVip and every other type hides it. It is reset on each
        // bind because holders are reused.
        if (userList.get(position).getUserType() == 2){
            holder.recomendVip.setVisibility(View.VISIBLE);
        }else {
            holder.recomendVip.setVisibility(View.GONE);
        }
        //是否关注
        if (userList.get(position).getIsFollow() == 0){
            // isFollow 0 draws the follow prompt; any other value draws the followed style,
            // matching the zero test in the click handler.
            holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
            holder.recomendText.setText("十关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
        }else {
            holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.recomendText.setText("已关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));

        }
        // The fan count is concatenated with the suffix text.
        holder.recomendUserNumber.setText(userList.get(position).getFansTotal()+"人关注");
        holder.recomendLinaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Following sets isFollow to 1 and adds one fan, so 40 becomes 41; unfollowing
                // sets it to 0 and subtracts one, back to 40. Button and count are redrawn
                // straight from the updated item.
                if (userList.get(position).getIsFollow() == 0){
                    holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                    holder.recomendText.setText("已关注");
                    holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    userList.get(position).setIsFollow(1);
                    userList.get(position).setFansTotal(userList.get(position).getFansTotal()+1);
                    holder.recomendUserNumber.setText(userList.get(position).getFansTotal()+"人关注");
                }else {
                    holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
                    holder.recomendText.setText("十关注");
                    holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                    userList.get(position).setIsFollow(0);
                    userList.get(position).setFansTotal(userList.get(position).getFansTotal()-1);
                    holder.recomendUserNumber.setText(userList.get(position).getFansTotal()+"人关注");
                }
                //保存更新选择用户pgc
                if (!TextUtils.isEmpty(SelectUtils.getSelectUserPgc(userList))){
                    // Both derived strings are recomputed from the full list after every tap. An
                    // empty result stores an empty string, so a stored value clears once nothing
                    // of that kind is selected.
                    AppSharePreferences.saveSelectUserPgc(SelectUtils.getSelectUserPgc(userList));
                }else {
                    AppSharePreferences.saveSelectUserPgc("");
                }
                //保存更新选择用户ugc
                if(!TextUtils.isEmpty(SelectUtils.getSelectUserUgc(userList))){
                    // The second string is stored independently of the first; a tap can change
                    // either one or both.
                    AppSharePreferences.saveSelectUserUgc(SelectUtils.getSelectUserUgc(userList));
                }else {
                    AppSharePreferences.saveSelectUserUgc("");
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return userList == null ? 0:userList.size();
    }

    /**
     * Holds the avatar, badge, name, button container, button text and fan count views of one row.
     */
    class SelectUserHolder extends RecyclerView.ViewHolder{
        ImageView recomendHead,recomendVip;
        TextView recomendName,recomendText,recomendUserNumber;
        LinearLayout recomendLinaer;
        public SelectUserHolder(View itemView) {
            super(itemView);
            recomendHead = itemView.findViewById(R.id.recomendHead);
            recomendName = itemView.findViewById(R.id.recomendName);
            recomendLinaer = itemView.findViewById(R.id.recomendLinaer);
            recomendText = itemView.findViewById(R.id.recomendText);
            recomendUserNumber = itemView.findViewById(R.id.recomendUserNumber);
            recomendVip = itemView.findViewById(R.id.recomendVip);

        }
    }
}
