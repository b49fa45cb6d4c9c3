/*
 * Saves a platform before registering on the EventBus, so only the second save's refresh is
 * counted. The subscriber reads the stored column id when the event arrives, so getting 47 shows
 * the new platform is stored before the refresh is posted.
 */
package com.bramerix.cbn4android.utils;

import static org.junit.Assert.assertEquals;

import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSharePreferencesTest {
    /**
     * Column ids read in each refresh, in order.
     */
    private final List<Integer> columnIds = new ArrayList<>();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPush(PushReshBean bean) {
        // Read at delivery time rather than taken from the event.
        columnIds.add(AppSharePreferences.getCurrentColumnId());
    }

    /** A subscriber to the refresh that saving a platform posts reads the new platform's column id. */
    @Test
    public void savingAPlatformRefreshesWithItsColumnId() {
        // Saved before registration, so its refresh is not recorded.
        AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(2, "", "第一财经", 31));
        EventBus.getDefault().register(this);
        AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(2, "", "财经早知道", 47));
        assertEquals(47, columnIds.get(0).intValue());
    }
}
