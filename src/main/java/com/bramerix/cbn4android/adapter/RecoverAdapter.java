/*
 * Shows topics as rows with a rounded image, a title prefixed with "#", fan and discussion counts
 * and, when type is not 0, a follow button. onBindViewHolder fills each RecoverHolder from the
 * TopicDetailDto at its position. The follow button calls getAttention or deleteAttention through
 * HttpService; on success it writes the new isAttention value back into the shared list and moves
 * the displayed fan count by one. The pending set is shared by all rows: a topic enters it when
 * its request starts, leaves it when the request succeeds or fails, and a tap while it is inside
 * is ignored. Tapping the left part of a row opens the topic's detail page.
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

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.activity.TopicDetailActivity;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发现主题的adapter
 * 关注的也在这一块
 */

public class RecoverAdapter extends RecyclerView.Adapter<RecoverAdapter.RecoverHolder> {

    /**
     * Held by reference, so the isAttention changes made by the follow callbacks are visible in
     * the caller's list.
     */
    private List<TopicDetailDto> stringList;
    private Context context;
    private int type;  //0 是发现模块 1是关注和点击进入的话题
    /**
     * Not read here except to pass on to TopicDetailActivity together with the row's position.
     */
    private int isNesting; //是否为嵌套列表
    /**
     * As a HashSet, membership is decided by TopicDetailDto's own equals and hashCode.
     */
    private final Set<TopicDetailDto> pending = new HashSet<>(); //关注请求进行中的条目


    public RecoverAdapter(List<TopicDetailDto> stringList, Context context, int type, int isNesting) {
        this.stringList = stringList;
        this.context = context;
        this.type = type;
        this.isNesting = isNesting;
    }

    @Override
    public RecoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecoverHolder(LayoutInflater.from(context).inflate(R.layout.recover_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecoverHolder holder, final int position) {

        // Both branches are set because a recycled row keeps the visibility from its previous
        // bind.
        if (type == 0) {//发现
            holder.rAFollow.setVisibility(View.GONE);
        } else {
            holder.rAFollow.setVisibility(View.VISIBLE);
        }

        ImageUtils.showRoundImage(stringList.get(position).getImg(), ImageUtils.getTopicDetailImage(), holder.recover_head, R.mipmap.topic_holder, 4);

        // 0 selects the not-followed style and any other value the followed style, matching what
        // the success callbacks paint.
        if (stringList.get(position).getIsAttention() == 0) {
            holder.rAFollow.setBackgroundResource(R.drawable.attention_false);
            holder.rAFollow.setText("十  关注");
            holder.rAFollow.setTextColor(this.context.getResources().getColor(R.color.color_CC1042));
        } else {
            holder.rAFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.rAFollow.setText("已关注");
            holder.rAFollow.setTextColor(this.context.getResources().getColor(R.color.color_999999));
        }

        // A title "News" is shown as "#News". A null or empty title clears the view.
        if (!TextUtils.isEmpty(stringList.get(position).getTitle())) {
            holder.recover_title.setText("#" + stringList.get(position).getTitle());
        } else {
            holder.recover_title.setText("");
        }

        // Concatenating with "" turns the count into a String; passing a plain int to setText
        // would be read as a resource id instead.
        holder.recover_funs.setText("" + stringList.get(position).getFansTotal());
        holder.recover_discuss.setText("" + stringList.get(position).getDiscussTotal());


        holder.rAFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to registration, and neither a request nor a pending
                // entry is made.
                if (AppSharePreferences.isLogined()) {
                    final TopicDetailDto topic = stringList.get(position);
                    // add returns false when this topic already has a request in flight. A quick
                    // second tap therefore neither sends a duplicate request nor flips the state
                    // twice.
                    if (!pending.add(topic)) {
                        return;
                    }
                    // isAttention, read after the pending check, decides the request: 0 sends
                    // getAttention and anything else sends deleteAttention, both with the constant
                    // 1 and the topic id.
                    if (stringList.get(position).getIsAttention() == 0) {
                        RetrofitManager.getInstance().createReq(HttpService.class).getAttention(1, stringList.get(position).getTopicId()).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // The entry is removed first, so the topic can be tapped again
                                // whichever branch below runs.
                                pending.remove(topic);
                                // If the holder now shows another item, only the list entry is
                                // updated, and the view is left to that item's own bind.
                                if (holder.getAdapterPosition() != position) {
                                    stringList.get(position).setIsAttention(1);
                                    return;
                                }
                                holder.rAFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                                holder.rAFollow.setText("已关注");
                                holder.rAFollow.setTextColor(context.getResources().getColor(R.color.color_999999));
                                stringList.get(position).setIsAttention(1);
                                // The new count is read back from the displayed text, which bind
                                // set from getFansTotal, not from the item. For example, "12"
                                // becomes "13" here, and "12" becomes "11" in the unfollow
                                // callback.
                                int fannums = Integer.valueOf(holder.recover_funs.getText().toString().trim());
                                holder.recover_funs.setText("" + (fannums + 1));
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                // A failure only clears the pending entry. The row and the item
                                // keep their old state, and another tap retries.
                                pending.remove(topic);
                            }
                        });
                    } else {
                        RetrofitManager.getInstance().createReq(HttpService.class).deleteAttention(1, stringList.get(position).getTopicId()).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                pending.remove(topic);
                                if (holder.getAdapterPosition() != position) {
                                    stringList.get(position).setIsAttention(0);
                                    return;
                                }
                                holder.rAFollow.setBackgroundResource(R.drawable.attention_false);
                                holder.rAFollow.setText("十  关注");
                                holder.rAFollow.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                                stringList.get(position).setIsAttention(0);
                                int fannums = Integer.valueOf(holder.recover_funs.getText().toString().trim());
                                holder.recover_funs.setText("" + (fannums - 1));

                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                pending.remove(topic);
                            }
                        });
                    }
                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });

        // Passes the topic id, the constant 1, this row's bind-time position and isNesting to the
        // detail page.
        holder.rcoverleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.jumpTopicDetailActivity(context, stringList.get(position).getTopicId(), 1, position, isNesting);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return stringList == null ? 0 : stringList.size();
    }

    public class RecoverHolder extends RecyclerView.ViewHolder {
        LinearLayout rcoverleft;
        TextView rAFollow;
        ImageView recover_head;
        TextView recover_title, recover_funs, recover_discuss;

        public RecoverHolder(View itemView) {
            super(itemView);
            rcoverleft = itemView.findViewById(R.id.rcoverleft);
            rAFollow = itemView.findViewById(R.id.rAFollow);
            recover_head = itemView.findViewById(R.id.recover_head);
            recover_title = itemView.findViewById(R.id.recover_title);
            recover_funs = itemView.findViewById(R.id.recover_funs);
            recover_discuss = itemView.findViewById(R.id.recover_discuss);
        }
    }

}
