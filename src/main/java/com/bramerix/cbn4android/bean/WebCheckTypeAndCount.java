/*
 * Check type, column id and count have setters but no getters, so values written through this
 * class cannot be read back through it.
 */
package com.bramerix.cbn4android.bean;

public class WebCheckTypeAndCount {
    private int checkType;
    private int columnId;
    private int count;

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
