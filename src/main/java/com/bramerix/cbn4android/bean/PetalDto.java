/*
 * A read-only score entry: an int score, a long time and a title, which start as 0 or null.
 */
package com.bramerix.cbn4android.bean;

public class PetalDto {
    private int score;
    private long time;
    private String title;

    public int getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
