/*
 * Holds an image string, an int type and a Gson JsonElement data field; data stays untyped, so
 * check its shape, for example with isJsonObject, before converting it.
 */
package com.bramerix.cbn4android.bean;

import com.google.gson.JsonElement;

public class LunBoDto {
    private JsonElement data;
    private String lunBoImg;
    private int type;

    public JsonElement getData() {
        return data;
    }

    public String getLunBoImg() {
        return lunBoImg;
    }

    public int getType() {
        return type;
    }
}
