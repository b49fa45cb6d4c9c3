/*
 * Pushes a new status value for the list item at a position.
 */
package com.bramerix.cbn4android.interfaces;

public interface UpdateItemStatus {
    void updateItemStatus(int position, int status);
}
