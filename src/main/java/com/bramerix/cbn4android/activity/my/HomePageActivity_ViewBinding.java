/*
 * Connects HomePageActivity's view fields to views looked up by id under a source view, and routes
 * taps on eight views to the activity's single onClick; unbind undoes both. hpShare, homeBj,
 * homeLt and homeAdd are stored in activity fields as well as wired for clicks. hpMore, hpBack,
 * ll_contact and ll_friend are only wired for clicks. Each clickable view is also kept in a
 * private field of this binder, so unbind can detach its listener after the activity's references
 * are cleared. The constructor must run after the activity's layout is in place, and unbind may be
 * called only once.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.MyScrollView;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  /**
   * These references are held only so that unbind can detach the click listeners. The activity has
   * no fields for hpMore, hpBack, ll_contact or ll_friend.
   */
  private View hpShareView;
  private View homeBjView;
  private View homeLtView;
  private View homeAddView;
  private View hpMoreView;
  private View hpBackView;
  private View llContactView;
  private View llFriendView;

  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if hpShare is absent, and the description string names the field and
    // method in that error. castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.hpShare, "field 'hpShare' and method 'onClick'");
    target.hpShare = Utils.castView(view, R.id.hpShare, "field 'hpShare'", ImageView.class);
    hpShareView = view;
    // The listener filters rapid repeat clicks through DebouncingOnClickListener. It then passes
    // the clicked view to target.onClick, so one method serves all eight views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without listeners are looked up and cast in one call; a missing id or a wrong view
    // type throws.
    target.homePageTop = Utils.findRequiredViewAsType(source, R.id.homePageTop, "field 'homePageTop'", RelativeLayout.class);
    target.homePageBottom = Utils.findRequiredViewAsType(source, R.id.homePageBottom, "field 'homePageBottom'", LinearLayout.class);
    target.hpScrollView = Utils.findRequiredViewAsType(source, R.id.hpScrollView, "field 'hpScrollView'", MyScrollView.class);
    target.hHead = Utils.findRequiredViewAsType(source, R.id.hHead, "field 'hHead'", ImageView.class);
    target.hHeadV = Utils.findRequiredViewAsType(source, R.id.hHeadV, "field 'hHeadV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.homeBj, "field 'homeBj' and method 'onClick'");
    target.homeBj = Utils.castView(view, R.id.homeBj, "field 'homeBj'", LinearLayout.class);
    homeBjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeLt, "field 'homeLt' and method 'onClick'");
    target.homeLt = Utils.castView(view, R.id.homeLt, "field 'homeLt'", LinearLayout.class);
    homeLtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAdd, "field 'homeAdd' and method 'onClick'");
    target.homeAdd = Utils.castView(view, R.id.homeAdd, "field 'homeAdd'", LinearLayout.class);
    homeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeAddText = Utils.findRequiredViewAsType(source, R.id.homeAddText, "field 'homeAddText'", TextView.class);
    target.homeName = Utils.findRequiredViewAsType(source, R.id.homeName, "field 'homeName'", TextView.class);
    target.home_page_alias = Utils.findRequiredViewAsType(source, R.id.home_page_alias, "field 'home_page_alias'", TextView.class);
    target.home_page_gaa = Utils.findRequiredViewAsType(source, R.id.home_page_gaa, "field 'home_page_gaa'", LinearLayout.class);
    target.home_page_gender_img = Utils.findRequiredViewAsType(source, R.id.home_page_gender_img, "field 'home_page_gender_img'", ImageView.class);
    target.home_page_gender = Utils.findRequiredViewAsType(source, R.id.home_page_gender, "field 'home_page_gender'", TextView.class);
    target.home_page_address = Utils.findRequiredViewAsType(source, R.id.home_page_address, "field 'home_page_address'", TextView.class);
    target.home_page_age = Utils.findRequiredViewAsType(source, R.id.home_page_age, "field 'home_page_age'", TextView.class);
    target.ll_bottom_add = Utils.findRequiredViewAsType(source, R.id.ll_bottom_add, "field 'll_bottom_add'", ImageView.class);
    target.ll_bottom_add_text = Utils.findRequiredViewAsType(source, R.id.ll_bottom_add_text, "field 'll_bottom_add_text'", TextView.class);
    target.home_albumn = Utils.findRequiredViewAsType(source, R.id.home_albumn, "field 'home_albumn'", LinearLayout.class);
    target.hpAlbumnNum = Utils.findRequiredViewAsType(source, R.id.hpAlbumnNum, "field 'hpAlbumnNum'", TextView.class);
    target.ablumnRecycler = Utils.findRequiredViewAsType(source, R.id.ablumnRecycler, "field 'ablumnRecycler'", RecyclerView.class);
    target.homeGroup = Utils.findRequiredViewAsType(source, R.id.homeGroup, "field 'homeGroup'", LinearLayout.class);
    target.homeGroupName = Utils.findRequiredViewAsType(source, R.id.homeGroupName, "field 'homeGroupName'", TextView.class);
    target.homeGroupNum = Utils.findRequiredViewAsType(source, R.id.homeGroupNum, "field 'homeGroupNum'", TextView.class);
    target.groupRecycler = Utils.findRequiredViewAsType(source, R.id.groupRecycler, "field 'groupRecycler'", RecyclerView.class);
    // Click-only binding: the view is looked up and wired but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.hpMore, "method 'onClick'");
    hpMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hpBack, "method 'onClick'");
    hpBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact, "method 'onClick'");
    llContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "method 'onClick'");
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.hpShare = null;
    target.homePageTop = null;
    target.homePageBottom = null;
    target.hpScrollView = null;
    target.hHead = null;
    target.hHeadV = null;
    target.homeBj = null;
    target.homeLt = null;
    target.homeAdd = null;
    target.homeAddText = null;
    target.homeName = null;
    target.home_page_alias = null;
    target.home_page_gaa = null;
    target.home_page_gender_img = null;
    target.home_page_gender = null;
    target.home_page_address = null;
    target.home_page_age = null;
    target.ll_bottom_add = null;
    target.ll_bottom_add_text = null;
    target.home_albumn = null;
    target.hpAlbumnNum = null;
    target.ablumnRecycler = null;
    target.homeGroup = null;
    target.homeGroupName = null;
    target.homeGroupNum = null;
    target.groupRecycler = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the unbound activity.
    hpShareView.setOnClickListener(null);
    hpShareView = null;
    homeBjView.setOnClickListener(null);
    homeBjView = null;
    homeLtView.setOnClickListener(null);
    homeLtView = null;
    homeAddView.setOnClickListener(null);
    homeAddView = null;
    hpMoreView.setOnClickListener(null);
    hpMoreView = null;
    hpBackView.setOnClickListener(null);
    hpBackView = null;
    llContactView.setOnClickListener(null);
    llContactView = null;
    llFriendView.setOnClickListener(null);
    llFriendView = null;
  }
}
