/*
 * Wraps the app's key-value preference store, reached through SpUtil, in typed save, get and clear
 * methods, mostly keyed by the public constants below and in a few places by string literals.
 * Flags, numbers and plain strings pass straight through to SpUtil. Objects and lists are turned
 * into JSON with GsonUtil or Gson when saved and parsed back when read, and an empty stored string
 * is taken to mean nothing was saved. Some writes do more than store a value: saving the
 * bound-user list or the current platform posts EventBus events, saving the app list calls
 * AliasUtils, and saving any cast payload first removes the other kinds. Helpers such as
 * saveUserFristList, saveNitificationIds and addCharRoomRedPackStatus load the stored collection,
 * change it and write the whole JSON back.
 */
package com.bramerix.cbn4android.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.SpUtil;
import com.bramerix.cbn4android.bean.ActivitysDetaDto;
import com.bramerix.cbn4android.bean.AdEntity;
import com.bramerix.cbn4android.bean.CategoryEntity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLanBeanList;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyAppointment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshTabHead;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.SearchHisDto;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserFirstBean;
import com.bramerix.cbn4android.bean.UserRightsDto;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.view.address.AddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *公共sp工具类
 */

public class AppSharePreferences {

    /**
     * Boolean key used by saveIsFirstCt and getIsFirstCt in this class; no default is passed when
     * it is read.
     */
    public static final String SHARE_IS_FIRST_CT = "isFirstCt";
    // 支持直播
    public static final String SHARE_IS_FIRST_LIVE_CT = "isFirstLiveCt";
    // 首次全屏电视提示
    public static final String SHARE_IS_FIRST_FULL = "isFirstFull";
    // 首次启动
    public static final String SHARE_IS_FIRST = "isFrist";
    // 登录状态
    public static final String SHARE_LOGIN_STATUS = "loginStatus";
    // 用户id
    public static final String SHARE_USER_ID = "userId";

    // 关于我们
    public static final String SHARE_KEY_ABOUTUS = "aboutUs";

    // 用户协议
    public static final String SHARE_KEY_USER_PRO = "userPro";

    // 积分说明
    public static final String SHARE_KEY_SCORE_SUL = "scoreRul";

    // 流量广告配置信息
    public static final String SHARE_KEY_FLOW_ADS_RULES = "flowAdsRules";

    //用于查看电视是否在忙
    public static final String CALL_ACTIVITY_BUSY = "callActivityBusy";

    //跨屏提醒
    public static final String SHARE_KEY_CROSS_SCREEN_TIP = "crossScreenTip";

    //开启直播跨屏
    public static final String SHARE_KEY_OPEN_LIVE_SCREEN = "openLiveScreen";

    //积分说明列表
    public static final String SHARE_KEY_SCORE_LIST = "scoreList";

    //绑定体验页
    public static final String SHARE_KEY_BINDINING_HTML = "BindingHtml";

    //token
    public static final String SHARE_KEY_TOKEN = "token";


    // 薪火传情的状态--登录页面使用
    public static final String SHARE_KEY_BLESSING_USER_STATUS = "statusByChinese";
    //绑定的亲情应用列表
    public static final String SHARE_KEY_BINED_APP_LIST = "bindUserList";

    // 用户信息
    public static final String SHARE_USER_INFO = "userInfo";

    //秒针数据Device token
    public static final String SHARE_KEY_DRVICE_TOKEN = "deviceToken";
    //指控内容是否为电视点击的
    public static final String SHARE_IS_CLICK_TV = "isClickTv";
    //群组自定义Urk
    public static final String SHARE_KEY_FHEEDBCK_URK = "feedbackUrl";
    //优惠活动
    public static final String SHARE_KEY_ACTIVITIES_URL = "activitiesUrl";
    //控制指控来源
    public static final String SHARE_KEY_CONTROL_TV = "controlTv";
    //敏感词版本号
    public static final String SHARE_KEY_STOPWORDS_VERSION = "stopWordVersion";
    //敏感词
    public static final String SHARE_KEY_STOPWORDS = "stopWords";
    //用户类型
    public static final String SHARE_KEY_CHECK_TYPE = "checkType";

    //优惠活动
    public static final String SHARE_KEY_HASHACTIVIT = "hasActivity";
    //最新活动的id
    public static final String SHARE_KEY_LAST_ACTIVITNAME = "lastActivitName";
    //播放视频动画
    public static final String SHARE_KEY_PLAY_VIDEO_PETAL = "playVideoPetal";
    //久发登陆状态
    public static final String SHARE_KEY_JF_LOGIN_SUCCESS = "jfLoginSuccess";
    //绑定应用列表
    public static final String SHARE_KEY_APP_LIST = "appList";
    //第一次投屏
    public static final String SHARE_KEY_FIRST_MIRACAST = "firstMiracast";
    //群邀请地址
    public static final String SHARE_KEY_GROUP_INVITED_ICON_URL = "groupInvitedUrl";
    //是否开启录音，recorderFragment
    public static final String SHARE_KEY_RECODER = "isRecord";
    //CIBN新版支付链接
    public static final String SHARE_KEY_CIBN_VIP = "cibnVipUrl";

    /**
     * Int key for the IM provider choice; getIMProvider reads it with 0 as the fallback.
     */
    public static final String SHARE_KEY_IM_PROVIDER = "improvider";
    //发现页url
    public static final String SHARE_KEY_FIND_PAGER_URL = "findPager";
    //设置遥控TV
    public static final String SHARE_IS_DLNA_TV = "isDlnaTv";
    //是否显示后台关闭视频图标
    public static final String SHARE_KEY_SHOW_CLOSE = "isShowFloatingWin";
    //TV播放视频
    public static final String SHARE_PLAY_TV = "isPlayForTv";
    //本地投屏数据
    public static final String LOCAL_THROW_SCREEN = "throwScreenData";
    //本地tv投屏Bean
    public static final String THROW_DTO_JSON = "throwDtoJson";
    //投屏电影类
    public static final String THROW_MV_DTO = "throwmvdto";
    //投屏直播类
    public static final String THROW_LIVE_DTO = "throwLiveDto";
    //当前音乐播放时间
    public static final String CURRENT_DURATION = "currentDuration";
    /**
     * This key is separate from SHARE_KEY_CURRENT_POSITION further down, which has a different
     * string value. saveProgressWhenExitCt and getProgress use this one, and saveCurrentPosition
     * and getCurrentPosition use the other, so the two values never overwrite each other.
     */
    public static final String CURRENT_POSITION = "currentPosition";
    //广告集合
    public static final String AD_ENTITY_LIST = "adEntityList";
    /**
     * String key written by saveControllPageOne, read by getControllPageOne and removed by
     * clearControllPageOne.
     */
    public static final String CONTROLL_PAGE_ONE = "controllPageOne";
    //状态在播放界面
    public static final String LOCAL_VIDEO_VIEW_SHOWING = "isLocalPlayerViewShowing";
    //用于记录视频播放信息
    public static final String SHARE_KEY_CURRENT_POSITION = "currentPostion";
    //IM相关
    //是否在聊天室
    public static final String SHARE_KEY_HX_ONII = "isOnIn";
    //聊天室信息
    public static final String SHARE_KEY_ROOM_INFO = "roomInfoDto";
    //重启调用RESTART
    public static final String SHARE_KEY_RESTART = "mainOnRestart";
    //滚动留言
    public static final String SHARE_KEY_MESSAGE_VIEW = "messageViewShowOrHide";
    //sdk版本号
    public static final String SHARE_KEY_SDK_VERSION = "tvSDkVersion";
    //关闭聊天室右侧面板
    public static final String SHARE_KEY_CT_PANEL = "panelShow";
    /**
     * Holds a PosterBean as JSON; getPoster returns null when the stored string is empty.
     */
    public static final String SHARE_KEY_POSTER = "posterBean";
    //保存广告开关
    public static final String SHARE_KEY_POSTER_STATE = "adStateAndPro";

    //保存广告ID的集合
    public static final String SHARE_KEY_POSTER_IDS_LIST = "adIds";
    /**
     * The keys on this line and the next two hold the selection strings written by
     * saveSelectTopic, saveSelectUserUgc and saveSelectUserPgc, and are removed by the matching
     * clear methods.
     */
    public static final String SHARE_KEY_SELECT_TOPIC = "selectTopic";
    public static final String SHARE_KEY_SELECT_USER_UGC = "selectUserUgc";
    public static final String SHARE_KEY_SELECT_USER_PGC = "selectUserPgc";

    //智能热词首次触发提醒
    public static final String SHARE_KEY_VOICE_GUIDE_SHOW = "isFirstVoiceGuideShow";
    /**
     * Boolean key written by saveNeverAskExternalStorage and read without a default by
     * getNeverAskExternalStorage.
     */
    public static final String SHARE_KEY_NEVER_ASK_EXTERNAL_STORAGE = "neverAskExternalStorage";
    //智能热词服务地址
    public static final String SHARE_KEY_VOICE_URL = "voiceUrl";

    //首页跳转直播筛选列ID
    public static final String SHARE_KEY_CURRENT_COLUMNID = "currentColumnId";
    //当前播放平台
    public static final String SHARE_KEY_CURRENT_PLAT_FORM = "tabCurrent";
    //TV当前时刻行为
    public static final String SHARE_KEY_CURRENT_TV_HX = "currentHxName";
    //声音开关
    public static final String SHARE_KEY_IS_OPEN_AUDIO = "IsOpenAudio";
    //当前的配置文件
    public static final String SHARE_KEY_CONFIG_ID = "configId";
    //客服信息
    public static final String SHARE_KEY_CUSTOMER_SERVICE_PHONE = "customerServicePhone";
    //钱包是否开启登录模式
    public static final String SHARE_KEY_WALLET_OPEN = "walletOpen";
    //本地时间和服务器时间的差值
    public static final String SHARE_KEY_TIME_DIFFERENCE = "timeDifference";

    //用于记录问候头是否被关闭
    public static final String SHARE_KEY_ADDRESS = "address";
    //用于记录问候头是否被关闭
    public static final String SHARE_KEY_TIPSOPEN = "tipsOpen";
    //收获地址是否更新
    public static final String SHARE_KEY_NEW_ADDRESS = "newAddrsss";
    //收获地址缓存
    public static final String SHARE_KEY_ADDRESS_LIST = "addressList";
    //头部tab指引
    public static final String SHARE_KEY_TAB_GUID = "tabGuid";
    //切片指引
    public static final String SHARE_KEY_CLIP_GUID = "clipGuid";
    //用户常看
    public static final String SHARE_KEY_USER_FRIST_LIST = "userFristList";
    // 用户权益
    public static final String SHARE_KEY_USER_RIGHT_STR = "userRightStr";
    // 角色列表，替代SHARE_KEY_USER_RIGHT_STR
    public static final String SHARE_ROLE_LIST_JSON = "roleListJson";
    //红包领取状态
    public static final String SHARE_KEY_CHAR_ROOM_REDPACK_STATUS = "charRoomRedPackStatus";
    //群消息推通知，存储tag
    public static final String SHARE_KEY_NITFICATION_IDS = "hxNoticationId";
    //当前来电的用户
    public static final String SHARE_KEY_CALL_FROM = "callHxFrom";
    //新创建的群消息
    public static final String SHARE_KEY_HX_NEW_ADD_FRIEND_MSG = "isNewHxAddFriendMsg";
    //付费二维码
    public static final String SHARE_KEY_PAY_CODE = "payCode";
    //乘用系数
    public static final String SHARE_KEY_COEFFICIENT = "coefficient";
    /**
     * Holds the online User as JSON, or an empty string after saveOnlineUser(null).
     */
    public static final String SHARE_KEY_ONLINE_USER = "onlineUser";
    /**
     * Int key; getJoinType falls back to 0.
     */
    public static final String SHARE_KEY_JOIN_TYPE = "joinType";
    /**
     * Holds a JSON array of CategoryEntity; getTab turns an empty value into an empty list.
     */
    public static final String SHARE_KEY_TAB = "tab";
    /**
     * Boolean key for saveIsFinshRegister and getIsFinshRegister.
     */
    public static final String SHARE_KEY_IS_FINSH_REGISTER = "isFinshRegister";


    /**
     * Overwrites any earlier value; getIsFirstCt reads the same key back.
     */
    public static void saveIsFirstCt(boolean isfirst) {
        SpUtil.putPreference(SHARE_IS_FIRST_CT, isfirst);
    }

    /**
     * 首次登陆
     */
    public static boolean getIsFirstCt() {
        // No default is passed, so for a key that was never written the result is whatever
        // SpUtil's one-argument overload returns. Compare getControlTv, which passes true
        // explicitly.
        return SpUtil.getBooleanPreference(SHARE_IS_FIRST_CT);
    }

    /**
     * Writes the flag that isFirstLiveCt reads back.
     */
    public static void saveIsFirstLiveCt(boolean isfirst) {
        SpUtil.putPreference(SHARE_IS_FIRST_LIVE_CT, isfirst);
    }

    /**
     * 支持直播
     */
    public static boolean isFirstLiveCt() {
        return SpUtil.getBooleanPreference(SHARE_IS_FIRST_LIVE_CT);
    }

    /**
     * Writes the flag that isFirstFull reads back.
     */
    public static void saveIsFirstFull(boolean isfirst) {

        SpUtil.putPreference(SHARE_IS_FIRST_FULL, isfirst);
    }

    /**
     * 首次全屏
     */

    public static boolean isFirstFull() {
        return SpUtil.getBooleanPreference(SHARE_IS_FIRST_FULL);
    }

    /**
     * The constant and its stored key are both spelled "Frist"; renaming either one would orphan
     * values that are already saved.
     */
    public static void saveIsFrist(boolean isfirst) {

        SpUtil.putPreference(SHARE_IS_FIRST, isfirst);
    }

    /**
     * 是否首次启动
     */

    public static boolean getIsFrist() {
        return SpUtil.getBooleanPreference(SHARE_IS_FIRST);
    }

    /**
     * 退出登陆
     */

    public static void logout() {

        // Logging out only flips this flag. The user JSON, user id and token stay stored until
        // clearUesr, clearUesrId or saveToken replace them.
        SpUtil.putPreference(SHARE_LOGIN_STATUS, false);
    }

    /**
     * 登陆
     */

    public static void login() {

        // Sets the same flag that logout clears; it saves no user data of its own.
        SpUtil.putPreference(SHARE_LOGIN_STATUS, true);
    }

    /**
     * 判断是否登陆
     */
    public static boolean isLogined() {
        // Reads the login flag with SpUtil's default, so a fresh install reports whatever that
        // default is until login or logout has run.
        return SpUtil.getBooleanPreference(SHARE_LOGIN_STATUS);
    }

    /**
     * 保存用户ID
     *
     * @param userId
     */
    public static void saveUserId(String userId) {
        // saveUser also calls this, so the id normally follows the saved User.
        SpUtil.putPreference(SHARE_USER_ID, userId);
    }

    /**
     * 获取用户ID
     */

    public static String getUserId() {
        // Passes an empty string as the fallback, so callers get "" rather than relying on
        // SpUtil's one-argument default when no id is stored.
        return SpUtil.getStringPreference(SHARE_USER_ID, "");
    }

    /**
     * 获取token
     */

    public static String getToken() {
        // Same empty-string fallback as getUserId.
        return SpUtil.getStringPreference(SHARE_KEY_TOKEN, "");
    }

    /**
     * 保存token
     *
     * @param token token
     */
    public static void saveToken(String token) {
        // Replaces the stored token; nothing in this class clears it.
        SpUtil.putPreference(SHARE_KEY_TOKEN, token);
    }


    /**
     * 保存用户信息
     *
     * @param user
     */
    public static void saveUser(User user) {
        // A null user is stored as an empty string rather than removing the key, and getUser then
        // treats that as nothing saved and returns a fresh User.
        SpUtil.putPreference(SHARE_USER_INFO, user == null ? "" : GsonUtil.toJson(user));

        if (user != null) {
            // Keeps SHARE_USER_ID in step with the saved user. For a null user this is skipped, so
            // the previously saved id stays in place.
            saveUserId(user.getUserId());
        }
    }


    /**
     * Stores the binding page content; no getter for this key appears in this class.
     */
    public static void saveBindingHtml(String binding) {
        SpUtil.putPreference(SHARE_KEY_BINDINING_HTML, binding);
    }


    /**
     * 保存关于我们
     *
     * @param aboutus
     */
    public static void saveAbouts(String aboutus) {
        // Plain string write; getAbouts reads it back with an empty-string fallback.
        SpUtil.putPreference(SHARE_KEY_ABOUTUS, aboutus);
    }

    /**
     * 获取关于我们
     */

    public static String getAbouts() {
        return SpUtil.getStringPreference(SHARE_KEY_ABOUTUS, "");
    }


    /**
     * 保存用户协议
     *
     * @param userProrl
     */
    public static void saveUserPro(String userProrl) {
        // Overwrites the stored agreement text; getUserPro reads it with an empty-string fallback.
        SpUtil.putPreference(SHARE_KEY_USER_PRO, userProrl);
    }

    /**
     * 获取用户协议
     */

    public static String getUserPro() {
        return SpUtil.getStringPreference(SHARE_KEY_USER_PRO, "");
    }

    /**
     * 保存积分规则
     *
     * @param userProrl
     */
    public static void saveScoreRul(String userProrl) {
        // Stored under the key that getScoreRul reads with an empty-string fallback.
        SpUtil.putPreference(SHARE_KEY_SCORE_SUL, userProrl);
    }

    /**
     * 获取积分规则
     */

    public static String getScoreRul() {
        return SpUtil.getStringPreference(SHARE_KEY_SCORE_SUL, "");
    }

    /**
     * 流量广告配置信息
     *
     * @param userProrl
     */
    public static void saveFlowAdsRules(int userProrl) {
        // Stored as an int; getFlowAdsRules falls back to 0 when nothing is saved.
        SpUtil.putPreference(SHARE_KEY_FLOW_ADS_RULES, userProrl);
    }

    /**
     * 获取流量广告配置信息
     */

    public static int getFlowAdsRules() {
        return SpUtil.getIntPreference(SHARE_KEY_FLOW_ADS_RULES, 0);
    }

    /**
     * 保存跨屏提醒
     *
     * @param crossScreenTip
     */
    public static void saveCrossScreenTip(String crossScreenTip) {
        // Plain string write; getCrossScreenTip falls back to an empty string.
        SpUtil.putPreference(SHARE_KEY_CROSS_SCREEN_TIP, crossScreenTip);
    }

    /**
     * 获取跨屏提醒
     */

    public static String getCrossScreenTip() {
        return SpUtil.getStringPreference(SHARE_KEY_CROSS_SCREEN_TIP, "");
    }


    /**
     * 开启心媒跨屏状态
     *
     * @param openLiveAll
     */
    public static void saveOpenLiveScreen(int openLiveAll) {
        // Int flag; getOpenLiveScreen falls back to 0, so "off" and "never saved" read the same.
        SpUtil.putPreference(SHARE_KEY_OPEN_LIVE_SCREEN, openLiveAll);
    }

    /**
     * 开启心媒跨屏状态
     */

    public static int getOpenLiveScreen() {
        return SpUtil.getIntPreference(SHARE_KEY_OPEN_LIVE_SCREEN, 0);
    }

    /**
     * 保存积分规则
     *
     * @param crossScreenTip
     */
    public static void saveScoreList(String crossScreenTip) {
        // Uses SHARE_KEY_SCORE_LIST, a different key from saveScoreRul, even though both carry the
        // same Javadoc.
        SpUtil.putPreference(SHARE_KEY_SCORE_LIST, crossScreenTip);
    }

    /**
     * 获取积分规则
     */

    public static String getScoreList() {
        return SpUtil.getStringPreference(SHARE_KEY_SCORE_LIST, "");
    }

    /**
     * 获取用户信息
     */

    public static User getUser() {
        // Read without a default; only an empty or missing value takes the branch below.
        String userInfo = SpUtil.getStringPreference(SHARE_USER_INFO);
        if (TextUtils.isEmpty(userInfo)) {
            // Returns a new empty User instead of null, so callers cannot test for null to see
            // whether a user is saved and must check the fields instead.
            return new User();
        }
        // Whatever GsonUtil.fromJson returns for the stored JSON is passed on unchanged.
        return GsonUtil.fromJson(userInfo, User.class);
    }

    /**
     * 清除用户信息
     */

    public static void clearUesr() {
        // Removes only the user JSON. The id under SHARE_USER_ID needs clearUesrId as a separate
        // call.
        SpUtil.clearPreference(SHARE_USER_INFO);
    }

    /**
     * 清除用户ID
     */

    public static void clearUesrId() {
        // Removes only the id; the saved User JSON is left untouched.
        SpUtil.clearPreference(SHARE_USER_ID);
    }

    /**
     * 保存七牛token
     */
    public static void saveQiNiuToken(String token) {
        // Uses a string literal key rather than a constant; getQiNiuToken must use the same
        // literal.
        SpUtil.putPreference("QiNiuToken", token);
    }

    /**
     * 获取七牛token
     */
    public static String getQiNiuToken() {
        // Read without a default, the same as the other one-argument getters.
        return SpUtil.getStringPreference("QiNiuToken");
    }

    /**
     * 搜索历史
     */
    public static SearchHisDto getSearchHisDto() {
        // Stored under the literal key "searchList", which saveSearchHis writes.
        String content = SpUtil.getStringPreference("searchList");
        if (TextUtils.isEmpty(content)) {
            // Returns null when nothing is saved, unlike the list getters in this class, which
            // return an empty list.
            return null;
        }
        return GsonUtil.fromJson(content, SearchHisDto.class);
    }

    /**
     * 保存搜索历史
     */
    public static void saveSearchHis(SearchHisDto dto) {
        // A null dto is ignored, so the previously stored history stays in place.
        if (dto == null) {
            return;
        }
        // The whole history object is replaced by the new JSON on every save.
        SpUtil.putPreference("searchList", GsonUtil.toJson(dto));
    }

    /**
     * 用户是否是薪火传情用户
     */
    public static void saveIsLoginByChinese(String isChinese) {
        // The flag is kept as a string, not a boolean, and getLoginByChinese returns it as is.
        SpUtil.putPreference(SHARE_KEY_BLESSING_USER_STATUS, isChinese);
    }

    /**
     * 获取用户是否是薪火传情用户
     */
    public static String getLoginByChinese() {
        // Read without a default, so an unsaved value comes back as SpUtil's one-argument default.
        String status = SpUtil.getStringPreference(SHARE_KEY_BLESSING_USER_STATUS);
        return status;
    }

    /**
     * 保存绑定的亲情用户列表
     *
     * @param bindUserList
     */
    public static void saveBindUserList(String bindUserList) {
        // The list is stored as the caller's raw JSON string, without being parsed or checked.
        SpUtil.putPreference(SHARE_KEY_BINED_APP_LIST, bindUserList);
        // Posted after the write, so a subscriber that calls getBindUserList when the event
        // arrives reads the new list.
        EventBus.getDefault().post(new RefreshLanBeanList());//广播改变数据
    }

    /**
     * 取出绑定的亲情用户列表
     */
    public static List<User> getBindUserList() {
        // The stored JSON string is read back from the same key that saveBindUserList writes.
        String userLists = SpUtil.getStringPreference(SHARE_KEY_BINED_APP_LIST);
        if (TextUtils.isEmpty(userLists)) {
            // An empty value gives a new empty list, never null.
            return new ArrayList<>();
        }
        // Parses the stored JSON array as a list of User objects.
        return GsonUtil.jsonToList(User.class, userLists);
    }

    /**
     * 清除列表
     */

    public static void clearBindUserList() {
        // Removes the list without posting RefreshLanBeanList, unlike saveBindUserList.
        SpUtil.clearPreference(SHARE_KEY_BINED_APP_LIST);
    }

    /**
     * 保存设备Token
     */
    public static void saveDeviceToken(String token) {
        // Plain string write under SHARE_KEY_DRVICE_TOKEN.
        SpUtil.putPreference(SHARE_KEY_DRVICE_TOKEN, token);
    }

    /**
     * 获取设备Token
     */
    public static String getDeviceToken() {
        // No default is passed, so the value for an unsaved key comes from SpUtil.
        return SpUtil.getStringPreference(SHARE_KEY_DRVICE_TOKEN);
    }

    /**
     * 点击播放视频的来源
     */
    public static boolean getPlayFromTv() {
        // Reads the literal key "playFromTv", which has no constant in this class.
        return SpUtil.getBooleanPreference("playFromTv");
    }

    /**
     * 保存分组图标点击行为来自TV
     */
    public static void saveGroupClickTv(boolean isClickTv) {
        // Writes SHARE_IS_CLICK_TV, which getGroupClickTv reads back.
        SpUtil.putPreference(SHARE_IS_CLICK_TV, isClickTv);
    }

    /**
     * 获取分组图标点击行为来自TV
     */
    public static boolean getGroupClickTv() {
        return SpUtil.getBooleanPreference(SHARE_IS_CLICK_TV);
    }

    /**
     * Stored under SHARE_KEY_FHEEDBCK_URK, the same key that getFeedBackUrl reads.
     */
    public static void saveFeedBackUrl(String feedBackUrl) {
        SpUtil.putPreference(SHARE_KEY_FHEEDBCK_URK, feedBackUrl);
    }

    /**
     * 获取群组自定义界面Urk
     */
    public static String getFeedBackUrl() {
        // Read without a default.
        return SpUtil.getStringPreference(SHARE_KEY_FHEEDBCK_URK);
    }


    /**
     * 保存优惠界面Urk
     */
    public static void saveActivitiesUrl(String activitiesUrl) {
        // Plain string write; getActivitiesUrl reads it without a default.
        SpUtil.putPreference(SHARE_KEY_ACTIVITIES_URL, activitiesUrl);
    }

    /**
     * 获取优惠界面Urk
     */
    public static String getActivitiesUrl() {
        return SpUtil.getStringPreference(SHARE_KEY_ACTIVITIES_URL);
    }

    /**
     * 保存GHT敏感词版本号
     */
    public static void saveStopwordsVersion(int version) {
        // Stored as an int; getStopwordsVersion falls back to 0, so any real version above 0
        // compares as newer than "none saved".
        SpUtil.putPreference(SHARE_KEY_STOPWORDS_VERSION, version);
    }

    /**
     * 取出GHT敏感词版本号
     */
    public static int getStopwordsVersion() {
        return SpUtil.getIntPreference(SHARE_KEY_STOPWORDS_VERSION, 0);
    }

    /**
     * 保存GHT敏感词
     *
     * @param stopWords
     */
    public static void saveStopwords(String stopWords) {
        // The stop words are stored as a single string in whatever form the caller passes in.
        SpUtil.putPreference(SHARE_KEY_STOPWORDS, stopWords);
    }

    /**
     * 取出GHT敏感词
     */
    public static String getStopwords() {
        return SpUtil.getStringPreference(SHARE_KEY_STOPWORDS);
    }


    /**
     * 保存用户类型
     */
    public static void saveCheckType(int checkType) {
        // saveCurrentPlat also writes this value from the bean's checkType, so the two can
        // overwrite each other.
        SpUtil.putPreference(SHARE_KEY_CHECK_TYPE, checkType);
    }

    /**
     * 获取用户类型
     */
    public static int getCheckType() {
        // Falls back to 0 when nothing has been saved.
        return SpUtil.getIntPreference(SHARE_KEY_CHECK_TYPE, 0);
    }

    /**
     * 保存优惠活动
     */
    public static void saveHashActivity(ActivitysDetaDto hasActivity) {
        // A null activity is skipped, so the previous activity stays stored.
        if (hasActivity != null)
            SpUtil.putPreference(SHARE_KEY_HASHACTIVIT, GsonUtil.toJson(hasActivity));
    }

    /**
     * 获取优惠活动
     */
    public static ActivitysDetaDto getHashActivity() {
        // Reads the preference once for this check and again on the next line to parse it; an
        // empty value gives null.
        if (!TextUtils.isEmpty(SpUtil.getStringPreference(SHARE_KEY_HASHACTIVIT))) {
            return GsonUtil.fromJson(SpUtil.getStringPreference(SHARE_KEY_HASHACTIVIT), ActivitysDetaDto.class);
        }
        return null;
    }

    /**
     * 保存最新活动id
     */
    public static void saveLastActivitName(String lastActivitName) {
        // Despite the name, the value is stored as any string the caller passes in.
        SpUtil.putPreference(SHARE_KEY_LAST_ACTIVITNAME, lastActivitName);
    }

    /**
     * 获取最新活动id
     */
    public static String getLastActivitName() {
        return SpUtil.getStringPreference(SHARE_KEY_LAST_ACTIVITNAME);
    }

    /**
     * 保存播放视频动画状态
     */
    public static void savePlayVideoPetal(String lastActivitName) {
        // Stored as a string, not a boolean, and read back without a default.
        SpUtil.putPreference(SHARE_KEY_PLAY_VIDEO_PETAL, lastActivitName);
    }

    /**
     * 获取播放视频动画状态
     */
    public static String getPlayVideoPetal() {
        return SpUtil.getStringPreference(SHARE_KEY_PLAY_VIDEO_PETAL);
    }

    /**
     * 保存久发登陆状态
     */
    public static void saveJFLoginStatus(boolean jfLoginSuccess) {
        // Boolean flag read back by getJFLoginStatus without a default.
        SpUtil.putPreference(SHARE_KEY_JF_LOGIN_SUCCESS, jfLoginSuccess);
    }

    /**
     * 获取久发登陆状态
     */
    public static boolean getJFLoginStatus() {
        return SpUtil.getBooleanPreference(SHARE_KEY_JF_LOGIN_SUCCESS);
    }

    /**
     * 保存电视忙闲
     */
    public static void saveCallActivityBusy(boolean callActivityBusy) {
        // Boolean write under CALL_ACTIVITY_BUSY.
        SpUtil.putPreference(CALL_ACTIVITY_BUSY, callActivityBusy);
    }

    /**
     * 保存绑定应用列表
     */
    public static void saveAppList(String appList) {
        // The list is stored as the caller's raw string.
        SpUtil.putPreference(SHARE_KEY_APP_LIST, appList);
        // Every save also calls AliasUtils.selectAlias with 1, so each change to the app list
        // triggers that step.
        AliasUtils.selectAlias(1);
    }

    /**
     * 获取绑定应用列表
     */
    public static String getAppList() {
        return SpUtil.getStringPreference(SHARE_KEY_APP_LIST);
    }

    /**
     * 保存首次投屏
     */
    public static void saveFirstMiracast(boolean first) {
        // Boolean write read back by getFirstMiracast.
        SpUtil.putPreference(SHARE_KEY_FIRST_MIRACAST, first);
    }

    public static boolean getFirstMiracast() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_FIRST_MIRACAST);
    }

    /**
     * 保存群邀请的头像
     */
    public static void saveGroupInvitedUrl(String url) {
        // Stored as a plain string; getgroupInvitedUrl reads it back.
        SpUtil.putPreference(SHARE_KEY_GROUP_INVITED_ICON_URL, url);
    }

    public static String getgroupInvitedUrl() {
        return SpUtil.getStringPreference(SHARE_KEY_GROUP_INVITED_ICON_URL);
    }

    /**
     * 是否开启录音
     *
     * @param saveRecord
     */
    public static void saveRecordAudio(boolean saveRecord) {
        SpUtil.putPreference(SHARE_KEY_RECODER, saveRecord);
    }

    public static boolean getRecordAudio() {
        // Passes an explicit false, so recording stays off until it is saved as true.
        return SpUtil.getBooleanPreference(SHARE_KEY_RECODER, false);
    }

    /**
     * 保存CIBN新版支付链接
     *
     * @param value cibnViplurl
     */
    public static void saveCibnVipUrl(String value) {
        SpUtil.putPreference(SHARE_KEY_CIBN_VIP, value);
    }

    /**
     * 获取CIBN新版支付链接
     *
     * @return cibnVipurl
     */
    public static String getCibnVipUrl() {
        return SpUtil.getStringPreference(SHARE_KEY_CIBN_VIP);
    }

    /**
     * 保存IM类别
     *
     * @param improvider
     */
    public static void saveIMProvider(int improvider) {
        // Stored as an int; getIMProvider falls back to 0.
        SpUtil.putPreference(SHARE_KEY_IM_PROVIDER, improvider);
    }

    /**
     * 获取IM类别
     */

    public static int getIMProvider() {
        return SpUtil.getIntPreference(SHARE_KEY_IM_PROVIDER, 0);
    }

    /**
     * 发现页URL
     *
     * @param url
     */
    public static void saveFindPagerUrl(String url) {
        // Plain string write; getFindPagerUrl reads it without a default.
        SpUtil.putPreference(SHARE_KEY_FIND_PAGER_URL, url);
    }

    /**
     * 发现页URL
     */
    public static String getFindPagerUrl() {
        return SpUtil.getStringPreference(SHARE_KEY_FIND_PAGER_URL);
    }

    /**
     * 是否控制TV有关设置
     *
     * @param isControlTv
     */
    public static void saveControlTv(boolean isControlTv) {
        // Boolean write; see getControlTv for the default.
        SpUtil.putPreference(SHARE_KEY_CONTROL_TV, isControlTv);
    }

    public static boolean getControlTv() {
        // Defaults to true, so control of the TV counts as on until false is saved explicitly.
        return SpUtil.getBooleanPreference(SHARE_KEY_CONTROL_TV, true);
    }

    /**
     * 设置遥控TV
     *
     * @param isDlnaTv
     */
    public static void saveClickDlnaTv(boolean isDlnaTv) {
        // Boolean write under SHARE_IS_DLNA_TV.
        SpUtil.putPreference(SHARE_IS_DLNA_TV, isDlnaTv);
    }

    /**
     * 设置遥控TV
     */
    public static boolean getClickDlnaTv() {
        return SpUtil.getBooleanPreference(SHARE_IS_DLNA_TV);
    }

    /**
     * *是否显示关闭电影按钮
     */
    public static void setShowFloatingWin(boolean isShowFloatingWin) {
        // Boolean write; isShowFloatingWin reads it back without a default.
        SpUtil.putPreference(SHARE_KEY_SHOW_CLOSE, isShowFloatingWin);
    }

    public static boolean isShowFloatingWin() {
        return SpUtil.getBooleanPreference(SHARE_KEY_SHOW_CLOSE);
    }

    /**
     * 从手机发送的播放命令，是否发送给手机
     *
     * @param isPlayForTv
     */
    public static void saveIsPlayForTv(boolean isPlayForTv) {
        // Boolean write under SHARE_PLAY_TV.
        SpUtil.putPreference(SHARE_PLAY_TV, isPlayForTv);
    }

    /**
     * 从手机发送的播放命令，是否发送给手机
     */
    public static boolean getIsPlayForTv() {
        return SpUtil.getBooleanPreference(SHARE_PLAY_TV);
    }


    public static void saveLocalThrowScreenData(ThrowScreenLocalBean throwScreenBean) {
        // The bean is stored as JSON with no null check. getLocalThrowScreenData returns null only
        // when the stored string is empty.
        SpUtil.putPreference(LOCAL_THROW_SCREEN, GsonUtil.toJson(throwScreenBean));
    }

    /**
     * 获取本地投屏数据
     */
    public static ThrowScreenLocalBean getLocalThrowScreenData() {
        // Read back from LOCAL_THROW_SCREEN, the key that saveLocalThrowScreenData writes.
        String localThroData = SpUtil.getStringPreference(LOCAL_THROW_SCREEN);
        if (!TextUtils.isEmpty(localThroData)) {
            return GsonUtil.fromJson(localThroData, ThrowScreenLocalBean.class);
        }
        return null;
    }

    /**
     * 保存投屏实体类
     *
     * @param throwScreenBean
     */
    public static void saveThrowContentDto(String throwScreenBean) {
        // Clearing first keeps at most one of the three cast payloads (content, movie, live)
        // stored at a time. For example, calling saveThrowLiveDto after saveThrowContentDto
        // removes THROW_DTO_JSON, so the content getter no longer returns the old payload.
        clearLocalWinDto();
        SpUtil.putPreference(THROW_DTO_JSON, throwScreenBean);
    }

    /**
     * 获取投屏实体类
     */
    public static ContentDto getThrowContentDto() {
        // Unlike getRoomInfo, there is no empty check here, so a missing or cleared value goes
        // straight to GsonUtil.fromJson.
        String json = SpUtil.getStringPreference(THROW_DTO_JSON);
        return GsonUtil.fromJson(json, ContentDto.class);
    }

    /**
     * 保存投屏MV实体类
     *
     * @param throwScreenBean
     */
    public static void saveThrowMovieDetaionDto(String throwScreenBean) {
        // Same clear-then-write order as saveThrowContentDto, so only the movie payload stays
        // stored.
        clearLocalWinDto();
        SpUtil.putPreference(THROW_MV_DTO, throwScreenBean);
    }

    /**
     * 获取投屏MV实体类
     */
    public static MovieDetailDto getThrowMovieDetaionDto() {
        // Parses THROW_MV_DTO as a MovieDetailDto without an empty check.
        String json = SpUtil.getStringPreference(THROW_MV_DTO);
        return GsonUtil.fromJson(json, MovieDetailDto.class);
    }

    /**
     * 保存投屏直播实体类
     *
     * @param throwScreenBean
     */
    public static void saveThrowLiveDto(String throwScreenBean) {
        // Same clear-then-write order, so only the live payload stays stored.
        clearLocalWinDto();
        SpUtil.putPreference(THROW_LIVE_DTO, throwScreenBean);
    }

    /**
     * 获取投屏直播实体类
     */
    public static LiveDto getThrowLiveDto() {
        // Parses THROW_LIVE_DTO as a LiveDto without an empty check.
        String json = SpUtil.getStringPreference(THROW_LIVE_DTO);
        return GsonUtil.fromJson(json, LiveDto.class);
    }

    /**
     * 清楚投屏实体类
     */
    private static void clearLocalWinDto() {
        // Removes all three cast keys. Each save method calls this before writing its own key.
        SpUtil.clearPreference(THROW_LIVE_DTO);
        SpUtil.clearPreference(THROW_MV_DTO);
        SpUtil.clearPreference(THROW_DTO_JSON);
    }

    /**
     * 保存当前播放时间
     *
     * @param currentPosition
     */
    public static void saveProgressWhenExitCt(int currentPosition) {
        // Written under CURRENT_POSITION, not SHARE_KEY_CURRENT_POSITION.
        SpUtil.putPreference(CURRENT_POSITION, currentPosition);
    }

    /**
     * 获取最后播放时间
     */
    public static int getProgress() {
        // Uses the one-argument int getter, so the fallback for an unsaved value is SpUtil's
        // default rather than an explicit 0.
        return SpUtil.getIntPreference(CURRENT_POSITION);
    }

    /**
     * 保存当前播放持续时间
     *
     * @param currentPosition
     */
    public static void saveDurationWhenExitCt(int currentPosition) {
        // Despite the parameter name, this stores the duration under CURRENT_DURATION.
        SpUtil.putPreference(CURRENT_DURATION, currentPosition);
    }

    /**
     * 获取最持续时间
     */
    public static int getDuration() {
        // Reads CURRENT_DURATION with SpUtil's one-argument default.
        return SpUtil.getIntPreference(CURRENT_DURATION);
    }

    /**
     * 保存广告集合
     *
     * @param list AdEntitycList
     */
    public static void saveLocalAdList(List<AdEntity> list) {
        // A null list is ignored, so the previously stored ads stay in place.
        if (list == null) return;
        // The whole list is replaced by the new JSON array on every save.
        SpUtil.putPreference(AD_ENTITY_LIST, GsonUtil.toJson(list));
    }


    /**
     * 获取广告集合
     */
    public static List<AdEntity> getLocalAdList() {
        String json = SpUtil.getStringPreference(AD_ENTITY_LIST);
        // The stored string goes to GsonUtil.jsonToList without an empty check, unlike
        // getPosterIDs.
        return GsonUtil.jsonToList(AdEntity.class, json);
    }

    /**
     * 保存控制锁屏页面第一张
     */
    public static void saveControllPageOne(String controllPageOne) {
        // An empty or null path is ignored, so saving "" cannot erase the stored path; use
        // clearControllPageOne for that.
        if (TextUtils.isEmpty(controllPageOne)) return;
        SpUtil.putPreference(CONTROLL_PAGE_ONE, controllPageOne);
    }


    /**
     * 获取控制锁屏页面第一张
     */
    public static String getControllPageOne() {
        // Reads the value written by saveControllPageOne.
        String path = SpUtil.getStringPreference(CONTROLL_PAGE_ONE);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // An empty stored value becomes null, so callers only have to test for null.
        return null;
    }

    /**
     * 获取后清除控制锁屏页面第一张
     */
    public static void clearControllPageOne() {
        // Separate from the getter; reading the value does not remove it.
        SpUtil.clearPreference(CONTROLL_PAGE_ONE);
    }

    /**
     * 保存状态在播放界面
     */
    public static void saveLocalPlayerViewShowing(boolean isLocalShowing) {
        // Boolean write under LOCAL_VIDEO_VIEW_SHOWING.
        SpUtil.putPreference(LOCAL_VIDEO_VIEW_SHOWING, isLocalShowing);
    }

    /**
     * 获取状态在播放界面
     */
    public static boolean getLocalPlayerViewShowing() {
        return SpUtil.getBooleanPreference(LOCAL_VIDEO_VIEW_SHOWING);
    }

    /**
     * 保存视频暂停位置
     */
    public static void saveCurrentPosition(int currentPosition) {
        // Uses SHARE_KEY_CURRENT_POSITION, which is independent of the CURRENT_POSITION that
        // saveProgressWhenExitCt writes.
        SpUtil.putPreference(SHARE_KEY_CURRENT_POSITION, currentPosition);
    }

    /**
     * 获取视频暂停位置
     */
    public static int getCurrentPosition() {
        // Read with SpUtil's one-argument int default.
        return SpUtil.getIntPreference(SHARE_KEY_CURRENT_POSITION);
    }

    // **************************************IM相关的方法***********************************//

    /**
     * 保存在聊天室状态
     */
    public static void saveOnInChatRoom(boolean isOnIn) {
        // Boolean write under SHARE_KEY_HX_ONII.
        SpUtil.putPreference(SHARE_KEY_HX_ONII, isOnIn);
    }

    /**
     * 获取在聊天室状态
     */
    public static boolean getOnInChatRoom() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_HX_ONII);
    }

    /**
     * 保存聊天室信息 null或者json
     */
    public static void saveChatRoomInfo(RoomInfoDto dto) {
        // Null is stored as an empty string, which getRoomInfo reads back as null.
        SpUtil.putPreference(SHARE_KEY_ROOM_INFO, dto == null ? "" : GsonUtil.toJson(dto));
    }

    /**
     * 获取聊天室信息
     */
    public static RoomInfoDto getRoomInfo() {
        // Read without a default; an empty value gives null below.
        String roomInfo = SpUtil.getStringPreference(SHARE_KEY_ROOM_INFO);
        if (TextUtils.isEmpty(roomInfo)) {
            return null;
        }
        // Any non-empty stored value is parsed as a RoomInfoDto.
        return GsonUtil.fromJson(roomInfo, RoomInfoDto.class);
    }

    /**
     * 清除聊天室信息
     */
    public static void clearRoomInfo() {
        // Removes the key, which getRoomInfo then reads back as null.
        SpUtil.clearPreference(SHARE_KEY_ROOM_INFO);
    }

    /**
     * 保存彩页是否因为onstart调用此方法
     */
    public static void saveMainOnRestart(boolean onRestart) {
        // Boolean write under SHARE_KEY_RESTART.
        SpUtil.putPreference(SHARE_KEY_RESTART, onRestart);
    }

    /**
     * 获取彩页是否因为onstart调用此方法
     */
    public static boolean getMainOnRestart() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_RESTART);
    }

    /**
     * 保存滚动留言框是否显示
     */
    public static void saveMessageView(boolean messageViewShowOrHide) {
        // Boolean write; see getMessageView for the default.
        SpUtil.putPreference(SHARE_KEY_MESSAGE_VIEW, messageViewShowOrHide);
    }

    /**
     * 获取滚动留言框是否显示
     */
    public static boolean getMessageView() {
        // Defaults to true, so the scrolling message view counts as shown until false is saved.
        return SpUtil.getBooleanPreference(SHARE_KEY_MESSAGE_VIEW, true);
    }

    /**
     * 保存sdk版本号
     */
    public static void saveControlVersion(String sdkVersion) {
        // Stored under SHARE_KEY_SDK_VERSION as a string.
        SpUtil.putPreference(SHARE_KEY_SDK_VERSION, sdkVersion);
    }

    /**
     * 获取sdk版本号
     */
    public static String getControlVersion() {
        // Read without a default.
        return SpUtil.getStringPreference(SHARE_KEY_SDK_VERSION);
    }

    /**
     * 保存聊天室右侧面板开关
     */
    public static void saveCtRightPanelStatus(boolean panelShow) {
        // Boolean write; getCtRightPanelStatus reads it back.
        SpUtil.putPreference(SHARE_KEY_CT_PANEL, panelShow);
    }

    /**
     * 获取聊天室右侧面板开关
     */
    public static boolean getCtRightPanelStatus() {
        // Passes an explicit false, so the panel counts as closed until it is saved as open.
        return SpUtil.getBooleanPreference(SHARE_KEY_CT_PANEL, false);
    }

    /**
     * 保存海报
     */
    public static void savePoster(PosterBean posterBean) {
        // Stored as JSON with no null check; getPoster treats an empty string as nothing saved.
        SpUtil.putPreference(SHARE_KEY_POSTER, GsonUtil.toJson(posterBean));
    }

    /**
     * 获取海报
     */
    public static PosterBean getPoster() {
        // Read from SHARE_KEY_POSTER; an empty value gives null.
        String json = SpUtil.getStringPreference(SHARE_KEY_POSTER);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.fromJson(json, PosterBean.class);
    }

    /**
     * 保存广告开关状态
     */
    public static void savePosterState(AdStateAndPro pro) {
        // Stored as JSON with no null check.
        SpUtil.putPreference(SHARE_KEY_POSTER_STATE, GsonUtil.toJson(pro));
    }

    /**
     * 获取广告开关状态
     */
    public static AdStateAndPro getPosterState() {
        // Same empty-to-null handling as getPoster.
        String json = SpUtil.getStringPreference(SHARE_KEY_POSTER_STATE);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.fromJson(json, AdStateAndPro.class);
    }

    /**
     * 保存广告ID的集合
     */
    public static void savePosterIDs(List<String> ads) {
        // The whole id list is replaced on each save.
        SpUtil.putPreference(SHARE_KEY_POSTER_IDS_LIST, GsonUtil.toJson(ads));
    }

    /**
     * 获取广告ID的集合
     */
    public static List<String> getPosterIDs() {
        // Read from SHARE_KEY_POSTER_IDS_LIST without a default.
        String json = SpUtil.getStringPreference(SHARE_KEY_POSTER_IDS_LIST);
        if (TextUtils.isEmpty(json)) {
            // An empty value gives a new empty list rather than null.
            return new ArrayList<>();
        }
        // Any non-empty stored value is parsed as a list of String.
        return GsonUtil.jsonToList(String.class, json);
    }

    /**
     * Removes the key, which getPosterIDs then reads back as an empty list.
     */
    public static void clearPosterIDs() {
        SpUtil.clearPreference(SHARE_KEY_POSTER_IDS_LIST);
    }

    /**
     * 清除选择的话题、UGC/PGC用户
     */
    public static void clearSelectTopic() {
        // Clears only the topic selection; the UGC and PGC selections have their own clear methods
        // below.
        SpUtil.clearPreference(SHARE_KEY_SELECT_TOPIC);
    }

    /**
     * Clears only the UGC user selection.
     */
    public static void clearSelectUserUgc() {
        SpUtil.clearPreference(SHARE_KEY_SELECT_USER_UGC);
    }

    /**
     * Clears only the PGC user selection.
     */
    public static void clearSelectUserPgc() {
        SpUtil.clearPreference(SHARE_KEY_SELECT_USER_PGC);
    }


    /**
     * 语音助手首次点击显示提醒
     */
    public static void saveIsFirstShowVoiceGuide(boolean show) {
        // Boolean write under SHARE_KEY_VOICE_GUIDE_SHOW.
        SpUtil.putPreference(SHARE_KEY_VOICE_GUIDE_SHOW, show);
    }

    /**
     * 获取首次点击语音助手提醒
     */
    public static boolean IsFirstShowVoiceGuide() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_VOICE_GUIDE_SHOW);
    }

    /**
     * 保存语音助手地址
     */
    public static void saveVoiceUrl(String url) {
        // Stored as a plain string.
        SpUtil.putPreference(SHARE_KEY_VOICE_URL, url);
    }

    /**
     * 获取语音助手地址
     */
    public static String getVoiceUrl() {
        // Read without a default.
        return SpUtil.getStringPreference(SHARE_KEY_VOICE_URL);
    }

    /**
     * 保存首页跳转直播筛选列ID
     */
    public static void saveCurrentColumnId(int id) {
        // saveCurrentPlat also writes this key from the bean's columnId.
        SpUtil.putPreference(SHARE_KEY_CURRENT_COLUMNID, id);
    }

    /**
     * 获取首页跳转直播筛选列ID
     */
    public static int getCurrentColumnId() {
        // Falls back to 0 when no column has been saved.
        return SpUtil.getIntPreference(SHARE_KEY_CURRENT_COLUMNID, 0);
    }

    /**
     * 保存当前Tab类型
     */
    public static void saveCurrentPlat(CurrentPlatformBean tabBean) {
        // A null bean returns before anything is written or posted.
        if (tabBean == null) return;
        // The JSON copy is stored first. The next two lines copy checkType and columnId out into
        // their own keys so that getCheckType and getCurrentColumnId agree with it; for example, a
        // bean with checkType 2 and columnId 15 leaves 2 and 15 under those keys.
        SpUtil.putPreference(SHARE_KEY_CURRENT_PLAT_FORM, GsonUtil.toJson(tabBean));
        saveCheckType(tabBean.getCheckType());
        saveCurrentColumnId(tabBean.getColumnId());
        // The three events are posted only after all writes, so subscribers that read the current
        // platform or its copied fields see the new values.
        EventBus.getDefault().post(new PushReshBean(3));
        EventBus.getDefault().post(new RefreshTabHead());//刷新问候头
        EventBus.getDefault().post(new RefreshMyAppointment());//刷新我的预约
    }

    /**
     * 获取当前tab实体类
     */
    public static CurrentPlatformBean getCurrentPlat() {
        // Read from SHARE_KEY_CURRENT_PLAT_FORM without a default.
        String json = SpUtil.getStringPreference(SHARE_KEY_CURRENT_PLAT_FORM);
        if (TextUtils.isEmpty(json)) {
            // An empty value gives null.
            return null;
        }
        return GsonUtil.fromJson(json, CurrentPlatformBean.class);
    }

    public static void clearCurrentPlat() {
        // Removes only the platform JSON. The checkType and columnId copied out by saveCurrentPlat
        // stay stored.
        SpUtil.clearPreference(SHARE_KEY_CURRENT_PLAT_FORM);
        // Posts two of the three events that saveCurrentPlat sends; PushReshBean is not posted
        // here.
        EventBus.getDefault().post(new RefreshTabHead());//刷新问候头
        EventBus.getDefault().post(new RefreshMyAppointment());//刷新我的预约
    }

    /**
     * Plain string write under SHARE_KEY_CURRENT_TV_HX.
     */
    public static void saveCurrentTvHxName(String hxName) {
        SpUtil.putPreference(SHARE_KEY_CURRENT_TV_HX, hxName);
    }

    /**
     * 获取当前TV的hxName
     */
    public static String getCurrentTvHxName() {
        // Passes an empty string as the fallback, so callers get "" when nothing is saved.
        return SpUtil.getStringPreference(SHARE_KEY_CURRENT_TV_HX, "");
    }

    /**
     * 清除hxName
     */

    public static void clearCurrentTvHxName() {
        // Removes the key, which getCurrentTvHxName then reads back with its empty-string
        // fallback.
        SpUtil.clearPreference(SHARE_KEY_CURRENT_TV_HX);
    }

    /**
     * 保存是否播放声音
     */
    public static void saveIsOpenAudio(boolean IsOpenAudio) {
        // Boolean write; see getIsOpenAudio for the default.
        SpUtil.putPreference(SHARE_KEY_IS_OPEN_AUDIO, IsOpenAudio);
    }

    public static void saveCloseGroupId(int isOpenAudio) {
        // Stored under SHARE_KEY_CONFIG_ID even though the method and parameter names differ from
        // the key's name.
        SpUtil.putPreference(SHARE_KEY_CONFIG_ID, isOpenAudio);
    }

    public static int getCloseGroupId() {
        // Falls back to -1, so a saved 0 can be told apart from nothing saved.
        return SpUtil.getIntPreference(SHARE_KEY_CONFIG_ID, -1);
    }

    /**
     * 获取是否播放声音
     */
    public static boolean getIsOpenAudio() {
        // Defaults to true, so audio counts as on until false is saved.
        return SpUtil.getBooleanPreference(SHARE_KEY_IS_OPEN_AUDIO, true);
    }

    /**
     * ************************** 登录模式***************************************
     **/

    public static void saveCustomerServicePhone(String phone) {
        // Plain string write; getCustomerServicePhone reads it back without a default.
        SpUtil.putPreference(SHARE_KEY_CUSTOMER_SERVICE_PHONE, phone);
    }

    public static String getCustomerServicePhone() {
        // Read without a default.
        return SpUtil.getStringPreference(SHARE_KEY_CUSTOMER_SERVICE_PHONE);
    }

    public static void saveWalletOpen(int walletOpen) {
        // Stored as an int; getWalletOpen falls back to 0.
        SpUtil.putPreference(SHARE_KEY_WALLET_OPEN, walletOpen);
    }

    public static int getWalletOpen() {
        // Returns 0 when nothing has been saved.
        return SpUtil.getIntPreference(SHARE_KEY_WALLET_OPEN,0);
    }

    public static void saveTimeDifference(long time) {
        // Stored as a long, and must be read back with getLongPreference; the int getters are not
        // used for this key.
        SpUtil.putPreference(SHARE_KEY_TIME_DIFFERENCE, time);
    }

    public static long getTimeDifference() {
        // Read with SpUtil's one-argument long default.
        return SpUtil.getLongPreference(SHARE_KEY_TIME_DIFFERENCE);
    }

    /**
     * ************************** 问候语头********************************
     **/
    public static void saveAddress(int isClose) {
        // Despite the name, this stores an int flag under SHARE_KEY_ADDRESS and is unrelated to
        // saveAddressList.
        SpUtil.putPreference(SHARE_KEY_ADDRESS, isClose);
    }

    public static int getAddress() {
        // Falls back to 0 when nothing has been saved.
        return SpUtil.getIntPreference(SHARE_KEY_ADDRESS, 0);
    }


    /**
     * Int flag; getTipsOpen falls back to 0.
     */
    public static void saveTipsOpen(int isClose) {
        SpUtil.putPreference(SHARE_KEY_TIPSOPEN, isClose);
    }

    public static int getTipsOpen() {
        // Returns 0 when nothing has been saved.
        return SpUtil.getIntPreference(SHARE_KEY_TIPSOPEN, 0);
    }

    //******************************保存收获地址********************************

    public static void saveHaveNewAddress(boolean newAddress) {
        // Boolean write under SHARE_KEY_NEW_ADDRESS.
        SpUtil.putPreference(SHARE_KEY_NEW_ADDRESS, newAddress);
    }

    public static boolean getHaveNewAddress() {
        // Passes an explicit false as the default.
        return SpUtil.getBooleanPreference(SHARE_KEY_NEW_ADDRESS, false);
    }

    public static void saveAddressList(String addressList) {
        // The list is stored as the caller's raw JSON string.
        SpUtil.putPreference(SHARE_KEY_ADDRESS_LIST, addressList);
    }

    /**
     * Read from SHARE_KEY_ADDRESS_LIST without a default.
     */
    public static List<AddressBean> getAddressList() {
        String addressListStr = SpUtil.getStringPreference(SHARE_KEY_ADDRESS_LIST);
        if (TextUtils.isEmpty(addressListStr)) {
            // An empty value gives a new empty list.
            return new ArrayList<>();
        } else {
            // Any non-empty stored value is parsed as a list of AddressBean.
            return GsonUtil.jsonToList(AddressBean.class, addressListStr);
        }
    }

    /***************************************保存头部tab指引*********************************************************************/


    public static void saveTabGuid(boolean guide) {
        // Boolean write under SHARE_KEY_TAB_GUID.
        SpUtil.putPreference(SHARE_KEY_TAB_GUID, guide);
    }

    public static boolean getTabGuid() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_TAB_GUID);
    }

    /****************************************************************************************************************/

    /***************************************保存切片指引*********************************************************************/


    public static void saveClipGuid(boolean guide) {
        // Boolean write under SHARE_KEY_CLIP_GUID.
        SpUtil.putPreference(SHARE_KEY_CLIP_GUID, guide);
    }

    public static boolean getClipGuid() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_CLIP_GUID);
    }

    /****************************************************************************************************************/


    /***************************************用户常看*********************************************************************/
    /**
     * 用户常看
     *
     * @param bean
     */
    public static void saveUserFristList(UserFirstBean bean) {
        // Loads the stored list, removes any earlier entry with the same uId and appends the new
        // bean, so the list runs from oldest to newest with no size limit. For example, with [A,
        // B, C] stored, saving B' with B's uId gives [A, C, B'].
        List<UserFirstBean> selectList = getUserFristList();
        if (selectList.size() != 0) {
            for (int i = 0; i < selectList.size(); i++) {
                // Stored entries need a non-null uId, because equals is called on it. Only the
                // first match is removed, so the list stays free of duplicates only if every
                // earlier save went through this method.
                if (selectList.get(i).getuId().equals(bean.getuId())) {
                    selectList.remove(i);
                    break;
                }
            }
            // Both branches append the bean at the end; the check above only decides whether to
            // search for an old copy first.
            selectList.add(bean);
        } else {
            selectList.add(bean);
        }
        // The whole list is written back as JSON, replacing the previous value.
        SpUtil.putPreference(SHARE_KEY_USER_FRIST_LIST, GsonUtil.toJson(selectList));
    }

    /**
     * Read from SHARE_KEY_USER_FRIST_LIST without a default.
     */
    public static List<UserFirstBean> getUserFristList() {
        String indexList = SpUtil.getStringPreference(SHARE_KEY_USER_FRIST_LIST);
        if (TextUtils.isEmpty(indexList)) {
            // An empty value gives a new empty list.
            return new ArrayList<>();
        }
        // Any non-empty stored value is parsed as a list of UserFirstBean.
        return GsonUtil.jsonToList(UserFirstBean.class, indexList);
    }

    /****************************************************************************************************************/

    public static void saveUserRights(String userRightStr) {
        // The rights are stored as the caller's raw JSON string.
        SpUtil.putPreference(SHARE_KEY_USER_RIGHT_STR, userRightStr);
    }

    /**
     * An empty value gives an empty list; otherwise the stored JSON is parsed as a list of
     * UserRightsDto.
     */
    @Deprecated
    public static List<UserRightsDto> getUserRights() {
        List<UserRightsDto> rightsList;
        String indexList = SpUtil.getStringPreference(SHARE_KEY_USER_RIGHT_STR);
        if (TextUtils.isEmpty(indexList)) {
            rightsList = new ArrayList<>();
        } else {
            rightsList = GsonUtil.jsonToList(UserRightsDto.class, indexList);
        }
        return rightsList;
    }

    /****************************************用户权益*************************************/
    public static void saveRoleList(String roleListJson) {
        SpUtil.putPreference(SHARE_ROLE_LIST_JSON, roleListJson);
    }


    /**
     * Parses with plain Gson and a TypeToken because the target is a generic Map. An empty value
     * gives a new empty HashMap, never null.
     */
    public static Map<String, ConfigDto.roleListBean> getRoleList() {
        Map<String, ConfigDto.roleListBean> rightsList;
        String indexList = SpUtil.getStringPreference(SHARE_ROLE_LIST_JSON);
        Gson gson = new Gson();
        if (TextUtils.isEmpty(indexList)) {
            rightsList = new HashMap<>();
        } else {
            // The anonymous TypeToken subclass keeps the Map<String, roleListBean> type at
            // runtime, so each value is built as a roleListBean rather than a generic map.
            rightsList = gson.fromJson(indexList, new TypeToken<Map<String, ConfigDto.roleListBean>>() {
            }.getType());
        }
        return rightsList;
    }


    /*******************************记录红包领取状态************************************/

    public static void addCharRoomRedPackStatus(Map<Integer, Integer> charRoomRedPackStatus) {
        // Merges into the stored map instead of replacing it. Incoming entries overwrite existing
        // keys: stored {1:0, 2:1} plus {2:0, 3:1} gives {1:0, 2:0, 3:1}.
        Map<Integer, Integer> status = getCharRoomRedPackStatus();
        status.putAll(charRoomRedPackStatus);
        // The merged map is written back whole as JSON.
        SpUtil.putPreference(SHARE_KEY_CHAR_ROOM_REDPACK_STATUS, GsonUtil.toJson(status));
    }


    /**
     * Read from SHARE_KEY_CHAR_ROOM_REDPACK_STATUS without a default.
     */
    public static Map<Integer, Integer> getCharRoomRedPackStatus() {
        Map<Integer, Integer> rightsList;
        String indexList = SpUtil.getStringPreference(SHARE_KEY_CHAR_ROOM_REDPACK_STATUS);
        Gson gson = new Gson();
        if (TextUtils.isEmpty(indexList)) {
            // An empty value gives a new empty map, so addCharRoomRedPackStatus can always call
            // putAll on the result.
            rightsList = new HashMap<>();
        } else {
            // JSON object keys are strings, and the TypeToken has Gson convert them back to
            // Integer keys and values.
            rightsList = gson.fromJson(indexList, new TypeToken<Map<Integer, Integer>>() {
            }.getType());
        }
        return rightsList;
    }

    /*****************************************群通知**************************************************/
    public static void saveNitificationIds(String tag) {
        // The tag is appended even if it is already present, so duplicates can build up;
        // removeNitificationIds removes every copy.
        List<String> ids = getNitificationIds();
        ids.add(tag);
        // The whole list is written back as JSON.
        SpUtil.putPreference(SHARE_KEY_NITFICATION_IDS, GsonUtil.toJson(ids));
    }

    /**
     * Read from SHARE_KEY_NITFICATION_IDS without a default.
     */
    public static List<String> getNitificationIds() {
        String json = SpUtil.getStringPreference(SHARE_KEY_NITFICATION_IDS);
        if (TextUtils.isEmpty(json)) {
            // An empty value gives a new empty list.
            return new ArrayList<>();
        }
        // Any non-empty stored value is parsed as a list of String.
        return GsonUtil.jsonToList(String.class, json);
    }

    /**
     * Removes every stored tag equal to groupId and writes the list back. groupId must be non-null
     * because equals is called on it.
     */
    public static void removeNitificationIds(String groupId) {
        List<String> ids = getNitificationIds();
        for (int i = 0; i < ids.size(); i++) {
            if (groupId.equals(ids.get(i))) {
                ids.remove(i);
                // Stepping back stops the loop from skipping the element that slid into the
                // removed slot. With [a, b, b, c] and groupId b, the first removal at index 1
                // gives [a, b, c], i returns to 1, and the next removal gives [a, c].
                i--;
            }
        }
        SpUtil.putPreference(SHARE_KEY_NITFICATION_IDS, GsonUtil.toJson(ids));
    }

    /**
     * Removes the key, which getNitificationIds then reads back as an empty list.
     */
    public static void clearNitificationIds() {
        SpUtil.clearPreference(SHARE_KEY_NITFICATION_IDS);
    }


    /**
     * Maps each tag to itself so callers can look tags up by key. Duplicate tags in the stored
     * list collapse into one entry.
     */
    public static Map<String, String> getMapNitificationId() {
        Map<String, String> map = new HashMap<>();
        List<String> ids = getNitificationIds();
        for (String groupId : ids) {
            map.put(groupId, groupId);
        }
        return map;
    }

    /********************************环信当前来电用户******************************************************/

    public static void saveCallFromHxName(String hxName) {
        // Plain string write under SHARE_KEY_CALL_FROM.
        SpUtil.putPreference(SHARE_KEY_CALL_FROM, hxName);
    }

    /**
     * 获取环信当前来电用户
     */
    public static String getCallFromHxName() {
        // Read without a default.
        return SpUtil.getStringPreference(SHARE_KEY_CALL_FROM);
    }

    /**
     * 清除环信当前来电用户
     */

    public static void clearCallFromHxName() {
        // Removes the key for the current caller.
        SpUtil.clearPreference(SHARE_KEY_CALL_FROM);
    }

    /**
     * Boolean write under SHARE_KEY_HX_NEW_ADD_FRIEND_MSG.
     */
    public static void saveIsNewHxAddFriendMsg(boolean isNewHxAddFriendMsg) {
        SpUtil.putPreference(SHARE_KEY_HX_NEW_ADD_FRIEND_MSG, isNewHxAddFriendMsg);
    }

    public static boolean getIsNewHxAddFriendMsg() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_HX_NEW_ADD_FRIEND_MSG);
    }

    /********************************保存二维码******************************************************/
    public static void saveHasPayCode(boolean hasCode) {
        // Boolean write under SHARE_KEY_PAY_CODE.
        SpUtil.putPreference(SHARE_KEY_PAY_CODE, hasCode);
    }

    /**
     * 获取是否有付费二维码
     */
    public static boolean getHasPayCode() {
        return SpUtil.getBooleanPreference(SHARE_KEY_PAY_CODE, false);
    }

    /*****************************时速系数*************************************/
    public static void saveCoefficient(String coefficient) {
        // The coefficient is stored as a string, and callers must parse it themselves.
        SpUtil.putPreference(SHARE_KEY_COEFFICIENT, coefficient);
    }

    /**
     * 获取时速系数
     */
    public static String getCoefficient() {
        // Read without a default.
        return SpUtil.getStringPreference(SHARE_KEY_COEFFICIENT);
    }

    /**
     * 相机权限被设为不再询问: the next scan offers the app's settings page instead.
     */
    public static void saveNeverAskExternalStorage(boolean neverAsk) {
        // Boolean write under SHARE_KEY_NEVER_ASK_EXTERNAL_STORAGE.
        SpUtil.putPreference(SHARE_KEY_NEVER_ASK_EXTERNAL_STORAGE, neverAsk);
    }

    public static boolean getNeverAskExternalStorage() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_NEVER_ASK_EXTERNAL_STORAGE);
    }

    /**
     * 旧界面的写法: the user saved by saveUser.
     */
    public static User getUesr() {
        // Delegates to getUser, so it also returns a new empty User when nothing is saved.
        return getUser();
    }

    /**
     * 当前连接的电视用户 (BindListActivity picks it from the bound list); null when none is connected.
     */
    public static void saveOnlineUser(User user) {
        // A null user is stored as an empty string, which getOnlineUser reads back as null.
        SpUtil.putPreference(SHARE_KEY_ONLINE_USER, user == null ? "" : GsonUtil.toJson(user));
    }

    public static User getOnlineUser() {
        String json = SpUtil.getStringPreference(SHARE_KEY_ONLINE_USER);
        // Unlike getUser, this returns null rather than an empty User when nothing is stored.
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, User.class);
    }

    public static void clearOnlineUser() {
        // Removes the key; getOnlineUser then returns null.
        SpUtil.clearPreference(SHARE_KEY_ONLINE_USER);
    }

    /**
     * 参与方式: where the publish started (1 AcrCloudActivity, 2 LiveActivity, 3 ContentLiveAdapter); LivePublishActivity reads it back.
     */
    public static void saveJoinType(int joinType) {
        // Stored as an int and read back by getJoinType.
        SpUtil.putPreference(SHARE_KEY_JOIN_TYPE, joinType);
    }

    public static int getJoinType() {
        // Falls back to 0, which is not one of the sources listed above, so 0 means nothing has
        // been saved.
        return SpUtil.getIntPreference(SHARE_KEY_JOIN_TYPE, 0);
    }

    /**
     * 首页分类tab (json of the getIndexCategory list); an empty list when none is saved.
     */
    public static void saveTab(String tabJson) {
        // The tab list is stored as the caller's raw JSON string.
        SpUtil.putPreference(SHARE_KEY_TAB, tabJson);
    }

    public static List<CategoryEntity> getTab() {
        // Read from SHARE_KEY_TAB without a default.
        String json = SpUtil.getStringPreference(SHARE_KEY_TAB);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Any non-empty stored value is parsed as a list of CategoryEntity.
        return GsonUtil.jsonToList(CategoryEntity.class, json);
    }

    public static void clearTab() {
        // Removes the key; getTab then returns an empty list.
        SpUtil.clearPreference(SHARE_KEY_TAB);
    }

    /**
     * 是否已完成注册引导
     */
    public static void saveIsFinshRegister(boolean isFinshRegister) {
        // Boolean write under SHARE_KEY_IS_FINSH_REGISTER.
        SpUtil.putPreference(SHARE_KEY_IS_FINSH_REGISTER, isFinshRegister);
    }

    public static boolean getIsFinshRegister() {
        // Read without a default.
        return SpUtil.getBooleanPreference(SHARE_KEY_IS_FINSH_REGISTER);
    }

    /**
     * 选择的话题、UGC/PGC用户 (ids joined by commas), cleared by clearSelectTopic and the others.
     */
    public static void saveSelectTopic(String ids) {
        // The string is stored exactly as given, with no splitting or checking.
        SpUtil.putPreference(SHARE_KEY_SELECT_TOPIC, ids);
    }

    public static void saveSelectUserUgc(String ids) {
        // Stored as given under SHARE_KEY_SELECT_USER_UGC.
        SpUtil.putPreference(SHARE_KEY_SELECT_USER_UGC, ids);
    }

    public static void saveSelectUserPgc(String ids) {
        // Stored as given under SHARE_KEY_SELECT_USER_PGC.
        SpUtil.putPreference(SHARE_KEY_SELECT_USER_PGC, ids);
    }
}
