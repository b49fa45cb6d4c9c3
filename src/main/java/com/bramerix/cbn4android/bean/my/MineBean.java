/*
 * Menu entry built whole by the constructor with ID, name, type string and show flag. Only the
 * first three can be read back; getmId keeps the field's m prefix.
 */
package com.bramerix.cbn4android.bean.my;

public class MineBean {
    private int mId;
    private String name;
    private String typeString;
    private boolean show;

    public MineBean(int mId, String name, String typeString, boolean show) {
        this.mId = mId;
        this.name = name;
        this.typeString = typeString;
        this.show = show;
    }

    public int getmId() {
        return mId;
    }

    public String getName() {
        return name;
    }

    public String getTypeString() {
        return typeString;
    }
}
