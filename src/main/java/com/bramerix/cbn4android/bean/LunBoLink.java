/*
 * Read-only pair of link and title strings, null unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class LunBoLink {
    private String link;
    private String title;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
