/*
 * Banner image loader that casts path to a String and passes it to ImageUtils.showImage with the
 * option from getContentBigImage.
 */
package com.bramerix.cbn4android.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String here; any other type fails at the cast.
        ImageUtils.showImage((String)path,ImageUtils.getContentBigImage(),imageView);
    }
}
