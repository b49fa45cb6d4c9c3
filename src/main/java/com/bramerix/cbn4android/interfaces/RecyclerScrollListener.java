/*
 * Direction-only scroll callbacks; no offset or position is passed.
 */
package com.bramerix.cbn4android.interfaces;

public interface RecyclerScrollListener {
    void onScrolledUp();//向上滚动

    void onScrolledDown();//向下滚动
}
