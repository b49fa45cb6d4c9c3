/*
 * Wires DelGroupActivity to its layout. Six activity fields are filled from required views under a
 * source view. The llBtu and llBack views, which are also fields, get debouncing listeners that
 * call the activity's onClick: llBtu starts the removal confirmation and llBack finishes the
 * screen. unbind clears the fields and detaches both listeners, and throws if it is called a
 * second time.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.HeadSearchView;

public class DelGroupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null afterwards marks the bindings as cleared.
   */
  private DelGroupActivity target;

  /**
   * Holds the llBtu view so unbind can remove its listener.
   */
  private View view2131297356;

  /**
   * Holds the llBack view so unbind can remove its listener.
   */
  private View view2131297353;

  /**
   * Searches from the window's decor view, so the content view must already be set before this
   * constructor runs.
   */
  public DelGroupActivity_ViewBinding(DelGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DelGroupActivity_ViewBinding(final DelGroupActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View, so the same instance fills llBtu after a cast to TextView
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.llBtu, "field 'llBtu' and method 'onClick'");
    target.llBtu = Utils.castView(view, R.id.llBtu, "field 'llBtu'", TextView.class);
    view2131297356 = view;
    // Debounced, so a rapid double tap on llBtu opens the confirmation at most once from this
    // path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBack, "field 'llBack' and method 'onClick'");
    target.llBack = Utils.castView(view, R.id.llBack, "field 'llBack'", TextView.class);
    view2131297353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining four fields get no click handling; each lookup fails if its id is missing or
    // has the wrong type.
    target.llContactHead = Utils.findRequiredViewAsType(source, R.id.llContactHead, "field 'llContactHead'", HeadSearchView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.llRecycler, "field 'llRecycler'", RecyclerView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", RecyclerViewHeader.class);
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.llFriend, "field 'llFriend'", TextView.class);
  }

  @Override
  public void unbind() {
    DelGroupActivity target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBtu = null;
    target.llBack = null;
    target.llContactHead = null;
    target.llRecycler = null;
    target.llHead = null;
    target.llFriend = null;

    // Both listeners captured the activity, so they are removed before the view references are
    // dropped.
    view2131297356.setOnClickListener(null);
    view2131297356 = null;
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
