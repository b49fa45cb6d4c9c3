/*
 * Opens every activity the app's package declares, one after another under Robolectric, and fails
 * with a list of each screen that threw or showed no content. One backend server serves the whole
 * class: it is started before any test and stopped after all of them. The test first signs a user
 * in, then builds a map from activity class name to the intent one of the app's own starter
 * methods would send, so screens that read their caller's extras get them. callerIntents gets
 * those intents from a ContextWrapper whose startActivity stores each intent instead of launching
 * it, and Screens reuses the method. Each activity then goes through setup, a main looper idle, a
 * content check and teardown.
 */
package com.bramerix.cbn4android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.bramerix.cbn4android.activity.LiveBroadcastDetailActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.LiveVideoDetailActivity;
import com.bramerix.cbn4android.activity.ShareUtilsActivity;
import com.bramerix.cbn4android.activity.chat.OnlineUserListActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatInfoActivity;
import com.bramerix.cbn4android.activity.column.ColumnDetailLabelActivity;
import com.bramerix.cbn4android.activity.column.ColumnNoActivity;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.activity.column.ConfirmOrderActivity;
import com.bramerix.cbn4android.activity.column.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.column.ShopActivity;
import com.bramerix.cbn4android.activity.fu_neng.ChatroomActivity;
import com.bramerix.cbn4android.activity.fu_neng.SearchResultActivity;
import com.bramerix.cbn4android.activity.group.DelGroupUserActivity;
import com.bramerix.cbn4android.activity.group.GroupInfoActivity;
import com.bramerix.cbn4android.activity.group.MoreGroupMemberActivity;
import com.bramerix.cbn4android.activity.group.SelectGroupAdminActivity;
import com.bramerix.cbn4android.activity.group.SelectGroupUserActivity;
import com.bramerix.cbn4android.activity.message.RedBackDetailActivity;
import com.bramerix.cbn4android.activity.message.RedPackActivity;
import com.bramerix.cbn4android.activity.my.AccountSettingActivity;
import com.bramerix.cbn4android.activity.pay.PayDetailActivity;
import com.bramerix.cbn4android.activity.pay.PayPasswordActivity;
import com.bramerix.cbn4android.activity.my.AblumnUploadActivity;
import com.bramerix.cbn4android.activity.my.AccountSettingActivity;
import com.bramerix.cbn4android.activity.my.CostProgressActivity;
import com.bramerix.cbn4android.activity.my.ExtractActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.my.IntegralActivity;
import com.bramerix.cbn4android.activity.my.UnregisteredApplyActivity;
import com.bramerix.cbn4android.activity.my.UserAlbumActivity;
import com.bramerix.cbn4android.activity.pay.PaySuccessActivity;
import com.bramerix.cbn4android.activity.picture.UploadMovieAndPictureActivity;
import com.bramerix.cbn4android.activity.web.SecondActivitiesActivity;
import com.bramerix.cbn4android.activity.web.ThreeActivitiesActivity;
import com.bramerix.cbn4android.activity.web.WebActivity;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.CbnChannelInfoDto;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.my.TradeBean;
import com.bramerix.cbn4android.bean.my.TradeListBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.google.gson.Gson;
import com.bramerix.cbn4android.services.RecordService;
import com.luck.picture.lib.entity.LocalMedia;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Every activity the manifest declares starts, against the backend stand-in, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    /**
     * JUnit runs this once after all tests of the class, including when a test failed, so the
     * server does not outlive the class.
     */
    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void everyDeclaredActivityOpensWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activities array is filled only because GET_ACTIVITIES is asked for; without that
        // flag the package manager leaves it null.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Failures are collected rather than thrown, so one broken screen does not hide the rest;
        // the single assert at the end reports them all.
        List<String> failures = new ArrayList<>();
        // Done before callerIntents, which itself requests the backend for the
        // ConfirmOrderActivity goods and opens AccountSettingActivity.
        AppRun.signIn(backend, "13900000100");
        // Keys are fully qualified class names, matching ActivityInfo.name; an activity without a
        // starter here has no entry, so get returns null for it.
        Map<String, Intent> callerIntents = callerIntents(app, backend);
        // Android hands the bound service's binder to the screen that binds it (RecordActivity).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class),
                Robolectric.setupService(RecordService.class).onBind(null));
        // Every failure is caught inside the loop, so the screen after a throwing one is still
        // tried.
        for (ActivityInfo info : activities) {
            try {
                // asSubclass throws ClassCastException if a declared name is not an Activity, and
                // the catch records that like any other failure.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                // setup drives the activity through create, start, post-create, resume and
                // visible, in that order.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, callerIntents.get(info.name)).setup();
                // Runs the tasks posted to the main looper during setup, so their view changes
                // count in the check below.
                shadowOf(getMainLooper()).idle();
                // setContentView fills android.R.id.content, so a content frame with no children
                // means no layout was set.
                ViewGroup content = controller.get().findViewById(android.R.id.content);
                // A callback screen (WeChat's) hands its result on and finishes without a layout.
                if (content.getChildCount() == 0 && !controller.get().isFinishing()) {
                    failures.add(info.name + ": no layout");
                }
                // Tears the screen down in lifecycle order before the next one opens; a throw here
                // also counts as that screen's failure.
                controller.pause().stop().destroy();
            } catch (Throwable failure) {
                // Throwable rather than Exception, so errors such as NoClassDefFoundError or
                // ExceptionInInitializerError also become entries instead of ending the loop.
                failures.add(info.name + ": " + failure);
            }
        }
        // The message carries the number of activities tried and every failure line.
        assertTrue(activities.length + " activities, failed: " + failures, failures.isEmpty());
    }

    /** The intents that the app's own starters give the screens that read their caller's extras. */
    static Map<String, Intent> callerIntents(Application app, BackendServer backend) {
        // Filled by the wrapper below; if a class is started twice, the later intent replaces the
        // earlier one.
        Map<String, Intent> intents = new HashMap<>();
        // Overriding startActivity(Intent) turns each starter's call into a put keyed by the
        // target's class name; this relies on the starter using this one-argument overload with an
        // explicit component, since getComponent() would otherwise be null and the put would
        // throw.
        ContextWrapper caller = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                intents.put(intent.getComponent().getClassName(), intent);
            }
        };
        // Each starter builds its intent and extras from the arguments given here, the same way
        // the app calls it.
        ShopActivity.Companion.actionStart(caller, "11", 2);
        // Fetches goods 601 from the backend and blocks on the first emission, so the server must
        // already be up; getData() is the goods detail the order screen receives.
        ConfirmOrderActivity.Companion.actionStart(caller,
                RetrofitManager.getInstance().createReq(HttpService.class).getHetvGoodsDetail(601).toBlocking().first().getData(), 1, "1");
        OrderDetailsActivity.Companion.actionStart(caller, "1", 0);
        ColumnVideoActivity.Companion.startColumnVideoActivity(caller, "1");
        RedPackActivity.Companion.actionStart(caller, 0, 0, "1", "1", 1, "1");
        RedBackDetailActivity.Companion.actionStart(caller, 0, 0, "1", "1", 1, "1");
        // Gson parses this lenient JSON (unquoted names, single quotes) and fills only the fields
        // named, leaving the rest at their defaults.
        PayDetailActivity.Companion.openPayDetailActivity(caller, new Gson().fromJson("{amount: '5.00'}", TradeListBean.class), "1");
        PayPasswordActivity.Companion.actionStart(caller, 1);
        PaySuccessActivity.Companion.openPaySuccessActivity(caller, "1");
        HomePageActivity.actionStart(caller, "104");
        UserAlbumActivity.actionStart(caller, "104");
        PrivateChatInfoActivity.jumpPrivateChatInfoActivity(caller, new ConnectFriendBean("104", "美食达人小林", "", "", "u104", "", 0, 3));
        // One picked image path serves both upload screens; nothing reads the file while the
        // intent is built.
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia("/sdcard/DCIM/1.jpg", 0, 1, "image/jpeg"));
        AblumnUploadActivity.actionStart(caller, picked, 10);
        UploadMovieAndPictureActivity.actionStart(caller, picked, "1", 0, 1000, 0);
        GroupDetailDto family = new GroupDetailDto();
        family.setId("1");
        family.setGroupName("客厅的电视的家庭组");
        // The same empty member list is handed to each group screen below.
        List<User> members = new ArrayList<>();
        GroupInfoActivity.jumpGroupInfoActivity(caller, family);
        MoreGroupMemberActivity.jumpMoreGroupMemberActivity(caller, family, members);
        SelectGroupAdminActivity.jumpSelectGroupAdminActivityy(caller, family, members);
        SelectGroupUserActivity.jumpSelectGroupUserActivity(caller, "1", members);
        DelGroupUserActivity.jumpDelGroupUserActivity(caller, "1", members);
        ShareUtilsActivity.jump(caller, "http://127.0.0.1/share", "", "分享", "");
        Gson gson = new Gson();
        TradeBean trade = gson.fromJson("{coins: '50', arrivalDate: 3, cashRule: '', accountConvert: ''}", TradeBean.class);
        LiveBroadcastDetailActivity.jumpLiveBroadcastDetail(caller, gson.fromJson("{cbnChannelName: '花伴屏综合', cbnprogramName: '早间新闻'}", CbnChannelInfoDto.class));
        // The stream URL points at the backend server, so playback requests from the live screen
        // go to it.
        LiveHspActivity.jumpHspLiveActivity(caller, gson.fromJson("{channelId: 'c1', channelName: '花伴屏综合', url: '" + backend.url() + "media/live-c1.m3u8'}", AttentionLive.class));
        LiveVideoDetailActivity.jumpLiveVideoDetailActivity(caller, gson.fromJson("{channelId: '1', channelName: '花伴屏综合', liveProgramName: '早间新闻'}", LiveDto.class));
        OnlineUserListActivity.actionStart(caller, "101", "1", "1303", false, null);
        // ColumnDetailLabelActivity is started with an intent built here, carrying the parsed
        // AllLabelBean under the "data" extra.
        caller.startActivity(new Intent(caller, ColumnDetailLabelActivity.class).putExtra("data", gson.fromJson("{data: {userId: '101', nickname: '第一财经'}, list: []}", AllLabelBean.class)));
        ColumnNoActivity.actionStart(caller, Collections.singletonList(gson.fromJson("{activityId: 701, columnId: 11, title: '财经知识红包雨'}", OldSystemBean.DataBean.class)));
        ChatroomActivity.jumpChatroomActivity(caller, gson.fromJson("{chatId: '1101', chatRoomId: '1101', itemId: 11, userId: '101', roomOwnerId: '101', nickname: '财经早知道'}", RoomInfoDto.class), "");
        SearchResultActivity.jumpToSearchResultActivity(caller, "山海之间", 0, 0);
        CostProgressActivity.actionStart(caller, 0, trade);
        ExtractActivity.actionStart(caller, trade);
        IntegralActivity.actionStart(caller, "10");
        SecondActivitiesActivity.jumpSecondActivitiesActivity(caller, backend.url() + "h5/activities", "活动", 0, 0);
        ThreeActivitiesActivity.jumpThreeActivitiesActivity(caller, backend.url() + "h5/activities", "活动", 0);
        WebActivity.jumpWebActivity(caller, backend.url() + "h5/activities", "活动");
        // Two classes share the simple name WebActivity, so the second is named in full; each is
        // keyed by its own full class name.
        com.bramerix.cbn4android.activity.WebActivity.jumpWebActivity(caller, backend.url() + "h5/activities", "活动");
        // The logout screen reads the config the account settings screen that opens it has fetched.
        Robolectric.buildActivity(AccountSettingActivity.class).setup();
        // Polls until the static AccountSettingActivity.mData is set or 5000 ms pass, so
        // UnregisteredApplyActivity can find that config when the loop opens it.
        AppRun.waitFor(() -> AccountSettingActivity.mData != null, 5000);
        UnregisteredApplyActivity.actionStart(caller);
        // The map feeds the loop in everyDeclaredActivityOpensWithItsLayout and the drawing loop
        // in Screens.
        return intents;
    }
}
