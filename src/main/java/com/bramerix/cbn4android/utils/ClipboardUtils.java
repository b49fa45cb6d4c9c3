package com.bramerix.cbn4android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.GroupMessageActivity;
import com.bramerix.cbn4android.activity.column.OperationDetailsActivity;
import com.bramerix.cbn4android.activity.column.ShopDetailsActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.aes.AESUtils;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBeanChild;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.LinkDataBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.RelationBean;
import com.bramerix.cbn4android.bean.RelationBindingDto;
import com.bramerix.cbn4android.bean.SceneBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.relations.GroupBean;
import com.bramerix.cbn4android.bean.relations.HomeBean;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.bdUtil.BdConts;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 **@instructions       复制粘贴帮助类
 **/

public class ClipboardUtils {
    /**
     * Volatile so that a thread reading a non-null value in getClipboardUtils also sees the fully
     * built instance under double-checked locking.
     */
    private static volatile ClipboardUtils clipboardUtils;
    /**
     * Set lazily by getClipboardManager; while it is null, getClipboard returns an empty string
     * through its catch and clearClipboard does nothing.
     */
    private ClipboardManager clipboardManager;
    /**
     * Key given to AESUtils.decrypt for the body of an "hbp" token.
     */
    private String AES_KEY="YOUR_AES_KEY_16B";
    /**
     * Context from the latest getClipboardManager call, overwritten on each call; every activity
     * start and the friend-list database lookup below use it.
     */
    private Context mContext;

    /**
     * Private, so getClipboardUtils is the only way to obtain an instance.
     */
    private ClipboardUtils() {

    }

    /**
     * The first null test skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static ClipboardUtils getClipboardUtils() {
        if (clipboardUtils==null){
            synchronized (ClipboardUtils.class){
                if (clipboardUtils==null){
                    clipboardUtils = new ClipboardUtils();
                }
            }
        }
        return clipboardUtils;
    }


    public ClipboardManager getClipboardManager(Context context) {
        // Stored on every call, even when the manager is already cached, so the newest caller's
        // context is used for navigation.
        mContext = context;
        if (clipboardManager==null){
            // Fetched only on the first call; later contexts do not change which manager is used.
            clipboardManager = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    /**
     * 获取剪切板内容
     *
     * @return 剪切板内容，获取失败时为空字符串
     */
    private String getClipboard() {
        String clipboardText = "";
        // A null manager, no primary clip, a clip with no items (getItemAt(0) throws) or an item
        // with no text all end in the catch, leaving the empty string.
        try {
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            clipboardText = item.getText().toString();
        }catch (Exception e){
        }
        return clipboardText;
    }


    public void clearClipboard(){
        if (clipboardManager!=null){
            // Replaces the clip with one holding null text, so a later getClipboard fails on
            // getText().toString() and returns an empty string, and the same token is not handled
            // twice.
            clipboardManager.setText(null);
        }
    }

    /**
     * @description 处理剪切板中以hbp包裹的加密场景口令
     */
    public void todoScenes() {
        String clp = getClipboard();
        if (TextUtils.isEmpty(clp)) {
            return;
        }
        // Text without "hbp" at both ends is ignored and stays on the clipboard.
        if (clp.startsWith("hbp") && clp.endsWith("hbp")) {
            String clpEntity = "";
            // Prefix and suffix take 3 characters each, so 7 is the shortest length with a body.
            // "hbphbp" (6) returns here, and so does a bare "hbp", which would otherwise reach
            // substring(3, 0) and throw.
            if (clp.length() < 7) {
                return;
            }
            // Keeps characters 3 to length-4; for "hbpABCDhbp" (length 10) the body is "ABCD".
            clpEntity = clp.substring(3, clp.length() - 3);
            String clpDecrypt = AESUtils.decrypt(clpEntity, AES_KEY);
            LogUtils.d("clpDecrypt>>>>>>>>>>>>>>>>" + clpDecrypt);
            SceneBean sceneBean = GsonUtil.fromJson(clpDecrypt, SceneBean.class);
            // A token that decrypts or parses to nothing stops here without clearing the
            // clipboard.
            if (sceneBean==null) {
                return;
            }
            if (sceneBean.getType() == 1) {
                // Cleared before any navigation or request is started, and again after the binding
                // call is issued.
                clearClipboard();
                // MainActivity is restarted only when it was not the last recorded activity.
                // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and removes the
                // activities above it.
                if (!MainActivity.class.getName().equals(AppSharePreferences.getLastActivitName())) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
                // Check type 6 binds a column by code, and an empty code is replaced with a fixed
                // default. Any other check type binds a TV, but only when the scene carries a user
                // id.
                if (sceneBean.getCheckType() == 6) {
                    if (TextUtils.isEmpty(sceneBean.getColumnCode())) {
                        sceneBean.setColumnCode("wwgwk");
                    }
                    autoConnectColumn(sceneBean.getColumnCode());
                } else {
                    if (!TextUtils.isEmpty(sceneBean.getUserId())) {
                        bindingTv(sceneBean.getUserId());
                    }
                }
                // Runs once the request has been issued, not when it completes.
                clearClipboard();
            } else if (sceneBean.getType() == 2) {
                // The whole scene is re-serialized and sent as content; its checkType and columnId
                // are forwarded to the content, program and look-back screens. Scene types other
                // than 1 and 2 are ignored and left on the clipboard.
                String clpstr = GsonUtil.toJson(sceneBean);
                clipContent(clpstr, sceneBean.getCheckType(), sceneBean.getColumnId());
            }
        }

    }

    private void clipContent(String content, int checkType, int columnId) {

        // Cleared before the request, so a failed request does not leave the token to be handled
        // again.
        clearClipboard();
        // The JSON is URL-encoded for the query, and the current latitude and longitude from
        // BdConts go with it.
        RetrofitManager.getInstance().createReq(HttpService.class).getEntityRelation(URLEncoder.encode(content), 0, 0, BdConts.Latitude, BdConts.Longitude)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<RelationBean>>() {
            @Override
            public void onSuccess(BaseData<List<RelationBean>> baseData) {
                // Only status 0 is handled. Each relation in the list is dispatched by its action
                // string, so several entries can start several screens in list order.
                if (baseData.getStatusCode() == 0) {
                    List<RelationBean> data = baseData.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getAction().equals(RelationUtils.BINDING)) {
                            RelationBindingDto dto = GsonUtil.fromJson((data.get(i).getData()).toString(), RelationBindingDto.class);
                            // Binding entries act only for check type 6; others are skipped.
                            if (dto.getCheckType() == 6) {
                                bingColumn(dto.getColumnCode());
                            }
                        } else if (data.get(i).getAction().equals(RelationUtils.ACTIVITY_DETAIL)) {
                            ColumnActivityBean activityBean = GsonUtil.fromJson((data.get(i).getData()).toString(), ColumnActivityBean.class);
                            // An activity with no column item opens as a web page with activityId
                            // appended. "&" is used when the URL already has a query, so "p?x=1"
                            // with id 5 becomes "p?x=1&activityId=5", while "p" becomes
                            // "p?activityId=5". A missing title becomes "".
                            if (activityBean.getColumnItemId() == 0) {
                                ActivitiesActivity.jumpActivitiesActivity(mContext, activityBean.getUrl() + (activityBean.getUrl().contains("?") ? "&" : "?") + "activityId=" + activityBean.getColumnActivityId(), !TextUtils.isEmpty(activityBean.getTitle()) ? activityBean.getTitle() : "",0);
                            } else {
                                ColumnLiveActivity.jumpColumnLiveActivity(mContext, activityBean.getIsNotLive(), activityBean.getColumnId(), activityBean, 1);
                            }
                        } else if (data.get(i).getAction().equals(RelationUtils.CONTENT_DETAIL)) {
                            ContentDto dto = GsonUtil.fromJson((data.get(i).getData()).toString(), ContentDto.class);
                            VideoDetailActivity.jumpVideoDetailActivity(mContext, dto.getContentId(), 0, 0, "", checkType, columnId);
                        } else if (data.get(i).getAction().equals(RelationUtils.PROGRAM_DETAIL)) {
                            MovieDetailDto dto = GsonUtil.fromJson((data.get(i).getData()).toString(), MovieDetailDto.class);
                            ProgramActivity.jumpToProgramActivity(mContext, dto.getProgramId(), 0, 0, 0, checkType);
                        } else if (data.get(i).getAction().equals(RelationUtils.LINK)) {
                            LinkDataBean dto = GsonUtil.fromJson((data.get(i).getData()).toString(), LinkDataBean.class);
                            // An empty link opens nothing.
                            if (!TextUtils.isEmpty(dto.getLink())) {
                                ActivitiesActivity.jumpActivitiesActivity(mContext, dto.getLink(), "查看链接", 0);
                            }
                        } else if (data.get(i).getAction().equals(RelationUtils.CHAT_ROOM)) {
                            ColumnBean dto = GsonUtil.fromJson((data.get(i).getData()).toString(), ColumnBean.class);
                            ColumnLiveActivity.jumpColumnLiveActivity(mContext, dto.getIsNotLive(), dto.getColumnId(), null, 1);
                        } else if (data.get(i).getAction().equals(RelationUtils.COLUMNITEM_DETAIL)) {
                            //回看
                            ColumnListBean dto = GsonUtil.fromJson((data.get(i).getData()).toString(), ColumnListBean.class);
                            // End time is compared in seconds, so the look-back screen opens only
                            // after the item has ended. With now at 1000 s, an end time of 900
                            // opens it and 1100 does nothing.
                            if (System.currentTimeMillis() / 1000 > dto.getEndTime()) {
                                LookBackCoulmnActivity.jumpLookBackCoulmnActivity(mContext, String.valueOf(dto.getColumnItemId()), 0, 0, "", checkType);
                            }
                        } else if (data.get(i).getAction().equals(RelationUtils.HOME_PAGE)) {
                            //主页
                            HomeBean dto = GsonUtil.fromJson((data.get(i).getData()).toString(), HomeBean.class);
                            // User types 4 through 7 open the operation details screen with the
                            // nickname; every other type opens the personal home page.
                            if (dto.getUserType() == 4 || dto.getUserType() == 5 || dto.getUserType() == 6 || dto.getUserType() == 7) {
                                OperationDetailsActivity.actionStart(mContext, dto.getUserId(), dto.getNickname());
                            } else {
                                HomePageActivity.actionStart(mContext, dto.getUserId());
                            }
                        } else if (data.get(i).getAction().equals(RelationUtils.GROUP_INFO)) {
                            //群信息
                            GroupBean dto = GsonUtil.fromJson((data.get(i).getData()).toString(), GroupBean.class);
                            // A group found in the local friend-list database opens its chat
                            // directly; otherwise the group message screen opens with mode 2.
                            if (FriendListDBController.getInstance(mContext).searchByGroupId(dto.getGroupId()) != null) {
                                GroupChatActivity.jumpGroupChatActivity(mContext, dto.getGroupId());
                            } else {
                                GroupMessageActivity.actionStart(mContext, dto.getGroupId(), 2);
                            }
                        } else if (data.get(i).getAction().equals(RelationUtils.LIVE_STREAM)) {
                            //直播间
                            UserLiveThemeBean dto = GsonUtil.fromJson(data.get(i).getData().toString(), UserLiveThemeBean.class);
                            // The column id comes from the nested column object, and "0" is passed
                            // for isNotLive along with the stream id.
                            ColumnLiveActivity.jumpColumnLiveActivity(mContext, "0", dto.getColumnObj().getColumnId(), null, 1,13,dto.getLiveStreamId());

                        } else if (data.get(i).getAction().equals(RelationUtils.GOODS_DETAIL)) {
                            GoodsBean goodsBean = GsonUtil.fromJson(data.get(i).getData().toString(), GoodsBean.class);
                            ShopDetailsActivity.Companion.actionStart(mContext, goodsBean.getGoodsId());
                        }
                    }
                    // Reached only after a status 0 response.
                    clearClipboard();
                }
            }

            // Errors are dropped, and the clipboard was already cleared, so the token is lost.
            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    /**
     * t-tv绑定
     *
     * @param columnCode
     */
    private void bingColumn(String columnCode) {
        // Sends an empty user id plus the column code and the stored check type. It is the same
        // request autoConnectColumn makes, but this handler never navigates.
        RetrofitManager.getInstance().createReq(HttpService.class).bindingTv("", AppSharePreferences.getCheckType(), columnCode, "", "", 0).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> baseData) {
                        // Nothing happens unless data is present with app type 2. On status 0 the
                        // returned user is appended to the stored bind list, which is saved back
                        // as JSON.
                        if (baseData.getData() != null && baseData.getData().getAppType() == 2) {
                            if (baseData.getStatusCode() == 0) {
                                User user = baseData.getData().getUserObj();
                                List<User> users = AppSharePreferences.getBindUserList();
                                users.add(user);
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(users));
                                TipToast.shortTip("连线成功");
                                EventBus.getDefault().post(new TabRefreshBean(6, user.getUserId()));
                            }  else if (baseData.getStatusCode() == 4008) {
                                //频道被占用了
                                BindingDeviceAndColumnBean bean = baseData.getData();
                                // On status 4008 a TabCheckBean with the returned check type and
                                // the user's id is posted, but only when a user object came back.
                                if (bean.getUserObj() != null)
                                    EventBus.getDefault().post(new TabCheckBean(bean.getCheckType(), bean.getUserObj().getUserId()));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    /**
     * 绑定tv
     *
     * @param userId TV App 身份id
     */
    private void bindingTv(String userId) {
        // Binds by the TV's user id with an empty column code.
        RetrofitManager.getInstance().createReq(HttpService.class).bindingTv(userId, AppSharePreferences.getCheckType(), "", "", "", 0).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            // Only app type 1 is handled. The user is saved to the bind list,
                            // EmUtils messages of types 1 and 2 go to the user's getHxName, and
                            // TabRefreshBean carries getFrom().
                            if (baseData.getData().getAppType() == 1) {
                                User user = baseData.getData().getUserObj();
                                List<User> users = AppSharePreferences.getBindUserList();
                                users.add(user);
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(users));
                                EmUtils.sendEmMsg(1, user.getHxName());
                                EmUtils.sendEmMsg(2, user.getHxName());
                                TipToast.shortTip("连线成功");
                                EventBus.getDefault().post(new TabRefreshBean(user.getFrom()));
                            }
                        } else if (baseData.getStatusCode() == 4008) {
                            //频道被占用了
                            if (baseData.getData().getAppType() == 1) {
                                // On 4008 only the type 2 message is sent, and TabCheckBean
                                // carries just the check type.
                                EmUtils.sendEmMsg(2, baseData.getData().getUserObj().getHxName());
                                EventBus.getDefault().post(new TabCheckBean(baseData.getData().getCheckType()));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }


    /**
     * 自动连线频道
     * 其实与直接连线差不多
     */
    private void autoConnectColumn(String columnCode) {
        RetrofitManager.getInstance().createReq(HttpService.class).bindingTv("", AppSharePreferences.getCheckType(), columnCode, "", "", 0).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> baseData) {
                        // A response without data is ignored, so the navigation below cannot run.
                        if (baseData.getData() == null) return;
                        // Status 0 with app type 2 saves the user and refreshes tab 6. Status 4008
                        // posts TabCheckBeanChild with the occupying user's id.
                        if (baseData.getStatusCode() == 0 && baseData.getData().getAppType() == 2) {
                            User user = baseData.getData().getUserObj();
                            List<User> users = AppSharePreferences.getBindUserList();
                            users.add(user);
                            AppSharePreferences.saveBindUserList(GsonUtil.toJson(users));
                            TipToast.shortTip("连线成功");
                            EventBus.getDefault().post(new TabRefreshBean(6, user.getUserId()));
                        } else if (baseData.getStatusCode() == 4008 && baseData.getData().getAppType() == 2 && baseData.getData().getUserObj() != null) {
                            //占线了
                            EventBus.getDefault().post(new TabCheckBeanChild(baseData.getData().getUserObj().getUserId()));
                        }
                        // App type 2 opens the live room whatever the status code, including 4008,
                        // using the nested column data.
                        if (baseData.getData().getAppType() == 2) {
                            //跳转到直播间
                            ColumnLiveActivity.jumpColumnLiveActivity(mContext, baseData.getData().getData().getIsNotLive(), baseData.getData().getData().getColumnId(), null, 1);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
        // Runs right after the request is subscribed, not from its response.
        clearClipboard();
    }
}
