/*
 * One comment entry: its id, text, publish time, author id, image, name and user type, an int
 * type, and an optional ReplayBean. Only isPraise and praiseTotal have setters, so those two are
 * the only parts that can change after loading.
 */
package com.bramerix.cbn4android.bean;

public class CommentDto {
    private String commentId;
    private String content;
    /**
     * isPraise and praiseTotal are independent ints; setting one does not update the other, so
     * change both together to keep them in step.
     */
    private int isPraise;
    private int praiseTotal;
    private String publishAt;
    private ReplayBean replay;
    private int type;
    private String userId;
    private String userImg;
    private String userName;
    private int userType;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public String getPublishAt() {
        return publishAt;
    }

    /**
     * Returns null unless a ReplayBean was filled in, so check the result before calling
     * getReplayName.
     */
    public ReplayBean getReplay() {
        return replay;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public static class ReplayBean {
        private String replayName;

        public String getReplayName() {
            return replayName;
        }
    }
}
