/*
 * Read-only scene description with a check type, column code and id, a type and a user id. The one
 * exception is columnCode, which can be overwritten.
 */
package com.bramerix.cbn4android.bean;

public class SceneBean {
    private int checkType;
    private String columnCode;
    private int columnId;
    private int type;
    private String userId;

    public int getCheckType() {
        return checkType;
    }

    public String getColumnCode() {
        return columnCode;
    }

    /**
     * Replaces the code without touching columnId, so the two can stop matching.
     */
    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
