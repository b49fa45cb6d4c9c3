/*
 * Keeps the items of its data array as raw Gson JsonElements, for the caller to parse.
 */
package com.bramerix.cbn4android.bean;

import com.google.gson.JsonElement;

import java.util.List;

public class ADUserListBean {
    private List<JsonElement> data;

    public List<JsonElement> getData() {
        return data;
    }
}
