/*
 * Read-only, serializable holder of a check type, a user id and an attention flag; each
 * constructor sets only some of these, and nothing can change them afterwards.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import java.io.Serializable;

/**
 * @Description 刷新tab 状态
 */
public class TabRefreshBean implements Serializable {

    private int checkType;
    private String userId;
    private boolean isAttention;

    /**
     * Every field keeps its Java default here: checkType 0, userId null and isAttention false.
     */
    public TabRefreshBean() {
    }

    /**
     * Only the flag is set, so checkType reads 0 and userId reads null.
     */
    public TabRefreshBean(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public TabRefreshBean(int checkType) {
        this.checkType = checkType;
    }

    public TabRefreshBean(int checkType, String userId) {
        this.checkType = checkType;
        this.userId = userId;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAttention() {
        return isAttention;
    }
}
