/*
 * Pushes a list item's new collection count and status, keyed by position.
 */
package com.bramerix.cbn4android.interfaces;

public interface UpdateItemCollectionStatus {
    void updateItemCollectionStatus(int position, int collectionCount, int status);
}
