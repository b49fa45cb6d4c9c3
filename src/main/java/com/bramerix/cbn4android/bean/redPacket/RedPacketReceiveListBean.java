package com.bramerix.cbn4android.bean.redPacket;

public class RedPacketReceiveListBean {
}
