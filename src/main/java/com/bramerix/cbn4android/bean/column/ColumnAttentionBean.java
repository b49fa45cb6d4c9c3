/*
 * Read-only pairing of a title with a list of User entries; the list is null while unset.
 */
package com.bramerix.cbn4android.bean.column;

import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class ColumnAttentionBean {
    private List<User> data;
    private String title;

    public List<User> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
