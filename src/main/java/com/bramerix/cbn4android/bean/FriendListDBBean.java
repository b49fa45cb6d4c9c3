/*
 * Row type for the friend-list table: a string key, an integer type and a text payload whose shape
 * depends on the type. Rows with friendType 1 hold a group record, and all others hold a single
 * friend, so exactly one of the two parsing getters can return a non-null result for a given row.
 * The DAO builds instances through the three-argument constructor in column order and refreshes
 * them with the setters.
 */
package com.bramerix.cbn4android.bean;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;

public class FriendListDBBean {
    private String id;
    private int friendType;
    private String info;

    /**
     * Argument order matches the table's column order, which the DAO relies on in readEntity.
     */
    public FriendListDBBean(String id,int friendType,String info){
        this.id = id;
        this.friendType = friendType;
        this.info = info;
    }

    public FriendListDBBean() {
    }

    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public int getFriendType() {
        return this.friendType;
    }
    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }
    public String getInfo() {
        return this.info;
    }

    // friendType 1 marks a group entry
    public ConnectFriendBean getUserInfo(){
        // Returns null for group rows without reading info; otherwise parses info as a friend
        // record, for example friendType 0 yields a ConnectFriendBean built from the stored text.
        ConnectFriendBean bean = null;
        if (friendType != 1){
            bean = GsonUtil.fromJson(getInfo(),ConnectFriendBean.class);
        }
        return bean;
    }

    /**
     * Mirror of getUserInfo: parses only when friendType is 1 and returns null for every other
     * type.
     */
    public ConnectGroupBean getGroupFriendInfo(){
        ConnectGroupBean bean=null;
        if (friendType == 1){
            bean = GsonUtil.fromJson(info,ConnectGroupBean.class);
        }
        return bean;
    }
    public void setInfo(String info) {
        this.info = info;
    }
}
