/*
 * Names the Umeng analytics events and their parameter keys as constants: PAGE_VISIT_COUNT for
 * page visits and VIDEO_PLAY for video playback, both read by UMUtil.
 */
package com.bramerix.cbn4android.statistics;

/**
 *
 *友盟事件ID管理类
 */

public class UMEvent {
    //页面统计
    public static final class PAGE_VISIT_COUNT{
        public static final String name = "PageVisitCount";//事件名称
        public static final String key_page = "page";//K:页面,V 页面名称
        public static final String key_object_id = "objectId";//K:所访问页面的id,V:该id,可为空
        /**
         * UMUtil fills this key with the result of AppSharePreferences.getLoginByChinese().
         */
        public static final String key_is_loginde = "isLogined";//K:是否登录
    }

    //播放视频
    public static final class VIDEO_PLAY{
        public static final String name = "PlayVideo";
        public static final String key_page = "page";//K:页面,V 页面名称
        public static final String key_content_id = "contentId";//打开播放视频的id
        public static final String key_content = "content";//播放视频的名称
    }

}
