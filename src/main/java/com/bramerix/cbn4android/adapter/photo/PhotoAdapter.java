/*
 * Binds the album list. The first row always stands for the local album, showing its cover and the
 * "本地" label. Every later row is a cloud album with its name, capacity and usage, and a cover that
 * is either an image or a frame taken from a video. All rows show an unread-count badge when the
 * count is non-zero and a resource total.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.picture.PictureGroupBean;
import com.bramerix.cbn4android.utils.FileUtils;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PictureGroupBean, BaseViewHolder> {

    public PhotoAdapter(List<PictureGroupBean> data) {
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureGroupBean item) {
        ImageView coverImg = helper.getView(R.id.item_photo_image);
        TextView size = helper.getView(R.id.item_photo_size);
        TextView num  = helper.getView(R.id.item_num);
        // A zero count hides the badge; any other value is shown as a number and makes the badge
        // visible again on recycled rows.
        if (item.getMessageNum() == 0){
            num.setVisibility(View.GONE);
        }else {
            num.setVisibility(View.VISIBLE);
            num.setText(String.valueOf(item.getMessageNum()));
        }
        // Only the position decides which row is the local album, whatever the bean holds. Its
        // image string is loaded as given, without building a URL.
        if (helper.getAdapterPosition() == 0) {
            size.setVisibility(View.GONE);
            helper.setText(R.id.item_photo_text, "本地");
            Glide.with(mContext).load(item.getImage()).apply(new RequestOptions()
                    .placeholder(R.mipmap.pic_local_album)).into(coverImg);
        } else {
            size.setVisibility(View.VISIBLE);
            // With a total of 5 the text reads "总容量5G 已使用" followed by the used size as formatted
            // by FileUtils.getDataSize.
            size.setText("总容量" + item.getTotalMemory() + "G " + "已使用" + FileUtils.getDataSize(item.getUsedMemory()));
            helper.setText(R.id.item_photo_text, item.getName());
            // Cover type 1 is a video, so the frame-extraction query is appended to get a still
            // image; other types load the cover as an image.
            if (item.getCoverType() == 1) {
                String url = "";
                // With no cover the URL is not built, and the placeholder drawable stands in while
                // nothing is loaded.
                if (!"".equals(item.getCover())) {
                    url = ImageUtils.getImageUrl(item.getCover()) + "?vframe/jpg/offset/0";
                }
                Glide.with(mContext).load(url).apply(new RequestOptions()
                        .placeholder(R.mipmap.pic_ablum_custom_default)).into(coverImg);
            } else {
                String url = "";
                if (!"".equals(item.getCover())) {
                    url = ImageUtils.getImageUrl(item.getCover());
                }
                Glide.with(mContext).load(url).apply(new RequestOptions()
                        .placeholder(R.mipmap.pic_ablum_custom_default)).into(coverImg);
            }

        }
        // Set for every row, including the local one.
        helper.setText(R.id.item_photo_total, String.valueOf(item.getResTotal()));
    }

}
