/*
 * Binds `ContactActivity`'s view fields to layout views by id and routes clicks on `llBtu` and
 * `llBack` to `ContactActivity.onClick` through `DebouncingOnClickListener`. `unbind` reverses
 * this by nulling those fields and removing both click listeners.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.HeadSearchView;
import com.bramerix.cbn4android.view.LetterView;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which also marks the binding as already cleared.
   */
  private ContactActivity target;

  /**
   * Kept only so `unbind` can remove the `llBtu` click listener.
   */
  private View view2131297356;

  /**
   * Kept only so `unbind` can remove the `llBack` click listener.
   */
  private View view2131297353;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing `llBtu` id fails with an exception naming the field and method.
    view = Utils.findRequiredView(source, R.id.llBtu, "field 'llBtu' and method 'onClick'");
    target.llBtu = Utils.castView(view, R.id.llBtu, "field 'llBtu'", TextView.class);
    view2131297356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContactHead = Utils.findRequiredViewAsType(source, R.id.llContactHead, "field 'llContactHead'", HeadSearchView.class);
    target.llScroll = Utils.findRequiredViewAsType(source, R.id.llScroll, "field 'llScroll'", NestedScrollView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.llRecycler, "field 'llRecycler'", RecyclerView.class);
    target.headRecycler = Utils.findRequiredViewAsType(source, R.id.headRecycler, "field 'headRecycler'", RecyclerView.class);
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.llIndex, "field 'llIndex'", LetterView.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.llGroup, "field 'llGroup'", TextView.class);
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.llFriend, "field 'llFriend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llBack, "method 'onClick'");
    view2131297353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // A second call fails here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBtu = null;
    target.llContactHead = null;
    target.llScroll = null;
    target.llRecycler = null;
    target.headRecycler = null;
    target.llIndex = null;
    target.llGroup = null;
    target.llFriend = null;

    // Removes the listeners, which capture the activity, so the views stop referring to it.
    view2131297356.setOnClickListener(null);
    view2131297356 = null;
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
