package com.bramerix.cbn4android.view;

/**
 * Direction of a scroll, or STOP when not scrolling.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
