/*
 * Serializable, read-only pair of a columnId string and a url string, both null unless filled
 * reflectively.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class LookBackFiveBean implements Serializable {
    private String columnId;
    private String url;

    public String getColumnId() {
        return columnId;
    }

    public String getUrl() {
        return url;
    }
}
