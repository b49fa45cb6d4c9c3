/*
 * Pairs a title with a list of FootPrintItemBean entries; both stay null unless filled.
 */
package com.bramerix.cbn4android.bean.my;

import java.util.List;

public class FootPrintBean {
    private String title;
    private List<FootPrintItemBean> data;

    public String getTitle() {
        return title;
    }

    public List<FootPrintItemBean> getData() {
        return data;
    }
}
