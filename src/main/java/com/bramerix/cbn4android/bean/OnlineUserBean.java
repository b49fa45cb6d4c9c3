/*
 * Describes one user by id, type, name, slogan and icon. There are no setters, so the values are
 * fixed when the object is built.
 */
package com.bramerix.cbn4android.bean;

public class OnlineUserBean {
    private int userType;
    private String name;
    private String slogan;
    private String icon;
    private String userId;

    public int getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId comes first here, even though it is declared last among the fields. The three String
     * parameters after userType can be swapped without a compile error.
     */
    public OnlineUserBean(String userId,int userType, String name, String slogan, String icon) {
        this.userType = userType;
        this.name = name;
        this.slogan = slogan;
        this.icon = icon;
        this.userId = userId;
    }
}
