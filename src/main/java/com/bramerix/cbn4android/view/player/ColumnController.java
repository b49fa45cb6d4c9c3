/*
 * Drives the on-screen controls of a column live-stream player. It inflates the control layout,
 * reacts to the player's state and mode callbacks, and turns taps either into player calls or into
 * calls on listeners that the host registers through setters. Many methods toggle the same views
 * and read shared fields such as columnType, isScale, isShowError and isControlable, so for any
 * view the most recent call decides what shows. A Handler message hides the menu three seconds
 * after it is shown, unless the interaction list panel is open. Choosing an entry from that panel
 * may leave full screen and then opens a video screen or a web page, or hands the entry to
 * ClickColumnMsg; a red-packet rain overlay is also started and stopped from here.
 */
package com.bramerix.cbn4android.view.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.utils.BaseShareUtils;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.adapter.column.AcAndVideAdapter;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.view.redRain.RedPacket;
import com.bramerix.cbn4android.view.redRain.RedPacketView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播控制器
 */
public class ColumnController extends NiceVideoPlayerController implements View.OnClickListener {

    /**
     * 栏目类型  进行中
     */
    public static final int COLUMN_LIVE = 1;
    /**
     * 栏目类型  已完结
     */
    public static final int COLUMN_FINISH = 2;

    /**
     * When true, startPlayVideo starts an idle player at an offset worked out from startTime. A
     * completed playback then also releases the player and switches the column to COLUMN_FINISH.
     */
    private boolean isControlable;

    /**
     * Start moment in seconds, since startPlayVideo compares it with System.currentTimeMillis() /
     * 1000. It is set together with isControlable through setColumnContentType.
     */
    private long startTime;

    private ImageView mColumnReport;
    private ImageView mColumnShare;

    private ImageView mColumnShadow;

    private ImageView mColumnBack;
    private TextView mColumnTitle;
    private ImageView mColumnCut;
    private ImageView mColumnAc;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mError;
    private TextView mRetry;
    private LinearLayout mNowifiError;
    private TextView mNowifiRetry;
    private RelativeLayout mNoNet;
    private ImageView mColumnBg;
    private ImageView mColumnState;
    private ImageView mColumnRefresh;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private TextView change_volume_tv;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private TextView change_brightness_tv;
    private RelativeLayout mColumnFinishParent;
    private TextView mColumnLiveFinishText;
    private TextView mColumnLiveFinishSubscribeText;
    private TextView mColumnLiveFinishSubscribe;
    private ImageView mColumnRecord;
    private ImageView mFullScreen;
    private RelativeLayout mLiveFinish;

    /**
     * Shown by showMenuView and fullColumnView, and hidden by hideMenuView, including when the
     * auto-hide message fires.
     */
    private RelativeLayout mColumnTitleParent;//顶部View

    /**
     * Set when the centre button pauses playback. It lets a later tap resume through
     * startPlayVideo even when the player reports neither a playing nor a paused state.
     */
    public boolean isUserPaused = false;

    /**
     * Reservation data for the finished panel. When it is null the subscribe button is hidden and
     * subscribe taps do nothing.
     */
    private ColumnListBean columnListBean;

    private RedPacketView redRainContronl;

    private FragmentActivity mContext;

    /**
     * Tracks whether the error panel is up, so that fullColumnView can bring back the retry button
     * that smallColumnView hid.
     */
    private boolean isShowError = false;

    /**
     * True from smallColumnView until fullColumnView. While it is true, checkListener toggles only
     * the centre button and the shadow instead of the whole menu.
     */
    private boolean isScale = false;

    /**
     * Becomes COLUMN_FINISH when a controllable playback completes. It decides which views
     * fullColumnView restores and whether checkListener stops after running its callback.
     */
    private int columnType = COLUMN_LIVE;//默认进行中

    private VideoCheckCallBack mVideoCheckCallBack;

    /**
     * 剪影视频监听
     */
    private CutMovieListener cutMovieListener;
    private RecordMovieListener recordMovieListener;
    private ClickColumnMsg clickColumnMsg;
    private ColumnReportClickLister columnReportClickLister;
    private ColumnShareClickLister columnShareClickLister;

    private ColumnSubscribeListener columnSubscribeListener;

    private EnterFullAndWindow enterFullAndWindow;
    private ExitFullAndWindow exitFullAndWindow;

    /**
     * Lets ObjectAnimator resize the back button's layout params in fullColumnView through the
     * property names width and height.
     */
    private ViewWrapper mViewWrapper;

    /**
     * 控制 栏目联动联
     */
    private LinearLayout controlAcVideoLinear;
    private LinearLayout control_ac_video_empty;
    private ImageView control_ac_video_close;
    private RecyclerView controlAcVideoRecycler;
    /**
     * Backing list of the interaction panel adapter. It is cleared and refilled in place, so the
     * adapter keeps reading the same list instance.
     */
    private List<AttentionBean> acVideoList;
    private AcAndVideAdapter acAndVideAdapter;

    private ClickColumnAcClickInterface clickColumnAcClickInterface;

    private CloseLandVcLister closeLandVcLister;

    /**
     * What-code of the auto-hide message; DELAYED_TIME works out to 3000 ms.
     */
    private static final int DELAYED = 100;
    private static final int DELAYED_TIME = 1000 * 3;

    /**
     * Built with no Looper argument, so the handler uses the Looper of the thread that constructs
     * this view. Returning false still passes the message on to the Handler's own handleMessage.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case DELAYED:
                hideMenuView();
                break;
            default:
                break;
        }
        return false;
    });

    public ColumnController(Context context) {
        super(context);
        // The context must be a FragmentActivity; openWeb is called only from a ColumnLiveActivity.
        mContext = (FragmentActivity) context;
        // initView must run first, because initListener attaches listeners to the views and the
        // adapter that initView creates.
        initView();
        initListener();
    }

    private void initView() {
        // Attaches the layout directly to this view. Every findViewById call below depends on the
        // ids in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.column_controller, this, true);
        mColumnTitleParent = findViewById(R.id.column_title_parent);

        mColumnReport = findViewById(R.id.column_more);
        mColumnShare = findViewById(R.id.column_share);

        mColumnShadow = findViewById(R.id.column_shadow);

        mColumnBack = findViewById(R.id.column_back);
        mColumnTitle = findViewById(R.id.column_title);
        mColumnCut = findViewById(R.id.column_cut);
        mColumnAc = findViewById(R.id.column_ac);

        controlAcVideoLinear = findViewById(R.id.control_ac_video_linear);
        control_ac_video_empty = findViewById(R.id.control_ac_video_empty);
        control_ac_video_close = findViewById(R.id.control_ac_video_close);
        controlAcVideoRecycler = findViewById(R.id.control_ac_video_recycler);

        // The list is created before the adapter and handed to it. A later clear/addAll followed
        // by notifyDataSetChanged is therefore enough to update the panel.
        acVideoList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        controlAcVideoRecycler.setLayoutManager(linearLayoutManager);
        acAndVideAdapter = new AcAndVideAdapter(acVideoList);
        controlAcVideoRecycler.setAdapter(acAndVideAdapter);

        mColumnRecord = findViewById(R.id.column_record);
        mFullScreen = findViewById(R.id.column_screen);
        mLoading = findViewById(R.id.loading);
        mLoadText = findViewById(R.id.load_text);
        mError = findViewById(R.id.error);
        mRetry = findViewById(R.id.retry);
        mNowifiError = findViewById(R.id.nowifi_error);
        mNowifiRetry = findViewById(R.id.nowifi_retry);
        mNoNet = findViewById(R.id.no_net);
        mColumnBg = findViewById(R.id.column_bg);
        mColumnState = findViewById(R.id.pause_start);
        mColumnRefresh = findViewById(R.id.column_refresh);
        mChangeVolume = findViewById(R.id.change_volume);
        mChangeVolumeProgress = findViewById(R.id.change_volume_progress);
        change_volume_tv = findViewById(R.id.change_volume_tv);
        mChangeBrightness = findViewById(R.id.change_brightness);
        mChangeBrightnessProgress = findViewById(R.id.change_brightness_progress);
        change_brightness_tv = findViewById(R.id.change_brightness_tv);
        mColumnFinishParent = findViewById(R.id.column_finish_parent);
        mColumnLiveFinishText = findViewById(R.id.column_live_finish_text);
        mColumnLiveFinishSubscribeText = findViewById(R.id.column_live_finish_subscribe_text);
        mColumnLiveFinishSubscribe = findViewById(R.id.column_live_finish_subscribe);
        mLiveFinish = findViewById(R.id.column_live_finish_parent);

        redRainContronl = findViewById(R.id.redRainContronl);

        // Created after mColumnBack is found, because its constructor reads and keeps
        // mColumnBack's layout params.
        mViewWrapper = new ViewWrapper();
    }

    /**
     * 隐藏完结
     */
    public void hideColumnFinish() {
        // Only hides the panel. Unlike hideColumnFinishView, it does not show the buttons again.
        mColumnFinishParent.setVisibility(GONE);
    }

    private void initListener() {
        // Taps on the controller itself reach onClick with v == this, which toggles the menu
        // through checkListener.
        this.setOnClickListener(this);
        mColumnCut.setOnClickListener(this);
        mColumnAc.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mColumnBack.setOnClickListener(this);
        mColumnRecord.setOnClickListener(this);
        mColumnLiveFinishSubscribe.setOnClickListener(this);
        mError.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mNowifiRetry.setOnClickListener(this);
        mColumnFinishParent.setOnClickListener(this);
        mColumnState.setOnClickListener(this);//暂停
        mColumnReport.setOnClickListener(this);
        mColumnShare.setOnClickListener(this);
        mColumnRefresh.setOnClickListener(this);
        control_ac_video_close.setOnClickListener(this);
        // A child-view tap in a row closes the panel and opens that entry. The size check skips
        // taps that arrive while the list is empty.
        acAndVideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (acVideoList.size() > 0) {
                    controlAcVideoLinear.setVisibility(GONE);
                    clickInteractionListPosition(acVideoList.get(position));
                }
            }
        });
    }

    /**
     * Replaces the panel contents. In full screen, if the panel is hidden, the menu is hidden
     * first and the panel slides in from the right. With isAutoLoad set in full screen, a first
     * entry whose resType is 6 and whose parsed ColumnActivityBean has openType 2 is opened at
     * once. Example: the list is [A with resType 6 and openType 2, B], the player is full screen
     * and isAutoLoad is true. The panel opens, then closes, and A goes to
     * clickInteractionListPosition.
     */
    public void setColumnBannerData(List<AttentionBean> songBeanList, boolean isAutoLoad) {
        acVideoList.clear();
        acVideoList.addAll(songBeanList);

        // hideMenuView is called before the panel becomes visible, because it returns without
        // hiding anything while the panel shows.
        if (mNiceVideoPlayer.isFullScreen() && controlAcVideoLinear.getVisibility() == View.GONE) {
            hideMenuView();
            Animation rightInAnim = AnimationUtils.loadAnimation(mContext, R.anim.view_join_right);
            controlAcVideoLinear.startAnimation(rightInAnim);
            controlAcVideoLinear.setVisibility(VISIBLE);
        }
        acAndVideAdapter.notifyDataSetChanged();

        // An empty list shows the placeholder view in place of rows.
        if (acVideoList.size() > 0) {
            control_ac_video_empty.setVisibility(GONE);
        } else {
            control_ac_video_empty.setVisibility(VISIBLE);
        }

        //全屏下才自动跳转
        if (mNiceVideoPlayer.isFullScreen() && isAutoLoad && !acVideoList.isEmpty()) {
            //自动打开联动
            if (acVideoList.get(0).getResType() == 6 && GsonUtil.fromJson(acVideoList.get(0).getData().toString(), ColumnActivityBean.class).getOpenType() == 2) {
                // The panel is closed before the entry opens. clickInteractionListPosition hides
                // it again when it leaves full screen.
                controlAcVideoLinear.setVisibility(GONE);
                clickInteractionListPosition(acVideoList.get(0));
            }
        }
    }

    /**
     * 打开互动
     */
    private void clickInteractionListPosition(AttentionBean attentionBean) {
        // Null entries are ignored. Otherwise closeLandVc runs first, and the handling then
        // depends on resType. Type 3 starts the column video screen with the parsed ContentDto id.
        // Type 12 opens a web page through the host activity with the parsed UrlActivityBean link
        // id. Every other type goes to clickColumnMsg. Full screen is left beforehand in every
        // case, except for resType 6 entries whose ColumnActivityBean type is 5 or 6.
        if (attentionBean == null) {
            return;
        }
        if (closeLandVcLister != null) {
            closeLandVcLister.closeLandVc();
        }
        if (attentionBean.getResType() == 3) {//视频
            // The interaction button and the panel are hidden before leaving full screen, so they
            // do not remain in the normal-size layout.
            if (mNiceVideoPlayer.isFullScreen()) {
                mColumnAc.setVisibility(GONE);
                controlAcVideoLinear.setVisibility(GONE);
                mNiceVideoPlayer.exitFullScreen();
            }
            ContentDto contentDto = GsonUtil.fromJson(attentionBean.getData().toString(), ContentDto.class);
            ColumnVideoActivity.Companion.startColumnVideoActivity(getContext(), contentDto.getContentId());
        } else if (attentionBean.getResType() == 12) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mColumnAc.setVisibility(GONE);
                controlAcVideoLinear.setVisibility(GONE);
                mNiceVideoPlayer.exitFullScreen();
            }
            UrlActivityBean urlActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), UrlActivityBean.class);
            ((ColumnLiveActivity) mContext).openWeb(urlActivityBean.getColumnCustomLinkId());
        } else {
            if (attentionBean.getResType() == 6) {
                ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                // Activity types 5 and 6 are handed over while still in full screen; every other
                // activity type leaves full screen first.
                if (columnActivityBean.getType() != 5 && columnActivityBean.getType() != 6) {
                    if (mNiceVideoPlayer.isFullScreen()) {
                        mColumnAc.setVisibility(GONE);
                        controlAcVideoLinear.setVisibility(GONE);
                        mNiceVideoPlayer.exitFullScreen();
                    }
                }
            } else {
                if (mNiceVideoPlayer.isFullScreen()) {
                    mColumnAc.setVisibility(GONE);
                    controlAcVideoLinear.setVisibility(GONE);
                    mNiceVideoPlayer.exitFullScreen();
                }
            }

            // clickColumnMsg must be set before any entry other than resType 3 or 12 is opened,
            // because it is called here without a null check.
            clickColumnMsg.columnMsg(attentionBean);
        }
    }

    private void startTimer() {
        // Removing the pending message first restarts the countdown. The menu therefore hides
        // three seconds after the last call, not the first.
        if (handler.hasMessages(DELAYED)) {
            handler.removeMessages(DELAYED);
        }
        handler.sendEmptyMessageDelayed(DELAYED, DELAYED_TIME);
    }

    private void stopTimer() {
        handler.removeMessages(DELAYED);
        // Clears every pending message and callback on this handler, not only the hide message.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Volume saved by mute. Zero means there is nothing to restore, and openAudio then leaves the
     * volume unchanged. Example: at volume 7, mute() saves 7 and sets 0, and openAudio() sets 7
     * again. Calling mute twice in a row saves 0, so openAudio then does nothing.
     */
    private int lastVolume;

    /**
     * 静音
     */
    public void mute() {
        lastVolume = mNiceVideoPlayer.getVolume();
        mNiceVideoPlayer.setVolume(0);
    }

    /**
     * 开启声音
     */
    public void openAudio() {
        if (lastVolume != 0) {
            mNiceVideoPlayer.setVolume(lastVolume);
        }
    }

    /**
     * 设置顶部标题和背景图
     */
    public void setData(String title, String img) {
        mColumnTitle.setText(title);
        ImageUtils.showRoundImage(img, ImageUtils.getContentBigImage(), mColumnBg, 0);
    }

    /**
     * 设置背景图
     */
    public void setColumnImg(String img) {
        ImageUtils.showImage(img, "", mColumnBg);
    }

    /**
     * 显示图片
     */
    public void setColumnImgShow() {
        mColumnBg.setVisibility(VISIBLE);
    }

    /**
     * An idle player in controllable mode starts at the time elapsed since startTime. Example:
     * startTime is 1000 and the clock reads 1090.5 s. Integer division gives 1090, so start((1090
     * - 1000) * 1000) asks for 90000 ms. An idle player in any other mode starts without an
     * offset, and a player that is not idle is restarted.
     */
    public void startPlayVideo() {
        if (mNiceVideoPlayer.isIdle()) {
            if (isControlable) {
                mNiceVideoPlayer.start((System.currentTimeMillis() / 1000 - startTime) * 1000);
            } else {
                mNiceVideoPlayer.start();
            }
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    public void showLiveFinish() {
        mLiveFinish.setVisibility(VISIBLE);
    }

    public void hideLiveFinish() {
        mLiveFinish.setVisibility(GONE);
    }

    /**
     * Hides the record, clip, interaction, report, share and refresh controls, shows the
     * no-network view and pauses the player. showHasNet brings most of these back but leaves
     * mColumnAc and the panel alone.
     */
    public void showNoNet() {
        mColumnRecord.setVisibility(GONE);
        mNowifiError.setVisibility(GONE);
        mColumnCut.setVisibility(GONE);
        mColumnAc.setVisibility(GONE);
        controlAcVideoLinear.setVisibility(GONE);
        mColumnReport.setVisibility(GONE);
        mColumnShare.setVisibility(GONE);
        mColumnRefresh.setVisibility(GONE);
        mNoNet.setVisibility(VISIBLE);
        mNiceVideoPlayer.pause();
    }

    public void showSwitch4GNet() {
        // State 8 goes through onPlayStateChanged, which releases the player and shows the
        // non-WiFi prompt. After that the player is registered as current with the manager and the
        // flag is stored through saveIsFrist4G.
        onPlayStateChanged(8);//非WiFi提示
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(mNiceVideoPlayer);
        BaseShareUtils.saveIsFrist4G(true);
    }

    public void showHasNet() {
        mNoNet.setVisibility(GONE);
        mNowifiError.setVisibility(GONE);
        mColumnCut.setVisibility(VISIBLE);
        mColumnRecord.setVisibility(VISIBLE);
        mColumnReport.setVisibility(VISIBLE);
        mColumnShare.setVisibility(VISIBLE);
        mColumnRefresh.setVisibility(VISIBLE);
    }

    /**
     * In full screen the title, interaction button and shadow are shown, and the full-screen
     * button gets margins of dp_19 on the right and dp_20 at the bottom. hideFullScreenView
     * switches back to dp_12 and dp_8.
     */
    private void showFullScreenView() {
        mColumnTitle.setVisibility(VISIBLE);
        mColumnAc.setVisibility(VISIBLE);
        mColumnShadow.setVisibility(VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFullScreen.getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_19);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_20);
        mFullScreen.setLayoutParams(layoutParams);
    }

    private void hideFullScreenView() {
        mColumnTitle.setVisibility(INVISIBLE);
        mColumnAc.setVisibility(GONE);
        controlAcVideoLinear.setVisibility(GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFullScreen.getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);
        mFullScreen.setLayoutParams(layoutParams);
    }

    /**
     * 显示栏目已完结背景
     */
    public void showColumnFinishView() {
        // Also hides the full-screen button, which hideColumnFinishView does not show again.
        mColumnRecord.setVisibility(GONE);
        mColumnCut.setVisibility(GONE);
        mColumnAc.setVisibility(GONE);
        controlAcVideoLinear.setVisibility(GONE);
        mColumnReport.setVisibility(GONE);
        mColumnShare.setVisibility(GONE);
        mColumnRefresh.setVisibility(GONE);
        mFullScreen.setVisibility(GONE);
        mColumnFinishParent.setVisibility(VISIBLE);
    }

    /**
     * 隐藏栏目已完结背景
     */
    public void hideColumnFinishView() {
        mColumnFinishParent.setVisibility(GONE);
        mColumnRecord.setVisibility(VISIBLE);
        mColumnCut.setVisibility(VISIBLE);
        mColumnAc.setVisibility(VISIBLE);
        controlAcVideoLinear.setVisibility(GONE);
        mColumnReport.setVisibility(VISIBLE);
        mColumnShare.setVisibility(VISIBLE);
        mColumnRefresh.setVisibility(VISIBLE);
    }

    /**
     * 设置栏目完结页的预约数据
     */
    public void setColumnFinishViewData(ColumnListBean columnListBean) {
        // Stored even when null, so later subscribe taps and fullColumnView see the latest value.
        this.columnListBean = columnListBean;

        if (columnListBean != null) {
            mColumnLiveFinishSubscribe.setVisibility(VISIBLE);
            // With an empty title, the reserve line keeps its previous text.
            if (!TextUtils.isEmpty(columnListBean.getTitle())) {
                mColumnLiveFinishSubscribeText.setText("可预约《" + columnListBean.getTitle() + "》");
            }

            // An isSchedule value of 0 shows the reserve state. Any other value shows the cancel
            // state with its own background and text colour.
            if (columnListBean.getIsSchedule() == 0) {
                mColumnLiveFinishSubscribe.setText("预约");
                mColumnLiveFinishSubscribe.setBackground(mContext.getResources().getDrawable(R.drawable.shape_column_live_subscribe));
                mColumnLiveFinishSubscribe.setTextColor(mContext.getResources().getColor(R.color.color_9296A8));
            } else {
                mColumnLiveFinishSubscribe.setText("取消预约");
                mColumnLiveFinishSubscribe.setBackground(mContext.getResources().getDrawable(R.drawable.live_zhibo));
                mColumnLiveFinishSubscribe.setTextColor(mContext.getResources().getColor(R.color.color_cc1042));
            }
        } else {
            mColumnLiveFinishSubscribe.setVisibility(GONE);
        }
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /**
     * Must be called before startPlayVideo for the offset start to take effect.
     */
    public void setColumnContentType(long startTime, boolean isControlable) {
        this.startTime = startTime;
        this.isControlable = isControlable;
    }

    /**
     * Enters the scaled-down layout. All buttons and the retry button are hidden. When the
     * finished panel shows, its texts are hidden and its background alpha fades to 0 over 200 ms.
     * When the animation ends, a finished column's panel is hidden and its column_compelte
     * background is set again, which is what fullColumnView fades back in.
     */
    public void smallColumnView() {
        isScale = true;
        mColumnBack.setVisibility(GONE);
        mColumnCut.setVisibility(GONE);
        mColumnAc.setVisibility(GONE);
        controlAcVideoLinear.setVisibility(GONE);
        mColumnRecord.setVisibility(GONE);
        mColumnReport.setVisibility(GONE);
        mColumnShare.setVisibility(GONE);
        mColumnRefresh.setVisibility(GONE);
        mFullScreen.setVisibility(GONE);
        if (mRetry.getVisibility() == View.VISIBLE) {
            mRetry.setVisibility(View.GONE);
        }


        AnimatorSet set = new AnimatorSet();
        if (mColumnFinishParent.getVisibility() == VISIBLE) {
            mColumnLiveFinishText.setVisibility(GONE);
            mColumnLiveFinishSubscribe.setVisibility(GONE);
            mColumnLiveFinishSubscribeText.setVisibility(GONE);
            // The alpha is changed on the background drawable, not on the view, which is why the
            // panel's child texts are hidden separately above.
            set.playTogether(ObjectAnimator.ofInt(mColumnFinishParent.getBackground(), "alpha", mColumnFinishParent.getBackground().getAlpha(), 0));
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (columnType == COLUMN_FINISH) {
                    mColumnFinishParent.setVisibility(GONE);//缩放完结时仅背景图依旧存在
                    mColumnFinishParent.setBackground(mContext.getResources().getDrawable(R.drawable.column_compelte));
                }
            }
        });
        set.setDuration(200).start();
    }

    /**
     * Leaves the scaled layout. For a finished column the panel is shown and its background fades
     * from 0 to 255. Otherwise the back button is resized to a dp_27 square through mViewWrapper.
     * After 200 ms the end listener restores the title bar and the back button, and the retry
     * button if an error was showing. It then shows either the finished-panel texts or the live
     * buttons with a new auto-hide countdown.
     */
    public void fullColumnView() {
        isScale = false;
        AnimatorSet set = new AnimatorSet();
        if (columnType == COLUMN_FINISH) {
            mColumnFinishParent.setVisibility(VISIBLE);//恢复全屏录制，背景也应出现
            set.playTogether(ObjectAnimator.ofInt(mColumnFinishParent.getBackground(), "alpha", 0, 255));
        } else {
            // ObjectAnimator drives ViewWrapper.setWidth and setHeight(float) through these
            // property names. The start values are the current layout param sizes.
            set.playTogether(
                    ObjectAnimator.ofFloat(mViewWrapper, "width", mViewWrapper.getWidth(), DpPxUtil.getDimen(mContext, R.dimen.dp_27)),
                    ObjectAnimator.ofFloat(mViewWrapper, "height", mViewWrapper.getHeight(), DpPxUtil.getDimen(mContext, R.dimen.dp_27))
            );
        }

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mColumnTitleParent.getVisibility() == GONE) {
                    mColumnTitleParent.setVisibility(VISIBLE);
                }
                mColumnBack.setVisibility(VISIBLE);
                // The interaction button is hidden in both branches. showFullScreenView or
                // showColumnAcAndVideo shows it again.
                mColumnAc.setVisibility(GONE);

                if (isShowError) {
                    mRetry.setVisibility(View.VISIBLE);//出现弹框重试
                }

                if (columnType == COLUMN_FINISH) {
                    mColumnBg.setVisibility(VISIBLE);
                    mColumnCut.setVisibility(GONE);
                    mColumnRecord.setVisibility(GONE);
                    mColumnReport.setVisibility(GONE);
                    mColumnShare.setVisibility(GONE);
                    mColumnRefresh.setVisibility(GONE);
                    mFullScreen.setVisibility(GONE);
                    mColumnLiveFinishText.setVisibility(VISIBLE);

                    // The subscribe button follows whether reservation data has been set.
                    if (columnListBean == null) {
                        mColumnLiveFinishSubscribe.setVisibility(GONE);
                    } else {
                        mColumnLiveFinishSubscribe.setVisibility(VISIBLE);
                    }
                    mColumnLiveFinishSubscribeText.setVisibility(VISIBLE);
                } else {
                    mColumnCut.setVisibility(VISIBLE);
                    mColumnRecord.setVisibility(VISIBLE);
                    mColumnReport.setVisibility(VISIBLE);
                    mColumnShare.setVisibility(VISIBLE);
                    mColumnRefresh.setVisibility(VISIBLE);
                    mFullScreen.setVisibility(VISIBLE);
                    mColumnState.setVisibility(VISIBLE);
                    mColumnShadow.setVisibility(VISIBLE);
                    startTimer();//进行中开启定时器隐藏
                }
            }
        });
        set.setDuration(200).start();
    }

    /*****************
     * 内部使用的方法 *
     ***********************************/
    private void showMenuView() {
        // Returns early while the interaction panel shows, so this method does not put the menu on
        // top of the panel.
        if (controlAcVideoLinear.getVisibility() == VISIBLE) {
            return;
        }

        mColumnTitleParent.setVisibility(VISIBLE);
        mColumnShadow.setVisibility(VISIBLE);
        mFullScreen.setVisibility(VISIBLE);
        mColumnState.setVisibility(VISIBLE);
    }

    private void hideMenuView() {
        // Also returns early while the panel shows. That is why the panel-opening paths call it
        // before the panel becomes visible.
        if (controlAcVideoLinear.getVisibility() == VISIBLE) {
            return;
        }

        mColumnTitleParent.setVisibility(GONE);
        mFullScreen.setVisibility(GONE);
        mColumnState.setVisibility(GONE);//暂停开始隐藏

        // The shadow is hidden in both modes.
        if (mNiceVideoPlayer.isFullScreen()) {
            mColumnShadow.setVisibility(GONE);
        } else {
            mColumnShadow.setVisibility(GONE);
        }

    }

    /**
     * 子类重写此方法设置顶部标题
     */
    @Override
    public void setTitle(String title) {
        mColumnTitle.setText(title);
    }

    /**
     * 子类重写此方法设置封面图
     */
    @Override
    public void setImage(int image) {
        mColumnBg.setImageResource(image);
    }

    /**
     * 返回封面图控件
     */
    @Override
    public ImageView imageView() {
        return mColumnBg;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING://准备中
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在加载中");
                mError.setVisibility(GONE);
                // Clearing isShowError here stops fullColumnView from bringing back retry for an
                // earlier error.
                isShowError = false;
                break;
            case NiceVideoPlayer.STATE_PREPARED://准备完成
                // The progress timer is started once the player is prepared and cancelled on error
                // or on completion.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING://播放中
                // The cover image stays up until playback actually begins.
                mColumnBg.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mColumnState.setImageResource(R.drawable.center_pause);
                break;
            case NiceVideoPlayer.STATE_PAUSED://暂停
                mLoading.setVisibility(GONE);
                mColumnState.setImageResource(R.drawable.center_start);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING://播放中缓冲
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在加载中");
                mColumnState.setImageResource(R.drawable.center_pause);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED://暂停中缓冲
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在加载中");
                mColumnState.setImageResource(R.drawable.center_start);
                break;
            case NiceVideoPlayer.STATE_ERROR://出错
                cancelUpdateProgressTimer();
                mError.setVisibility(VISIBLE);
                isShowError = true;
                break;
            case NiceVideoPlayer.STATE_COMPLETED://播放完成
                cancelUpdateProgressTimer();
                //栏目逻辑
                if (isControlable) {
                    // In controllable mode, completion ends the column. The player is released,
                    // columnType becomes COLUMN_FINISH and the cover shows. This later changes
                    // what fullColumnView restores and how checkListener behaves.
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    setColumnType(COLUMN_FINISH);
                    setColumnImgShow();
                }
                break;
            case 8://非WiFi
                // The player is released before the prompt shows. nowifi_retry then starts it
                // again through startPlayVideo.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                mNowifiError.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Normal mode swaps the icon, shows the menu and restores the small-screen margins.
        // Full-screen mode swaps the icon and shows the title, the interaction button and the
        // shadow. Any other mode leaves the views untouched.
        switch (playMode) {
            case NiceVideoPlayer.MODE_NORMAL://普通模式
                mFullScreen.setImageResource(R.drawable.ic_player_enlarge);
                showMenuView();
                hideFullScreenView();
                break;
            case NiceVideoPlayer.MODE_FULL_SCREEN://全屏模式
                mFullScreen.setVisibility(VISIBLE);
                mFullScreen.setImageResource(R.drawable.ic_player_shrink);
                showFullScreenView();
                break;
        }
    }

    @Override
    protected void reset() {

    }

    @Override
    protected boolean isLiveControl() {
        return true;
    }

    @Override
    protected boolean isShowSeekBar() {
        return true;
    }

    @Override
    public void setLenght(long length) {
    }

    /**
     * Empty, so progress ticks and position gestures change no view in this controller.
     */
    @Override
    protected void updateProgress() {

    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(VISIBLE);
        // The same value serves as the label and the bar progress. For example, 45 shows "45%" and
        // sets the progress to 45.
        change_volume_tv.setText(newVolumeProgress + "%");
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
        change_brightness_tv.setText(newBrightnessProgress + "%");
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(GONE);
    }

    @Override
    protected void checkListener() {
        // Handles a tap on the player area. A registered VideoCheckCallBack runs first, and when
        // one is set a finished column stops there. In the scaled layout, taps flip the centre
        // button and the shadow. Otherwise the full-screen button's visibility stands for the menu
        // state: the menu is either hidden with its countdown cleared, or shown with a new
        // three-second countdown.
        if (mVideoCheckCallBack != null) {
            mVideoCheckCallBack.videoCheck();
            if (columnType == COLUMN_FINISH) {
                return;
            }
        }

        if (isScale) {//缩放才出现
            if (mColumnState.getVisibility() == GONE) {
                mColumnState.setVisibility(VISIBLE);
                mColumnShadow.setVisibility(VISIBLE);
            } else {
                mColumnState.setVisibility(GONE);
                mColumnShadow.setVisibility(GONE);
            }
        } else {
            if (mFullScreen.getVisibility() == VISIBLE) {
                hideMenuView();
                stopTimer();
            } else {
                showMenuView();
                startTimer();
            }
        }
    }

    public void setVideoCheckCallBack(VideoCheckCallBack videoCheckCallBack) {
        mVideoCheckCallBack = videoCheckCallBack;
    }

    public void updateBannerData() {
        // In full screen, a pending auto-hide is pushed back by another three seconds. When none
        // is pending, the menu is toggled through checkListener instead.
        if (mNiceVideoPlayer.isFullScreen()) {
            if (handler.hasMessages(DELAYED)) {
                handler.removeMessages(DELAYED);
                handler.sendEmptyMessageDelayed(DELAYED, DELAYED_TIME);
            } else {
                checkListener();
            }
        }
    }

    public interface VideoCheckCallBack {
        void videoCheck();
    }

    @Override
    public void onClick(View v) {
        // A tap on the controller background toggles the menu.
        if (v == this) {
            checkListener();
        } else if (v.getId() == R.id.pause_start) {
            // A playing or buffering player is paused and isUserPaused is set. A paused or
            // buffering-paused player is released and then started again through startPlayVideo.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
                isUserPaused = true;
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                // In full screen the release sits between setModeNormal(10) and setModeNormal(11).
                // The refresh button uses the same sequence.
                if (mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.setModeNormal(10);
                    mNiceVideoPlayer.release();
                    mNiceVideoPlayer.setModeNormal(11);
                } else {
                    mNiceVideoPlayer.release();
                }
                startPlayVideo();
                isUserPaused = false;
            } else if (isUserPaused) {
                startPlayVideo();
                isUserPaused = false;
            }
        } else if (v.getId() == R.id.error) {
            checkListener();
        } else if (v.getId() == R.id.retry) {
            // Retry restarts playback and clears the error flag, so fullColumnView will not show
            // retry again.
            startPlayVideo();
            isShowError = false;
            mError.setVisibility(View.GONE);
        } else if (v.getId() == R.id.nowifi_retry) {
            startPlayVideo();
            mNowifiError.setVisibility(GONE);
        } else if (v.getId() == R.id.column_cut) {//剪影秀
            cutColumn();
        } else if (v.getId() == R.id.column_ac) {//展开互动或栏目
            // The menu is hidden before the panel appears, because hideMenuView does nothing once
            // the panel is visible.
            hideMenuView();
            Animation rightInAnim = AnimationUtils.loadAnimation(mContext, R.anim.view_join_right);
            controlAcVideoLinear.startAnimation(rightInAnim);
            controlAcVideoLinear.setVisibility(VISIBLE);
            if (clickColumnAcClickInterface != null) {
                clickColumnAcClickInterface.clickColumnAc();
            }
        } else if (v.getId() == R.id.control_ac_video_close) {//关闭互动或栏目
            Animation rightOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.view_out_right);
            controlAcVideoLinear.startAnimation(rightOutAnim);
            // The panel stays visible while it slides out and is hidden only from onAnimationEnd.
            rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    controlAcVideoLinear.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (closeLandVcLister != null) {
                closeLandVcLister.closeLandVc();
            }
        } else if (v.getId() == R.id.column_back) {//返回
            // In full screen, back leaves full screen, stops the red rain and hides the
            // interaction controls. Otherwise it asks the host to exit through exitFullScreen.
            // exitFullAndWindow must be set before back or full-screen taps happen in full-screen
            // mode, because exitFullPlay is called without a null check.
            if (mNiceVideoPlayer.isFullScreen()) {
                controlAcVideoLinear.setVisibility(GONE);
                mNiceVideoPlayer.exitFullScreen();
                exitFullAndWindow.exitFullPlay();
                stopRedRain();
                hideColumnAcAndVideo();
            } else {
                if (exitFullAndWindow != null) {
                    exitFullAndWindow.exitFullScreen();
                }
            }
        } else if (v.getId() == R.id.column_screen) {//全屏
            if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                // Stores the first-full-screen flag. It is only ever set to true here.
                if (!NiceUtil.getIsFirstFullPlay(getContext())) {
                    NiceUtil.saveIsFirstFullPlay(getContext(), true);
                }
                mNiceVideoPlayer.enterFullScreen();
                if (enterFullAndWindow != null) {
                    enterFullAndWindow.enterFullScreen();
                }
                // The interaction button becomes reachable only after entering full screen.
                showColumnAcAndVideo();
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
                exitFullAndWindow.exitFullPlay();
                stopRedRain();
                hideColumnAcAndVideo();
            }
        } else if (v.getId() == R.id.column_refresh) {//刷新
            // Refresh releases the player and starts it again, going through the same mode
            // sequence as the centre button when in full screen.
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.setModeNormal(10);
                mNiceVideoPlayer.release();
                mNiceVideoPlayer.setModeNormal(11);
            } else {
                mNiceVideoPlayer.release();
            }
            startPlayVideo();
        } else if (v.getId() == R.id.column_live_finish_subscribe) {//栏目预约和取消
            // A tap reaches the listener only when both a listener and reservation data are set.
            if (columnSubscribeListener != null) {
                if (columnListBean != null) {
                    columnSubscribeListener.columnSubscribe(columnListBean);
                }
            }
        } else if (v.getId() == R.id.column_finish_parent) {//完结整体监听
            checkListener();
        } else if (v.getId() == R.id.column_more) {//举报
            if (columnReportClickLister != null) {
                // Full screen is left before the report callback runs. Nothing happens without a
                // report listener.
                if (mNiceVideoPlayer.isFullScreen()) {
                    mColumnAc.setVisibility(GONE);
                    controlAcVideoLinear.setVisibility(GONE);
                    mNiceVideoPlayer.exitFullScreen();
                }
                columnReportClickLister.report();
            }
        } else if (v.getId() == R.id.column_record) {//截屏
            recordColumn();
        } else if (v.getId() == R.id.column_share) {//分享
            if (columnShareClickLister != null) {
                columnShareClickLister.share();
            }
        }
    }

    public void recordColumn() {
        // A screenshot needs network and a playing player, and each failed check shows a toast and
        // returns. A fast repeated tap, as judged by DoubleUtils.isFastLongDoubleClick, is
        // dropped, and a null frame is not passed on.
        if (!Utils.isNetAvailable()) {
            TipToast.shortTip(R.string.no_net);
            return;
        }
        if (!mNiceVideoPlayer.isPlaying()) {
            TipToast.shortTip("视频播放状态，截屏功能可以操作");
            return;
        }
        if (!DoubleUtils.isFastLongDoubleClick()) {
            Bitmap bitmap = mNiceVideoPlayer.getCurrentFrames();
            if (recordMovieListener != null && bitmap != null) {
                recordMovieListener.recordMovie(bitmap);
            }
        }
    }

    public void hideColumnAcAndVideo() {
        // Hides both the interaction button and the panel. showColumnAcAndVideo brings back only
        // the button.
        mColumnAc.setVisibility(GONE);
        controlAcVideoLinear.setVisibility(GONE);
    }

    public void showColumnAcAndVideo() {
        mColumnAc.setVisibility(VISIBLE);
    }

    public void cutColumn() {
        // Uses the same network, playing and repeated-tap checks as recordColumn before calling
        // cutMovie.
        if (!Utils.isNetAvailable()) {
            TipToast.shortTip(R.string.no_net);
            return;
        }
        if (!mNiceVideoPlayer.isPlaying()) {
            TipToast.shortTip("视频播放状态，剪影秀功能可以操作");
            return;
        }

        if (cutMovieListener != null & !DoubleUtils.isFastLongDoubleClick()) {
            cutMovieListener.cutMovie();
        }
    }

    public void showFullRedRain(AttentionBean attentionBean, int num, Bitmap logoBitmap, RedResultBean redResultBean) {
        // The overlay is made visible and given its logo before the rain starts.
        redRainContronl.setVisibility(VISIBLE);
        redRainContronl.setDeployImage(logoBitmap);
        startRedRain(attentionBean, num, redResultBean);
    }


    private void startRedRain(AttentionBean attentionBean, int num, RedResultBean redResultBean) {
        redRainContronl.setRedData(attentionBean, num, redResultBean);
        redRainContronl.startRain(redResultBean == null ? 15 : 10);//无结果数据时下15个红包，否则下10个
        // Any packet tap pauses the rain, and a real packet also stops and hides it. The simulated
        // cancel and simulated packet callbacks show their result through
        // RedResultBean.showRedRainResult.
        redRainContronl.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClickListener(RedPacket redPacket) {
                redRainContronl.pauseRain();
                //如果是真实红包，立即消失
                if (redPacket.isRealRed) {
                    stopRedRain();
                }
            }

            @Override
            public void redRainCancle() {
                stopRedRain();
            }

            @Override
            public void simulateRedRainCancle(RedResultBean redResultBean) {
                // The result shown comes from the bean handed to this callback, not from the one
                // given to startRedRain.
                redResultBean.showRedRainResult(mContext, redResultBean);
            }

            @Override
            public void simulateRedPacket(RedPacket redPacket, RedResultBean redResultBean) {
                //如果是真实红包，立即消失
                redRainContronl.pauseRain();
                if (redPacket.isRealRed) {
                    stopRedRain();
                }
                redResultBean.showRedRainResult(mContext, redResultBean);
            }
        });
    }

    public void setUserLiveHide() {
        // Collapses the clip and screenshot buttons to zero size with no end margin. Calls
        // elsewhere that set these buttons VISIBLE still leave them without size or margin.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mColumnCut.getLayoutParams();
        layoutParams2.width = 0;
        layoutParams2.height = 0;
        layoutParams2.setMarginEnd(0);
        mColumnCut.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mColumnRecord.getLayoutParams();
        layoutParams1.width = 0;
        layoutParams1.height = 0;
        layoutParams1.setMarginEnd(0);
        mColumnRecord.setLayoutParams(layoutParams1);
    }

    public void stopRedRain() {
        // Stops the rain at once, then hides the overlay. Back, the full-screen button and real
        // packet taps all route through here.
        redRainContronl.stopRainNow();
        redRainContronl.setVisibility(GONE);
    }

    /**
     * 订阅事件监听
     */
    public interface ColumnSubscribeListener {
        /**
         * Receives the current reservation data when the finished panel's subscribe button is
         * tapped.
         */
        void columnSubscribe(ColumnListBean columnListBean);
    }

    public void setColumnSubscribeListener(ColumnSubscribeListener columnSubscribeListener) {
        this.columnSubscribeListener = columnSubscribeListener;
    }

    /**
     * 退出全屏监听
     */
    public interface ExitFullAndWindow {
        /**
         * Called from back when the player is not in full screen.
         */
        void exitFullScreen();

        /**
         * Called after the player leaves full screen from back or from the full-screen button.
         */
        void exitFullPlay();
    }

    public void setExitFullAndWindow(ExitFullAndWindow exitFullAndWindow) {
        this.exitFullAndWindow = exitFullAndWindow;
    }

    /**
     * 进入全屏监听
     */
    public interface EnterFullAndWindow {
        /**
         * Called after the player enters full screen from the full-screen button.
         */
        void enterFullScreen();
    }

    public void setEnterFullAndWindow(EnterFullAndWindow enterFullAndWindow) {
        this.enterFullAndWindow = enterFullAndWindow;
    }

    public interface RecordMovieListener {
        /**
         * Receives the current frame once a screenshot passes the checks in recordColumn.
         */
        void recordMovie(Bitmap bitmap);
    }

    public void setRecordMovieListener(RecordMovieListener recordMovieListener) {
        this.recordMovieListener = recordMovieListener;
    }

    public interface CutMovieListener {
        /**
         * Called once the clip button passes the checks in cutColumn.
         */
        void cutMovie();
    }

    public void setCutMovieListener(CutMovieListener cutMovieListener) {
        this.cutMovieListener = cutMovieListener;
    }

    public interface ClickColumnMsg {
        /**
         * Receives the interaction entries of every resType other than 3 and 12.
         */
        void columnMsg(AttentionBean attentionBean);
    }

    public void setClickColumnMsg(ClickColumnMsg clickColumnMsg) {
        this.clickColumnMsg = clickColumnMsg;
    }

    public interface ColumnReportClickLister {
        /**
         * Called after full screen is left, when the report button is tapped.
         */
        void report();
    }

    public void setColumnReportClickLister(ColumnReportClickLister columnReportClickLister) {
        this.columnReportClickLister = columnReportClickLister;
    }

    public interface ColumnShareClickLister {
        /**
         * Called directly on a share tap, without leaving full screen.
         */
        void share();
    }

    public void setColumnShareClickLister(ColumnShareClickLister columnShareClickLister) {
        this.columnShareClickLister = columnShareClickLister;
    }

    public interface ClickColumnAcClickInterface {
        /**
         * Called after the interaction panel starts sliding in from the column_ac button.
         */
        void clickColumnAc();
    }

    public void setClickColumnAcClickInterface(ClickColumnAcClickInterface clickColumnAcClickInterface) {
        this.clickColumnAcClickInterface = clickColumnAcClickInterface;
    }

    public interface CloseLandVcLister {
        /**
         * Called before any entry is opened and when the panel's close button is tapped.
         */
        void closeLandVc();
    }

    public void setCloseLandVcLister(CloseLandVcLister closeLandVcLister) {
        this.closeLandVcLister = closeLandVcLister;
    }

    /**
     * Exposes mColumnBack's width and height as int getters and float setters for ObjectAnimator.
     * Each setter writes the kept LayoutParams object and sets it on the view again, so the new
     * size takes effect. Float values are truncated: 26.8 becomes 26.
     */
    private class ViewWrapper { //设置包装器
        private RelativeLayout.LayoutParams params;

        ViewWrapper() {
            // Runs during initView after mColumnBack is found. The cached params object is the one
            // both setters change.
            this.params = (RelativeLayout.LayoutParams) mColumnBack.getLayoutParams();
        }

        int getWidth() {
            return params.width;
        }

        int getHeight() {
            return params.height;
        }

        void setWidth(float alpha) {
            params.width = (int) alpha;
            mColumnBack.setLayoutParams(params);
        }

        void setHeight(float alpha) {
            params.height = (int) alpha;
            mColumnBack.setLayoutParams(params);
        }
    }

}
