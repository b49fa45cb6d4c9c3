/*
 * Opens the promoted activities list as a logged-in user. One campaign title is awaited as the
 * sign that the list has loaded. The test then taps the control of the row of another campaign. It
 * checks the started intent: ColumnLiveActivity, column 11, and an activity bean whose column item
 * is 111.
 */
package com.bramerix.cbn4android.activity.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {
    /**
     * Shared by the class, started before and stopped after its test.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The promoted activities list shows the running campaigns; a campaign tied to a live item opens that live column. */
    @Test
    public void promotedActivityOpensItsLiveColumn() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000051");
        // Starts the list screen by an explicit intent instead of navigating to it.
        main.startActivity(new Intent(main, ActivityListActivity.class));
        Activity list = AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(list.getWindow().getDecorView(), "竞猜比分赢球衣") != null, 5000));
        View row = AppRun.shown(list.getWindow().getDecorView(), "财经知识红包雨");
        assertNotNull(row);
        // Climbs from the title's view to the direct child of the RecyclerView, the whole row, so
        // that acRe below is searched within that row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.acRe).performClick();

        // A one-slot array lets the lambda keep the intent it took, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // Each poll removes the next started intent, so intents without a component are passed
        // over and polling goes on.
        assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, 5000));
        assertEquals(ColumnLiveActivity.class.getName(), next[0].getComponent().getClassName());
        // The default 0 makes a missing extra fail the check instead of throwing.
        assertEquals(11, next[0].getIntExtra("columnId", 0));
        assertEquals(111, ((ColumnActivityBean) next[0].getSerializableExtra("activityBean")).getColumnItemId());
    }
}
