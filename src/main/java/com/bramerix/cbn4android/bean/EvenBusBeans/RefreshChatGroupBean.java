/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新群聊
 */
public class RefreshChatGroupBean {
    public RefreshChatGroupBean() {
    }
}
