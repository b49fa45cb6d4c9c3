/*
 * Serializable, read-only group notice: the notice text, its author's alias, nickname and icon,
 * and a long noticeTime.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class GroupNoticeBean implements Serializable {
    private String alias;
    private String nickname;
    private String notice;
    /**
     * noticeTime is a long, so a millisecond timestamp fits without the overflow an int would hit.
     */
    private long noticeTime;
    private String userIcon;

    public String getAlias() {
        return alias;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
