/*
 * One scoring entry: an int date, a name and a score, all read-only.
 */
package com.bramerix.cbn4android.bean.my;

public class IntegralBean {
    private int date;
    private String name;
    private int score;

    public int getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
