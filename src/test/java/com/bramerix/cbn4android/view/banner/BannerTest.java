/*
 * Starts a Banner of three image paths with a recording ImageLoader and click listener, then
 * checks its looping pager. The loader is called for five pages, with a copy of the last image
 * before the first and a copy of the first after the last, and the pager opens on page 1. Autoplay
 * runs by advancing the main looper's clock, and the wrap back from the trailing copy is triggered
 * by calling onPageScrollStateChanged with the idle state.
 */
package com.bramerix.cbn4android.view.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bramerix.cbn4android.view.banner.listener.OnBannerListener;
import com.bramerix.cbn4android.view.banner.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Three images turn every three seconds and after the last comes the first again; a click
     * reports the image's own index, also on the copies at either end.
     */
    @Test
    public void turnsInALoopAndReportsImageIndexes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        activity.setContentView(banner);
        final List<String> loaded = new ArrayList<>();
        final List<Integer> clicked = new ArrayList<>();
        banner.setImages(Arrays.asList("a", "b", "c"))
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        loaded.add((String) path);
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(View view, int position) {
                        clicked.add(position);
                    }
                })
                .start();
        ViewPager pager = (ViewPager) banner.getChildAt(0);

        // Pages 0 to 4 hold c, a, b, c, a: page i for 1 <= i <= 3 shows image i - 1, and pages 0
        // and 4 are the copies.
        assertEquals(Arrays.asList("c", "a", "b", "c", "a"), loaded);
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        // Pages 0 (the copy of the last image) to 2 are laid out side by side.
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        // A ViewPager's child order need not match page order, so pages are sorted by left edge;
        // around page 1 the pager keeps only it and its two neighbours, three views.
        pages.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        assertEquals(3, pages.size());
        for (View page : pages) {
            page.performClick();
        }
        // Clicks on pages 0, 1, 2 report 2, 0, 1, so the leading copy reports the last image's
        // index.
        assertEquals(Arrays.asList(2, 0, 1), clicked);

        // Ten seconds at one turn per three seconds is three turns from page 1, ending on page 4,
        // the copy of the first image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, pager.getCurrentItem());
        // When scrolling settles on the trailing copy, the banner jumps to page 1, the real first
        // image, so the loop goes on.
        banner.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(1, pager.getCurrentItem());

        banner.stopAutoPlay();
        // After stopAutoPlay, nine seconds, enough for three turns, must leave the page unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, pager.getCurrentItem());
    }
}
