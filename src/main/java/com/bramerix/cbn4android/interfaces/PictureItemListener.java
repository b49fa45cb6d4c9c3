/*
 * Click callback that carries only the clicked item's ytId.
 */
package com.bramerix.cbn4android.interfaces;

public interface PictureItemListener {
    void onCLick(int ytId);
}
