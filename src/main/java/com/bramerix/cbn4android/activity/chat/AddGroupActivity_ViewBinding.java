/*
 * Binds the views of the AddGroupActivity layout to the activity's fields and sends clicks on two
 * of them to its onClick method. The constructor looks up each view by resource id and checks it
 * against the field's type. It also keeps the two clickable views so that unbind can detach their
 * listeners. unbind clears the activity's fields and those listeners, and it may run only once per
 * binding.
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
import com.bramerix.cbn4android.view.LetterView;

public class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  private View view2131297356;

  private View view2131297353;

  public AddGroupActivity_ViewBinding(AddGroupActivity target) {
    // Looks up views under the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupActivity_ViewBinding(final AddGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that quotes this description when the id is absent from
    // source, so a layout without llBtu fails here instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.llBtu, "field 'llBtu' and method 'onClick'");
    target.llBtu = Utils.castView(view, R.id.llBtu, "field 'llBtu'", TextView.class);
    // Kept only so that unbind can remove this click listener later.
    view2131297356 = view;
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
    target.llContactHead = Utils.findRequiredViewAsType(source, R.id.llContactHead, "field 'llContactHead'", HeadSearchView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.llRecycler, "field 'llRecycler'", RecyclerView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", RecyclerViewHeader.class);
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.llFriend, "field 'llFriend'", TextView.class);
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.llIndex, "field 'llIndex'", LetterView.class);
  }

  @Override
  public void unbind() {
    AddGroupActivity target = this.target;
    // A second unbind call stops here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBtu = null;
    target.llBack = null;
    target.llContactHead = null;
    target.llRecycler = null;
    target.llHead = null;
    target.llFriend = null;
    target.llIndex = null;

    view2131297356.setOnClickListener(null);
    view2131297356 = null;
    view2131297353.setOnClickListener(null);
    view2131297353 = null;
  }
}
