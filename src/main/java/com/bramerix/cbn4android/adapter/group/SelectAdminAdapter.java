/*
 * Renders a list of users as selectable rows, each with a selection marker, a circular avatar, a
 * name line and a nickname line in which the current search text is highlighted. The search text
 * in selectMsg is given at construction and can be replaced through setSelectMsg; the adapter does
 * not refresh itself, so the change shows only on rows bound afterwards. Row taps are passed to
 * the registered OnItemClickListener as the adapter position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class SelectAdminAdapter extends RecyclerView.Adapter<SelectAdminAdapter.SelectAdHolder> {
    private Context context;
    private List<User> userList;
    /**
     * Search text to highlight; it must be non-null while any bound row has a non-empty mark name,
     * phone or nickname, because contains() is called on it.
     */
    private String selectMsg;

    public SelectAdminAdapter(List<User> userList, Context context, String selectMsg) {
        this.userList = userList;
        this.context = context;
        this.selectMsg = selectMsg;
    }

    @NonNull
    @Override
    public SelectAdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectAdHolder(LayoutInflater.from(context).inflate(R.layout.select_groupadmin_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectAdHolder holder, final int position) {
        // The marker icon is set and made visible only for the selected user, and hidden
        // otherwise, so a recycled row never keeps the marker of its previous user.
        if (userList.get(position).isSelect()) {
            holder.allSelect.setVisibility(View.VISIBLE);
            holder.allSelect.setImageResource(R.mipmap.icon_group_owner_transfer);
        } else {
            holder.allSelect.setVisibility(View.GONE);
        }
        ImageUtils.showCircleImage(userList.get(position).getUserIcon(),ImageUtils.getUserHeadImage(),holder.allHead,R.mipmap.my_head);
        // The mark name takes precedence, the phone is the fallback, and the line is cleared when
        // both are empty.
        if (!TextUtils.isEmpty(userList.get(position).getMarkName())) {
            if (userList.get(position).getMarkName().contains(selectMsg)) {
                // Only the first match is highlighted. For example, mark name "Alice Wong" with
                // selectMsg "ce" gives pos 3 and length 2, so the pieces are "Ali", "ce" in the
                // blue font tag, and " Wong". Each piece is HTML-encoded before parsing so that
                // markup characters in a name show as text; an empty selectMsg matches at 0 with
                // an empty highlight.
                int pos = userList.get(position).getMarkName().indexOf(selectMsg);
                int length = selectMsg.length();
                Spanned sp = Html.fromHtml(TextUtils.htmlEncode(userList.get(position).getMarkName().substring(0, pos)) + "<font color=#4A90E2>" + TextUtils.htmlEncode(userList.get(position).getMarkName().substring(pos, pos + length)) + "</font>" + TextUtils.htmlEncode(userList.get(position).getMarkName().substring(pos + length, userList.get(position).getMarkName().length())));
                holder.allMarkName.setText(sp);
            } else {
                holder.allMarkName.setText(userList.get(position).getMarkName());
            }
        } else if (!TextUtils.isEmpty(userList.get(position).getPhone())) {
            if (userList.get(position).getPhone().contains(selectMsg)) {
                int pos1 = userList.get(position).getPhone().indexOf(selectMsg);
                int length = selectMsg.length();
                // Same three-part split as for the mark name, applied to the phone number.
                Spanned sp = Html.fromHtml(TextUtils.htmlEncode(userList.get(position).getPhone().substring(0, pos1)) + "<font color=#4A90E2>" + TextUtils.htmlEncode(userList.get(position).getPhone().substring(pos1, pos1 + length)) + "</font>" + TextUtils.htmlEncode(userList.get(position).getPhone().substring(pos1 + length, userList.get(position).getPhone().length())));
                holder.allMarkName.setText(sp);
            } else {
                holder.allMarkName.setText(userList.get(position).getPhone());
            }
        } else {
            holder.allMarkName.setText("");
        }
        // The nickname is highlighted independently of the line above, so the search text can be
        // marked in both lines of one row.
        if (!TextUtils.isEmpty(userList.get(position).getNickname())) {
            if (userList.get(position).getNickname().contains(selectMsg)) {
                int pos = userList.get(position).getNickname().indexOf(selectMsg);
                int length = selectMsg.length();
                Spanned sp = Html.fromHtml(TextUtils.htmlEncode(userList.get(position).getNickname().substring(0, pos)) + "<font color=#4A90E2>" + TextUtils.htmlEncode(userList.get(position).getNickname().substring(pos, pos + length)) + "</font>" + TextUtils.htmlEncode(userList.get(position).getNickname().substring(pos + length, userList.get(position).getNickname().length())));
                holder.allNickkName.setText(sp);
            } else {
                holder.allNickkName.setText(userList.get(position).getNickname());
            }
        } else {
            holder.allNickkName.setText("");
        }
        holder.allRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is the one captured at bind time.
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return userList == null ? 0 : userList.size();
    }

    public void setSelectMsg(String selectMsg) {
        this.selectMsg = selectMsg;
    }

    public class SelectAdHolder extends RecyclerView.ViewHolder {
        RelativeLayout allRel;
        ImageView allSelect, allHead;
        TextView allMarkName, allNickkName;

        public SelectAdHolder(View itemView) {
            super(itemView);
            allRel = itemView.findViewById(R.id.allRel);
            allSelect = itemView.findViewById(R.id.allSelect);
            allHead = itemView.findViewById(R.id.allHead);
            allMarkName = itemView.findViewById(R.id.allMarkName);
            allNickkName = itemView.findViewById(R.id.allNickkName);

        }
    }

    /**
     * Optional; taps are ignored while it is unset.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
