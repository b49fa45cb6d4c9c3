/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 语音助手
 */
public class VoiceHelperBean {
    public VoiceHelperBean() {
    }
}
