package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 关闭私信聊天室界面
 */

public class CloseChatRoomActivity {
}
