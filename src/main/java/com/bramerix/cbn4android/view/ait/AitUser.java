package com.bramerix.cbn4android.view.ait;

/**
 * A user mentioned with "@" in a chat message. name is searched for in the text after the "@";
 * name2 is the name sent with the mention.
 */
public class AitUser {
    private String name;
    private String name2;
    private String userId;

    public AitUser(String name, String userId) {
        this.name = name;
        this.name2 = name;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getUserId() {
        return userId;
    }
}
