package com.bramerix.cbn4android.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment pager whose pages follow their data: after notifyDataSetChanged a page keeps its
 * fragment when its data is still there (at its new place, getDataPosition) and is removed when it
 * is gone, so pages can be added and taken out while the pager shows them.
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    private final List<ItemInfo<T>> mItemInfos = new ArrayList<>();
    private boolean mNeedProcessCache = false;

    public OpenPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldData, T newData);

    protected abstract int getDataPosition(T data);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mItemInfos.size() > position) {
            ItemInfo<T> itemInfo = mItemInfos.get(position);
            if (itemInfo != null) {
                // Same data at this place: the fragment already shown stays.
                if (itemInfo.position == position) {
                    return itemInfo;
                } else {
                    checkProcessCacheChanged();
                }
            }
        }
        Fragment fragment = getItem(position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mItemInfos.size() <= position) {
            mItemInfos.add(null);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        ItemInfo<T> newItemInfo = new ItemInfo<>(fragment, getItemData(position), position);
        mItemInfos.set(position, newItemInfo);
        if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment);
        } else if (fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        }
        return newItemInfo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        ItemInfo<T> itemInfo = (ItemInfo<T>) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        int index = mItemInfos.indexOf(itemInfo);
        if (index != -1) {
            mItemInfos.set(index, null);
        }
        // A page whose data is still in the list is only detached, so it comes back as it was.
        if (getDataPosition(itemInfo.data) >= 0) {
            mCurTransaction.detach(itemInfo.fragment);
        } else {
            mCurTransaction.remove(itemInfo.fragment);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((ItemInfo<T>) object).fragment;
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
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = ((ItemInfo<T>) object).fragment;
        return fragment.getView() == view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemPosition(Object object) {
        mNeedProcessCache = true;
        ItemInfo<T> itemInfo = (ItemInfo<T>) object;
        int oldPosition = mItemInfos.indexOf(itemInfo);
        if (oldPosition >= 0) {
            T oldData = itemInfo.data;
            T newData = getItemData(oldPosition);
            if (dataEquals(oldData, newData)) {
                return POSITION_UNCHANGED;
            } else {
                ItemInfo<T> oldItemInfo = mItemInfos.get(oldPosition);
                int oldDataNewPosition = getDataPosition(oldData);
                if (oldDataNewPosition < 0) {
                    oldDataNewPosition = POSITION_NONE;
                }
                if (oldItemInfo != null) {
                    oldItemInfo.position = oldDataNewPosition;
                }
                return oldDataNewPosition;
            }
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        checkProcessCacheChanged();
    }

    /**
     * Moves each kept page to the place its data has now.
     */
    private void checkProcessCacheChanged() {
        if (!mNeedProcessCache) return;
        mNeedProcessCache = false;
        List<ItemInfo<T>> pendingItemInfos = new ArrayList<>(mItemInfos.size());
        for (int i = 0; i < mItemInfos.size(); i++) {
            pendingItemInfos.add(null);
        }
        for (ItemInfo<T> itemInfo : mItemInfos) {
            if (itemInfo != null && itemInfo.position >= 0) {
                while (pendingItemInfos.size() <= itemInfo.position) {
                    pendingItemInfos.add(null);
                }
                pendingItemInfos.set(itemInfo.position, itemInfo);
            }
        }
        mItemInfos.clear();
        mItemInfos.addAll(pendingItemInfos);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    static class ItemInfo<D> {
        Fragment fragment;
        D data;
        int position;

        ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }
}
