/*
 * Binds CommentDto comments into rows that show an avatar, a name, a VIP badge, a relative time, a
 * like control and the comment text. Type-2 replies are shown as "@name" followed by the content,
 * with separate text styles for the mention and the body. Each holder's ZanFrameLayout gets one
 * delegate, which writes the new praise state back into the list by position, so a rebound row
 * shows the latest count. Report, content and reply taps go to listeners with the position; a
 * content tap while logged out opens registration instead, and an avatar tap opens that user's
 * home page.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.HomeActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.bean.CommentDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.view.ZanFrameLayout;

import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.DiscussHolder> {
    private List<CommentDto> stringList;
    private Context context;
    /**
     * The value 3 hides the reply control; no other value is checked in this adapter.
     */
    private int type;

    public DiscussAdapter(List<CommentDto> stringList, Context context, int type) {
        this.stringList = stringList;
        this.context = context;
        this.type = type;
    }

    @Override
    public DiscussHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.discuss_adapter, viewGroup, false);
        return new DiscussHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DiscussHolder viewHolder, final int i) {
        // 评论 屏蔽 回复
        if (type == 3){
            viewHolder.dReplayLinear.setVisibility(View.GONE);
        }

        // userType 2 shows the VIP badge. Both branches are needed because holders are recycled.
        if (stringList.get(i).getUserType() == 2) {
            viewHolder.dUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dUserVip.setVisibility(View.GONE);
        }
        ImageUtils.showCircleImage(stringList.get(i).getUserImg(), ImageUtils.getUserHeadImage(), viewHolder.dUserHead, R.mipmap.my_head);
        if (!TextUtils.isEmpty(stringList.get(i).getUserName())) {
            viewHolder.dUserName.setText(stringList.get(i).getUserName());
        } else {
            viewHolder.dUserName.setText("");
        }
        // publishAt is converted to a string before it is passed to getTimeStateNew.
        viewHolder.dUserTime.setText(DateUtils.getTimeStateNew(stringList.get(i).getPublishAt() + ""));


        // The delegate is set only once per holder and reads the position from its callback
        // instead of capturing i, so it stays correct after the holder is recycled to another row.
        if (viewHolder.dZan.delegateIsNull()) {
            viewHolder.dZan
                    .setUpdateItemStatusDelegate(new ZanFrameLayout.UpdatePraiseItemStatus() {
                        @Override
                        public void updateItemStatus(int position, int isPraise, int praiseTotal) {

                            stringList.get(position).setIsPraise(isPraise);
                            stringList.get(position).setPraiseTotal(praiseTotal);
                        }
                    });
        }

        // Passes the comment id, this row's position and its current praise state; that position
        // is what comes back in updateItemStatus.
        viewHolder.dZan
                .bindData(2, stringList.get(i).getCommentId(), i, stringList.get(i).getIsPraise(), stringList.get(i).getPraiseTotal());


        // Cleared first so that a row matching neither branch, such as type 2 without a reply
        // name, shows empty text instead of a recycled row's text.
        viewHolder.dContent.setText("");
        if (stringList.get(i).getType() == 1) {
            if (!TextUtils.isEmpty(stringList.get(i).getContent())) {
                viewHolder.dContent.setText(stringList.get(i).getContent());
            }
        } else if (stringList.get(i).getType() == 2 && stringList.get(i).getReplay() != null
                && !TextUtils.isEmpty(stringList.get(i).getReplay().getReplayName())) {
            // atName's length is the boundary between the two spans. With reply name "abc" and
            // content "ok", text is "@abcok": style_text1 covers 0 to 4 and style_text2 covers 4
            // to 6.
            String atName = "@" + stringList.get(i).getReplay().getReplayName();
            String replayName = stringList.get(i).getReplay().getReplayName();
            String text = "@" + replayName + stringList.get(i).getContent();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_text1), 0, atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_text2), atName.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.dContent.setText(spannableString, TextView.BufferType.SPANNABLE);

        }
        viewHolder.dReportLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportClickLister != null) {
                    onReportClickLister.onReportClick(v, i);
                }
            }
        });
        viewHolder.dContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only content taps check login; reply taps below go straight to the listener.
                if (AppSharePreferences.isLogined()) {
                    if (onContentClickLister != null) {
                        onContentClickLister.onContentClick(v, i);
                    }
                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });

        viewHolder.dReplayLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickLister != null) {
                    onContentClickLister.onContentClick(v, i);
                }
            }
        });
        viewHolder.dUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user at index i, which was captured when this row was bound.
                HomeActivity.jumpHisHomeActivity(context,stringList.get(i).getUserId(),stringList.get(i).getUserType(),0,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList == null ? 0 : stringList.size();
    }

    public class DiscussHolder extends RecyclerView.ViewHolder {
        public DiscussHolder(View itemView) {
            super(itemView);
            dUserHead = itemView.findViewById(R.id.dUserHead);
            dUserName = itemView.findViewById(R.id.dUserName);
            dUserTime = itemView.findViewById(R.id.dUserTime);
            dZan = itemView.findViewById(R.id.dZan);
            dReplayLinear = itemView.findViewById(R.id.dReplayLinear);
            dReportLinear = itemView.findViewById(R.id.dReportLinear);
            dContent = itemView.findViewById(R.id.dContent);
            dUserVip = itemView.findViewById(R.id.dUserVip);
        }


        ImageView dUserHead, dUserVip;
        TextView dUserName, dUserTime;
        ZanFrameLayout dZan;
        LinearLayout dReplayLinear/*回复*/, dReportLinear/*举报*/;
        TextView dContent;//内容

    }

    private OnContentClickLister onContentClickLister;
    private OnReportClickLister onReportClickLister;
    private OnContentLongClickLister onContentLongClickLister;

    public interface OnContentClickLister {
        void onContentClick(View view, int pos);
    }

    public interface OnReportClickLister {
        void onReportClick(View view, int pos);
    }

    public interface OnContentLongClickLister {
        void onContentLongClick(View view, int pos);
    }

    public void setOnContentClickLister(OnContentClickLister onContentClickLister) {
        this.onContentClickLister = onContentClickLister;
    }

    public void setOnReportClickLister(OnReportClickLister onReportClickLister) {
        this.onReportClickLister = onReportClickLister;
    }

    public void setOnContentLongClickLister(OnContentLongClickLister onContentLongClickLister) {
        this.onContentLongClickLister = onContentLongClickLister;
    }
}
