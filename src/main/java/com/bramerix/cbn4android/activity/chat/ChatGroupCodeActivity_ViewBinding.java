/*
 * Binds the views of a ChatGroupCodeActivity to its fields and sends clicks on the gBack and
 * gShare views to the activity's onClick. The constructor looks up four required views under a
 * source view and assigns them to the activity's fields. It then puts debouncing click listeners
 * on two further views and keeps references to them so unbind can detach them later. unbind may
 * run only once; a second call throws.
 */
package com.bramerix.cbn4android.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class ChatGroupCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private ChatGroupCodeActivity target;

  /**
   * Holds the gBack view so unbind can remove its listener.
   */
  private View view2131296911;

  /**
   * Holds the gShare view so unbind can remove its listener.
   */
  private View view2131296917;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public ChatGroupCodeActivity_ViewBinding(ChatGroupCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatGroupCodeActivity_ViewBinding(final ChatGroupCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent under source or the view has another type,
    // so a layout change that drops or retypes one of these views breaks binding.
    target.code_head = Utils.findRequiredViewAsType(source, R.id.code_head, "field 'code_head'", ImageView.class);
    target.code_name = Utils.findRequiredViewAsType(source, R.id.code_name, "field 'code_name'", TextView.class);
    target.code_er = Utils.findRequiredViewAsType(source, R.id.code_er, "field 'code_er'", ImageView.class);
    target.code_parent = Utils.findRequiredViewAsType(source, R.id.code_parent, "field 'code_parent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gBack, "method 'onClick'");
    view2131296911 = view;
    // The debouncing listener ignores further clicks that arrive before it re-enables itself, so a
    // rapid burst reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gShare, "method 'onClick'");
    view2131296917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatGroupCodeActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind fail here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code_head = null;
    target.code_name = null;
    target.code_er = null;
    target.code_parent = null;

    // Each listener captured the activity, so it is removed before the view reference is dropped.
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296917.setOnClickListener(null);
    view2131296917 = null;
  }
}
