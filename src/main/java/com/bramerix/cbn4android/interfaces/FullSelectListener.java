/*
 * Reports a selected position, or a close request, to its implementer.
 */
package com.bramerix.cbn4android.interfaces;

public interface FullSelectListener {
    void selectPosition(int position);

    void close();
}
