/*
 * Lists AllLabelBean users, each with a circular avatar, nickname, optional slogan and a V badge.
 * Tapping a row opens ColumnDetailLabelActivity with the bean as the "data" extra. The launch uses
 * a shared-element scene transition built from this row's views. The set of shared views matches
 * what is actually visible. The slogan view is included only when the slogan is non-empty, and the
 * badge view only when isBugV is true.
 */
package com.bramerix.cbn4android.adapter.column;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.ColumnDetailLabelActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AllLabelBean;

import java.util.List;

public class ColumnAllLabelAdapter extends BaseQuickAdapter<AllLabelBean, BaseViewHolder> {

    /**
     * Holds the same list reference passed to the base adapter.
     */
    private List<AllLabelBean> mList;

    public ColumnAllLabelAdapter(List<AllLabelBean> list) {
        super(R.layout.item_column_all_label, list);
        mList = list;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AllLabelBean item) {
        LinearLayout direction = viewHolder.getView(R.id.direction);
        ImageView userLogo = viewHolder.getView(R.id.user_logo);
        TextView name = viewHolder.getView(R.id.name);
        TextView content = viewHolder.getView(R.id.content);
        // Fetches the same R.id.direction view as direction; this reference is the one used for
        // the transition pair.
        LinearLayout directionTag = viewHolder.getView(R.id.direction);
        View vip = viewHolder.getView(R.id.vip);
        User data = item.getData();
        ImageUtils.showCircleImage(data.getUserIcon(),ImageUtils.getTopicDetailImage(),userLogo);
        // The badge visibility is set on every bind in both branches, so a recycled holder does
        // not keep the previous user's badge.
        if (item.getData().isBugV()) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
        name.setText(data.getNickname());
        String slogan = data.getSlogan();
        if (!TextUtils.isEmpty(slogan)) {
            content.setVisibility(View.VISIBLE);
            content.setText(slogan);
        } else {
            content.setVisibility(View.GONE);
        }

        // The listener captures this bind's item, slogan and views. Each rebind replaces it, so a
        // tap always opens the user currently shown.
        direction.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ColumnDetailLabelActivity.class);
            // Each transition name, such as "column_logo", must match the transitionName of the
            // corresponding view in ColumnDetailLabelActivity for the shared-element animation to
            // pair them.
            Pair<View, String> userLogoPair = Pair.create(userLogo, "column_logo");
            Pair<View, String> namePair = Pair.create(name, "column_name");
            Pair<View, String> contentPair = Pair.create(content, "column_content");
            Pair<View, String> directionPair = Pair.create(directionTag, "column_direction");
            Pair<View, String> typePair = Pair.create(viewHolder.getView(R.id.direction_type), "column_type");
            Pair<View, String> ivPair = Pair.create(viewHolder.getView(R.id.direction_iv), "column_iv");
            Pair<View, String> vipPair = Pair.create(vip, "column_vip");
            ActivityOptionsCompat options;
            // Example: a user with an empty slogan and isBugV false gets six names passed: logo,
            // name, direction, type, iv and vip are reduced to logo, name, direction, type and iv.
            // The content and vip views are GONE in that row and are left out.
            if (!TextUtils.isEmpty(slogan)) {
                if (item.getData().isBugV()) {
                    // The cast requires mContext to be an Activity. makeSceneTransitionAnimation
                    // needs an Activity to run the exit transition.
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, userLogoPair, namePair, contentPair, directionPair, typePair, ivPair, vipPair);
                } else {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, userLogoPair, namePair, contentPair, directionPair, typePair, ivPair);
                }
            } else {
                if (item.getData().isBugV()) {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, userLogoPair, namePair, directionPair, typePair, ivPair, vipPair);
                } else {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext, userLogoPair, namePair, directionPair, typePair, ivPair);
                }
            }
            // putExtra with an object compiles only if AllLabelBean is Serializable or Parcelable.
            // The target activity reads it back under the key "data".
            intent.putExtra("data", item);
            mContext.startActivity(intent, options.toBundle());
        });
    }
}
