/*
 * Keeps two optional listeners, one for an item's status and one for its collection status, and
 * forwards each notify call to the matching listener with its type, status and position. A notify
 * call made before the matching setter, or after it was set to null, does nothing. Setting a
 * listener again replaces the earlier one.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.cbn4android.interfaces.UpdateItemCollectionStatus;
import com.bramerix.cbn4android.interfaces.UpdateItemStatus;

public class UpdateItemStatusDelegate {
    private UpdateItemStatus updateItemStatus;

    public void setUpdateItemStatus(UpdateItemStatus updateItemStatus){
        this.updateItemStatus = updateItemStatus;
    }

    public void notifyUpdateItemStatus(int type, int position){
        if (updateItemStatus != null){
            updateItemStatus.updateItemStatus(type, position);
        }
    }

    private UpdateItemCollectionStatus updateItemCollectionStatus;

    public void setUpdateItemCollectionStatus(UpdateItemCollectionStatus updateItemCollectionStatus){
        this.updateItemCollectionStatus = updateItemCollectionStatus;
    }

    public void notifyUpdateItemCollectionStatus(int type, int status, int position){
        if (updateItemCollectionStatus != null){
            updateItemCollectionStatus.updateItemCollectionStatus(type, status, position);
        }
    }
}
