/*
 * Guide panel that inflates the control guide layout into a given container; detach does nothing,
 * so the inflated views stay until the container removes them.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IInflate;

class CtControllPanel implements IInflate{
    @Override
    public void inflate(Context context, ViewGroup container) {
        View.inflate(context, getLayoutId(), container);
    }

    @Override
    public void detach(ViewGroup container) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ct_cotroll_guide;
    }
}
