/*
 * A read-only pair of an int check type and a column code string.
 */
package com.bramerix.cbn4android.bean;

public class RelationBindingDto {
    private int checkType;
    private String columnCode;

    public int getCheckType() {
        return checkType;
    }

    public String getColumnCode() {
        return columnCode;
    }
}
