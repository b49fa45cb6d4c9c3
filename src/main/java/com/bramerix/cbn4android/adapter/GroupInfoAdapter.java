/*
 * Binds a list of group members in which some entries are action buttons rather than users. An
 * item with AddOrDelete 1 is an add button, 2 is a delete button, and any other value is a real
 * member. Member items show a round avatar, a name and a leader badge; button items show only
 * their icon. Clicking the image calls the matching add or delete listener, if one is set, or
 * opens the member's detail screen.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.group.GroupUserDetailActivity;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.GroupInfoHolder> {
    private Context context;
    private List<User> userList;
    /**
     * Both listeners are optional; while a listener is null, clicking its add or delete item does
     * nothing.
     */
    private DelButtonClickLister delButtonClickLister;
    private AddButtonClickLister addButtonClickLister;
    public GroupInfoAdapter(Context context,List<User> userList){
        this.context = context;
        this.userList = userList;
    }
    @NonNull
    @Override
    public GroupInfoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GroupInfoHolder(LayoutInflater.from(context).inflate(R.layout.groupinfo_member_adapter,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupInfoHolder holder, int i) {
        //处理群主
        if(userList.get(i).getIsAdmin() == 1){
            holder.groupLeaderIcon.setVisibility(View.VISIBLE);
        }else{
            holder.groupLeaderIcon.setVisibility(View.GONE);
        }
        //处理删除和添加按钮
        if(userList.get(i).getAddOrDelete() == 1 || userList.get(i).getAddOrDelete() == 2){
            // Button items carry their own drawable id in getAddordelicon and hide the name, so
            // only the icon shows.
            holder.memberPhoto.setImageResource(userList.get(i).getAddordelicon());
            holder.memberName.setVisibility(View.GONE);
        }else{
            ImageUtils.showCircleImage(userList.get(i).getUserIcon(),ImageUtils.getUserHeadImage(),holder.memberPhoto,R.mipmap.my_head);
            // Shows the mark name when it is non-empty and the nickname otherwise; for example, an
            // empty mark name with nickname "nick" shows "nick". Visibility is set back to VISIBLE
            // because a recycled holder may have been a button item.
            holder.memberName.setText(TextUtils.isEmpty(userList.get(i).getMarkName()) ? userList.get(i).getNickname() : userList.get(i).getMarkName());
            holder.memberName.setVisibility(View.VISIBLE);
        }

        holder.memberPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击添加按钮
                if(userList.get(i).getAddOrDelete() == 1){
                    if(addButtonClickLister != null){
                        addButtonClickLister.addButtonLister();
                    }
                }else if(userList.get(i).getAddOrDelete() == 2){
                    if(delButtonClickLister != null){
                        delButtonClickLister.delButtonLister();
                    }
                }else{
                    // Member clicks pass the whole User to the detail screen.
                    GroupUserDetailActivity.jumpGroupUserDetailActivity(context,userList.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userList == null ? 0 : userList.size();
    }

    class GroupInfoHolder extends RecyclerView.ViewHolder {
        //头像
        ImageView memberPhoto;
        //群主标签
        ImageView groupLeaderIcon;
        //成员名
        TextView memberName;
        public GroupInfoHolder(@NonNull View itemView) {
            super(itemView);
            memberPhoto = itemView.findViewById(R.id.memberPhoto);
            groupLeaderIcon = itemView.findViewById(R.id.groupLeaderIcon);
            memberName = itemView.findViewById(R.id.memberName);
        }
    }

    public void setDelButtonClickLister(DelButtonClickLister delButtonClickLister){
        this.delButtonClickLister = delButtonClickLister;
    }
    public interface DelButtonClickLister{
        void delButtonLister();
    }

    public void setAddButtonClickLister(AddButtonClickLister addButtonClickLister){
        this.addButtonClickLister = addButtonClickLister;
    }

    public interface  AddButtonClickLister{
        void addButtonLister();
    }


}
