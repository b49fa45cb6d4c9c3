/*
 * Hosts one child fragment in photoFram and picks it from the current platform stored in
 * AppSharePreferences. Check type 6, or type 0 when a friend group exists, gets a ColumnFragment
 * for the platform's column id. Other types, or type 0 with no group but at least one bound user,
 * get a PhotoFragment; every other case gets a PlaceHolderFragment titled "群组". It registers with
 * EventBus in onCreate and unregisters in onDestroy. RefreshTabHead events rebuild the child only
 * while the fragment is visible, and TabRefreshBean events rebuild it always. onHiddenChanged
 * rebuilds only when the platform differs from the snapshot taken by the last initViews.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshTabHead;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.photo.ColumnFragment;
import com.bramerix.cbn4android.fragment.photo.PhotoFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoRootFragment extends UMBaseFragment {

    /**
     * Snapshot of the platform written only by initViews; onHiddenChanged compares the freshly
     * read platform against it to decide whether to rebuild.
     */
    private CurrentPlatformBean mCurrentPlatform;
    /**
     * Mirrors the last onHiddenChanged value. It starts false, so events arriving before any hide
     * or show still rebuild.
     */
    private boolean mHidden = false;

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_photo_root;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMiddleHead(RefreshTabHead refreshTabHead) {
        // Skipped while hidden. When the fragment is shown again, onHiddenChanged rebuilds only if
        // the platform changed against the snapshot, not merely because this event arrived.
        if (!mHidden) {
            initViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMiddleHead(TabRefreshBean tabRefreshBean) {
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        // Example: the snapshot is type 6 with column 3. A current type 6 with column 5 rebuilds,
        // and type 6 with column 3 does not. A current type 0 differs in type, so it rebuilds.
        // Snapshot type 0 and current type 0 never rebuild here, even if groups or bindings
        // changed meanwhile.
        if (!hidden) {
            CurrentPlatformBean currentPlatform = AppSharePreferences.getCurrentPlat();
            if (mCurrentPlatform != null && currentPlatform != null) {
                //栏目之间切换时，栏目不同才重新加载
                if (mCurrentPlatform.getCheckType() == 6 && currentPlatform.getCheckType() == 6) {
                    if (mCurrentPlatform.getColumnId() != currentPlatform.getColumnId()) {
                        initViews();
                    }
                } else if (mCurrentPlatform.getCheckType() != currentPlatform.getCheckType()) {
                    initViews();
                }
            } else {
                // If either platform is null, the comparison cannot be made, so the child is
                // always rebuilt.
                initViews();
            }
        }
    }

    /**
     * Uses replace, not add, so every call swaps the child already in photoFram for a new
     * one.
     */
    private void initViews() {
        // Reads the platform again and stores it as the new snapshot before choosing the child.
        mCurrentPlatform = AppSharePreferences.getCurrentPlat();
        if (mCurrentPlatform != null) {
            //栏目
            if (mCurrentPlatform.getCheckType() == 6) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.photoFram, ColumnFragment.actionStart(mCurrentPlatform.getColumnId()))
                        .commit();
            } else {
                //群组
                if (mCurrentPlatform.getCheckType() == 0) {
                    //判断有群组
                    if (FriendListDBController.getInstance(getContext()).hasFriendGroup()) {
                        // Type 0 with a friend group uses the same ColumnFragment as type 6, keyed
                        // by the platform's column id.
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.photoFram, ColumnFragment.actionStart(mCurrentPlatform.getColumnId()))
                                .commit();
                    } else {
                        //判断没群组，但有绑定三方平台
                        if (AppSharePreferences.getBindUserList().size() > 0) {
                            // No friend group, but at least one bound user in the list, shows the
                            // PhotoFragment instead of the placeholder.
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.photoFram, new PhotoFragment())
                                    .commit();
                        } else {
                            //没有群组也没有绑定三方平台
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.photoFram, PlaceHolderFragment.actionStart("群组"))
                                    .commit();
                        }
                    }
                } else {
                    //三方
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.photoFram, new PhotoFragment())
                            .commit();
                }
            }
        } else {
            //没有当前平台
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.photoFram, PlaceHolderFragment.actionStart("群组"))
                    .commit();
        }
    }
}
