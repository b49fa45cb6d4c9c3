/*
 * Records local statistics events and uploads them. Each createType method builds one entity whose
 * first field is its numeric type code as a string. It then reads the pending queue from
 * StatisticsSharePreferences, appends the entity and writes the whole queue back as one JSON
 * array, so the queue grows by one entry per call until createSyncData posts it. createSyncData
 * also posts the separately stored tab-click list, and each upload removes its stored data only in
 * a success callback. getChannel reads a channel name from the app's manifest meta-data.
 */
package com.bramerix.cbn4android.localStatistics;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bramerix.baselibrary.Init;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.bean.TabContentBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {
    /**
     * Written into every event of types 1 to 20 as the platform field. It is a mutable static, so
     * changing it affects every event built afterwards.
     */
    public static String osName = "android";

    /**
     * Type 1 carries no timestamp of its own; it pairs the content id and title with the device
     * model, the caller's report id and the event user id. A null queue means nothing is stored
     * yet, so a fresh list is started. Otherwise the stored order is kept and the new event goes
     * last, which createSyncData relies on when it trims sent events.
     */
    public static void createTypeOne(String contentUUID, String contentTitle, String reportUUID) {
        EventEntity.EvevtTypeOne evevtTypeOne = new EventEntity.EvevtTypeOne("1", contentUUID, contentTitle, Build.MODEL, reportUUID, AppUtils.getEventUserId(), osName);
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }
        list.add(evevtTypeOne);
        // The whole list, old entries included, is serialized again on every call, so the stored
        // value stays one JSON array and each call costs more as unsent events pile up.
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 登录上报事件
     */
    public static void createTypeTwo() {
        // The timestamp is whole seconds since the epoch, cast to int and turned into a string:
        // 1700000000123 ms becomes "1700000000". This event records the model and OS release but,
        // unlike most types here, no user id.
        EventEntity.EventTypeTwo eventTypeTwo = new EventEntity.EventTypeTwo("2", (int) (System.currentTimeMillis() / 1000) + "", Build.MODEL, Build.VERSION.RELEASE, osName);
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeTwo);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));

    }

    /**
     * 打开app 事件
     */
    public static void createTypeThree(String appVersion) {
        // Type 3 takes the app version from the caller rather than reading it itself, then appends
        // the event in the same read, append and write order as the others.
        EventEntity.EventTypeThree eventTypeThree = new EventEntity.EventTypeThree("3", (int) (System.currentTimeMillis() / 1000) + "", appVersion, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }
        list.add(eventTypeThree);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));

    }

    /**
     * 关闭app 事件
     */
    public static void createTypeFour(String appVersion) {
        // The variable is named like the type 3 one but holds the type 4 entity. Both types carry
        // the same fields, and only the code "4" tells them apart in the upload.
        EventEntity.EventTypeFour eventTypeThree = new EventEntity.EventTypeFour("4", (int) (System.currentTimeMillis() / 1000) + "", appVersion, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }
        list.add(eventTypeThree);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));

    }

    /**
     * 观看上报事件
     */
    public static void createTypeFive(String contentUUID, String timeLong, String reportUUID) {
        // The viewing length comes from the caller as a string, and no timestamp is added here, so
        // the moment of the event is not recorded by this method.
        EventEntity.EventTypeFive eventTypeFive = new EventEntity.EventTypeFive("5", contentUUID, timeLong, reportUUID, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }
        list.add(eventTypeFive);

        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));

    }

    public static void createTypeSix(String TAG, String url, String channelId, String columnId, String contentUUID) {
        // The caller's TAG is stored as the second field, ahead of the timestamp, followed by the
        // URL and the channel, column and content ids.
        EventEntity.EventTypeSix eventTypeSix = new EventEntity.EventTypeSix("6", TAG, (int) (System.currentTimeMillis() / 1000) + "", url, channelId, columnId, contentUUID, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeSix);

        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 静默状态下内存占用率
     */
    public static void createTypeSeven(String data) {
        // The caller's data string is stored as given, with no parsing or check.
        EventEntity.EventTypeSeven eventTypeSeven = new EventEntity.EventTypeSeven("7", (int) (System.currentTimeMillis() / 1000) + "", data, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeSeven);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));

    }

    public static void createTypeEight(String key, String message, String data) {
        // Types 8 and 9 take the same key, message and data arguments; only the type code differs.
        EventEntity.EventTypeEight eventTypeEight = new EventEntity.EventTypeEight("8", (int) (System.currentTimeMillis() / 1000) + "", key, message, data, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeEight);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * MSDP事件（9）
     */
    public static void createTypeNine(String key, String message, String data) {
        EventEntity.EventTypeNine eventTypeNine = new EventEntity.EventTypeNine("9", (int) (System.currentTimeMillis() / 1000) + "", key, message, data, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeNine);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }


    /**
     * 内存不足事件（10）
     */
    public static void createTypeTen(String key, String message) {
        // Like types 8 and 9 but without a data field.
        EventEntity.EventTypeTen eventTypeTen = new EventEntity.EventTypeTen("10", (int) (System.currentTimeMillis() / 1000) + "", key, message, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeTen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    public static void createTypeEleven(String key, String value) {
        // Stores a single key and value pair with the usual timestamp, platform and user id.
        EventEntity.EventTypeEleven eventTypeEleven = new EventEntity.EventTypeEleven("11", (int) (System.currentTimeMillis() / 1000) + "", key, value, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeEleven);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名：离线硬盘监控之自定义异常上报
     */

    public static void createTypeTwelve(String path, String key) {
        // The constructor takes key before path, the reverse of this method's parameter order, and
        // puts the timestamp after both.
        EventEntity.EventTypeTWelve eventTypeTwelve = new EventEntity.EventTypeTWelve("12", key, path, (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeTwelve);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    public static void createTypeThriten(String columnId, String contentId, String appVersion) {
        // contentId is passed before columnId, the reverse of the parameter order, and the app
        // version follows them.
        EventEntity.EventTypeThriteen eventTypeThriteen = new EventEntity.EventTypeThriteen("13", (int) (System.currentTimeMillis() / 1000) + "", contentId, columnId, appVersion, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeThriteen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 电视开机
     * 数据 版本号
     */

    public static void createTypeFourteen( String appVersion) {
        EventEntity.EventTypeFourteen eventTypeFourteen = new EventEntity.EventTypeFourteen("14", (int) (System.currentTimeMillis() / 1000) + "", appVersion, osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTypeFourteen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 时间异常
     * 数据 本地时间+通过http获取的服务器
     */

    public static void createTypeFiveteen( String deviceTime,String netTime) {
        // Both times arrive as strings formatted by the caller and are stored untouched. The
        // separate timestamp marks when the event was recorded.
        EventEntity.EventFiveteen eventFiveteen = new EventEntity.EventFiveteen("15", deviceTime, netTime, (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventFiveteen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 真实度事件
     * 数据 机顶盒设备号
     */

    public static void createTypeSixteen( String arg,String dataNull) {
        // The second argument is passed straight through as the event's second value, whatever it
        // holds.
        EventEntity.EventSixteen eventSixteen = new EventEntity.EventSixteen("16", arg, dataNull, (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventSixteen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    public static void createTypeSeventeen( String versionCode,String dataNull) {
        // Same layout as type 16, with the version code in the first value slot.
        EventEntity.EventSeventeen eventSeventeen = new EventEntity.EventSeventeen("17", versionCode, dataNull, (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventSeventeen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }


    /**
     * 事件名 点击搜索按钮的次数事件
     */

    public static void createTypeEighteen( int totalNum) {
        // Types 18 to 20 read the app version through Utils.getVersion() instead of taking it as a
        // parameter, and they pass their counts to the entity as ints, not strings.
        EventEntity.EventEighteen eventEighteen = new EventEntity.EventEighteen("18", totalNum, Utils.getVersion(), (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventEighteen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 点击各个模块的内容次数
     */

    public static void createTypeNineteen( int totalNum, int contentID) {
        EventEntity.EventNineteen eventNineteen = new EventEntity.EventNineteen("19", totalNum, contentID, Utils.getVersion(), (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventNineteen);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 点击统计
     */

    public static void createTypeTwenty( int firstNum, int secondNum,int threeNum) {
        // Three separate counts are stored side by side, with the version, timestamp, platform and
        // user id after them.
        EventEntity.EventTwenty eventTwenty = new EventEntity.EventTwenty("20", firstNum, secondNum,threeNum, Utils.getVersion(), (int) (System.currentTimeMillis() / 1000) + "", osName, AppUtils.getEventUserId());
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(eventTwenty);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 点击统计2
     */

    public static void createTypeTwentyOne(int fristParentId, int fristCliId, int secondParentId, int secondCliId) {
        // From type 21 on, the entities carry no timestamp, platform or user id, only the code and
        // the given values. The four int ids become strings through + "", so 12 becomes "12".
        EventEntity.TwentyOne twentyOne = new EventEntity.TwentyOne("21", fristParentId + "", fristCliId + "", secondParentId + "", secondCliId + "");
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentyOne);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }


    /**
     * 事件名 机顶盒软件异常数据丢失
     */

    public static void createTypeTwentyTwo(String accessToken,int recordSize) {
        // The access token is stored in the event as given, and the record count is turned into a
        // string.
        EventEntity.TwentyTwo twentyTwo = new EventEntity.TwentyTwo("22", accessToken,recordSize+"");
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentyTwo);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 http协议反馈事件
     */

    public static void createTypeTwentyThree(String url, String responseCode) {
        // Both the URL and the response code are stored as the caller's strings.
        EventEntity.TwentyThree twentyThree = new EventEntity.TwentyThree("23", url, responseCode);
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentyThree);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 事件名 秒杀事件
     */

    public static void createTypeTwentyFour(String hardwareId, String buildBuild,int time) {
        // The int time is stored as its decimal string, after the hardware id and build value.
        EventEntity.TwentyFour twentyFour = new EventEntity.TwentyFour("24", hardwareId, buildBuild,time+"");
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentyFour);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 暴泪面板访问次数
     */

    public static void createTypeTwentyFive(String NoModuleNmae) {
        // Carries only the code and the module name passed in.
        EventEntity.TwentyFive twentyFive = new EventEntity.TwentyFive("25", NoModuleNmae);
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentyFive);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 推荐模块统计事件
     */

    public static void createTypeTwentySix( String ModuleNmae,int saveNumber) {
        // The count is turned into a string beside the module name.
        EventEntity.TwentySix twentySix = new EventEntity.TwentySix("26", ModuleNmae,saveNumber+"");
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentySix);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }

    /**
     * 首页离开计时
     */

    public static void createTypeTwentySeven( String ModuleNmae) {
        // Like type 25, this carries only the code and one module name.
        EventEntity.TwentySeven twentySeven = new EventEntity.TwentySeven("27", ModuleNmae);
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        if (list == null) {
            list = new ArrayList<Object>();
        }

        list.add(twentySeven);
        StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(list));
    }


    /**
     * Uploads the two stored queues independently: the event queue goes to the log URL and the tab
     * clicks go to addSecondNavClicks. Nothing is removed here; stored data change only in the
     * success callbacks, so data whose request fails are sent again on the next call.
     */
    public static void createSyncData() {
        List<Object> list = StatisticsSharePreferences.getEventTypeEntity();
        // A null queue skips the event upload, but an empty non-null list is still posted.
        if (list != null) {
            // Size at send time. Events appended while the request is in flight land after this
            // index and must survive the cleanup on success.
            final int sentCount = list.size();

            // The endpoint can be overridden with the cbn.logUrl system property; otherwise the
            // built-in default URL is used. The request body is the same JSON array the queue is
            // stored as.
            RetrofitManager.getInstance().createReq(HttpService.class).syncData(System.getProperty("cbn.logUrl", "https://log.statistics.example/hsp/phone/log"), GsonUtil.toJson(list))
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpBaseResultSubscriber() {
                        // The queue is kept on error and only the sent events are removed on success.
                        @Override
                        public void onHttpError(Throwable t) {

                        }

                        @Override
                        public void onSuccess(BaseData bean) {
                            // Reads the queue again instead of reusing list, because createType
                            // calls may have appended while the request ran. Example: 5 events
                            // were sent and 7 are stored now, so entries 5 and 6 are kept and the
                            // first 5 are dropped.
                            List<Object> current = StatisticsSharePreferences.getEventTypeEntity();
                            // If the queue did not grow, or was cleared in the meantime,
                            // everything stored counts as sent and the key is removed.
                            if (current != null && current.size() > sentCount) {
                                // subList is only a view of current, so it is copied into a
                                // standalone list before it is serialized.
                                StatisticsSharePreferences.saveEventTypeEntity(GsonUtil.toJson(new ArrayList<Object>(current.subList(sentCount, current.size()))));
                            } else {
                                StatisticsSharePreferences.clearEvent();
                            }
                        }
                    });
        }
        List<TabContentBean> tabContentBeans = StatisticsSharePreferences.getTabEntity();
        // Unlike the event queue, the tab list is sent only when it holds at least one entry.
        if (tabContentBeans!=null&&tabContentBeans.size()>0){
            RetrofitManager.getInstance().createReq(HttpService.class).addSecondNavClicks(GsonUtil.toJson(tabContentBeans))
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpBaseResultSubscriber() {
                        @Override
                        public void onHttpError(Throwable t) {

                        }

                        @Override
                        public void onSuccess(BaseData bean) {
                            // The whole tab key is cleared, without the count check that the event
                            // queue uses.
                            StatisticsSharePreferences.clearTabEntity();
                        }
                    });
        }
    }

    /**
     * 获取当前软件渠道号
     */
    public static String getChannel() {
        // Starts empty, so a lookup that throws returns "" instead of null.
        String channelName = "";
        try {
            try {
                PackageManager packageManager = Init.context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Init.context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getString returns null when the key is absent, so the result can be null.
                // If the app declares no meta-data at all, metaData is null, and the exception
                // that follows leaves "" in place.
                channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        // The outer Throwable catch also swallows errors that the inner Exception catch lets
        // through, so this method never throws.
        return channelName;
    }
}
