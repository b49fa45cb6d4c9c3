/*
 * Read-only message text paired with an int msgType.
 */
package com.bramerix.cbn4android.bean.column;

public class getGroupMsgBean {
    private String msg;
    private int msgType;

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }
}
