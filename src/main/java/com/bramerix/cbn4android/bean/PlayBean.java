/*
 * A mutable record of one playback point: content text and id, a page name, a page-number name and
 * three time values. Each has a getter and a setter with no checks, so any value, null included,
 * is accepted.
 */
package com.bramerix.cbn4android.bean;

public class PlayBean {
    private String content;
    private String contentId;
    /**
     * Declared long, unlike time and videoTime, which are ints. Copying currentTime into either of
     * them needs an explicit narrowing cast, and that cast can drop its high bits.
     */
    private long currentTime;
    private String pageName;
    private String pageNumberName;
    private int time;
    private int videoTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageNumberName() {
        return pageNumberName;
    }

    public void setPageNumberName(String pageNumberName) {
        this.pageNumberName = pageNumberName;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }
}
