/*
 * Serializable contact card whose six fields are set once in the constructor and then only read,
 * since no setters exist. isUser sorts cards into users and non-users from the numeric userType
 * alone.
 */
package com.bramerix.cbn4android.bean.msg;

import java.io.Serializable;

public class BusinessCardBean implements Serializable {

    private String name;
    private String head;
    private String sign;
    private String userId;
    private String hxId;
    private int userType;

    public BusinessCardBean(String name, String head, String sign, String userId, String hxId,int userType) {
        this.name = name;
        this.head = head;
        this.sign = sign;
        this.userId = userId;
        this.hxId = hxId;
        this.userType = userType;
    }

    public String getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getUserId() {
        return userId;
    }

    public String getHxId() {
        return hxId;
    }

    public int getUserType() {
        return userType;
    }

    /*userType 不大于3或等于8时为用户*/
    public boolean isUser(){
        // Only an upper bound is checked, so userType 0 to 3, 8, and any negative value give true.
        // 4 to 7, 9 and above give false.
        if(userType <= 3 || userType ==8) {
            return true;
        }
        return false;
    }
}
