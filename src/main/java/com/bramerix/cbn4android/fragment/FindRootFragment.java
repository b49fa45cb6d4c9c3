/*
 * Fills the discovery container with an ad and activity page when a current platform is saved, or
 * with a placeholder titled "发现" when none is. The saved platform is copied into mCurrentPlatform
 * on each load. When the fragment is shown again, it reloads only if the platform has changed. A
 * RefreshTabHead event also reloads it, but only while it is not hidden.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshTabHead;
import com.bramerix.cbn4android.fragment.h5.AdAndActivityFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */

public class FindRootFragment extends UMBaseFragment {


    /**
     * Snapshot of the saved platform taken at the last load; compared in onHiddenChanged.
     */
    private CurrentPlatformBean mCurrentPlatform;
    /**
     * Tracks onHiddenChanged so header refresh events are ignored while another root fragment is
     * shown.
     */
    private boolean mHidden = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_photo_root;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        initViews();
    }

    /**
     * 中部点击刷新头部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMiddleHead(RefreshTabHead even) {
        if (!mHidden) {
            initViews();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (!hidden) {
            // 当前平台变化时重新加载
            CurrentPlatformBean tempCurrentPlatform = AppSharePreferences.getCurrentPlat();
            // Reloads if either value is missing, if both are check type 6 with different column
            // ids, or if the check types differ. For example, types 6 and 6 with columns 3 and 5
            // trigger a reload.
            if (mCurrentPlatform == null || tempCurrentPlatform == null) {
                initViews();
            } else if (mCurrentPlatform.getCheckType() == 6 && tempCurrentPlatform.getCheckType() == 6) {//切换专属加载
                if (mCurrentPlatform.getColumnId() != tempCurrentPlatform.getColumnId())
                    initViews();
            } else if (mCurrentPlatform.getCheckType() != tempCurrentPlatform.getCheckType()) {
                initViews();
            }

        }
    }

    private void initViews() {
        mCurrentPlatform = AppSharePreferences.getCurrentPlat();
        // Any saved platform, including the exclusive one with check type 0, selects the ad page.
        if (mCurrentPlatform != null) {//专属广告
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.photoFram, new AdAndActivityFragment()).commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.photoFram, PlaceHolderFragment.actionStart("发现")).commit();
        }
    }


    @Override
    protected String getPageName() {
        // No page name is reported for this screen.
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
