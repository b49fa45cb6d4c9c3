/*
 * Holds a friend's icon and ID plus a user type, all set once by the constructor; only the icon
 * and the ID can be read back.
 */
package com.bramerix.cbn4android.bean.msg;

public class HomePageBean {
    private int userType;
    private String friendIcon;
    private String friendId;

    public HomePageBean(int userType, String friendIcon, String friendId) {
        this.userType = userType;
        this.friendIcon = friendIcon;
        this.friendId = friendId;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public String getFriendId() {
        return friendId;
    }
}
