/*
 * A tree node: each node carries a User, an int level and a list of child nodes of the same type.
 * Only data can be replaced once the node is filled.
 */
package com.bramerix.cbn4android.bean.column;

import com.bramerix.cbn4android.bean.User;

import java.io.Serializable;
import java.util.List;

public class AllLabelBean implements Serializable {
    private User data;
    private int level;
    private List<AllLabelBean> list;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }

    public int getLevel() {
        return level;
    }

    public List<AllLabelBean> getList() {
        return list;
    }
}
