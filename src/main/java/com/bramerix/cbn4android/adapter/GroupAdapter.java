/*
 * Shows a list of groups, each row with a name, an icon picked by group type, an open/close arrow
 * and a nested member list. Each group's open flag lives on its GroupDetailDto. Binding reads that
 * flag to set the arrow and the member list's visibility, and an arrow click flips it in place on
 * the data item. After an arrow or name click, addGroupStatus rebuilds a map of group id to open
 * flag from the whole list and passes it to the GroupStatusLister, if one has been set.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.group.AllGroupUserActivity;
import com.bramerix.cbn4android.activity.group.GroupInfoActivity;
import com.bramerix.cbn4android.adapter.group.GroupOpenMemberAdapter;
import com.bramerix.cbn4android.bean.GroupDetailDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {
    private List<GroupDetailDto> groupDetailDtos;
    private Context mContext;
    /**
     * One map reused across calls: addGroupStatus clears and refills it each time, so a listener
     * that keeps the reference will see it change later.
     */
    private Map<String,Boolean> groupOpenStatusesList;
    /**
     * Optional; until setGroupStatusLister is called it is null and open-state changes are not
     * reported.
     */
    private GroupStatusLister groupStatusLister;
    /**
     * The list is stored as given, so changes the caller makes to it show up the next time rows
     * are bound.
     */
    public GroupAdapter(List<GroupDetailDto> groupDetailDtos, Context context) {
        this.groupDetailDtos = groupDetailDtos;
        this.mContext = context;
        groupOpenStatusesList = new HashMap<>();
    }

    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.group_adapter_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, final int position) {
        //当前群名
        holder.tvGroup.setText(groupDetailDtos.get(position).getGroupName());
        //处理群的图标
        if (groupDetailDtos.get(position).getType() == 1) {
            // Type 1 gets the TV icon and type 2 the phone icon; any other type, including 0, gets
            // the all-members icon.
            holder.icGroupIcon.setImageResource(R.mipmap.icon_mygroups_tv);
        } else if (groupDetailDtos.get(position).getType() == 2) {
            holder.icGroupIcon.setImageResource(R.mipmap.icon_mygroups_phone);
        } else {
            holder.icGroupIcon.setImageResource(R.mipmap.icon_mygroups_all);
        }
        //开关列表按钮
        if(groupDetailDtos.get(position).isOpen()){
            // Both branches set an image because the holder may be recycled from a row in the
            // other state.
            holder.tvOpen.setImageResource(R.mipmap.icon_list_retract);
        }else{
            holder.tvOpen.setImageResource(R.mipmap.icon_list_open);
        }
        //成员列表
        if (groupDetailDtos.get(position).getMembers().size() != 0) {
            // If the member list is empty, the nested list's adapter is cleared.
            GroupOpenMemberAdapter groupOpenMemberAdapter;
            // Type 0 builds the nested adapter with mode 1 and every other type with mode 2. A new
            // adapter and LinearLayoutManager are created on every bind.
            if(groupDetailDtos.get(position).getType() == 0){
                groupOpenMemberAdapter = new GroupOpenMemberAdapter(mContext, groupDetailDtos.get(position).getMembers(),1);
            }else{
                groupOpenMemberAdapter = new GroupOpenMemberAdapter(mContext, groupDetailDtos.get(position).getMembers(),2);
            }
            holder.groupMembers.setAdapter(groupOpenMemberAdapter);
            holder.groupMembers.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            // Clearing the adapter stops a recycled holder from still showing the previous group's
            // members.
            holder.groupMembers.setAdapter(null);
        }
        //判断打开时列表是否显示
        if(groupDetailDtos.get(position).isOpen()){
            holder.groupMembers.setVisibility(View.VISIBLE);
        }else{
            holder.groupMembers.setVisibility(View.GONE);
        }
        //打开、关闭按钮点击事件
        holder.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read and flipped on the data item rather than on the holder, so it
                // survives recycling and the next bind draws the same arrow and visibility. The
                // item is looked up by the position captured when the row was bound.
                if(groupDetailDtos.get(position).isOpen()){
                    groupDetailDtos.get(position).setOpen(false);
                    holder.tvOpen.setImageResource(R.mipmap.icon_list_open);
                    holder.groupMembers.setVisibility(View.GONE);
                }else{
                    groupDetailDtos.get(position).setOpen(true);
                    holder.tvOpen.setImageResource(R.mipmap.icon_list_retract);
                    holder.groupMembers.setVisibility(View.VISIBLE);
                }
                // Reports the open flags of all groups after the toggle.
                addGroupStatus();
            }
        });
        //群名点击事件
        holder.tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全体用户类型为0
                if(groupDetailDtos.get(position).getType() == 0){
                    // The all-members group opens its own screen. Every other group opens the info
                    // screen with its data item.
                    AllGroupUserActivity.jumpAllGroupUserActivity(mContext);
                }else{
                    GroupInfoActivity.jumpGroupInfoActivity(mContext,groupDetailDtos.get(position));
                }
                // Reports the open flags here too, even though a name click does not change them.
                addGroupStatus();
            }
        });
    }

    private void addGroupStatus(){
        // Cleared first so that ids of groups no longer in the list are dropped. If two groups
        // share an id, the later one's flag wins. For example, group A open and group B closed
        // give {A=true, B=false}.
        groupOpenStatusesList.clear();
        for(int i=0;i<groupDetailDtos.size();i++){
            groupOpenStatusesList.put(groupDetailDtos.get(i).getGroupId(),groupDetailDtos.get(i).isOpen());
        }
        if(groupStatusLister != null){
            groupStatusLister.changeGroupStatus(groupOpenStatusesList);
        }
    }

    public void setGroupStatusLister(GroupStatusLister groupStatusLister){
        this.groupStatusLister = groupStatusLister;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return groupDetailDtos == null ? 0 : groupDetailDtos.size();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        LinearLayout groupLinear;
        ImageView tvOpen;
        RecyclerView groupMembers;
        TextView tvGroup;
        ImageView icGroupIcon;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            groupLinear = itemView.findViewById(R.id.groupLinear);
            icGroupIcon = itemView.findViewById(R.id.icGroupIcon);
            tvGroup = itemView.findViewById(R.id.tvGroup);
            groupMembers = itemView.findViewById(R.id.groupMembers);
            //禁用成员列表的嵌套滑动
            groupMembers.setNestedScrollingEnabled(false);
            tvOpen = itemView.findViewById(R.id.tvOpen);
        }
    }

    /**
     * Receives the map of group id to open flag after each arrow or name click.
     */
    public interface GroupStatusLister{
        void changeGroupStatus(Map<String,Boolean> listStatus);
    }
}
