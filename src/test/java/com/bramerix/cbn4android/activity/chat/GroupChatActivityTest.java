package com.bramerix.cbn4android.activity.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.luck.picture.lib.PictureSelector;
import com.bramerix.cbn4android.utils.EmUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * E2: joining a group from its card opens the group chat, which sends to the group and shows a member's message; the
 * group's owner gives it a new avatar from its settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @After
    public void closeApp() {
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void joinedGroupChatSendsAndReceives() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000003");
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        GroupMessageActivity.actionStart(main, 1303, 3);
        Activity card = AppRun.follow(5000);
        TextView name = card.findViewById(R.id.group_message_name);
        assertTrue(AppRun.waitFor(() -> name.getText().length() > 0 && card.findViewById(R.id.jogin_group).getVisibility() == View.VISIBLE, 5000));
        card.findViewById(R.id.jogin_group).performClick();
        Activity chat = AppRun.follow(5000);
        assertTrue(String.valueOf(chat), chat instanceof GroupChatActivity);

        RecyclerView list = chat.findViewById(R.id.rv_apc_msg);
        EditText input = chat.findViewById(R.id.et_apc_low_bar_input_msg);
        assertTrue(AppRun.waitFor(() -> input.isEnabled(), 5000));
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(list, "大家好"), 5000));

        String groupHxId = EMClient.getInstance().chatManager().getAllConversations().keySet().iterator().next();
        EMMessage answer = EMMessage.createTxtSendMessage("欢迎新朋友", groupHxId);
        answer.setFrom("u104");
        answer.setChatType(EMMessage.ChatType.GroupChat);
        answer.setAttribute("type", 10);
        answer.setAttribute("groupId", "1303");
        answer.setAttribute("userId", "104");
        EMClient.getInstance().chatManager().sendMessage(answer);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(list, "欢迎新朋友"), 5000));
    }

    @Test
    public void ownerGivesTheGroupANewAvatar() throws Exception {
        AppRun.takePhoto("group.jpg", Color.YELLOW);
        // The column's own account, which owns the group 看多队 (1301).
        Activity main = AppRun.logIn(backend, "13700000101");
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        GroupMessageActivity.actionStart(main, 1301, 3);
        Activity card = AppRun.follow(5000);
        assertTrue(AppRun.waitFor(() -> card.findViewById(R.id.jogin_group).getVisibility() == View.VISIBLE, 5000));
        card.findViewById(R.id.jogin_group).performClick();
        Activity chat = AppRun.follow(5000);
        AppRun.waitFor(() -> false, 1000);
        chat.findViewById(R.id.topRightImg).performClick();
        Activity settings = AppRun.follow(5000);
        assertTrue(String.valueOf(settings), settings instanceof ChatGroupSettingActivity);
        ImageView head = settings.findViewById(R.id.iv_set_head);
        assertTrue(AppRun.waitFor(() -> {
            head.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvChoosePic).performClick();
        Activity picker = AppRun.follow(5000);
        assertTrue(String.valueOf(picker), picker instanceof PictureSelectorActivity);
        RecyclerView grid = picker.findViewById(R.id.picture_selector_recycler);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getItemCount() == 2, 5000));
        AppRun.shown(grid, "");
        grid.getChildAt(1).performClick();
        String cut = PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent()).get(0).getCutPath();
        AppRun.returnResult(settings, picker);

        assertTrue(AppRun.waitFor(() -> AppRun.near(AppRun.centreColour(head), Color.YELLOW), 10000));
        String stored = RetrofitManager.getInstance().createReq(HttpService.class).chatGroupDetail(1301).toBlocking().first().getData().getHeadImg();
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(cut)), AppRun.fetch(ImageUtils.getUrl(stored))));
    }
}
