/*
 * Wraps one contact-list entry, holding its details as a parsed JSON tree and converting that tree
 * into a typed bean on request. The friendType value decides which conversion applies: types 2 and
 * 3 produce a ConnectFriendBean, type 1 produces a ConnectGroupBean, and any other type yields
 * null from both methods.
 */
package com.bramerix.cbn4android.bean.group;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.utils.GsonUtil;

public class ConnectBean {
    private int friendType;//0=历史对话，1=群组，2=个人好友列表，
    private JsonElement info;
    private boolean isCheck;
    private String fristChar;
    private int  isInGroup;//聊天组-判断是否已经是群组成员,1 是  0否


    public ConnectBean(int friendType, String info, String fristChar) {
        this.friendType = friendType;
        // The info text is parsed immediately, so malformed JSON makes the constructor throw
        // instead of failing later.
        this.info = new JsonParser().parse(info);
        this.fristChar  =fristChar;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public JsonElement getInfo() {
        return info;
    }

    public void setInfo(JsonElement info) {
        this.info = info;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getFristChar() {
        return fristChar;
    }

    public void setFristChar(String fristChar) {
        this.fristChar = fristChar;
    }

    public int getIsInGroup() {
        return isInGroup;
    }

    public void setIsInGroup(int isInGroup) {
        this.isInGroup = isInGroup;
    }

    public ConnectFriendBean getUserFriendInfo(){
        if(friendType == 3 || friendType == 2){
            // The bean is rebuilt from the stored JSON text on each call, so edits made to the
            // returned object do not change info.
            return GsonUtil.fromJson(info.toString(),ConnectFriendBean.class);
        }
        return null;
    }

    public ConnectGroupBean getGroupFriendInfo(){
        if(friendType == 1){
            return GsonUtil.fromJson(info.toString(),ConnectGroupBean.class);
        }
        return null;
    }

}
