/*
 * Inflates the full-guide layout straight into the given container. detach does nothing, so the
 * inflated views stay in the container.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IInflate;

class FullGuidePanel implements IInflate {
    @Override
    public void inflate(Context context, ViewGroup container) {
        // Passing the container as root attaches the views at once.
        View.inflate(context,getLayoutId(),container);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ct_full_guide;
    }

    @Override
    public void detach(ViewGroup container) {

    }
}
