/*
 * One history entry with read-only type, device and percentage fields. historyId and contentId
 * alone have setters, so callers can assign them later. data is kept as an unparsed Gson
 * JsonElement, so whoever reads it decides how it is shaped.
 */
package com.bramerix.cbn4android.bean.my;

import com.google.gson.JsonElement;

public class FootPrintItemBean {
    private String historyId;
    private String contentId;
    private int resType;
    private String deviceType;
    private int viewPercent;
    private JsonElement data;

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getResType() {
        return resType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getViewPercent() {
        return viewPercent;
    }

    public JsonElement getData() {
        return data;
    }
}
