/*
 * Read-only hot-search entry of keywords, a recommend id and a title, all Strings left null unless
 * filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class HotSearchDto {
    private String keywords;
    private String recommendId;
    private String title;

    public String getKeywords() {
        return keywords;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getTitle() {
        return title;
    }
}
