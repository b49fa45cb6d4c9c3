/*
 * Assigns 23 view fields of SelfInfoActivity from its layout and releases them on unbind. No click
 * listeners are attached here, so unbind only nulls those fields and its own target reference.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class SelfInfoActivity_ViewBinding implements Unbinder {
  private SelfInfoActivity target;

  /**
   * Binds against the window's decor view, which must therefore already hold the content layout.
   */
  public SelfInfoActivity_ViewBinding(SelfInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelfInfoActivity_ViewBinding(SelfInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view's type differs. Any
    // layout change must keep all 23 ids with compatible view types.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rlName, "field 'rlName'", RelativeLayout.class);
    target.rlSign = Utils.findRequiredViewAsType(source, R.id.rlSign, "field 'rlSign'", RelativeLayout.class);
    target.rlAdress = Utils.findRequiredViewAsType(source, R.id.rlAdress, "field 'rlAdress'", RelativeLayout.class);
    target.rlGender = Utils.findRequiredViewAsType(source, R.id.rlGender, "field 'rlGender'", RelativeLayout.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rlBirthday, "field 'rlBirthday'", RelativeLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rlHome, "field 'rlHome'", RelativeLayout.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    // btnLogout is only located here; this class sets no listener on it or on any other view.
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", Button.class);
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.rivHead, "field 'rivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvSelfSign = Utils.findRequiredViewAsType(source, R.id.tvSelfSign, "field 'tvSelfSign'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rBind = Utils.findRequiredViewAsType(source, R.id.rBind, "field 'rBind'", RelativeLayout.class);
    target.bPhone = Utils.findRequiredViewAsType(source, R.id.bPhone, "field 'bPhone'", ImageView.class);
    target.bWechat = Utils.findRequiredViewAsType(source, R.id.bWechat, "field 'bWechat'", ImageView.class);
    target.bQq = Utils.findRequiredViewAsType(source, R.id.bQq, "field 'bQq'", ImageView.class);
    target.bSina = Utils.findRequiredViewAsType(source, R.id.bSina, "field 'bSina'", ImageView.class);
    // Ids and field names differ for mBigV (iv_asi_bigv), mMyRight2 (my_right2) and mMyRight
    // (my_right); renaming a field does not change which id is looked up.
    target.mBigV = Utils.findRequiredViewAsType(source, R.id.iv_asi_bigv, "field 'mBigV'", ImageView.class);
    target.mMyRight2 = Utils.findRequiredViewAsType(source, R.id.my_right2, "field 'mMyRight2'", ImageView.class);
    target.mMyRight = Utils.findRequiredViewAsType(source, R.id.my_right, "field 'mMyRight'", ImageView.class);
  }

  /**
   * Throws IllegalStateException on a second call; target is nulled before the fields so that
   * check holds.
   */
  @Override
  public void unbind() {
    SelfInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null so the activity stops holding its views after unbind; later use of
    // these fields would meet null.
    target.rlHead = null;
    target.rlName = null;
    target.rlSign = null;
    target.rlAdress = null;
    target.rlGender = null;
    target.tvGender = null;
    target.rlBirthday = null;
    target.tvBirthday = null;
    target.rlHome = null;
    target.tvHome = null;
    target.btnLogout = null;
    target.rivHead = null;
    target.tvNickName = null;
    target.tvSelfSign = null;
    target.progressBar = null;
    target.rBind = null;
    target.bPhone = null;
    target.bWechat = null;
    target.bQq = null;
    target.bSina = null;
    target.mBigV = null;
    target.mMyRight2 = null;
    target.mMyRight = null;
  }
}
