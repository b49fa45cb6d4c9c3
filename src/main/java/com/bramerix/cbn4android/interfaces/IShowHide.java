/*
 * Two-method contract for anything that can be shown or hidden.
 */
package com.bramerix.cbn4android.interfaces;

public interface IShowHide {
    void show();
    void hide();
}
