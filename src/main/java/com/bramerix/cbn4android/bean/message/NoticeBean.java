/*
 * Holds one stored notice: a boxed id, message id, int type, title, introduction, int time, int
 * read flag and the owning local user id. NoticeBeanDao builds beans from rows through the full
 * constructor and refills or updates them through the setters.
 */
package com.bramerix.cbn4android.bean.message;

/**
 * A system notice received by push and kept on this device until the user deletes it.
 * greenDAO entity of table NOTICE_BEAN (see NoticeBeanDao).
 */
public class NoticeBean {
    /**
     * id is a Long so it can be null. hasKey treats a null id as not yet stored, and the DAO
     * writes the new rowId here after an insert.
     */
    private Long id;
    private String msgId;
    private int msgType;
    private String msgTitle;
    private String msgIntroduction;
    private int msgTime;
    private int isRead;
    private String localUserId;

    public NoticeBean() {
    }

    /**
     * The argument order follows the table's column order, which NoticeBeanDao.readEntity relies
     * on when it passes cursor values positionally. msgTitle and msgIntroduction are both Strings,
     * so swapping them would still compile.
     */
    public NoticeBean(Long id, String msgId, int msgType, String msgTitle, String msgIntroduction,
            int msgTime, int isRead, String localUserId) {
        this.id = id;
        this.msgId = msgId;
        this.msgType = msgType;
        this.msgTitle = msgTitle;
        this.msgIntroduction = msgIntroduction;
        this.msgTime = msgTime;
        this.isRead = isRead;
        this.localUserId = localUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgIntroduction() {
        return msgIntroduction;
    }

    public void setMsgIntroduction(String msgIntroduction) {
        this.msgIntroduction = msgIntroduction;
    }

    public int getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }
}
