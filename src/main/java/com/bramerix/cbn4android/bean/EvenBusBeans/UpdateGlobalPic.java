/*
 * Mutable holder of one picPath string, null until setPicPath is called.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class UpdateGlobalPic {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
