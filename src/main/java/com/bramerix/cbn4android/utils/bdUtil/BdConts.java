/*
 * Holds the latest latitude and longitude as shared static strings.
 */
package com.bramerix.cbn4android.utils.bdUtil;

/*存放全局共用的数据*/
public class BdConts {
    public static String Latitude="0"; //纬度
    public static String Longitude ="0"; //经度

}
