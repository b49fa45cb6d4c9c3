/*
 * Binds PrivateSettingActivity's views: four status TextViews go into its fields, and eight
 * clickable views all forward their clicks to the activity's single onClick, which switches on the
 * view id. Each click goes through DebouncingOnClickListener, which filters out rapid repeat
 * clicks. The one-argument constructor looks views up under the window's decor view, so the
 * content layout must already be set when it runs. unbind clears the fields and detaches every
 * listener, and it may be called only once.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class PrivateSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private PrivateSettingActivity target;

  /**
   * Each of these fields keeps one clickable view so that unbind can detach its listener later.
   */
  private View view2131297849;

  private View view2131297847;

  private View view2131297848;

  private View view2131297850;

  private View view2131298248;

  private View view2131298246;

  private View view2131298247;

  private View view2131298249;

  public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target) {
    // Uses the decor view as the search root, so it finds any view placed by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PrivateSettingActivity_ViewBinding(final PrivateSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mStatusGPS = Utils.findRequiredViewAsType(source, R.id.tv_aps_status_gps, "field 'mStatusGPS'", TextView.class);
    target.mStatusCamera = Utils.findRequiredViewAsType(source, R.id.tv_aps_status_camera, "field 'mStatusCamera'", TextView.class);
    target.mStatusGallery = Utils.findRequiredViewAsType(source, R.id.tv_aps_status_gallery, "field 'mStatusGallery'", TextView.class);
    target.mStatusMic = Utils.findRequiredViewAsType(source, R.id.tv_aps_status_mic, "field 'mStatusMic'", TextView.class);
    // The local view is reused as a temporary for each of the eight lookups before it is stored in
    // its own field.
    view = Utils.findRequiredView(source, R.id.rl_aps_gps, "method 'onClick'");
    view2131297849 = view;
    // Every listener calls the same target.onClick with the clicked view, leaving the activity to
    // tell the rows and links apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aps_camera, "method 'onClick'");
    view2131297847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aps_gallery, "method 'onClick'");
    view2131297848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aps_mic, "method 'onClick'");
    view2131297850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aps_to_gps_doc, "method 'onClick'");
    view2131298248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aps_to_camera_doc, "method 'onClick'");
    view2131298246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aps_to_gallery_doc, "method 'onClick'");
    view2131298247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aps_to_mic_doc, "method 'onClick'");
    view2131298249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivateSettingActivity target = this.target;
    // Guards against a double unbind by throwing once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after unbinding.
    target.mStatusGPS = null;
    target.mStatusCamera = null;
    target.mStatusGallery = null;
    target.mStatusMic = null;

    // Detaching each listener stops the views from calling back into the activity after unbind.
    view2131297849.setOnClickListener(null);
    view2131297849 = null;
    view2131297847.setOnClickListener(null);
    view2131297847 = null;
    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131297850.setOnClickListener(null);
    view2131297850 = null;
    view2131298248.setOnClickListener(null);
    view2131298248 = null;
    view2131298246.setOnClickListener(null);
    view2131298246 = null;
    view2131298247.setOnClickListener(null);
    view2131298247 = null;
    view2131298249.setOnClickListener(null);
    view2131298249 = null;
  }
}
