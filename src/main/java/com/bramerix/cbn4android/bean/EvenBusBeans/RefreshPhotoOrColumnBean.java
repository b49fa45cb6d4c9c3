/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 图集、栏目刷新
 */
public class RefreshPhotoOrColumnBean {
    public RefreshPhotoOrColumnBean() {
    }
}
