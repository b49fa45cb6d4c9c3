/*
 * Small string helpers: reading a query parameter from a URL, building a room title, and
 * normalizing a color string to a form with a leading "#".
 */
package com.bramerix.cbn4android.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Uses the first parameter that starts with "name=", with that prefix removed.
     * Example: "a?x=1&y=2" with "y" gives "2". Returns "" if nothing matches. Without "?", the
     * whole string is searched.
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        url = url.substring(url.indexOf("?")+1);
        String[] params = url.split("&");
        for (String param : params){
            if (param.startsWith(name + "=")){
                // The value is returned as it appears, without URL decoding, so "q=a%20b" gives
                // "a%20b". An empty value such as "q=" gives "", the same as a missing one.
                result = param.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    /**
     * 根据用户昵称和房间类型获取房间名字
     * 例如：'莉莉丝'创建的'斗地主'房间
     */
    public static String getRoomName(String nickname, String roomName){
        return nickname + "创建的" + roomName + "房间";
    }

    /**
     * 校验颜色值，缺少#时补上#，不合法时返回默认颜色
     */
    public static String getTabColor(String color){
        return getTabColor(color, "#9296A8");
    }

    /**
     * Accepts 6 or 8 hex digits, with or without "#", and adds "#" when it is missing. For
     * example, "ff0000" gives "#ff0000" and "#12345" gives defaultValue. matches() tests the whole
     * string, so the last two patterns need no "^". color must not be null.
     */
    public static String getTabColor(String color, String defaultValue){
        Pattern pattern = Pattern.compile("^#[0-9a-fA-F]{6}$");
        Matcher mc = pattern.matcher(color);
        if (mc.matches()) {
            return color;
        }
        Pattern pattern2 = Pattern.compile("^#[0-9a-fA-F]{8}$");
        Matcher mc2 = pattern2.matcher(color);
        if (mc2.matches()) {
            return color;
        }
        Pattern pattern3 = Pattern.compile("[0-9a-fA-F]{6}$");
        Matcher mc3 = pattern3.matcher(color);
        if (mc3.matches()) {
            return "#" + color;
        }
        Pattern pattern4 = Pattern.compile("[0-9a-fA-F]{8}$");
        Matcher mc4 = pattern4.matcher(color);
        if (mc4.matches()) {
            return "#" + color;
        }
        return defaultValue;
    }

}
