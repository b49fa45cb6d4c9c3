/*
 * Click callback that carries both an item position and a postIndex.
 */
package com.bramerix.cbn4android.interfaces;

public interface PictureListener {
    void onCLick(int position, int postIndex);
}
