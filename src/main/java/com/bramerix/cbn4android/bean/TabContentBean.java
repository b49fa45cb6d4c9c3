/*
 * Pairs a follow id with a hit count. Values set through the constructor can be replaced later
 * through the setters. There is no equals or hashCode, so two instances holding the same values
 * still compare unequal.
 */
package com.bramerix.cbn4android.bean;

public class TabContentBean {

    private String followId;
    private int hits;

    public TabContentBean(String followId, int hits) {
        this.followId = followId;
        this.hits = hits;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    /**
     * Formats the two fields for display, for example followId "a7" and hits 3 give
     * TabContentBean{followId='a7', hits=3}. A null followId prints as 'null'.
     */
    @Override
    public String toString() {
        return "TabContentBean{" +
                "followId='" + followId + '\'' +
                ", hits=" + hits +
                '}';
    }
}
