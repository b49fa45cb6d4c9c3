/*
 * Serializable, read-only live entry: a channel id and name, a live URL, and a programme id and
 * name. The channel name field and its getter are spelled chanlName and getChanlName, so search
 * for that spelling when renaming.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class LiveCutDto implements Serializable {
    private String chanlName;
    private String channelId;
    private String liveUrl;
    private String programId;
    private String programName;

    public String getChanlName() {
        return chanlName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }
}
