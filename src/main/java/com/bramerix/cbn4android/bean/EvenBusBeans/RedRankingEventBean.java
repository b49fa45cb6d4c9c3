/*
 * Holds eight values that are all set together by the one constructor. Each getter or setter reads
 * or writes exactly one field, with no validation and nothing derived. toString prints every field
 * for logging.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class RedRankingEventBean {
    /**
     * showTitle and showable are ints, not booleans, so callers have to agree on which numbers
     * mean shown; the class never checks them.
     */
    private int showTitle;
    private int showable;
    private int activityId;
    private int redpacketId;
    private int redpacketType;
    private String content;
    private String icon;
    /**
     * Stored exactly as given: no unit or range is enforced, so zero or negative values pass
     * through unchanged.
     */
    private int randomMaxTime;

    /**
     * Parameter order matters: six of the eight parameters are ints, so swapping two of them, such
     * as activityId and redpacketId, still compiles and quietly stores the wrong values.
     */
    public RedRankingEventBean(int showTitle, int showable, int activityId, int redpacketId, int redpacketType, String content, String icon, int randomMaxTime) {
        this.showTitle = showTitle;
        this.showable = showable;
        this.activityId = activityId;
        this.redpacketId = redpacketId;
        this.redpacketType = redpacketType;
        this.content = content;
        this.icon = icon;
        this.randomMaxTime = randomMaxTime;
    }

    public int getRandomMaxTime() {
        return randomMaxTime;
    }

    public void setRandomMaxTime(int randomMaxTime) {
        this.randomMaxTime = randomMaxTime;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public int getShowable() {
        return showable;
    }

    public void setShowable(int showable) {
        this.showable = showable;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(int redpacketId) {
        this.redpacketId = redpacketId;
    }

    public int getRedpacketType() {
        return redpacketType;
    }

    public void setRedpacketType(int redpacketType) {
        this.redpacketType = redpacketType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Only content and icon are wrapped in single quotes; a null string prints inside the
        // quotes, as content='null'.
        return "RedRankingEventBean{" +
                "showTitle=" + showTitle +
                ", showable=" + showable +
                ", activityId=" + activityId +
                ", redpacketId=" + redpacketId +
                ", redpacketType=" + redpacketType +
                ", content='" + content + '\'' +
                ", icon='" + icon + '\'' +
                ", randomMaxTime=" + randomMaxTime +
                '}';
    }
}
