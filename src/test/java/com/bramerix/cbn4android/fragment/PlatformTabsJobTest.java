package com.bramerix.cbn4android.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.LabelRefreshBean;
import com.bramerix.cbn4android.fragment.column.ColumnOperationFragment;
import com.bramerix.cbn4android.fragment.zhuanshu.RecommendVPLFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each linked column or TV adds its platform's tab to the home: a column's opens on its organisation's page
 * (IndexRecommendProgramFragment, ColumnOperationFragment), whose search finds the column's videos, a TV's holds the
 * categories of its platform's videos (IndexRecommendFragment, RecommendVPLFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTabsJobTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void aLinkedColumnGetsItsTabOpenOnItsOrganisationsPage() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000107");
        View home = main.getWindow().getDecorView();
        link(main, "8811");
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "财经早知道") != null, 10000));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "第一财经") != null, 10000));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "栏目内容") != null, 10000));
        // A search from the column's page finds the column's videos.
        organisationPage(((FragmentActivity) main).getSupportFragmentManager()).getView().findViewById(R.id.layout_fragment_search).performClick();
        Activity search = AppRun.follow(5000);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("股市");
        search.findViewById(R.id.btnSearch).performClick();
        Activity result = AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(result.getWindow().getDecorView(), "今日股市收盘点评") != null, 10000));
    }

    @Test
    public void theColumnsTabKeepsWorkingWhileItsFollowedOrganisationsReload() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000109");
        View home = main.getWindow().getDecorView();
        link(main, "8811");
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "栏目内容") != null, 10000));
        // A follow changed on the label screens reloads the tab's organisations; before the answer comes, the home is
        // laid out and its platforms are switched away and back.
        EventBus.getDefault().post(new LabelRefreshBean());
        AppRun.shows(home, "第一财经");
        ViewPager platforms = main.findViewById(R.id.videoViewPager);
        int page = platforms.getCurrentItem();
        platforms.setCurrentItem(0);
        platforms.setCurrentItem(page);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "第一财经") != null, 10000));
    }

    @Test
    public void aNewlyFollowedOrganisationsTabOpensItsOwnPage() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000110");
        View home = main.getWindow().getDecorView();
        link(main, "8811");
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "栏目内容") != null, 10000));
        // The user follows a second organisation as the label screens do, which then reload the tab's organisations.
        RetrofitManager.getInstance().createReq(HttpService.class).addUserFollow("103").toBlocking().first();
        EventBus.getDefault().post(new LabelRefreshBean());
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "体育频道") != null, 10000));
        AppRun.shown(home, "体育频道").performClick();
        assertTrue(AppRun.waitFor(() -> {
            Fragment page = organisationPage(((FragmentActivity) main).getSupportFragmentManager());
            return page != null && AppRun.shown(page.getView(), "赛事精选") != null;
        }, 10000));
    }

    @Test
    public void aLinkedTvGetsItsPlatformsTabWithItsCategories() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000108");
        View home = main.getWindow().getDecorView();
        link(main, "2468"); // the TV of the own-stream platform (1)
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "书房的电视") != null, 10000));
        ((ViewPager) main.findViewById(R.id.videoViewPager)).setCurrentItem(1);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, "美食") != null, 10000));
        // The first category's page lists the platform's videos of it, and no column's own.
        Fragment[] page = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> {
            page[0] = firstCategory(((FragmentActivity) main).getSupportFragmentManager());
            return page[0] != null && page[0].getView() != null && AppRun.shown(page[0].getView(), "今日股市收盘点评") != null;
        }, 10000));
        assertNull(AppRun.shown(page[0].getView(), "理财入门第一课"));
    }

    private static Fragment firstCategory(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof RecommendVPLFragment && fragment.getUserVisibleHint()) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? firstCategory(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static Fragment organisationPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ColumnOperationFragment && fragment.getView() != null && fragment.getUserVisibleHint()) {
                return fragment;
            }
            Fragment inner = fragment.isAdded() ? organisationPage(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Types the code into the four boxes of the home's link drop-down. */
    private static void link(Activity main, String code) {
        assertTrue(main instanceof MainActivity);
        // The drop-down's pager makes its pages on a layout pass.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.ll_fmml_input) != null, 5000));
        ViewGroup boxes = main.findViewById(R.id.ll_fmml_input);
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }
}
