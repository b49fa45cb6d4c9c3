/*
 * Plain data holder that bundles a title, a ColumnDataBean, a User and four integer flags, with a
 * getter and setter for each and no logic between them.
 */
package com.bramerix.cbn4android.bean.tab;

import com.bramerix.cbn4android.bean.User;

public class BindingDeviceAndColumnBean {

    /**
     * The four int flags start at 0 until set, and the setters store any value without checking a
     * range.
     */
    private int checkType;
    private int appType;
    private int jumpType;
    private int canScene;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }


    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    private String title;
    /**
     * Object fields start as null, and the getters hand back the stored reference as it is.
     */
    private ColumnDataBean data;
    private User userObj;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public ColumnDataBean getData() {
        return data;
    }

    public void setData(ColumnDataBean data) {
        this.data = data;
    }

    public User getUserObj() {
        return userObj;
    }

    public void setUserObj(User userObj) {
        this.userObj = userObj;
    }

    public int getCanScene() {
        return canScene;
    }

    public void setCanScene(int canScene) {
        this.canScene = canScene;
    }
}
