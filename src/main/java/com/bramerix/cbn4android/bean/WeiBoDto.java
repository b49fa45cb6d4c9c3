/*
 * Read-only holder of screen_name and avatar_large strings, which stay null until something
 * outside the class fills them.
 */
package com.bramerix.cbn4android.bean;

public class WeiBoDto {
    private String screen_name;
    private String avatar_large;

    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }
}
