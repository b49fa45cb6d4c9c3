/*
 * Contract for banner loaders: createImageView builds the item view and displayImage fills it from
 * path; implementations must also be Serializable.
 */
package com.bramerix.cbn4android.view.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 加载图片
 */
public interface ImageLoaderInterface<T extends View> extends Serializable{

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context, Object path);

}
