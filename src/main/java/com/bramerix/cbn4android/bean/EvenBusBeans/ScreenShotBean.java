/*
 * Carries an int status and an image URL string, both set by the constructor.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import android.graphics.Bitmap;

public class ScreenShotBean {
    private int status;
    private String imgUrl;
    /**
     * getBitmap hands out the stored Bitmap reference itself, so recycling it elsewhere affects
     * every holder.
     */
    private Bitmap bitmap;

    public ScreenShotBean(int status, String imgUrl) {
        this.status = status;
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
