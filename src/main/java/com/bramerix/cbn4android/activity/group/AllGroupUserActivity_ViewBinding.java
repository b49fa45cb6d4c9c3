/*
 * Looks up AllGroupUserActivity's title, member list, list header, refresh layout, search box and
 * both search-bar buttons from a layout root, and stores them in the activity's fields. Clicks on
 * sSearch and sDel both go to onViewClicked, which tells them apart by view id. The one-argument
 * constructor roots the lookup at the window's decor view. unbind nulls every field and listener
 * and throws if called twice.
 */
package com.bramerix.cbn4android.activity.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;
import com.bramerix.cbn4android.view.TitleView;

public class AllGroupUserActivity_ViewBinding implements Unbinder {
  private AllGroupUserActivity target;

  private View sSearchClickView;
  private View sDelClickView;

  public AllGroupUserActivity_ViewBinding(AllGroupUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllGroupUserActivity_ViewBinding(final AllGroupUserActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is not of the given class. The
    // layout ids use underscores in places where the field names are camelCase, for example
    // recycler_attention for recyclerAttention.
    target.allMemberTop = Utils.findRequiredViewAsType(source, R.id.allMemberTop, "field 'allMemberTop'", TitleView.class);
    target.recyclerAttention = Utils.findRequiredViewAsType(source, R.id.recycler_attention, "field 'recyclerAttention'", RecyclerView.class);
    target.allUserRecyclerHead = Utils.findRequiredViewAsType(source, R.id.allUserRecyclerHead, "field 'allUserRecyclerHead'", RecyclerViewHeader.class);
    target.swipeRefreshAttention = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_attention, "field 'swipeRefreshAttention'", CBNSwipeRefreshLayout.class);
    target.allUserEdit = Utils.findRequiredViewAsType(source, R.id.allUserEdit, "field 'allUserEdit'", EditText.class);
    // The view is kept in a field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.sSearch, "field 'sSearch' and method 'onViewClicked'");
    target.sSearch = Utils.castView(view, R.id.sSearch, "field 'sSearch'", TextView.class);
    sSearchClickView = view;
    // A debouncing listener ignores rapid repeat taps on the search button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sDel, "field 'sDel' and method 'onViewClicked'");
    target.sDel = Utils.castView(view, R.id.sDel, "field 'sDel'", ImageView.class);
    sDelClickView = view;
    // sDel shares onViewClicked with sSearch; the view id decides which branch runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllGroupUserActivity target = this.target;
    // The target is cleared before anything else, so a repeated call hits the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allMemberTop = null;
    target.recyclerAttention = null;
    target.allUserRecyclerHead = null;
    target.swipeRefreshAttention = null;
    target.allUserEdit = null;
    target.sSearch = null;
    target.sDel = null;

    // Detaching the listeners stops the views from holding the activity through their click
    // handlers.
    sSearchClickView.setOnClickListener(null);
    sSearchClickView = null;
    sDelClickView.setOnClickListener(null);
    sDelClickView = null;
  }
}
