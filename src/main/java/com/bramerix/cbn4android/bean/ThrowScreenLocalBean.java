package com.bramerix.cbn4android.bean;

/**
 * The programme last thrown to the TV, kept so the floating window can reopen its control screen.
 * controllType is CtInnerView's control state: 1 short video, 2 long video, 3 live.
 */
public class ThrowScreenLocalBean {
    private String categoryId;
    private String categoryName;
    private int controllType;
    private int pageType;
    private String poster;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setControllType(int controllType) {
        this.controllType = controllType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public boolean isShortThrowScreen() {
        return controllType == 1;
    }

    public boolean isLongThrowScreen() {
        return controllType == 2;
    }

    public boolean isLiveThrowScreen() {
        return controllType == 3;
    }
}
