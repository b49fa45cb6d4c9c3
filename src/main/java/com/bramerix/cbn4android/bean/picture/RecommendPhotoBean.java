/*
 * Wraps a list of PictureGroupItemBean entries under the field data.
 */
package com.bramerix.cbn4android.bean.picture;

import java.util.List;

public class RecommendPhotoBean {
    private List<PictureGroupItemBean> data;

    public List<PictureGroupItemBean> getData() {
        return data;
    }
}
