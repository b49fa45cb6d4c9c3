package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 隐藏聊天室号
* */
public class ChatRoomHideBean {
}
