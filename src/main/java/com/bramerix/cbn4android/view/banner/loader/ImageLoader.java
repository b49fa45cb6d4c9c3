/*
 * Base banner loader that supplies a plain ImageView for each item, so subclasses only implement
 * displayImage.
 */
package com.bramerix.cbn4android.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context,Object path) {
        return new ImageView(context);
    }
}
