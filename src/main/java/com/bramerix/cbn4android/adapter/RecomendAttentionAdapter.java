/*
 * Shows recommended users as rows with an avatar, a nickname, a badge and a follow toggle, and
 * lets a logged-in user follow or unfollow each one through HttpService. onCreateViewHolder
 * inflates one row, and RaHolder looks up its child views once. onBindViewHolder then fills those
 * views from the User at that position and wires two click listeners. The toggle calls the server;
 * on success it repaints the row and writes the new isFollow value back into the shared list, so
 * later binds and taps see the changed state. Tapping the avatar logs an event and opens that
 * user's home page.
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
import com.bramerix.cbn4android.activity.HomeActivity;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.localStatistics.RecomendName;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

/*
    推荐关注的适配器
 */

public class RecomendAttentionAdapter extends RecyclerView.Adapter<RecomendAttentionAdapter.RaHolder> {

    /**
     * Used to inflate rows, to read colors, and as the context handed to the register and home
     * page launchers.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the isFollow changes made by the follow callbacks are
     * visible in the caller's list.
     */
    private List<User> recomendListDtoList;


    public RecomendAttentionAdapter(Context context, List<User> recomendListDtoList) {
        this.context = context;
        this.recomendListDtoList = recomendListDtoList;
    }

    @Override
    public RaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RaHolder(LayoutInflater.from(context).inflate(R.layout.recomend_attention_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final RaHolder holder, final int position) {
        // Only userType 2 shows the recoendVip image and every other value hides it. Both branches
        // are set because a recycled row may still carry the badge state of its previous user.
        if (recomendListDtoList.get(position).getUserType() == 2) {
            holder.recoendVip.setVisibility(View.VISIBLE);
        } else {
            holder.recoendVip.setVisibility(View.GONE);
        }

        ImageUtils.showCircleImage(recomendListDtoList.get(position).getUserIcon(), ImageUtils.getUserHeadImage(), holder.recomendHead, R.mipmap.user_head);
        // A null or empty nickname clears the name view.
        if (!TextUtils.isEmpty(recomendListDtoList.get(position).getNickname())) {
            holder.recomendName.setText(recomendListDtoList.get(position).getNickname());
        } else {
            holder.recomendName.setText("");
        }
        // isFollow 0 paints the attention_false background with color_CC1042 text, and any other
        // value paints the followed style. These are the same styles the request callbacks below
        // set, so a bind and a completed request paint the row the same way.
        if (recomendListDtoList.get(position).getIsFollow() == 0) {
            holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
            holder.recomendText.setText("十关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
        } else {
            holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.recomendText.setText("已关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // The listener keeps the position from bind time and reads the item from the list again on
        // each tap. A logged-out user is sent to registration, and no request is made.
        holder.recomendLinaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined()) {
                    // The item's current isFollow decides the request, not the label text: 0 sends
                    // follow and anything else sends deletefollow, both with the user's id and
                    // type.
                    if (recomendListDtoList.get(position).getIsFollow() == 0) {
                        RetrofitManager.getInstance().createReq(HttpService.class).follow(recomendListDtoList.get(position).getUserId(), recomendListDtoList.get(position).getUserType()).compose(TransformUtils.defaultSchedulers()).

                                subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData data) {
                                        // By the time the response arrives, the row view may have
                                        // been recycled for another item. The view is repainted
                                        // only while the holder still sits at the same adapter
                                        // position, but the list item is updated either way.
                                        if (holder.getAdapterPosition() == position) {
                                            holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                                            holder.recomendText.setText("已关注");
                                            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
                                        }
                                        // Writing the flag back keeps the next tap and the next
                                        // bind in step with the server. For example, isFollow 0
                                        // becomes 1 after a successful follow, so a second tap
                                        // sends deletefollow.
                                        recomendListDtoList.get(position).setIsFollow(1);

                                    }

                                    // A failed request leaves both the row and the item unchanged,
                                    // so the toggle keeps showing its old state.
                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });
                    } else {
                        RetrofitManager.getInstance().createReq(HttpService.class).deletefollow(recomendListDtoList.get(position).getUserId(), recomendListDtoList.get(position).getUserType()).compose(TransformUtils.defaultSchedulers()).

                                subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData data) {
                                        if (holder.getAdapterPosition() == position) {
                                            holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
                                            holder.recomendText.setText("十关注");
                                            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                                        }
                                        recomendListDtoList.get(position).setIsFollow(0);

                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });
                    }
                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });

        // A tap on the avatar records an event with the user id and RECOMEND_FOLLOW_USER, then
        // opens that user's home page with the user's id, the user's type and two zero arguments.
        holder.recomendHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.createTypeTen(recomendListDtoList.get(position).getUserId(), RecomendName.RECOMEND_FOLLOW_USER);
                HomeActivity.jumpHisHomeActivity(context, recomendListDtoList.get(position).getUserId(), recomendListDtoList.get(position).getUserType(), 0, 0);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return recomendListDtoList == null ? 0 : recomendListDtoList.size();
    }

    /**
     * Finds each child view once per inflated row, so binds don't search the view tree again.
     */
    public class RaHolder extends RecyclerView.ViewHolder {
        LinearLayout reRoot;
        ImageView recomendHead;
        TextView recomendName;
        LinearLayout recomendLinaer;
        TextView recomendText;
        ImageView recoendVip;

        public RaHolder(View itemView) {
            super(itemView);
            reRoot = itemView.findViewById(R.id.reRoot);
            recomendHead = itemView.findViewById(R.id.recomendHead);
            recomendName = itemView.findViewById(R.id.recomendName);
            recomendLinaer = itemView.findViewById(R.id.recomendLinaer);
            recomendText = itemView.findViewById(R.id.recomendText);
            recoendVip = itemView.findViewById(R.id.recoendVip);
        }
    }
}
