/*
 * Lists group members in a RecyclerView with an avatar, an optional admin badge and two text
 * lines, and opens the member detail screen when a row is tapped. The type passed to the
 * constructor only decides whether admin badges can appear. Type 1 hides the badge on every row.
 * Any other type shows it for members whose admin flag is 1. There is no selection or search
 * highlighting here.
 */
package com.bramerix.cbn4android.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.bramerix.cbn4android.activity.group.GroupUserDetailActivity;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class GroupOpenMemberAdapter extends RecyclerView.Adapter<GroupOpenMemberAdapter.AllMemberHolder> {

    private Context mContext;
    private List<User> userList;
    /**
     * Set once in the constructor. It is read only by the badge logic in onBindViewHolder.
     */
    private int type;

    public GroupOpenMemberAdapter(Context mContext, List<User> userList,int type) {
        this.mContext = mContext;
        this.userList = userList;
        this.type = type;
    }

    @NonNull
    @Override
    public AllMemberHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.all_groupopenmember_layout, viewGroup, false);
        return new AllMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllMemberHolder allMemberHolder,final int i) {

        // Visibility is set in every branch because holders are recycled. Without the GONE cases,
        // a row could keep the badge of an admin it showed earlier.
        if (type == 1){
            allMemberHolder.allHeadLead.setVisibility(View.GONE);
        }else if (userList.get(i).getIsAdmin() == 1){
            allMemberHolder.allHeadLead.setVisibility(View.VISIBLE);
        }else {
            allMemberHolder.allHeadLead.setVisibility(View.GONE);
        }

        // The avatar is loaded on each bind, with my_head passed as the fallback image.
        ImageUtils.showCircleImage(userList.get(i).getUserIcon(),ImageUtils.getUserHeadImage(),allMemberHolder.allHead,R.mipmap.my_head);

        // The mark name, or else the phone, goes into allNickkName, and the nickname goes into
        // allMarkName. When a value is empty, that view is cleared.
        if (!TextUtils.isEmpty(userList.get(i).getMarkName())){
            allMemberHolder.allNickkName.setText(userList.get(i).getMarkName());
        }else if (!TextUtils.isEmpty(userList.get(i).getPhone())){
            allMemberHolder.allNickkName.setText(userList.get(i).getPhone());
        }else {
            allMemberHolder.allNickkName.setText("");
        }

        if (!TextUtils.isEmpty(userList.get(i).getNickname())){
            allMemberHolder.allMarkName.setText(userList.get(i).getNickname());
        }else {
            allMemberHolder.allMarkName.setText("");
        }

        // Set again on each bind so that the captured position matches the user now shown in this
        // recycled row.
        allMemberHolder.allLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupUserDetailActivity.jumpGroupUserDetailActivity(mContext,userList.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return userList == null ? 0 : userList.size();
    }

    /**
     * Caches the row views once per inflated item. allHeadLead is the admin badge switched on and
     * off during binding.
     */
    public class AllMemberHolder extends RecyclerView.ViewHolder{

        LinearLayout allLinear;
        ImageView allHead,allHeadLead;
        TextView allMarkName,allNickkName;

        public AllMemberHolder(@NonNull View itemView) {
            super(itemView);

            allLinear = itemView.findViewById(R.id.allLinear);
            allHead = itemView.findViewById(R.id.allHead);
            allMarkName = itemView.findViewById(R.id.allMarkName);
            allNickkName = itemView.findViewById(R.id.allNickkName);
            allHeadLead = itemView.findViewById(R.id.allHeadLead);

        }
    }
}
