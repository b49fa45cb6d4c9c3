/*
 * Binds LiveHspActivity's view fields to their layout views and clears them again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument one
 * looks each id up in the given source view. unbind nulls target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.bramerix.cbn4android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;

public class LiveHspActivity_ViewBinding implements Unbinder {
  private LiveHspActivity target;

  @UiThread
  public LiveHspActivity_ViewBinding(LiveHspActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveHspActivity_ViewBinding(LiveHspActivity target, View source) {
    this.target = target;

    // Each lookup must find the id and match the field's type, or binding stops with an exception
    // that names the field.
    target.lPlayer = Utils.findRequiredViewAsType(source, R.id.lPlayer, "field 'lPlayer'", NiceVideoPlayer.class);
    target.lAll = Utils.findRequiredViewAsType(source, R.id.lAll, "field 'lAll'", TextView.class);
    target.lTitle = Utils.findRequiredViewAsType(source, R.id.lTitle, "field 'lTitle'", TextView.class);
    target.lTablayout = Utils.findRequiredViewAsType(source, R.id.lTablayout, "field 'lTablayout'", TabPageIndicator.class);
    target.lViewPager = Utils.findRequiredViewAsType(source, R.id.lViewPager, "field 'lViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHspActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lPlayer = null;
    target.lAll = null;
    target.lTitle = null;
    target.lTablayout = null;
    target.lViewPager = null;
  }
}
