/*
 * Sets the program title and channel name shown by a top-left header panel.
 */
package com.bramerix.cbn4android.view.controlltv;

interface ITopL {
    void setTitle(String programName);

    void setChannelName(String channelName);
}
