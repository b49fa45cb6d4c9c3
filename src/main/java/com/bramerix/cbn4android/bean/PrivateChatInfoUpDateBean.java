/*
 * Holds a single remark String, set only through the constructor and read-only afterwards.
 */
package com.bramerix.cbn4android.bean;

public class PrivateChatInfoUpDateBean {

    private String PrivateChatRemark;

    public String getPrivateChatRemark() {
        return PrivateChatRemark;
    }

    public PrivateChatInfoUpDateBean(String privateChatRemark){
        this.PrivateChatRemark = privateChatRemark;
    }

}
