package com.bramerix.cbn4android.activity;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.ShopDetailsActivity;
import com.bramerix.cbn4android.activity.e_commerce.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.adapter.column.AcAndVideAdapter;
import com.bramerix.cbn4android.adapter.column.ColumnShopAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AcBeanDto;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipImgFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.fragment.live.LiveHistoricalListFragment;
import com.bramerix.cbn4android.fragment.live.LiveRecommendFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppAnimatorUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 栏目直播
 */
public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {
    public int columnId;
    public ColumnBean mColumnBean;
    public ColumnController mColumnController;
    TextView column_num;
    RelativeLayout mTitleRe;
    View mColumnDoc;
    TextView atUtvChatroom;
    ImageView atUtvRecommendImg;
    RelativeLayout atUtvRecommendRe;
    RelativeLayout atUtvLayout;

    ImageView mChange;
    TextView mGroupTab;
    TextView mInnerGroupTab;
    LinearLayout mColumnAcLinear;
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private int mActivityId;
    private int mPageIndex;
    TextView atUtvList;
    public ColumnListBean rightColumnItem;
    public boolean isJoinInnerGroup = false;
    public boolean isJoinGroup = false;
    ViewPager atVpContent;
    boolean isColumnEnd = false;
    RelativeLayout mColumnShopParent;
    FeedbackWebView mWebView;
    RelativeLayout mWevTitleBar;
    private ArrayList<TextView> mUnderlineTextViews;

    private LiveRecommendFragment mLiveRecommendFragment;
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveHistoricalListFragment mLiveHistoricalListFragment;

    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;
    private boolean mJoinGroupBeanIsShow;
    private UserLiveThemeBean userLiveThemeBean;
    private int liveId;
    private List<GoodsBean> shopList;
    private ColumnShopAdapter shopAdapter;
    private AcAndVideAdapter acAndVideAdapter;
    private int lastPageIndex;
    private List<AttentionBean> acAndVideoList;
    private String mTelUrl;
    private IWXAPI iwxapi;
    private boolean isWxLogin = false;
    private boolean isShowRedRain = false;
    private CallBackFunction shareFuncation;
    private ColumnActivityBean shareActivity;

    private void initListener() {
        // The position indexes shopList directly, so the adapter's data and shopList must stay in
        // step.
        shopAdapter.setOnItemClickListener((adapter, view, position) -> ShopDetailsActivity.Companion.actionStart(mContext, shopList.get(position).getGoodsId()));


        //注册点击分享的句柄
        mWebView.registerHandler("shareJSB", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                AcBeanDto acBeanDto = GsonUtil.fromJson(data, AcBeanDto.class);
                // Only type 1 opens the share dialog; any other type is ignored.
                if (acBeanDto.getType() == 1) {
                    // The callback is kept in a field so the share result can be reported back to
                    // the page after the dialog closes.
                    shareFuncation = function;
                    // The query string is built from the values read out of the page url under
                    // "activityId" and "originType". If those are 5 and 2, it becomes
                    // "?huodongShare=5&originType=2".
                    DialogUtils.showShareDialog(mContext, acBeanDto.getUrl(), "aa", acBeanDto.getTitle()
                            , acBeanDto.getSubTitle(), "?huodongShare=" +
                                    StringUtils.getValueByName(acBeanDto.getUrl(), "activityId") + "&originType=" + StringUtils.getValueByName(acBeanDto.getUrl(), "originType"), "6", shareActivity != null ? GsonUtil.toJson(shareActivity) : null);
                }
            }
        });
        mWebView.registerHandler("jsBridgeShowRedPacket", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e("data====:" + data);
                RedResultBean redResultBean = GsonUtil.fromJson(data, RedResultBean.class);
                if (redResultBean != null) {
                    int magicMotion = redResultBean.getMagicMotion();
                    // 0 shows the red packet result at once, and 1 starts the rain animation and
                    // flags it in isShowRedRain first. Any other value does nothing.
                    if (magicMotion == 0) {
                        redResultBean.showRedRainResult((FragmentActivity) mContext, redResultBean);
                    } else if (magicMotion == 1) {
                        isShowRedRain = true;
                        startRain(null, redResultBean.getActivityId(), 0, redResultBean.getMagicImg(), redResultBean);
                    }
                }
            }
        });
        mWebView.registerHandler("jsBridgeGoWithdraw", (data, function) -> {
            //跳转到提现
            MyFlowerGoldActivity.actionStart(mContext);
        });
        //栏目视频相关操作
        mColumnController.setVideoCheckCallBack(new ColumnController.VideoCheckCallBack() {
            @Override//切换视频时隐藏商城
            public void videoCheck() {
                // Switching video always closes the shop panel.
                if (mColumnShopParent.getVisibility() == View.VISIBLE) {
                    mColumnShopParent.setVisibility(View.GONE);
                }
            }
        });
        mColumnController.setExitFullAndWindow(new ColumnController.ExitFullAndWindow() {
            @Override
            public void exitFullScreen() {
                // The checks run in order, so one back action from full screen closes at most one
                // layer. An open web view swallows it, an open shop is hidden next, and only when
                // neither is shown is the page closed.
                if (mWebView.getVisibility() == View.VISIBLE) {
                    //webview显示时不处理
                } else if (mColumnShopParent.getVisibility() == View.VISIBLE) {
                    //栏目购买显示时隐藏购买
                    mColumnShopParent.setVisibility(View.GONE);
                } else {
                    //作为最后的操作，关闭页面
                    finish();
                }
            }

            @Override
            public void exitFullPlay() {//从全屏转小屏弹幕滚动到最底下
                // The scroll waits 500 ms instead of running at once. The group list scrolls only
                // when the group is joined and shown, and the inner list only when it is joined.
                mColumnController.postDelayed(() -> {
                    mLiveChatroomAllFragment.msgScrollToBottom();
                    if (isJoinGroup && mJoinGroupBeanIsShow) {
                        mLiveChatroomGroupFragment.msgScrollToBottom();
                    }
                    if (isJoinInnerGroup) {
                        mLiveChatroomInnerGroupFragment.msgScrollToBottom();
                    }
                }, 500);
            }
        });
        mColumnController.setColumnShareClickLister(() -> {
            String title;
            String img;
            String shareUrl;
            int resType;
            String remoteId;
            JsonObject jsonObject;
            // A liveId of -1 means a column broadcast, shared from the column's current item. Any
            // other value shares the user live theme, so userLiveThemeBean must be set whenever
            // liveId is not -1.
            if (liveId == -1) {
                resType = 8;
                remoteId = String.valueOf(mColumnBean.getCurItem().getColumnId());
                title = mColumnBean.getCurItem().getTitle();
                img = mColumnBean.getCurItem().getImgBroad();
                shareUrl = mColumnBean.getShareUrl();
                jsonObject = new JsonParser().parse(GsonUtil.toJson(mColumnBean)).getAsJsonObject();
            } else {
                resType = 18;
                remoteId = String.valueOf(userLiveThemeBean.getLiveStreamId());
                title = userLiveThemeBean.getTitle();
                img = userLiveThemeBean.getCover();
                shareUrl = userLiveThemeBean.getShareUrl();
                jsonObject = new JsonParser().parse(GsonUtil.toJson(userLiveThemeBean)).getAsJsonObject();
            }
            AttentionBean acc = new AttentionBean();
            acc.setResType(resType);
            acc.setData(jsonObject);
            // shareUrl must already carry a query string, because the extra parameters start with
            // "&". For example "…?id=3" becomes "…?id=3&username=Ann&avatar=<icon>".
            DialogUtils.showShareDialog(mContext, shareUrl + "&username=" + AppSharePreferences.getUser().getNickname() +
                            "&avatar=" + AppSharePreferences.getUser().getUserIcon(), ImageUtils.getImageUrl(img, ImageUtils.getShareClipParam())
                    , title, title, remoteId, "13", GsonUtil.toJson(acc));
        });
        mColumnController.setColumnReportClickLister(() -> {
            //上報彈層
            initFragmentDialog(String.valueOf(columnId), 7);
        });

        if (AppSharePreferences.getTipsOpen() > 0) {
            // Shows the tip getTipsOpen() times, 1.5 s apart, with the count re-read on every
            // pass. With a value of 3, toasts appear at about 1.5 s, 3 s and 4.5 s. The sleeping
            // runs on the io scheduler and the toasts on the main thread.
            Observable.create(subscriber -> {
                try {
                    for (int i = 0; i < AppSharePreferences.getTipsOpen(); i++) {
                        Thread.sleep(1500);
                        subscriber.onNext(i);
                    }
                    subscriber.onCompleted();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Integer integer) {
                            TipToast.tip(getString(R.string.ucrop_mutate_exception_error));
                        }
                    });
        }
        mColumnController.setColumnSubscribeListener(columnListBean -> {
            // An isSchedule of 0 means not yet booked, so the tap books. Any other value cancels
            // the booking.
            if (columnListBean.getIsSchedule() == 0) {
                //预约回调
                scheduleItem(columnListBean);
            } else {
                //取消预约
                delScheduleItem(columnListBean);
            }
        });
        //截取电影
        mColumnController.setCutMovieListener(() -> RetrofitManager.getInstance().createReq(HttpService.class)
                .getHeTvLiveUrl(columnId, AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object result) {
                    }
                }));
        //录制电影
        mColumnController.setRecordMovieListener(bitmap -> {
            // Without storage permission the request goes through the permissions dispatcher. Only
            // with permission granted is the clip dialog shown with the captured bitmap.
            if (ActivityCompat.checkSelfPermission(MainApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //如果没有权限
                ColumnLiveActivityPermissionsDispatcher.toShowSelectDialogWithPermissionCheck(ColumnLiveActivity.this);
            } else {
                //显示截图裁剪弹层
                ClipImgFragmentDialog.newInstance(1, bitmap).show(getSupportFragmentManager(), "clipImgFragmentDialog");
            }
        });
        atVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, from a swipe or a tab, goes through checkPage.
                checkPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // All tab and toggle views share this activity's onTouch handler.
        atUtvList.setOnTouchListener(this);
        atUtvChatroom.setOnTouchListener(this);
        atUtvRecommendRe.setOnTouchListener(this);
        atUtvLayout.setOnTouchListener(this);
        mChange.setOnTouchListener(this);
        mGroupTab.setOnTouchListener(this);
        mInnerGroupTab.setOnTouchListener(this);

        mWebView.setWebCallBack(new FeedbackWebView.WebCallBack() {

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                // The single-Uri and Uri-array callbacks are kept in separate fields, and
                // showSelectResource handles both.
                mUploadMsg = uploadMsg;
                //选择图片
                showSelectResource(acceptType);
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, String acceptType) {
                mUploadMsg5Plus = uploadMsg;
                showSelectResource(acceptType);
            }

            @Override
            public void closeOpinion() {
                finish();
            }

            @Override
            public void closeWebview() {
                //返回直播
                goneWebViews();
            }

            @Override
            public void callPhone(String phone) {
                // The number is stored before the permission request so it can be used once the
                // permission result comes back.
                mTelUrl = phone;
                //申请拨打电话权限
                ColumnLiveActivityPermissionsDispatcher.needCallWithPermissionCheck(ColumnLiveActivity.this);
            }
        });

        mWebView.setActivityWebCallBack(new FeedbackWebView.ActivityWebCallBack() {
            @Override
            public void goodsCallBack(String id) {
                OrderDetailsActivity.actionStart(ColumnLiveActivity.this, id, false, 1, null, mActivityId);
            }

            @Override
            public void prizeCallBack(String id) {
                OrderDetailsActivity.actionStart(ColumnLiveActivity.this, id, false, 2, null, mActivityId);
            }
        });
        mWebView.setBindWeChatLister(new FeedbackWebView.BindWeChatLister() {
            @Override
            public void bindWeChat() {
                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("是否绑定微信", "", "取消", "确定", ContextCompat.getColor(mContext, R.color.color_4a90e2), ContextCompat.getColor(mContext, R.color.color_cc1042));
                twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                    @Override
                    public void tLeftClick() {
                        twoButtonDialogFragment.dismiss();
                    }
                });
                twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                    @Override
                    public void tRightClick() {
                        // If the API object is missing or WeChat is not installed, the tap does
                        // nothing and the dialog stays open.
                        if (iwxapi == null) {
                            return;
                        }
                        //判断有没有安装微信
                        if (iwxapi.isWXAppInstalled()) {
                            twoButtonDialogFragment.dismiss();
                            // Marks that a WeChat login request has been sent from this page.
                            isWxLogin = true;
                            final SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "diandi_wx_login";
                            iwxapi.sendReq(req);
                        }
                    }
                });
            }
        });
        mLiveHistoricalListFragment.setUpdatePlayerAttentionStatus(columnListBean -> {
            // The item is replaced only while the end-of-column view is showing. The finish view
            // and the title are then refreshed from the new item.
            if (rightColumnItem != null && isColumnEnd) {
                rightColumnItem = columnListBean;
                mColumnController.setColumnFinishViewData(rightColumnItem);
                initColumnCompelteTitle(true, rightColumnItem);
            }
        });
        mColumnController.setClickColumnMsg(this::clickClickColumnMsgPosition);
        mLiveRecommendFragment.setClickRecomendActivityLister(acc -> {
            //加载web
            openWeb(acc.getTitle(), acc.getUrl(), acc.getColumnActivityId(), acc.getGroupId());
        });
        acAndVideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps on the same view are dropped. An empty list is ignored, so a tap
                // cannot index into nothing.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                if (acAndVideoList.size() > 0) {
                    mColumnAcLinear.setVisibility(View.GONE);
                    clickClickMsgPosition(acAndVideoList.get(position));
                }
            }
        });
        //推荐接口点击所跳转直播
        mLiveRecommendFragment.setClickRecomendLister(new LiveRecommendFragment.ClickRecomendLister() {
            @Override
            public void clcikPos(int position) {
                mColumnAcLinear.setVisibility(View.GONE);
                clickClickMsgPosition(acAndVideoList.get(position));
            }
        });
        mLiveChatroomAllFragment.setRoomMembersChangeLister(new LiveChatRoomFragment.RoomMembersChangeLister() {
            @Override
            public void membersChange(int n) {
                if (column_num == null) {
                    return;
                }
                String pageTitleStrOne = mUnderlineTextViews.get(mPageIndex).getText().toString().trim();
                if (pageTitleStrOne.equals(getResources().getString(R.string.column_chat_group)) ||
                        pageTitleStrOne.equals(getResources().getString(R.string.column_chat_inner))) {
                    return;
                }
                // The count is shown only when the current or the previous page is the all-members
                // tab, so a swipe away from that tab still updates it once. The early return above
                // keeps this count from overwriting the group or inner tab's own count.
                String pageTitleStrTwo = mUnderlineTextViews.get(lastPageIndex).getText().toString().trim();
                if (pageTitleStrOne.equals(getResources().getString(R.string.column_chat_all)) ||
                        pageTitleStrTwo.equals(getResources().getString(R.string.column_chat_all))) {
                    column_num.setText(n > 0 ? n + "人" : "");
                    //修改精彩直播人数
                    setChatHotNumber(n);
                }
            }
        });
        mLiveChatroomGroupFragment.setRoomMembersChangeLister(new LiveChatRoomFragment.RoomMembersChangeLister() {
            @Override
            public void membersChange(int n) {
                if (column_num == null) {
                    return;
                }
                String pageTitleStrOne = mUnderlineTextViews.get(mPageIndex).getText().toString().trim();
                if (pageTitleStrOne.equals(getResources().getString(R.string.column_chat_all)) ||
                        pageTitleStrOne.equals(getResources().getString(R.string.column_chat_inner))) {
                    return;
                }
                // Same rule as the all-members listener, keyed to the group tab. This listener
                // does not update the hot number.
                String pageTitleStrTwo = mUnderlineTextViews.get(lastPageIndex).getText().toString().trim();
                if (pageTitleStrOne.equals(getResources().getString(R.string.column_chat_group)) ||
                        pageTitleStrTwo.equals(getResources().getString(R.string.column_chat_group))) {
                    column_num.setText(n > 0 ? n + "人" : "");
                }
            }
        });
        mLiveChatroomInnerGroupFragment.setRoomMembersChangeLister(new LiveChatRoomFragment.RoomMembersChangeLister() {
            @Override
            public void membersChange(int n) {
                if (column_num == null) {
                    return;
                }
                String pageTitleStrOne = mUnderlineTextViews.get(mPageIndex).getText().toString().trim();
                if (pageTitleStrOne.equals(getResources().getString(R.string.column_chat_all)) ||
                        pageTitleStrOne.equals(getResources().getString(R.string.column_chat_group))) {
                    return;
                }
                // Same rule as the all-members listener, keyed to the inner group tab.
                String pageTitleStrTwo = mUnderlineTextViews.get(lastPageIndex).getText().toString().trim();
                if (pageTitleStrOne.equals(getResources().getString(R.string.column_chat_inner)) ||
                        pageTitleStrTwo.equals(getResources().getString(R.string.column_chat_inner))) {
                    column_num.setText(n > 0 ? n + "人" : "");
                }
            }
        });
        mColumnController.setClickColumnAcClickInterface(new ColumnController.ClickColumnAcClickInterface() {
            @Override
            public void clickColumnAc() {
                updateBannerData(false);
            }
        });
        mColumnController.setCloseLandVcLister(new ColumnController.CloseLandVcLister() {
            @Override
            public void closeLandVc() {
                mColumnAcLinear.setVisibility(View.GONE);
            }
        });
    }
    private void goneWebViews() {
        // Restores the live layout. The shake and the banner refresh run only if the web view was
        // actually visible, so a repeated call does not repeat them.
        if (mColumnDoc.getVisibility() == View.GONE) {
            mColumnDoc.setVisibility(View.VISIBLE);
        }
        if (mTitleRe.getVisibility() == View.VISIBLE) {
            mTitleRe.setVisibility(View.GONE);
        }
        if (mWebView.getVisibility() == View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
            AppAnimatorUtils.startShakeByPropertyAnim(atUtvRecommendImg, 1f, 1f, 7.5f);
            updateBannerData(false);
        }
        if (mWevTitleBar.getVisibility() == View.VISIBLE) {
            mWevTitleBar.setVisibility(View.GONE);
        }
    }
}
