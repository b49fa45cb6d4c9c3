/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that reports two things: direction
 * changes during scrolling to an optional RecyclerScrollListener, and reaching the end of the list
 * to subclasses through onLoadMore once scrolling stops. onScrolled records the latest direction
 * in a flag, and onScrollStateChanged reads that flag when the list goes idle.
 */
package com.bramerix.cbn4android.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.interfaces.RecyclerScrollListener;

/**
 * 当RecyclerView滚动到最后一个Item的时候回调onLoadMore方法
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Flag to know if we're in a slideState. Utility var.
     */
    private boolean isSlidingUpward = false;
    /**
     * Optional. Every call on it is null-checked, so leaving it unset only turns off the direction
     * callbacks.
     */
    private RecyclerScrollListener recyclerScrollListener;
    public void setRecyclerScrollListener(RecyclerScrollListener recyclerScrollListener) {
        this.recyclerScrollListener = recyclerScrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The cast requires a LinearLayoutManager or a subclass of it; any other manager throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisibleItem= linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int totalItemCount = linearLayoutManager.getItemCount();
            // When the first item is fully visible at rest, onScrolledUp also fires, so that
            // callback signals reaching the top as well as scrolling in that direction.
            if(firstVisibleItem==0){
                if (recyclerScrollListener!=null){
                    recyclerScrollListener.onScrolledUp();
                }
            }
            // 当不滑动时
            if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                // Loads more only if the last item is fully visible and the latest delta was
                // positive, for example 20 items with position 19 fully visible after scrolling
                // toward the end.
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The flag is overwritten on every scroll event, so only the final delta before idle
        // counts.
        isSlidingUpward = dy > 0;
        if (recyclerScrollListener!=null){
            // A 3-pixel dead zone in each direction ignores jitter: dy of -5 reports onScrolledUp,
            // dy of 5 reports onScrolledDown, and dy of 2 reports nothing.
            if (dy<-3){
                recyclerScrollListener.onScrolledUp();
            }else if (dy>3){
                recyclerScrollListener.onScrolledDown();
            }
        }

    }

    public abstract void onLoadMore();
}
