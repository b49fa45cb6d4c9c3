/*
 * Carries a chat room id held as a string, fixed at construction, with a getter only.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class GroupDeactivateBean {
    private String chatRoomId;

    public GroupDeactivateBean(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

}
