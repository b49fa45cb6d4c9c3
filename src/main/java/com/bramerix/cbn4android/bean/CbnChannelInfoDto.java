/*
 * Serializable holder for a channel name, a program name and a channel logo, so an instance can be
 * passed where Java serialization is required. Every accessor simply stores or returns its field.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class CbnChannelInfoDto implements Serializable{

    private String cbnChannelName;
    private String cbnprogramName;

    public String getCbnChannelName() {
        return cbnChannelName;
    }

    public void setCbnChannelName(String cbnChannelName) {
        this.cbnChannelName = cbnChannelName;
    }

    public String getCbnprogramName() {
        return cbnprogramName;
    }


    private String cbnchannelLogo;

    public void setCbnprogramName(String cbnprogramName) {
        this.cbnprogramName = cbnprogramName;
    }

    public String getCbnchannelLogo() {
        return cbnchannelLogo;
    }

    public void setCbnchannelLogo(String cbnchannelLogo) {
        this.cbnchannelLogo = cbnchannelLogo;
    }
}
