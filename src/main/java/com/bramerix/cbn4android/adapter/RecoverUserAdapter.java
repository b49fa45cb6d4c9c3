/*
 * Shows recommended users as rows with an avatar, a nickname, a badge, a fan count and a follow
 * toggle, each filled from the User at its position. The toggle sends follow or deletefollow
 * through HttpService. On success it first updates isFollow and fansTotal on the list item, then
 * repaints the row only if the holder still shows that position. pendingUsers is shared by all
 * rows and blocks a second request for a user while one is running; an entry leaves on success or
 * failure. Tapping the avatar logs a DISCOVERY_HOT_USER event and opens that user's home page.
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

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 推荐用户的适配器
 */

public class RecoverUserAdapter extends RecyclerView.Adapter<RecoverUserAdapter.RecoverUserHolder> {


    private Context context;
    private List<User> userList;
    /**
     * Backed by an IdentityHashMap, so membership is by object reference rather than User.equals.
     * Two distinct User objects with the same id are tracked separately, while the same list
     * object stays blocked until its request ends.
     */
    private final Set<User> pendingUsers = Collections.newSetFromMap(new IdentityHashMap<User, Boolean>());


    public RecoverUserAdapter(Context context, List<User> userList) {
        this.context = context;
        this.userList = userList;


    }

    @Override
    public RecoverUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecoverUserHolder(LayoutInflater.from(context).inflate(R.layout.recover_user_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecoverUserHolder holder, final int position) {

        ImageUtils.showCircleImage(userList.get(position).getUserIcon(), ImageUtils.getUserHeadImage(), holder.recomendHead, R.mipmap.user_head);


        // A null or empty nickname clears the name view.
        if (!TextUtils.isEmpty(userList.get(position).getNickname())) {
            holder.recomendName.setText(userList.get(position).getNickname());
        } else {
            holder.recomendName.setText("");
        }

        // userType 2 alone shows the recomendVip image. Both branches run because a recycled row
        // may carry the other state.
        if (userList.get(position).getUserType() == 2) {
            holder.recomendVip.setVisibility(View.VISIBLE);
        } else {
            holder.recomendVip.setVisibility(View.GONE);
        }


        // isFollow 0 paints the not-followed style and anything else the followed style, the same
        // styles the callbacks apply.
        if (userList.get(position).getIsFollow() == 0) {
            holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
            holder.recomendText.setText("十  关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
        } else {
            holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.recomendText.setText("已关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // The count is read from the item, so the next bind after a successful request shows the
        // adjusted number. For example, fansTotal 12 shows "12人关注".
        holder.recomendUserNumber.setText(userList.get(position).getFansTotal() + "人关注");

        holder.recomendLinaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens registration and adds nothing to pendingUsers.
                if (AppSharePreferences.isLogined()) {
                    final User user = userList.get(position);
                    // A false result from add means a request for this same object is still
                    // running. The tap is dropped rather than sending a second request that could
                    // flip the state back.
                    if (!pendingUsers.add(user)) {
                        return;
                    }
                    // isFollow, read after the pending check, decides the request: 0 sends follow
                    // and anything else sends deletefollow, both with the user's id and type.
                    if (userList.get(position).getIsFollow() == 0) {
                        RetrofitManager.getInstance().createReq(HttpService.class).follow(userList.get(position).getUserId(), userList.get(position).getUserType()).

                                compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                pendingUsers.remove(user);
                                // The item is updated before the position check, so the next bind
                                // shows the new state and count even if this row was recycled. For
                                // example, isFollow 0 and fansTotal 12 become 1 and 13, and the
                                // row reads "13人关注".
                                userList.get(position).setIsFollow(1);
                                userList.get(position).setFansTotal(userList.get(position).getFansTotal() + 1);
                                // A holder at another position now shows a different user, and
                                // painting it would put this user's state on the wrong row.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                                holder.recomendText.setText("已关注");
                                holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
                                holder.recomendUserNumber.setText(userList.get(position).getFansTotal() + "人关注");

                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                // On failure only the pending entry is cleared. The item and the
                                // row keep their old state, so the user can tap again.
                                pendingUsers.remove(user);
                            }
                        });
                    } else {
                        RetrofitManager.getInstance().createReq(HttpService.class).deletefollow(userList.get(position).getUserId(), userList.get(position).getUserType()).

                                compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                pendingUsers.remove(user);
                                // Mirrors the follow path: isFollow becomes 0 and fansTotal drops
                                // by one, e.g. from 13 to 12, before the position check.
                                userList.get(position).setIsFollow(0);
                                userList.get(position).setFansTotal(userList.get(position).getFansTotal() - 1);
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
                                holder.recomendText.setText("十  关注");
                                holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                                holder.recomendUserNumber.setText(userList.get(position).getFansTotal() + "人关注");
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                pendingUsers.remove(user);
                            }
                        });
                    }

                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });


        // A tap on the avatar records the user id with DISCOVERY_HOT_USER, then opens that user's
        // home page with the user's id, the user's type and two zero arguments.
        holder.recomendHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.createTypeTen(userList.get(position).getUserId(), RecomendName.DISCOVERY_HOT_USER);
                HomeActivity.jumpHisHomeActivity(context, userList.get(position).getUserId(), userList.get(position).getUserType(), 0, 0);

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userList == null ? 0 : userList.size();
    }

    class RecoverUserHolder extends RecyclerView.ViewHolder {
        LinearLayout reRoot;
        ImageView recomendHead;
        TextView recomendName;
        LinearLayout recomendLinaer;
        TextView recomendText;
        TextView recomendUserNumber;
        ImageView recomendVip;

        public RecoverUserHolder(View itemView) {
            super(itemView);
            reRoot = itemView.findViewById(R.id.reRoot);
            recomendHead = itemView.findViewById(R.id.recomendHead);
            recomendName = itemView.findViewById(R.id.recomendName);
            recomendLinaer = itemView.findViewById(R.id.recomendLinaer);
            recomendText = itemView.findViewById(R.id.recomendText);
            recomendUserNumber = itemView.findViewById(R.id.recomendUserNumber);
            recomendVip = itemView.findViewById(R.id.recomendVip);
        }
    }
}
