/*
 * A group config: its id, title, int start and deadline times, and a list of JoinGroupBean
 * entries. Here deadline is an int, whereas JoinGroupBean holds it as a long.
 */
package com.bramerix.cbn4android.bean.column;

import java.util.List;

public class GroupBean {
    private int configId;
    private List<JoinGroupBean> data;
    private int deadline;
    private int startTime;
    private String title;

    public int getConfigId() {
        return configId;
    }

    public List<JoinGroupBean> getData() {
        return data;
    }

    public int getDeadline() {
        return deadline;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }
}
