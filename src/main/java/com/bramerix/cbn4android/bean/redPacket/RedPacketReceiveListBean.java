package com.bramerix.cbn4android.bean.redPacket;

/**
 * One receiver of a red packet, in the packet's ranking: who, how much, when, and whether it was
 * the luckiest draw.
 */
public class RedPacketReceiveListBean {

    private String nickname;
    private String userIcon;
    private String amount;
    private long drawTime;
    private int luckKing;

    public String getNickname() {
        return nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getAmount() {
        return amount;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public int getLuckKing() {
        return luckKing;
    }
}
