/*
 * Image-only ad panel. inflate adds its layout at index 0 of the container, so it sits beneath the
 * container's existing children. load shows the image at the given URL, and detach resets the
 * image and removes the layout. The playback callbacks do nothing for a still image.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IInflate;

class CtPicAdPanel implements IInflate,IData{
    private View root;
    private ImageView ivPicAd;

    @Override
    public int getLayoutId() {
        return R.layout.layout_ct_pic_ad_panel;
    }

    @Override
    public void inflate(Context context, ViewGroup container) {
        root = View.inflate(context, getLayoutId(), null);
        container.addView(root, 0);
        ivPicAd = (ImageView) root.findViewById(R.id.ivPicAd);
    }

    @Override
    public void detach(ViewGroup container) {
        // Needs a prior inflate, because ivPicAd and root are only assigned there.
        ivPicAd.setImageResource(android.R.color.transparent);
        ivPicAd.setBackgroundResource(R.drawable.oam_share_default_image);
        container.removeView(root);
        root=null;
    }

    @Override
    public void load(String url, int durationSeconds) {
        // durationSeconds is not used, so this panel does no timing of its own.
        ImageUtils.showImage(url, "", ivPicAd);
    }

    @Override
    public void addContinuePlay(boolean isAdEnd) {

    }

    @Override
    public void adPause(boolean isPlayAd) {

    }

    @Override
    public void setAdStartPlay(AdStartPlay adStartPlay) {

    }
}
