/*
 * Manages fragments for a ViewPager itself. mItemInfos holds one ItemInfo per position, with the
 * fragment, the data it was made for and its position, or null where no page lives. In an update,
 * instantiateItem and destroyItem queue adds and removes on one shared transaction. After
 * notifyDataSetChanged, getItemPosition records where each page's data went. finishUpdate then
 * rebuilds mItemInfos by those positions and commits the transaction. ViewPager holds the
 * ItemInfo, not the fragment, as each page's key object.
 */
package com.bramerix.cbn4android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager whose pages can be inserted, removed and moved: each page remembers the data
 * it was made for, and after notifyDataSetChanged a page keeps its fragment when its data is
 * still at its place, moves with its data when the data moved, and is dropped when its data is
 * gone.
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Started on first use through transaction() and committed and cleared in finishUpdate.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page that currently has its menu and user-visible hint turned on.
     */
    private Fragment mCurrentPrimaryItem;
    private final List<ItemInfo<T>> mItemInfos = new ArrayList<>();
    /**
     * Set by getItemPosition when a page moved or was dropped, so that syncPositions rebuilds the
     * list.
     */
    private boolean mPositionsChanged;

    public OpenPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * The data the page at this position shows.
     */
    protected abstract T getItemData(int position);

    /**
     * Decides whether an existing page may be kept for the data now at its position.
     */
    protected abstract boolean dataEquals(T oldData, T newData);

    /**
     * Where the data is now, or -1 when it is gone.
     */
    protected abstract int getDataPosition(T data);

    private static class ItemInfo<D> {
        final Fragment fragment;
        final D data;
        /**
         * Not final, because getItemPosition moves it to the data's new index.
         */
        int position;

        ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // hold them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }

    /**
     * Puts each live page at the position found for it after a data change.
     */
    private void syncPositions() {
        // Example: pages A, B and C sit at 0, 1 and 2, and B's data is removed. getItemPosition
        // nulls slot 1 and gives C the position 1. This step then rebuilds the list as [A, C].
        if (!mPositionsChanged) return;
        mPositionsChanged = false;
        List<ItemInfo<T>> live = new ArrayList<>();
        for (ItemInfo<T> info : mItemInfos) {
            if (info != null) {
                live.add(info);
            }
        }
        mItemInfos.clear();
        for (ItemInfo<T> info : live) {
            while (mItemInfos.size() <= info.position) {
                mItemInfos.add(null);
            }
            mItemInfos.set(info.position, info);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Syncing first makes the lookups below use the pages' new positions.
        syncPositions();
        if (position < mItemInfos.size()) {
            ItemInfo<T> info = mItemInfos.get(position);
            if (info != null) {
                // The page is kept when its slot still holds equal data. Otherwise its stale
                // fragment is removed and a new one is built in its place.
                if (dataEquals(info.data, getItemData(position))) {
                    return info;
                }
                transaction().remove(info.fragment);
                mItemInfos.set(position, null);
            }
        }
        Fragment fragment = getItem(position);
        // New pages start hidden; setPrimaryItem shows only the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        while (mItemInfos.size() <= position) {
            mItemInfos.add(null);
        }
        ItemInfo<T> info = new ItemInfo<>(fragment, getItemData(position), position);
        mItemInfos.set(position, info);
        // The add is only queued here and takes effect when finishUpdate commits.
        transaction().add(container.getId(), fragment);
        return info;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        ItemInfo<T> info = (ItemInfo<T>) object;
        // indexOf compares ItemInfo objects by identity, so only this page's slot is cleared, and
        // the fragment removal is queued.
        int index = mItemInfos.indexOf(info);
        if (index >= 0) {
            mItemInfos.set(index, null);
        }
        transaction().remove(info.fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemPosition(Object object) {
        ItemInfo<T> info = (ItemInfo<T>) object;
        // A page no longer in the list was already dropped.
        int oldPosition = mItemInfos.indexOf(info);
        if (oldPosition < 0) {
            return POSITION_NONE;
        }
        // The bounds check matters because the data may have shrunk below the old position.
        if (oldPosition < getCount() && dataEquals(info.data, getItemData(oldPosition))) {
            return POSITION_UNCHANGED;
        }
        int newPosition = getDataPosition(info.data);
        mPositionsChanged = true;
        if (newPosition < 0) {
            mItemInfos.set(oldPosition, null);
            return POSITION_NONE;
        }
        // The returned number tells ViewPager the page's new index.
        info.position = newPosition;
        return newPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The page that becomes current gets its menu and user-visible hint turned on, and the one
        // before loses them.
        Fragment fragment = object == null ? null : ((ItemInfo<T>) object).fragment;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        syncPositions();
        if (mCurTransaction != null) {
            // Committing now runs the queued adds and removes at once, even after the state has
            // been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view when that view is its fragment's root view.
        return ((ItemInfo<T>) object).fragment.getView() == view;
    }
}
