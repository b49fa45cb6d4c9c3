/*
 * Connects SelectGroupAdminActivity to its layout: each annotated field is looked up by id under a
 * root view and cast to its declared type, and the three clickable views get listeners that
 * forward to selectOnClick. Those click views are also kept here so that unbind can detach their
 * listeners. unbind then clears every bound field and the target, and calling it a second time
 * throws.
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

public class SelectGroupAdminActivity_ViewBinding implements Unbinder {
  private SelectGroupAdminActivity target;

  private View selectAllView;
  private View selectCancleView;
  private View sSearchView;

  public SelectGroupAdminActivity_ViewBinding(SelectGroupAdminActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectGroupAdminActivity_ViewBinding(final SelectGroupAdminActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without any of these ids breaks binding here.
    view = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'selectOnClick'");
    target.selectAll = Utils.castView(view, R.id.selectAll, "field 'selectAll'", TextView.class);
    selectAllView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one it just handled, so
    // a quick double tap is less likely to run selectOnClick twice and open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectCancle, "field 'selectCancle' and method 'selectOnClick'");
    target.selectCancle = Utils.castView(view, R.id.selectCancle, "field 'selectCancle'", TextView.class);
    selectCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectOnClick(clicked);
      }
    });
    target.recyclerAttention = Utils.findRequiredViewAsType(source, R.id.recycler_attention, "field 'recyclerAttention'", RecyclerView.class);
    target.allUserEdit = Utils.findRequiredViewAsType(source, R.id.allUserEdit, "field 'allUserEdit'", EditText.class);
    target.selectGroupAdminRecyclerHead = Utils.findRequiredViewAsType(source, R.id.selectGroupAdminRecyclerHead, "field 'selectGroupAdminRecyclerHead'", RecyclerViewHeader.class);
    target.sDel = Utils.findRequiredViewAsType(source, R.id.sDel, "field 'sDel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sSearch, "field 'sSearch' and method 'selectOnClick'");
    target.sSearch = Utils.castView(view, R.id.sSearch, "field 'sSearch'", TextView.class);
    sSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectOnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectGroupAdminActivity target = this.target;
    // A null target marks an instance that was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.selectCancle = null;
    target.recyclerAttention = null;
    target.allUserEdit = null;
    target.selectGroupAdminRecyclerHead = null;
    target.sDel = null;
    target.sSearch = null;

    // Removing the listeners stops the views from holding this binding and, through it, the
    // activity.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    selectCancleView.setOnClickListener(null);
    selectCancleView = null;
    sSearchView.setOnClickListener(null);
    sSearchView = null;
  }
}
