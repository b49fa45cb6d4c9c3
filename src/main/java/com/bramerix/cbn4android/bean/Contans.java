/*
 * Shared integer codes for message kinds and playback-control commands, two paging strings, and
 * two static tests on a message-type code. isBigV and isChatMsg compare only against these
 * constants, so changing a constant's value moves the ranges they accept.
 */
package com.bramerix.cbn4android.bean;

public class Contans {
    public static final String PREVIOUS="previous";
    public static final String NEXT="next";

    //各类型对应的值
    public static final int EM_MSG_TYPE_ONE = 1;
    public static final int EM_MSG_TYPE_TWO = 2;
    public static final int EM_MSG_TYPE_THREE = 3;
    public static final int EM_MSG_TYPE_FOUR = 4;
    public static final int EM_MSG_TYPE_FIVE = 5;
    public static final int EM_MSG_TYPE_SIX = 6;
    public static final int EM_MSG_TYPE_SEVEN = 7;
    public static final int EM_MSG_TYPE_EIGHT = 8;
    public static final int EM_MSG_TYPE_NINE = 9;
    public static final int EM_MSG_TYPE_TEN = 10;
    public static final int EM_MSG_TYPE_ELEVEN = 11;
    public static final int EM_MSG_TYPE_TWELVE = 12;
    public static final int EM_MSG_TYPE_FOURTEEN = 14;
    public static final int EM_MSG_TYPE_FIFTEEN = 15;
    public static final int EM_MSG_TYPE_SIXTEEN = 16;
    public static final int EM_MSG_TYPE_SEVENTEEN = 17;
    public static final int EM_MSG_TYPE_EIGHTTEEN = 18;
    public static final int EM_MSG_TYPE_NINETEEN = 19;
    /**
     * These named aliases repeat values from the numbered list, for example DEFAULT equals TEN and
     * MAIN_PAGE equals ELEVEN, so either name matches the same code.
     */
    public static final int DEFAULT_MSG_TYPE=10;
    public static final int MAIN_PAGE_MSG_TYPE=11;
    public static final int CARD_MSG_TYPE=12;
    public static final int EM_MSG_TYPE_THITRTEEN=13;
    public static final int IMAGE_MSG_TYPE=13;
    public static final int VIDEO_MSG_TYPE=14;
    public static final int SYSTEM_MSG_TYPE=15;
    public static final int SHORT_VIDEO_MSG_TYPE=16;
    public static final int LONG_VIDEO_MSG_TYPE=17;
    public static final int ACTIVITY_MSG_TYPE=18;
    public static final int GROUP_MSG_TYPE=19;
    public static final int LOOK_BACK_MSG_TYPE=20;
    public static final int RED_PACKAGE_MSG_TYPE=21;
    public static final int SHOP_MSG_TYPE = 22;
    public static final int COLUMN_MSG_TYPE = 23;


    /**
     * Several control codes reuse message-type values: SEEK_TO 20, PLAY_PAUSE 21, VOLUME 22 and
     * VIDEO_SWITCH 23 equal LOOK_BACK, RED_PACKAGE, SHOP and COLUMN. The value alone can't tell
     * the two groups apart, and a switch listing both names would have duplicate case labels and
     * not compile.
     */
    public static final int EM_MSG_PROGRESS_AMEND = 24;// 矫正进度
    public static final int EM_MSG_PLAYER_PREPARED = 25;// 播放器预处理完毕
    public static final int EM_MSG_PLAY_PAUSE = 21;// 播放、暂停
    public static final int EM_MSG_SEEK_TO = 20;// 进度条跳转
    public static final int EM_MSG_VOLUME = 22;// 调节音量
    public static final int EM_MSG_VIDEO_SWITCH = 23;// TV切换视频源
    public static final int EM_MSG_GET_TV_CONTENTS = 27;// 获取电视PN和内容
    public static final int EM_MSG_DLNA_TYPE = 28;
    public static final int EM_MSG_SCREEN_SHOTS = 29;// 截屏操作
    public static final int EM_MSG_PANEL_SHOW_OR_HIDE = 30;// 显示／隐藏控制面板
    public static final int EM_MSG_PANEL_SCROLL = 31;// 发布ACTION_UP广播，给TVcontroller提供
    public static final int EM_MSG_LRRR_POSTER = 32;// 通过推送电视海报给移动端


    public static final int EM_MSG_TYPE_ONE_HUNDRED = 100;

    /**
     * True for any code above 3 except 8 and 9. Codes 4 to 7 and 10 upward, including 100, pass;
     * 3, 8, 9, 0 and negative codes fail.
     */
    public static boolean isBigV(int msgType){
        return  msgType>Contans.EM_MSG_TYPE_THREE&&msgType!=Contans.EM_MSG_TYPE_EIGHT
                &&msgType!=Contans.EM_MSG_TYPE_NINE;
    }
    /**
     * An inclusive range from DEFAULT 10 to COLUMN 23: 23 passes and 24 fails. Codes 20 to 23 pass
     * whether they were sent as chat types or as control commands.
     */
    public static boolean isChatMsg(int msgType){
        return msgType>=Contans.EM_MSG_TYPE_TEN&&msgType<=Contans.COLUMN_MSG_TYPE;
    }


}
