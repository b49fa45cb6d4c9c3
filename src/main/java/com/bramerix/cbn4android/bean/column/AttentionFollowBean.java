/*
 * Wraps one int status, which can be read and overwritten.
 */
package com.bramerix.cbn4android.bean.column;

public class AttentionFollowBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
