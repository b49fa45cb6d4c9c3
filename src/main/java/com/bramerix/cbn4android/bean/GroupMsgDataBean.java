/*
 * Serializable holder for one group's name, ids, chat id, owner and config id, all fixed by the
 * constructor. There are no setters, so values can't change through this class after construction.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class GroupMsgDataBean implements Serializable {
    private String groupName;
    private String groupId;
    private String chatId;
    private String groupOwner;
    private String groupConfigId;


    /**
     * The last argument, configId, is stored as groupConfigId; argument order must match, since
     * all five are strings and a swap won't fail to compile.
     */
    public GroupMsgDataBean(String groupName, String groupId,String chatId,String groupOwner,String configId){
        this.groupName = groupName;
        this.groupId = groupId;
        this.chatId = chatId;
        this.groupOwner = groupOwner;
        this.groupConfigId = configId;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getChatId() {
        return chatId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupConfigId() {
        return groupConfigId;
    }
}
