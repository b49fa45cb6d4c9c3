/*
 * Wraps a single read-only int groupId, which is 0 until filled.
 */
package com.bramerix.cbn4android.bean.column;

public class ColumnSystemMsgBean {
    private int groupId;

    public int getGroupId() {
        return groupId;
    }
}
