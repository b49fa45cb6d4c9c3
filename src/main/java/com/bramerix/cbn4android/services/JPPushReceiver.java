/*
 * Handles JPush broadcasts in three ways. On a connection change it may re-initialise the push
 * library. On a custom message it turns the JSON extras into a JPushMessageBodyDto and stores them
 * through GreenDAO as a NoticeBean or a RemindBean. On a tapped notification it picks and starts a
 * screen from msg_type, notify_type and resType. Several branches first fetch details through
 * RetrofitManager and finish inside the request callback, so the beans, DAO and intent they use
 * are held in final locals. Results reach the rest of the app as EventBus posts. Choices depend on
 * shared state in AppSharePreferences, the static MainActivity.mMainActivity and
 * AppActivityManager's current activity.
 */
package com.bramerix.cbn4android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.activity.column.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.column.ShopDetailsActivity;
import com.bramerix.cbn4android.activity.message.MessageActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeGroupBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseColumnLiveActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.DeleteNotifyTypeThreeMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshTvNotOnLine;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopOrderPushBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TvUserOnlineRefresh;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.JPushMessageBodyDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.ad.RefreshAdNumber;
import com.bramerix.cbn4android.bean.closeactivity.CloseLiveVideoDetailActivity;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppActivityManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields, so each broadcast is handled only from its intent, its extras and app-wide
 * shared state; nothing carries over between calls.
 */
public class JPPushReceiver extends BroadcastReceiver {
    /**
     * 接收器
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null when the intent has no extras. The bundle is read only in the
        // custom-message and notification-opened branches.
        Bundle bundle = intent.getExtras();
        handleMyReceiverMessage(context, bundle, intent);
    }

    /**
     * 广播处理
     */
    private void handleMyReceiverMessage(Context context, Bundle bundle, Intent intent) {
        // The action is tested against four JPush actions in a fixed order, and at most one branch
        // runs per broadcast. A broadcast with any other action is ignored.
        if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The extra defaults to false when it is absent, so a connection-change broadcast
            // without it also leads to the re-initialisation below.
            boolean initFail = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.d("JPPushReceiver--------ACTION_CONNECTION_CHANGE>>>>>>>>>" + initFail);
            if (!initFail) {
                // Re-initialisation is given the application context from MainApplication rather
                // than the context passed to onReceive.
                JPushInterface.init(MainApplication.getContext());
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The extras string is parsed below as the JSON form of JPushMessageBodyDto. The
            // notification-opened branch reads the same key from its own broadcast.
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.d("JPPushReceiver- " + message);
            // A missing or empty payload ends handling here, so nothing is stored and no event is
            // posted.
            if (!TextUtils.isEmpty(message)) {
                // A null result is skipped by the check below, so such a message stores nothing.
                JPushMessageBodyDto umMessageBodyDto = GsonUtil.fromJson(message, JPushMessageBodyDto.class);
                if (umMessageBodyDto != null) {
                    // Only msg_type 2 and 3 are stored on arrival. Any other msg_type, including
                    // 1, saves nothing here and is acted on only in the notification-opened
                    // branch.
                    if (umMessageBodyDto.getMsg_type() == 2) {//系统通知
                        saveNoticeDb(umMessageBodyDto);
                    } else if (umMessageBodyDto.getMsg_type() == 3) {//提醒通知
                        // The push's own columnId is passed separately. Only the notify type 19
                        // callback reads it, to set the column id on the bean it posts to an open
                        // ColumnLiveActivity.
                        saveOrShowRemind(context, umMessageBodyDto, umMessageBodyDto.getColumnId());
                    }
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Arrival of a shown notification is only logged. All routing waits for the open
            // action below.
            LogUtils.d("JPPushReceiver--------收到了通知 ");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
            // This broadcast carries its own extras, parsed again with the same DTO as in the
            // custom-message branch.
            final String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.d("JPPushReceiver--------" + message);
            // Without a payload there is nothing to route on, so the tap opens no screen at all,
            // not even the register screen.
            if (TextUtils.isEmpty(message))
                return;

            // One intent object is shared by every branch below. Any flag set next carries over to
            // whichever screen is chosen, including those started later from request callbacks.
            final Intent msgIntent = new Intent();
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as the receiver's context. When the static
            // MainActivity instance exists, it becomes the context instead and the flag is left
            // off.
            if (MainActivity.mMainActivity == null) {
                msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                context = MainActivity.mMainActivity;
            }

            // context is reassigned above, so it is not effectively final and anonymous callbacks
            // cannot capture it. This final copy is what they use. Branches that still pass
            // context directly refer to the same object by now.
            final Context mContext = context;
            // The payload is parsed for routing. When the result is null, the final else opens
            // RegisterActivity instead of any content screen.
            final JPushMessageBodyDto umMessageBodyDto = GsonUtil.fromJson(message, JPushMessageBodyDto.class);
            if (umMessageBodyDto != null) {
                //判断是否登录
                if (AppSharePreferences.isLogined()) {
                    // msg_type 1 opens the video detail screen directly, with no request made
                    // first.
                    if (umMessageBodyDto.getMsg_type() == 1) {//视频通知消息
                        NewsMode newsMode = new NewsMode();
                        // A NewsMode with status 10 is posted before the video screen starts. What
                        // its subscribers do with it lies outside this class.
                        newsMode.setStatus(10);
                        EventBus.getDefault().post(newsMode);
                        msgIntent.setClass(context, VideoDetailActivity.class);
                        // The push link is passed under "cId", the key VideoDetailActivity
                        // receives the content id by.
                        msgIntent.putExtra("cId", umMessageBodyDto.getLink());
                        mContext.startActivity(msgIntent);
                    } else if (umMessageBodyDto.getMsg_type() == 3) {//提醒类消息
                        // notify_type values with no branch here, such as 1, 3 or 21, open nothing
                        // when tapped, even though saveOrShowRemind stored a reminder for them.
                        if (umMessageBodyDto.getNotify_type() == 16) {//关注
                            // resType 5 opens the column live screen at once. Any other resType
                            // first fetches the live detail and chooses a live screen from the
                            // push's checkType.
                            if (umMessageBodyDto.getResType() == 5) {
                                msgIntent.setClass(context, ColumnLiveActivity.class);
                                msgIntent.putExtra("cPagePos", 1);
                                // The push's channel id becomes the "columnId" extra, converted
                                // with Integer.valueOf, and page position 1 is passed as
                                // "cPagePos".
                                msgIntent.putExtra("columnId", Integer.valueOf(umMessageBodyDto.getChannelId()));
                                context.startActivity(msgIntent);
                            } else {
                                // The live id is turned into a string by concatenating it with an
                                // empty string. The request also sends the push's channel id and
                                // the check type stored in preferences.
                                RetrofitManager.getInstance().createReq(HttpService.class)
                                        .getliveDetailById(umMessageBodyDto.getLiveId() + "", umMessageBodyDto.getChannelId(),
                                                AppSharePreferences.getCheckType())
                                        .compose(TransformUtils.defaultSchedulers())
                                        .subscribe(new HttpResultSubscriber<AttentionLive>() {
                                            @Override
                                            public void onSuccess(BaseData<AttentionLive> baseData) {
                                                // Only statusCode 0 opens a screen. Any other
                                                // status, like a failed request, leaves the tap with
                                                // no visible result.
                                                if (baseData.getStatusCode() == 0) {
                                                    //成功
                                                    EventBus.getDefault().post(new CloseLiveVideoDetailActivity());
                                                    // The close event above is posted before the new
                                                    // live screen starts. A push checkType of 2 picks
                                                    // LiveCibnActivity and any other value picks
                                                    // LiveHspActivity. Both receive the fetched
                                                    // AttentionLive under "attentionLive".
                                                    if (umMessageBodyDto.getCheckType() == 2) {
                                                        msgIntent.setClass(mContext, LiveCibnActivity.class);
                                                        msgIntent.putExtra("attentionLive", baseData.getData());
                                                        mContext.startActivity(msgIntent);
                                                    } else {
                                                        msgIntent.setClass(mContext, LiveHspActivity.class);
                                                        msgIntent.putExtra("attentionLive", baseData.getData());
                                                        mContext.startActivity(msgIntent);
                                                    }
                                                }
                                            }

                                            // Request failures are swallowed: nothing opens and no
                                            // message is shown.
                                            @Override
                                            public void onHttpError(Throwable throwable) {

                                            }
                                        });
                            }
                        } else if (umMessageBodyDto.getNotify_type() == 18) {//推广海报
                            //跳转广告详情页
                            EventBus.getDefault().post(new CloseAdverDetailBean());
                            // As in the live branch, a close event is posted first, then
                            // AdvertDetailActivity starts with the push's ad id under "advertId".
                            msgIntent.setClass(mContext, AdvertDetailActivity.class);
                            msgIntent.putExtra("advertId", umMessageBodyDto.getAdId());
                            mContext.startActivity(msgIntent);
                        } else if (umMessageBodyDto.getNotify_type() == 19 || umMessageBodyDto.getNotify_type() == 20) {
                            // For notify types 19 and 20, resType 6 fetches the activity detail by
                            // activity id with "1" as the second argument, and resType 12 works
                            // from the push data alone. Other resType values open nothing.
                            if (umMessageBodyDto.getResType() == 6) {//打开的是专栏活动
                                RetrofitManager.getInstance().createReq(HttpService.class)
                                        .getActivityDetail(String.valueOf(umMessageBodyDto.getActivityId()), String.valueOf(1))
                                        .compose(TransformUtils.defaultSchedulers())
                                        .subscribe(new HttpResultSubscriber<ColumnActivityBean>() {
                                            @Override
                                            public void onSuccess(BaseData<ColumnActivityBean> baseData) {
                                                // A response without data ends the callback before
                                                // any screen starts or reminder is deleted, so the
                                                // stored reminders stay.
                                                if (baseData.getData() == null) {
                                                    return;
                                                }
                                                if (ColumnLiveActivity.class.getName().equals(AppSharePreferences.getLastActivitName())) {
                                                    //另开activity 不关闭完全了 所以这里通知关闭了
                                                    EventBus.getDefault().post(new CloseColumnLiveActivityBean());
                                                }
                                                //绑定专栏
                                                if (baseData.getData().getType() == 8) {
                                                    // Only activity type 8 calls bindCoulmn. That method
                                                    // runs its own request, and the navigation below
                                                    // does not wait for it.
                                                    bindCoulmn(baseData.getData().getColumnId());
                                                }
                                                // columnItemId 0 selects the web page in
                                                // ActivitiesActivity. Any other value opens the
                                                // column live screen with the fetched bean.
                                                if (baseData.getData().getColumnItemId() == 0) {
                                                    //跳转网页
                                                    msgIntent.setClass(mContext, ActivitiesActivity.class);
                                                    // The activity id is appended with "&" when the url
                                                    // already holds a query string, else with "?". For
                                                    // example, "/a?x=1" becomes "/a?x=1&activityId=42".
                                                    msgIntent.putExtra("jumpUrl", baseData.getData().getUrl() + (baseData.getData().getUrl().contains("?") ? "&" : "?") + "activityId=" + baseData.getData().getColumnActivityId());
                                                    // A null or empty title becomes "", so
                                                    // ActivitiesActivity always gets a non-null string
                                                    // under "title".
                                                    msgIntent.putExtra("title", !TextUtils.isEmpty(baseData.getData().getTitle()) ? baseData.getData().getTitle() : "");
                                                    msgIntent.putExtra("joinFrom", 0);
                                                    mContext.startActivity(msgIntent);
                                                } else {
                                                    //打开专栏直播
                                                    if (umMessageBodyDto.getData() != null) {
                                                        // The push data's groupId replaces the fetched
                                                        // bean's groupId. If the push data is null or parses
                                                        // to null, the server's value is kept. Example: the
                                                        // server says 7, the push data says 12, and the
                                                        // screen receives 12.
                                                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(umMessageBodyDto.getData().toString(), ColumnActivityBean.class);
                                                        if (columnActivityBean != null) {
                                                            // The fetched bean itself is changed and set back on
                                                            // baseData, so the "activityBean" extra below
                                                            // carries the merged group id.
                                                            ColumnActivityBean activityBeanCopy = baseData.getData();
                                                            activityBeanCopy.setGroupId(columnActivityBean.getGroupId());
                                                            baseData.setData(activityBeanCopy);
                                                        }
                                                    }
                                                    // The column id extra comes from the fetched bean,
                                                    // not from the push.
                                                    msgIntent.setClass(mContext, ColumnLiveActivity.class);
                                                    msgIntent.putExtra("cPagePos", 1);
                                                    msgIntent.putExtra("columnId", baseData.getData().getColumnId());
                                                    msgIntent.putExtra("activityBean", baseData.getData());
                                                    mContext.startActivity(msgIntent);
                                                }
                                                //删除这条消息
                                                List<RemindBean> remindBeans = GreenDaoManager.getInstance().getNewSession().
                                                        getRemindBeanDao().queryBuilder()
                                                        .where(RemindBeanDao.Properties.ColumnActivityId.eq(umMessageBodyDto.getActivityId())).list();
                                                // The query above finds every reminder stored for this
                                                // activity id. It runs only after the screen has
                                                // been started, so a failed request leaves the
                                                // reminder in place.
                                                GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().deleteInTx(remindBeans);
                                                //通知更新msg页面数据
                                                EventBus.getDefault().post(new RefreshMyMsgBean());
                                            }

                                            // Failures are swallowed: nothing opens and the
                                            // reminders stored for this activity are not deleted.
                                            @Override
                                            public void onHttpError(Throwable throwable) {
                                            }
                                        });

                            } else if (umMessageBodyDto.getResType() == 12) {
                                // When ColumnLiveActivity was the last recorded activity, no new
                                // screen starts. The push data is wrapped in an AttentionBean and
                                // handed to addActivityMessage, but only if ColumnLiveActivity is
                                // also the current activity. Otherwise the tap does nothing.
                                if (ColumnLiveActivity.class.getName().equals(AppSharePreferences.getLastActivitName())) {
                                    AttentionBean attentionBean = new AttentionBean();
                                    attentionBean.setResType(umMessageBodyDto.getResType());
                                    attentionBean.setData(umMessageBodyDto.getData());
                                    //是正在直播页面 如果ColumnLiveActivity在前面 就直接发送
                                    if(AppActivityManager.getInstance().getCurrentActivity() instanceof ColumnLiveActivity){
                                        ((ColumnLiveActivity)AppActivityManager.getInstance().getCurrentActivity()).addActivityMessage(attentionBean,true,true);
                                    }
                                } else {
                                    // Otherwise a ColumnActivityBean is built from the push's
                                    // UrlActivityBean. Its name becomes the title, its link the
                                    // url, and columnCustomLinkId the column activity id.
                                    UrlActivityBean urlActivityBean = GsonUtil.fromJson(umMessageBodyDto.getData(), UrlActivityBean.class);
                                    ColumnActivityBean columnActivityBean = new ColumnActivityBean();
                                    columnActivityBean.setTitle(urlActivityBean.getName());
                                    columnActivityBean.setColumnId(urlActivityBean.getColumnId());
                                    columnActivityBean.setColumnItemId(urlActivityBean.getColumnItemId());
                                    // group_id is a string. An empty one becomes 0; otherwise
                                    // Integer.valueOf parses it, so "15" gives 15 and a
                                    // non-numeric value throws NumberFormatException.
                                    columnActivityBean.setGroupId(!TextUtils.isEmpty(umMessageBodyDto.getGroup_id()) ? Integer.valueOf(umMessageBodyDto.getGroup_id()) : 0);
                                    columnActivityBean.setUrl(urlActivityBean.getLink());
                                    columnActivityBean.setColumnActivityId(urlActivityBean.getColumnCustomLinkId());
                                    // jumpColumnLiveActivity gets the fixed values 5 and 12 next
                                    // to the push's isNotLive, column id and live stream id.
                                    // Unlike the resType 6 path, no reminders are deleted here;
                                    // only the message page refresh is posted.
                                    ColumnLiveActivity.jumpColumnLiveActivity(mContext,
                                            urlActivityBean.getIsNotLive(),
                                            urlActivityBean.getColumnId(),
                                            columnActivityBean,
                                            5,
                                            12,
                                            umMessageBodyDto.getLiveStreamId());
                                    //通知更新msg页面数据
                                    EventBus.getDefault().post(new RefreshMyMsgBean());

                                }
                            }
                        } else if (umMessageBodyDto.getNotify_type() == 22) {
                            // The push data's string form is read as a ContentDto, and only its
                            // contentId is passed on.
                            ColumnVideoActivity.Companion.startColumnVideoActivity(context, GsonUtil.fromJson(umMessageBodyDto.getData().toString(), ContentDto.class).getContentId());
                        } else if (umMessageBodyDto.getNotify_type() == 24) {
                            // Order pushes carry goodsId as a string. Integer.parseInt converts it
                            // and throws NumberFormatException for a non-numeric value.
                            ShopOrderPushBean shopOrderPushBean = GsonUtil.fromJson(umMessageBodyDto.getData(), ShopOrderPushBean.class);
                            ShopDetailsActivity.Companion.actionStart(context, Integer.parseInt(shopOrderPushBean.getGoodsId()));
                        } else if (umMessageBodyDto.getNotify_type() == 25) {
                            // The push's orderId is passed directly, with 0 as the second
                            // argument.
                            OrderDetailsActivity.Companion.actionStart(context, umMessageBodyDto.getOrderId(), 0);
                        }
                    } else {
                        // Every logged-in msg_type other than 1 and 3 lands here, including 2, and
                        // opens MessageActivity at page position 1. A logged-out user with
                        // msg_type 2 gets page position 0 instead.
                        msgIntent.setClass(mContext, MessageActivity.class);
                        msgIntent.putExtra("cPagePos", 1);
                        msgIntent.putExtra("isCheckUpdate", 1);
                        mContext.startActivity(msgIntent);
                    }
                } else {
                    if (umMessageBodyDto.getMsg_type() == 2) {
                        msgIntent.setClass(mContext, MessageActivity.class);
                        msgIntent.putExtra("cPagePos", 0);
                        msgIntent.putExtra("isCheckUpdate", 1);
                        mContext.startActivity(msgIntent);
                    }
                }

            } else {
                // Reached when the payload does not parse into a JPushMessageBodyDto. The tap then
                // opens RegisterActivity whatever the login state.
                msgIntent.setClass(mContext, RegisterActivity.class);
                mContext.startActivity(msgIntent);
            }

        }
    }

    /**
     * Turns a msg_type 3 push into a stored RemindBean chosen by notify_type. Most cases copy a
     * common set of fields plus their own, mark the row unread with isRead 0, insert it and post
     * PushReshBean with the notify type. Some cases store nothing, post other events, delete local
     * group data, or store only after a network request. notify_type values with no case, such as
     * 2 or 23, do nothing.
     */
    private void saveOrShowRemind(Context context, JPushMessageBodyDto umMessageBodyDto, int columnId) {
        // The DAO comes from a new GreenDAO session and is final, so the request callbacks in
        // cases 19 and 20 can insert into it later.
        final RemindBeanDao remindBeanDao = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao();
        // The bean is final so those callbacks can finish filling it. Each push gets its own bean,
        // so nothing carries over between pushes.
        final RemindBean remindBean = new RemindBean();
        // localUserId ties the row to the logged-in user. When no user is stored, the field is
        // left unset.
        if (AppSharePreferences.getUser() != null) {
            remindBean.setLocalUserId(AppSharePreferences.getUser().getUserId());
        }
        switch (umMessageBodyDto.getNotify_type()) {
            case 1://评论
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                // The comment reminder stores an empty userId; cases 13 through 17 do the same
                // when the push carries no user to record.
                remindBean.setUserId("");
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(1));
                break;
            // Join reminders also keep album id and upload count. Besides PushReshBean(3), this
            // case posts RefreshMyMsgBean.
            case 3://你已成功加入。。。群
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setUserId(umMessageBodyDto.getUser_id());
                remindBean.setAlbumId(umMessageBodyDto.getAlbum_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setUploadCount(umMessageBodyDto.getUpload_count());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(3));
                EventBus.getDefault().post(new RefreshMyMsgBean());
                break;
            case 4://恭喜 提交了照片 获得红包
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setAdminUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                // userId is filled from admin_user_id, as in case 6, so the row's user is the
                // admin id from the push.
                remindBean.setUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(4));
                //刷新网格图红包的角标
                EventBus.getDefault().post(new PhotoDataRefreshBean());
                break;
            // Besides the group and user, this case stores tvUser_id. Only this case and case 7
            // also set isHandle to 0.
            case 5://申请权限
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setUserId(umMessageBodyDto.getUser_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setTvUserId(umMessageBodyDto.getTvUser_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setIsRead(0);
                remindBean.setIsHandle(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(5));
                break;
            // Stores the same field set as case 4 but posts no PhotoDataRefreshBean.
            case 6://删除照片
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setAdminUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(6));
                break;
            // The inviting user's id is stored in its own field next to user_id.
            case 7://邀请你加入相册
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setUserId(umMessageBodyDto.getUser_id());
                remindBean.setInviteUserId(umMessageBodyDto.getInvite_user_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setIsRead(0);
                remindBean.setIsHandle(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(7));
                break;
            // Both user_id and admin_user_id are kept, along with the group id.
            case 8://点赞
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setUserId(umMessageBodyDto.getUser_id());
                remindBean.setAdminUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(8));
                break;
            // After the insert, a non-empty tvUser_id also posts TvUserOnlineRefresh with that id.
            // PushReshBean(9) and the grid refresh follow in every case.
            case 9://个人上传了全家福
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setUserId(umMessageBodyDto.getUser_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                if (!TextUtils.isEmpty(umMessageBodyDto.getTvUser_id())) {
                    EventBus.getDefault().post(new TvUserOnlineRefresh(umMessageBodyDto.getTvUser_id()));
                }
                EventBus.getDefault().post(new PushReshBean(9));
                //刷新网格图上传图片的角标
                EventBus.getDefault().post(new PhotoDataRefreshBean());
                break;
            case 10:
                // loadAndDeleteGroupId runs before the bean is built, so its PushReshBean(3) is
                // posted ahead of this case's own PushReshBean(10).
                loadAndDeleteGroupId(remindBeanDao, umMessageBodyDto.getGroup_id());
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setAdminUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setRemoveUserId(umMessageBodyDto.getRemove_user_id());
                // userId takes remove_user_id, which is also kept in removeUserId; adminUserId is
                // stored separately.
                remindBean.setUserId(umMessageBodyDto.getRemove_user_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setGroupType(umMessageBodyDto.getGroupType());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                // groupType 0 only posts DeleteNotifyTypeThreeMsgBean with the group id. Any other
                // groupType removes the local group, but only when the removed user is the
                // logged-in user.
                if (umMessageBodyDto.getGroupType() == 0) {
                    EventBus.getDefault().post(new DeleteNotifyTypeThreeMsgBean(umMessageBodyDto.getGroup_id()));
                } else {
                    User user = AppSharePreferences.getUser();
                    if (user != null) {
                        // remove_user_id must be non-null here, since equals is called on it.
                        if (umMessageBodyDto.getRemove_user_id().equals(AppSharePreferences.getUser().getUserId())) {
                            // group_id is parsed with Integer.valueOf, so it must be numeric. When
                            // the group exists locally, its chat room entry is deleted,
                            // ChangeHomeGroupBean with 2 and RefreshContactsBean are posted, and
                            // the chat room's messages are deleted last.
                            FriendListDBBean groupInDB = FriendListDBController.getInstance(context).searchByGroupId(Integer.valueOf(umMessageBodyDto.getGroup_id()));
                            if (groupInDB != null) {
                                FriendListDBController.getInstance(context).delete(groupInDB.getGroupFriendInfo().getChatObj().getChatRoomId());
                                EventBus.getDefault().post(new ChangeHomeGroupBean(Integer.valueOf(umMessageBodyDto.getGroup_id()), 2));
                                //通知刷新通讯录
                                EventBus.getDefault().post(new RefreshContactsBean());
                                FriendListDBController.getInstance(context).deleteHxMessage(groupInDB.getGroupFriendInfo().getChatObj().getChatRoomId());
                            }
                        }
                    }
                }
                // PushReshBean(10) is posted on both groupType paths. RefreshTvNotOnLine follows
                // only when tv_id is non-empty.
                EventBus.getDefault().post(new PushReshBean(10));
                //通知tv
                if (!TextUtils.isEmpty(umMessageBodyDto.getTv_id())) {
                    EventBus.getDefault().post(new RefreshTvNotOnLine(umMessageBodyDto.getTv_id()));
                }
                break;
            // Like case 10 but keyed on quit_user_id, with no groupType check and no local group
            // removal.
            case 11:
                loadAndDeleteGroupId(remindBeanDao, umMessageBodyDto.getGroup_id());
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setQuitUserId(umMessageBodyDto.getQuit_user_id());
                remindBean.setUserId(umMessageBodyDto.getQuit_user_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(11));
                //通知tv
                if (!TextUtils.isEmpty(umMessageBodyDto.getTv_id())) {
                    EventBus.getDefault().post(new RefreshTvNotOnLine(umMessageBodyDto.getTv_id()));
                }
                break;
            // userId takes the new admin's id. After the insert, PhotoDataRefreshBean is posted
            // before PushReshBean(12).
            case 12://创建者转移给了。。。
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setAdminUserId(umMessageBodyDto.getAdmin_user_id());
                remindBean.setNewAdminId(umMessageBodyDto.getNew_admin_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setUserId(umMessageBodyDto.getNew_admin_id());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                //刷新网格图管理员的角标
                EventBus.getDefault().post(new PhotoDataRefreshBean());
                EventBus.getDefault().post(new PushReshBean(12));
                break;
            // groupType is stored as in case 10, and userId is empty.
            case 13://用户被封号
                loadAndDeleteGroupId(remindBeanDao, umMessageBodyDto.getGroup_id());
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setGroupId(umMessageBodyDto.getGroup_id());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setGroupType(umMessageBodyDto.getGroupType());
                remindBean.setUserId("");
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(13));
                //通知tv
                if (!TextUtils.isEmpty(umMessageBodyDto.getTv_id())) {
                    EventBus.getDefault().post(new RefreshTvNotOnLine(umMessageBodyDto.getTv_id()));
                }
                //如果有群id  删除群
                if (!TextUtils.isEmpty(umMessageBodyDto.getGroup_id())) {
                    // Unlike case 10, the local group is removed without comparing any user id.
                    // The only guard is a non-empty group_id, which Integer.valueOf must be able
                    // to parse.
                    FriendListDBBean groupInDB = FriendListDBController.getInstance(context).searchByGroupId(Integer.valueOf(umMessageBodyDto.getGroup_id()));
                    if (groupInDB != null) {
                        FriendListDBController.getInstance(context).delete(groupInDB.getGroupFriendInfo().getChatObj().getChatRoomId());
                        EventBus.getDefault().post(new ChangeHomeGroupBean(Integer.valueOf(umMessageBodyDto.getGroup_id()), 2));
                        //通知刷新通讯录
                        EventBus.getDefault().post(new RefreshContactsBean());
                        FriendListDBController.getInstance(context).deleteHxMessage(groupInDB.getGroupFriendInfo().getChatObj().getChatRoomId());
                    }
                }
                break;
            // Stores only the common fields with an empty userId. This case removes no local group
            // data.
            case 14://群解散
                loadAndDeleteGroupId(remindBeanDao, umMessageBodyDto.getGroup_id());
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setUserId("");
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(14));
                break;
            // Stores the push's url next to the common fields.
            case 15://跳转到网页
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setUrl(umMessageBodyDto.getUrl());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setUserId("");
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(15));
                break;
            // Stores the channel, live id, check type, start, end and send times, resType and
            // isNotLive from the push. Unlike most cases, it posts RefreshMyMsgBean instead of
            // PushReshBean.
            case 16://关注直播
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());

                remindBean.setChannelName(umMessageBodyDto.getChannelName());
                remindBean.setChannelId(umMessageBodyDto.getChannelId());
                remindBean.setEndTime(umMessageBodyDto.getEndTime());
                remindBean.setLiveId(umMessageBodyDto.getLiveId());
                remindBean.setCheckType(umMessageBodyDto.getCheckType());
                remindBean.setLiveName(umMessageBodyDto.getLiveName());
                remindBean.setSendTime(umMessageBodyDto.getSendTime());
                remindBean.setStarTime(umMessageBodyDto.getStarTime());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setResType(umMessageBodyDto.getResType());
                remindBean.setUserId("");
                remindBean.setIsRead(0);
                remindBean.setIsNotLive(umMessageBodyDto.getIsNotLive());
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new RefreshMyMsgBean());
                break;
            // Stores only the common fields and, like case 16, posts RefreshMyMsgBean rather than
            // PushReshBean.
            case 17://关注成员入群申请结果
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setUserId("");
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                //通知我的关注页面的角标刷新
                EventBus.getDefault().post(new RefreshMyMsgBean());
                break;
            case 18://推广海报
                //在这里对广告存起来 存id
                List<String> posterIDs = AppSharePreferences.getPosterIDs();
                // The ad id is added to the saved poster id list only when it is absent, so
                // repeated pushes for ad 42 leave one "42" entry. RefreshAdNumber is posted either
                // way.
                if (!posterIDs.contains(String.valueOf(umMessageBodyDto.getAdId()))) {
                    posterIDs.add(String.valueOf(umMessageBodyDto.getAdId()));
                    AppSharePreferences.savePosterIDs(posterIDs);
                }
                EventBus.getDefault().post(new RefreshAdNumber());
                // When the last recorded activity is ControllTvActivity, the method returns here:
                // the id is saved and counted, but no reminder row is inserted.
                if ("com.bramerix.cbn4android.activity.ControllTvActivity".equals(AppSharePreferences.getLastActivitName())) {
                    return;
                }
                // Ad image and ad start and end times are stored with the ad id for the reminder
                // row.
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setShowable(umMessageBodyDto.getShowable());
                remindBean.setAdId(umMessageBodyDto.getAdId());
                remindBean.setAdImg(umMessageBodyDto.getAdImg());
                remindBean.setAdStarTime(umMessageBodyDto.getAdStarTime());
                remindBean.setAdEndTime(umMessageBodyDto.getAdEndTime());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                //通知我的关注页面的角标刷新
                EventBus.getDefault().post(new RefreshMyMsgBean());
                break;
            // Cases 19 and 20 set no introduction, showTitle or showable. What gets stored depends
            // on resType.
            case 19://关注活动
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setResType(umMessageBodyDto.getResType());
                remindBean.setIsNotLive(umMessageBodyDto.getIsNotLive());
                remindBean.setLiveStreamId(umMessageBodyDto.getLiveStreamId());
                //分享专栏精彩活动页面 需要请求Url
                if (umMessageBodyDto.getResType() == 6) {
                    // The push data, when present, is parsed as a ColumnActivityBean for its type,
                    // groupId and red packet info. Null data leaves finalColumnB null, which skips
                    // the red packet checks and keeps the fetched group id.
                    final ColumnActivityBean finalColumnB = umMessageBodyDto.getData() != null ? GsonUtil.fromJson
                            (umMessageBodyDto.getData().toString(), ColumnActivityBean.class) : null;
                    // The reminder is inserted only inside this callback, so a failed request or
                    // empty data stores nothing for this push.
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .getActivityDetail(String.valueOf(umMessageBodyDto.getActivityId()), String.valueOf(1))
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<ColumnActivityBean>() {
                                @Override
                                public void onSuccess(BaseData<ColumnActivityBean> baseData) {
                                    if (baseData.getData() == null) {
                                        return;
                                    }
                                    // If ColumnLiveActivity was not the last recorded activity,
                                    // the push is saved as a reminder. Otherwise it is posted as
                                    // an AttentionBean and nothing is stored.
                                    if (!ColumnLiveActivity.class.getName().equals(AppSharePreferences.getLastActivitName())) {
                                        ColumnActivityBean activityFromNet = baseData.getData();
                                        if (finalColumnB != null) {
                                            // Red packet checks apply only to types 5 and 6, and
                                            // only when both the push data and the fetched bean
                                            // carry red packet info.
                                            if(finalColumnB.getType() == 5 || finalColumnB.getType() == 6){
                                                //不满足红包参与条件时不处理
                                                RedpacketInfoBean redpacketInfoBeanNew = finalColumnB.getRedpacketInfo();
                                                RedpacketInfoBean redpacketInfoBeanFromNet = activityFromNet.getRedpacketInfo();
                                                if(redpacketInfoBeanNew != null && redpacketInfoBeanFromNet != null){
                                                    int isMember = ColumnLiveActivity.getRedPacketJoinType(finalColumnB.getGroupId());
                                                    // The push is dropped when its joinType is non-zero
                                                    // and either the user's join type for the group
                                                    // differs or canShark is 0. Example: joinType 2 and
                                                    // getRedPacketJoinType returns 1, so the reminder is
                                                    // skipped; a joinType of 0 never skips.
                                                    if(redpacketInfoBeanNew.getJoinType() != 0 && (isMember != redpacketInfoBeanNew.getJoinType()
                                                            || redpacketInfoBeanNew.getCanShark() == 0)){
                                                        return;
                                                    }
                                                }
                                            }
                                            // The group id stored on the reminder comes from the
                                            // push data, not the fetched bean.
                                            remindBean.setColumnGroupId(finalColumnB.getGroupId());
                                        }
                                        //通知更新msg页面数据
                                        remindBean.setResType(6);
                                        // resType is forced to 6. The column id, column item id,
                                        // title, url and activity id all come from the fetched
                                        // bean.
                                        remindBean.setColumnId(baseData.getData().getColumnId());
                                        remindBean.setColumnItemId(baseData.getData().getColumnItemId());
                                        remindBean.setTitle(baseData.getData().getTitle());
                                        remindBean.setUrl(baseData.getData().getUrl());
                                        remindBean.setColumnActivityId(baseData.getData().getColumnActivityId());
                                        remindBean.setIsRead(0);
                                        remindBeanDao.insert(remindBean);
                                        EventBus.getDefault().post(new RefreshMyMsgBean());

                                    } else {
                                        // An open live screen receives an AttentionBean event
                                        // instead of a stored reminder.
                                        AttentionBean attentionBean = new AttentionBean();
                                        attentionBean.setResType(umMessageBodyDto.getResType());
                                        ColumnActivityBean activityFromNet = baseData.getData();
                                        if(finalColumnB != null){
                                            if(finalColumnB.getType() == 5 || finalColumnB.getType() == 6){
                                                //不满足红包参与条件时不处理
                                                RedpacketInfoBean redpacketInfoBeanNew = finalColumnB.getRedpacketInfo();
                                                RedpacketInfoBean redpacketInfoBeanFromNet = activityFromNet.getRedpacketInfo();
                                                if(redpacketInfoBeanNew != null && redpacketInfoBeanFromNet != null){
                                                    int isMember = ColumnLiveActivity.getRedPacketJoinType(finalColumnB.getGroupId());
                                                    if(redpacketInfoBeanNew.getJoinType() != 0 && (isMember != redpacketInfoBeanNew.getJoinType()
                                                            || redpacketInfoBeanNew.getCanShark() == 0)){
                                                        return;
                                                    }
                                                    //沿用推送中的红包结束时间
                                                    redpacketInfoBeanFromNet.setOutEndTime(redpacketInfoBeanNew.getOutEndTime());
                                                    redpacketInfoBeanFromNet.setInnerEndTime(redpacketInfoBeanNew.getInnerEndTime());
                                                    activityFromNet.setRedpacketInfo(redpacketInfoBeanFromNet);
                                                }
                                            }
                                            // The group id from the push data replaces the fetched
                                            // one, as in the tap path.
                                            activityFromNet.setGroupId(finalColumnB.getGroupId());
                                        }
                                        // columnId is the method's argument, the push's own column
                                        // id, not the fetched bean's value.
                                        activityFromNet.setColumnId(columnId);
                                        // The bean is serialised with GsonUtil and parsed back
                                        // with JsonParser into a JsonObject for AttentionBean's
                                        // data.
                                        attentionBean.setData(new JsonParser().parse(GsonUtil.toJson(activityFromNet)).getAsJsonObject());
                                        //通知更新msg页面数据
                                        EventBus.getDefault().post(attentionBean);
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable throwable) {
                                }
                            });
                } else if (umMessageBodyDto.getResType() == 7) {
                    //PC版精彩活动不理会
                } else if (umMessageBodyDto.getResType() == 12) {//打开外链活动
                    // resType 12 makes no request. With ColumnLiveActivity last recorded, the raw
                    // push data is posted as an AttentionBean. Otherwise the UrlActivityBean
                    // fields are stored as a reminder with resType 12.
                    if (ColumnLiveActivity.class.getName().equals(AppSharePreferences.getLastActivitName())) {
                        AttentionBean attentionBean = new AttentionBean();
                        attentionBean.setResType(umMessageBodyDto.getResType());
                        attentionBean.setData(umMessageBodyDto.getData());
                        EventBus.getDefault().post(attentionBean);
                    } else {
                        // The reminder's group id comes from the UrlActivityBean, and its link is
                        // stored as the url.
                        UrlActivityBean urlActivityBean = GsonUtil.fromJson(umMessageBodyDto.getData(), UrlActivityBean.class);
                        remindBean.setColumnGroupId(urlActivityBean.getGroupId());
                        remindBean.setResType(12);
                        remindBean.setColumnId(urlActivityBean.getColumnId());
                        remindBean.setColumnItemId(urlActivityBean.getColumnItemId());
                        remindBean.setTitle(urlActivityBean.getName());
                        remindBean.setUrl(urlActivityBean.getLink());
                        remindBean.setColumnActivityId(urlActivityBean.getColumnCustomLinkId());
                        remindBean.setIsRead(0);
                        remindBeanDao.insert(remindBean);
                        //通知更新msg页面数据
                        EventBus.getDefault().post(new RefreshMyMsgBean());

                    }
                }
                break;
            // Case 20 has no red packet checks and no ColumnLiveActivity shortcut. resType 6
            // stores the fetched details when data is present; other resType values store nothing.
            case 20:

                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setResType(umMessageBodyDto.getResType());
                remindBean.setIsNotLive(umMessageBodyDto.getIsNotLive());
                remindBean.setLiveStreamId(umMessageBodyDto.getLiveStreamId());
                //分享专栏精彩活动页面 需要请求Url
                if (umMessageBodyDto.getResType() == 6) {
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .getActivityDetail(String.valueOf(umMessageBodyDto.getActivityId()), String.valueOf(1))
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<ColumnActivityBean>() {
                                @Override
                                public void onSuccess(BaseData<ColumnActivityBean> baseData) {
                                    if (baseData.getData() == null) {
                                        return;
                                    }
                                    // Uses the same mapping as case 19's reminder path, but stores
                                    // no column group id.
                                    remindBean.setResType(6);
                                    remindBean.setColumnId(baseData.getData().getColumnId());
                                    remindBean.setColumnItemId(baseData.getData().getColumnItemId());
                                    remindBean.setTitle(baseData.getData().getTitle());
                                    remindBean.setUrl(baseData.getData().getUrl());
                                    remindBean.setColumnActivityId(baseData.getData().getColumnActivityId());
                                    remindBean.setIsRead(0);
                                    remindBeanDao.insert(remindBean);
                                    EventBus.getDefault().post(new RefreshMyMsgBean());
                                }

                                @Override
                                public void onHttpError(Throwable throwable) {
                                }
                            });
                } else if (umMessageBodyDto.getResType() == 7) {
                    //PC版精彩活动不理会

                }
                break;
            // Stores the red packet id, return time and amount, send amount and time, and trade
            // flow number. No group or user id is stored.
            case 21://发送红包
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setRedPacketId(umMessageBodyDto.getRedPacketId());
                remindBean.setReturnTime(umMessageBodyDto.getReturnTime());
                remindBean.setReturnAmount(umMessageBodyDto.getReturnAmount());
                remindBean.setSendAmount(umMessageBodyDto.getSendAmount());
                remindBean.setSendTime(umMessageBodyDto.getSendTime());
                remindBean.setTradeFlowNo(umMessageBodyDto.getTradeFlowNo());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(21));
                break;
            // Nothing is stored. The push's resType and data are forwarded as an AttentionBean to
            // whatever subscribes.
            case 22:
                AttentionBean attentionBean = new AttentionBean();
                attentionBean.setResType(umMessageBodyDto.getResType());
                attentionBean.setData(umMessageBodyDto.getData());
                EventBus.getDefault().post(attentionBean);
                break;
            case 24:
                // The push data is parsed into a ShopOrderPushBean and posted as is, with nothing
                // stored.
                ShopOrderPushBean shopOrderPushBean = GsonUtil.fromJson(umMessageBodyDto.getData(), ShopOrderPushBean.class);
                EventBus.getDefault().post(shopOrderPushBean);
                break;
            // Stores the order id and resType. The tap path opens OrderDetailsActivity with the
            // push's orderId.
            case 25:
                remindBean.setMsgType(umMessageBodyDto.getMsg_type());
                remindBean.setMsgId(umMessageBodyDto.getMsg_id());
                remindBean.setNotifyType(umMessageBodyDto.getNotify_type());
                remindBean.setMsgTime(umMessageBodyDto.getMsg_time());
                remindBean.setMsgTitle(umMessageBodyDto.getMsg_title());
                remindBean.setResType(umMessageBodyDto.getResType());
                remindBean.setOrderId(umMessageBodyDto.getOrderId());
                remindBean.setShowTitle(umMessageBodyDto.getShowTitle());
                remindBean.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
                remindBean.setIsRead(0);
                remindBeanDao.insert(remindBean);
                EventBus.getDefault().post(new PushReshBean(25));
                break;
        }
    }

    /**
     * Posts PushReshBean(3), the same event as a join reminder. Cases 10, 11, 13 and 14 call it
     * before building their own reminder, so this post comes first.
     */
    private void loadAndDeleteGroupId(RemindBeanDao remindBeanDao, String groupId) {
        //针对于收到有关群的信息 和当前在for 有群的页面会自己删除的情况 通知更新群
        EventBus.getDefault().post(new PushReshBean(3));
    }

    /**
     * Stores a msg_type 2 push as an unread NoticeBean with the common message fields, tied to the
     * logged-in user when one exists. Then posts PushReshBean(14), the same event a notify type 14
     * reminder posts.
     */
    private void saveNoticeDb(JPushMessageBodyDto umMessageBodyDto) {
        NoticeBean notice = new NoticeBean();
        if (AppSharePreferences.getUser() != null) {
            notice.setLocalUserId(AppSharePreferences.getUser().getUserId());
        }
        notice.setMsgId(umMessageBodyDto.getMsg_id());
        notice.setMsgType(umMessageBodyDto.getMsg_type());
        notice.setMsgTime(umMessageBodyDto.getMsg_time());
        notice.setMsgTitle(umMessageBodyDto.getMsg_title());
        notice.setMsgIntroduction(umMessageBodyDto.getMsg_introduction());
        notice.setIsRead(0);
        GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().insert(notice);
        EventBus.getDefault().post(new PushReshBean(14));
    }

    /**
     * Binds the user to the given column by calling bindingTv with the stored check type and empty
     * strings for the other ids. Errors are ignored, and so are responses with no data or with an
     * appType other than 2.
     */
    private void bindCoulmn(int columnId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .bindingTv("", AppSharePreferences.getCheckType(), "", "", "", columnId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> deviceAndColumnBeanBaseData) {
                        if (deviceAndColumnBeanBaseData.getData() != null && deviceAndColumnBeanBaseData.getData().getAppType() == 2) {
                            // Status 0 appends the returned user to the saved bind user list,
                            // writes the whole list back as JSON and posts TabRefreshBean(6,
                            // userId).
                            if (deviceAndColumnBeanBaseData.getStatusCode() == 0) {
                                //绑定成功
                                User user = deviceAndColumnBeanBaseData.getData().getUserObj();

                                List<User> list = AppSharePreferences.getBindUserList();
                                list.add(user);
                                AppSharePreferences.saveBindUserList(GsonUtil.toJson(list));
                                //更新我的Tab列表
                                EventBus.getDefault().post(new TabRefreshBean(6, user.getUserId()));
                            } else if (deviceAndColumnBeanBaseData.getStatusCode() == 4008) {
                                // Status 4008 posts TabCheckBean with the returned check type and
                                // user id. Any other status code does nothing.
                                BindingDeviceAndColumnBean data = deviceAndColumnBeanBaseData.getData();
                                EventBus.getDefault().post(new TabCheckBean(data.getCheckType(), data.getUserObj().getUserId()));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                    }
                });
    }
}
