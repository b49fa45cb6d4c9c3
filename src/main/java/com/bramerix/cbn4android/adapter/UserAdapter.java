/*
 * Binds each User in the given list to a row and turns taps into navigation or a follow request.
 * onBindViewHolder fills the row and attaches two listeners. The follow listener picks
 * deletefollow or follow from the user's isFollow flag. On success it flips that flag on the same
 * User object and repaints the button through showFollow, but only if the holder still shows that
 * user. The adapter keeps the caller's list by reference, so flag changes are seen through both.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

/**
 * Rows of users (fans, follows, search results): avatar, name, slogan and a follow button. The
 * row opens the user's home page; the button follows or unfollows a user for a logged-in user and
 * writes the new state back into the list.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder> {

    private final Context context;
    /**
     * Kept as given, not copied; getItemCount treats a null list as empty.
     */
    private final List<User> userList;

    public UserAdapter(Context context, List<User> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_user_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserHolder holder, int position) {
        final User user = userList.get(position);
        ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getUserHeadImage(), holder.head, R.mipmap.user_head);
        holder.name.setText(user.getNickname());
        holder.slogan.setText(user.getSlogan());
        // Hides the follow button on the logged-in user's own row; a row whose userId is null
        // keeps the button visible.
        holder.follow.setVisibility(user.getUserId() != null && user.getUserId().equals(AppSharePreferences.getUserId())
                ? View.GONE : View.VISIBLE);
        // Repaints the button on every bind because holders are reused; without it a recycled row
        // would keep the previous user's follow style.
        showFollow(holder, user);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity.actionStart(context, user.getUserId());
            }
        });
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged out does nothing: no request and no prompt.
                if (!AppSharePreferences.isLogined()) {
                    return;
                }
                // Any non-zero isFollow counts as following, so the tap sends deletefollow; 0
                // sends follow. The state is captured before the request so onSuccess flips from
                // the state that was sent.
                final boolean following = user.getIsFollow() != 0;
                HttpService service = RetrofitManager.getInstance().createReq(HttpService.class);
                (following ? service.deletefollow(user.getUserId(), user.getUserType())
                        : service.follow(user.getUserId(), user.getUserType()))
                        .compose(TransformUtils.<BaseData>defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // Stored on the User object itself, so the new state survives
                                // later rebinds of this row.
                                user.setIsFollow(following ? 0 : 1);
                                int pos = holder.getAdapterPosition();
                                // The holder may have been recycled for another row while the
                                // request ran, so the button is repainted only if its current
                                // position still holds this very User object. Example: user A is
                                // at position 3 and a scroll reuses the holder for user B;
                                // userList.get(pos) is B, so nothing is drawn, and A's row shows
                                // the new flag when it is bound again.
                                if (pos != RecyclerView.NO_POSITION && pos < userList.size() && userList.get(pos) == user) {
                                    showFollow(holder, user);
                                }
                            }

                            // On failure the flag and the button stay as they were.
                            @Override
                            public void onHttpError(Throwable e) {
                            }
                        });
            }
        });
    }

    private void showFollow(UserHolder holder, User user) {
        // 0 means not following; every other value draws the followed style.
        if (user.getIsFollow() == 0) {
            holder.follow.setText("十  关注");
            holder.follow.setBackgroundResource(R.drawable.attention_false);
            holder.follow.setTextColor(context.getResources().getColor(R.color.color_CC1042));
        } else {
            holder.follow.setText("已关注");
            holder.follow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.follow.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    /**
     * Keeps the four views of item_user_adapter so binding doesn't search the layout each time.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView slogan;
        final TextView follow;

        UserHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.user_adapter_head);
            name = itemView.findViewById(R.id.user_adapter_name);
            slogan = itemView.findViewById(R.id.user_adapter_slogan);
            follow = itemView.findViewById(R.id.user_adapter_follow);
        }
    }
}
