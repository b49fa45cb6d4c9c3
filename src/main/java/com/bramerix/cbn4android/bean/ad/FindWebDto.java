/*
 * Read-only record of an item with ids, a link, a title and an int type. Its data payload is kept
 * as an untyped Gson JsonElement, and this class never checks that payload's shape.
 */
package com.bramerix.cbn4android.bean.ad;

import com.google.gson.JsonElement;

public class FindWebDto {
    private int adId;
    private JsonElement data;
    private String link;
    private String title;
    private int topicId;
    private int type;

    public int getAdId() {
        return adId;
    }

    public JsonElement getData() {
        return data;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }
}
