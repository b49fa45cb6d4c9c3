/*
 * Binds each post in a picture group. It shows the title, a "from" label, a relative time and a
 * delete button, then the media. The media is one image, a grid of several images through a nested
 * PictureItemAdapter, or a video cover sized by orientation. Taps on images reach PictureListener
 * with the row position and the image index. Taps on delete and on the video go through
 * BaseQuickAdapter's child-click listener. The viewer id is read once when the adapter is created,
 * while adminId can be replaced later through setAdminId.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.picture.PictureGroupItemBean;
import com.bramerix.cbn4android.interfaces.PictureItemListener;
import com.bramerix.cbn4android.interfaces.PictureListener;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.Arrays;
import java.util.List;

public class GroupPictureAdapter extends BaseQuickAdapter<PictureGroupItemBean, BaseViewHolder> {
    private PictureListener listener;
    private String adminId;
    /**
     * Read once when the adapter is created; a later change to the stored user is not picked up by
     * this adapter.
     */
    private final String userId = AppSharePreferences.getUserId();

    public GroupPictureAdapter(List<PictureGroupItemBean> data, String adminId, PictureListener listener) {
        super(R.layout.item_group_picture, data);
        this.adminId = adminId;
        this.listener = listener;
    }

    /**
     * The method does not refresh the list, so only rows bound after the call use the new admin
     * id.
     */
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PictureGroupItemBean item) {
        String img = item.getImg();
        String title = item.getTitle();

        TextView sTitle = helper.getView(R.id.title);
        // Titles that are only whitespace count as empty and hide the view; a null title would
        // fail at trim.
        if (title.trim().length() > 0) {
            sTitle.setVisibility(View.VISIBLE);
            sTitle.setText(title);
        } else {
            sTitle.setVisibility(View.GONE);
        }
        helper.setText(R.id.title, item.getTitle());
        // The mark name is shown when it is not the empty string; otherwise the nickname is shown
        // after the "来自" prefix.
        helper.setText(R.id.from, "来自" + (("".equals(item.getMarkName())) ? item.getNickname() : item.getMarkName()));
        helper.setText(R.id.time, DateUtils.getTimeStateNew(String.valueOf(item.getCreatedAt())));
        ImageView delete = helper.getView(R.id.delete);
        // The group admin sees delete on every post, while other users see it only on their own
        // posts; the button is explicitly hidden otherwise because rows are recycled.
        if (adminId.equals(userId)) {
            delete.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.delete);
        } else {
            if (item.getUserId().equals(userId)) {
                delete.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.delete);
            } else {
                delete.setVisibility(View.GONE);
            }
        }

        RelativeLayout movieParent = helper.getView(R.id.movie_parent);
        ImageView image = helper.getView(R.id.image);
        RecyclerView recyclerView = helper.getView(R.id.item_recycler);
        // Type 0 is handled as pictures; every other type value falls through to the video branch.
        if (item.getType() == 0) {//图片
            // The img field holds a comma-separated list; a single entry is drawn in the lone
            // ImageView, and two or more go to the nested grid.
            final String[] split = img.split(",");
            if (split.length == 1) {
                image.setVisibility(View.VISIBLE);
                movieParent.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Glide.with(mContext).load(ImageUtils.getImageUrl(img)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, so it stays
                        // correct after rows move. Index 0 is passed because there is only one
                        // image.
                        listener.onCLick(helper.getAdapterPosition(), 0);
                    }
                });
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                movieParent.setVisibility(View.GONE);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // A new adapter and layout manager are built on every bind, so a recycled row
                // never keeps the previous post's images.
                PictureItemAdapter adapter = new PictureItemAdapter(mContext, Arrays.asList(split), new PictureItemListener() {
                    @Override
                    public void onCLick(int pos) {
                        listener.onCLick(helper.getAdapterPosition(), pos);
                    }
                });
                GridLayoutManager layoutManager;
                // Two or four images use 2 columns, which gives a 1x2 or 2x2 grid; any other count
                // uses 3, so 5 images fill one full row of 3 and a second row of 2.
                if (split.length == 2 || split.length == 4) {
                    layoutManager = new GridLayoutManager(mContext, 2);
                } else {
                    layoutManager = new GridLayoutManager(mContext, 3);
                }
                // Lets the nested RecyclerView measure its own content height inside the row,
                // since nested scrolling is off.
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        } else {//视频
            movieParent.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.movie_parent);
            // The duration is multiplied by 1000L before being passed as milliseconds, so 90
            // becomes 90000. The long literal keeps the product from overflowing int.
            helper.setText(R.id.play_time, NiceUtil.formatTime(item.getDuration() * 1000L));
            ImageView movieImg = helper.getView(R.id.movie_image);
            // The cast requires that movieParent sits inside a FrameLayout in item_group_picture.
            FrameLayout.LayoutParams movieParams = (FrameLayout.LayoutParams) movieParent.getLayoutParams();
            ViewGroup.LayoutParams params = movieImg.getLayoutParams();
            // Direction 1 gives a 158x281 dp box aligned to the start with a 10 dp margin. Any
            // other direction gives a full-width box 203 dp high, centered, with the margin reset
            // to 0 so a recycled portrait row does not keep its offset.
            if (item.getDirection() == 1) {//竖屏
                movieParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_281);
                movieParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_158);
                movieParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
                movieParams.gravity = Gravity.START;
                movieParent.setLayoutParams(movieParams);

                params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_281);
                params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_158);
                movieImg.setLayoutParams(params);
            } else {
                movieParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                movieParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_203);
                movieParams.leftMargin = 0;
                movieParams.gravity = Gravity.CENTER;
                movieParent.setLayoutParams(movieParams);

                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_203);
                movieImg.setLayoutParams(params);
            }
            // The query appended to the video URL requests a JPEG frame at offset 0, which is used
            // as the cover; the placeholder shows until it loads.
            Glide.with(mContext).load(ImageUtils.getImageUrl(item.getVideo()) + "?vframe/jpg/offset/0")
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_img)).into(movieImg);

        }
    }

}
