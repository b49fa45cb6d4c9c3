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

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {
    TitleView mTitleView;

    TextView column_num;
    LinearLayout column_num_linear;
    ImageView column_pk;
    ImageView column_ss_pk;
    ImageView mChange;
    RedPacketView redRain;

    ImageView atIvIcon;
    TextView atTvAttention;
    TextView atTvAttention1;
    TextView atTvDoc;
    TextView atTvName;
    TextView atUtvChatroom;
    RelativeLayout atUtvLayout;
    TextView atUtvList;
    TextView atUtvRecommend;
    ImageView atUtvRecommendImg;
    RelativeLayout atUtvRecommendRe;
    ViewPager atVpContent;
    LinearLayout at_tab;
    ImageView cal_iv_back;
    ClipFragmentDialog clipFragmentDialog;
    ColumnChangeView columnChangeView;
    View list_placeholder;
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;
    TextView ll_know_1;
    TextView ll_know_2;
    TextView ll_know_3;
    RelativeLayout ll_tab;
    LinearLayout mColumnAcLinear;
    TextView mColumnAllShopText;
    View mColumnDoc;
    NiceVideoPlayer mColumnPlayer;
    RecyclerView mColumnRecycler;
    RelativeLayout mColumnShopParent;
    RecyclerView mColumnShopRecycler;
    TextView mGroupTab;
    View mGroupTabWeight;
    TextView mInnerGroupTab;
    View mInnerGroupTabWeight;
    ImageView mIvShop;
    TextView mTitle;
    ImageView mTitleClose;
    RelativeLayout mTitleRe;
    View mWebLoading;
    FeedbackWebView mWebView;
    RelativeLayout mWevTitleBar;
    TextView mWevTitleName;

    private List<Fragment> mFragments;
    private ColumnLiveAdapter mViewPagerAdapter;
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;
    private LiveHistoricalListFragment mLiveHistoricalListFragment;
    private LiveRecommendFragment mLiveRecommendFragment;

    public List<AttentionBean> mList = new ArrayList<>();

    public boolean isJoinInnerGroup = false; //是否加入的是现场分组
    public boolean isJoinGroup = false; //是否加入的是栏目分组
    boolean isColumnEnd = false;
    private boolean isStartNextColumnItem = false;
    private boolean isShowGroupView = false;

    private boolean haveGroup = false;
    private List<ColumnListBean> columnListBeanList;
    public int currentColumnItemId;
    private int currentPlayEndTime;
    public int datumEndTime;
    private int innerDatumEndTime;
    private int datumDeadline;

    private static final int REQUEST_CODE_PICK_IMAGE = 101;
    private static final int SHOW_ADVERT_ACTIVITY = 1000;
    private static final int SHOW_INTERACTION = 1001;
    private static final int SHOW_BANNER = 1002;
    private List<AttentionBean> columnAttentions;
    private List<AttentionBean> acAndVideoList;
    private AcAndVideAdapter acAndVideAdapter;
    private int mPageIndex;
    private int lastPageIndex;
    private ArrayList<TextView> mUnderlineTextViews;

    private int mGroupId = 0;
    public String gGroupConfigId = "";
    public String gColor = "";
    public String gName = "";

    private boolean mJoinGroupBeanIsShow;
    private boolean isShowExitGroupTimer;
    private boolean isShowExitInnerGroupTimer = false;


    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;

    private AttentionBean attentionBean;

    private int cId;
    public int columnId;
    private int resType;
    private int liveId;
    private int mActivityId;
    private ColumnActivityBean intentActivityBean;
    private ColumnActivityBean shareActivity;

    private boolean clipShowing = false;
    private boolean isPlayerScale;
    private int orientation = 1;
    private float mY;

    private ColumnShopAdapter shopAdapter;
    private List<GoodsBean> shopList;

    private ViewWrapper mViewWrapper;

    public String mIsNotLive = "0";
    public boolean isForbiddenWord = false;

    private UserLiveThemeBean userLiveThemeBean;
    private String mTelUrl;

    public ColumnBean mColumnBean;
    public ColumnController mColumnController;
    public ColumnListBean nextColumnItem;
    public ColumnListBean rightColumnItem;

    public List<GroupBean> mGroupBeans;
    public List<JoinGroupBean> mInnerGroupBeanList;

    public TreeMap<String, String> mUserColorMap = new TreeMap<>();


    private IWXAPI iwxapi;
    public static int mInnerGroupId = -1;
    public static String wechatCode;

    private boolean isWxLogin = false;

    /**
     * 包装mColumnDoc的宽高
     */
    private class ViewWrapper {
        private LinearLayout.LayoutParams params;

        ViewWrapper() {
            // mColumnDoc must sit in a LinearLayout, or this cast fails. The wrapper must be built
            // after the views are bound.
            params = (LinearLayout.LayoutParams) mColumnDoc.getLayoutParams();
        }

        int getWidth() {
            return params.width;
        }

        int getHeight() {
            return params.height;
        }

        void setWidth(float width) {
            // The float is truncated, so 12.9 becomes 12. Calling setLayoutParams again is what
            // makes the new size take effect.
            this.params.width = (int) width;
            mColumnDoc.setLayoutParams(params);
        }

        void setHeight(float height) {
            this.params.height = (int) height;
            mColumnDoc.setLayoutParams(params);
        }

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SHOW_ADVERT_ACTIVITY) {
                LogUtils.e("============SHOW_ADVERT_ACTIVITY");
                resetCurrentAttentionBean();
                closeFloatItem(attentionBean);
                // This is a reference comparison. When the same bean arrives again it is closed
                // above but not added again.
                if (attentionBean != msg.obj) {
                    attentionBean = (AttentionBean) msg.obj;
                    addActivityMessage(attentionBean, false, true);
                }
            } else {
                // Unlike SHOW_ADVERT_ACTIVITY, there is no identity check here, so the bean is
                // always replaced and added again.
                if (msg.what == SHOW_INTERACTION) {
                    resetCurrentAttentionBean();
                    closeFloatItem(attentionBean);
                    attentionBean = (AttentionBean) msg.obj;
                    addActivityMessage(attentionBean, false, false);
                } else if (msg.what == SHOW_BANNER) {
                    long curStamp = DateUtils.stampChange(System.currentTimeMillis());
                    // isColumnEnd keeps columnPlayEnd from firing on every tick once the end time
                    // has passed. An end time of 0 or below never triggers it.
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
                    // This is a window rather than an equality test so that a late tick still hits
                    // the deadline. With datumDeadline 1000 it fires at 999, 1000 and 1001, and
                    // every tick in that span calls hideCheckGroupView again.
                    if (datumDeadline > 0 && Math.abs(curStamp - datumDeadline) < 2 && !isJoinGroup) {
                        //到选择分组截止时间且未加入分组，隐藏选择分组
                        hideCheckGroupView();
                    }
                    // The window is 180 on either side of datumEndTime because Math.abs is used.
                    // With datumEndTime 5000, the tip first shows at 4820 with last 180, and the
                    // exit runs at 4999, 5000 or 5001.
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
                        // The page switch runs before exitGroup. If the group chat page is
                        // showing, the pager goes to page 0; otherwise a page at index 2 or higher
                        // moves back by one.
                        if ((int) last <= 1) {
                            if (mLiveChatroomGroupFragment.getMyUserVisibleHint()) {
                                checkPage(0);
                            } else if (mPageIndex >= 2) {
                                checkPage(mPageIndex - 1, true);
                            }
                            exitGroup();
                        }
                    }
                    // This mirrors the column group countdown above, using innerDatumEndTime,
                    // isJoinInnerGroup and its own once-only flag.
                    if (innerDatumEndTime > 0 && Math.abs(curStamp - innerDatumEndTime) <= 180 && isJoinInnerGroup) {
                        int last = (int) Math.abs(curStamp - innerDatumEndTime);
                        //现场组解散倒计时
                        if (!isShowExitInnerGroupTimer) {
                            addTipMsg(last, "s后现场组将解散，组内相关信息与活动消失");
                            isShowExitInnerGroupTimer = true;
                        }
                        if ((int) last <= 1) {
                            if (mLiveChatroomInnerGroupFragment.getMyUserVisibleHint()) {
                                checkPage(0);
                            } else if (mPageIndex >= 2) {
                                checkPage(mPageIndex - 1, true);
                            }
                            exitInnerGroup();
                        }
                    }
                    // Only the SHOW_BANNER branch re-arms the timer, so the per-second tick keeps
                    // itself going. SHOW_ADVERT_ACTIVITY and SHOW_INTERACTION never schedule
                    // another tick.
                    showFutureAdvertAndActivity(columnAttentions);
                    initTimer();
                }
            }
            return false;
        }
    });
    private boolean isShowRedRain = false;
    private CallBackFunction shareFuncation;


    /**
     * This returns true only when the item is not type 5 or 6, or when it has no redpacketInfo. A
     * red packet that is handled, or not eligible, returns false. A null getData() throws here.
     */
    private boolean getRedPacket(AttentionBean attentionBean, boolean isRedRain) {
        ColumnActivityBean itemActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
        if (itemActivityBean.getType() == 5 || itemActivityBean.getType() == 6) {
            LogUtils.d("getRedPacket>>>>>>>>>>000>>>>>>>>" + itemActivityBean.getColumnActivityId());
            RedpacketInfoBean redpacketInfo = itemActivityBean.getRedpacketInfo();
            if (redpacketInfo != null) {
                int type = getRedPacketJoinType(itemActivityBean.getGroupId());
                // A joinType of 0 passes without the canShark check. Any other joinType must equal
                // this user's join type and also have a non-zero canShark.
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

                    if (intentActivityBean != null) {
                        intentActivityBean.setColumnActivityId(0);
                    }

                    dismissInputDialog();//红包显示的时候关闭键盘
                    DialogUtils.dismissShareDialog();//红包显示的时候关闭分享弹框

                    int location = redpacketInfo.getLocation();//红宝石的位置
                    int activityId = redpacketInfo.getRedpacketType();
                    int magicMotion = redpacketInfo.getMagicMotion();//是否红雨 1 有 0 没有

                    // Location 1 always opens the packet. Location 2 opens it only when called for
                    // the red rain and otherwise refreshes the banner. Any other location opens
                    // nothing, but the float item is still closed.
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

    private void openRedPacket(AttentionBean attentionBean, int activityId, ColumnActivityBean itemActivityBean, int magicMotion, int type) {
        // Redpacket types 1 to 3 always show the rock dialog, whatever magicMotion is. Types 4 and
        // 5 depend on magicMotion. Any other type shows nothing and leaves isShowRedRain
        // unchanged.
        if (activityId == 1 || activityId == 2 || activityId == 3) {
            isShowRedRain = false;
            DialogUtils.showRedRockDialog(this, itemActivityBean, type, false, orientation);
        } else if (activityId == 4 || activityId == 5) {
            // With no motion, the dialog follows the item type: 5 shows cash and 6 shows a gift.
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

    private void dismissInputDialog() {
        mLiveChatroomAllFragment.dismissInputDialog();
        // Group chats are touched only under the same membership conditions used in addTipMsg and
        // getRedPacket.
        if (isJoinGroup && mJoinGroupBeanIsShow) {
            mLiveChatroomGroupFragment.dismissInputDialog();
        }
        if (isJoinInnerGroup) {
            mLiveChatroomInnerGroupFragment.dismissInputDialog();
        }
    }


    private void addTipMsg(int last, String msg) {
        // Type 100 marks a countdown tip. Both count and infoId carry the seconds left, so tips
        // added at different moments get different ids.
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
        // A pending tick is dropped before a new one is posted, so calling this from onCreate and
        // from the handler still leaves at most one SHOW_BANNER queued.
        if (handler.hasMessages(SHOW_BANNER)) {
            handler.removeMessages(SHOW_BANNER);
        }
        handler.sendEmptyMessageDelayed(SHOW_BANNER, 1000L);
    }

    private void showCheckGroupView() {
        // Before the chat fragment exists there is nothing to show, so the early return keeps this
        // safe to call from the timer.
        if (mLiveChatroomAllFragment == null) {
            return;
        }
        mLiveChatroomAllFragment.showCheckGroup();
        // The inner group page gets the picker only when the user is in the inner group but not
        // the column group.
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
        // resType and liveId default to -1 when the caller has none.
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
        // The statistics event is recorded before the activity starts, so it is logged even if the
        // launch itself fails.
        EventUtils.createTypeNineteen(columnId, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_live);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "WECHAT_APP_ID_PLACEHOLDER");
        iwxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        getVoiceManager().hideVoiceFloatView();
        initView();
        initData();
        initListener();

        // The timer starts last so the first tick, one second later, finds the views, data and
        // fragments already set up.
        initTimer();
    }


    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
