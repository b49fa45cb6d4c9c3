/*
 * Holds a message string and an ExtBean that carries an int type and a User; every field has a
 * setter.
 */
package com.bramerix.cbn4android.bean.jg;

import com.bramerix.cbn4android.bean.User;

public class JgChatRoomDto {
    private String message;
    private ExtBean ext;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    /**
     * Static nested, so it can be created without an outer instance. ext is null until it is set,
     * so check it before reading type or user.
     */
    public static class ExtBean {
        private int type;
        private User user;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
