/*
 * Plays one live programme at the top of a scrolling list of related videos, with a header showing
 * the channel and the programme. The LiveDto arrives as an intent extra in getIntents, and
 * getContentHeadData and getData both read it, so they rely on it being set first.
 * getContentHeadData also uses the controller and header views made in findViews. It builds the
 * stream address, loads the first page of recommendations and schedules autoplay. The player is
 * released through NiceVideoPlayerManager in onStop.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VideoAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

/*
* 直播video播放
* */
public class LiveVideoDetailActivity extends BaseContentActivity<ContentDto> {
    /**
     * 直播播放
     */
    private NiceVideoPlayer detail_livevideo_player;
    private TxVideoPlayerController controller;
    /**
     * 详情信息
     */
    private LiveDto liveVideoDetail;
    /**
     * 用户信息
     */
    private ImageView vUesrHead;
    private TextView vUesrName;
    private TextView vUesrTime;

    private TextView liveHeadChanlTitle;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_live_video_detail;
    }

    @Override
    protected void findViews() {
        // The header is inflated with no parent and handed to loadMoreWrapper, so it scrolls with
        // the list rather than staying fixed.
        View head = LayoutInflater.from(this).inflate(R.layout.live_detail_head_layout, null);
        loadMoreWrapper.addHeaderView(head);

        vUesrHead = (ImageView) head.findViewById(R.id.vUesrHead);
        vUesrName = (TextView) head.findViewById(R.id.vUesrName);
        vUesrTime = (TextView) head.findViewById(R.id.vUesrTime);
        liveHeadChanlTitle = (TextView) head.findViewById(R.id.liveHeadChanlTitle);

        //播放
        detail_livevideo_player = (NiceVideoPlayer)findViewById(R.id.detail_livevideo_player);
        //获取屏幕宽度 设置播放高度
        ViewGroup.LayoutParams layoutParams = detail_livevideo_player.getLayoutParams();
        // Keeps a 16:9 frame at full screen width, multiplying before dividing to limit integer
        // truncation; a 1080 px width gives 9720 / 16 = 607 px.
        layoutParams.height = MainApplication.getScreenWidth() *9/16;
        detail_livevideo_player.setLayoutParams(layoutParams);

        // The controller must be attached here, before getContentHeadData calls setTitle and
        // imageView on it.
        controller = new TxVideoPlayerController (this,"",3,1,null,0,true);
        detail_livevideo_player.setController(controller);

        //点击返回  关闭
        controller.setDetailBackClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //返回 关闭
        controller.setDetailBackLister(new TxVideoPlayerController.DetailBackLister() {
            @Override
            public void BackDetailVideo() {
               finish();
            }
        });

         //判断是否显示直播
        if(AppSharePreferences.getOpenLiveScreen() == 1){
            controller.isShowPlayTv(true);
        }else {
            controller.isShowPlayTv(false);
        }
        //点击直播实现投屏
        controller.setPlayTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: a logged-in user with an online user gets the live programme
                // sent to that user's hx name; a logged-in user without one is sent to
                // BindListActivity; anyone not logged in is sent to registration.
                if(AppSharePreferences.isLogined()) {
                    if(AppSharePreferences.getOnlineUser()!=null){
                        EmUtils.sendLivePlayEmMsg(6, liveVideoDetail, AppSharePreferences.getUesr(), AppSharePreferences.getOnlineUser().getHxName());
                    }else {
                        startActivity(new Intent(LiveVideoDetailActivity.this,BindListActivity.class));
                    }
                }else {
                    RegisterActivity.jumpRegisterActivity(LiveVideoDetailActivity.this);
                }

            }
        });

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
    protected void getIntents() {
        // With no intent, liveVideoDetail stays null, and the later methods that read it would get
        // nothing.
        if(getIntent() == null) return;
        liveVideoDetail = (LiveDto) getIntent().getSerializableExtra("liveVideoDetail");
    }

    @Override
    protected void getContentHeadData() {
        //加载数据
        controller.setTitle(liveVideoDetail.getLiveProgramName());
        ImageUtils.showImage(liveVideoDetail.getLiveProgramImg(), ImageUtils.getContentBigImage(), controller.imageView());
        ImageUtils.showCircleImage(liveVideoDetail.getChannelLogo(), ImageUtils.getUserHeadImage(), vUesrHead, R.mipmap.user_head);
        if (!TextUtils.isEmpty(liveVideoDetail.getChannelName())) {
            vUesrName.setText(liveVideoDetail.getChannelName());
        }
        //获取时间
        vUesrTime.setText(DateUtils.getTimeStateNew(""+liveVideoDetail.getLiveProgramStartTime()));
        if (!TextUtils.isEmpty(liveVideoDetail.getLiveProgramName())) {
            liveHeadChanlTitle.setText(liveVideoDetail.getLiveProgramName());
        }
        //拼接视频播放地址
        String videoUrl = "http://api.example/preview.m3u8?url="+Uri.encode(liveVideoDetail.getLiveUrl())+"&func=yatai"+ "&startTime="+liveVideoDetail.getStartTime()+
                "&endTime="+ liveVideoDetail.getEndTime();
        detail_livevideo_player.setUp(videoUrl, null);

        getData(cPage);

        //进页面播放
        playVideo();
    }

    private void playVideo() {
        //进页面实现播放
        Handler mHandler = new Handler();
        // The Handler is built on the calling thread's looper, so run executes on the UI thread
        // 800 ms later. It starts only an idle player, so a player the user has already started is
        // left alone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(detail_livevideo_player!=null && detail_livevideo_player.isIdle()){
                    detail_livevideo_player.start();
                }
            }
        },800);
    }

    @Override
    protected void getData(int page) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getLiveVideoRecomend(AppSharePreferences.getCheckType(), ""+ liveVideoDetail.getLiveProgramName(),2,page,20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new VideoAdapter(dataList,this,2, "", 1);
    }

    public static void jumpLiveVideoDetailActivity(Context context, LiveDto liveVideoDetail) {
        Intent intent = new Intent(context, LiveVideoDetailActivity.class);
        // LiveDto goes in as a Serializable extra under the same key that getIntents reads back.
        intent.putExtra("liveVideoDetail", liveVideoDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops playback whenever the activity leaves the screen, not only when it
        // finishes.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager handles the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
