/*
 * Pairs an int resType with an unparsed Gson JsonElement. The class does not connect the two, so
 * callers decide how to read data.
 */
package com.bramerix.cbn4android.bean;

import com.google.gson.JsonElement;

public class SearchBean {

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
