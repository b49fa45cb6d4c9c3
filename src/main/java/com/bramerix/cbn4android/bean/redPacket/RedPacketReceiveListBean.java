/*
 * One person's draw from a red packet: user ID, nickname, icon, amount as a String, draw time as a
 * long and a luckKing int flag.
 */
package com.bramerix.cbn4android.bean.redPacket;

public class RedPacketReceiveListBean {
    private String userId;
    private String nickname;
    private String userIcon;
    private String amount;
    private long drawTime;
    private int luckKing;

    public String getUserId() {
        return userId;
    }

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
