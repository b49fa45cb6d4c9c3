/*
 * Connects UnregisteredApplyActivity to its layout. It finds the web view by R.id.web_aua and
 * attaches a debouncing click listener to each of the three buttons, each forwarding to the
 * Activity's onClick. The button views are kept in fields so that unbind can detach their
 * listeners. Unbind can succeed only once, and it then clears every reference it holds.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.bramerix.cbn4android.R;

public class UnregisteredApplyActivity_ViewBinding implements Unbinder {
    private UnregisteredApplyActivity target;

    private View view2131298251;
    private View view2131298250;
    private View view2131298252;

    /**
     * Looks up views from the window's decor view, so the Activity's content view must already be
     * set when this runs.
     */
    public UnregisteredApplyActivity_ViewBinding(UnregisteredApplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UnregisteredApplyActivity_ViewBinding(final UnregisteredApplyActivity target, View source) {
        this.target = target;

        // The required-view lookups throw with a message naming the field or method when an id is
        // missing from the layout, so a layout that drops one of these ids fails here at bind
        // time.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_aua, "field 'mWebView'", BridgeWebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_aua_confirm, "method 'onClick'");
        view2131298251 = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, which keeps
        // a double tap on confirm from opening two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_aua_cancel, "method 'onClick'");
        view2131298250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_aua_unregistered_apply, "method 'onClick'");
        view2131298252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared before anything else, so a second unbind call fails the null check
        // instead of detaching the listeners twice.
        UnregisteredApplyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;

        view2131298251.setOnClickListener(null);
        view2131298251 = null;
        view2131298250.setOnClickListener(null);
        view2131298250 = null;
        view2131298252.setOnClickListener(null);
        view2131298252 = null;
    }
}
