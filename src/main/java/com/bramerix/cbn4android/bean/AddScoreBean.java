/*
 * Read-only name and int score, left at null and 0 unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class AddScoreBean {
    private String name;
    private int score;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
