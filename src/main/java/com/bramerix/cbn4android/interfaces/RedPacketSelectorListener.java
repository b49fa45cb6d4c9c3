/*
 * Two no-argument choices, send or get, reported to the implementer.
 */
package com.bramerix.cbn4android.interfaces;

public interface RedPacketSelectorListener {
     void send();
     void get();
}
