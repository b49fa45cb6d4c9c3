/*
 * Pairs an int resource type with a raw Gson JsonElement, leaving data unparsed so callers can
 * decode it by resType.
 */
package com.bramerix.cbn4android.bean.column;

import com.google.gson.JsonElement;

public class ColumnBannerBean {
    private int resType;
    private JsonElement data;

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
