/*
 * Plays a channel's live stream in a 16:9 video player above seven scrollable tabs, each backed by
 * a content fragment for one offset from -5 to 1. Launch extras are read into fields before any
 * view is built, because view setup reads liveDto and sTitle. Playback starts through a delayed
 * post on playHandler. LiveMsgDto events from RxBus swap the player between another stream and the
 * channel's own live URL, and they update the fields that the capture-screen click forwards.
 * onStop drops any pending start, and onRestart posts it again using the playPending flag.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.LiveMsgDto;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LiveActivity extends UMBaseActivity {
    private LiveDto liveDto;
    private String sTitle;
    private TitleView liveTop;
    private NiceVideoPlayer live_video_player;
    private RelativeLayout livelinear;
    private TabLayout liveTab;
    private ViewPager liveViewPager;
    private int joinType;
    private TxVideoPlayerController controller;
    /**
     * 1 while the channel's live URL is loaded (initViews, event status 2), 2 after a status 1
     * event loads another URL; 0 only before initViews runs. Forwarded to the capture screen as
     * "curPast".
     */
    private int CURRENT_PAST = 0;// 取值为0,1,2
    private String palyUrl;//播放地址
    private int liveProgramId;//节目单ID
    private String liveProgramName;//节目单名称
    private int channelId;//频道ID
    private String channelName;//频道名称
    /**
     * Start time from the most recent event, 0 until one arrives; forwarded as "startTime".
     */
    private int itemStart = 0;
    /**
     * Built during construction on the main thread, so posted starts run on the UI thread and can
     * touch the player.
     */
    private final Handler playHandler = new Handler();
    /**
     * True from posting a delayed start until it runs. onStop removes callbacks without clearing
     * this, which lets onRestart know a start never happened.
     */
    private boolean playPending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Must run first: initViews dereferences liveDto and sets the title from sTitle, and
        // initViewPager uses the views found in initViews.
        getIntents();
        initViews();
        initViewPager();
        doSubscribeUser();
    }


    private void getIntents() {
        if (getIntent() == null) return;
        liveDto = (LiveDto) getIntent().getSerializableExtra("liveDto");
        sTitle = getIntent().getStringExtra("sTitle");
        // Defaults to 0 when absent; only 1 is acted on, opening and highlighting the tab at
        // position 5.
        joinType = getIntent().getIntExtra("joinType", 0);

    }

    private void initViews() {
        liveTop = (TitleView) findViewById(R.id.liveTop);
        liveTop.setTitleText(sTitle);
        live_video_player = (NiceVideoPlayer) findViewById(R.id.live_video_player);
        live_video_player.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        ViewGroup.LayoutParams layoutParamsLg = live_video_player.getLayoutParams();
        // Integer arithmetic, e.g. a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
        layoutParamsLg.height = MainApplication.getScreenWidth() * 9 / 16;
        live_video_player.setLayoutParams(layoutParamsLg);
        controller = new TxVideoPlayerController(this, null, 2, 1, null, 0,false);
        live_video_player.setController(controller);
        controller.setTitle(liveDto.getLiveProgramName());
        ImageUtils.showImage(liveDto.getLiveProgramImg(), ImageUtils.getContentBigImage(), controller.imageView());
        // Only prepares the source; playVideo below starts it after a delay.
        live_video_player.setUp(ImageUtils.getUrl(liveDto.getLiveUrl()), null);
        CURRENT_PAST = 1;
        palyUrl = liveDto.getLiveUrl();
        // Integer.parseInt throws NumberFormatException if the channel id is not a decimal
        // integer, which aborts onCreate.
        liveProgramId = Integer.parseInt(liveDto.getChannelId());
        liveProgramName = liveDto.getLiveProgramName();
        channelId = Integer.parseInt(liveDto.getChannelId());
        channelName = liveDto.getChannelName();
        playVideo();
        liveTab = (TabLayout) findViewById(R.id.liveTab);
        liveViewPager = (ViewPager) findViewById(R.id.liveViewPager);
        // With only seven pages, a limit of 7 keeps every page's view alive while switching tabs.
        liveViewPager.setOffscreenPageLimit(7);
        controller.setDetailBackClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        livelinear = (RelativeLayout) findViewById(R.id.livelinear);
        livelinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open the capture screen with the current stream, mode and
                // position; anyone else is sent to registration instead.
                if (AppSharePreferences.isLogined()) {
                    Intent intent = new Intent(LiveActivity.this, LiveCaptureActivity.class);
                    intent.putExtra("playType", 1);
                    intent.putExtra("liveUrl", palyUrl);
                    intent.putExtra("curPast", CURRENT_PAST);
                    intent.putExtra("cru", (int) live_video_player.getCurrentPosition());
                    intent.putExtra("startTime", itemStart);
                    intent.putExtra("chanlTitle", sTitle);
                    intent.putExtra("chanlId", channelId);
                    intent.putExtra("programId", liveProgramId);
                    intent.putExtra("programName", liveProgramName);
                    intent.putExtra("chanlName", channelName);
                    startActivity(intent);
                    AppSharePreferences.saveJoinType(2);
                    overridePendingTransition(R.anim.activity_in, 0);
                } else {
                    RegisterActivity.jumpRegisterActivity(LiveActivity.this);
                }
            }
        });
    }


    private void initViewPager() {
        ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
        // All seven fragments share the same first two arguments and differ only in the third, -5
        // through 1. Index 5 holds 0, which is the tab labelled "今天".
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), -5, this));
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), -4, this));
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), -3, this));
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), -2, this));
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), -1, this));
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), 0, this));
        fragmentlist.add(BaseContentFragment.newInstance(25, "" + liveDto.getChannelId(), 1, this));
        MyPagerAdapter adapter1 = new MyPagerAdapter(getSupportFragmentManager());
        adapter1.setFragments(fragmentlist);
        liveViewPager.setAdapter(adapter1);
        // Without joinType 1 the pager stays on index 0, the -5 page.
        if (joinType == 1) {
            liveViewPager.setCurrentItem(5);
        }
        liveTab.addTab(liveTab.newTab());
        liveTab.addTab(liveTab.newTab());
        liveTab.addTab(liveTab.newTab());
        liveTab.addTab(liveTab.newTab());
        liveTab.addTab(liveTab.newTab());
        liveTab.addTab(liveTab.newTab());
        liveTab.addTab(liveTab.newTab());
        liveTab.setupWithViewPager(liveViewPager);
        liveTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Custom views are applied after setupWithViewPager because that call rebuilds the tabs
        // from the adapter.
        for (int i = 0; i < liveTab.getTabCount(); i++) {
            TabLayout.Tab tab = liveTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        liveTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is non-null here because the loop above gave every tab a view from
                // getTabView.
                TextView tabTime = (TextView) tab.getCustomView().findViewById(R.id.tabTime);
                TextView tabDTime = (TextView) tab.getCustomView().findViewById(R.id.tabDTime);
                tabTime.setTextColor(getResources().getColor(R.color.color_CC1042));
                tabDTime.setTextColor(getResources().getColor(R.color.color_CC1042));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTime = (TextView) tab.getCustomView().findViewById(R.id.tabTime);
                TextView tabDTime = (TextView) tab.getCustomView().findViewById(R.id.tabDTime);
                tabTime.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                tabDTime.setTextColor(getResources().getColor(R.color.color_9A9A9A));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The extra keys must match those read in getIntents. LiveDto travels as a Serializable extra.
     */
    public static void jumpLiveActivity(Context context, LiveDto liveDto, String sTitle, int joinType) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("liveDto", liveDto);
        intent.putExtra("sTitle", sTitle);
        intent.putExtra("joinType", joinType);
        context.startActivity(intent);
    }

    /**
     * setFragments must be called before the adapter is attached, since getItem and getCount read
     * the list directly.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public void setFragments(ArrayList<Fragment> fragmentList) {
            list = fragmentList;
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * Starts only if the player is still idle after 2000 ms, so a player already started in the
     * meantime is left alone.
     */
    private void playVideo() {
        playPending = true;
        playHandler.postDelayed(new Runnable() {
            public void run() {
                playPending = false;
                if (live_video_player != null) {
                    if (live_video_player.isIdle()) {
                        live_video_player.start();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Same guarded start as playVideo but after 1000 ms; used after an event has swapped the
     * stream source.
     */
    private void playStartVideo() {
        playPending = true;
        playHandler.postDelayed(new Runnable() {
            public void run() {
                playPending = false;
                if (live_video_player != null) {
                    if (live_video_player.isIdle()) {
                        live_video_player.start();
                    }
                }
            }
        }, 1000);
    }

    /**
     * The DateUtils list must have at least seven entries, indexed by tab position. Position 5
     * gets a fixed label instead of a weekday; the second line always shows the raw list entry.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        TextView tab_time = (TextView) view.findViewById(R.id.tabTime);
        if (position == 5) {
            tab_time.setText("今天");
        } else {
            tab_time.setText(DateUtils.dateToWeek(DateUtils.fetureAndPastDays(3, 5).get(position)));
        }
        TextView tabDTime = (TextView) view.findViewById(R.id.tabDTime);
        tabDTime.setText((CharSequence) DateUtils.fetureAndPastDays(3, 5).get(position));
        // The pager's initial selection happens before these views exist, so onTabSelected never
        // colours this tab; it is highlighted here instead.
        if (joinType == 1 && position == 5) {
            tab_time.setTextColor(getResources().getColor(R.color.color_CC1042));
            tabDTime.setTextColor(getResources().getColor(R.color.color_CC1042));
        }
        return view;
    }


    private void doSubscribeUser() {
        // Registered under this activity as the key, so onDestroy can remove it with
        // unSubscribe(this).
        RxBus.getInstance().addSubscription(this, RxBus.getInstance()
                .tObservable(LiveMsgDto.class)
                .compose(TransformUtils.<LiveMsgDto>defaultSchedulers())
                .subscribe(new Action1<LiveMsgDto>() {
                    @Override
                    public void call(LiveMsgDto event) {
                        // Status 1 loads the event's URL and shows the seek bar; status 2 reloads
                        // the channel's live URL and hides it. Any other status is ignored.
                        switch (event.getMsgStatue()) {
                            case 1:

                                CURRENT_PAST = 2;
                                palyUrl = event.getLiveUrl();
                                // The current stream is released before setUp so two sources are
                                // never held at once.
                                live_video_player.release();
                                live_video_player.setUp(ImageUtils.getUrl(event.getLiveUrl()), null);
                                playStartVideo();
                                controller.setMyShowSeekBar(true);
                                itemStart = event.getStartTime();
                                liveProgramId = event.getLiveProgramId();
                                liveProgramName = event.getLiveProgramName();
                                break;
                            case 2:
                                CURRENT_PAST = 1;
                                palyUrl = liveDto.getLiveUrl();
                                live_video_player.release();
                                live_video_player.setUp(ImageUtils.getUrl(liveDto.getLiveUrl()), null);
                                playStartVideo();
                                controller.setMyShowSeekBar(false);
                                // Both branches copy start time, program id and name from the
                                // event, so the capture screen always gets the latest program.
                                itemStart = event.getStartTime();
                                liveProgramId = event.getLiveProgramId();
                                liveProgramName = event.getLiveProgramName();
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending delayed start. playPending stays true so onRestart can post it again.
        playHandler.removeCallbacksAndMessages(null);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Always reposts the 2000 ms start, even when the dropped start was a 1000 ms one from
        // playStartVideo.
        if (playPending) playVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching the player after the activity is gone.
        RxBus.getInstance().unSubscribe(this);
    }


    @Override
    public void onBackPressed() {
        // The player manager gets the first chance at the back press; the activity closes only if
        // the manager does not consume it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
