/*
 * Connects a ChatGroupSettingActivity to its layout. Fourteen activity fields are filled from
 * required views under a source view. Thirteen views get debouncing click listeners that all
 * forward to the activity's single onClick, which therefore has to tell them apart by view id.
 * Three views, iv_set_head, iv_switch_btu and iv_exit, are both a field and a click target. Each
 * clicked view is kept in its own field here so unbind can detach its listener. unbind nulls the
 * activity fields, then the listeners, and may run only once.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class ChatGroupSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared and
   * makes a second unbind throw.
   */
  private ChatGroupSettingActivity target;

  /**
   * This field and the twelve below each keep one clicked view, starting with iv_set_head, so
   * unbind can clear its listener; all thirteen are assigned in the constructor.
   */
  private View view2131297265;

  private View view2131297269;

  private View view2131297196;

  /**
   * Holds gBack, the first of the clicked views that has no matching field in the activity.
   */
  private View view2131296911;

  private View view2131297264;

  private View view2131297252;

  private View view2131297154;

  private View view2131297250;

  private View view2131297153;

  private View view2131297247;

  private View view2131297255;

  private View view2131297181;

  private View view2131297183;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this constructor runs.
   */
  public ChatGroupSettingActivity_ViewBinding(ChatGroupSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source in a fixed order and fails as soon as a required id is absent
   * or has the wrong type. A layout change that drops or retypes any of these views therefore
   * breaks binding at startup.
   */
  public ChatGroupSettingActivity_ViewBinding(final ChatGroupSettingActivity target, View source) {
    this.target = target;

    // Reused for each clicked view; its reference is copied into that view's own field before the
    // next lookup overwrites it.
    View view;
    target.iv_cion_next = Utils.findRequiredViewAsType(source, R.id.iv_cion_next, "field 'iv_cion_next'", ImageView.class);
    // Looked up once as a plain View, so the same instance fills iv_set_head after a checked cast
    // and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_set_head, "field 'iv_set_head' and method 'onClick'");
    target.iv_set_head = Utils.castView(view, R.id.iv_set_head, "field 'iv_set_head'", ImageView.class);
    view2131297265 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after
    // handling one, so onClick sees a rapid burst only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field-only lookups like this one get no listener; clicks on iv_num do not reach onClick
    // through this class.
    target.iv_num = Utils.findRequiredViewAsType(source, R.id.iv_num, "field 'iv_num'", TextView.class);
    target.iv_name_next = Utils.findRequiredViewAsType(source, R.id.iv_name_next, "field 'iv_name_next'", ImageView.class);
    target.iv_name = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'iv_name'", TextView.class);
    target.iv_nature_icon = Utils.findRequiredViewAsType(source, R.id.iv_nature_icon, "field 'iv_nature_icon'", ImageView.class);
    target.iv_nature = Utils.findRequiredViewAsType(source, R.id.iv_nature, "field 'iv_nature'", TextView.class);
    target.iv_nick = Utils.findRequiredViewAsType(source, R.id.iv_nick, "field 'iv_nick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_btu, "field 'iv_switch_btu' and method 'onClick'");
    // As a Switch, iv_switch_btu toggles before its click listener runs, so onClick sees the new
    // checked state.
    target.iv_switch_btu = Utils.castView(view, R.id.iv_switch_btu, "field 'iv_switch_btu'", Switch.class);
    view2131297269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_notice_next = Utils.findRequiredViewAsType(source, R.id.iv_notice_next, "field 'iv_notice_next'", ImageView.class);
    target.iv_notice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'iv_notice'", TextView.class);
    // iv_exit is cast to TextView, so the layout must declare it as a TextView or a subclass of
    // it.
    view = Utils.findRequiredView(source, R.id.iv_exit, "field 'iv_exit' and method 'onClick'");
    target.iv_exit = Utils.castView(view, R.id.iv_exit, "field 'iv_exit'", TextView.class);
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // progressBar and iv_member are field-only; any adapter or visibility setup for them happens
    // in the activity.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.iv_member = Utils.findRequiredViewAsType(source, R.id.iv_member, "field 'iv_member'", RecyclerView.class);
    // From here on, the ten clicked views are not stored in activity fields; only this binding
    // holds references to them, for unbind.
    view = Utils.findRequiredView(source, R.id.gBack, "method 'onClick'");
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'onClick'");
    view2131297264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nick_re, "method 'onClick'");
    view2131297252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all_next, "method 'onClick'");
    view2131297154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nature_re, "method 'onClick'");
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all_line, "method 'onClick'");
    view2131297153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_name_re, "method 'onClick'");
    view2131297247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice_re, "method 'onClick'");
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
    view2131297181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_code is the last view bound, so a failure on an earlier id stops the constructor before
    // this listener is set.
    view = Utils.findRequiredView(source, R.id.iv_code, "method 'onClick'");
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatGroupSettingActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's fields are null, so the activity must not use these views once
    // unbind has run.
    target.iv_cion_next = null;
    target.iv_set_head = null;
    target.iv_num = null;
    target.iv_name_next = null;
    target.iv_name = null;
    target.iv_nature_icon = null;
    target.iv_nature = null;
    target.iv_nick = null;
    target.iv_switch_btu = null;
    target.iv_notice_next = null;
    target.iv_notice = null;
    target.iv_exit = null;
    target.progressBar = null;
    target.iv_member = null;

    // Every listener captured the activity, so each is removed before the view reference is
    // dropped; otherwise the views would keep the activity reachable.
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131297264.setOnClickListener(null);
    view2131297264 = null;
    view2131297252.setOnClickListener(null);
    view2131297252 = null;
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131297153.setOnClickListener(null);
    view2131297153 = null;
    view2131297247.setOnClickListener(null);
    view2131297247 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297181.setOnClickListener(null);
    view2131297181 = null;
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
  }
}
