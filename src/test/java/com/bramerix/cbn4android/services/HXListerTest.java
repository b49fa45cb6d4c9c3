/*
 * Builds one batch of five messages and hands it to HXLister.onMessageReceived in a single call,
 * then checks which LiveSystemMessageBean posts reach the EventBus. The batch holds two red
 * packets from another user (one in a room, one in a group), a type-13 room message, a message
 * from the stored friend u7, and an admin notice of type 4 placed last. The assertion needs the
 * notice to arrive, which shows handling carries on past the skipped messages in the same batch.
 */
package com.bramerix.cbn4android.services;

import static org.junit.Assert.assertEquals;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LiveSystemMessageBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat listener handles each message of a batch that arrives together. */
@RunWith(RobolectricTestRunner.class)
public class HXListerTest {
    /**
     * Live notice texts in the order they are posted.
     */
    private final List<String> live = new ArrayList<>();

    @After
    public void unregister() {
        // Unregistering keeps the shared default bus from calling this instance during later
        // tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLive(LiveSystemMessageBean bean) {
        live.add(bean.getMsg());
    }

    /**
     * A text message with the given sender, recipient and chat type, plus an integer "type"
     * attribute.
     */
    private static EMMessage message(String from, String to, EMMessage.ChatType chatType, int type) {
        EMMessage message = EMMessage.createTxtSendMessage("消息", to);
        message.setFrom(from);
        message.setChatType(chatType);
        message.setAttribute("type", type);
        return message;
    }

    /**
     * Red packets of other users in a room or group, a gift in a room and a message of a blocked
     * friend are not shown, and the live notice after them in the same batch still arrives.
     */
    @Test
    public void messagesAfterOnesNotShownInTheSameBatchArrive() throws Exception {
        // The current user is 101; the red packets name inviteeId 201 and inviterId 202, so
        // neither belongs to this user.
        AppSharePreferences.saveUserId("101");
        FriendListDBController.getInstance(RuntimeEnvironment.getApplication()).insertOrReplace(new FriendListDBBean("u7", 0,
                GsonUtil.toJson(new ConnectFriendBean("7", "小七", "", "", "u7", "", 1, 0))));
        // Registered only after the database insert, so only posts caused by the batch are
        // counted.
        EventBus.getDefault().register(this);
        JSONObject otherRedPacket = new JSONObject("{\"type\":3,\"inviteeId\":\"201\",\"inviterId\":\"202\"}");
        EMMessage roomRedPacket = message("u202", "room1", EMMessage.ChatType.ChatRoom, 15);
        roomRedPacket.setAttribute("systemMsgInfo", otherRedPacket);
        EMMessage groupRedPacket = message("u202", "group1", EMMessage.ChatType.GroupChat, 15);
        groupRedPacket.setAttribute("systemMsgInfo", otherRedPacket);
        EMMessage notice = EMMessage.createTxtSendMessage("直播即将开始", "u101");
        notice.setFrom("admin");
        notice.setAttribute("type", 4);

        new HXLister(RuntimeEnvironment.getApplication()).onMessageReceived(new ArrayList<>(Arrays.asList(roomRedPacket, groupRedPacket,
                message("u202", "room1", EMMessage.ChatType.ChatRoom, 13), message("u7", "u101", EMMessage.ChatType.Chat, 10), notice)));
        // Exactly one post, the notice's text.
        assertEquals(Arrays.asList("直播即将开始"), live);
    }
}
