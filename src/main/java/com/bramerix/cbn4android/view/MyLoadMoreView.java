package com.bramerix.cbn4android.view;

import com.bramerix.cbn4android.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The paging row of the app's lists: loading, failed (tap to retry) and no-more texts.
 */
public class MyLoadMoreView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
