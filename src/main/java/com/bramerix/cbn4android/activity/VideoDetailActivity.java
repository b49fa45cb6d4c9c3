/*
 * Shows one video's detail page: an embedded player, a header with title, source, favorite, share
 * and report controls, a recommendation list mixing items from the caller, fetched items and ad
 * posters, and a comment list below through DiscussAdapter. getIntents reads the extras and builds
 * the duplicate-key map, and findViews registers for EventBus, adds the header and wires the
 * player controller. getContentHeadData loads the detail into listContentDto, fills the header,
 * starts the recommendation chain and schedules playback. The recommendation chain runs
 * getPosterList, then addAdToList, then either insertPoster directly or addOtherDats, which merges
 * fetched items before insertPoster and then ends loading through getData. The lifecycle methods
 * save the play position on pause, release the player on stop and restore the portrait UI on
 * restart, while EventBus handlers react to network changes and close requests.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.adapter.DiscussAdapter;
import com.bramerix.cbn4android.adapter.VideoDetailListAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.CommentDto;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.FullScreenBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshVideoDetailBean;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AnimateUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;
import com.bramerix.cbn4android.utils.SelectUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.utils.playTv.PlayContentDetailTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayContentTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;
import com.bramerix.cbn4android.view.likeButton.LikeButton;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//视频详情
public class VideoDetailActivity extends BaseContentActivity<CommentDto> implements View.OnClickListener{
    /**
     * Recreated in initVideoController; it supplies the cover ImageView, the network hint views,
     * the center start button and the TV casting buttons used throughout this page.
     */
    private TxVideoPlayerController controller;
    private String contentId;//内容id
    /**
     * Stays null until getContentHeadData succeeds, so callbacks that can fire earlier check it
     * before use.
     */
    private ContentDto listContentDto;//数据
    //控件
    private NiceVideoPlayer detail_video_player;
    private TextView vTitle;
    private LinearLayout allVideo;
    private ImageView allVideoImg;
    private LinearLayout vVideoFromLinear;
    private TextView vVideoFromText;
    private TextView ivFrom;//来自
    private ImageView vReport;
    private RelativeLayout vCollect;
    private LikeButton vCollectImg;
    private TextView vCollectTxt;
    private RelativeLayout vShare;
    private ImageView mShareImg;//分享图片
    private RecyclerView recommendRecycler;
    /**
     * Backing list of recommendVideoAdapter; holds caller items, fetched items and ad entries with
     * resType 4, and insertPoster trims it to 10 entries.
     */
    private List<AttentionBean> mRecommendList; //推荐列表数据
    private VideoDetailListAdapter recommendVideoAdapter;//推荐列表数据appt
    private RelativeLayout recommendParent;
    private LinearLayout videoEmpty;
    private TwoButtonDialogFragment twoButtonDialogFragment;//对话框
    /**
     * Set after the first smooth scroll in clearSameDate so that later refreshes jump instead of
     * scrolling again.
     */
    private boolean fristJoin = false;//判断视频页是否第一次加入
    /**
     * Besides 1, the code also acts on 3: once the detail loads, that value shows the
     * TV-not-connected dialog.
     */
    private int videoFrom;//0 默认 1 来自私聊
    /**
     * Read only in clearSameDate, where 1 triggers a single scroll past the header.
     */
    private int isScroll;//0 默认不滑动 1 滑动
    /**
     * JSON array of AttentionBean from the caller; it is parsed into toList only when it is
     * non-empty.
     */
    private String cList;
    /**
     * Stays null when cList is empty, and addAdToList then fetches recommendations instead of
     * starting from it.
     */
    private List<AttentionBean> toList;//接收上一个十条数据
    /**
     * Sent with the detail request and the recommendation request, and passed on when opening the
     * program page.
     */
    private int mCheckType;
    /**
     * Saved in onPause in the same units start() takes; divided by 1000, it is compared with
     * getVideoTime() to choose between resuming and restarting.
     */
    private long currentPosition;//当前已经播放
    /**
     * Set true in onPause and false in onRestart, so the delayed check in onRestart forces
     * portrait only if no pause came within its 500 ms.
     */
    private boolean isStop;
    /**
     * Registration is guarded because EventBus throws if the same subscriber registers twice.
     * getHeaderView must run before initLister, because initLister sets listeners on views that
     * only the header lookup assigns.
     */
    @Override
    protected void findViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //增加头布局
        loadMoreWrapper.addHeaderView(getHeaderView());
        detail_video_player= (NiceVideoPlayer) findViewById(R.id.detail_video_player);
        initVideoController();
        initLister();
    }

    /**
     * Builds the controller with videoHandler, which gets the player's state messages, then hooks
     * each controller callback to this page's floating view, history, resume and TV-casting logic.
     */
    private void initVideoController() {
        controller=null;
        controller = new TxVideoPlayerController(this, contentId, 3, 1, videoHandler,0,true);
        detail_video_player.setController(controller);
        controller.setExitFullAndWindow(new TxVideoPlayerController.ExitFullAndWindow() {
            @Override
            public void exitFullScreen() {
                // Leaving full screen brings the floating helper view back, mirroring what
                // isShowFloatVoiceViews does when full screen is toggled from the controller.
                if(detail_video_player!=null &&mVoieHelperView!=null){
                    mVoieHelperView.attchView();//退出全屏时，就出现悬浮窗
                }
            }
        });

        controller.setBackClickLister(new TxVideoPlayerController.BackClickLister() {
            @Override
            public void backClickVideo() {
                //回退时候，添加历史记录
                if(listContentDto!=null){
                    // History and the statistics event are sent before onBackPressed, while the
                    // player still holds its position; onStop later releases it. A position of
                    // 65432 ms is reported as "65" in both time arguments.
                    addHistory();
                    //埋点用户退出时候创建任务6
                    EventUtils.createTypeSix(listContentDto.getContentId(),"2",listContentDto.getVideoTime()+"",detail_video_player.getCurrentPosition()/1000+"",detail_video_player.getCurrentPosition()/1000+"");
                }
                onBackPressed();
            }
        });
        controller.setCenterPlayClickLister(new TxVideoPlayerController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                if(listContentDto!=null){
                      // With videoTime 120, a saved position of 45000 gives 45, which differs, so
                      // playback resumes at 45000; a position of 120500 gives 120, which matches,
                      // so playback restarts at 0.
                      if(currentPosition/1000!=listContentDto.getVideoTime()){//播放的时间不等于视频长度就接着当前播放的时间
                          detail_video_player.start(currentPosition);
                      }else {
                          detail_video_player.start(0);
                      }
                }

            }
        });
        controller.setClickFullScreenLister(new TxVideoPlayerController.ClickFullScreenLister() {
            @Override
            public void clickFullScreenView() {
                // isShowFloatVoiceViews reads isFullScreen() after the controller has handled the
                // click, hiding the floating view in full screen and showing it otherwise.
                EventBus.getDefault().post(new FullScreenBean());
                isShowFloatVoiceViews();
            }
        });

        // Both the top and the bottom TV buttons lead to the same playForTv routine.
        controller.setTopTVPlayClickLister(new View.OnClickListener() {//点击播放
            @Override
            public void onClick(View view) {
                playForTv();
            }
        });

        controller.setTvPlayClickLister(new View.OnClickListener() {//点击播放
            @Override
            public void onClick(View view) {
                playForTv();
            }
        });


    }

    private void isShowFloatVoiceViews() { //是否显示悬浮窗视图
        if(detail_video_player!=null ){//全屏时隐藏悬浮窗，非全屏时显示悬浮窗
            if(detail_video_player.isFullScreen()){
                if(mVoieHelperView!=null){
                    mVoieHelperView.detachView();
                }
            }else {
                if(mVoieHelperView!=null){
                    mVoieHelperView.attchView();
                }
            }
        }
    }


    /**
     * Type 0 means the connection was lost and shows the no-network view. Any other type is acted
     * on only if Utils.isNetAvailable() confirms it; the hint is then hidden and playVideo resumes
     * after its 800 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean bean) {
        if (bean.getType() == 0) {//断网了
            if (detail_video_player != null && controller!=null) {
                controller.showNoNet();
            }

        } else {//网络恢复了
            if(Utils.isNetAvailable()){
                controller.showHasNet();//隐藏断网提示view
                //在继续播放一下
                playVideo();
            }

        }
    }

    /**
     * vCollectImg gets its listener in getHeaderView, so the favorite container and the like image
     * both reach the same case in onClick.
     */
    private void initLister() {
        vCollect.setOnClickListener(this);
        vShare.setOnClickListener(this);
        vReport.setOnClickListener(this);
        vVideoFromLinear.setOnClickListener(this);
        allVideo.setOnClickListener(this);
    }



    //头布局
    private View getHeaderView() {
        // Inflated without a parent and added as a loadMoreWrapper header, so it scrolls together
        // with the comment list.
        View view= LayoutInflater.from(this).inflate(R.layout.video_head_layout,null);
        vTitle= (TextView) view.findViewById(R.id.vTitle);//标题
        allVideo= (LinearLayout) view.findViewById(R.id.allVideo);//播放全集入口
        allVideoImg= (ImageView) view.findViewById(R.id.allVideoImg);//播放图标
        vVideoFromLinear= (LinearLayout) view.findViewById(R.id.vVideoFromLinear);//来源节目----父布局
        vVideoFromText= (TextView) view.findViewById(R.id.vVideoFromText);//来源节目
        ivFrom= (TextView) view.findViewById(R.id.ivFrom);//来自
        vReport= (ImageView) view.findViewById(R.id.vReport);//举报
        vCollect= (RelativeLayout) view.findViewById(R.id.vCollect);//收藏
        vCollectImg= (LikeButton) view.findViewById(R.id.vCollectImg);//收藏图片
        vCollectImg.setOnClickListener(this);
        vCollectTxt= (TextView) view.findViewById(R.id.vCollectTxt);//收藏text
        vShare= (RelativeLayout) view.findViewById(R.id.vShare);//分享
        mShareImg= (ImageView) view.findViewById(R.id.vShareImg);//分享图片
        recommendParent= (RelativeLayout) view.findViewById(R.id.recommend_parent);
        recommendRecycler= (RecyclerView) view.findViewById(R.id.recommend_recycler);
        // Created empty here so the adapter has a list at once; addAdToList fills it after the
        // detail and the posters load.
        mRecommendList = new ArrayList<>();
        recommendVideoAdapter = new VideoDetailListAdapter(mRecommendList, this,0);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendRecycler.setAdapter(recommendVideoAdapter);
        // Its visibility is switched in clearSameDate according to whether dataList holds any
        // comments.
        videoEmpty= (LinearLayout) view.findViewById(R.id.videoEmpty);//用户评论是否为空
        return view;
    }

    /**
     * Reads every extra written by jumpVideoDetailActivity except ColumnId, which addOtherDats
     * reads straight from the intent.
     */
    @Override
    protected void getIntents() {
        if(getIntent()==null){
            return;
        }
        contentId=getIntent().getStringExtra("cId");
        objectId=contentId;//评论id
        videoFrom=getIntent().getIntExtra("videoFrom",0);
        isScroll=getIntent().getIntExtra("isScroll",0);
        cList=getIntent().getStringExtra("cList");
        mCheckType=getIntent().getIntExtra("checkType",0);
        if (!TextUtils.isEmpty(cList)){
            toList = GsonUtil.jsonToList(AttentionBean.class, cList);
        }
        addMapIds(toList);//添加ids到集合中去
    }

    /**
     * Holds the keys of items already shown; SelectUtils.addNewIds checks it to skip duplicates
     * when fetched items are merged. currentKey is "3" followed by contentId, so contentId "abc"
     * gives "3abc", which removeIds uses to drop the current video from the list.
     */
    private Map<String,String> idsMap=new HashMap<>();
    private String currentKey="";
    private void addMapIds(List<AttentionBean> list){
        // Cleared first so that only the current video and the newest caller list count as already
        // shown.
        idsMap.clear();
        currentKey= "3"+contentId;
        idsMap.put(currentKey,"");
        idsMap.putAll(SelectUtils.addIds(list));
    }



    /**
     * On success, fills the header from the detail, starts the recommendation chain and schedules
     * playback. On error, it stops the refresh spinner and leaves the page through
     * backAndDeleteHistory.
     */
    @Override
    protected void getContentHeadData() {

        RetrofitManager.getInstance().createReq(HttpService.class)
                .getContentDetail(mCheckType,contentId)
                .compose(TransformUtils.<BaseData<ContentDto>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> result) {
                        listContentDto = result.getData();
                        // The cover image goes into the controller's own ImageView, so it shows
                        // until playback begins.
                        ImageUtils.showRoundImage(listContentDto.getContentImg(), ImageUtils.getContentBigImage(), controller.imageView(), R.mipmap.img_holder_vedio,0);
                        // setUp only gives the player its URL; playback itself starts in
                        // playVideo.
                        detail_video_player.setUp(ImageUtils.getUrl(listContentDto.getVideoUrl()), null);
                        if(!TextUtils.isEmpty(listContentDto.getTitle())){
                            vTitle.setText(listContentDto.getTitle());//标题
                        }
                        //判断收藏
                        if(listContentDto.getIsFavorite()==0){
                            vCollectTxt.setText("收藏");//收藏
                            vCollectTxt.setTextColor(ContextCompat.getColor(VideoDetailActivity.this.mContext, R.color.color_9296A8));
                        }else{
                            vCollectImg.setLiked(true);
                            vCollectTxt.setText("已收藏");//收藏
                            vCollectTxt.setTextColor(ContextCompat.getColor(VideoDetailActivity.this.mContext, R.color.color_cc1042));
                        }

                        //来自
                        if(listContentDto.getSrcList().size()>0){
                            if(!TextUtils.isEmpty(SelectUtils.selectFormName(listContentDto.getSrcList()))){
                                ivFrom.setText("来自"+SelectUtils.selectFormName(listContentDto.getSrcList()));
                            }else {
                                ivFrom.setText("");
                            }
                        }else {
                            ivFrom.setText("");
                        }

                        //直播回看更改文字颜色
                        if(listContentDto.getSource()==9){
                            vVideoFromText.setTextColor(ContextCompat.getColor(VideoDetailActivity.this.mContext, R.color.color_595C6A));
                        }

                        //节目名字
                        if(!TextUtils.isEmpty(listContentDto.getProgramName())){
                            vVideoFromText.setText("《"+listContentDto.getProgramName()+"》");
                        }else{
                            vVideoFromLinear.setVisibility(View.GONE);//隐藏来源布局
                        }
                        if(listContentDto.getSource()==9){//设置直播回看不出现投屏了
                            controller.setGonePlayTv();
                        }
                        // A source 9 item with a non-zero sectionId shows the entry without its
                        // play icon. Otherwise the entry is hidden with no srcList, and shown only
                        // when contentType is not 1 and qualityLevel is at most 3. Example:
                        // srcList with 2 items, contentType 2 and qualityLevel 3 shows it;
                        // qualityLevel 4 hides it.
                        if(listContentDto.getSource()==9&&listContentDto.getSectionId()!=0){//直播回看样式，有id就显示播放
                            allVideo.setVisibility(View.VISIBLE);
                            allVideoImg.setVisibility(View.GONE);
                        }else {
                            if(listContentDto.getSrcList().size()==0){//如果没有播源列表就隐藏加入专辑播放入口
                                allVideo.setVisibility(View.GONE);
                            }else {
                                if(listContentDto.getContentType()!=1&&listContentDto.getQualityLevel()<=3){//视频显示播放全集
                                    allVideo.setVisibility(View.VISIBLE);
                                }else{//PGC ，音频没有加入专辑播放
                                    allVideo.setVisibility(View.GONE);
                                }
                            }

                        }
                        // The left button closes this page; the right one opens LinksActivity and
                        // leaves this page open underneath.
                        if(videoFrom==3){//弹出未连线提示
                            twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("未连线电视", "体验更多互动功能，请连线电视", "退出","扫一扫连线",ContextCompat.getColor(mContext, R.color.color_4A90E2),ContextCompat.getColor(VideoDetailActivity.this.mContext, R.color.color_cc1042));
                            twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                            twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                                @Override
                                public void tLeftClick() {
                                    if(twoButtonDialogFragment!=null){
                                        twoButtonDialogFragment.dismiss();
                                    }

                                    finish();
                                }
                            });
                            twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                                @Override
                                public void tRightClick() {
                                    if(twoButtonDialogFragment!=null){
                                        twoButtonDialogFragment.dismiss();
                                    }
                                    LinksActivity.actionStart(VideoDetailActivity.this);
                                }
                            });
                        }

                        //获取推荐view数据
                        getRecommendHttp();
                        playVideo();

                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // backAndDeleteHistory finishes the page, so a content whose detail cannot
                        // be loaded is never shown half-filled.
                        swipeRefreshLayout.setRefreshing(false);
                        backAndDeleteHistory();
                    }
                });
    }

    /**
     * Waits 800 ms before acting. An idle player starts at the saved view time in seconds times
     * 1000, so a viewTime of 30 gives start(30000); a paused player is restarted through the
     * controller and then seeked to the same point.
     */
    private void playVideo() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if( detail_video_player!=null && detail_video_player.isIdle()){
                    if(listContentDto!=null){
                        detail_video_player.start(listContentDto.getViewTime()*1000);
                    }
                }else if(detail_video_player.isPaused()){
                    if(listContentDto!=null){
                        controller.startPlayVideo();
                        detail_video_player.seekTo(listContentDto.getViewTime()*1000);
                    }
                }
            }
        },800);
    }


    /**
     * Adds the activity task only for a logged-in user with the detail loaded. isPreAdd limits
     * this to one addActivityTask(2) call for each instance of this page.
     */
    private Handler videoHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(listContentDto!=null&& AppSharePreferences.isLogined() ){
                if (msg.what == 3&& isPreAdd) {//视频开始播放后添加任务
                    ControlUtils.addActivityTask(2);
                    isPreAdd=false;
                }
            }

        }
    };

    //添加历史记录
    private void addHistory(){
        // Sends nothing for guests or before the detail loads. The position is cut to whole
        // seconds, and the result and any error of the request are ignored.
        if(listContentDto!=null&& AppSharePreferences.isLogined()){
            int position=0;
            if (detail_video_player != null) {
                position = (int) (detail_video_player.getCurrentPosition() / 1000);
            }
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .addUserHistory(AppSharePreferences.getUserId(),listContentDto.getContentId(),3,listContentDto.getVideoTime(),position+"",listContentDto.getVideoTime())
                    .compose(TransformUtils.<BaseData>defaultSchedulers())
                    .subscribe(new HttpBaseResultSubscriber() {
                        @Override
                        public void onSuccess(BaseData result) {

                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });

        }

    }

    /**
     * Becomes false after videoHandler has added the task once.
     */
    private boolean isPreAdd=true;
    /**
     * Going to landscape stores the start time in epoch seconds as fSt. Going back to portrait
     * stores fEt and calls addFullscapePlay. Both directions post RefreshMyMsgBean.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {  //重写onConfigurationChanged方法用于监听横竖屏切换
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                fEt = (int) (System.currentTimeMillis() / 1000) + "";//全屏结束时间
                if (!TextUtils.isEmpty(fEt)) {
                    addFullscapePlay();
                }
                EventBus.getDefault().post(new RefreshMyMsgBean());

                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                fSt = (int) (System.currentTimeMillis() / 1000) + "";//全屏开始时间
                EventBus.getDefault().post(new RefreshMyMsgBean());

                break;
        }
    }


    /**
     * Posts UserDataDto with type 7 and this contentId right after finish, so subscribers
     * elsewhere learn that this content failed to load.
     */
    private void backAndDeleteHistory(){
        finish();
        EventBus.getDefault().post(new UserDataDto(7, contentId, 0));
    }

    /**
     * Shows the recommendation section at once; its rows are filled only after the poster request
     * returns.
     */
    private void getRecommendHttp() {
        recommendParent.setVisibility(View.VISIBLE);
        getPosterList();
    }

    //获取广告数据
    private void getPosterList() {
        // A blank programId is sent as a single space rather than an empty string.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVideoAdList(TextUtils.isEmpty(listContentDto.getProgramId())?" ":listContentDto.getProgramId(),1, AppSharePreferences.getCheckType())
                .compose(TransformUtils.<BaseData<List<PosterBean>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<PosterBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<PosterBean>> result) {

                        // On a non-zero status or a network error the recommendation list is left
                        // as it was.
                        if(result.getStatusCode()==0){//获取广告数据
                            addAdToList(result.getData());
                        }

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Clears first, so each call rebuilds the list from toList or from fetched items.
     */
    private void addAdToList(List<PosterBean> data) {
        mRecommendList.clear();
        if (toList != null) {
            mRecommendList.addAll(toList);
            addPositionAd(data);
        } else {//null 请求其他参数
            addOtherDats(data);
        }
    }

    //10条，插入广告
    private void addPositionAd(List<PosterBean> data){
        // Only exactly 10 caller items skip the extra request; 7 caller items, for example, go
        // through addOtherDats to be topped up.
        if(mRecommendList.size()==10){//只有10跳才插入广告
            insertPoster(data);
        }else {//不够10跳，请求其他参数，然后拼接展示
            addOtherDats(data);
        }

    }

    //插入广告
    private void insertPoster(List<PosterBean> data) {
        // Only the first three posters are used. Because they go in in order, they end up at
        // indices 1, 3 and 5 when the list is long enough, or else at its end, with
        // recommendations between them. Any further posters are ignored.
        for (int i = 0; i < data.size(); i++) {
            AttentionBean bean = new AttentionBean();
            bean.setResType(4);
            bean.setData(new JsonParser().parse(GsonUtil.toJson(data.get(i))).getAsJsonObject());//广告对象
            if (i == 0) {
                mRecommendList.add(Math.min(1, mRecommendList.size()), bean);
            } else if (i == 1) {
                mRecommendList.add(Math.min(3, mRecommendList.size()), bean);
            } else if (i == 2) {
                mRecommendList.add(Math.min(5, mRecommendList.size()), bean);
            }
        }
        // Runs on every path that reaches insertPoster, including the merge path from
        // addOtherDats.
        swipeRefreshLayout.setRefreshing(false);

        //最后超过10条，只显示10条
        if(mRecommendList.size()>=10+1){
            mRecommendList.removeAll(mRecommendList.subList(10, mRecommendList.size()));
        }
        recommendVideoAdapter.notifyDataSetChanged();
    }
    //没有10条数据时候,请求其他数据
    private void addOtherDats(final List<PosterBean> data) {
        int mUserOpenFlag = 0;
        if (AppSharePreferences.isShowFloatingWin()) {
            mUserOpenFlag = 1;
        }
        int columnId = 0;
        if (getIntent().getIntExtra("ColumnId", 0) != 0) {
            columnId = getIntent().getIntExtra("ColumnId", 0);
        } else {
            columnId = AppSharePreferences.getCurrentColumnId();
        }

        RetrofitManager.getInstance().createReq(HttpService.class)
                .getIndexAttention(columnId, 1, mCheckType, mUserOpenFlag, 0, 20)
                .compose(TransformUtils.<BaseData<List<AttentionBean>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> result) {
                        if (result.getStatusCode() == 0) {
                            //合并数据，并过滤重复
                            mRecommendList=SelectUtils.addNewIds(idsMap,result.getData(),mRecommendList);
                            //对得到的数据进行筛选源
                            mRecommendList=SelectUtils.removeIds(mRecommendList,currentKey);
                            //插入广告
                            insertPoster(data);
                        }
                        // Called on success and on error alike, so the load-more footer is always
                        // closed once this request finishes.
                        getData(cPage);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        getData(cPage);
                    }
                });
    }



    /**
     * Loads no further pages: it only stops the spinner, sets isEnd and puts the footer into its
     * end state.
     */
    @Override
    protected void getData(int page) {
        swipeRefreshLayout.setRefreshing(false);
        isEnd = true;
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);//加载结束
    }

    /**
     * Runs after comment data changes: it toggles the empty view and, with isScroll 1, scrolls 700
     * dp once past the header; after that first scroll, each later call jumps to position 1
     * instead.
     */
    @Override
    protected void clearSameDate() {
        if(dataList.size()==0){
            videoEmpty.setVisibility(View.VISIBLE);
        }else {
            videoEmpty.setVisibility(View.GONE);
        }
        if(isScroll==1&&!fristJoin){//可以滑动滑动recycler
            recycler_attention.smoothScrollBy(0, DpPxUtil.dip2px(this,700));
            fristJoin=true;
        }else if(fristJoin){//已经滑动了一次，多次刷新到顶部
            recycler_attention.scrollToPosition(1);
        }
    }

    /**
     * Dispatches the header clicks registered in initLister and getHeaderView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.allVideo://加入专辑播放
                // Source 9 opens the replay column for sectionId; other sources play the whole
                // program on the TV with "0" as the start argument.
                if(listContentDto.getSource()==9){
                    LookBackCoulmnActivity.jumpLookBackCoulmnActivity(VideoDetailActivity.this,listContentDto.getSectionId()+"",0,0,"",AppSharePreferences.getCheckType());
                }else {
                    PlayProgramTvManager.getPlayTvManager().playProgram(VideoDetailActivity.this,listContentDto,0+"");
                }
                break;

            case R.id.vCollect://收藏
            case R.id.vCollectImg:
                // Guests are sent to registration. NoDoubleClickUtils drops fast repeated taps,
                // and the current isFavorite value picks between adding and removing.
                if(AppSharePreferences.isLogined()){
                    if(listContentDto!=null&&!NoDoubleClickUtils.isFastDoubleClick()){
                        if(listContentDto.getIsFavorite()==0){
                            faraviteContent();
                        }else {
                            deleteFaraviteContent();
                        }
                    }
                }else {
                    RegisterActivity.jumpRegisterActivity(VideoDetailActivity.this);
                }
                break;

            case R.id.vReport://举报
                if(listContentDto!=null){
                    if(AppSharePreferences.isLogined()) {
                        // Reporting needs a loaded detail and a login; the dialog gets the content
                        // id with type 1.
                        initFragmentDialog(listContentDto.getContentId(),1);
                    }else {
                        RegisterActivity.jumpRegisterActivity(VideoDetailActivity.this);
                    }

                }

                break;

            case R.id.vShare://分享

                // The press animation runs even when the detail has not loaded and no dialog
                // opens.
                AnimateUtils.checkDown(mShareImg);
                if(listContentDto!=null){
                    DialogUtils.showShareDialog(
                            this,listContentDto.getShareUrl()
                            ,ImageUtils.getImageUrl(listContentDto.getContentImg(), ImageUtils.getShareClipParam())
                            ,listContentDto.getTitle()
                            ,listContentDto.getTitle()
                            ,listContentDto.getContentId(), "1",
                            GsonUtil.toJson(listContentDto));
                }
                break;

            case R.id.vVideoFromLinear://跳转到节目单

                // No program page for source 2 or 9. When videoFrom is 1 and the user is logged
                // in, this page closes behind the program page.
                if(listContentDto!=null && listContentDto.getSource()!=2 && listContentDto.getSource()!=9){
                    EventBus.getDefault().post(new UserDataDto(29, "", 0));//用户操作存储
                    ProgramActivity.jumpToProgramActivity(this,listContentDto.getProgramId(),0,0,0,mCheckType);
                    if(videoFrom==1&& AppSharePreferences.isLogined()){//如果跳转到节目单，就finish
                        finish();
                    }
                }
                break;

        }
    }



    //删除收藏内容
    private void deleteFaraviteContent() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .deletefavarite(listContentDto.getContentId())
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData result) {
                        if( result.getStatusCode()==0){
                            //取消收藏就改变服务器的展示
                            EmUtils.sendEmMsg(12,AppSharePreferences.getUser(),AppSharePreferences.getCurrentTvHxName(),0);
                            vCollectImg.setLiked(false);
                            listContentDto.setFavoriteTotal(listContentDto.getFavoriteTotal()-1);
                            vCollectTxt.setText("收藏");//收藏
                            vCollectTxt.setTextColor(ContextCompat.getColor(VideoDetailActivity.this.mContext, R.color.color_9296A8));
                            listContentDto.setIsFavorite(0);
                        }

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    //收藏内容
    private void faraviteContent() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .favarite(listContentDto.getContentId())
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData result) {
                        if( result.getStatusCode()==0){
                            //收藏了就改变服务器的展示
                            EmUtils.sendEmMsg(12,AppSharePreferences.getUser(),AppSharePreferences.getCurrentTvHxName(),1);
                            // Uses the LikeButton's own click handler, which plays its like
                            // animation, where the removal path calls setLiked(false) directly.
                            vCollectImg.onClick(vCollectImg);
                            listContentDto.setFavoriteTotal(listContentDto.getFavoriteTotal()+1);
                            // Setting isFavorite to 1 makes the next tap in onClick go to
                            // deleteFaraviteContent.
                            listContentDto.setIsFavorite(1);
                            vCollectTxt.setText("已收藏");//收藏
                            vCollectTxt.setTextColor(ContextCompat.getColor(VideoDetailActivity.this.mContext, R.color.color_cc1042));
                        }

                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.longTip("收藏失败");
                    }
                });
    }

    /**
     * The comment list below the header is built from the dataList that clearSameDate checks.
     */
    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new DiscussAdapter(dataList, this,1);
    }

    //跳转视频详情页面
    public static void jumpVideoDetailActivity(Context context, String cId, int videoFrom,int isScroll,String cList,int checkType,int columnId){
        Intent intent=new Intent(context,VideoDetailActivity.class);
        intent.putExtra("cId",cId);
        intent.putExtra("videoFrom",videoFrom);
        intent.putExtra("isScroll",isScroll);
        intent.putExtra("cList",cList);
        intent.putExtra("checkType",checkType);
        intent.putExtra("ColumnId",columnId);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVideoDetail(RefreshVideoDetailBean data) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(600);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }



            }
        }.start();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NewsMode event) {
        // Looked up for every event but used only in case 15.
        User user = ControlTvUtilsManager.getFormHxNameToUser(AppSharePreferences.getCurrentTvHxName());
        switch (event.getStatus()) {
            // Status 2 lowers only the local comment total; nothing on screen is redrawn here.
            case 2:
                ContentDto contentDto=listContentDto;
                if(contentDto!=null){
                    contentDto.setCommentTotal(contentDto.getCommentTotal()-1);
                }

                break;

            case 15:
                // Sends message 13 to the current TV only when this page was opened with videoFrom
                // 1, the user is logged in, and both the TV user and the local user exist.
                if(videoFrom==1&& AppSharePreferences.isLogined()){
                    if (user != null && AppSharePreferences.getUser() != null) {
                        EmUtils.sendEmMsg(13, AppSharePreferences.getUser(), AppSharePreferences.getCurrentTvHxName(),1);
                    }
                }


                break;

            case 17:
            case 10:
                //关闭当前界面
                finish();
                break;
            case 11:
                // Closes the page only if the not-connected dialog was created, which happens only
                // when videoFrom is 3.
                if(twoButtonDialogFragment!=null){
                    twoButtonDialogFragment.dismiss();
                    finish();
                }

                break;


        }
    }

    /**
     * The floating view comes back first; then NiceVideoPlayerManager may consume the back press,
     * for example to leave full screen, and the page finishes only if it does not.
     */
    @Override
    public void onBackPressed() {
        if(detail_video_player!=null && mVoieHelperView!=null &&mVoieHelperView!=null){
            mVoieHelperView.attchView();//返回时，就出现悬浮窗
        }
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Releases the shared player and unregisters from EventBus, undoing the register call in
     * findViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    /**
     * Also stores the name in currentPageName as a side effect.
     */
    @Override
    protected String getCurrentPageName() {
        return currentPageName= EventPageName.VIDEO_CONTENTDETAILS;
    }

    @Override
    protected void addLocalPageEvent() {
        // Sends the page-view event using bSt and bEt.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.VIDEO_CONTENTDETAILS);
    }

    /**
     * onStop released the player, so the center start button is shown and a tap resumes from the
     * position saved in onPause. After 500 ms the page is forced back to portrait unless onPause
     * ran again in that time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(detail_video_player !=null){
            controller.setCenterStartVisible();
        }
        isStop = false;
        controller.postDelayed(() -> {
            if (!isStop) {
                LogUtils.i("==============   !isStop");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        },500);

    }



    /**
     * Full screen is left before the release, so the page is never left in full screen without a
     * player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(detail_video_player.isFullScreen()){
            detail_video_player.exitFullScreen();
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

    }

    /**
     * The position is read before onStop releases the player; the center play button later resumes
     * from it.
     */
    @Override
    public void onPause() {
        isStop = true;
        super.onPause();
        if(detail_video_player!=null){
            currentPosition=detail_video_player.getCurrentPosition();
        }
    }

    /**
     * For a checkType of 3 or 5 only this content is cast; any other value also sends the ids of
     * the recommendation list so the TV can continue with them.
     */
    private void playForTv() {
        if(listContentDto!=null){
            if(listContentDto.getCheckType()!=3&&listContentDto.getCheckType()!=5){
                PlayContentTvManager.getPlayTvManager().playContent(VideoDetailActivity.this,listContentDto,SelectUtils.selectVideoDetailIds(mRecommendList));
            }else{
                PlayContentDetailTvManager.getPlayTvManager().playContentDetail(VideoDetailActivity.this,listContentDto);
            }

        }

    }


    @Override
    protected String getPageNumberName() {
        return "9";
    }

    @Override
    protected String getPageName() {
        return "内容详情页";
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_video_detail;
    }
}
