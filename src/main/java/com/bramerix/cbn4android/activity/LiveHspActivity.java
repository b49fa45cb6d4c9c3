/*
 * Shows one live channel. It reads an AttentionLive from the launching intent and plays its stream
 * in a NiceVideoPlayer driven by a LiveController. It also fills a seven-page ViewPager of program
 * guide fragments, covering three days before today through three days after, with the tab
 * indicator starting on today. onCreate registers with EventBus and then runs getIntents,
 * initDatas and initLister in that order. EventBus messages can close the screen or change the
 * program name in the title, and stopping the activity releases the shared player.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLiveName;
import com.bramerix.cbn4android.bean.closeactivity.CloseLiveVideoDetailActivity;
import com.bramerix.cbn4android.fragment.live.ProgramGiudeFragment;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.PhoneModleUtils;
import com.bramerix.cbn4android.utils.playTv.PlayLiveTvManager;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.player.LiveController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveHspActivity extends UMBaseActivity {

    /**
     * Package-private so LiveHspActivity_ViewBinding can fill these view fields from the layout.
     */
    NiceVideoPlayer lPlayer;
    TextView lAll;
    TextView lTitle;
    TabPageIndicator lTablayout;
    ViewPager lViewPager;
    /**
     * Created in initDatas only when an AttentionLive arrived; initLister and playVideo call it
     * afterwards.
     */
    private LiveController lvontroller;
    private AttentionLive attentionLive;
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Puts the item in the "attentionLive" extra; getIntents reads it back with
     * getSerializableExtra, so the key must match in both places.
     */
    public static void jumpHspLiveActivity(Context context, AttentionLive attentionLive) {
        Intent intent = new Intent(context, LiveHspActivity.class);
        intent.putExtra("attentionLive", attentionLive);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsplive);
        // The isRegistered check avoids registering twice; onDestroy undoes the registration with
        // the same check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters: initDatas needs attentionLive from getIntents, and initLister calls
        // methods on the controller that initDatas creates.
        getIntents();
        initDatas();
        initLister();
    }

    private void initLister() {
        lvontroller.setExitFullAndWindow(new LiveController.ExitFullAndWindow() {
            @Override
            public void exitFullScreen(boolean isFinsh) {
                // A true isFinsh reattaches mVoieHelperView and false detaches it; both are
                // skipped while the player or that view is null.
                if (isFinsh) {
                    if (lPlayer != null && mVoieHelperView != null)
                        mVoieHelperView.attchView();

                } else {
                    if (lPlayer != null && mVoieHelperView != null)
                        mVoieHelperView.detachView();
                }

            }
        });

        lvontroller.setTopBackClickLister(new LiveController.TopBackClickLister() {
            @Override
            public void backClickLister() {
                LiveHspActivity.this.finish();
            }
        });
        lvontroller.setCenterPlayClickLister(new LiveController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                lvontroller.startPlayVideo();
            }
        });
        lvontroller.setLiveCompelteClickLister(new LiveController.LiveCompelteClickLister() {
            @Override
            public void compelteClickLister() {
                // When the live item ends, the shared player is released, the center play button
                // is hidden and the completion message is shown.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                lvontroller.setCenterPlayHide();
                lvontroller.setCompelteTipMsgVisible();
            }
        });
        lAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps so playLive is not started twice.
                if (!DoubleUtils.isFastDoubleClick())
                    playTvLive();
            }
        });
    }

    private void playTvLive() {
        PlayLiveTvManager.getPlayTvManager().playLive(this, attentionLive, 1);
    }

    private void initDatas() {
        // The lists are created before the null check so these fields are never null; with no
        // item, the early return leaves the pager empty and the player not set up.
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        if (attentionLive == null)
            return;
        lvontroller = new LiveController(this);
        // On models where getPhoneModle returns true, the player type is set before the controller
        // and source are attached.
        if (PhoneModleUtils.getPhoneModle()) {
            lPlayer.setPlayerType(111);
        }
        lPlayer.setController(lvontroller);
        lPlayer.setUp(ImageUtils.getUrl(attentionLive.getUrl()), null);
        ImageUtils.showImage(attentionLive.getWikiCover(), ImageUtils.getContentBigImage(),
                lvontroller.imageView());
        // With both names present the title is channel name, four spaces, program name, e.g.
        // "News" and "Noon" give "News    Noon"; with only one present it is that name; with
        // neither, the layout's text stays.
        if (!TextUtils.isEmpty(attentionLive.getChannelName()) && !TextUtils.isEmpty(attentionLive.getName())) {
            lTitle.setText(attentionLive.getChannelName() + "    " + attentionLive.getName());
        } else if (!TextUtils.isEmpty(attentionLive.getChannelName())) {
            lTitle.setText(attentionLive.getChannelName());
        } else if (!TextUtils.isEmpty(attentionLive.getName())) {
            lTitle.setText(attentionLive.getName());
        }
        // Titles are added in the same order as the fragments below, because the adapter pairs
        // them by position; both lists hold seven entries, with index 3 being today.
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


        playVideo();
    }

    private void playVideo() {
        // Runs one second later on the main looper, and starts playback only if the player still
        // exists and is idle, so a player the user already started is left alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lPlayer != null && lPlayer.isIdle()) {
                    lvontroller.startPlayVideo();
                }
            }
        }, 1000);
    }

    private void getDataTitles() {
        titles.add(DateUtils.dateToWeek(DateUtils.getDateBefore(3)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateBefore(2)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateBefore(1)));
        // Index 3 gets a fixed label instead of a weekday from dateToWeek, matching the
        // current-day fragment.
        titles.add("今日");
        titles.add(DateUtils.dateToWeek(DateUtils.getDateAfter(1)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateAfter(2)));
        titles.add(DateUtils.dateToWeek(DateUtils.getDateAfter(3)));

    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // attentionLive stays null if the extra is missing; initDatas checks for that.
        attentionLive = (AttentionLive) intent.getSerializableExtra("attentionLive");
    }

    private void setTabPagerIndicator() {
        lTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        lTablayout.setDividerColor(Color.parseColor("#12121D"));
        lTablayout.setIndicatorColor(Color.parseColor("#cc1042"));
        // Indicator height and text size are given in dp and converted to pixels for this device.
        lTablayout.setIndicatorHeight(DpPxUtil.dip2px(this, 3));
        lTablayout.setTextColorSelected(Color.parseColor("#EDEDED"));
        lTablayout.setTextColor(Color.parseColor("#4E566D"));
        lTablayout.setTextSize(DpPxUtil.dip2px(this, 14));
        // Selects page 3, today's guide, which is the middle of the seven pages.
        lViewPager.setCurrentItem(3);

    }

    /**
     * Any CloseLiveVideoDetailActivity event posted on EventBus finishes this screen; the event is
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseLiveVideoDetailActivity closeLiveVideoDetailActivity) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refActivity(RefreshLiveName rName) {
        // An empty new name is ignored; otherwise it replaces the program part of the title,
        // keeping the channel name and the four-space separator when a channel name is present.
        if (!TextUtils.isEmpty(rName.getrName())) {
            if (!TextUtils.isEmpty(attentionLive.getChannelName())) {
                lTitle.setText(attentionLive.getChannelName() + "    " + rName.getrName());
            } else {
                lTitle.setText(rName.getrName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every time the activity stops, the manager's current player is released, so playback
        // does not continue in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // mVoieHelperView is reattached first, then the player manager may consume the back press;
        // only when onBackPressd returns false does the activity handle back normally.
        if (lPlayer != null && mVoieHelperView != null)
            mVoieHelperView.attchView();
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
