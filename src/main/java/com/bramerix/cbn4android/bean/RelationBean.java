/*
 * Pairs an action string with a raw Gson JsonElement, so the payload stays unparsed until a reader
 * picks a type for it.
 */
package com.bramerix.cbn4android.bean;

import com.google.gson.JsonElement;

public class RelationBean {
    private String action;
    private JsonElement data;

    public String getAction() {
        return action;
    }

    public JsonElement getData() {
        return data;
    }
}
