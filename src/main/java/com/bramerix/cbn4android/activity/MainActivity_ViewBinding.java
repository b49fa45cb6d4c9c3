/*
 * Binds MainActivity's fields to views in its layout and routes taps to the activity's single
 * onClick. The taps come from the four bottom tabs, the head image and the link dialog's close and
 * help buttons, and onClick tells them apart by the View passed in. Each listener is a
 * DebouncingOnClickListener, which drops further clicks until the first one has been handled on
 * the main thread. The clickable views are also kept in private fields so unbind can remove their
 * listeners.
 */
package com.bramerix.cbn4android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.xtablayout.XTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * References to the seven views that get click listeners, kept only so unbind can clear those
     * listeners; the constructor sets each one right after its lookup.
     */
    private View view2131298059;
    private View view2131298061;
    private View view2131298060;
    private View view2131298058;
    private View view2131298057;
    private View view2131297156;
    private View view2131297155;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Without an explicit source view, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not a
        // LinearLayout; the message names both the field and the onClick method bound to it.
        view = Utils.findRequiredView(source, R.id.tabLinearOne, "field 'tabLinearOne' and method 'onClick'");
        target.tabLinearOne = Utils.castView(view, R.id.tabLinearOne, "field 'tabLinearOne'", LinearLayout.class);
        view2131298059 = view;
        // The listener captures the final target parameter, not this.target, so clearing the field
        // in unbind does not stop it; removing the listener there is what stops the calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tabLinearTwo, "field 'tabLinearTwo' and method 'onClick'");
        target.tabLinearTwo = Utils.castView(view, R.id.tabLinearTwo, "field 'tabLinearTwo'", LinearLayout.class);
        view2131298061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tabLinearThree, "field 'tabLinearThree' and method 'onClick'");
        target.tabLinearThree = Utils.castView(view, R.id.tabLinearThree, "field 'tabLinearThree'", LinearLayout.class);
        view2131298060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tabLinearFoure, "field 'tabLinearFoure' and method 'onClick'");
        target.tabLinearFoure = Utils.castView(view, R.id.tabLinearFoure, "field 'tabLinearFoure'", LinearLayout.class);
        view2131298058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The tab images and labels are bound as fields only, with no click handling of their own.
        target.tabOneImage = Utils.findRequiredViewAsType(source, R.id.tabOneImage, "field 'tabOneImage'", ImageView.class);
        target.tabTwoImage = Utils.findRequiredViewAsType(source, R.id.tabTwoImage, "field 'tabTwoImage'", ImageView.class);
        target.tabThreeImage = Utils.findRequiredViewAsType(source, R.id.tabThreeImage, "field 'tabThreeImage'", ImageView.class);
        target.tabFoureImage = Utils.findRequiredViewAsType(source, R.id.tabFoureImage, "field 'tabFoureImage'", ImageView.class);
        target.tabOnetext = Utils.findRequiredViewAsType(source, R.id.tabOnetext, "field 'tabOnetext'", TextView.class);
        target.tabTwotext = Utils.findRequiredViewAsType(source, R.id.tabTwotext, "field 'tabTwotext'", TextView.class);
        target.tabThreetext = Utils.findRequiredViewAsType(source, R.id.tabThreetext, "field 'tabThreetext'", TextView.class);
        target.tabFouretext = Utils.findRequiredViewAsType(source, R.id.tabFouretext, "field 'tabFouretext'", TextView.class);

        // tabHead is both stored as a field and made clickable, like the four tab containers
        // above.
        view = Utils.findRequiredView(source, R.id.tabHead, "field 'tabHead' and method 'onClick'");
        target.tabHead = Utils.castView(view, R.id.tabHead, "field 'tabHead'", ImageView.class);
        view2131298057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tabFoureIcon = Utils.findRequiredViewAsType(source, R.id.tabFoureIcon, "field 'tabFoureIcon'", ImageView.class);
        target.tabThreeIcon = Utils.findRequiredViewAsType(source, R.id.tabThreeIcon, "field 'tabThreeIcon'", ImageView.class);
        target.indexFragment = Utils.findRequiredViewAsType(source, R.id.indexFragment, "field 'indexFragment'", FrameLayout.class);
        target.mLinkDialog = Utils.findRequiredViewAsType(source, R.id.lr_am_link_dialog, "field 'mLinkDialog'", LinearLayout.class);
        target.mLinkDialogTab = Utils.findRequiredViewAsType(source, R.id.xtl_am_tab, "field 'mLinkDialogTab'", XTabLayout.class);
        target.mLinkViewPager = Utils.findRequiredViewAsType(source, R.id.vp_am_link_content, "field 'mLinkViewPager'", ViewPager.class);
        // mBottomBar stays a plain View because no cast is requested.
        target.mBottomBar = Utils.findRequiredView(source, R.id.ll_am_bottom_bar, "field 'mBottomBar'");

        // The close and help buttons get a listener but no field in the activity; only the private
        // view fields let unbind reach them.
        view = Utils.findRequiredView(source, R.id.iv_am_link_close, "method 'onClick'");
        view2131297155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_am_link_help, "method 'onClick'");
        view2131297156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Guards against a second unbind; target is cleared before anything else, so a repeat call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields drops the activity's references to its views once binding ends.
        target.tabLinearOne = null;
        target.tabLinearTwo = null;
        target.tabLinearThree = null;
        target.tabLinearFoure = null;
        target.tabOneImage = null;
        target.tabTwoImage = null;
        target.tabThreeImage = null;
        target.tabFoureImage = null;
        target.tabOnetext = null;
        target.tabTwotext = null;
        target.tabThreetext = null;
        target.tabFouretext = null;
        target.tabHead = null;
        target.tabFoureIcon = null;
        target.tabThreeIcon = null;
        target.indexFragment = null;
        target.mLinkDialog = null;
        target.mLinkDialogTab = null;
        target.mLinkViewPager = null;
        target.mBottomBar = null;

        // Each listener is removed before the reference is dropped, so these views stop calling
        // onClick on the activity after unbind.
        view2131298059.setOnClickListener(null);
        view2131298059 = null;
        view2131298061.setOnClickListener(null);
        view2131298061 = null;
        view2131298060.setOnClickListener(null);
        view2131298060 = null;
        view2131298058.setOnClickListener(null);
        view2131298058 = null;
        view2131298057.setOnClickListener(null);
        view2131298057 = null;
        view2131297155.setOnClickListener(null);
        view2131297155 = null;
        view2131297156.setOnClickListener(null);
        view2131297156 = null;
    }
}
