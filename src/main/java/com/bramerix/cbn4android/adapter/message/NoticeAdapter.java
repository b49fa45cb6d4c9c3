/*
 * Displays notice messages with an icon, title, introduction, relative time and an unread dot.
 * Tapping a row marks it read on the bean held in the list, saves that bean through the GreenDao
 * session, hides the dot, opens the notice detail screen by message id and posts a NoticeIconBean
 * on the default EventBus so that subscribers can update their unread indicators. Long presses are
 * forwarded to an optional listener together with the bound position.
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
import com.bramerix.cbn4android.activity.message.NoticeDetailActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.NoticeIconBean;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {
    private Context context;
    private List<NoticeBean> noticeBeanList;

    public NoticeAdapter(List<NoticeBean> noticeBeanList ,Context context) {
        this.noticeBeanList = noticeBeanList;
        this.context = context;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.notice_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoticeHolder holder, final int position) {
        holder.nImage.setImageResource(R.mipmap.icon_news_notice);
        // Title, content and time are set only when present. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(noticeBeanList.get(position).getMsgTitle())) {
            holder.nTitle.setText(noticeBeanList.get(position).getMsgTitle());
        } else {
            holder.nTitle.setText("");
        }
        if (!TextUtils.isEmpty(noticeBeanList.get(position).getMsgIntroduction())) {
            holder.nContent.setText(noticeBeanList.get(position).getMsgIntroduction());
        } else {
            holder.nContent.setText("");
        }
        // A time of 0 is treated as absent; otherwise the number is passed to
        // DateUtils.getTimeStateNew as its decimal string.
        if (noticeBeanList.get(position).getMsgTime() != 0) {
            holder.nTime.setText(DateUtils.getTimeStateNew("" + noticeBeanList.get(position).getMsgTime()));
        } else {
            holder.nTime.setText("");
        }
        // isRead 0 means unread and shows the dot; any other value hides it.
        if (noticeBeanList.get(position).getIsRead() == 0) {
            holder.nNotice.setVisibility(View.VISIBLE);
        }else {
            holder.nNotice.setVisibility(View.GONE);
        }
        holder.nLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the bean held in the list before it is saved, so a later
                // rebind of this row keeps the dot hidden, and insertOrReplace writes the row
                // whether or not it is already stored.
                noticeBeanList.get(position).setIsRead(1);
                GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().insertOrReplace(noticeBeanList.get(position));
                // The dot is hidden directly on the holder because no notify call rebinds the row.
                holder.nNotice.setVisibility(View.GONE);
                NoticeDetailActivity.jumpNoticeDetailActivity(context,noticeBeanList.get(position).getMsgId());
                // Posted after navigation on every tap, including taps on notices that were
                // already read.
                EventBus.getDefault().post(new NoticeIconBean());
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
        return noticeBeanList == null ? 0 : noticeBeanList.size();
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
