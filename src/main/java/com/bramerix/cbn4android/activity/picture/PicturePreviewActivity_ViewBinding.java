/*
 * Binds PicturePreviewActivity to its layout in ButterKnife's style: the constructor looks up
 * viewPager, title, download and dlTv, failing if a required view is missing, and routes clicks on
 * download, dlTv and close to the activity's onClick. unbind reverses this exactly once, clearing
 * the activity fields and the listeners.
 */
package com.bramerix.cbn4android.activity.picture;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
  private PicturePreviewActivity target;

  private View downloadView;
  private View dlTvView;
  private View closeView;

  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
    // For an activity the whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PicturePreviewActivity_ViewBinding(final PicturePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onClick'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", ImageView.class);
    downloadView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dlTv, "field 'dlTv' and method 'onClick'");
    target.dlTv = Utils.castView(view, R.id.dlTv, "field 'dlTv'", ImageView.class);
    dlTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // close has no field on the activity; only its view is kept here so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicturePreviewActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.title = null;
    target.download = null;
    target.dlTv = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    dlTvView.setOnClickListener(null);
    dlTvView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
