/*
 * ButterKnife binding for LiveRecommendFragment: the constructor finds the empty-state layout and
 * the RecyclerView in source and assigns them to the fragment's fields, and unbind clears them.
 */
package com.bramerix.cbn4android.fragment.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class LiveRecommendFragment_ViewBinding implements Unbinder {
    private LiveRecommendFragment target;

    public LiveRecommendFragment_ViewBinding(LiveRecommendFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type.
        target.tlf_no = Utils.findRequiredViewAsType(source, R.id.tlf_no, "field 'tlf_no'", LinearLayout.class);
        target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.tlf_rv_content, "field 'mContentRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LiveRecommendFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tlf_no = null;
        target.mContentRecyclerView = null;
    }
}
