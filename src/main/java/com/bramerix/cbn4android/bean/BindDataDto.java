/*
 * Pairs an integer app type with an untyped JSON payload, so the caller interprets data according
 * to appType.
 */
package com.bramerix.cbn4android.bean;

import com.google.gson.JsonElement;

public class BindDataDto {

    private int appType;
    private JsonElement data;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
