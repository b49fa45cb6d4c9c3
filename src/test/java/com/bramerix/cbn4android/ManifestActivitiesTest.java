package com.bramerix.cbn4android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.bramerix.cbn4android.activity.ShareUtilsActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatInfoActivity;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.activity.column.ConfirmOrderActivity;
import com.bramerix.cbn4android.activity.column.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.column.ShopActivity;
import com.bramerix.cbn4android.activity.group.DelGroupUserActivity;
import com.bramerix.cbn4android.activity.group.GroupInfoActivity;
import com.bramerix.cbn4android.activity.group.MoreGroupMemberActivity;
import com.bramerix.cbn4android.activity.group.SelectGroupAdminActivity;
import com.bramerix.cbn4android.activity.group.SelectGroupUserActivity;
import com.bramerix.cbn4android.activity.message.RedBackDetailActivity;
import com.bramerix.cbn4android.activity.message.RedPackActivity;
import com.bramerix.cbn4android.activity.pay.PayDetailActivity;
import com.bramerix.cbn4android.activity.pay.PayPasswordActivity;
import com.bramerix.cbn4android.activity.my.AblumnUploadActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.my.UserAlbumActivity;
import com.bramerix.cbn4android.activity.pay.PaySuccessActivity;
import com.bramerix.cbn4android.activity.picture.UploadMovieAndPictureActivity;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.chat.OnlineUserListActivity;
import com.bramerix.cbn4android.activity.column.ColumnDetailLabelActivity;
import com.bramerix.cbn4android.activity.column.ColumnNoActivity;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.my.TradeListBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.google.gson.Gson;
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

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void everyDeclaredActivityOpensWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        Map<String, Intent> callerIntents = callerIntents(app);
        for (ActivityInfo info : activities) {
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, callerIntents.get(info.name)).setup();
                shadowOf(getMainLooper()).idle();
                ViewGroup content = controller.get().findViewById(android.R.id.content);
                // A callback screen (WeChat's) hands its result on and finishes without a layout.
                if (content.getChildCount() == 0 && !controller.get().isFinishing()) {
                    failures.add(info.name + ": no layout");
                }
                controller.pause().stop().destroy();
            } catch (Throwable failure) {
                failures.add(info.name + ": " + failure);
            }
        }
        assertTrue(activities.length + " activities, failed: " + failures, failures.isEmpty());
    }

    /** The intents that the app's own starters give the screens that read their caller's extras. */
    private static Map<String, Intent> callerIntents(Application app) {
        Map<String, Intent> intents = new HashMap<>();
        ContextWrapper caller = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                intents.put(intent.getComponent().getClassName(), intent);
            }
        };
        ShopActivity.Companion.actionStart(caller, "11", 2);
        ConfirmOrderActivity.Companion.actionStart(caller,
                RetrofitManager.getInstance().createReq(HttpService.class).getHetvGoodsDetail(601).toBlocking().first().getData(), 1, "1");
        OrderDetailsActivity.Companion.actionStart(caller, "1", 0);
        ColumnVideoActivity.Companion.startColumnVideoActivity(caller, "1");
        RedPackActivity.Companion.actionStart(caller, 0, 0, "1", "1", 1, "1");
        RedBackDetailActivity.Companion.actionStart(caller, 0, 0, "1", "1", 1, "1");
        PayDetailActivity.Companion.openPayDetailActivity(caller, new Gson().fromJson("{amount: '5.00'}", TradeListBean.class), "1");
        PayPasswordActivity.Companion.actionStart(caller, 1);
        PaySuccessActivity.Companion.openPaySuccessActivity(caller, "1");
        HomePageActivity.actionStart(caller, "104");
        UserAlbumActivity.actionStart(caller, "104");
        PrivateChatInfoActivity.jumpPrivateChatInfoActivity(caller, new ConnectFriendBean("104", "美食达人小林", "", "", "u104", "", 0, 3));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia("/sdcard/DCIM/1.jpg", 0, 1, "image/jpeg"));
        AblumnUploadActivity.actionStart(caller, picked, 10);
        UploadMovieAndPictureActivity.actionStart(caller, picked, "1", 0, 1000, 0);
        GroupDetailDto family = new GroupDetailDto();
        family.setId("1");
        family.setGroupName("客厅的电视的家庭组");
        List<User> members = new ArrayList<>();
        GroupInfoActivity.jumpGroupInfoActivity(caller, family);
        MoreGroupMemberActivity.jumpMoreGroupMemberActivity(caller, family, members);
        SelectGroupAdminActivity.jumpSelectGroupAdminActivityy(caller, family, members);
        SelectGroupUserActivity.jumpSelectGroupUserActivity(caller, "1", members);
        DelGroupUserActivity.jumpDelGroupUserActivity(caller, "1", members);
        ShareUtilsActivity.jump(caller, "http://127.0.0.1/share", "", "分享", "");
        AttentionLive onAir = new Gson().fromJson("{channelId: 'c1', channelName: '花伴屏综合', name: '早间新闻'}", AttentionLive.class);
        LiveHspActivity.jumpHspLiveActivity(caller, onAir);
        LiveCibnActivity.jumpLiveActivity(caller, onAir);
        ColumnNoActivity.actionStart(caller, new ArrayList<>());
        OnlineUserListActivity.actionStart(caller, "11", "2", "1", false, "111", "room1", true, "在线", "1201", "101", null);
        // The label's page gets its label from ColumnAllLabelAdapter, with a transition (not this caller).
        intents.put(ColumnDetailLabelActivity.class.getName(), new Intent(app, ColumnDetailLabelActivity.class).putExtra("data",
                new Gson().fromJson("{level: 1, data: {userId: '104', nickname: '生活'}, list: [{level: 2, data: {userId: '104', nickname: '美食达人小林'}, list: []}]}", AllLabelBean.class)));
        return intents;
    }
}
