/*
 * A mutable pair of a color string and a user id, each with a plain getter and setter; nothing
 * checks the color's format.
 */
package com.bramerix.cbn4android.bean;

public class UserJoinColorEventBean {
    private String color;
    private String userId;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
