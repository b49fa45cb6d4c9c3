/*
 * Holds the page-name strings used as labels in local statistics events. Every member is a public
 * static String with no final modifier, so any code can reassign a value and later readers will
 * see the change. Most values are complete names. VIDEO_QUDAO_CHANNEL, SEARCH_RESULT_CHANNEL and
 * CUT_CHANNEL instead end in an underscore.
 */
package com.bramerix.cbn4android.localStatistics;

/**
 * The class has only static fields. Nothing requires an instance, and none of the fields is used
 * within the class itself.
 */
public class EventPageName {
    //页面名称类

    //首页启动app
    public static String START = "start";
    //搜索
    public static String  SEARCH = "search";
    //语音搜索
    public static String  VOICE_SEARCH = "voice_search";
    //电视直播-欧美专区 页面
    public static String VIDEO_LIVE_LIVEDETAIL_OAM = "video_live_detail_oam";
    //电视直播-cbn 页面
    public static String VIDEO_LIVE_LIVEDETAIL_CBN = "video_live_detail_cbn";

    //扫一扫
    public static String  SCAN = "scan";
    //登录页
    public static String LOGIN = "login";

    //绑定手机号
    public static String BIND_PHONE = "bind_phone";
    //首页第一次打开扫一扫
    public static String FIRST_MIRACAST = "first_miracast";

    //首页视频渠道名称
    public static String VIDEO_QUDAO_CHANNEL = "video_";
    //搜索结果视频渠道名称
    public static String SEARCH_RESULT_CHANNEL = "search_result_";
    //裁剪视频

    public static String CUT_CHANNEL = "cut_";

  //云盘相册
  public static String ALBUM = "album";
  //我的页面
  public static String MINE = "mine";

  //个人中心用户页面
  public static String MINE_USER = "mine_user";
  //个人中心 关注
  public static String VIDEO_FOLLOW = "video_follow";
    //个人中心 粉丝页
    public static String MINE_FANS = "mine_fans";
    //播放历史
    public static String MINE_PLAY_HISTORY = "mine_play_history";
    //我的节目
    public static String MINE_PROGRAM = "mine_program";
    //推荐节目
    public static String PROGRAMDETAIL = "program_detail";

    //我的收藏
    public static String MINE_FAVORITE = "mine_favorite";

    //我的内容
    public static String MINE_CONTENTS = "mine_contents";

    //我的积分
    public static String MINE_SCORE = "mine_score";

    //个人中心用户页面 我的追踪
    public static String MINE_TRACK = "mine_track";

    //关于
    public static String ABOUT = "about";
//关于数字助手
public static String ACR = "ACR";

  //设置
    public static String MINE_SETTING = "mine_setting";
    //矩阵信息
    public static String MINE_INFO = "mine_info";
//矩阵账号
public static String MINE_ACCOUNT = "mine_account";
//绑定电视
public static String MINE_BIND_TV = "mine_bind_tv";
//积分规则
public static String MINE_SCORE_RULES= "mine_score_rules";
//意见反馈
public static String MINE_FEEDBACK= "mine_feedback";

//电视直播
    public static String VIDEO_LIVE = "video_live";


    //电视直播详情：
    public static String  VIDEO_CONTENTDETAILS = "video_content_details";
    //电视直播退出全屏播放：
    public static String  VIDEO_FULLSCAPEPLAY = "video_fullscape_play";

    /**
     * Follows the mine_ prefix used by the other personal-center pages. It is the one entry here
     * without a description above it.
     */
    public static String MINE_CHANGE_PHONE = "mine_change_phone";


    //矩阵留言板
    public static String CHATROOM_PROGRAM="chatroom_program";

    //用户页
    public static String  USER_DETAIL= "user_detail";

    //创建留言板
    public static String VM_CREATE_ROOM= "vm_create_room";

    //电话本
    public static String VM_CONTACTS= "vm_contacts";

    //电话本详情
    public static String VM_CONTACT_DETAIL= "vm_contact_detail";

    //电话本添加联系人
    public static String VM_ADD_CONTACT= "vm_add_contact";

    //电话本拨号键盘
    public static String VM_CALL= "vm_call";

    //通话记录
    public static String VM_CALLOG= "vm_callog";

    //通话记录详情
    public static String VM_CALLOG_DETAIL= "vm_calllog_detail";
}
