/*
 * Describes one category entry with a launch URL, a display name and an int appIc, each stored and
 * returned unchanged by plain accessors.
 */
package com.bramerix.cbn4android.bean;

public class CategoryDto {

    private String lanchUrl;
    private String cName;
    private int appIc;

    public String getLanchUrl() {
        return lanchUrl;
    }

    public void setLanchUrl(String lanchUrl) {
        this.lanchUrl = lanchUrl;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public int getAppIc() {
        return appIc;
    }

    public void setAppIc(int appIc) {
        this.appIc = appIc;
    }
}
