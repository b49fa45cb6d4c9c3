/*
 * Carries one page name string fixed at construction; its getter is spelled getpName.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class PageNameBean {
    private String pName;

    public PageNameBean(String pName) {
        this.pName = pName;
    }

    public String getpName() {
        return pName;
    }
}
