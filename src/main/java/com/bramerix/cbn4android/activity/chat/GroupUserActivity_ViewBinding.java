/*
 * Finds each bound view in the activity's layout by id, assigns it to the matching field of
 * GroupUserActivity, and routes clicks on the back button through a debouncing listener to its
 * onClick. unbind reverses this by clearing the fields and that listener.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class GroupUserActivity_ViewBinding implements Unbinder {
  private GroupUserActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View gBackView;

  @UiThread
  public GroupUserActivity_ViewBinding(GroupUserActivity target) {
    // Uses the window's decor view as the root, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUserActivity_ViewBinding(final GroupUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method the
    // view serves.
    view = Utils.findRequiredView(source, R.id.gBack, "field 'gBack' and method 'onClick'");
    target.gBack = Utils.castView(view, R.id.gBack, "field 'gBack'", ImageView.class);
    gBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gTitle = Utils.findRequiredViewAsType(source, R.id.gTitle, "field 'gTitle'", TextView.class);
    target.sDel = Utils.findRequiredViewAsType(source, R.id.sDel, "field 'sDel'", ImageView.class);
    target.sContent = Utils.findRequiredViewAsType(source, R.id.sContent, "field 'sContent'", EditText.class);
    target.gRecycler = Utils.findRequiredViewAsType(source, R.id.gRecycler, "field 'gRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUserActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gBack = null;
    target.gTitle = null;
    target.sDel = null;
    target.sContent = null;
    target.gRecycler = null;

    // Removing the listener stops the view from calling back into the released activity.
    gBackView.setOnClickListener(null);
    gBackView = null;
  }
}
