/*
 * A title with a list of HotSearchDto entries; getData returns the stored list itself, which may
 * be null.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class RecomendHotSearch {
    private String title;
    private List<HotSearchDto> data;

    public String getTitle() {
        return title;
    }

    public List<HotSearchDto> getData() {
        return data;
    }
}
