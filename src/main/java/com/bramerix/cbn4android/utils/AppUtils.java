/*
 * Static helpers for the app. Identity helpers build user ids and request tokens from the login
 * state in AppSharePreferences, using the hex MD5 produced by MD5 and fillMD5. Other helpers check
 * permissions and the camera, validate phone numbers, dial strings and IP text with regexes, and
 * toggle window and system UI flags. Banner data is kept in one static list shared by every
 * caller. The screen-casting save methods write one shared local bean plus a JSON copy of the
 * played item. compareVersion compares a given string against the fixed version constant.
 */
package com.bramerix.cbn4android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.LunBoDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.OtherSrcDto;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Logged in gives the stored user id; otherwise the result is "a" prefixed to du, e.g. du
     * "123" gives "a123".
     */
    public static String getUserId(String du) {
        return AppSharePreferences.isLogined() ? AppSharePreferences.getUserId() : "a" + du;
    }

    /**
     * A guest gets "0", so event ids never carry the "a" prefix used by getUserId.
     */
    public static String getEventUserId() {
        return AppSharePreferences.isLogined() ? AppSharePreferences.getUserId() : "0";
    }

    //每天一换的随机数
    public static String get16Random() {
        // The input is only the current date, so the result stays the same for a whole day.
        // substring(1, 17) skips the first hex digit of the 32-char MD5 and keeps the next 16.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String md5 = MD5(format);
        return md5.substring(1, 17).trim();
    }

    /**
     * 取得TOKEN
     *
     * @param timestamp
     * @param relativeUrl
     * @return String
     */
    public static String getToken(String timestamp, String clientId, String sign, String relativeUrl, String deviceUuid) {
        String token;
        // The parts are joined in this order before hashing. The token is then a prefix plus 32
        // hex chars: the device uuid for a guest, or the stored login token otherwise.
        String hash = MD5(timestamp + clientId + sign + relativeUrl);
        if (!AppSharePreferences.isLogined()) {
            token = deviceUuid + hash;
        } else {
            token = AppSharePreferences.getToken() + hash;
        }

        return token;
    }

    /**
     * 判断摄像头是否可用
     *
     * @return true可用
     */
    public static boolean isCameraCanUse() {
        // The camera counts as unusable only when open() throws. A camera that opened is released
        // at once so the check does not keep it.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse && mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isMobile(String str) {
        Pattern p;
        Matcher m;
        boolean b;
        // Needs exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. "13812345678"
        // matches and "12812345678" does not.
        p = Pattern.compile("^1[3456789]{1}\\d{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * 投放成功发广播刷新已经投放界面
     */
    public static void changeDeviceList() {
        // Implicit broadcast through the application context; only receivers registered for the
        // action "ConnectSuccess" react to it.
        Intent intent = new Intent();
        intent.setAction("ConnectSuccess");
        MainApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 是否连接上设备，刷新视图
     */
    public static void changeIfConnect() {
        // Same mechanism as changeDeviceList, but with the separate action "ConnectSuccessText".
        Intent intent = new Intent();
        intent.setAction("ConnectSuccessText");
        MainApplication.getContext().sendBroadcast(intent);
    }

    public static String MD5(String s) {
        try {
            // The 16-byte digest is read as a positive BigInteger (signum 1). toString(16) then
            // drops leading zeros, which is why the result goes through fillMD5.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            BigInteger no = new BigInteger(1, messageDigest.digest());
            String md5 = no.toString(16);
            return fillMD5(md5);
        } catch (Exception e) {
            throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
        }
    }

    /**
     * 判断MD5加密后的字符串位数，不足则在前面补0
     *
     * @param md5Str
     * @return
     */
    public static String fillMD5(String md5Str) {
        // Prepends "0" recursively until the length is 32; a 30-char hex string gets two zeros.
        // Input must not be longer than 32 chars, and MD5 hex never is.
        return md5Str.length() == 32 ? md5Str : fillMD5("0" + md5Str);
    }

    /**
     * 获取到正在运行的进程名称
     *
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        // Finds this process by matching its own pid in the running-process list. Returns "" when
        // no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * 检查文件读取、摄像头、麦克风权限
     *
     * @param context
     * @return
     */
    public static boolean checkStorageCameraAudio(Context context) {
        // The sense is inverted compared with checkAudioPermission and checkCamera. This returns
        // true when at least one of camera, storage write or audio is not granted.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查麦克风权限
     *
     * @param context
     * @return
     */
    public static boolean checkAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查相机权限
     *
     * @param context
     * @return
     */
    public static boolean checkCamera(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 将时间戳转换为时间00:00
     *
     * @param duration
     * @return
     */
    public static String formatDuringToMinute(long duration) {
        // Minutes are not folded into hours. 125000 ms gives 2 min 5 s, shown as "02:05"; 3600000
        // ms gives "60:00". Leftover milliseconds are truncated.
        long minute = duration / (1000 * 60);
        long second = (duration - minute * 1000 * 60) / 1000;
        String minuteText = "";
        if (minute < 10) {
            minuteText += "0" + minute;
        } else {
            minuteText += minute + "";
        }
        String secondText = "";
        if (second < 10) {
            secondText += "0" + second;
        } else {
            secondText += second + "";
        }
        return minuteText + ":" + secondText;
    }

    public static boolean checkExternalStorage(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called by checkCanCall when the user taps the dialog's next button, i.e. permissions are
     * still missing.
     */
    public interface CheckPerm {
        void check();
    }

    /**
     * Called by checkCanCall right away when camera and audio are both granted.
     */
    public interface HasPerm {
        void hasPerm();
    }

    /**
     * True when camera or audio permission is missing; checkCanCall uses it to decide between the
     * dialog and the direct callback.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With a permission missing, the dialog's cancel button only dismisses, and its next button
     * dismisses and then calls checkPerm. With both granted, hasPerm runs with no dialog. Either
     * callback may be null and is then skipped.
     */
    public static void checkCanCall(Activity activity, final CheckPerm checkPerm, HasPerm hasPerm) {
        if (checkPermission(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage("开启相机和麦克风权限后才能拨号");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (checkPerm != null) {
                        checkPerm.check();
                    }
                }
            });
            builder.show();
        } else {
            if (hasPerm != null) {
                hasPerm.hasPerm();
            }
        }
    }

    public static boolean isDail(String
                                         str) {
        // Accepts only all-digit strings of exactly 11 or exactly 8 digits. "12345678" passes; a
        // 9-digit string fails.
        Pattern pattern = Pattern.compile("^(\\d{11}|\\d{8})$");
        return pattern.matcher(str).matches();
    }

    /**
     * @param show activity是否显示顶部信息栏
     */
    public static void showSystemUI(Activity activity, boolean show) {
        // Below KitKat the call does nothing. show=true keeps content laid out under the system
        // bars with the status bar visible. false also sets SYSTEM_UI_FLAG_FULLSCREEN to hide the
        // status bar and adds the navigation-layout and immersive flags.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            if (show) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }

    /**
     * 通过非编码的key值从url中取出对应value
     *
     * @param url
     * @param key
     */
    public static String getValueByName(String url, String key) {
        // Without "?", indexOf gives -1 and the whole url is split. The first part that starts
        // with "key=" is used, with that prefix removed from it. Values are not decoded. Returns ""
        // when no part starts with "key=".
        String[] parts = url.substring(url.indexOf("?") + 1).split("&");
        for (String part : parts) {
            // The "=" in the test keeps a key from matching a longer one: for "p?x=1&xy=2", key
            // "x" gives "1" and key "xy" gives "2".
            if (part.startsWith(key + "=")) {
                String kv = part.substring(key.length() + 1);
                return kv;
            }
        }

        return "";
    }

    /**
     * 设置全屏
     *
     * @param activity
     * @param enable
     */
    public static void setActivityFullScreen(Activity activity, boolean enable) {
        //设置当前窗体为全屏显示
        final Window win = activity.getWindow();
        // Only FLAG_FULLSCREEN is OR-ed in or masked out, so other window flags stay.
        // setAttributes is needed to apply the changed params.
        if (enable) {
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | lp.flags);
            win.setAttributes(lp);
        } else {
            WindowManager.LayoutParams attr = win.getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            win.setAttributes(attr);
        }
    }

    /**
     * Shared across the whole process. setBannerData stores the caller's list reference itself, so
     * later changes to that list are seen by getBannerData. Passing null makes getBannerData
     * return null.
     */
    private static List<LunBoDto> urls = new ArrayList<>();

    public static void setBannerData(List<LunBoDto> data) {
        urls = data;
    }

    public static List<LunBoDto> getBannerData() {
        return urls;
    }

    /**
     * 判断列表中是否有channelId为2的源
     */
    public static boolean isCibn(List<OtherSrcDto> otherSrcDtoList) {
        // A null list or null elements count as no match. The scan stops at the first source with
        // channelId 2.
        if (otherSrcDtoList == null) {
            return false;
        }
        boolean isCibn = false;
        for (int i = 0; i < otherSrcDtoList.size(); i++) {
            OtherSrcDto otherSrcDto = otherSrcDtoList.get(i);
            if (otherSrcDto != null) {
                if (otherSrcDto.getChannelId() == 2) {
                    isCibn = true;
                    break;
                }
            }
        }
        return isCibn;
    }

    /**
     * 判断列表中是否有channelId为3的源
     */
    public static boolean isHsp(List<OtherSrcDto> otherSrcDtoList) {
        // Same scan as isCibn, but it looks for channelId 3.
        if (otherSrcDtoList == null) {
            return false;
        }
        boolean isHsp = false;
        for (int i = 0; i < otherSrcDtoList.size(); i++) {
            OtherSrcDto otherSrcDto = otherSrcDtoList.get(i);
            if (otherSrcDto != null) {
                if (otherSrcDto.getChannelId() == 3) {
                    isHsp = true;
                    break;
                }
            }
        }
        return isHsp;
    }

    /**
     * The live variant passes name as the category name and "" as the category id. The DTO JSON
     * goes to its own preferences key, separate from the content and movie variants.
     */
    public static void saveLiveThrowDat(LiveDto cBnShortVideoDto, String poster, int controlType, int pageType, String name) {
        saveLocalData(poster, controlType, pageType, name, "");
        AppSharePreferences.saveThrowLiveDto(GsonUtil.toJson(cBnShortVideoDto));
    }

    public static void saveShortThrowData(ContentDto cBnShortVideoDto, String poster, int controlType, int pageType, String categoryName, String categoryId) {
        saveLocalData(poster, controlType, pageType, categoryName, categoryId);
        AppSharePreferences.saveThrowContentDto(GsonUtil.toJson(cBnShortVideoDto));
    }

    public static void saveLongThrowData(MovieDetailDto cBnShortVideoDto, String poster, int controlType, int pageType, String categoryName, String categoryId) {
        saveLocalData(poster, controlType, pageType, categoryName, categoryId);
        AppSharePreferences.saveThrowMovieDetaionDto(GsonUtil.toJson(cBnShortVideoDto));
    }

    /**
     * Shared by the three save*ThrowData methods, and it overwrites the previous local bean each
     * time. Every call also turns the floating-window flag on.
     */
    public static void saveLocalData(String poster, int controlType, int pageType, String categoryName, String categoryId) {
        ThrowScreenLocalBean localBean = new ThrowScreenLocalBean();
        localBean.setControllType(controlType);
        localBean.setPoster(poster);
        localBean.setCategoryName(categoryName);
        localBean.setCategoryId(categoryId);
        localBean.setPageType(pageType);
        AppSharePreferences.saveLocalThrowScreenData(localBean);
        AppSharePreferences.setShowFloatingWin(true);
    }

    /**
     * 从字符串中提取IP地址
     *
     * @return
     */
    public static String getIps(String string) {
        if (!TextUtils.isEmpty(string)) {
            String reg = "((\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3}))";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(string);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * 判断版本号大小
     */
    private static final String version = "2.0.8";

    public static boolean compareVersion(String version1) {
        boolean result = false;
        if (TextUtils.isEmpty(version1)) {
            return false;
        }
        if (version.equals(version1)) {
            return true;
        }
        String[] ver1Array = version.split("\\.");
        String[] ver2Array = version1
                .split("\\.");
        int minLen = Math.min(ver1Array.length, ver2Array.length);
        int diff = 0;
        for (int i = 0; i < minLen; i++) {
            diff = Integer.parseInt(ver1Array[i])
                    - Integer.parseInt(ver2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        if (diff == 0) {
            for (int i = minLen; i < ver1Array.length; i++) {
                if (Integer.parseInt(ver1Array[i]) > 0) {
                    return false;
                }
            }
            for (int i = minLen; i < ver2Array.length; i++) {
                if (Integer.parseInt(ver2Array[i]) > 0) {
                    return true;
                }
            }
            return true;
        } else {
            if (diff > 0) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns null when the file is missing, and also when BitmapFactory cannot decode the stream.
     * The stream is closed in finally in both cases.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断应用是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        // Looks up the entry whose process name equals the package name. It reports background
        // when that entry's importance is anything other than IMPORTANCE_FOREGROUND. No matching
        // entry gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
