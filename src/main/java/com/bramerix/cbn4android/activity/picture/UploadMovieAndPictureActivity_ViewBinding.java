/*
 * Connects an UploadMovieAndPictureActivity to its layout. The constructor looks up views under a
 * source view and stores them in the activity's fields. It also sends clicks on three of those
 * views to the activity's one onViewClicked handler. unbind undoes this by clearing the fields and
 * the listeners, and it may run only once per instance.
 */
package com.bramerix.cbn4android.activity.picture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class UploadMovieAndPictureActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; once it is null, the bindings count as cleared.
   */
  private UploadMovieAndPictureActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the next two fields serve
   * the same purpose.
   */
  private View view2131624181;

  private View view2131624222;

  private View view2131624056;

  public UploadMovieAndPictureActivity_ViewBinding(UploadMovieAndPictureActivity target) {
    // With no source given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UploadMovieAndPictureActivity_ViewBinding(final UploadMovieAndPictureActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.uploadEdit = Utils.findRequiredViewAsType(source, R.id.upload_edit, "field 'uploadEdit'", EditText.class);
    target.movieImage = Utils.findRequiredViewAsType(source, R.id.movie_image, "field 'movieImage'", ImageView.class);
    target.playTime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'playTime'", TextView.class);
    // movie_parent is both stored as a field and given a listener, so it is looked up untyped
    // first and cast afterwards; the description string names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.movie_parent, "field 'movieParent' and method 'onViewClicked'");
    target.movieParent = Utils.castView(view, R.id.movie_parent, "field 'movieParent'", RelativeLayout.class);
    view2131624181 = view;
    // DebouncingOnClickListener drops a click that follows another too closely and forwards the
    // rest to onViewClicked. That handler must tell the three views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.push, "field 'push' and method 'onViewClicked'");
    target.push = Utils.castView(view, R.id.push, "field 'push'", TextView.class);
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cancel gets a click listener but has no field in the activity.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131624056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadMovieAndPictureActivity target = this.target;
    // A second unbind call stops here instead of reaching the already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.uploadEdit = null;
    target.movieImage = null;
    target.playTime = null;
    target.movieParent = null;
    target.push = null;

    view2131624181.setOnClickListener(null);
    view2131624181 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624056.setOnClickListener(null);
    view2131624056 = null;
  }
}
