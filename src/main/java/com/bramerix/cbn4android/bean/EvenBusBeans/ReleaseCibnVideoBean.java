/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 发布视频
 */
public class ReleaseCibnVideoBean {
    public ReleaseCibnVideoBean() {
    }

}
