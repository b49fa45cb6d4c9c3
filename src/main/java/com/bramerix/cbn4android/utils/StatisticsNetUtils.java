/*
 * Sends statistics as HTTP GET requests, each on a new background thread. One shared instance
 * holds a base URL and a map of base parameters, which setUrl and setParams set before doGetAsyn
 * is called. Each request URL is that base URL, then a query of the base parameters plus encoded
 * system version, device info and channel, then the caller's parameters. The response is only
 * logged, and any failure is printed rather than passed back.
 */
package com.bramerix.cbn4android.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bramerix.baselibrary.Init;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StatisticsNetUtils {
    private static final int TIMEOUT_IN_MILLIS = 5000;
    public static final String TAG = StatisticsNetUtils.class.getSimpleName();
    private String url;

    private HashMap<String, String> baseMap;

    private static volatile StatisticsNetUtils INSTANCE;
    private StatisticsNetUtils(){

    }
    /**
     * Double-checked creation: the volatile field lets threads that skip the lock still see a
     * fully built instance.
     */
    public static StatisticsNetUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StatisticsNetUtils();
                }
            }
        }
        return INSTANCE;
    }

    public void doGetAsyn(final Map<String,String> paramMap) {

        new Thread() {
            public void run() {
                try {
                    // A null baseMap makes mapToStr throw here, and that error ends in the catch
                    // below. A null url becomes the text "null" at the start.
                    String finalUrl = getFinalUrl(url + generateBaseParam(), paramMap);

                    String response = doGet(finalUrl);
                    Log.e(TAG, "" + response);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }
    /**
     * 拼接最后url
     */
    private String getFinalUrl(String initUrl, Map paramMap){
        // The base query already ends with "&", so the caller's pairs follow it directly and only
        // their own trailing "&" is dropped. Example: initUrl ending "ch=x&" with params {k=v}
        // gives "...ch=x&k=v". Empty params leave the trailing "&".
        StringBuilder str = mapToStr(paramMap,false);
        if (str.toString().length()!=0){
            str.deleteCharAt(str.toString().length()-1);
        }
        String finalUrl = initUrl + str.toString();
        return  finalUrl;
    }
    /**
     * Returns the body as a string for a 200 response and null otherwise. A non-200 code throws
     * into the method's own catch, which, like any connection or read error, prints it and leaves
     * result null. Both timeouts are 5 seconds.
     */
    private String doGet(String httpUrl) {
        Log.e(TAG,"doGet:"+httpUrl);
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        String result = null;// 返回结果字符串
        try {
            // 创建远程url连接对象
            URL url = new URL(httpUrl);
            // 通过远程url连接对象打开一个连接，强制转换成httpURLConnection类
            conn = (HttpURLConnection) url.openConnection();
            // 设置读取超时时间
            conn.setReadTimeout(TIMEOUT_IN_MILLIS);
            // 设置连接超时时间
            conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
            conn.setRequestMethod("GET");
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");

            // getResponseCode sends the request, so the connection is made at this log line.
            Log.e(TAG, "status:" + (conn != null ? conn.getResponseCode() : "0"));
            if (conn.getResponseCode() == 200) {
                // 通过conn取得输入流，并使用Reader读取
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int len;
                byte[] buf = new byte[128];

                // Copies the body in 128-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();

                result = baos.toString();
            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
            }
            if (conn != null)
                conn.disconnect();
        }

        return result;
    }

    /**
     * Joins entries as key=value&, skipping any whose value is null or empty, with a leading "?"
     * when isFirst is set. Keys and values are appended as given, in the map's iteration order.
     */
    private StringBuilder mapToStr(Map map, boolean isFirst){
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> set  = map.keySet();
        Iterator<String> it = set.iterator();
        if (isFirst){
            stringBuilder.append("?");
        }
        for(int i=0;i<set.size();i++){
            String key = it.next();
            if (!TextUtils.isEmpty((String)map.get(key))) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(map.get(key));
                stringBuilder.append("&");
            }
        }
        return stringBuilder;
    }

    /**
     * The base query ends with "&" after the channel pair, which getFinalUrl relies on when
     * appending the caller's parameters.
     */
    public String generateBaseParam(){

        return mapToStr(baseMap,true)
                .append("sysV").append("=").append(encode(Build.VERSION.RELEASE)).append("&")
                .append("dI").append("=").append(encode(getSysInfo())).append("&")
                .append("ch").append("=").append(encode(getChannel())).append("&")
                .toString();
    }

    private static String encode(String value){
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private String getSysInfo(){
        String cpu_abi = System.getProperty("os.arch");
        return Build.BOARD + ";" + Build.SERIAL + ";" + Build.MANUFACTURER + ";" + Build.MODEL+";"+cpu_abi;
    }
    public void setParams( HashMap<String, String> paramMap){
        baseMap = paramMap;
    }
    public void setUrl(String url){
        this.url = url ;
    }
    public String getChannel(){
        try {
            ApplicationInfo appInfo = Init.context.getPackageManager()
                    .getApplicationInfo(Init.context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // getString returns null when the key is absent, and encode turns that into "". A
            // missing metaData bundle throws, and the catch returns "".
            String msg= appInfo.metaData.getString("UMENG_CHANNEL");
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } catch (Throwable e) {
            return "";
        }
    }
}
