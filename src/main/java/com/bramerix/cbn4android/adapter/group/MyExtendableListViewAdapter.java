/*
 * Feeds an ExpandableListView from one GroupDetailDto list, with groups as parent rows and each
 * group's members as child rows. Parent and child views are recycled through convertView, and a
 * holder stored in the view tag means each view's lookups happen only once. Parent rows show a
 * type icon, a name and an expand arrow. Tapping the name opens either the all-users screen or the
 * group info screen. Child rows show member details and open the member detail screen on tap.
 */
package com.bramerix.cbn4android.adapter.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.group.AllGroupUserActivity;
import com.bramerix.cbn4android.activity.group.GroupInfoActivity;
import com.bramerix.cbn4android.activity.group.GroupUserDetailActivity;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Each entry's getMembers list backs that group's children. It must be non-null, because the
     * count, the lookups and the child views call size and get on it directly.
     */
    private List<GroupDetailDto> groupDetailDtos;
    private Context context;

    public MyExtendableListViewAdapter(List<GroupDetailDto> groupDetailDtos, Context context) {
        this.groupDetailDtos = groupDetailDtos;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // Only the outer list has a null guard, and a null list gives zero groups.
        return groupDetailDtos == null ? 0 : groupDetailDtos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return  groupDetailDtos.get(groupPosition).getMembers().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupDetailDtos.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupDetailDtos.get(groupPosition).getMembers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so an id names a slot in the list rather than a
        // particular group or member.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup parent) {

        ParentHolder parentHolder;
        // A new view gets a holder stored in its tag. A recycled view reuses its holder, which
        // assumes every view handed back here was inflated from expand_parent_item.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_parent_item,parent,false);
            parentHolder = new ParentHolder();
            parentHolder.icGroupIcon = convertView.findViewById(R.id.icGroupIcon);
            parentHolder.tvGroup = convertView.findViewById(R.id.tvGroup);
            parentHolder.tvOpen = convertView.findViewById(R.id.tvOpen);
            convertView.setTag(parentHolder);
        }else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        parentHolder.tvGroup.setText(groupDetailDtos.get(groupPosition).getGroupName());
        // Type 1 shows the TV icon and type 2 the phone icon. Any other type, including 3, shows
        // the all-members icon.
        if (groupDetailDtos.get(groupPosition).getType() == 1){
            parentHolder.icGroupIcon.setImageResource(R.mipmap.icon_mygroups_tv);
        }else if (groupDetailDtos.get(groupPosition).getType() == 2){
            parentHolder.icGroupIcon.setImageResource(R.mipmap.icon_mygroups_phone);
        }else {
            parentHolder.icGroupIcon.setImageResource(R.mipmap.icon_mygroups_all);
        }

        // b is the expanded flag. An expanded group shows the retract arrow and a collapsed one
        // the open arrow, and both are set on each bind so recycled views stay correct.
        parentHolder.tvOpen.setImageResource(R.mipmap.icon_list_retract);
        if (!b){
            parentHolder.tvOpen.setImageResource(R.mipmap.icon_list_open);
        }

        // Only the name text gets a click listener. A tap on the name opens a screen, and the rest
        // of the row is left to the list for expanding and collapsing.
        parentHolder.tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 opens the all-users screen without passing the group. Other types open
                // the info screen for this group.
                if (groupDetailDtos.get(groupPosition).getType() == 3){
                    AllGroupUserActivity.jumpAllGroupUserActivity(context);
                }else {
                    GroupInfoActivity.jumpGroupInfoActivity(context,groupDetailDtos.get(groupPosition));
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup parent) {

        ChildHolder childHolder;
        // Same holder pattern as the parent rows, with a separate ChildHolder stored on views
        // inflated from expand_child_item.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_child_item,parent,false);
            childHolder = new ChildHolder();

            childHolder.allLinear = convertView.findViewById(R.id.allLinear);
            childHolder.allHead = convertView.findViewById(R.id.allHead);
            childHolder.allHeadLead = convertView.findViewById(R.id.allHeadLead);
            childHolder.allMarkName = convertView.findViewById(R.id.allMarkName);
            childHolder.allNickkName = convertView.findViewById(R.id.allNickkName);
            convertView.setTag(childHolder);
        }else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // The badge visibility is set in both cases, so a recycled child view does not keep the
        // previous member's badge.
        if (groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getIsAdmin() == 1){
            childHolder.allHeadLead.setVisibility(View.VISIBLE);
        }else {
            childHolder.allHeadLead.setVisibility(View.GONE);
        }

        ImageUtils.showCircleImage(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getUserIcon(),ImageUtils.getUserHeadImage(),childHolder.allHead,R.mipmap.my_head);

        // The mark name, or else the phone, goes into allNickkName, and the nickname into
        // allMarkName. Empty values clear the text.
        if (!TextUtils.isEmpty(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getMarkName())){
            childHolder.allNickkName.setText(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getMarkName());
        }else if (!TextUtils.isEmpty(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getPhone())){
            childHolder.allNickkName.setText(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getPhone());
        }else {
            childHolder.allNickkName.setText("");
        }

        if (!TextUtils.isEmpty(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getNickname())){
            childHolder.allMarkName.setText(groupDetailDtos.get(groupPosition).getMembers().get(childPosition).getNickname());
        }else {
            childHolder.allMarkName.setText("");
        }
        // Set again on every bind so that the captured group and child positions match the member
        // now shown.
        childHolder.allLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupUserDetailActivity.jumpGroupUserDetailActivity(context, groupDetailDtos.get(groupPosition).getMembers().get(childPosition));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the icon, arrow and name views of a parent row for reuse through the view tag.
     */
    public class ParentHolder{
        //图标 1 tv 2手机
        ImageView icGroupIcon,tvOpen;
        TextView tvGroup;

    }

    /**
     * Caches the views of a child row. allHeadLead is the admin badge.
     */
    public class ChildHolder{

        LinearLayout allLinear;
        ImageView allHead,allHeadLead;
        TextView allMarkName,allNickkName;
    }
}
