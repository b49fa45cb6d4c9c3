/*
 * Runs one live screen: a video player on top and a ViewPager of chat, recommendation and (in
 * column live) schedule pages below, filled by Retrofit/Rx requests that initData starts once the
 * intent extras are read. A Handler tick, SHOW_BANNER, re-arms itself every second. Each tick
 * compares the server-aligned clock with end times and deadlines to end or advance the programme,
 * offer or hide group selection, count down and dissolve groups, and pop floating activities.
 * Joining or leaving a group inserts or removes a tab in mUnderlineTextViews and a page in
 * mFragments together. EventBus events, WebView bridge handlers and controller callbacks feed the
 * same shared state.
 */
package com.bramerix.cbn4android.activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ColumnLiveAdapter;
import com.bramerix.cbn4android.adapter.column.AcAndVideAdapter;
import com.bramerix.cbn4android.adapter.column.ColumnShopAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.GroupBean;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipFragmentDialog;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.fragment.live.LiveHistoricalListFragment;
import com.bramerix.cbn4android.fragment.live.LiveRecommendFragment;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.redRain.RedPacketView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import android.os.SystemClock;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.bean.column.ColumnPosterBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.activity.column.ShopDetailsActivity;
import com.bramerix.cbn4android.activity.e_commerce.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.bean.AcBeanDto;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipImgFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.utils.AppAnimatorUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import android.support.v4.app.FragmentManager;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.fragment.dialogFragment.ReportDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import android.support.v7.widget.LinearLayoutManager;
import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshColumnBean;
import com.bramerix.cbn4android.bean.column.Join2GroupBean;
import java.util.Collections;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import com.bramerix.cbn4android.activity.chat.OnlineUserListActivity;
import com.bramerix.cbn4android.activity.column.ShopActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.MotionEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.UserJoinColorEventBean;
import com.bramerix.cbn4android.bean.column.ColumnSystemMsgBean;
import com.bramerix.cbn4android.utils.ImageUtil;
import com.bramerix.cbn4android.view.redRain.RedPacket;
import java.io.File;
import java.util.Iterator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bramerix.cbn4android.bean.EvenBusBeans.ActivityOfflineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeColumnLiveUrlBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseColumnLiveActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ColumnEndBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.OfflineActivityTipBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.OpenWebBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShakeViewBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopCartShowBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopOrderPushBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.WeixinDto;
import com.bramerix.cbn4android.bean.WeixinUserDto;
import com.bramerix.cbn4android.interfaces.WxAndWbService;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 栏目直播
 * 栏目 --- 直播 文稿 类
 * Live column screen with a player above tabbed chat pages. mUnderlineTextViews and mFragments are
 * kept index-aligned, so a tab's position in the list is also its page index.
 */
@RuntimePermissions
public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {
    /**
     * Shown only in the not-live layout, when the intent extra or the loaded column marks
     * isNotLive as "1"; both of those paths also hide the change arrow, the change view and the
     * schedule tab.
     */
    @BindView(R.id.mTitleView)
    TitleView mTitleView;

    /**
     * Holds the member count of the chat page in view, as the number followed by a suffix, or an
     * empty string when the count is zero; checkPage and the three room-membership listeners in
     * initListener write it.
     */
    @BindView(R.id.live_column_num)
    TextView column_num;
    /**
     * Wrapper of the member count; showCoulmnNum hides it when the column's isOpenChatNumber is
     * "0" and shows it otherwise. A tap on it opens the online-user list of the chat page in view,
     * or of the last chat page.
     */
    LinearLayout column_num_linear;
    /**
     * Animated GIF badge that showCoulmnNum shows while group selection is offered and the member
     * count is hidden; a tap opens the same online-user list as column_num_linear, but passes the
     * list flag as false.
     */
    ImageView column_pk;
    /**
     * Same GIF as column_pk, used in its place when the member count is visible; showCoulmnNum
     * toggles it with its isshow10 argument.
     */
    ImageView column_ss_pk;
    /**
     * Arrow that toggles the player between full and reduced height through changeColumnView;
     * setAnimator rotates it, and a vertical drag on it also toggles because it routes touches to
     * onTouch.
     */
    @BindView(R.id.change)
    ImageView mChange;
    /**
     * Red-packet rain overlay used while the player is not full screen; a full-screen player shows
     * rain through the controller instead. onStop and dismissEvent stop the rain and hide this
     * view.
     */
    RedPacketView redRain;

    @BindView(R.id.at_iv_icon)
    ImageView atIvIcon;
    @BindView(R.id.at_tv_attention)
    TextView atTvAttention;
    /**
     * Second follow button; every follow update writes the same text, background and colour to
     * both buttons, and showCoulmnNum decides which one of the two is visible.
     */
    @BindView(R.id.at_tv_attention_1)
    TextView atTvAttention1;
    /**
     * Shows the current item title, or the heat figure from setChatHotNumber once the all-chat
     * room reports members, so whichever of the two writes last stays on screen.
     */
    @BindView(R.id.at_tv_doc)
    TextView atTvDoc;
    @BindView(R.id.at_tv_name)
    TextView atTvName;
    TextView atUtvChatroom;
    RelativeLayout atUtvLayout;
    /**
     * Schedule tab; it exists in mUnderlineTextViews only in column live mode, and setData or
     * setLiveData remove it when the column turns out to be not live or a user live.
     */
    @BindView(R.id.at_utv_list)
    TextView atUtvList;
    TextView atUtvRecommend;
    @BindView(R.id.at_utv_recommend_img)
    ImageView atUtvRecommendImg;
    /**
     * Container of the recommendation tab; its touches go to onTouch, and checkPage recognises
     * this tab by its label having empty text, swapping atUtvRecommendImg between selected and
     * unselected images.
     */
    RelativeLayout atUtvRecommendRe;
    @BindView(R.id.at_vp_content)
    ViewPager atVpContent;
    /**
     * 下面tab
     */
    LinearLayout at_tab;
    /**
     * 返回
     */
    ImageView cal_iv_back;
    /**
     * Read by onRestart: while this dialog is still showing, playback is not resumed behind it.
     */
    ClipFragmentDialog clipFragmentDialog;
    @BindView(R.id.columnView)
    ColumnChangeView columnChangeView;
    /**
     * Hidden together with the schedule tab whenever that tab is absent.
     */
    @BindView(R.id.list_placeholder)
    View list_placeholder;
    /**
     * First-run tab guide; showTabGuide shows it and positions ll_tab, and a tap on ll_know_1
     * saves the flag, hides the guide and moves on to the clip guide while the item is running.
     */
    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    /**
     * ll_2 and ll_3 are the two steps of the clip guide: ll_know_2 swaps ll_2 for ll_3, and only
     * ll_know_3 saves the flag, so leaving after the first step shows the guide again next time.
     */
    LinearLayout ll_2;
    LinearLayout ll_3;
    @BindView(R.id.ll_know_1)
    TextView ll_know_1;
    TextView ll_know_2;
    TextView ll_know_3;
    /**
     * Guide tab strip whose top margin showTabGuide sets so it sits under a full-height player.
     */
    @BindView(R.id.ll_tab)
    RelativeLayout ll_tab;
    /**
     * 直播活动
     */
    LinearLayout mColumnAcLinear;
    /**
     * 所有商品的数量
     */
    TextView mColumnAllShopText;
    /**
     * Block whose height ViewWrapper animates in changeColumnView; it collapses to zero in small
     * mode and is hidden when that animation ends, and openWeb hides it while an activity page is
     * on screen.
     */
    View mColumnDoc;
    /*-------------------------------基础结构 start ------ ---------------------------------*/
    /**
     * 基础元件
     */
    @BindView(R.id.column_player)
    NiceVideoPlayer mColumnPlayer;
    /**
     * Horizontal strip of banner items, backed by acAndVideoList through acAndVideAdapter.
     */
    @BindView(R.id.column_recycler)
    RecyclerView mColumnRecycler;
    /**
     * 栏目活动shop
     */
    RelativeLayout mColumnShopParent;
    /**
     * Goods list of the shop panel; getChatHetvGoodsList fills it only when called with isCheck
     * true.
     */
    @BindView(R.id.column_shop_recycler)
    RecyclerView mColumnShopRecycler;
    /**
     * Group chat tab; addGroup inserts it at index 1 of mUnderlineTextViews only when the joined
     * group has isShow 1, and exitGroup removes it again.
     */
    TextView mGroupTab;
    View mGroupTabWeight;
    /**
     * Inner-group tab; addInnerGroup appends it at the end of mUnderlineTextViews and
     * exitInnerGroup removes it.
     */
    TextView mInnerGroupTab;
    View mInnerGroupTabWeight;
    ImageView mIvShop;
    TextView mTitle;
    ImageView mTitleClose;
    RelativeLayout mTitleRe;
    @BindView(R.id.webLoading)
    View mWebLoading;
    @BindView(R.id.webview)
    FeedbackWebView mWebView;
    /**
     * Title bar of custom-link pages opened by openWeb(int); its ALIGN_PARENT_TOP rule follows the
     * page's isFull flag.
     */
    RelativeLayout mWevTitleBar;
    TextView mWevTitleName;

    /**
     * Every add or remove here is paired with the matching change in mUnderlineTextViews and a
     * notifyDataSetChanged on the adapter; without that pairing checkPage would style one tab and
     * show a different page.
     */
    private List<Fragment> mFragments;
    private ColumnLiveAdapter mViewPagerAdapter;
    /**
     * 聊天布置
     */
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    /**
     * Group and inner-group rooms are two separate LiveChatRoomGroupFragment instances made in
     * initData but placed in mFragments only after a join, so code that talks to them first checks
     * isJoinGroup with mJoinGroupBeanIsShow, or isJoinInnerGroup.
     */
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;
    private LiveHistoricalListFragment mLiveHistoricalListFragment;
    private LiveRecommendFragment mLiveRecommendFragment;

    /**
     * 消息的列表
     */
    public List<AttentionBean> mList = new ArrayList<>();

    //是否加入专区群
    public boolean isJoinInnerGroup = false; //是否加入的是现场分组
    //是否加入群组
    public boolean isJoinGroup = false; //是否加入的是栏目分组
    /**
     * Set when the current item or live has ended or none is running; the tick then skips end
     * detection and may start nextColumnItem, and several playback resumptions check it first.
     */
    boolean isColumnEnd = false;
    /**
     * Raised by coulmnComplteAttention once a future item is chosen; the tick starts that item
     * after its start time, and startNextColumnItem clears the flag so the start happens once.
     */
    private boolean isStartNextColumnItem = false;
    /**
     * 是否展示选择组界面
     */
    private boolean isShowGroupView = false;

    /**
     * True while the last group-options request returned at least one group; the tick needs it,
     * with mGroupBeans set and no group joined, before it calls groupDataViews.
     */
    private boolean haveGroup = false;
    /**
     * Schedule of the column, shared with the history fragment; initRefreshColumnItemList refills
     * this same list in place rather than replacing it.
     */
    private List<ColumnListBean> columnListBeanList;
    /**
     * 当前播放的课程
     */
    public int currentColumnItemId;
    /**
     * 当前播放课程的结束时间
     */
    private int currentPlayEndTime;
    /**
     * datumEndTime and innerDatumEndTime are dissolve times of the joined group and inner group,
     * datumDeadline the close of group selection; all are in seconds, compared with the tick's
     * curStamp, and zero turns each check off.
     */
    public int datumEndTime;
    private int innerDatumEndTime;
    private int datumDeadline;

    /**
     * Request code 101 belongs to the web file chooser; onActivityResult answers the pending
     * ValueCallback for it.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    /**
     * Handler message kinds: 1000 shows an item whose show time is this very second, 1001 an item
     * already inside its show window, 1002 the one-second tick.
     */
    private static final int SHOW_ADVERT_ACTIVITY = 1000;
    private static final int SHOW_INTERACTION = 1001;
    private static final int SHOW_BANNER = 1002;
    /**
     * Floating activities, posters and links of the current item; getItemAllMixList replaces the
     * list, pushed messages append to it, and showFutureAdvertAndActivity scans it every tick.
     */
    private List<AttentionBean> columnAttentions;
    /**
     * Banner items shared by the strip adapter, the controller and the recommend fragment; loaders
     * refill this one list in place so the adapter keeps pointing at it.
     */
    private List<AttentionBean> acAndVideoList;
    private AcAndVideAdapter acAndVideAdapter;
    /**
     * Index of the tab and page in view.
     */
    private int mPageIndex;
    /**
     * Last page that held a LiveChatRoomFragment. It is set in checkPage and reset when its tab is removed.
     */
    private int lastPageIndex;
    /**
     * Tab labels in page order; checkPage styles entry i as the tab of page i.
     */
    private ArrayList<TextView> mUnderlineTextViews;

    /**
     * 组id
     */
    private int mGroupId = 0;
    /**
     * Config id of the group on offer or joined, empty for none; it is passed to the online-user
     * list, and clearing it goes with notifyFragmentMsg so rooms redraw.
     */
    public String gGroupConfigId = "";
    /**
     * 组的颜色
     */
    public String gColor = "";
    /**
     * 组的名字
     */
    public String gName = "";

    /**
     * 分群的消息是否已经显示在列表中
     */
    private boolean mJoinGroupBeanIsShow;
    /**
     * Each countdown tip is added once per join; exitGroup and exitInnerGroup clear these flags
     * for the next join.
     */
    private boolean isShowExitGroupTimer;
    private boolean isShowExitInnerGroupTimer = false;


    /**
     * Pending WebView file-chooser callbacks in the single-Uri and Uri-array forms;
     * onActivityResult answers whichever is set and then clears it.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;

    /**
     * Floating item now shown; the handler replaces it and compares by reference, so a freshly
     * parsed copy with the same id counts as a different item.
     */
    private AttentionBean attentionBean;

    /**
     * Item id handed to groupDataViews by the tick; setData sets it to the current item (0 when
     * none) and coulmnComplteAttention to the next item.
     */
    private int cId;
    /**
     * 栏目id
     */
    public int columnId;
    /**
     * resType from the intent, -1 when absent; 12 means the intent activity is a custom link, and
     * openActivityUrl resets it to -1 after one use.
     */
    private int resType;
    /**
     * User live stream id; -1 selects column mode, which decides the data loaders, the share
     * payload and the shop target.
     */
    private int liveId;
    /**
     * Id of the activity page last opened by openWeb, passed to the order screens from the web
     * callbacks.
     */
    private int mActivityId;
    /**
     * Activity passed in the intent; openActivityUrl opens it once data has loaded, and
     * getItemAllMixList keeps its floating entry open while its red packet is still running.
     */
    private ColumnActivityBean intentActivityBean;
    /**
     * Activity whose page is loaded, attached as JSON by the shareJSB handler; cleared when a
     * custom link page opens.
     */
    private ColumnActivityBean shareActivity;

    private boolean clipShowing = false;
    /**
     * Set during a drag in onTouch so that lifting the finger does not also select a tab.
     */
    private boolean isPlayerScale;
    /**
     * Last orientation from onConfigurationChanged, passed on to the red-packet dialogs; it starts
     * at 1, the platform's portrait value.
     */
    private int orientation = 1;
    /**
     * Raw Y of the last ACTION_DOWN, the origin for drag distances.
     */
    private float mY;

    private ColumnShopAdapter shopAdapter;
    private List<GoodsBean> shopList;

    /**
     * 动画view
     */
    private ViewWrapper mViewWrapper;

    /**
     * "1" for a not-live column and "0" otherwise; showTabGuide and showClipGuide run only for
     * "0". getStringExtra returns null when the extra is absent, and null then equals neither.
     */
    public String mIsNotLive = "0";
    /**
     * Passed on to the online-user list.
     */
    public boolean isForbiddenWord = false;

    /**
     * User-live detail from setLiveData; the share callback uses it when liveId is set.
     */
    private UserLiveThemeBean userLiveThemeBean;
    /**
     * Number kept for needCall, which runs only after the call-permission check.
     */
    private String mTelUrl;

    /**
     * Column data, also filled in user-live mode from the live's column object; showCoulmnNum and
     * several click handlers read it, so they expect a load to have finished.
     */
    public ColumnBean mColumnBean;
    /**
     * 播放控制器
     */
    public ColumnController mColumnController;
    /**
     * 课次对象
     */
    public ColumnListBean nextColumnItem;
    /**
     * Item shown on the finish view; the history fragment's status callback replaces it only after
     * the column has ended.
     */
    public ColumnListBean rightColumnItem;

    /**
     * Group options from getUserGroupInfoData, read by the tick and groupDataViews.
     */
    public List<GroupBean> mGroupBeans;
    /**
     * Inner-group options stored by getInnerGroupInfo.
     */
    public List<JoinGroupBean> mInnerGroupBeanList;

    /**
     * User id to group colour; addGroup stores the current user's colour, the
     * UserJoinColorEventBean handler stores others, and onStop, exitGroup and groupDataViews clear
     * it.
     */
    public TreeMap<String, String> mUserColorMap = new TreeMap<>();


    /**
     * WeChat API client registered in onCreate and used to start the bind login.
     */
    private IWXAPI iwxapi;
    /**
     * Joined inner-group id, -1 for none; static so the static getRedPacketJoinType can read it,
     * and reset in onDestroy so the next screen starts without one.
     */
    public static int mInnerGroupId = -1;
    /************************************************** 微信授权 ********************************************/
    public static String wechatCode;

    /**
     * True from the bind dialog's confirmation until ten seconds after a resume that used the
     * code.
     */
    private boolean isWxLogin = false;

    /**
     * 包装mColumnDoc的宽高
     */
    private class ViewWrapper {
        /**
         * Layout params of mColumnDoc, read once and changed in place by the setters.
         */
        private LinearLayout.LayoutParams params;

        /**
         * Must be built after mColumnDoc is available; initView creates it during onCreate.
         */
        ViewWrapper() {
            params = (LinearLayout.LayoutParams) mColumnDoc.getLayoutParams();
        }

        int getWidth() {
            return params.width;
        }

        int getHeight() {
            return params.height;
        }

        void setWidth(float width) {
            this.params.width = (int) width;
            mColumnDoc.setLayoutParams(params);
        }

        /**
         * ObjectAnimator drives the property named "height" by calling this setter with float
         * values through reflection; each call truncates to int and re-applies the params.
         */
        void setHeight(float height) {
            this.params.height = (int) height;
            mColumnDoc.setLayoutParams(params);
        }

    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; returning false
     * lets the Handler fall through to its own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SHOW_ADVERT_ACTIVITY) {
                LogUtils.e("============SHOW_ADVERT_ACTIVITY");
                // The outgoing item is marked closed locally and on the server before a new one is
                // shown.
                resetCurrentAttentionBean();
                closeFloatItem(attentionBean);
                // Reference check: the same object arriving twice is not added again.
                if (attentionBean != msg.obj) {
                    attentionBean = (AttentionBean) msg.obj;
                    addActivityMessage(attentionBean, false, true);
                }
            } else {
                if (msg.what == SHOW_INTERACTION) {
                    resetCurrentAttentionBean();
                    closeFloatItem(attentionBean);
                    attentionBean = (AttentionBean) msg.obj;
                    addActivityMessage(attentionBean, false, false);
                } else if (msg.what == SHOW_BANNER) {
                    // curStamp is in seconds, the unit of every end time and deadline compared
                    // below.
                    long curStamp = DateUtils.stampChange(System.currentTimeMillis());
                    // Fires once per item: columnPlayEnd sets isColumnEnd, so later ticks skip
                    // this branch.
                    if (!isColumnEnd && currentPlayEndTime > 0 && curStamp > currentPlayEndTime) {
                        columnPlayEnd();
                    }
                    //栏目结束后切到下一个栏目
                    if (isStartNextColumnItem && nextColumnItem != null && nextColumnItem.getStartTime() > 0
                            && curStamp - nextColumnItem.getStartTime() > 1 && isColumnEnd) {
                        startNextColumnItem(nextColumnItem);
                    }
                    //未加入分组时显示分组选择
                    if (!isShowGroupView && mGroupBeans != null && !isJoinGroup && haveGroup) {
                        groupDataViews(cId);
                    }
                    // The window is curStamp within one second of the deadline (difference 0 or
                    // 1), so a tick that lands one second late still hides the selector.
                    if (datumDeadline > 0 && Math.abs(curStamp - datumDeadline) < 2 && !isJoinGroup) {
                        //到选择分组截止时间且未加入分组，隐藏选择分组
                        hideCheckGroupView();
                    }
                    // The window spans 180 seconds on either side of the end. Example: end 5000 at
                    // curStamp 4880 gives last 120, so the tip shows 120 once; at 4999 last is 1
                    // and the group is left.
                    if (datumEndTime > 0 && Math.abs(curStamp - datumEndTime) <= 180 && isJoinGroup) {
                        int last = (int) Math.abs(curStamp - datumEndTime);
                        //分组解散倒计时
                        if (!isShowExitGroupTimer) {
                            if (mJoinGroupBeanIsShow) {
                                addTipMsg(last, "s后将解散分组并将组内消息清空");
                            } else {
                                addTipMsg(last, "s后将解散分组");
                            }
                            isShowExitGroupTimer = true;
                        }
                        // Before the group is left, the view moves off the group page so the page
                        // being removed is no longer the one selected.
                        if (last <= 1) {
                            if (mLiveChatroomGroupFragment.getMyUserVisibleHint()) {
                                checkPage(0);
                            } else if (mPageIndex >= 2) {
                                checkPage(mPageIndex - 1, true);
                            }
                            exitGroup();
                        }
                    }
                    if (innerDatumEndTime > 0 && Math.abs(curStamp - innerDatumEndTime) <= 180 && isJoinInnerGroup) {
                        int last = (int) Math.abs(curStamp - innerDatumEndTime);
                        //现场组解散倒计时
                        if (!isShowExitInnerGroupTimer) {
                            addTipMsg(last, "s后现场组将解散，组内相关信息与活动消失");
                            isShowExitInnerGroupTimer = true;
                        }
                        // Same exit sequence for the inner group, timed by innerDatumEndTime.
                        if (last <= 1) {
                            if (mLiveChatroomInnerGroupFragment.getMyUserVisibleHint()) {
                                checkPage(0);
                            } else if (mPageIndex >= 2) {
                                checkPage(mPageIndex, true);
                            }
                            exitInnerGroup();
                        }
                    }
                    // Floating items are checked after the group work, and initTimer at the end
                    // re-arms the next tick; nothing else repeats it.
                    showFutureAdvertAndActivity(columnAttentions);
                    initTimer();
                }
            }
            return false;
        }
    });
    /**
     * 是否需要展示红包动画
     */
    private boolean isShowRedRain = false;
    //获取分享的回调
    private CallBackFunction shareFuncation;


    /**
     * Handles an activity item that may be a red packet. Returns true when the item is not type 5
     * or 6 or has no redpacketInfo, and false once it has dealt with a red packet or found the
     * user not eligible. Eligible means joinType 0, or joinType equal to this user's type (1 inner
     * group, 2 other) with canShark non-zero; eligible packets drop their notice banners, close
     * keyboards and the share dialog, open by location and close the floating entry.
     */
    private boolean getRedPacket(AttentionBean attentionBean, boolean isRedRain) {
        ColumnActivityBean itemActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
        if (itemActivityBean.getType() == 5 || itemActivityBean.getType() == 6) {
            LogUtils.d("getRedPacket>>>>>>>>>>000>>>>>>>>" + itemActivityBean.getColumnActivityId());
            RedpacketInfoBean redpacketInfo = itemActivityBean.getRedpacketInfo();
            if (redpacketInfo != null) {
                int type = getRedPacketJoinType(itemActivityBean.getGroupId());
                if (redpacketInfo.getJoinType() == 0 || (redpacketInfo.getJoinType() == type && redpacketInfo.getCanShark() != 0)) {
                    if (mLiveChatroomAllFragment != null) {
                        mLiveChatroomAllFragment.deleteNoticeBanner(itemActivityBean.getColumnActivityId(), true);
                    }
                    if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
                        mLiveChatroomGroupFragment.deleteNoticeBanner(itemActivityBean.getColumnActivityId(), true);
                    }
                    if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
                        mLiveChatroomInnerGroupFragment.deleteNoticeBanner(itemActivityBean.getColumnActivityId(), true);
                    }

                    // A zero id makes openActivityUrl skip its in-page open, which needs a
                    // non-zero id.
                    if (intentActivityBean != null) {
                        intentActivityBean.setColumnActivityId(0);
                    }

                    dismissInputDialog();//红包显示的时候关闭键盘
                    DialogUtils.dismissShareDialog();//红包显示的时候关闭分享弹框

                    int location = redpacketInfo.getLocation();//红宝石的位置
                    int activityId = redpacketInfo.getRedpacketType();
                    int magicMotion = redpacketInfo.getMagicMotion();//是否红雨 1 有 0 没有

                    // location 1 opens at once; location 2 opens only when called with isRedRain
                    // true (from the draw-status check), otherwise the banner data is refreshed.
                    if (location == 1) {
                        //直接弹出
                        openRedPacket(attentionBean, activityId, itemActivityBean, magicMotion, type);

                    } else if (location == 2) {
                        if (isRedRain) {
                            openRedPacket(attentionBean, activityId, itemActivityBean, magicMotion, type);
                        } else {
                            updateBannerData(false);
                        }
                    }
                    if (intentActivityBean != null) {
                        intentActivityBean.setColumnActivityId(0);
                    }

                    closeFloatItem(attentionBean);
                    return false;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * activityId here carries the redpacketType: 1 to 3 open the shake dialog, and 4 or 5 open a
     * cash or gift dialog by activity type when magicMotion is 0, or start the rain when it is 1.
     * isShowRedRain records which, and startRain checks it after its image load.
     */
    private void openRedPacket(AttentionBean attentionBean, int activityId, ColumnActivityBean itemActivityBean, int magicMotion, int type) {
        if (activityId == 1 || activityId == 2 || activityId == 3) {
            isShowRedRain = false;
            DialogUtils.showRedRockDialog(this, itemActivityBean, type, false, orientation);
        } else if (activityId == 4 || activityId == 5) {
            if (magicMotion == 0) {
                isShowRedRain = false;
                if (itemActivityBean.getType() == 5) {
                    DialogUtils.showRedCashDialog(this, itemActivityBean, type, orientation);
                } else if (itemActivityBean.getType() == 6) {
                    DialogUtils.showRedGiftDialog(this, itemActivityBean, type, orientation);
                }
            } else if (magicMotion == 1) {//红雨
                isShowRedRain = true;
                startRain(attentionBean, itemActivityBean.getRedpacketInfo().getActivityId(), type, itemActivityBean.getRedpacketInfo().getMagicImg(), null);
            }
        }
    }

    /**
     * Group rooms are asked only while their page can exist, the same conditions used for notices.
     */
    private void dismissInputDialog() {
        mLiveChatroomAllFragment.dismissInputDialog();
        if (isJoinGroup && mJoinGroupBeanIsShow) {
            mLiveChatroomGroupFragment.dismissInputDialog();
        }
        if (isJoinInnerGroup) {
            mLiveChatroomInnerGroupFragment.dismissInputDialog();
        }
    }


    /**
     * Builds a type-100 notice whose count and infoId are both the seconds left, and sends it to
     * every room the user is in.
     */
    private void addTipMsg(int last, String msg) {
        OldSystemBean.DataBean dataBean = new OldSystemBean.DataBean();
        dataBean.setCount(last);
        dataBean.setTitle(msg);
        dataBean.setInfoId(last);
        dataBean.setType(100);
        if (mLiveChatroomAllFragment != null) {
            mLiveChatroomAllFragment.addNotice(dataBean);
        }
        if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
            mLiveChatroomGroupFragment.addNotice(dataBean);
        }
        if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
            mLiveChatroomInnerGroupFragment.addNotice(dataBean);
        }
    }

    //每秒触发一次SHOW_BANNER
    private void initTimer() {
        // Removing a pending tick first keeps at most one SHOW_BANNER queued, even though
        // initTimer is called from onCreate and from the tick itself.
        if (handler.hasMessages(SHOW_BANNER)) {
            handler.removeMessages(SHOW_BANNER);
        }
        handler.sendEmptyMessageDelayed(SHOW_BANNER, 1000L);
    }

    private void showCheckGroupView() {
        // Does nothing until initData has created the fragments.
        if (mLiveChatroomAllFragment == null) {
            return;
        }
        mLiveChatroomAllFragment.showCheckGroup();
        // The inner-group page shows the selector only when the user is in the inner group but not
        // yet in a group.
        if (isJoinInnerGroup && !isJoinGroup) {
            mLiveChatroomInnerGroupFragment.showCheckGroup();
        }
        showCoulmnNum(true);
    }

    public void hideCheckGroupView() {
        if (mLiveChatroomAllFragment == null) {
            return;
        }
        mLiveChatroomAllFragment.hideCheckGroup();
        if (isJoinInnerGroup) {
            mLiveChatroomInnerGroupFragment.hideCheckGroup();
        }
    }

    /**
     * 打开栏目直播页
     */
    public static void jumpColumnLiveActivity(Context context, String isNotLive, int columnId, ColumnActivityBean activityBean, int type) {
        // Passes -1 for resType and liveId, which opens the screen in column mode.
        jumpColumnLiveActivity(context, isNotLive, columnId, activityBean, type, -1, -1);
    }

    /**
     * 打开栏目直播页
     */
    public static void jumpColumnLiveActivity(Context context, String isNotLive, int columnId, ColumnActivityBean activityBean, int type, int resType, int liveId) {
        Intent intent = new Intent(context, ColumnLiveActivity.class);
        intent.putExtra("columnId", columnId);//栏目ID
        intent.putExtra("activityBean", activityBean);
        intent.putExtra("resType", resType);
        intent.putExtra("isNotLive", isNotLive);
        intent.putExtra("liveId", liveId);
        // Records the entry statistic with the caller's type before starting.
        EventUtils.createTypeNineteen(columnId, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates the controller and adapters, initData the fragments and
        // tab lists, and initListener attaches to all of them, so it comes last; initTimer then
        // starts the per-second tick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_live);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "WECHAT_APP_ID_PLACEHOLDER");
        iwxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        getVoiceManager().hideVoiceFloatView();
        initView();
        initData();
        initListener();

        initTimer();
    }


    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    /**
     * On return to the screen, playback resumes 800 ms later unless the item ended, the clip
     * dialog is showing or the user paused; every room the user belongs to is rejoined, the group
     * rooms only while their page is in mFragments.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (clipFragmentDialog != null && clipFragmentDialog.getDialog() != null) {
            clipShowing = clipFragmentDialog.getDialog().isShowing();
        }
        if (!isColumnEnd) {
            if (mColumnPlayer != null && !clipShowing) {
                mColumnPlayer.postDelayed(() -> {
                    if (!mColumnController.isUserPaused) {
                        mColumnController.startPlayVideo();
                    }
                }, 800);
            }
        }
        if (mLiveChatroomAllFragment != null) {
            mLiveChatroomAllFragment.joinChatRoom(false);
        }
        if ((mLiveChatroomGroupFragment != null) && isJoinGroup) {
            if (mFragments.contains(mLiveChatroomGroupFragment) && mJoinGroupBeanIsShow)
                mLiveChatroomGroupFragment.joinChatRoom(false);
        }

        if ((mLiveChatroomInnerGroupFragment != null) && isJoinInnerGroup) {
            if (mFragments.contains(mLiveChatroomInnerGroupFragment))
                mLiveChatroomInnerGroupFragment.joinChatRoom(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mColumnPlayer != null) {
            mColumnPlayer.setFront(true);
        }
        // Runs only when this screen started the login from its bind dialog and a code is present;
        // once the ten-second wait below clears isWxLogin, later resumes no longer exchange the
        // code.
        if (!TextUtils.isEmpty(wechatCode) && isWxLogin) {
            getWxToken();
            // Clear the WeChat login flag after 10 seconds
            Observable.<Void>create(subscriber -> {
                SystemClock.sleep(10000);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            isWxLogin = false;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mColumnPlayer != null) {
            mColumnPlayer.setFront(false);
        }
    }

    /**
     * Leaving the screen pauses the shared player, forgets group colours and stops a running rain.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().pauseNiceVideoPlayer();
        mUserColorMap.clear();
        if (redRain.getVisibility() == View.VISIBLE){
            stopRedRain();
        }
    }

    @Override
    public void finish() {
        // The player stops as soon as the screen is asked to finish, before onDestroy releases it.
        super.finish();
        if (mColumnPlayer != null) {
            mColumnPlayer.stop();
        }

    }

    @Override
    protected void onDestroy() {
        if (mColumnPlayer != null) {
            mColumnPlayer.release();
        }

        mWebView.destroy();
        // Removing all callbacks ends the tick and the delayed posts made on this handler
        // (openActivityUrl, replayCloseFloat, the room refresh), so none of them runs after
        // destruction.
        handler.removeMessages(SHOW_BANNER);
        handler.removeCallbacksAndMessages(null);
        // Static, so it is reset here or the next screen would treat matching red packets as
        // inner-group ones.
        mInnerGroupId = -1;

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Marks a floating item closed in its own JSON (isClose 1) so tick scans skip it, then reports
     * the close with item id and a kind: "1" activity (resType 6), "2" poster (7), "3" custom link
     * (12). Red-packet activities also send the user's join type; other resTypes still report,
     * with an empty id and kind and 0.
     */
    public void closeFloatItem(AttentionBean attentionBean) {

        if (attentionBean == null) return;
        int activityRedType = 0;
        String itemId = "";
        String type = "";
        if (attentionBean.getResType() == 6) {
            ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
            itemId = String.valueOf(columnActivityBean.getColumnActivityId());
            columnActivityBean.setIsClose(1);
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(GsonUtil.toJson(columnActivityBean)).getAsJsonObject();
            attentionBean.setData(element);
            type = "1";

            if (columnActivityBean.getType() == 5 || columnActivityBean.getType() == 6) {
                if (columnActivityBean.getRedpacketInfo() != null) {
                    activityRedType = getRedPacketJoinType(columnActivityBean.getGroupId());
                }
            }

        } else if (attentionBean.getResType() == 7) {
            ColumnPosterBean columnPosterBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnPosterBean.class);
            itemId = String.valueOf(columnPosterBean.getColumnAdId());
            columnPosterBean.setIsClose(1);
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(GsonUtil.toJson(columnPosterBean)).getAsJsonObject();
            attentionBean.setData(element);
            type = "2";
        } else if (attentionBean.getResType() == 12) {
            UrlActivityBean urlActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), UrlActivityBean.class);
            itemId = String.valueOf(urlActivityBean.getColumnCustomLinkId());
            urlActivityBean.setIsClose(1);
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(GsonUtil.toJson(urlActivityBean)).getAsJsonObject();
            attentionBean.setData(element);
            type = "3";
        }
        closeFloat(itemId, type, activityRedType);

    }

    /**
     * Fire-and-forget request; both callbacks ignore the outcome.
     */
    private void closeFloat(String itemId, String type, int lotteryType) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .closeFloatItem(itemId, type, AppSharePreferences.getCheckType(), lotteryType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData resultResponse) {

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * obtainMessage reuses a pooled Message rather than allocating one.
     */
    private void sendMessage(AttentionBean attentionBeans, int what) {
        Message result = handler.obtainMessage();
        result.what = what;
        result.obj = attentionBeans;
        handler.sendMessage(result);
    }

    /**
     * Wires every callback; it needs initView and initData to have run, since it uses the
     * controller, adapters, fragments and tab views they set up.
     */
    private void initListener() {
        shopAdapter.setOnItemClickListener((adapter, view, position) -> ShopDetailsActivity.Companion.actionStart(mContext, shopList.get(position).getGoodsId()));


        //注册点击分享的句柄
        mWebView.registerHandler("shareJSB", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                AcBeanDto acBeanDto = GsonUtil.fromJson(data, AcBeanDto.class);
                if (acBeanDto.getType() == 1) {
                    shareFuncation = function;
                    DialogUtils.showShareDialog(mContext, acBeanDto.getUrl(), "aa", acBeanDto.getTitle()
                            , acBeanDto.getSubTitle(), "?huodongShare=" +
                                    StringUtils.getValueByName(acBeanDto.getUrl(), "activityId") + "&originType=" + StringUtils.getValueByName(acBeanDto.getUrl(), "originType"), "6", shareActivity != null ? GsonUtil.toJson(shareActivity) : null);
                }
            }
        });
        // magicMotion 0 shows the result at once; 1 plays the rain first, passing the result so
        // startRedRain uses its shorter duration.
        mWebView.registerHandler("jsBridgeShowRedPacket", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e("data====:" + data);
                RedResultBean redResultBean = GsonUtil.fromJson(data, RedResultBean.class);
                if (redResultBean != null) {
                    int magicMotion = redResultBean.getMagicMotion();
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
                if (mColumnShopParent.getVisibility() == View.VISIBLE) {
                    mColumnShopParent.setVisibility(View.GONE);
                }
            }
        });
        // Leaving full screen falls through three cases: an open web page keeps the screen, an
        // open shop panel is closed, otherwise the screen finishes.
        mColumnController.setExitFullAndWindow(new ColumnController.ExitFullAndWindow() {
            @Override
            public void exitFullScreen() {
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
                // Scrolls each room the user can see to the newest message 500 ms after leaving
                // full screen.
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
        // liveId -1 shares the column's current item as resType 8; otherwise the user live as
        // resType 18. The link gains the URI-encoded nickname and the avatar of the logged-in
        // user, or empty values without one.
        mColumnController.setColumnShareClickLister(() -> {
            String title;
            String img;
            String shareUrl;
            int resType;
            String remoteId;
            JsonObject jsonObject;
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
            User user = AppSharePreferences.getUser();
            DialogUtils.showShareDialog(mContext, shareUrl + "&username=" + (user != null ? Uri.encode(user.getNickname()) : "") +
                            "&avatar=" + (user != null ? user.getUserIcon() : ""), ImageUtils.getImageUrl(img, ImageUtils.getShareClipParam())
                    , title, title, remoteId, "13", GsonUtil.toJson(acc));
        });
        mColumnController.setColumnReportClickLister(() -> {
            //上報彈層
            initFragmentDialog(String.valueOf(columnId), 7);
        });

        // Shows the tip toast getTipsOpen times, one every 1.5 seconds, delivered on the main
        // thread; the loop re-reads the count from preferences on every pass.
        if (AppSharePreferences.getTipsOpen() > 0) {
            Observable.<Integer>create(subscriber -> {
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
            // isSchedule 0 books the item; any other value cancels the booking.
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
            // Without storage permission the dispatcher is asked for it and the clip dialog is not
            // shown on this attempt.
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
                // A swipe selects through the same checkPage path as a tap.
                checkPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tabs get onTouch rather than click listeners, so a vertical drag on them can resize the
        // player instead of switching tabs.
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
                // The callback is kept until onActivityResult answers it.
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
                // The number is stored first because needCall runs only after the permission
                // result arrives.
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
        // Confirming sends a user-info login request only if WeChat is installed, otherwise the
        // dialog stays open; isWxLogin makes onResume exchange the returned code.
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
                        if (iwxapi == null) {
                            return;
                        }
                        //判断有没有安装微信
                        if (iwxapi.isWXAppInstalled()) {
                            twoButtonDialogFragment.dismiss();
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
            // Applies a history status change to the finish view only after the column has ended.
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
                // AntiShake drops rapid repeated taps on the same view id.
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
        // The three room listeners share one rule: ignore the change when the page in view belongs
        // to another room, otherwise update when the page in view or the last chat page is this
        // room. Example: with the recommend page in view and all-chat last, the all-chat count
        // still updates.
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
    /**
     * Returns from a web page to the live view; the icon shake and banner refresh happen only if
     * the web view was actually visible.
     */
    private void goneWebViews() {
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

    /**
     * Local-only close: the current floating item's JSON gets isClose 1 with no server call, so
     * later scans stop offering it.
     */
    private void resetCurrentAttentionBean() {
        //悬浮广告容错处理
        if (attentionBean == null) return;
        if (attentionBean.getResType() == 6) {
            ColumnActivityBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
            bean.setIsClose(1);
            JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(bean)).getAsJsonObject();
            attentionBean.setData(jsonObject);
        } else if (attentionBean.getResType() == 7) {
            ColumnPosterBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnPosterBean.class);
            bean.setIsClose(1);
            JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(bean)).getAsJsonObject();
            attentionBean.setData(jsonObject);
        } else if (attentionBean.getResType() == 12) {
            UrlActivityBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), UrlActivityBean.class);
            bean.setIsClose(1);
            JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(bean)).getAsJsonObject();
            attentionBean.setData(jsonObject);
        }

    }

    /**
     * Report dialog; confirming posts the reason with the user's type (0 when logged out). Status
     * 0 shows success, any other status or an HTTP error shows failure, and the dialog closes in
     * every case.
     */
    protected void initFragmentDialog(final String itemid, final int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        ReportDialogFragment dialogFragment = new ReportDialogFragment();
        dialogFragment.setOnConfirmListener(new ReportDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String reportReason) {
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .postReport(itemid, type, AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserType() : 0, reportReason)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                TipToast.longTip(data.getStatusCode() == 0 ? "举报成功" : "举报失败");
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                TipToast.longTip("举报失败");
                                dialogFragment.dismiss();
                            }
                        });
            }
        });
        dialogFragment.show(fragmentManager, "ReportDialogFragment");
    }


    /**
     * Handles banner taps from the controller. Activities open as a separate screen when type 8,
     * otherwise in the page web view; a floating item with the same resType and id is marked
     * closed locally, and the tapped item is closed on the server. Posters are only closed; custom
     * links open by id and are closed.
     */
    public void clickClickColumnMsgPosition(AttentionBean bean) {
        if (bean == null) return;
        if (bean.getResType() == 6) {
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (activityBean.getType() == 8) {
                ActivitiesActivity.jumpActivitiesActivity(this, activityBean.getUrl(), activityBean.getTitle());
            } else {
                openWeb(activityBean.getTitle(), activityBean.getUrl(), activityBean.getColumnActivityId(), activityBean.getGroupId());
            }
            // Key of the form resType;id, for example 6;42, compared with the floating item's key
            // built the same way.
            String idstr = bean.getResType() + ";" + activityBean.getColumnActivityId();
            //点击跳转相同的悬浮活动则立即关闭
            if (attentionBean != null && attentionBean.getResType() == 6) {
                ColumnActivityBean floatActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                String floatIdstr = attentionBean.getResType() + ";" + floatActivityBean.getColumnActivityId();
                if (idstr.equals(floatIdstr)) {
                    floatActivityBean.setIsClose(1);
                    JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(floatActivityBean)).getAsJsonObject();
                    attentionBean.setData(jsonObject);
                }
            }
            closeFloatItem(bean);

        } else if (bean.getResType() == 7) {
            closeFloatItem(bean);
        } else if (bean.getResType() == 12) {
            UrlActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
            openWeb(activityBean.getColumnCustomLinkId());
            closeFloatItem(bean);
        }
    }


    /**
     * Handles taps in the strip and the recommend list. The current floating item is closed
     * locally first; activities and custom links open as in clickClickColumnMsgPosition, resType 3
     * opens the video screen, and posters and tips (7, 9) do nothing.
     */
    public void clickClickMsgPosition(AttentionBean bean) {
        if (bean == null) return;
        resetCurrentAttentionBean();
        if (bean.getResType() == 6) {
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (activityBean.getType() == 8) {
                ActivitiesActivity.jumpActivitiesActivity(this, activityBean.getUrl(), activityBean.getTitle());
            } else {
                openWeb(activityBean.getTitle(), activityBean.getUrl(), activityBean.getColumnActivityId(), activityBean.getGroupId());
            }
            closeFloatItem(bean);
        } else if (bean.getResType() == 7) {
            // posters need no action here
        } else if (bean.getResType() == 9) {
            // nothing to open
        } else if (bean.getResType() == 12) {
            UrlActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
            openWeb(activityBean.getColumnCustomLinkId());
            closeFloatItem(bean);
        } else if (bean.getResType() == 3) {
            ContentDto dto = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
            ColumnVideoActivity.Companion.startColumnVideoActivity(this, dto.getContentId());
        }
    }


    /**
     * Ends playback: releases the player and shows the cover, then in column mode reloads the
     * schedule to look for the next item, or in user-live mode shows the live-finished view.
     */
    private void columnPlayEnd() {
        isColumnEnd = true;
        if (mColumnPlayer != null)
            mColumnPlayer.release();
        mColumnController.setColumnType(2);
        mColumnController.setColumnImgShow();
        mColumnController.setColumnImg(mColumnBean != null ? mColumnBean.getImgBroad() : "");
        if (liveId == -1) {
            initRefreshColumnItemList();
        } else {
            mColumnController.showLiveFinish();
        }
    }

    //展示未来活动(包括广告)
    private void showFutureAdvertAndActivity(List<AttentionBean> columnAttentions) {
        // Sends at most one item per tick: the first whose fullTime equals this second and is not
        // closed. Example: fullTime 1000 fires only on the tick at second 1000.
        if (columnAttentions == null || columnAttentions.size() == 0) return;
        long timestamp = System.currentTimeMillis();
        long currenttime = DateUtils.stampChange(timestamp);
        for (AttentionBean bean : columnAttentions) {
            if (bean.getResType() == 6) {
                ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                if (Math.abs(activityBean.getFullTime() - currenttime) == 0 && activityBean.getIsClose() == 0) {
                    sendMessage(bean, SHOW_ADVERT_ACTIVITY);
                    break;
                }
            } else if (bean.getResType() == 7) {
                ColumnPosterBean posterBean = GsonUtil.fromJson(bean.getData().toString(), ColumnPosterBean.class);
                if (Math.abs(posterBean.getFullTime() - currenttime) == 0 && posterBean.getIsClose() == 0) {
                    sendMessage(bean, SHOW_ADVERT_ACTIVITY);
                    break;
                }
            } else if (bean.getResType() == 12) {
                UrlActivityBean urlActivityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
                if (Math.abs(urlActivityBean.getFullTime() - currenttime) == 0 && urlActivityBean.getIsClose() == 0) {
                    sendMessage(bean, SHOW_ADVERT_ACTIVITY);
                    break;
                }
            }
        }
    }


    //展示正在进行的活动和广告；红包活动单群显示至直播群结束，否则显示至外部结束
    private synchronized void showValidAdvertAndActivity(List<AttentionBean> columnAttentions) {
        // Sends every open item whose show window contains now, except the one already shown. Each
        // message replaces the shown item, so when several match, the last one sent stays. Red
        // packets end at the inner end time for inner-group members (join type 1) and the outer
        // end time for others; other items use endTime.
        if (columnAttentions == null || columnAttentions.size() == 0) return;
        long timestamp = System.currentTimeMillis();
        long currenttime = DateUtils.stampChange(timestamp);
        for (AttentionBean bean : columnAttentions) {
            if (bean.getResType() == 6) {
                ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                if ((activityBean.getType() == 5 || activityBean.getType() == 6) && activityBean.getRedpacketInfo() != null) {
                    //红包活动
                    if (getRedPacketJoinType(activityBean.getGroupId()) == 1) {//红包单群显示
                        if (currenttime > activityBean.getFullTime() && currenttime < activityBean.getRedpacketInfo().getInnerEndTime() && attentionBean != bean && activityBean.getIsClose() == 0) {
                            sendMessage(bean, SHOW_INTERACTION);
                        }
                    } else {

                        if (currenttime > activityBean.getFullTime() && currenttime < activityBean.getRedpacketInfo().getOutEndTime() && attentionBean != bean && activityBean.getIsClose() == 0) {
                            LogUtils.d("showValidAdvertAndActivity>>>>红包活动>>>>>" + activityBean.getColumnActivityId());
                            sendMessage(bean, SHOW_INTERACTION);
                        }
                    }
                } else {
                    if (currenttime > activityBean.getFullTime() && currenttime < activityBean.getEndTime() && attentionBean != bean && activityBean.getIsClose() == 0) {
                        sendMessage(bean, SHOW_INTERACTION);
                    }
                }
            } else if (bean.getResType() == 7) {
                ColumnPosterBean posterBean = GsonUtil.fromJson(bean.getData().toString(), ColumnPosterBean.class);
                if (currenttime > posterBean.getFullTime() && currenttime < posterBean.getEndTime() && attentionBean != bean && posterBean.getIsClose() == 0) {
                    sendMessage(bean, SHOW_INTERACTION);
                }
            } else if (bean.getResType() == 12) {
                UrlActivityBean urlActivityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
                if (currenttime > urlActivityBean.getFullTime() && currenttime < urlActivityBean.getEndTime() && attentionBean != bean && urlActivityBean.getIsClose() == 0) {
                    sendMessage(bean, SHOW_INTERACTION);
                }
            }
        }
    }

    //开始播放下一期专辑
    private void startNextColumnItem(ColumnListBean mColumnListBean) {
        // Switches to a new item: clears the flag so the tick starts it once, resets pause and
        // finish views, takes the item's end time, clears the floating lists, then reloads
        // floating items, the history list and group info.
        isStartNextColumnItem = false;
        currentColumnItemId = mColumnListBean.getColumnItemId();
        isColumnEnd = false;
        //重置
        mColumnController.isUserPaused = false;
        mColumnController.setData(mColumnListBean.getTitle(), mColumnListBean.getImgBroad());
        initColumnCompelteTitle(false, mColumnListBean);
        mColumnController.setColumnType(1);
        mColumnController.hideColumnFinishView();
        currentPlayEndTime = mColumnListBean.getEndTime();
        atTvDoc.setText(mColumnListBean.getTitle());
        if (columnAttentions != null)
            columnAttentions.clear();
        getItemAllMixList(columnId, mColumnListBean.getColumnItemId());
        if (mList != null)
            mList.clear();
        getNextColumnItemList();
        // isColumnEnd was cleared above, so group info is fetched here.
        if (!isColumnEnd) {
            getGroupInfo(mColumnListBean.getColumnId(), mColumnListBean.getColumnItemId());
        }
        showClipGuide();

    }

    private void getNextColumnItemList() {
        if (columnListBeanList != null) {
            mLiveHistoricalListFragment.noTifyHistoricalTVListAdapter();
        }
    }

    /**
     * Reloads the schedule after an item ends; an existing list is refilled in place so the
     * history fragment's reference stays valid, and coulmnComplteAttention then picks the next
     * item.
     */
    private void initRefreshColumnItemList() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getColumnItemList(columnId, AppSharePreferences.getCheckType() + "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ColumnListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ColumnListBean>> data) {
                        if (columnListBeanList != null) {
                            columnListBeanList.clear();
                            columnListBeanList.addAll(data.getData());
                        }
                        mLiveHistoricalListFragment.setColumnItemList(columnListBeanList);
                        coulmnComplteAttention();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Cancels a booking (kind 5); on success the bean's flag, the finish view and the history row
     * are updated and a tip is shown, while errors are ignored.
     */
    private void delScheduleItem(final ColumnListBean mColumnListBean) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .delUserLiveSchedule(5, String.valueOf(mColumnListBean.getColumnItemId()), AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        mColumnListBean.setIsSchedule(0);
                        mColumnController.setColumnFinishViewData(mColumnListBean);
                        initColumnCompelteTitle(true, mColumnListBean);
                        updateLiveHistorical(mColumnListBean);
                        TipMessageFragmentDialog.newInstance("已取消预约").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Booking counterpart of delScheduleItem, setting the flag to 1.
     */
    private void scheduleItem(final ColumnListBean mColumnListBean) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .addLiveSchedule(5, String.valueOf(mColumnListBean.getColumnItemId()),
                        String.valueOf(mColumnListBean.getColumnId()), AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        mColumnListBean.setIsSchedule(1);
                        mColumnController.setColumnFinishViewData(mColumnListBean);
                        initColumnCompelteTitle(true, mColumnListBean);
                        updateLiveHistorical(mColumnListBean);
                        TipMessageFragmentDialog.newInstance("已预约成功").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });

    }

    /**
     * Copies the booking flag to the first schedule entry with the same item id and refreshes the
     * history list.
     */
    private void updateLiveHistorical(ColumnListBean mColumnListBean) {
        if (columnListBeanList == null) return;
        for (int i = 0; i < columnListBeanList.size(); i++) {
            if (mColumnListBean.getColumnItemId() == columnListBeanList.get(i).getColumnItemId()) {
                columnListBeanList.get(i).setIsSchedule(mColumnListBean.getIsSchedule());
                mLiveHistoricalListFragment.setColumnItemList(columnListBeanList);
                return;
            }
        }

    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, so mIsNotLive may be null and then
        // matches neither "0" nor "1".
        mIsNotLive = getIntent().getStringExtra("isNotLive");
        resType = getIntent().getIntExtra("resType", -1);
        liveId = getIntent().getIntExtra("liveId", -1);
        intentActivityBean = (ColumnActivityBean) getIntent().getSerializableExtra("activityBean");
        if ("1".equals(mIsNotLive)) {
            cal_iv_back.setVisibility(View.GONE);
            list_placeholder.setVisibility(View.GONE);
            atUtvList.setVisibility(View.GONE);
            mChange.setVisibility(View.GONE);
            columnChangeView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            initBelowTitle();
            initTabMargin(true);
        } else {
            initBelowVideo();
        }

        // Tabs and pages are built in the same order: all-chat, recommend, and the schedule only
        // in column live mode (not "1" and liveId -1). Group tabs are added later by addGroup and
        // addInnerGroup.
        columnAttentions = new ArrayList<>();
        mUnderlineTextViews = new ArrayList<TextView>();
        mUnderlineTextViews.add(atUtvChatroom);
        mUnderlineTextViews.add(atUtvRecommend);
        if (!"1".equals(mIsNotLive) && liveId == -1)
            mUnderlineTextViews.add(atUtvList);
        mFragments = new ArrayList<Fragment>();
        mLiveHistoricalListFragment = new LiveHistoricalListFragment();
        mLiveChatroomAllFragment = new LiveChatRoomAllFragment();
        mLiveRecommendFragment = new LiveRecommendFragment();
        mLiveChatroomGroupFragment = new LiveChatRoomGroupFragment();
        mLiveChatroomInnerGroupFragment = new LiveChatRoomGroupFragment();

        mFragments.add(mLiveChatroomAllFragment);
        mFragments.add(mLiveRecommendFragment);
        if (!"1".equals(mIsNotLive) && liveId == -1)
            mFragments.add(mLiveHistoricalListFragment);
        mViewPagerAdapter = new ColumnLiveAdapter(getSupportFragmentManager(), mFragments);
        // Keeps up to four pages on each side alive, so the chat rooms keep running while another
        // tab is in view.
        atVpContent.setOffscreenPageLimit(4);
        atVpContent.setAdapter(mViewPagerAdapter);

        // With mPageIndex already 0 this call skips the restyle loop and only updates the count
        // label.
        checkPage(0);

        // columnId is read before the load below, which depends on it.
        columnId = getIntent().getIntExtra("columnId", 0);
        if (liveId != -1) {
            setLiveData();
        } else setData();
    }

    /**
     * The three anchors place the activity banner under the change bar, the tab strip or the title
     * bar; addRule mutates the existing params in place.
     */
    private void initBelowVideo() {
        RelativeLayout.LayoutParams columnParams = (RelativeLayout.LayoutParams) mColumnAcLinear.getLayoutParams();
        columnParams.addRule(RelativeLayout.BELOW, R.id.column_change);
    }

    private void initBelowTab() {
        RelativeLayout.LayoutParams columnParams = (RelativeLayout.LayoutParams) mColumnAcLinear.getLayoutParams();
        columnParams.addRule(RelativeLayout.BELOW, R.id.acl_rl_tab);
    }

    private void initBelowTitle() {
        RelativeLayout.LayoutParams columnParams = (RelativeLayout.LayoutParams) mColumnAcLinear.getLayoutParams();
        columnParams.addRule(RelativeLayout.BELOW, R.id.title_view_acl_title);
    }

    /*-------------------------------基础结构 end ----------------------------------------*/


    /**
     * 配置基础数据
     */
    private void initView() {
        // Creates the controller and attaches it before ViewWrapper, which reads mColumnDoc's
        // params; the lists handed to adapters are kept and refilled in place later.
        mColumnPlayer = findViewById(R.id.column_player);
        mColumnController = new ColumnController(this);
        mColumnPlayer.setController(mColumnController);
        mColumnPlayer.setPlayerType(222);
        setSwipeBackEnable(false);
        mViewWrapper = new ViewWrapper();
        mWebView.setLoadingView(mWebLoading);
        // 视频推荐文稿内容 推荐等信息
        acAndVideoList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColumnRecycler.setLayoutManager(manager);
        acAndVideAdapter = new AcAndVideAdapter(acAndVideoList);
        mColumnRecycler.setAdapter(acAndVideAdapter);
        shopList = new ArrayList<>();
        shopAdapter = new ColumnShopAdapter(shopList);
        mColumnShopRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        shopAdapter.setEmptyView(R.layout.item_shop_empty, mColumnShopRecycler);
        mColumnShopRecycler.setAdapter(shopAdapter);

    }

    private void checkPage(int index) {
        checkPage(index, false);
    }

    /**
     * Before switching, the page being left is remembered in lastPageIndex if it is a chat room.
     * Only a real change or isForce restyles tabs and moves the pager; the empty-text tab is the
     * icon-only recommend tab. The count label then follows the tab in view. Example: tabs
     * all-chat, group, recommend; going from 1 to 2 sets lastPageIndex 1 and mPageIndex 2.
     */
    private void checkPage(int index, boolean isForce) {
        if (mFragments.get(mPageIndex) instanceof LiveChatRoomFragment) {
            lastPageIndex = mPageIndex;
        }
        if (mPageIndex != index || isForce) {
            for (int i = 0; i < mUnderlineTextViews.size(); i++) {
                TextView textView = mUnderlineTextViews.get(i);
                textView.setTextColor(ContextCompat.getColor(mContext, i == index ? R.color.color_ffffff : R.color.color_9296A8));
                if (i == index) {
                    if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                        //选中多美推荐
                        atUtvRecommendImg.setImageResource(R.mipmap.ac_select);
                        textView.setBackgroundResource(R.drawable.tab_line);
                    } else {
                        textView.setBackgroundResource(R.mipmap.group_check_tap);
                    }
                } else {
                    if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                        //未选中多美推荐
                        atUtvRecommendImg.setImageResource(R.mipmap.ac_unselect);
                        textView.setBackgroundResource(R.mipmap.group_check_tap2);
                    } else {
                        textView.setBackgroundResource(R.mipmap.group_check_tap2);
                    }
                }
            }
            // ViewPager reports the change to onPageSelected, which calls checkPage again with the
            // same index; since mPageIndex is set only after this line, that nested call can
            // repeat the restyle.
            atVpContent.setCurrentItem(index);
            mPageIndex = index;
        }
        String name = mUnderlineTextViews.get(mPageIndex).getText().toString().trim();
        if (name.equals(getResources().getString(R.string.column_chat_all))) {
            column_num.setText(mLiveChatroomAllFragment.getMembers() > 0 ? mLiveChatroomAllFragment.getMembers() + "人" : "");
            //获取在线人数
            setChatHotNumber(mLiveChatroomAllFragment.getMembers());
        } else if (name.equals(getResources().getString(R.string.column_chat_group))) {
            column_num.setText(mLiveChatroomGroupFragment.getMembers() > 0 ? mLiveChatroomGroupFragment.getMembers() + "人" : "");

        } else if (name.equals(getResources().getString(R.string.column_chat_inner))) {
            column_num.setText(mLiveChatroomInnerGroupFragment.getMembers() > 0 ? mLiveChatroomInnerGroupFragment.getMembers() + "人" : "");
        }
        if (TextUtils.isEmpty(mUnderlineTextViews.get(mPageIndex).getText().toString().trim())) {
            updateBannerData(false);
        }
    }

    /**
     * 加载用户直播详情
     */
    private void setLiveData() {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getNewLiveDetail(liveId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UserLiveThemeBean>() {
                    @Override
                    public void onSuccess(BaseData<UserLiveThemeBean> baseData) {
                        userLiveThemeBean = baseData.getData();
                        mColumnBean = userLiveThemeBean.getColumnObj();
                        mColumnBean.setChatObj(userLiveThemeBean.getChatObj());
                        mColumnPlayer.setUp(userLiveThemeBean.getPlayUrl(), null);
                        // 初始化
                        list_placeholder.setVisibility(View.GONE);
                        atUtvList.setVisibility(View.GONE);
                        mChange.setVisibility(View.VISIBLE);
                        initTabMargin(true);
                        if (mFragments.contains(mLiveHistoricalListFragment)) {
                            mFragments.remove(mLiveHistoricalListFragment);
                            if (mViewPagerAdapter != null)
                                mViewPagerAdapter.notifyDataSetChanged();
                        }
                        if (mUnderlineTextViews.contains(atUtvList)) {
                            mUnderlineTextViews.remove(atUtvList);
                        }
                        checkPage(0);
                        // 当直播进行中
                        if (userLiveThemeBean.getLiveStatus() == 1) {
                            mColumnController.setData(userLiveThemeBean.getTitle(), userLiveThemeBean.getCover());
                            ColumnListBean bean = new ColumnListBean();
                            bean.setIsControlable(0);
                            initColumnCompelteTitle(false, bean);
                            mColumnController.setColumnType(1);
                            /*活动埋点*/
                            DialogUtils.activityDialogStart(ColumnLiveActivity.this, "m_view_live");
                            mColumnController.hideLiveFinish();
                        } else {
                            // 直播结束界面
                            mColumnController.setColumnImg(userLiveThemeBean.getCover());
                            mColumnController.showColumnFinishView();
                            isColumnEnd = true;
                            mColumnController.setColumnType(2);
                            mColumnController.showLiveFinish();
                        }
                        mColumnController.setUserLiveHide();
                        showTabGuide();
                        ImageUtils.showCircleImage(mColumnBean.getLogo(), ImageUtils.getUserHeadImage(), atIvIcon, R.mipmap.my_head);
                        atTvName.setText(mColumnBean.getName());
                        atTvDoc.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_hot), null, null, null);
                        atTvAttention.setVisibility(View.VISIBLE);
                        if (mColumnBean.getIsColumnAttention() != 0) {
                            //已经关注
                            atTvAttention.setText("已关注");
                            atTvAttention.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                            atTvAttention1.setText("已关注");
                            atTvAttention1.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                        }
                        //聊天室
                        mLiveChatroomAllFragment.enterRoom(mColumnBean.getChatObj(), 0);
                        //推荐
                        mLiveRecommendFragment.initData(mColumnBean);
                        // 栏目数据初始化
                        joinRooms(mColumnBean.getChatObj().getChatId());// 加入聊天室接口
                        getItemAllMixList(columnId, 0);
                        getSystemMsg();// 获取置顶信息
                        getLiveStreamMixList(userLiveThemeBean.getLiveStreamId());
                        showCoulmnNum(false);
                        //获取购物车数据
                        getChatHetvGoodsList(false);
                        handler.postDelayed(() -> openActivityUrl(), 700);
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }


                });
    }



    /**
     * 加载当前栏目信息
     */
    private void setData() {

        // Column load. A server-side not-live flag removes the schedule tab as setLiveData does.
        // The current item plays only when now, in seconds, lies strictly between its start and
        // end; otherwise, or with no current item, the finish view shows and isColumnEnd is set.
        // Schedule, floating items and group info follow, and group info's success opens the
        // intent activity.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getCurrentColumnInfo(columnId, AppSharePreferences.getCheckType() + "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<ColumnBean> baseData) {
                        mColumnBean = baseData.getData();
                        if ("1".equals(mColumnBean.getIsNotLive())) {
                            // 初始化
                            list_placeholder.setVisibility(View.GONE);
                            atUtvList.setVisibility(View.GONE);
                            mChange.setVisibility(View.GONE);
                            columnChangeView.setVisibility(View.GONE);
                            mTitleView.setVisibility(View.VISIBLE);
                            if (mFragments.contains(mLiveHistoricalListFragment)) {
                                mFragments.remove(mLiveHistoricalListFragment);
                                if (mViewPagerAdapter != null)
                                    mViewPagerAdapter.notifyDataSetChanged();
                            }
                            if (mUnderlineTextViews.contains(atUtvList)) {
                                mUnderlineTextViews.remove(atUtvList);
                            }
                            checkPage(0);
                        }
                        mColumnPlayer.setUp(mColumnBean.getUrl(), null);
                        if (mColumnBean.getCurItem() != null) {
                            currentColumnItemId = mColumnBean.getCurItem().getColumnItemId();
                            //当前时间在栏目项开始与结束时间之间
                            if (System.currentTimeMillis() / 1000 < mColumnBean.getCurItem().getEndTime() &&
                                    System.currentTimeMillis() / 1000 > mColumnBean.getCurItem().getStartTime()) {
                                mColumnController.setData(mColumnBean.getCurItem().getTitle(), mColumnBean.getCurItem().getImgBroad());
                                mColumnController.setColumnContentType(mColumnBean.getCurItem().getStartTime(), mColumnBean.getCurItem().getIsControlable() == 1);
                                initColumnCompelteTitle(false, mColumnBean.getCurItem());
                                mColumnController.setColumnType(1);
                                currentPlayEndTime = mColumnBean.getCurItem().getEndTime();
                                /*活动埋点统计*/
                                DialogUtils.activityDialogStart(ColumnLiveActivity.this, "m_view_live");
                            } else {
                                //结束
                                mColumnController.setColumnImg(mColumnBean.getImgBroad());
                                mColumnController.showColumnFinishView();
                                isColumnEnd = true;
                                mColumnController.setColumnType(2);
                            }
                        } else {
                            // 直播结束界面
                            mColumnController.setColumnImg(mColumnBean.getImgBroad());
                            mColumnController.showColumnFinishView();
                            isColumnEnd = true;
                            mColumnController.setColumnType(2);
                        }
                        showTabGuide();
                        // cId is 0 without a current item.
                        cId = mColumnBean.getCurItem() == null ? 0 : mColumnBean.getCurItem().getColumnItemId();
                        ImageUtils.showCircleImage(mColumnBean.getLogo(), ImageUtils.getUserHeadImage(), atIvIcon, R.mipmap.my_head);
                        atTvName.setText(mColumnBean.getName());
                        if (mColumnBean.getCurItem() != null)
                            atTvDoc.setText(mColumnBean.getCurItem().getTitle());
                        if (mColumnBean.getIsColumnAttention() != 0) {
                            //已经关注
                            atTvAttention.setText("已关注");
                            atTvAttention.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                            atTvAttention1.setText("已关注");
                            atTvAttention1.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                        }
                        //聊天室
                        mLiveChatroomAllFragment.enterRoom(mColumnBean.getChatObj(), 0);
                        //推荐
                        mLiveRecommendFragment.initData(mColumnBean);
                        // 栏目数据初始化
                        joinRooms(mColumnBean.getChatObj().getChatId());// 加入聊天室接口
                        getLiveHistorical(columnId);
                        getItemAllMixList(columnId, mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() : 0);
                        
                        getGroupInfo(columnId, mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() : 0);
                        //获取购物车数据
                        getChatHetvGoodsList(false);
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void showTabGuide() {
        // Guides appear only in live columns ("0"). The tab guide shows until confirmed; with a
        // full-height player its strip is pushed down by the 16:9 player height plus 40dp, for
        // example a 1080 px wide screen gives 607 px plus 40dp. The clip guide follows only while
        // the item is running.
        if (!"0".equals(mIsNotLive)) return;
        if (!AppSharePreferences.getTabGuid()) {
            ll_1.setVisibility(View.VISIBLE);
            //设置高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_tab.getLayoutParams();
            if (columnChangeView.getNowStateScale() == 1) {
                layoutParams.topMargin = MainApplication.getScreenWidth() * 9 / 16 + (int) getResources().getDimension(R.dimen.dp_40);
            }
            ll_tab.setLayoutParams(layoutParams);
            ll_know_1.setOnClickListener(view -> {
                AppSharePreferences.saveTabGuid(true);
                ll_1.setVisibility(View.GONE);
                if (!isColumnEnd) {
                    showClipGuide();
                }
            });
        }
        if (ll_1.getVisibility() == View.VISIBLE) return;
        if (!isColumnEnd) {
            showClipGuide();
        }
    }


    /**
     * Two-step guide; the flag is saved only at the last step.
     */
    private void showClipGuide() {
        if(!"0".equals(mIsNotLive)){
            return;
        }
        boolean  clipGuid = AppSharePreferences.getClipGuid();
        if(!clipGuid){
            ll_2.setVisibility(View.VISIBLE);
            ll_know_2.setOnClickListener(view -> {
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.VISIBLE);
            });
            ll_know_3.setOnClickListener(view -> {
                ll_3.setVisibility(View.GONE);
                AppSharePreferences.saveClipGuid(true);
            });
        }
    }

    /**
     * Pinned notices for the column and joined groups: the group field is mGroupId alone, or
     * mGroupId,mInnerGroupId inside an inner group, for example 0,12. The list is reversed and
     * status 1 entries go to every room the user is in.
     */
    private void getSystemMsg() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .systemMsg(columnId,mInnerGroupId == -1 ? String.valueOf(mGroupId) : mGroupId + "," + mInnerGroupId)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<OldSystemBean>>() {
            @Override
            public void onSuccess(BaseData<List<OldSystemBean>> t) {
                List<OldSystemBean> oldSystemBeans = t.getData();
                if(t.getStatusCode() == 0 && oldSystemBeans.size() > 0) {
                    Collections.reverse(oldSystemBeans);
                    for(int i = 0 ; i < oldSystemBeans.size(); i++){
                        OldSystemBean bean  = oldSystemBeans.get(i);
                        if(bean.getData().getStatus() == 1){
                            if(mLiveChatroomAllFragment != null) {
                                mLiveChatroomAllFragment.addNotice(bean.getData());
                            }
                            if(mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow){
                                mLiveChatroomGroupFragment.addNotice(bean.getData());
                            }
                            if(mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup){
                                mLiveChatroomInnerGroupFragment.addNotice(bean.getData());
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }

    /**
     * Rejoins groups the server already records for this user, type 1 before type 2, then requests
     * options for any kind not joined, pinned notices and interactions, and opens the intent
     * activity after 700 ms. An empty list resets the count badge. On HTTP error only the group
     * options are requested.
     */
    private void getGroupInfo(final int columnId, final int columnItemId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userGroupInfo(columnId, columnItemId + "",AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<Join2GroupBean>>() {
            @Override
            public void onSuccess(BaseData<List<Join2GroupBean>> t) {
                if (t.getStatusCode() == 0 && t.getData() != null) {
                    if(t.getData().size() ==0){
                        showCoulmnNum(false);
                    }
                    for(Join2GroupBean bean: t.getData()){
                        if(bean.getGroupType() == 1){
                            //加入group群
                            addGroup(bean.getData(),false);
                        }
                    }
                    for(Join2GroupBean bean: t.getData()){
                        if(bean.getGroupType() == 2){
                            //加入inner 群
                            addInnerGroup(bean.getData(),false);
                        }
                    }
                }
                // 获取group群信息
                if (!isJoinGroup){
                    getUserGroupInfoData(columnId, columnItemId);
                }
                // 获取inner 群信息
                if(!isJoinInnerGroup){
                    getInnerGroupInfo(columnId, columnItemId);
                }
                getSystemMsg();
                getInteractionAction();

                // 打开课次内活动
                handler.postDelayed(() -> openActivityUrl(), 700);


            }

            @Override
            public void onHttpError(Throwable e) {
                getUserGroupInfoData(columnId,columnItemId );
            }
        });

    }

    /**
     * isOpenChatNumber "0" hides the count: then isshow10 shows column_pk and the second follow
     * button, otherwise the first button. In the other case the count and second button show, and
     * isshow10 toggles column_ss_pk.
     */
    private void showCoulmnNum(boolean isshow10) {
        if("0".equals(mColumnBean.getIsOpenChatNumber())){
            column_num_linear.setVisibility(View.GONE);
            if(isshow10){
                column_pk.setVisibility(View.VISIBLE);
                int drawRes = R.drawable.culumn_pk;
                Glide.with(this).asGif().load(drawRes).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(column_pk);
                atTvAttention1.setVisibility(View.VISIBLE);
                atTvAttention.setVisibility(View.GONE);
            }else{
                column_pk.setVisibility(View.GONE);
                atTvAttention1.setVisibility(View.GONE);
                atTvAttention.setVisibility(View.VISIBLE);
            }
        }else{
            column_num_linear.setVisibility(View.VISIBLE);
            column_pk.setVisibility(View.GONE);
            atTvAttention1.setVisibility(View.VISIBLE);
            atTvAttention.setVisibility(View.GONE);
            if(isshow10){
                column_ss_pk.setVisibility(View.VISIBLE);
                int drawRes = R.drawable.culumn_pk;
                Glide.with(this).asGif().load(drawRes).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(column_ss_pk);
            }else{
                column_ss_pk.setVisibility(View.GONE);
            }

        }
    }

    private void getInnerGroupInfo(int columnId, int columnItemId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .innerGroupInfo(columnId, columnItemId + "", AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<JoinGroupBean>>() {
            @Override
            public void onSuccess(BaseData<List<JoinGroupBean>> t) {
                mInnerGroupBeanList = t.getData();
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }

    /**
     * With options: store them, refresh rooms, set haveGroup and offer a group. Without: clear a
     * set config id (refreshing rooms) and clear haveGroup.
     */
    private void getUserGroupInfoData(int columnId, final int columnItemId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .groupInfo(columnId, columnItemId + "", AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<GroupBean>>() {
            @Override
            public void onSuccess(BaseData<List<GroupBean>> t) {
                if (t.getStatusCode() == 0 && t.getData().size() > 0) { //有群组信息
                    mGroupBeans = t.getData();
                    notifyFragmentMsg();
                    haveGroup = true;
                    groupDataViews(columnItemId);
                } else {
                    if(!"".equals(gGroupConfigId)){
                        gGroupConfigId = "";
                        notifyFragmentMsg();

                    }
                    haveGroup = false;
                }
            }
            @Override
            public void onHttpError(Throwable e) { }
        });
    }

    private void notifyFragmentMsg() {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LiveChatRoomFragment) {
                ((LiveChatRoomFragment) fragment).notifyMSG();
            }
        }
    }

    /**
     * Looks for the first group whose selection window contains now, in seconds and exclusive at
     * both ends. It re-checks membership first, and if the user is still not in a group shows the
     * selector with that group's deadline, then returns. Only when no window is open is a set
     * config id cleared and the colour map emptied.
     */
    private void groupDataViews(final int columnItemId) {
        //存在群组信息
        if (mGroupBeans != null&&!isJoinGroup) {
            for (final GroupBean datum : mGroupBeans) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                if (nowSeconds > datum.getStartTime() && nowSeconds <datum.getDeadline()) {

                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .userGroupInfo(columnId, columnItemId + "", AppSharePreferences.getCheckType())
                            .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<Join2GroupBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<Join2GroupBean>> t) {
                            if (t.getStatusCode() == 0 && t.getData() != null) {
                                for(Join2GroupBean bean: t.getData()){
                                    if(bean.getGroupType() == 1){
                                        //加入group群
                                        addGroup(bean.getData(),false);
                                    }
                                }
                                for(Join2GroupBean bean: t.getData()){
                                    if(bean.getGroupType() == 2){
                                        //加入inner 群
                                        addInnerGroup(bean.getData(),false);
                                    }
                                }
                            }
                            if(!isJoinGroup){
                                isShowGroupView = true;
                                datumDeadline = datum.getDeadline();
                                mLiveChatroomAllFragment.setDatas(datum);
                                mLiveChatroomInnerGroupFragment.setDatas(datum);
                                gGroupConfigId = datum.getConfigId() + "";
                                showCheckGroupView();
                            }

                        }
                        @Override
                        public void onHttpError(Throwable e) {
                        }
                    });
                    return;
                }
            }
            if(!"".equals(gGroupConfigId)){
                gGroupConfigId = "";
                notifyFragmentMsg();
            }
            mUserColorMap.clear();
        }
    }



        /**
         * Opens the intent's activity after data loads. resType 12 opens the custom link once and
         * resets resType; type 8 opens a separate screen; other types open in place only with a
         * non-zero id. The custom-link open and the second branch can both run in one call, and
         * the floating copy is then closed.
         */
        private void openActivityUrl() {
        if (intentActivityBean != null) {
            if (!TextUtils.isEmpty(intentActivityBean.getUrl())) {
                if (resType == 12) {
                    resType = -1;
                    openWeb(intentActivityBean.getColumnActivityId());
                }
                if (intentActivityBean.getType() == 8){
                    ActivitiesActivity.jumpActivitiesActivity(this, intentActivityBean.getUrl(), intentActivityBean.getTitle());
                } else {
                    if(intentActivityBean.getColumnActivityId() !=0 ){
                        openWeb(intentActivityBean.getTitle(), intentActivityBean.getUrl(), intentActivityBean.getColumnActivityId(),intentActivityBean.getGroupId());
                    }
                }
            }
            replayCloseFloat();
        }
    }

    /**
     * Two seconds later, if the floating item is the intent activity, closes it on the server
     * (with the join type when it is a red packet) and locally.
     */
    private void replayCloseFloat(){
        handler.postDelayed(() -> {
            if(attentionBean == null){
                return;
            }
            if (attentionBean.getResType() == 6) {
                ColumnActivityBean activityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                if (activityBean.getColumnActivityId() == intentActivityBean.getColumnActivityId()) {
                    int joinType = 0;
                    if((activityBean.getType()==5||activityBean.getType()==6)&&activityBean.getRedpacketInfo()!=null){
                        joinType = getRedPacketJoinType(activityBean.getGroupId());
                    }
                    closeFloat(String.valueOf(intentActivityBean.getColumnActivityId()),"1",joinType);
                    resetCurrentAttentionBean();
                }
            }
        }, 2000);
    }


    /**
     * Joins the room on the server; a status-0 reply posts RefreshColumnBean one second later.
     */
    private void joinRooms(String msg) {

        RetrofitManager.getInstance().createReq(HttpService.class)
                .joinRoom(columnId, msg, AppSharePreferences.getCheckType()).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData t) {
                        if (t.getStatusCode() == 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefreshColumnBean());
                                }
                            }, 1000);

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }


    private void initColumnCompelteTitle(boolean isColumnComplete, ColumnListBean columnListBean) {
        // rightColumnItem is stored in every case; only a running item (isColumnComplete false)
        // starts playback one second later, after the finish view is hidden.
        rightColumnItem =columnListBean;
        if (!isColumnComplete) {
            mColumnPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColumnController.hideColumnFinish();
                    mColumnController.setColumnContentType(columnListBean.getStartTime(), columnListBean.getIsControlable() == 1);
                    mColumnController.startPlayVideo();
                }
            }, 1000);
        }
    }

    private void getLiveHistorical(int columnId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getColumnItemList(columnId, AppSharePreferences.getCheckType() + "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ColumnListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ColumnListBean>> t) {
                        columnListBeanList = t.getData();
                        mLiveHistoricalListFragment.setColumnItemList(ColumnLiveActivity.this.columnListBeanList);
                        coulmnComplteAttention();
                    }
                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    /**
     * Runs only after the end. Picks the first schedule entry starting in the future as
     * nextColumnItem and raises the flag the tick reads. Example: starts 900, 1200, 1500 at now
     * 1000 pick 1200. With none, the finish view shows without data.
     */
    private void coulmnComplteAttention() {
        if (!isColumnEnd) {
            return;
        }
        if (columnListBeanList != null) {
            for (int i = 0; i < columnListBeanList.size(); i++) {
                long nowTime = System.currentTimeMillis() / 1000;
                if (columnListBeanList.get(i).getStartTime() > nowTime) {
                    ColumnListBean bean = columnListBeanList.get(i);
                    mColumnController.showColumnFinishView();
                    mColumnController.setColumnFinishViewData(bean);
                    initColumnCompelteTitle(true, bean);
                    nextColumnItem = bean;
                    cId = nextColumnItem.getColumnItemId();
                    isStartNextColumnItem = true;
                    return;
                }
            }
            mColumnController.showColumnFinishView();
            mColumnController.setColumnFinishViewData(null);
        }
    }

    /**
     * Replaces the floating list. For the intent activity, every entry is parsed as an activity to
     * compare ids; a red packet stays open while local time is before its end minus shakeTime and
     * is marked closed otherwise. Example: inner end 2000, shake 30 and time 1960 <= 1970 keep it
     * open. Items inside their window are then shown.
     */
    private void getItemAllMixList(int itemId, final int reqId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .columnItemAll(itemId, reqId,AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
            @Override
            public void onSuccess(BaseData<List<AttentionBean>> t) {
                columnAttentions = t.getData();

                if (intentActivityBean != null && columnAttentions!= null && columnAttentions.size() > 0) {
                    for (int i = 0; i < columnAttentions.size(); i++) {
                        AttentionBean attentionBean = columnAttentions.get(i);
                        ColumnActivityBean activityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                        if (intentActivityBean.getColumnActivityId() == activityBean.getColumnActivityId()) {

                            if(activityBean.getType()==5||activityBean.getType()==6){
                                RedpacketInfoBean bean = activityBean.getRedpacketInfo();
                                if(bean != null){
                                    int joinType = getRedPacketJoinType(intentActivityBean.getGroupId());
                                    long time = DateUtils.getLocalTime();
                                    if(joinType == 1){
                                        //场内，未结束时保持原数据
                                        if(time <= bean.getInnerEndTime()- bean.getShakeTime()){
                                            LogUtils.e("============场内" );
                                            // break leaves the entry exactly as received.
                                            break;
                                        }
                                    }else{
                                        //场外，未结束时保持原数据
                                        if(time < bean.getOutEndTime()- bean.getShakeTime()){
                                            LogUtils.e("============场外" );
                                            break;
                                        }
                                    }
                                    LogUtils.e("============setIsClose" );
                                    activityBean.setIsClose(1);
                                }
                            }


                            //赋值
                            JsonElement jsonElement = new JsonParser().parse(GsonUtil.toJson(activityBean));
                            attentionBean.setData(jsonElement.getAsJsonObject());
                            columnAttentions.set(i,attentionBean);
                            break;
                        }
                    }
                }
                showValidAdvertAndActivity(columnAttentions);
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }


    /**
     * 获取跟随功能数据
     *
     * @param liveId
     */

    private void getLiveStreamMixList(int liveId) {
        // User-live mix list: mList is replaced but acAndVideoList is appended to. If the first
        // item is an activity not joined, with openType 2 and before needOpenEndTime, it opens at
        // once; otherwise, outside full screen, the banner shows for the first activity not joined
        // or holding a prize and still before needOpenEndTime.
        RetrofitManager.getInstance().createReq(HttpService.class).getLiveStreamMixList(liveId, 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                        mList.clear();
                        mList.addAll(baseData.getData());
                        acAndVideoList.addAll(baseData.getData());
                        acAndVideAdapter.notifyDataSetChanged();

                        mColumnController.setColumnBannerData(acAndVideoList, false);
                        if (mLiveRecommendFragment != null) {
                            mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                        }
                        if (acAndVideoList.size() > 0) {
                            if (acAndVideoList.get(0).getResType() == 6) {//活动显示活动链接
                                ColumnActivityBean activityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                if (activityBean.getIsJoin() == 0 && activityBean.getOpenType() == 2
                                        && (System.currentTimeMillis() / 1000) < activityBean.getNeedOpenEndTime()) {
                                    clickClickMsgPosition(acAndVideoList.get(0));
                                } else {
                                    if (!mColumnPlayer.isFullScreen()) {
                                        for (int i = 0; i < acAndVideoList.size(); i++) {
                                            if (acAndVideoList.get(i).getResType() == 6) {
                                                ColumnActivityBean columnActivityBean =
                                                        GsonUtil.fromJson(acAndVideoList.get(i).getData().toString(), ColumnActivityBean.class);
                                                if ((columnActivityBean.getIsJoin() == 0 || columnActivityBean.getHasPrize() == 1)
                                                        && (System.currentTimeMillis() / 1000) < columnActivityBean.getNeedOpenEndTime()) {
                                                    mColumnAcLinear.setVisibility(View.VISIBLE);
                                                    AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });

    }

    /**
     * 获取互动的action
     */
    private void getInteractionAction() {
        // Column counterpart of getLiveStreamMixList that replaces both lists; the group argument
        // is the inner group id when set, else mGroupId.
        RetrofitManager.getInstance().createReq(HttpService.class).getColumnItemMixList(columnId, currentColumnItemId
                , String.valueOf(AppSharePreferences.getCheckType()),mInnerGroupId==-1?mGroupId:mInnerGroupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                        mList.clear();
                        acAndVideoList.clear();
                        mList.addAll(baseData.getData());
                        acAndVideoList.addAll(baseData.getData());
                        acAndVideAdapter.notifyDataSetChanged();

                        mColumnController.setColumnBannerData(acAndVideoList, false);
                        if (mLiveRecommendFragment != null) {
                            mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                        }
                        if (acAndVideoList.size() > 0) {
                            if (acAndVideoList.get(0).getResType() == 6) {//活动显示活动链接
                                ColumnActivityBean activityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                if (activityBean.getIsJoin() == 0 && activityBean.getOpenType() == 2
                                        && (System.currentTimeMillis() / 1000) < activityBean.getNeedOpenEndTime()) {
                                    clickClickMsgPosition(acAndVideoList.get(0));
                                } else {
                                    if (!mColumnPlayer.isFullScreen()) {
                                        for (int i = 0; i < acAndVideoList.size(); i++) {
                                            if (acAndVideoList.get(i).getResType() == 6) {
                                                ColumnActivityBean columnActivityBean =
                                                        GsonUtil.fromJson(acAndVideoList.get(i).getData().toString(), ColumnActivityBean.class);
                                                if ((columnActivityBean.getIsJoin() == 0 || columnActivityBean.getHasPrize() == 1)
                                                        && (System.currentTimeMillis() / 1000) < columnActivityBean.getNeedOpenEndTime()) {
                                                    mColumnAcLinear.setVisibility(View.VISIBLE);
                                                    AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });
    }

    /**
     * 请求banner数据更新
     */
    private void updateBannerData(boolean tag) {
        // Refreshes banner items from the column or live source. tag true lets a response
        // auto-open the first activity with openType 2, or show the banner for an activity, video
        // (3) or custom link (12); tag false only updates data. Only status-0 responses apply, and
        // the controller's own refresh runs right away, before any response.
        if (liveId == -1) {
            RetrofitManager.getInstance().createReq(HttpService.class).getColumnItemMixList(columnId, currentColumnItemId
                    , String.valueOf(AppSharePreferences.getCheckType()),mInnerGroupId==-1?mGroupId:mInnerGroupId)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                            if (baseData.getStatusCode() == 0) {
                                acAndVideoList.clear();
                                acAndVideoList.addAll(baseData.getData());
                                acAndVideAdapter.notifyDataSetChanged();
                                mColumnController.setColumnBannerData(acAndVideoList, tag);
                                if (mLiveRecommendFragment != null) {
                                    mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                                }

                                if (acAndVideoList.size() > 0 && !mColumnPlayer.isFullScreen() && tag) {
                                    if (acAndVideoList.get(0).getResType() == 6) {
                                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                        if (columnActivityBean.getOpenType() == 2) {
                                            clickClickMsgPosition(acAndVideoList.get(0));
                                        } else {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }

                                    } else if (acAndVideoList.get(0).getResType() == 3 || acAndVideoList.get(0).getResType() == 12) {
                                        if (tag) {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable error) {

                        }
                    });
        } else {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getLiveStreamMixList(liveId, 1)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                            if (baseData.getStatusCode() == 0) {
                                acAndVideoList.clear();
                                acAndVideoList.addAll(baseData.getData());
                                acAndVideAdapter.notifyDataSetChanged();
                                mColumnController.setColumnBannerData(acAndVideoList, tag);
                                if (mLiveRecommendFragment != null) {
                                    mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                                }
                                if (acAndVideoList.size() > 0 && !mColumnPlayer.isFullScreen() && tag) {
                                    if (acAndVideoList.get(0).getResType() == 6) {
                                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                        if (columnActivityBean.getOpenType() == 2) {
                                            clickClickMsgPosition(acAndVideoList.get(0));
                                        } else {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }

                                    } else if (acAndVideoList.get(0).getResType() == 3 || acAndVideoList.get(0).getResType() == 12) {
                                        if (tag) {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable error) {

                        }
                    });
        }

        if (mColumnController != null) {
            mColumnController.updateBannerData();
        }
    }

    /**
     * 切换模式
     */

    private void changeColumnView(View view) {
        // Scale 1 means full height. Shrinking mutes, moves the banner under the tab strip and
        // animates mColumnDoc to height 0; expanding unmutes, moves it under the change bar and
        // animates height from 0 to 40dp.
        if (AntiShake.check(view.getId())) {     //判断是否多次点击
            return;
        }
        if (columnChangeView.getNowStateScale() == 1) {
            //变成大的成小的
            mColumnController.smallColumnView();
            mChange.setImageResource(R.mipmap.icon_column_jiantou);
            mColumnController.mute();
            columnChangeView.goMin();
            //已经是小屏了
            initTabMargin(true);
            initBelowTab();
            setAnimator(view, true, mViewWrapper.getHeight(), 0, 0, 0);
        } else {
            //变成大的
            mColumnController.fullColumnView();
            mColumnController.openAudio();
            mChange.setImageResource(R.mipmap.column_xia);
            initBelowVideo();
            initTabMargin(false);

            columnChangeView.goMax();
            setAnimator(view, false, 0, getResources().getDimension(R.dimen.dp_40), 0, 0);
        }
    }

    private void initTabMargin(boolean isSmall) {
        // Small mode indents the tab strip by 36dp; full mode removes the indent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) at_tab.getLayoutParams();
        if (isSmall) {
            params.leftMargin = (int) getResources().getDimension(R.dimen.dp_36);
        } else {
            params.leftMargin = 0;
        }
        at_tab.setLayoutParams(params);
    }

    /**
     * 放大缩小的动画
     *
     * @param view
     * @param isSmall     是否是小的
     * @param startValues
     */
    private void setAnimator(View view, boolean isSmall, float... startValues) {
        // startValues must hold four numbers: height from and to, then rotation from and to.
        // Expanding shows mColumnDoc before the animation; shrinking hides it only after the 200
        // ms animation ends, with cal_iv_back swapped the other way.
        if (!isSmall) {
            //不是小屏，进行gone操作
            mColumnDoc.setVisibility(View.VISIBLE);
            cal_iv_back.setVisibility(View.GONE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        //第一个动画是控制视频窗口
        ObjectAnimator height_animator = ObjectAnimator.ofFloat(mViewWrapper, "height", startValues[0], startValues[1]);
        //第二个动画是控制按钮
        ObjectAnimator rotation_animator = ObjectAnimator.ofFloat(view, "rotation", startValues[2], startValues[3]);
        animatorSet.playTogether(height_animator, rotation_animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isSmall) {
                    mColumnDoc.setVisibility(View.GONE);
                    cal_iv_back.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.setDuration(200).start();
    }
    public void onViewClicked(View view) {
        LiveChatRoomFragment mChatRoomFragment = null;
        // The follow toggle reads the first button's text; the UI changes at once and the request
        // result is ignored.
        switch (view.getId()) {
            case R.id.at_tv_attention:
            case R.id.at_tv_attention_1:
                if (mColumnBean == null) {
                    return;
                }
                if (atTvAttention.getText().equals("关注")) {
                    //关注
                    DialogUtils.activityDialogStart(this, "attention_column");
                    atTvAttention.setText("已关注");
                    atTvAttention.setBackgroundResource(R.drawable.shape_attention_unselect);
                    atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                    atTvAttention1.setText("已关注");
                    atTvAttention1.setBackgroundResource(R.drawable.shape_attention_unselect);
                    atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .setCurrentAttention("3", mColumnBean.getColumnId() + "", AppSharePreferences.getCheckType() + "")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {

                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                } else {
                    atTvAttention.setText("关注");
                    atTvAttention.setBackgroundResource(R.drawable.shape_attention_select);
                    atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));

                    atTvAttention1.setText("关注");
                    atTvAttention1.setBackgroundResource(R.drawable.shape_attention_select);
                    atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .setDeleteCurrentAttention("3", mColumnBean.getColumnId() + "", AppSharePreferences.getCheckType() + "")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {

                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                }

                break;
            case R.id.cal_iv_back:
                finish();
                break;
            case R.id.column_colse_ac:
                // Shrinks the banner away over 500 ms, then hides it and shakes the recommend
                // icon.
                AppAnimatorUtils.startSmallPropertyAnim(mColumnAcLinear, columnChangeView.getNowStateScale() != 1.0f, 500, new AppAnimatorUtils.ColumnAcLinearGoneAnimatorEndLister() {
                    @Override
                    public void animatorEndLister() {
                        mColumnAcLinear.setVisibility(View.GONE);
                        AppAnimatorUtils.startShakeByPropertyAnim(atUtvRecommendImg, 1f, 1f, 7.5f);
                    }
                });
                break;
            case R.id.iv_acl_web_title_bar_close:
                mWevTitleBar.setVisibility(View.GONE);
                mWebView.loadUrl("about:blank");
                mWebView.setVisibility(View.GONE);
                break;
            case R.id.acl_tv_close:
                if (mTitleRe.getVisibility() == View.VISIBLE) {
                    mTitleRe.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                }
                break;
            case R.id.cal_iv_change:
                changeColumnView(mChange);
                break;
            case R.id.iv_shop:
                //商城购物
                ShopActivity.Companion.actionStart(mContext, liveId != -1 ? String.valueOf(liveId) : String.valueOf(columnId), liveId != -1 ? 4  : 3);
                break;
            case R.id.column_num_linear:
                // The chat page in view is used, or the last chat page when another page is in
                // view; the title follows which room it is, and the list flag is true here and
                // false for column_pk.
                if (mFragments.get(mPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(mPageIndex);
                } else if (mFragments.get(lastPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(lastPageIndex);
                }
                if (mChatRoomFragment == null) return;

                LiveChatRoomFragment finalLiveChatRoomFragment = mChatRoomFragment;
                String title = "";
                if (mChatRoomFragment == mLiveChatroomAllFragment) {
                    title = "群聊在线用户";
                } else if (mChatRoomFragment == mLiveChatroomInnerGroupFragment) {
                    title = "场内组在线用户";
                } else if (mChatRoomFragment == mLiveChatroomGroupFragment) {
                    title = "组聊在线用户";
                }
                OnlineUserListActivity.actionStart(this, mColumnBean.getColumnId() + "", "2", mChatRoomFragment.mChatObjBean.getChatId(),
                        isForbiddenWord, "" + currentColumnItemId, mChatRoomFragment.mChatObjBean.getChatRoomId(), true, title, gGroupConfigId, mColumnBean.getChatObj().getAdminUser(), new OnlineUserListActivity.UserInfoDialogInterface() {
                            @Override
                            public void canSpeech(String userId, String nickName, UserInfoDialog dialog) {
                                finalLiveChatRoomFragment.postCanSpeech(userId, nickName, dialog);
                            }

                            @Override
                            public void noSpeech(String userId, String nickName, UserInfoDialog dialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean mForbiddenTime) {
                                finalLiveChatRoomFragment.postNoSpeech(userId, nickName, dialog, mForbiddenTime);
                            }
                        });
                break;
            case R.id.column_pk:
                if (mFragments.get(mPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(mPageIndex);
                } else if (mFragments.get(lastPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(lastPageIndex);
                }
                if (mChatRoomFragment == null) return;

                LiveChatRoomFragment finalLiveChatRoomFragment1 = mChatRoomFragment;
                String title1 = "";
                if (mChatRoomFragment == mLiveChatroomAllFragment) {
                    title1 = "群聊在线用户";
                } else if (mChatRoomFragment == mLiveChatroomInnerGroupFragment) {
                    title1 = "场内组在线用户";
                } else if (mChatRoomFragment == mLiveChatroomGroupFragment) {
                    title1 = "组聊在线用户";
                }
                OnlineUserListActivity.actionStart(this, mColumnBean.getColumnId() + "", "2", mChatRoomFragment.mChatObjBean.getChatId(),
                        isForbiddenWord, "" + currentColumnItemId, mChatRoomFragment.mChatObjBean.getChatRoomId(), false, title1, gGroupConfigId, mColumnBean.getChatObj().getAdminUser(), new OnlineUserListActivity.UserInfoDialogInterface() {
                            @Override
                            public void canSpeech(String userId, String nickName, UserInfoDialog dialog) {
                                finalLiveChatRoomFragment1.postCanSpeech(userId, nickName, dialog);
                            }

                            @Override
                            public void noSpeech(String userId, String nickName, UserInfoDialog dialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean mForbiddenTime) {
                                finalLiveChatRoomFragment1.postNoSpeech(userId, nickName, dialog, mForbiddenTime);
                            }
                        });
                break;
        }


    }


    /**
     * 打开自定义链接活动页
     *
     * @param activityId
     */
    public void openWeb(int activityId) {
        // Custom-link page by id; isFull 1 pins the title bar to the top, and a request error
        // shows an offline tip.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getCustomLinkInfo(activityId, 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UrlActivityBean>() {
                    @Override
                    public void onSuccess(BaseData<UrlActivityBean> data) {
                        goneWebViews();
                        shareActivity = null;
                        UrlActivityBean bean = data.getData();
                        if (bean.getIsFull() == 1) {
                            ((RelativeLayout.LayoutParams) mWevTitleBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else {
                            ((RelativeLayout.LayoutParams) mWevTitleBar.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        mWevTitleName.setText(bean.getName());
                        mWevTitleBar.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(bean.getLink());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.shortTip("活动已下线");
                        goneWebViews();
                    }
                });
    }

    /**
     * 打开活动页；红包活动在可领取时间内则直接查询领取结果
     *
     * @param mKey             名称
     * @param value            链接
     * @param columnActivityId 活动id
     * @param value1           红包所属组id
     */
    public void openWeb(final String mKey, final String value, final int columnActivityId, final int value1) {
        // The fixed title below opens a channel page with column and current item ids (0 without
        // an item) and returns. Other activities clear their local reminder and fetch details
        // (isColumn from the URL, default "1"); red packets with info go to the draw check instead
        // of the web view.
        dismissInputDialog();

        if ("栏目直通车".equals(mKey)) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(value + "?type=channel&columnId=" + columnId + "&columnItemId=" + (mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() : 0));
            mTitleRe.setVisibility(View.VISIBLE);
            mTitle.setText(mKey);
            return;
        }

        deleteMessageViews(columnActivityId);

        String isColumn = StringUtils.getValueByName(value, "isColumn");
        isColumn = TextUtils.isEmpty(isColumn) ? String.valueOf(1) : isColumn;
        RetrofitManager.getInstance().createReq(HttpService.class).getActivityDetail(String.valueOf(columnActivityId), isColumn)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ColumnActivityBean>() {
            @Override
            public void onSuccess(BaseData<ColumnActivityBean> data) {
                ColumnActivityBean bean = data.getData();
                if (bean.getType() == 5 || bean.getType() == 6) {
                    bean.setGroupId(value1);
                    RedpacketInfoBean redpacketInfo = bean.getRedpacketInfo();
                    if (redpacketInfo != null) {
                        long localTime = DateUtils.getLocalTime();
                        int groupStatus = getRedPacketJoinType(bean.getGroupId());
                        int startTime;
                        int endTime;
                        if (groupStatus == 1) {
                            startTime = redpacketInfo.getInnerStartTime();
                        } else {
                            startTime = redpacketInfo.getOutStartTime();
                        }
                        if (groupStatus == 1) {
                            endTime = redpacketInfo.getInnerEndTime();
                        } else {
                            endTime = redpacketInfo.getOutEndTime();
                        }
                        // With shakeTime 0 the check needs local time inside [start, end] and a
                        // non-zero start; otherwise local time must be at or after end minus
                        // shakeTime. Example: end 2000, shake 30: 1960 returns, 1975 proceeds.
                        if (redpacketInfo.getShakeTime() == 0) {
                            if (localTime < startTime || localTime > endTime || startTime == 0) {
                                return;
                            }
                        } else if (localTime < endTime - redpacketInfo.getShakeTime()) {
                            return;
                        }

                        getUserDrawRedpacketInfo(bean);
                        return;
                    }

                }

                goneWebViews();
                shareActivity = data.getData();
                mColumnDoc.setVisibility(View.GONE);
                mTitleRe.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);

                mActivityId = columnActivityId;
                // The query is joined with & or ? depending on whether the URL already has one.
                mWebView.loadUrl(value + (value.contains("?") ? "&" : "?") + "hideShareBtn=1&activityId=" + columnActivityId);
            }

            @Override
            public void onHttpError(Throwable e) {
                TipToast.shortTip("活动已下线");
                goneWebViews();
            }
        });

    }

    private void deleteMessageViews(int columnActivityId) {
        // unique() expects at most one reminder per activity id.
        RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder()
                .where(RemindBeanDao.Properties.ColumnActivityId.eq(columnActivityId)).unique();
        if (remindBean == null) return;
        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBean);
        EventBus.getDefault().post(new RefreshMyMsgBean());
    }


    public void closeAudio() {
        mColumnController.mute();
    }

    public void openAudio() {
        mColumnController.openAudio();
    }

    /**
     * 获取红包活动
     *
     * @param bean
     */
    private void getUserDrawRedpacketInfo(final ColumnActivityBean bean) {
        // Asks the server for this user's draw status and drops the packet's notices. untilTime is
        // shakeTime capped at the seconds left before the end for this user's join type. Example:
        // shake 30, end 2000, now 1990 gives 10; now 2005 gives 0.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserDrawRedpacketInfo(bean.getRedpacketInfo().getActivityId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedResultBean>() {
                    @Override
                    public void onSuccess(BaseData<RedResultBean> data) {
                        if (mLiveChatroomAllFragment != null) {
                            mLiveChatroomAllFragment.deleteNoticeBanner(bean.getColumnActivityId(), true);
                        }
                        if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
                            mLiveChatroomGroupFragment.deleteNoticeBanner(bean.getColumnActivityId(), true);
                        }
                        if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
                            mLiveChatroomInnerGroupFragment.deleteNoticeBanner(bean.getColumnActivityId(), true);
                        }
                        int joinType = getRedPacketJoinType(bean.getGroupId());
                        RedpacketInfoBean redpacketInfo = bean.getRedpacketInfo();

                        int redPacketType = redpacketInfo.getRedpacketType();
                        long time = DateUtils.getLocalTime();

                        // 剩余摇一摇时间，不超过距结束的时间
                        int untilTime = redpacketInfo.getShakeTime();
                        int endTime = 0;
                        if (joinType == 1) {
                            endTime = bean.getRedpacketInfo().getInnerEndTime();
                        } else {
                            endTime = bean.getRedpacketInfo().getOutEndTime();
                        }
                        long timeLeft = endTime - time;
                        if (timeLeft > 0 && timeLeft < untilTime) {
                            untilTime = (int) timeLeft;
                        } else if (timeLeft <= 0) {
                            untilTime = 0;
                        }
                        // Arguments reach showRedLuckResult by position: untilTime as joinFlag,
                        // redPacketType as type, amount, shake count and ranking as code, reason
                        // and content, joinType as again, and the trailing constant as
                        // redPacketJoinType.
                        if (data.getStatusCode() == 0 || data.getStatusCode() == 4500) {

                            showRedLuckResult(bean, untilTime, redPacketType, data.getData().getAmount(),
                                    data.getData().getSharkNum(), data.getData().getRanking(), joinType, 3, data.getData());
                        } else if (data.getStatusCode() == 4501) {
                            // 4501 reports zero values with flag 1; 4503 does the same but keeps
                            // shake count and ranking for redpacketType 3 when data is present.
                            showRedLuckResult(bean, untilTime, redPacketType,
                                    "0", "0", "0", joinType, 1, null);
                        } else if (data.getStatusCode() == 4502) {
                            if (redPacketType == 3) {
                                DialogUtils.dismissShareDialog();
                                DialogUtils.showRedRockDialog(ColumnLiveActivity.this, bean, joinType, true, orientation);
                            }
                        } else if (data.getStatusCode() == 4503) {

                            if (redPacketType == 3) {
                                String sharkNum = "0";
                                String ranking = "0";
                                if (data.getData() != null) {
                                    sharkNum = data.getData().getSharkNum();
                                    ranking = data.getData().getRanking();
                                }
                                showRedLuckResult(bean, untilTime, redPacketType,
                                        "0", sharkNum, ranking, joinType, 1, null);
                            } else {
                                showRedLuckResult(bean, untilTime, redPacketType,
                                        "0", "0", "0", joinType, 1, null);
                            }

                        } else if (data.getStatusCode() == 4504) {

                            // 4504 rebuilds an activity item; before the end time for this join
                            // type it re-enters getRedPacket with isRedRain true so location-2
                            // packets open, and after it reports with flag 2.
                            AttentionBean attentionBean = new AttentionBean();
                            attentionBean.setResType(6);
                            JsonElement je = new JsonParser().parse(GsonUtil.toJson(bean));
                            attentionBean.setData(je.getAsJsonObject());

                            int id = 0;
                            if (joinType == 1) {
                                id = bean.getRedpacketInfo().getInnerEndTime();
                            } else {
                                id = bean.getRedpacketInfo().getOutEndTime();
                            }

                            LogUtils.e("==============bean.getGroupId()"+bean.getGroupId()+"=======mInnerGroupId:"+mInnerGroupId+"==========time:"+time+"==================redPacketJoinType"+joinType+"========endTime:"+id);

                            if (time <= id) {
                                getRedPacket(attentionBean, true);
                            } else {
                                showRedLuckResult(bean, untilTime, redPacketType,
                                        "0", "0", "0", joinType, 2, null);
                            }

                        } else {
                            TipToast.tip("获取失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.tip("获取失败");

                    }
                });
    }


    //显示红包结果
    private void showRedLuckResult(ColumnActivityBean columnActivityBean, int joinFlag, int type, String code, String reason, String content, int again, int redPacketJoinType, RedResultBean resultBean) {
        // type is the red-packet type from the caller. Types 1 to 3 show a gift list when the
        // activity is type 6 and redPacketJoinType is 3, otherwise the luck dialog; types 4 and 5
        // show the cash or gift result by activity type.
        if (type == 1 || type == 2 || type == 3) {
            if (columnActivityBean.getType() == 6 && redPacketJoinType == 3) {//抽奖判读
                DialogUtils.showRedGiftListResult(this, columnActivityBean, type, resultBean, again, joinFlag);
            } else {
                //type : 1 ,获得红包， 2 未获得红包
                DialogUtils.showRedLuckResultDialog(this, columnActivityBean, joinFlag, type, code, reason, content, again, redPacketJoinType);
            }
        } else if (type == 4 || type == 5) {
            if (columnActivityBean.getType() == 5)
                DialogUtils.showRedResultDialog(this, columnActivityBean, code, again, redPacketJoinType, false);
            else if (columnActivityBean.getType() == 6) {
                DialogUtils.showRedGiftResult(this, columnActivityBean, resultBean, again, redPacketJoinType, false);
            }
        }
    }

    /**
     * 添加消息到集合
     *
     * @param bean 消息
     */
    public void addActivityMessage(AttentionBean bean, boolean isAttention, boolean isShow) {
        // Activities of another column are dropped, and isAttention also queues the item for tick
        // scans. mList loses the first entry with the same resType and id (activities and custom
        // links only) and gets the new item at the front. Red packets go to getRedPacket with a
        // passive banner refresh; other items refresh with auto-open only when isShow.
        if (bean.getResType() == 6) {
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (columnId != activityBean.getColumnId()) return;
        }
        if (isAttention) {
            columnAttentions.add(bean);
        }
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                int mType = mList.get(i).getResType();
                if (bean.getResType() == mType) {
                    if (mType == 6) {
                        ColumnActivityBean activityBean1 = GsonUtil.fromJson(mList.get(i).getData().toString(), ColumnActivityBean.class);
                        ColumnActivityBean activityBean2 = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                        if (activityBean1.getColumnActivityId() == activityBean2.getColumnActivityId()) {
                            mList.remove(i);
                            break;
                        }
                    } else if (mType == 12) {
                        UrlActivityBean activityBean1 = GsonUtil.fromJson(mList.get(i).getData().toString(), UrlActivityBean.class);
                        UrlActivityBean activityBean2 = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
                        if (activityBean1.getColumnCustomLinkId() == activityBean2.getColumnCustomLinkId()) {
                            mList.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        mList.add(0, bean);
        if (bean.getResType() == 6) {//只有活动才请求活动状态，更新礼物红包
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (activityBean.getType() == 5 || activityBean.getType() == 6) {//红包在公屏展示出来
                getRedPacket(bean, false);
                updateBannerData(false);
            } else if (isShow) {
                updateBannerData(true);
            }

        } else if (bean.getResType() == 7 || bean.getResType() == 12 || bean.getResType() == 3) {
            if (isShow) {
                updateBannerData(true);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tap versus drag: a move over 10 px marks a drag so lifting does not select a tab.
        // Dragging down while small, or up while full, toggles the player. Example: down at 500
        // and move to 515 while small expands. Not-live columns consume moves without toggling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPlayerScale = false;
                mY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isPlayerScale)
                    onSelectTab(v);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (null != mColumnBean && "1".equals(mColumnBean.getIsNotLive())) {
                    return true;
                }
                if ((columnChangeView.getNowStateScale() != 1.0f && event.getRawY() - mY > 10) || (columnChangeView.getNowStateScale() == 1.0f && event.getRawY() - mY < -10)) {
                    isPlayerScale = true;
                    changeColumnView(mChange);
                }

                if (event.getRawY() - mY > 10 || event.getRawY() - mY < -10)
                    isPlayerScale = true;
            }
        }
        return true;
    }

    private void onSelectTab(View v) {
        // Tab positions are looked up at tap time because group tabs shift the others.
        switch (v.getId()) {
            case R.id.at_utv_chatroom://新版直播大厅
                int currentIndexChatRoom = mUnderlineTextViews.indexOf(atUtvChatroom);
                checkPage(currentIndexChatRoom);
                break;
            case R.id.at_utv_list://直播列表
                int currentIndexList = mUnderlineTextViews.indexOf(atUtvList);
                checkPage(currentIndexList);
                break;
            case R.id.at_utv_recommend_re://系统消息
                int currentIndexRCM = mUnderlineTextViews.indexOf(atUtvRecommend);
                checkPage(currentIndexRCM);
                break;

            case R.id.cal_iv_change:
                changeColumnView(mChange);
                break;
            case R.id.at_utv_chatroom_group:
                int currentIndexGroup = mUnderlineTextViews.indexOf(mGroupTab);
                checkPage(currentIndexGroup);
                break;
            case R.id.at_utv_chatroom_inner_group:
                int currentIndexInnerGroup = mUnderlineTextViews.indexOf(mInnerGroupTab);
                checkPage(currentIndexInnerGroup);
                break;
        }
    }
    /**
     * 显示选择的组
     *
     * @param bean 选择的组的bean
     */
    public void addGroup(JoinGroupBean bean, boolean isAuto) {
        // First join only. The shown group's tab and page are inserted at index 1 together, and
        // the room is entered even when the tab stays hidden. The user's colour is keyed by user
        // id, or by an empty key when logged out; isAuto adds a toast.
        if (bean != null) {
            if (!isJoinGroup) {
                showCoulmnNum(true);
                gGroupConfigId = bean.getConfigId() + "";
                mGroupId = bean.getColumnGroupId();
                isJoinGroup = true;
                gColor = bean.getColor();
                gName = bean.getTitle();
                datumEndTime = bean.getEndTime();
                mUserColorMap.put(AppSharePreferences.getUser()!=null?AppSharePreferences.getUser().getUserId():"",gColor);
                mJoinGroupBeanIsShow = bean.getIsShow() == 1;
                if (mJoinGroupBeanIsShow) {//显示组tab
                    mGroupTab.setVisibility(View.VISIBLE);
                    mGroupTabWeight.setVisibility(View.VISIBLE);
                    mGroupTab.setText("组聊");
                    mUnderlineTextViews.add(1, mGroupTab);
                    mFragments.add(1, mLiveChatroomGroupFragment);
                    if (mViewPagerAdapter != null) {
                        mViewPagerAdapter.notifyDataSetChanged();
                    }
                    mLiveChatroomGroupFragment.setGroupTitle(bean.getTitle());
                    mLiveChatroomGroupFragment.showCaptain(bean.getCaptain());
                }
                mLiveChatroomGroupFragment.enterRoom(bean.getChatObj(), 1);
                mLiveChatroomGroupFragment.setGropuId(bean.getColumnGroupId());
                if (isAuto) {
                    TipToast.tip("你已选择" + bean.getChatObj().getTitle());
                }
                mLiveChatroomAllFragment.notifyMSG();
                hideCheckGroupView();
            }
        }
    }

    private void startRain(AttentionBean bean, int activityId, int actionType, final String imgUrl, RedResultBean resultBean) {
        // Loads the rain image at 150x150 on a background thread by blocking on Glide's get(),
        // falling back to a built-in drawable. Rain starts only if isShowRedRain is still set; the
        // RedPacketDismissBean post first runs dismissEvent, since a MAIN subscriber receives a
        // main-thread post at once, stopping any earlier rain.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    Bitmap bitmap = null;
                    bitmap = Glide.with(ColumnLiveActivity.this).asBitmap().
                            load(ImageUtils.getImageUrl(imgUrl, ImageUtils.getRadRainImage())).into(150, 150).get();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_rain_2);

                }
                LogUtils.d("startRain>>>>>>>>>>>>>" + isShowRedRain);
                if (isShowRedRain) {
                    EventBus.getDefault().post(new RedPacketDismissBean(activityId));
                    if (null != bitmap) {
                        if (mColumnPlayer.isFullScreen()) {
                            if (null!=mColumnController){
                                mColumnController.showFullRedRain(bean, actionType, bitmap, resultBean);
                            }

                        } else {
                            redRain.setVisibility(View.VISIBLE);
                            redRain.setDeployImage(bitmap);
                            startRedRain(bean, actionType, resultBean);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 启动红雨
     */
    private void startRedRain(AttentionBean bean, int joinTimeType, RedResultBean resultBean) {
        // Rain lasts 15, or 10 with a simulated result from the bridge; a real packet tap stops
        // it, and a simulated tap also shows the result.
        redRain.setRedData(bean, joinTimeType, resultBean);
        int duration = 15;
        if (resultBean != null) {
            duration = 10;
        }
        redRain.startRain(duration);

        redRain.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClickListener(RedPacket redPacket) {
                redRain.pauseRain();

                if(redPacket.isRealRed){
                    stopRedRain();
                }
            }

            @Override
            public void redRainCancle() {
                stopRedRain();
            }

            @Override
            public void simulateRedRainCancle(RedResultBean redResultBean) {
                redResultBean.showRedRainResult((FragmentActivity) mContext,redResultBean);
            }

            @Override
            public void simulateRedPacket(RedPacket redPacket,RedResultBean redResultBean) {
                redRain.pauseRain();
                if(redPacket.isRealRed){
                    stopRedRain();
                }
                redResultBean.showRedRainResult((FragmentActivity) mContext,redResultBean);
            }

        });
    }

    /**
     * 停止红雨
     */
    private void stopRedRain() {
        if (redRain != null) {
            redRain.stopRainNow();
            redRain.setVisibility(View.GONE);
        }
    }

    /**
     * 添加加入场内组信息
     *
     * @param bean      JoinGroupBean
     * @param isDialogs 是否显示dialog
     */
    public void addInnerGroup(JoinGroupBean bean, boolean isDialogs) {
        // First join only. The tab is appended and the page inserted at the same last index, for
        // example index 4 with four tabs before. Setting mInnerGroupId changes
        // getRedPacketJoinType and the ids sent for notices and interactions.
        if (bean != null) {
            if (!isJoinInnerGroup) {
                mInnerGroupId = bean.getColumnGroupId();
                LogUtils.e("======mInnerGroupId" + mInnerGroupId);
                isJoinInnerGroup = true;
                mInnerGroupTab.setVisibility(View.VISIBLE);
                mInnerGroupTabWeight.setVisibility(View.VISIBLE);
                mInnerGroupTab.setText("场内组");
                mUnderlineTextViews.add(mUnderlineTextViews.size(), mInnerGroupTab);
                innerDatumEndTime = bean.getEndTime();
                mLiveChatroomInnerGroupFragment.setGroupTitle("场内组");
                mFragments.add(mUnderlineTextViews.size() - 1, mLiveChatroomInnerGroupFragment);
                if (mViewPagerAdapter != null) {
                    mViewPagerAdapter.notifyDataSetChanged();
                }
                mLiveChatroomInnerGroupFragment.enterRoom(bean.getChatObj(), 2);
                mLiveChatroomInnerGroupFragment.setGropuId(bean.getColumnGroupId());
                if (isDialogs) {
                    TipToast.tip("你已成功加入场内组");
                    if (this.isShowGroupView) {//展示了加入组的样式
                        if (!isJoinGroup) {
                            mLiveChatroomInnerGroupFragment.showCheckGroup(mLiveChatroomAllFragment.getSecond());
                        }
                    }
                }
                mLiveChatroomAllFragment.notifyMSG();

            }
        }
    }


    /**
     * 退出组
     */
    public void exitGroup() {
        // Clears group state, drops the group's stored items and removes the page and tab
        // together; notifyFragmentMsg lets the rooms redraw without group data.
        if (!isJoinGroup) return;
        isJoinGroup = false;
        isShowGroupView = false;
        isShowExitGroupTimer = false;
        mGroupTab.setVisibility(View.GONE);
        mGroupTabWeight.setVisibility(View.GONE);
        removeStorage(mGroupId);
        mGroupId = 0;
        mUserColorMap.clear();
        gColor = "";
        gName = "";
        gGroupConfigId = "";
        if (mFragments.contains(mLiveChatroomGroupFragment)) {
            mFragments.remove(mLiveChatroomGroupFragment);
            mViewPagerAdapter.notifyDataSetChanged();
            mUnderlineTextViews.remove(mGroupTab);
        }
        notifyFragmentMsg();

    }

    /**
     * 退出场内组
     */
    public void exitInnerGroup() {
        // Like exitGroup for the inner group; lastPageIndex goes back to 0 when it now points past
        // the last tab.
        if (!isJoinInnerGroup) return;
        isJoinInnerGroup = false;
        isShowExitInnerGroupTimer = false;
        mInnerGroupTab.setVisibility(View.GONE);
        mInnerGroupTabWeight.setVisibility(View.GONE);
        removeStorage(mInnerGroupId);
        mInnerGroupId = -1;

        if (mFragments.contains(mLiveChatroomInnerGroupFragment)) {
            mFragments.remove(mLiveChatroomInnerGroupFragment);
            mViewPagerAdapter.notifyDataSetChanged();
            mUnderlineTextViews.remove(mInnerGroupTab);
            if (lastPageIndex >= mUnderlineTextViews.size()) {
                lastPageIndex = 0;
            }
        }
    }


    /**
     * 移除相关的存储
     *
     * @param columnGroupId 组id
     */
    private void removeStorage(int columnGroupId) {
        // Iterator.remove is used because removing through the list inside a for-each loop would
        // throw ConcurrentModificationException. Activities, posters and tips carrying the group
        // id are removed.
        Iterator<AttentionBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            AttentionBean bean = iterator.next();
            int type = bean.getResType();
            switch (type) {
                case 6:
                    if (GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class).getGroupId() == columnGroupId) {
                        iterator.remove();
                    }
                    break;
                case 7:
                    if (GsonUtil.fromJson(bean.getData().toString(), ColumnPosterBean.class).getGroupId() == columnGroupId) {//推荐消息条目
                        iterator.remove();
                    }
                    break;
                case 9://提示信息
                    if (GsonUtil.fromJson(bean.getData().toString(), ColumnSystemMsgBean.class).getGroupId() == columnGroupId) {//提示信息
                        iterator.remove();
                    }
                    break;
            }
        }
    }

    private void showSelectResource(String taking) {
        // Check that we have permission to access external storage.
        if ((ActivityCompat.checkSelfPermission(MainApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // If you don't have permission, toShowSelectDialog will be called with the result
            // of the permission request.
            ColumnLiveActivityPermissionsDispatcher.toShowSelectDialogWithPermissionCheck(this);
            return;
        }
        Intent mi = new Intent(Intent.ACTION_PICK);
        if (taking.contains("image")) {
            mi.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mi.setType("image/*");
        } else if (taking.contains("video")) {
            mi.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            mi.setType("video/*");
        }
        startActivityForResult(mi, REQUEST_CODE_PICK_IMAGE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemMsg(UserJoinColorEventBean eventBus) {
        mUserColorMap.put(eventBus.getUserId(), eventBus.getColor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoAndAc(RedPacketResultBean eventBus) {
        // Red-packet results refresh banner data without auto-open.
        updateBannerData(false);
    }

    @Override
    public void onBackPressed() {
        // 播放器模块
        if (null != mColumnPlayer && null != mVoieHelperView) {
            mVoieHelperView.attchView();
        }
        // When the player manager returns true it has consumed back, so controller rain stops and
        // the screen stays.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            if(null!=mColumnController){
                mColumnController.stopRedRain();
            }
            return;
        } else {
            super.onBackPressed();
        }


    }


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code needs result data; a null intent ends handling here, after answering
        // a pending web file chooser (101) with no file.
        if (data == null) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                if (null != mUploadMsg) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                }
                if (null != mUploadMsg5Plus) {
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                }
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE: {
                try {
                    // Without a pending callback there is nothing to answer.
                    if (null == mUploadMsg && null == mUploadMsg5Plus) return;
                    String path = ImageUtil.retrievePath(this, null, data);
                    // A missing file is answered with null, so the web view's chooser completes
                    // rather than waiting.
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        if (null != mUploadMsg) {
                            mUploadMsg.onReceiveValue(null);
                            mUploadMsg = null;
                        } else {
                            mUploadMsg5Plus.onReceiveValue(null);
                            mUploadMsg5Plus = null;
                        }
                        return;
                    }
                    Uri uri = Uri.fromFile(new File(path));
                    if (null != mUploadMsg) {
                        mUploadMsg.onReceiveValue(uri);
                        mUploadMsg = null;
                    } else {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                        mUploadMsg5Plus = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 909: {
                // Result carrying a file path; a path ending in mp4 sends video, anything else an
                // image, to the chat page in view.
                String path = data.getStringExtra("path");
                Fragment fragment = mFragments.get(mPageIndex);
                if (fragment instanceof LiveChatRoomFragment) {
                    LiveChatRoomFragment commonFragment = (LiveChatRoomFragment) fragment;
                    if (path.toLowerCase().endsWith("mp4"))
                        commonFragment.sendVideoMsg(path);
                    else
                        commonFragment.sendImageMsg(path);
                }
            }
            break;

            case PictureConfig.CHOOSE_REQUEST: {
                // Only the first picked item is sent.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() == 0) return;
                LocalMedia localMedia = selectList.get(0);
                String path = localMedia.getPath();
                Fragment fragment = mFragments.get(mPageIndex);
                if (fragment instanceof LiveChatRoomFragment) {
                    LiveChatRoomFragment commonFragment = (LiveChatRoomFragment) fragment;
                    if (localMedia.getPictureType().startsWith("video"))
                        commonFragment.sendVideoMsg(path);
                    else
                        commonFragment.sendImageMsg(path);
                }
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape closes keyboards and scrolls the visible rooms to the newest message.
        orientation = newConfig.orientation;
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            dismissInputDialog();
            mLiveChatroomAllFragment.msgScrollToBottom();
            if(isJoinGroup&&mJoinGroupBeanIsShow){
                mLiveChatroomGroupFragment.msgScrollToBottom();
            }
            if(isJoinInnerGroup){
                mLiveChatroomInnerGroupFragment.msgScrollToBottom();
            }

        }
        EventBus.getDefault().post(new RefreshMyMsgBean());
    }

	/**
	 * 拒绝了存储权限
	 */
	@OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showDeniedForCamera() {
		// Storage refusal shows a long toast.
		TipToast.longTip("\u5b58\u50a8\u6743\u9650\u88ab\u62d2\u7edd");
	}

	/**
	 * 存储权限永久拒绝
	 */
	@OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showNeverAskForCamera() {
		//弹框跳到设置页面
		DialogUtils.permissionDialog(this, "\u5b58\u50a8");
	}

	/**
	 * 在用户已经拒绝一次权限申请的时候给予提示
	 */
	@OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void onShow(PermissionRequest request) {
		// Shows a rationale dialog that can continue the storage request.
		DialogUtils.permissionOnShowRationaleDialog(this, "\u5b58\u50a8", request);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards results so the generated dispatcher runs the matching annotated methods.
		ColumnLiveActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected String getPageName() {
		// Both page names are empty for this screen.
		return "";
	}

	@Override
	protected String getPageNumberName() {
		return "";
	}

	/**
	 * 不保存页面状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void colseActivity(CloseColumnLiveActivityBean bean) {
		finish();
	}

	/**
	 * 网络变化的时候改变视频控制器的显示
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void netChange(final NetChangeBean bean) {
		// Ignored once the item has ended (column type 2). 0 shows no network; 1 restores and, if
		// not ended, restarts playback after one second; 2 restores and shows the mobile-network
		// prompt.
		if (mColumnPlayer != null && mColumnController != null && mColumnController.getColumnType() != 2) {
			switch (bean.getType()) {
				case 0:
					mColumnController.showNoNet();
					break;
				case 1:
					mColumnController.showHasNet();
					//切换到wifi网络后自动开始播放
					if (!isColumnEnd) {
						mColumnPlayer.postDelayed(new Runnable() {
							@Override
							public void run() {
								mColumnController.startPlayVideo();
							}
						}, 1000);
					}
					break;
				case 2:
					mColumnController.showHasNet();
					mColumnController.showSwitch4GNet();
					break;
			}
		}
	}

	public void reStartPlay() {
		// Resumes after 800 ms unless the user paused.
		mColumnPlayer.postDelayed(() -> {
			if (!mColumnController.isUserPaused) {
				mColumnController.startPlayVideo();
			}
		}, 800);
	}

	/**
	 * 接收到webView的事件
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void startWebActivity(final OpenWebBean bean) {
		// An activity in this column opens in place (custom links by id); one in another column
		// reopens this screen for that column, with statistic type 5, and finishes this one.
		if (bean == null)
			return;
		if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
			mWebView.setVisibility(View.GONE);
		}
		//当前栏目里的活动
		if (columnId == bean.getColumnId()) {
			if (bean.getResType() == 12) {
				openWeb(bean.getAcId());
			} else {
				openWeb(bean.getTitle(), bean.getUrl(), bean.getAcId(), bean.getGroupId());
			}
		} else {
			ColumnActivityBean columnActivityBean = new ColumnActivityBean();
			columnActivityBean.setColumnActivityId(bean.getAcId());
			columnActivityBean.setColumnId(bean.getColumnId());
			columnActivityBean.setGroupId(bean.getGroupId());
			columnActivityBean.setUrl(bean.getUrl());
			jumpColumnLiveActivity(this, bean.getIsNotLive(), bean.getColumnId(), columnActivityBean, 5, bean.getResType(), -1);
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void offlineActivity(ActivityOfflineBean bean) {
		// Ignores id 0; drops the activity from floating lists, notices and mList, then refreshes
		// banner data.
		if (bean == null) {
			return;
		}
		if (bean.getActivityId() == 0) {
			return;
		}
		for (int i = 0; i < columnAttentions.size(); i++) {
			if (columnAttentions.get(i).getResType() == 6) {
				ColumnActivityBean columnActivityBean = GsonUtil.fromJson(columnAttentions.get(i).getData().toString(), ColumnActivityBean.class);
				if (columnActivityBean.getColumnActivityId() == bean.getActivityId()) {
					columnAttentions.remove(i);
				}
			}
		}
		AttentionBean activityBean = new AttentionBean();
		activityBean.setResType(6);
		ColumnActivityBean columnActivityBean = new ColumnActivityBean();
		columnActivityBean.setColumnActivityId(bean.getActivityId());
		activityBean.setData(new JsonParser().parse(GsonUtil.toJson(columnActivityBean)).getAsJsonObject());
		if (mLiveChatroomAllFragment != null) {
			mLiveChatroomAllFragment.deleteNoticeBanner(bean.getActivityId(), true);
		}
		if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
			mLiveChatroomGroupFragment.deleteNoticeBanner(bean.getActivityId(), true);
		}
		if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
			mLiveChatroomInnerGroupFragment.deleteNoticeBanner(bean.getActivityId(), true);
		}
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getResType() == 6) {
				ColumnActivityBean columnActivityBean1 = GsonUtil.fromJson(mList.get(i).getData().toString(), ColumnActivityBean.class);
				if (columnActivityBean1.getColumnActivityId() == columnActivityBean.getColumnActivityId()) {
					mList.remove(i);
					break;
				}
			}
		}
		updateBannerData(false);
	}


	//切换直播地址直接切换到直播
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeLiveUrl(ChangeColumnLiveUrlBean bean) {
		// Only the running item of this column with a non-empty URL switches; the player is
		// released and set up again, and starts after 800 ms unless paused.
		if (columnId != bean.getColumnId()) {
			return;
		}
		if (currentColumnItemId != bean.getColumnItemId()) {
			return;
		}
		if (TextUtils.isEmpty(bean.getUrl())) {
			return;
		}
		if (mColumnPlayer.isFullScreen()) {
			mColumnPlayer.setModeNormal(10);
			mColumnPlayer.release();
			mColumnPlayer.setModeNormal(11);
		} else {
			mColumnPlayer.release();
		}
		mColumnPlayer.setUp(bean.getUrl(), null);
		mColumnPlayer.postDelayed(() -> {
			if (!mColumnController.isUserPaused) {
				mColumnController.startPlayVideo();
			}
		}, 800);
	}

	//分享成功后获取积分
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void initWXCallBackShow(WXCallBackAddScoreBean bean) {
		// Answers the pending share bridge callback once, then drops it.
		if (shareFuncation != null && bean.isSuccess()) {
			shareFuncation.onCallBack("1");
			shareFuncation = null;
		}
	}

	/**
	 * 红包消失后停止红包雨
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dismissEvent(RedPacketDismissBean bean) {
		// Stops the screen's rain and the controller's full-screen rain.
		stopRedRain();
		if (mColumnController != null) {
			mColumnController.stopRedRain();
		}
	}

	/**
	 * 栏目结束
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeColumnEnd(ColumnEndBean bean) {
		// While running, a non-zero end time replaces currentPlayEndTime; after the end, in
		// user-live mode, an end time of 0 reloads the live.
		if (!isColumnEnd) {
			if (bean.getEndTime() != 0)
				currentPlayEndTime = bean.getEndTime();
		} else if (liveId == -1 ? false : true) {//直播栏目开播了
			if (bean.getEndTime() == 0) {
				setLiveData();
			}
		}
	}

	/**
	 * 推送消息监听
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void columnJPushMsg(AttentionBean bean) {
		// Items other than video content are parsed as activities to check the column; matches are
		// added and queued for display.
		if (bean.getResType() != 3) {
			ColumnActivityBean columnActivityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
			if (columnActivityBean != null && columnActivityBean.getColumnId() == columnId) {
				addActivityMessage(bean, true, true);
			}
		} else {
			ContentDto dto = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
			if (dto != null && dto.getColumnId() == columnId) {
				addActivityMessage(bean, true, true);
			}
		}
	}

	/**
	 * 抖动推荐图标
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void shakeView(ShakeViewBean bean) {
		AppAnimatorUtils.startShakeByPropertyAnim(atUtvRecommendImg, 1f, 1f, 7.5f);
	}

	/**
	 * 下线
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void offlineTips(OfflineActivityTipBean bean) {
		if (mLiveChatroomAllFragment != null) {
			// Integer.valueOf throws NumberFormatException on a non-numeric message id.
			mLiveChatroomAllFragment.deleteNoticeBanner(Integer.valueOf(bean.getMessageId()), false);
		}
		if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
			mLiveChatroomGroupFragment.deleteNoticeBanner(Integer.valueOf(bean.getMessageId()), false);
		}
		if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
			mLiveChatroomInnerGroupFragment.deleteNoticeBanner(Integer.valueOf(bean.getMessageId()), false);
		}

	}

	/**
	 * 栏目聊天界面消息订单消息处理
	 *
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void shopCart(ShopCartShowBean bean) {
		// Opens the shop panel with a fresh goods list.
		getChatHetvGoodsList(true);
	}

	public static int getRedPacketJoinType(int groupId) {
		// 1 for the inner group, 2 otherwise. Example: with mInnerGroupId 12, groupId 12 gives 1
		// and 7 gives 2; with no inner group (-1), a groupId of -1 gives 1.
		if (groupId == mInnerGroupId) {
			return 1;
		} return 2;
	}

	private void getWxToken() {
		// Exchanges the login code for a token, then fetches the profile with token and openid,
		// then binds; both calls run asynchronously. Network failures show a toast, while a
		// missing token, openid or profile stops silently.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.weixin.qq.com/")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		WxAndWbService setTypeService = retrofit.create(WxAndWbService.class);
		Call<WeixinDto> call = setTypeService.getWxToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",
				wechatCode, "authorization_code");
		call.enqueue(new retrofit2.Callback<WeixinDto>() {
			@Override
			public void onResponse(Call<WeixinDto> call, final Response<WeixinDto> response) {
				if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getAccess_token()) && !TextUtils.isEmpty(response.body().getOpenid())) {
					Retrofit retrofit = new Retrofit.Builder()
							.baseUrl("https://api.weixin.qq.com/")
							.addConverterFactory(GsonConverterFactory.create())
							.build();

					WxAndWbService setTypeService = retrofit.create(WxAndWbService.class);
					Call<WeixinUserDto> call2 = setTypeService.getWxUserInfo(response.body().getAccess_token(), response.body().getOpenid());
					call2.enqueue(new retrofit2.Callback<WeixinUserDto>() {
						@Override
						public void onResponse(Call<WeixinUserDto> call, retrofit2.Response<WeixinUserDto> response2) {
							if (response2.body() != null) {
								toThridLogin("2", response.body().getAccess_token(), response.body().getExpires_in() + "", response.body().getOpenid(),
										response2.body().getNickname(), response2.body().getUnionid(), response2.body().getHeadimgurl(), 0);
							}
						}

						@Override
						public void onFailure(Call<WeixinUserDto> call, Throwable t) {
							TipToast.longTip("\u767b\u5f55\u5931\u8d25");
						}
					});
				}
			}

			@Override
			public void onFailure(Call<WeixinDto> call, Throwable t) {
				TipToast.longTip("\u767b\u5f55\u5931\u8d25");
			}
		});
	}

	/**
	 * 绑定到第三方账号
	 *
	 * @param thirdPartyType 第三方类型，2：微信
	 * @param accessToken    用户授权token
	 * @param expires_in     token过期时间
	 * @param openId         微博或微信用户uid
	 * @param nickName       昵称
	 * @param wxUnionId      微信公共id
	 * @param headImgUrl     头像
	 */
	protected void toThridLogin(final String thirdPartyType, final String accessToken, String expires_in,
								final String openId, String nickName, String wxUnionId, String headImgUrl, final int isCom) {
		// Status 0 saves the user and reloads the web page; 3993 and 4019 show the server message;
		// 4700 asks for confirmation and retries with isCom 1.
		RetrofitManager.getInstance().createReq(HttpService.class)
				.bindThrid(thirdPartyType, accessToken, expires_in, openId, nickName, wxUnionId, headImgUrl, isCom)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new HttpResultSubscriber<User>() {
					@Override
					public void onSuccess(BaseData<User> baseData) {
						if (baseData.getStatusCode() == 0) {
							AppSharePreferences.saveUser(baseData.getData());
							mWebView.reload();
						} else if (baseData.getStatusCode() == 3993 || baseData.getStatusCode() == 4019) {
							TipToast.shortTip(baseData.getMessage());
						} else if (baseData.getStatusCode() == 4700) {
							showSureDialog(baseData.getMessage(), thirdPartyType, accessToken, expires_in, openId, nickName, wxUnionId, headImgUrl, 1);
						}
					}

					@Override
					public void onHttpError(Throwable httpError) {
					}
				});
	}

	/**
	 * 绑定到当前登录账号
	 *
	 * @param message        提示语
	 * @param thirdPartyType 第三方类型，2：微信
	 * @param accessToken    用户授权token
	 * @param expires_in     token过期时间
	 * @param openId         微博或微信用户uid
	 * @param nickName       昵称
	 * @param wxUnionId      微信公共id
	 * @param headImgUrl     头像
	 */
	private void showSureDialog(String message, String thirdPartyType, String accessToken, String expires_in,
								String openId, String nickName, String wxUnionId, String headImgUrl, int isCom) {
		// Cancel dismisses; confirm dismisses and retries the bind.
		TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(message, "",
				"\u53d6\u6d88", "\u786e\u5b9a", ContextCompat.getColor(mContext, R.color.color_4a90e2),
				ContextCompat.getColor(mContext, R.color.color_4a90e2));
		twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
		twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());

		twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
			twoButtonDialogFragment.dismiss();
			toThridLogin(thirdPartyType, accessToken, expires_in, openId, nickName, wxUnionId, headImgUrl, isCom);
		});
	}

	/**
	 * Target of the storage-permission check; its body is empty, so the check only obtains the
	 * permission.
	 */
	@NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void toShowSelectDialog() {

	}

	private void setChatHotNumber(int hotNumber) {
		// Heat is members times the saved coefficient, rounded up, or times 5.3 without one.
		// Example: 10 members gives 53; coefficient 2.5 and 7 members give 18. Counts of zero or
		// less leave the text, and a non-numeric coefficient throws NumberFormatException.
		if (hotNumber <= 0)
			return;
		String coefficient = AppSharePreferences.getCoefficient();
		if (!TextUtils.isEmpty(coefficient)) {
			atTvDoc.setText("\u70ed\u5ea6" + (int)Math.ceil(Double.parseDouble(coefficient) * hotNumber));
		} else {
			atTvDoc.setText("\u70ed\u5ea6" + (int)Math.ceil((hotNumber * 5.3)));
		}
	}

	/**
	 * 拨打电话
	 */
	@NeedsPermission(Manifest.permission.CALL_PHONE)
	void needCall() {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		if (TextUtils.isEmpty(mTelUrl))
			return;
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + mTelUrl));
		startActivity(intent);
	}

	/**
	 * 在用户已经拒绝一次权限申请的时候给予提示
	 */
	@OnShowRationale(Manifest.permission.CALL_PHONE)
	void onShowCall(PermissionRequest request) {
		// Rationale dialog for the call permission after an earlier refusal.
		DialogUtils.permissionOnShowRationaleDialog(this, "\u62e8\u6253\u7535\u8bdd", request);
	}

	/**
	 * 拒绝了拨打电话权限
	 */
	@OnPermissionDenied(Manifest.permission.CALL_PHONE)
	void onPermissionCall() {
		TipToast.longTip("\u62e8\u6253\u7535\u8bdd\u6743\u9650\u88ab\u62d2\u7edd");
	}

	/**
	 * 拨打电话权限永久拒绝
	 */
	@OnNeverAskAgain(Manifest.permission.CALL_PHONE)
	void onNeverCall() {
		//弹框跳到设置页面
		DialogUtils.permissionDialog(this, "\u62e8\u6253\u7535\u8bdd");
	}

	/*********************************************  直播购物车列表  ************************************/
	private void getChatHetvGoodsList(Boolean isCheck) {
		// Live mode targets the live id with type "2", column mode the column id with "1". With
		// isCheck the panel shows at once, the list fills, goods open when the controller type is
		// 1, and the total label updates. Without it only the first goods item is posted as a
		// ShopOrderPushBean.
		shopList.clear();
		String targetId;
		String type;
		if (liveId != -1) {
			targetId = String.valueOf(liveId);
			type = "2";
		} else {
			targetId = String.valueOf(columnId);
			type = "1";
		}
		if (isCheck)
			mColumnShopParent.setVisibility(View.VISIBLE);
		RetrofitManager.getInstance().createReq(HttpService.class)
				.getChatHetvGoodsList(targetId, type)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new HttpResultSubscriber<List<GoodsBean>>() {
					@Override
					public void onSuccess(BaseData<List<GoodsBean>> baseData) {
						if (isCheck) {
							shopList.addAll(baseData.getData());
							shopAdapter.setOpen(mColumnController.getColumnType() == 1);
							shopAdapter.notifyDataSetChanged();
							mColumnAllShopText.setText("\u5168\u90e8\u5546\u54c1\uff08" + baseData.getData().size() + "\uff09");
						} else {
							List<GoodsBean> data = baseData.getData();
							if (data.size() > 0) {
								ShopOrderPushBean shopOrderPushBean = new ShopOrderPushBean();
								shopOrderPushBean.setTitle(data.get(0).getName());
								shopOrderPushBean.setPrice(data.get(0).getPrice());
								shopOrderPushBean.setSpecialImg(data.get(0).getSpecialImg());
								shopOrderPushBean.setGoodsId(String.valueOf(data.get(0).getGoodsId()));
								EventBus.getDefault().post(shopOrderPushBean);
							}
						}
					}

					@Override
					public void onHttpError(Throwable httpError) {
					}
				});
	}
}
