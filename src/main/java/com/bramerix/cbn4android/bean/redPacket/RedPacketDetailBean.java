/*
 * Pairs a RedPacketBean with the current user's draw result. DrawDataBean keeps the amount as a
 * String and isDraw as an int flag.
 */
package com.bramerix.cbn4android.bean.redPacket;

public class RedPacketDetailBean {
    private RedPacketBean redPacketBean;
    private DrawDataBean drawData;

    public RedPacketBean getRedPacketBean() {
        return redPacketBean;
    }

    public DrawDataBean getDrawData() {
        return drawData;
    }

    public static class DrawDataBean {
        private String amount;
        private int isDraw;

        public String getAmount() {
            return amount;
        }

        public int getIsDraw() {
            return isDraw;
        }
    }
}
