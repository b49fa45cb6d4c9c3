/*
 * Wraps a list of User; getData returns it as stored, possibly null.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class RecomendUser {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
