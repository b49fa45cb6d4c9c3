/*
 * Connects ScreenshotActivity's view fields to the layout and routes clicks on the save, share and
 * start views to onViewClicked. The constructor looks up each view by id, failing with an
 * exception if one is missing or has the wrong type. It keeps the three clickable views so unbind
 * can detach their listeners. unbind clears every field and works only once.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class ScreenshotActivity_ViewBinding implements Unbinder {
  private ScreenshotActivity target;

  /**
   * These three are kept only so unbind can remove their listeners.
   */
  private View saveLinearClickView;

  private View shareLinearClickView;

  private View startScreenshotClickView;

  /**
   * Uses the window's decor view, so the activity's content view must be set before this runs.
   */
  public ScreenshotActivity_ViewBinding(ScreenshotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScreenshotActivity_ViewBinding(final ScreenshotActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent from the layout or the
    // view has another type.
    target.shotTop = Utils.findRequiredViewAsType(source, R.id.shotTop, "field 'shotTop'", TitleView.class);
    // Field names need not match ids: share_img feeds shareImg, and alt_lly_scrent_shot feeds
    // screenshotLayout further down.
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    target.shareAndSave = Utils.findRequiredViewAsType(source, R.id.shareAndSave, "field 'shareAndSave'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.saveLinear, "field 'saveLinear' and method 'onViewClicked'");
    target.saveLinear = Utils.castView(view, R.id.saveLinear, "field 'saveLinear'", LinearLayout.class);
    saveLinearClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareLinear, "field 'shareLinear' and method 'onViewClicked'");
    target.shareLinear = Utils.castView(view, R.id.shareLinear, "field 'shareLinear'", LinearLayout.class);
    shareLinearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shImg = Utils.findRequiredViewAsType(source, R.id.shImg, "field 'shImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.startScreenshot, "field 'startScreenshot' and method 'onViewClicked'");
    target.startScreenshot = Utils.castView(view, R.id.startScreenshot, "field 'startScreenshot'", TextView.class);
    startScreenshotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.screenshotLayout = Utils.findRequiredViewAsType(source, R.id.alt_lly_scrent_shot, "field 'screenshotLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScreenshotActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shotTop = null;
    target.shareImg = null;
    target.shareAndSave = null;
    target.saveLinear = null;
    target.shareLinear = null;
    target.shImg = null;
    target.startScreenshot = null;
    target.screenshotLayout = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listener classes.
    saveLinearClickView.setOnClickListener(null);
    saveLinearClickView = null;
    shareLinearClickView.setOnClickListener(null);
    shareLinearClickView = null;
    startScreenshotClickView.setOnClickListener(null);
    startScreenshotClickView = null;
  }
}
