/*
 * Shows one live channel: the AttentionLive passed in the launch intent drives a CIBN player sized
 * to a 16:9 box at screen width, a title line and a seven-page program guide that opens on today.
 * Player control callbacks switch between forced landscape and portrait or close the screen, while
 * EventBus events posted elsewhere can finish the activity, rewrite the title, release the player
 * or report a play-on-TV result. getIntents must run before initDatas, because initDatas does
 * nothing when no AttentionLive was read. The loading dialog shown in onCreate is dismissed two
 * seconds after setup or when a play-control event arrives, whichever comes first.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cibntv.paysdk.CIBNVideoView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.EvenBusBeans.LivePlayControlBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLiveName;
import com.bramerix.cbn4android.bean.EvenBusBeans.ReleaseCibnVideoBean;
import com.bramerix.cbn4android.bean.closeactivity.CloseLiveVideoDetailActivity;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.live.ProgramGiudeFragment;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.playTv.PlayLiveTvManager;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.cibn.TxCibnControl;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCibnActivity extends UMBaseActivity {
    @BindView(R.id.cibnVideo)
    CIBNVideoView cibnVideo;
    @BindView(R.id.cibnControl)
    TxCibnControl cibnControl;
    @BindView(R.id.cibnRelative)
    RelativeLayout cibnRelative;
    @BindView(R.id.lAll)
    TextView lAll;
    @BindView(R.id.lTitle)
    TextView lTitle;
    @BindView(R.id.lTablayout)
    TabPageIndicator lTablayout;
    @BindView(R.id.lViewPager)
    ViewPager lViewPager;
    /**
     * Null when the intent carried no "attentionLive" extra; initDatas then leaves the player and
     * the pager empty.
     */
    private AttentionLive attentionLive;
    private LoadFragmentDialog loadFragmentDialog;
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Holds only the delayed dialog dismiss posted in initDatas; onDestroy clears it so the
     * runnable cannot fire after the activity is gone.
     */
    private final Handler dismissHandler = new Handler();

    /**
     * The extra key must match the one read in getIntents, and AttentionLive must be Serializable
     * because it is read back with getSerializableExtra.
     */
    public static void jumpLiveActivity(Context context, AttentionLive attentionLive) {
        Intent intent = new Intent(context, LiveCibnActivity.class);
        intent.putExtra("attentionLive", attentionLive);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        getIntents();
        // The dialog is shown before initDatas so the delayed dismiss posted there always has
        // something to close.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
        initDatas();
        initLister();
    }

    private void initLister() {
        lAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped so the live request is not sent several times in a
                // row.
                if (!DoubleUtils.isFastDoubleClick()) {
                    playTvLive();
                }
            }
        });
        cibnControl.setTxCibnControlClickLister(new TxCibnControl.TxCibnControlClickLister() {
            @Override
            public void clickBackLister(boolean backLister) {
                // true leaves full screen by restoring portrait and reattaching the helper view;
                // false closes the screen.
                if (backLister) {
                    ininPortraitScreen();
                    if (mVoieHelperView != null) {
                        mVoieHelperView.attchView();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void clickFullScreenLister(boolean fullLister) {
                // Landscape detaches the helper view and portrait reattaches it, so it is never
                // attached during full screen.
                if (fullLister) {
                    initLandscapeScreen();
                    if (mVoieHelperView != null) {
                        mVoieHelperView.detachView();
                    }
                } else {
                    ininPortraitScreen();
                    if (mVoieHelperView != null) {
                        mVoieHelperView.attchView();
                    }
                }
            }

            @Override
            public void attemptCompleteLister() {
                releaseCibnVideoPlay();
            }

        });
    }

    /**
     * Tears the player down in order (pause, stop, reset, release) and then tells the control view
     * playback is over; used by the control callback, onPlayLiveDto and onDestroy.
     */
    private void releaseCibnVideoPlay() {
        cibnVideo.pause();
        cibnVideo.stop();
        cibnVideo.reset();
        cibnVideo.release();
        cibnControl.playerTryCompelte();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen resets, releases and destroys the player rather than just pausing it.
        cibnVideo.reset();
        cibnVideo.release();
        cibnControl.playerTryCompelte();
        cibnVideo.playerDestroy();
    }

    //初始化强制横屏
    private void initLandscapeScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        NiceUtil.hideActionBar(this);
        final ViewGroup.LayoutParams layoutParams = cibnRelative.getLayoutParams();
        // MATCH_PARENT on both sides lets the player container fill the whole landscape window.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cibnRelative.setLayoutParams(layoutParams);
    }

    //初始化强制竖屏
    private void ininPortraitScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        NiceUtil.showActionBar(this);
        final ViewGroup.LayoutParams layoutParams = cibnRelative.getLayoutParams();
        layoutParams.width = MainApplication.getScreenWidth();
        // Integer math keeps a 16:9 box: a width of 1080 gives 1080 * 9 / 16 = 607.
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        cibnRelative.setLayoutParams(layoutParams);
    }

    private void playTvLive() {
        PlayLiveTvManager.getPlayTvManager().playLive(this, attentionLive, 2);
    }

    private void initDatas() {
        // The lists are created before the null check so they are never null, even when no channel
        // was passed.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        if (attentionLive == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = cibnRelative.getLayoutParams();
        layoutParams.width = MainApplication.getScreenWidth();
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        cibnRelative.setLayoutParams(layoutParams);
        cibnVideo.setCarouselDataResource(attentionLive.getChannelId(), "0");
        // The control must receive the player before playStartVideo is called below.
        cibnControl.setPlayer(cibnVideo);
        ImageUtils.showImage(attentionLive.getWikiCover(), ImageUtils.getContentBigImage(), cibnControl.getBgImg());
        // With both names the title is "channel    program" (four spaces); with only one it shows
        // that one; with neither, the layout text is left in place.
        if (!TextUtils.isEmpty(attentionLive.getChannelName()) && !TextUtils.isEmpty(attentionLive.getName())) {
            lTitle.setText(attentionLive.getChannelName() + "    " + attentionLive.getName());
        } else if (!TextUtils.isEmpty(attentionLive.getChannelName())) {
            lTitle.setText(attentionLive.getChannelName());
        } else if (!TextUtils.isEmpty(attentionLive.getName())) {
            lTitle.setText(attentionLive.getName());
        }
        // titles and fragments are filled in the same order, so index 0 is three days back, index
        // 3 is today and index 6 is three days ahead.
        getDataTitles();
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getDateBefore(3)));
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getDateBefore(2)));
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getDateBefore(1)));
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getCurrentData()));
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getDateAfter(1)));
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getDateAfter(2)));
        fragments.add(ProgramGiudeFragment.newInstance(attentionLive.getChannelId(), DateUtils.getDateAfter(3)));
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        lViewPager.setAdapter(adapter);
        lTablayout.setViewPager(lViewPager);
        setTabPagerIndicator();
        cibnControl.playStartVideo();
        // After 2000 ms the loading dialog is closed; dismissAllowingStateLoss avoids the
        // IllegalStateException a plain dismiss throws once state has been saved.
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadFragmentDialog != null) {
                    loadFragmentDialog.dismissAllowingStateLoss();
                }
            }
        },2000);
    }

    private void getDataTitles() {
        titles.add(DateUtils.dateToWeek(DateUtils.getDateBefore(3)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateBefore(2)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateBefore(1)));
        // Today's tab uses the fixed label "今日" instead of a weekday name.
        titles.add("今日");
        titles.add(DateUtils.dateToWeek(DateUtils.getDateAfter(1)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateAfter(2)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateAfter(3)));
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        attentionLive = (AttentionLive) intent.getSerializableExtra("attentionLive");
    }

    /*设置中间一块特有属性*/
    private void setTabPagerIndicator() {
        // Runs after the pager is attached to the indicator and ends by selecting page 3, the
        // middle page, which holds today's guide.
        lTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        lTablayout.setDividerColor(Color.parseColor("#12121D"));
        lTablayout.setIndicatorColor(Color.parseColor("#cc1042"));
        lTablayout.setIndicatorHeight(DpPxUtil.dip2px(LiveCibnActivity.this, 3));
        lTablayout.setTextColorSelected(Color.parseColor("#EDEDED"));
        lTablayout.setTextColor(Color.parseColor("#4E566D"));
        lTablayout.setTextSize(DpPxUtil.dip2px(LiveCibnActivity.this, 14));
        lViewPager.setCurrentItem(3);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseLiveVideoDetailActivity closeLiveVideoDetailActivity) {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refActivity(RefreshLiveName refreshLiveName) {
        if (!TextUtils.isEmpty(refreshLiveName.getrName())) {
            if (!TextUtils.isEmpty(attentionLive.getChannelName())) {
                lTitle.setText(attentionLive.getChannelName() + "    " + refreshLiveName.getrName());
            } else {
                lTitle.setText(refreshLiveName.getrName());
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayLiveDto(LivePlayControlBean livePlayControlBean) {
        // Whatever the status, the loading dialog is closed and local playback is released before
        // any tip is considered.
        if (loadFragmentDialog != null) {
            loadFragmentDialog.dismiss();
        }
        if (cibnVideo != null) {
            releaseCibnVideoPlay();
        }
        // Status 4 shows "too many clicks, try later", 5 "TV already playing" and 6 "system busy";
        // any other status shows nothing, and tips appear only while isOnResume is true.
        if (livePlayControlBean.getStatus() == 4) {
            if (isOnResume) {
                TipMessageFragmentDialog.newInstance("点击操作过于频繁，请稍后再试")
                        .show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            }
        } else if (livePlayControlBean.getStatus() == 5) {//电视正在播放
            if (isOnResume) {
                TipMessageFragmentDialog.newInstance("电视正在播放，请勿重复点击")
                        .show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            }
        } else if (livePlayControlBean.getStatus() == 6) {
            if (isOnResume) {
                TipMessageFragmentDialog.newInstance("系统繁忙，请稍后再试")
                        .show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseVideo(ReleaseCibnVideoBean releaseCibnVideoBean) {
        if (cibnVideo != null) {
            cibnVideo.reset();
            cibnVideo.release();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, including the dialog
        // dismiss.
        dismissHandler.removeCallbacksAndMessages(null);
        if (cibnVideo != null) {
            releaseCibnVideoPlay();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
