/*
 * Shows one image per string in a grid. The type passed to the constructor fixes how each string
 * is loaded for all rows.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int type;

    public PictureAdapter(List<String> data, int type) {
        super(R.layout.item_picture, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_picture_image);
        // Type 1 loads the string as a complete URL, and type 2 builds a small-size URL through
        // ImageUtils. Any other type loads nothing into the view.
        if (type == 1) {
            Glide.with(mContext).load(item).into(imageView);
        } else if (type == 2) {
            Glide.with(mContext).load(ImageUtils.getImageUrl(item, ImageUtils.getSmallPhotoImage())).into(imageView);
        }
    }
}
