/*
 * Defines string identifiers for destination types, such as external links, detail pages, a chat
 * room, a live stream and a user home page, as shared static fields that callers read.
 */
package com.bramerix.cbn4android.utils;

public class RelationUtils {
    public static String LINK = "link"; //外链
    public static String CONTENT_DETAIL = "contentDetail"; //内容的详情
    public static String GOODS_DETAIL = "goodsDetail";//商品的详情页面
    public static String ACTIVITY_DETAIL = "activityDetail";//活动详情页面
    public static String COLUMNITEM_DETAIL = "columnItemDetail";//栏目内容
    public static String HOME_PAGE = "userHomePage";//个人主页
    public static String CHAT_ROOM = "chatRoom";//聊天室
    public static String LIVE_STREAM = "liveStream";//直播
    public static String PROGRAM_DETAIL = "programDetail";//节目明细
    public static String BINDING = "binding";
    public static String GROUP_INFO = "groupDetail"; //群组信息
}
