/*
 * Shows images in a ViewPager whose page list, built by start, wraps the real images when there
 * are two or more. Page 0 holds a copy of the last image and page count + 1 holds a copy of the
 * first. mTask moves mCurrentItem forward every DELAY_TIME milliseconds and reposts itself while
 * mAutoPlaying is set. When scrolling stops on a copy page, onPageScrollStateChanged jumps to the
 * real page without animation. toRealPosition maps pages to image indexes for the dots, title and
 * click callback. The setters only store values, so images and loader must be set before start.
 */
package com.bramerix.cbn4android.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.view.banner.listener.OnBannerListener;
import com.bramerix.cbn4android.view.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: the images, loaded by the ImageLoader, turn every few seconds and loop from the
 * last back to the first (one copy of the last image stands before the first and one of the first
 * after the last). Dots show the current image; with the title style its title shows too. A
 * touch holds the turning until it ends.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Dots and the current image's title.
     */
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    /**
     * Milliseconds between automatic turns.
     */
    private static final int DELAY_TIME = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final TextView mTitle;
    /**
     * The bottom bar holding the title and dots; its translucent background is the strip that
     * hideShadow clears.
     */
    private final LinearLayout mBottom;
    private final List<Object> mImageUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<View> mImageViews = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle;
    private int mCount;
    /**
     * The pager page on show, counting the copy pages, so it runs from 0 to mCount + 1 when there
     * are two or more images.
     */
    private int mCurrentItem;
    private boolean mAutoPlaying;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mAutoPlaying) {
                // Moves to the next page with wraparound; for example, with 3 images, page 3 gives
                // 3 % 4 + 1 = 4 (the copy of the first image), and page 4 gives 4 % 4 + 1 = 1.
                mCurrentItem = mCurrentItem % (mCount + 1) + 1;
                mViewPager.setCurrentItem(mCurrentItem);
                // Reposts only while the check above holds, so stopAutoPlay or a single image ends
                // the chain.
                postDelayed(mTask, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = mBottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(10), dp(6), dp(10), dp(6));
        bottom.setBackgroundColor(0x44000000);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine();
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setVisibility(GONE);
        bottom.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.addOnPageChangeListener(this);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        mImageUrls.addAll(imageUrls);
        // mCount is taken from the list size, and start uses it to size the page list.
        mCount = imageUrls.size();
        return this;
    }

    public List<Object> getImages() {
        return mImageUrls;
    }

    /**
     * Takes the dark strip off the bottom bar, leaving the indicator over the image itself.
     */
    public void hideShadow() {
        mBottom.setBackgroundColor(Color.TRANSPARENT);
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Builds the pages from the images given and starts turning them.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        mImageViews.clear();
        mIndicator.removeAllViews();
        // Adds two pages for the end copies when looping; for example, 3 images give 5 pages
        // showing images 2, 0, 1, 2, 0.
        int pages = mCount > 1 ? mCount + 2 : mCount;
        for (int i = 0; i < pages; i++) {
            final int real = toRealPosition(i);
            Object url = mImageUrls.get(real);
            // The loader both creates and fills each page view, so each copy page gets a view of
            // its own.
            View view = mImageLoader.createImageView(getContext(), url);
            mImageLoader.displayImage(getContext(), url, view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A click reports the real image index, so a copy page reports the image
                        // it copies.
                        mListener.OnBannerClick(v, real);
                    }
                }
            });
            mImageViews.add(view);
        }
        // No dots are added for zero or one image.
        for (int i = 0; i < mCount && mCount > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            mIndicator.addView(dot, params);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        // Starts on page 1, the first real image, when the ends are padded with copies.
        mCurrentItem = mCount > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentItem, false);
        showCurrent(toRealPosition(mCurrentItem));
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Clears any pending post first, so repeated calls never run two chains at once.
        removeCallbacks(mTask);
        mAutoPlaying = true;
        postDelayed(mTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mAutoPlaying = false;
        removeCallbacks(mTask);
    }

    /**
     * The image behind a page: page 0 is the last image, page count + 1 the first.
     */
    private int toRealPosition(int page) {
        if (mCount <= 1) return 0;
        // For page 0, Java gives (-1) % mCount = -1, which is corrected to mCount - 1; for
        // example, with 3 images page 0 maps to 2.
        int real = (page - 1) % mCount;
        return real < 0 ? real + mCount : real;
    }

    private void showCurrent(int real) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot gets a new oval drawable: white for the current image and translucent white
            // for the others.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(circle);
        }
        // The title shows only in the title style and only when a title exists at that index, so a
        // list with fewer titles than images leaves the title hidden for the later images.
        boolean showTitle = mBannerStyle == CIRCLE_INDICATOR_TITLE && real < mTitles.size();
        mTitle.setVisibility(showTitle ? VISIBLE : GONE);
        if (showTitle) {
            mTitle.setText(mTitles.get(real));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees touches before the children do, so drags on the pager pause the
        // turning; down pauses it, and up or cancel restarts it with a full delay.
        if (mCount > 1) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        // The event still passes on to the pager.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also tracks manual swipes, so the next automatic turn continues from the page on show.
        mCurrentItem = position;
        showCurrent(toRealPosition(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump waits until the pager is idle, so the animated move onto a copy finishes first;
        // for example, with 3 images page 4 jumps to 1 and page 0 jumps to 3.
        if (mCount > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            // On a copy at either end, jump to the image it copies without animation.
            if (mCurrentItem == 0) {
                mCurrentItem = mCount;
                mViewPager.setCurrentItem(mCurrentItem, false);
            } else if (mCurrentItem == mCount + 1) {
                mCurrentItem = 1;
                mViewPager.setCurrentItem(mCurrentItem, false);
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts the copy pages too, so the pager sees mCount + 2 pages when looping.
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The views are built ahead of time in start and reused; the pager only attaches and
            // detaches them.
            View view = mImageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
