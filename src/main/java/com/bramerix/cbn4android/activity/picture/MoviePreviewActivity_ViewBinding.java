/*
 * Binds the videoPlayer field of a MoviePreviewActivity to the view with id video_player, and
 * unbind clears it again.
 */
package com.bramerix.cbn4android.activity.picture;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;

public class MoviePreviewActivity_ViewBinding implements Unbinder {
  private MoviePreviewActivity target;

  @UiThread
  public MoviePreviewActivity_ViewBinding(MoviePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviePreviewActivity_ViewBinding(MoviePreviewActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a NiceVideoPlayer.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
  }

  @Override
  public void unbind() {
    MoviePreviewActivity target = this.target;
    // Calling unbind a second time fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
