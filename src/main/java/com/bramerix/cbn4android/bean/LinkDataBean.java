/*
 * Read-only holder of one link string, null unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class LinkDataBean {
    private String link;

    public String getLink() {
        return link;
    }
}
