/*
 * Checks on a bare FragmentActivity that ColumnLiveAdapter, built over a list the test keeps,
 * drops a removed page's fragment and shifts the pages after it once notifyDataSetChanged is
 * called. The pager's offscreen limit keeps every page added, so each change can be seen through
 * isAdded and through which view sits in place.
 */
package com.bramerix.cbn4android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenPagerAdapterTest {

    /**
     * The live room's pages (ColumnLiveAdapter): when a group page is taken out, its fragment
     * goes and the pages after it keep their fragments at their new places.
     */
    @Test
    public void removedPageGoesAndTheOthersMove() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The adapter attaches its fragments to the pager by id, so the pager needs one;
        // generateViewId gives an id unused elsewhere.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment hall = new Fragment();
        Fragment group = new Fragment();
        Fragment shop = new Fragment();
        List<Fragment> pages = new ArrayList<>(Arrays.asList(hall, group, shop));
        ColumnLiveAdapter adapter = new ColumnLiveAdapter(activity.getSupportFragmentManager(), pages);
        // With a limit of 2 from page 0, pages 1 and 2 are both created, so all three fragments
        // start added.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        // The adapter's fragment transactions run on the main looper; idling it runs them before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(group.isAdded());
        assertTrue(shop.isAdded());

        // The test expects the adapter to see this removal: after the notice its count is 2 and
        // the group fragment is gone.
        pages.remove(group);
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertFalse(group.isAdded());
        assertTrue(hall.isAdded());
        assertTrue(shop.isAdded());
        // Index 1 now belongs to shop, so moving there should bring shop's view into place.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shop.getView(), pagerChildShowing(pager));
    }

    /**
     * Returns the child whose left edge lines up with the pager's scroll offset, the page in view,
     * or null when none does; for example a child at left 900 with scrollX 900 gives 0 and is
     * returned.
     */
    private static View pagerChildShowing(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) return child;
        }
        return null;
    }
}
