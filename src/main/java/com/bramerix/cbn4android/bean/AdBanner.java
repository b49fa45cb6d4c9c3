/*
 * Holds one link, filled from outside and read through getLink.
 */
package com.bramerix.cbn4android.bean;

public class AdBanner {
    private String link;

    public String getLink() {
        return link;
    }
}
