/*
 * Sends app analytics events through Umeng's MobclickAgent. Each send method builds a String map
 * of parameters. Page-visit and video-play events use the keys in UMEvent, while the red-packet
 * and scan-share events use literal keys and event names. sendPlayTime first trims the content
 * name to 256 bytes with subStringByByte, which cuts at a byte count without leaving a partial
 * character.
 */
package com.bramerix.cbn4android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMUtil {
    /**
     * 按字节数截取字符串，不截出半个字符
     * @param str
     * @param toCount
     * @return
     */
    public static String subStringByByte(String str,int toCount)
    {
        // A null str returns null, as does a toCount of zero or less when the string is longer
        // than toCount bytes.
        if(null !=str) {
            // getBytes uses the platform default charset, UTF-8 on Android, where one Chinese
            // character takes three bytes.
            byte[] b = str.getBytes();
            if(b.length<=toCount)
                return str;
            if(toCount>0)
            {
                // Decoding cut bytes turns a split character into a replacement character. For
                // example, "ab中" is five bytes; with toCount 4 the result decodes to "ab" plus a
                // replacement character, whose last char differs from str.charAt(2), so "ab" is
                // returned.
                String results =  new String(b, 0, toCount);
                int len = results.length();
                if(str.charAt(len-1)==results.charAt(len-1))	//如果截取的和结果是一样的,说明正好没有截到半个字符
                    return results;
                else if(len>=2)
                    return results.substring(0, len-1);
                else
                    return null;

            }
        }

        return null;

    }

    /**
     * 页面统计
     * @param context
     * @param page
     */
    public static void sendPageVisitCount(String objectId , String page,Context context){
        Map<String,String> map = new HashMap<>();
        map.put(UMEvent.PAGE_VISIT_COUNT.key_page,page);
        // objectId is optional: a null or empty value leaves its key out of the event.
        if (!TextUtils.isEmpty(objectId)){
            map.put(UMEvent.PAGE_VISIT_COUNT.key_object_id,objectId);
        }
        map.put(UMEvent.PAGE_VISIT_COUNT.key_is_loginde, AppSharePreferences.getLoginByChinese());
        MobclickAgent.onEvent(context,UMEvent.PAGE_VISIT_COUNT.name,map);
    }

    /**
     * 播放视频发送时常
     * @param context
     * @param contentId
     * @param counnet
     * @param time
     */
    public static void sendPlayTime(Context context,String contentId,String counnet,int time,String page ){
        Map<String,String> map = new HashMap<>();
        map.put(UMEvent.VIDEO_PLAY.key_content_id,contentId);
        // A null content name yields null from subStringByByte, which is then stored as the value.
        map.put(UMEvent.VIDEO_PLAY.key_content,UMUtil.subStringByByte(counnet, 256));
        map.put(UMEvent.VIDEO_PLAY.key_page,page);
        // onEventValue records time as the event's numeric value alongside the parameters.
        MobclickAgent.onEventValue(context,UMEvent.VIDEO_PLAY.name,map,time);
    }


    public static void redPacketVisit(Context context,int redPacketId){
        Map<String,String> map = new HashMap<>();
        map.put("redPacketId",String.valueOf(redPacketId));
        MobclickAgent.onEvent(context,"RPvisit",map);
    }

    public static void redPacketShare(Context context,int redPacketId){
        Map<String,String> map = new HashMap<>();
        map.put("redPacketId",String.valueOf(redPacketId));
        MobclickAgent.onEvent(context,"RPShare",map);
    }

    public static void scanShareActivity(Context context,String to,String content){
        Map<String,String> map = new HashMap<>();
        map.put("to",to);
        map.put("content",content);
        MobclickAgent.onEvent(context,"scanShare",map);
    }
}
