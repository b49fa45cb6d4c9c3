/*
 * Displays reminder messages in the same row layout as the notice list, picking the icon from
 * notifyType and showing an unread dot for isRead 0. A tap marks the reminder read, saves it
 * through the GreenDao session, rebinds the whole list, and then opens a screen chosen by
 * notifyType before posting a RemindIconBean on the default EventBus. The icon choice and the tap
 * routing both branch on notifyType but use different groupings, so adding a type may need changes
 * in both places. Long presses are forwarded to an optional listener together with the bound
 * position.
 */
package com.bramerix.cbn4android.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.message.JoinAndQuitActivity;
import com.bramerix.cbn4android.activity.message.RedPackActivity;
import com.bramerix.cbn4android.activity.message.RemindDetailActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RemindIconBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.NoticeHolder> {
    private Context context;
    private List<RemindBean> remindBeanList;

    public RemindAdapter(List<RemindBean> remindBeanList ,Context context) {
        this.remindBeanList = remindBeanList;
        this.context = context;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.notice_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoticeHolder holder, final int position) {
        // isRead 0 shows the dot; any other value hides it.
        if (remindBeanList.get(position).getIsRead() == 0) {
            holder.nNotice.setVisibility(View.VISIBLE);
        } else {
            holder.nNotice.setVisibility(View.GONE);
        }
        // Types 1, 15 and 25 share one icon, 17 and 21 each have their own, and every other type
        // falls back to the group icon.
        if (remindBeanList.get(position).getNotifyType() == 1 || remindBeanList.get(position).getNotifyType() == 15 || remindBeanList.get(position).getNotifyType() ==25) {
            holder.nImage.setImageResource(R.mipmap.icon_remind_hsp);
        }else if (remindBeanList.get(position).getNotifyType() ==17) {
            holder.nImage.setImageResource(R.mipmap.icon_news_notice);
        }else if (remindBeanList.get(position).getNotifyType() == 21) {
            holder.nImage.setImageResource(R.mipmap.icon_remind_back);
        } else {
            holder.nImage.setImageResource(R.mipmap.icon_remind_group);
        }
        if (!TextUtils.isEmpty(remindBeanList.get(position).getShowTitle())) {
            holder.nTitle.setText(remindBeanList.get(position).getShowTitle());
        } else {
            holder.nTitle.setText("");
        }
        // Set on every bind, like the title and time, which are cleared when absent.
        holder.nContent.setText(remindBeanList.get(position).getMsgIntroduction());
        // A time of 0 is treated as absent; otherwise its decimal string is formatted by
        // DateUtils.getTimeStateNew.
        if (remindBeanList.get(position).getMsgTime() != 0) {
            holder.nTime.setText(DateUtils.getTimeStateNew("" + remindBeanList.get(position).getMsgTime()));
        } else {
            holder.nTime.setText("");
        }
        holder.nLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is taken from the list at the position captured at bind time, and the
                // same object is updated and saved.
                RemindBean remindBean = remindBeanList.get(position);
                remindBean.setIsRead(1);
                GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                // Rebinding every row reapplies the isRead check, so the dot of this row is hidden
                // on rebind as well as by the direct call below.
                notifyDataSetChanged();
                holder.nNotice.setVisibility(View.GONE);
                // Types 5 and 7 open the same screen with different argument lists: type 5 passes
                // groupId third and tvUserId near the end, while type 7 passes inviteUserId third
                // and groupId fourth with no tvUserId, so each call has to keep matching its
                // target's parameters.
                if (remindBeanList.get(position).getNotifyType() == 5) {
                    JoinAndQuitActivity.jumpJoinAndQuitActivity(context, remindBeanList.get(position).getNotifyType(), remindBeanList.get(position).getUserId(), remindBeanList.get(position).getGroupId(), remindBeanList.get(position).getMsgIntroduction(), remindBeanList.get(position).getMsgTime(), remindBeanList.get(position).getMsgId(), remindBeanList.get(position).getTvUserId(),remindBeanList.get(position).getIsHandle());
                } else if (remindBeanList.get(position).getNotifyType() == 7) {
                    JoinAndQuitActivity.jumpJoinAndQuitActivity(context, remindBeanList.get(position).getNotifyType(), remindBeanList.get(position).getUserId(), remindBeanList.get(position).getInviteUserId(), remindBeanList.get(position).getGroupId(), remindBeanList.get(position).getMsgIntroduction(), remindBeanList.get(position).getMsgTime(), remindBeanList.get(position).getMsgId(),remindBeanList.get(position).getIsHandle());
                }else if (remindBeanList.get(position).getNotifyType() == 15) {
                    // Type 15 opens the web activities screen for the reminder's URL with a fixed
                    // title string and 0 as the last argument.
                    ActivitiesActivity.jumpActivitiesActivity(context,remindBeanList.get(position).getUrl(),"通知消息",0);
                } else if (remindBeanList.get(position).getNotifyType() == 21) {
                    // Type 21 opens the red packet screen with the send and return times, the
                    // return and send amounts, the packet id and the trade flow number.
                    RedPackActivity.Companion.actionStart(context,remindBeanList.get(position).getSendTime(),remindBeanList.get(position).getReturnTime(),remindBeanList.get(position).getReturnAmount(),remindBeanList.get(position).getSendAmount(),remindBeanList.get(position).getRedPacketId(),remindBeanList.get(position).getTradeFlowNo());
                } else if (remindBeanList.get(position).getNotifyType() == 25) {
                    // Type 25 opens the order details screen for the reminder's order id.
                    OrderDetailsActivity.Companion.actionStart(context, remindBeanList.get(position).getOrderId(), 0);
                } else {
                    // All other types, including 1 and 17, go to the generic detail screen with
                    // the type, user id, introduction and time.
                    RemindDetailActivity.jumpRemindDetailActivity(context, remindBeanList.get(position).getNotifyType(), remindBeanList.get(position).getUserId(), remindBeanList.get(position).getMsgIntroduction(), remindBeanList.get(position).getMsgTime());
                }
                // Posted after navigation on every tap, whichever branch was taken.
                EventBus.getDefault().post(new RemindIconBean());
            }
        });
        holder.nLinear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(v, position);
                }
                // Returning true consumes the long press, so the tap handler does not also run.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return remindBeanList == null ? 0 : remindBeanList.size();
    }

    public class NoticeHolder extends RecyclerView.ViewHolder {
        ImageView nImage, nNotice;
        TextView nTime, nTitle, nContent;
        LinearLayout nLinear;

        public NoticeHolder(View itemView) {
            super(itemView);
            nImage = itemView.findViewById(R.id.nImage);
            nTime = itemView.findViewById(R.id.nTime);
            nTitle = itemView.findViewById(R.id.nTitle);
            nContent = itemView.findViewById(R.id.nContent);
            nNotice = itemView.findViewById(R.id.nNotice);
            nLinear = itemView.findViewById(R.id.nLinear);
        }
    }

    /**
     * Optional; long presses are consumed but ignored while it is unset.
     */
    private OnLongClickListener mOnLongClickListener;


    public void setOnLongClickListener(OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public interface OnLongClickListener {

        void onLongClick(View view, int position);

    }
}
