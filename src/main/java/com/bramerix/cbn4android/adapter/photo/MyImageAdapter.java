/*
 * Pages through a list of image URLs. Each page is a new zoomable PhotoView loaded with Glide.
 * Type 1 loads each string as given, and any other type first passes it through
 * ImageUtils.getImageUrl.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.bramerix.baselibrary.utils.ImageUtils;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private int type;

    public MyImageAdapter(List<String> imageUrls, int type) {
        this.imageUrls = imageUrls;
        this.type = type;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageUrls.get(position);
        PhotoView photoView = new PhotoView(container.getContext());
        if (type == 1) {
            Glide.with(container.getContext()).load(url).into(photoView);
        } else {
            Glide.with(container.getContext()).load(ImageUtils.getImageUrl(url)).into(photoView);
        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so a replaced URL list is redrawn instead of keeping old pages.
        return PagerAdapter.POSITION_NONE;
    }
}
