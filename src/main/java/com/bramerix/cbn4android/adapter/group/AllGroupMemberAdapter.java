/*
 * Binds a list of User rows into a RecyclerView in one of two modes chosen by type. Each row has
 * an avatar, a label line and a nickname line. In mode 1 the select icon is hidden, and the first
 * match of selectMsg in the mark name, phone or nickname is tinted blue. A tap in mode 1 opens the
 * member detail screen. In mode 2 the select icon follows each user's select flag, and a tap is
 * passed as a position to the listener registered with setOnClickListener. setSelectMsg can
 * replace the search text later, and rows show it once they are bound again.
 */
package com.bramerix.cbn4android.adapter.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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

public class AllGroupMemberAdapter extends RecyclerView.Adapter<AllGroupMemberAdapter.AllMemberHolder> {

    private Context mContext;
    private List<User> userList;
    /**
     * Search text to highlight. It must not be null while any row has a non-empty mark name, phone
     * or nickname, because contains is called on it before the mode is checked, in both modes.
     */
    private String selectMsg;
    /**1无勾选2有勾选*/
    private int type;
    /**
     * Receives taps in mode 2. It is called without a null check, so it must be set before a mode
     * 2 list is tapped.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    public AllGroupMemberAdapter(Context mContext, List<User> userList, int type, String selectMsg) {//type ---->1无勾选2有勾选
        this.mContext = mContext;
        this.userList = userList;
        this.type = type;
        this.selectMsg = selectMsg;
    }

    @NonNull
    @Override
    public AllMemberHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.all_groupmember_layout, viewGroup, false);
        return new AllMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllMemberHolder allMemberHolder, final int i) {

        // A type other than 1 or 2 leaves the select icon's visibility and image as the recycled
        // view last had them.
        if (type == 1){
            allMemberHolder.allSelect.setVisibility(View.GONE);
        }else if (type == 2){
            allMemberHolder.allSelect.setVisibility(View.VISIBLE);
            // The icon is read from the user's select flag. A flag changed elsewhere shows only
            // after this row is bound again.
            if (userList.get(i).isSelect()){
                allMemberHolder.allSelect.setImageResource(R.mipmap.icon_select_h);
            }else {
                allMemberHolder.allSelect.setImageResource(R.mipmap.icon_select_n);
            }
        }

        ImageUtils.showCircleImage(userList.get(i).getUserIcon(),ImageUtils.getUserHeadImage(),
                allMemberHolder.allHead,
                R.mipmap.my_head);

        // The mark name takes priority, and the phone is shown only when the mark name is empty.
        // If both are empty the view is cleared.
        if (!TextUtils.isEmpty(userList.get(i).getMarkName())){

            // Highlighting happens only in mode 1. An empty selectMsg is contained in every
            // string, so the split then puts the whole name in the last piece and nothing in the
            // tinted part.
            if (userList.get(i).getMarkName().contains(selectMsg) && type == 1){
                // Only the first match is split out. For mark name Alice and search li, start is 1
                // and length is 2, which gives A, li and ce.
                int start = userList.get(i).getMarkName().indexOf(selectMsg);
                int length = selectMsg.length();
                String titleData1 = userList.get(i).getMarkName().substring(0,start);
                String titleData2 = userList.get(i).getMarkName().substring(start,start + length);
                String titleData3 = userList.get(i).getMarkName().substring(start + length, userList.get(i).getMarkName().length());

                // The name pieces are escaped before being parsed as HTML together with the font
                // tag, so a < or & inside a name is shown as text.
                Spanned titleSpanned = Html.fromHtml(TextUtils.htmlEncode(titleData1) + "<font color=#4A90E2>" + TextUtils.htmlEncode(titleData2) + "</font>" + TextUtils.htmlEncode(titleData3));
                allMemberHolder.allMarkName.setText(titleSpanned);
            }else {
                allMemberHolder.allMarkName.setText(userList.get(i).getMarkName());
            }
        }else if (!TextUtils.isEmpty(userList.get(i).getPhone())){
            if (userList.get(i).getPhone().contains(selectMsg) && type == 1){
                int start = userList.get(i).getPhone().indexOf(selectMsg);
                int length = selectMsg.length();
                String titleData1 = userList.get(i).getPhone().substring(0,start);
                String titleData2 = userList.get(i).getPhone().substring(start,start + length);
                String titleData3 = userList.get(i).getPhone().substring(start + length, userList.get(i).getPhone().length());

                // Same three-way split as for the mark name, applied to the phone number that is
                // shown when the mark name is empty.
                Spanned titleSpanned = Html.fromHtml(titleData1 + "<font color=#4A90E2>" + titleData2 + "</font>" + titleData3);
                allMemberHolder.allMarkName.setText(titleSpanned);
            }else {
                allMemberHolder.allMarkName.setText(userList.get(i).getPhone());
            }
        }else {
            allMemberHolder.allMarkName.setText("");
        }

        // The nickname line is filled on its own, apart from the label line above, with the same
        // mode 1 highlighting and clearing on empty.
        if (!TextUtils.isEmpty(userList.get(i).getNickname())){
            if (userList.get(i).getNickname().contains(selectMsg) && type == 1){
                int start = userList.get(i).getNickname().indexOf(selectMsg);
                int length = selectMsg.length();
                String titleData1 = userList.get(i).getNickname().substring(0,start);
                String titleData2 = userList.get(i).getNickname().substring(start,start + length);
                String titleData3 = userList.get(i).getNickname().substring(start + length, userList.get(i).getNickname().length());

                Spanned titleSpanned = Html.fromHtml(TextUtils.htmlEncode(titleData1) + "<font color=#4A90E2>" + TextUtils.htmlEncode(titleData2) + "</font>" + TextUtils.htmlEncode(titleData3));
                allMemberHolder.allNickkName.setText(titleSpanned);
            }else {
                allMemberHolder.allNickkName.setText(userList.get(i).getNickname());
            }
        }else {
            allMemberHolder.allNickkName.setText("");
        }
        // The listener is set again on every bind because holders are recycled. It captures i, the
        // position at bind time, so a tap always refers to the user bound last.
        allMemberHolder.allLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens the detail screen for the tapped user. Mode 2 only reports the
                // position and leaves any change to the selection to the listener.
                if (type == 1){
                    GroupUserDetailActivity.jumpGroupUserDetailActivity(mContext,userList.get(i));
                }else if (type == 2 ){
                    if (type == 2){
                        clickListener.onItemClick(i);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userList == null ? 0 : userList.size();
    }

    /**
     * Looks up the row views once per inflated item, so binding never searches the view tree
     * again.
     */
    public class AllMemberHolder extends RecyclerView.ViewHolder{

        LinearLayout allLinear;
        ImageView allSelect,allHead;
        TextView allMarkName,allNickkName;

        public AllMemberHolder(@NonNull View itemView) {
            super(itemView);

            allLinear = itemView.findViewById(R.id.allLinear);
            allSelect = itemView.findViewById(R.id.allSelect);
            allHead = itemView.findViewById(R.id.allHead);
            allMarkName = itemView.findViewById(R.id.allMarkName);
            allNickkName = itemView.findViewById(R.id.allNickkName);

        }
    }

    public void setSelectMsg(String selectMsg) {
        this.selectMsg = selectMsg;
    }
}
