/*
 * Supplies a layout resource id, then inflates into or detaches from a parent ViewGroup.
 */
package com.bramerix.cbn4android.interfaces;

import android.content.Context;
import android.view.ViewGroup;

public interface IInflate {
    int getLayoutId();

    void inflate(Context mContext, ViewGroup mParent);

    void detach(ViewGroup mParent);
}
