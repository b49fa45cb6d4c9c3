/*
 * A column ID plus isNotLive, a String and not a boolean.
 */
package com.bramerix.cbn4android.bean.tab;

public class ColumnDataBean {
    private int columnId;
    private String isNotLive;

    public int getColumnId() {
        return columnId;
    }

    public String getIsNotLive() {
        return isNotLive;
    }
}
