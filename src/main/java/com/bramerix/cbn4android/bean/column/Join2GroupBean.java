/*
 * Pairs one JoinGroupBean with an int groupType; both are read-only.
 */
package com.bramerix.cbn4android.bean.column;

public class Join2GroupBean {
    private JoinGroupBean data;
    private int groupType;

    public JoinGroupBean getData() {
        return data;
    }

    public int getGroupType() {
        return groupType;
    }
}
