package com.bramerix.cbn4android.bean.EvenBusBeans;

public class RecyclerScrollBean {
    int state;

    /**
     * 0. RecyclerView.SCROLL_STATE_IDLE
     * mRecyclerView 不滚动状态
     * 1. RecyclerView.SCROLL_STATE_DRAGGING
     * mRecycler 被拖拽状态
     * 2. RecyclerView.SCROLL_STATE_SETTLING
     * mRecycler 自由滑动状态，就是抬起手之后mRecycler滑行状态
     */

    public RecyclerScrollBean(int state) {
        // The state is stored as passed; values outside 0 to 2 are not rejected.
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
