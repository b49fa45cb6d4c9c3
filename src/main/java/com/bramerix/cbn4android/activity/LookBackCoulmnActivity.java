/*
 * Shows the detail page for one column item, with a video player at the top, a header holding the
 * title, favorite, share and report controls and a recommendation list, and a comment list from
 * the base content activity below it. getIntents reads the item id, the optional JSON list of
 * neighbouring items and the check type, and getContentHeadData then loads the item detail. On
 * success it fills the header, prepares the player, starts the recommendation chain (poster ads,
 * then related items when needed), and schedules playback. columnListBean stays null until that
 * detail request succeeds, so the click, back and handler paths check it first. idsMap and
 * mRecommendList are shared across the recommendation chain, and the EventBus subscription lives
 * from findViews until onDestroy.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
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
import com.bramerix.cbn4android.bean.EvenBusBeans.FullScreenBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshVideoDetailBean;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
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
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;
import com.bramerix.cbn4android.utils.SelectUtils;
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

/**
 * Activity whose main list holds CommentDto rows shown by DiscussAdapter, while the player and
 * recommendation header are managed here; it is its own click listener for the header controls
 * wired in initLister.
 */
public class LookBackCoulmnActivity extends BaseContentActivity<CommentDto> implements View.OnClickListener {
    private View vShareImg;
    private NiceVideoPlayer detail_video_player;
    private TextView vVideoFromText;
    private TextView vTitle;
    private ImageView vReport;
    private TextView vCollectTxt;
    private RelativeLayout vShare;
    private RelativeLayout vCollect;
    private RecyclerView recommendRecycler;      //底部推荐节目
    private VideoDetailListAdapter recommendVideoAdapter;
    private RelativeLayout recommendParent;
    private boolean fristJoin = false;
    private boolean isPreAdd = true;
    private int mCheckType;       //当前节目类型
    private List<AttentionBean> mRecommendList;
    private Map<String, String> idsMap = new HashMap<>(); //防止内容，广告，视频重复
    private String columnItemId;
    private ColumnListBean columnListBean;
    private List<AttentionBean> toList;   //存储一个列表的json格式实体类
    private String cList;
    private int isScroll;//判断是否滑动

    private LinearLayout allVideo;  //本期视频
    private LinearLayout vVideoFromLinear;
    private TextView ivFrom;  //来自于


    private TxVideoPlayerController controller;
    /**
     * Receives messages from the TxVideoPlayerController built in initVideoController, which is
     * given this handler.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only acts once the item detail has loaded and the user is logged in; every other
            // case is ignored.
            if (columnListBean != null) {
                if (AppSharePreferences.isLogined()) {
                    if (msg.what == 3) {
                        // isPreAdd makes ControlUtils.addActivityTask(2) run at most once per
                        // activity instance, however many times message 3 arrives.
                        if (isPreAdd) {
                            ControlUtils.addActivityTask(2);
                            isPreAdd = false;
                        }
                    }
                }
            }
        }
    };
    /**
     * Playback position in milliseconds, saved in onPause and used by the centre play button to
     * resume.
     */
    private long currentPosition;
    private LinearLayout videoEmpty;
    private LikeButton vCollectImg;

    @Override
    protected void findViews() {
        // The check keeps a second call from registering this subscriber twice, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The header must be inflated here, before initLister runs, because initLister sets
        // listeners on views that getHeaderView assigns.
        loadMoreWrapper.addHeaderView(getHeaderView());
        detail_video_player = (NiceVideoPlayer) findViewById(R.id.detail_video_player);
        initVideoController();
        initLister();
        DialogUtils.activityDialogStart(this, "m_see_long_video");
    }

    private void initVideoController() {
        controller = null;

        // The old controller reference is dropped and a new one is built with videoHandler, so its
        // messages reach the handler above.
        controller = new TxVideoPlayerController(this, columnItemId, 3, 1, videoHandler, 0, true);
        detail_video_player.setController(controller);
        controller.setExitFullAndWindow(new TxVideoPlayerController.ExitFullAndWindow() {
            @Override
            public void exitFullScreen() {
                // When the player leaves full screen, the floating voice helper view is attached
                // again.
                if (detail_video_player != null && mVoieHelperView != null) {
                    mVoieHelperView.attchView();
                }
            }
        });
        controller.setBackClickLister(new TxVideoPlayerController.BackClickLister() {
            @Override
            public void backClickVideo() {
                // History and the playback event are only sent when the detail has loaded; both
                // use the position in whole seconds, for example 62500 ms gives 62.
                if (columnListBean != null) {
                    addHistory();
                    EventUtils.createTypeSix(columnListBean.getColumnItemId() + "", "2", columnListBean.getDuration() + "", (detail_video_player.getCurrentPosition() / 1000) + "", (detail_video_player.getCurrentPosition() / 1000) + "");
                }
                onBackPressed();
            }
        });
        controller.setCenterPlayClickLister(new TxVideoPlayerController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                if (columnListBean != null) {
                    // currentPosition is in milliseconds and the duration is compared as seconds:
                    // with a duration of 45 and a saved position of 45300 ms, 45300 / 1000 = 45,
                    // so playback restarts from 0; at 20000 ms it resumes at 20000.
                    if (currentPosition / 1000 != columnListBean.getDuration()) {
                        detail_video_player.start(currentPosition);
                    } else {
                        detail_video_player.start(0);
                    }
                }
            }
        });
        controller.setClickFullScreenLister(new TxVideoPlayerController.ClickFullScreenLister() {
            @Override
            public void clickFullScreenView() {
                // Posts FullScreenBean for other subscribers, then shows or hides the voice helper
                // to match the player's new state.
                EventBus.getDefault().post(new FullScreenBean());
                isShowFloatVoiceViews();
            }
        });
        controller.setGonePlayTv();
    }

    /**
     * Detaches the floating voice helper while the player is full screen and attaches it
     * otherwise, so it does not sit over the full-screen video.
     */
    private void isShowFloatVoiceViews() {
        if (detail_video_player != null) {
            if (detail_video_player.isFullScreen()) {
                if (mVoieHelperView != null) {
                    mVoieHelperView.detachView();
                }
            } else {
                if (mVoieHelperView != null) {
                    mVoieHelperView.attchView();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean bean) {
        // Type 0 shows the controller's no-network state; any other type replays only if the
        // network is actually available at that moment.
        if (bean.getType() == 0) {
            if (detail_video_player != null) {
                if (controller != null)
                    controller.showNoNet();
            }
        } else {
            if (Utils.isNetAvailable()) {
                controller.showHasNet();
                playVideo();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (detail_video_player != null) {
            // After returning from another screen, the controller's centre start button is shown
            // again.
            controller.setCenterStartVisible();
        }
    }

    private void initLister() {
        vCollectImg.setOnClickListener(this);
        vCollect.setOnClickListener(this);
        vShare.setOnClickListener(this);
        vReport.setOnClickListener(this);
        vVideoFromLinear.setOnClickListener(this);
        allVideo.setOnClickListener(this);
    }

    private View getHeaderView() {
        // Inflated with no parent because loadMoreWrapper adds it as a header view.
        View headView = LayoutInflater.from(this).inflate(R.layout.video_head_layout, null);
        vTitle = (TextView) headView.findViewById(R.id.vTitle);
        allVideo = (LinearLayout) headView.findViewById(R.id.allVideo);
        vShareImg = headView.findViewById(R.id.vShareImg);

        vVideoFromLinear = (LinearLayout) headView.findViewById(R.id.vVideoFromLinear);
        vVideoFromText = (TextView) headView.findViewById(R.id.vVideoFromText);
        ivFrom = (TextView) headView.findViewById(R.id.ivFrom);

        vReport = (ImageView) headView.findViewById(R.id.vReport);
        vCollect = (RelativeLayout) headView.findViewById(R.id.vCollect);
        vCollectImg = (LikeButton) headView.findViewById(R.id.vCollectImg);

        vCollectTxt = (TextView) headView.findViewById(R.id.vCollectTxt);
        vShare = (RelativeLayout) headView.findViewById(R.id.vShare);

        recommendParent = (RelativeLayout) headView.findViewById(R.id.recommend_parent);
        recommendRecycler = (RecyclerView) headView.findViewById(R.id.recommend_recycler);
        // The adapter is bound to this list instance, so the recommendation methods below fill it
        // and then notify the adapter.
        mRecommendList = new ArrayList<>();
        recommendVideoAdapter = new VideoDetailListAdapter(mRecommendList, this, 0);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendRecycler.setAdapter(recommendVideoAdapter);

        videoEmpty = (LinearLayout) headView.findViewById(R.id.videoEmpty);
        return headView;
    }


    @Override
    protected void getIntents() {
        if (getIntent() == null) return;
        // The same id is also stored in the base class's objectId.
        columnItemId = getIntent().getStringExtra("cId");

        objectId = columnItemId;

        isScroll = getIntent().getIntExtra("isScroll", 0);
        cList = getIntent().getStringExtra("cList");
        mCheckType = getIntent().getIntExtra("checkType", 0);
        // With no cList extra, toList stays null, and addAdToList then fetches related items from
        // the server instead of using the passed list.
        if (!TextUtils.isEmpty(cList)) {
            toList = GsonUtil.jsonToList(AttentionBean.class, cList);
            addMapIds(toList);
        }
    }

    /**
     * 对数据进行区分
     *
     * @param mRecommendList
     */
    private void addMapIds(List<AttentionBean> mRecommendList) {
        // The map is rebuilt from scratch: the current item goes in first under the key "5" plus
        // its id, then the ids SelectUtils collects from the passed list.
        idsMap.clear();
        idsMap.put("5" + columnItemId, "");
        idsMap.putAll(SelectUtils.addIds(mRecommendList));
    }


    @Override
    protected void getContentHeadData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .columnItemDetail(columnItemId, mCheckType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ColumnListBean>() {
                    @Override
                    public void onSuccess(BaseData<ColumnListBean> data) {
                        // The detail is kept for the whole activity; the controller's cover image
                        // and the player source come from it.
                        columnListBean = data.getData();
                        ImageUtils.showRoundImage(columnListBean.getImgBroad(), ImageUtils.getContentBigImage(),
                                controller.imageView(), R.mipmap.img_holder_vedio, 0);
                        detail_video_player.setUp(ImageUtils.getUrl(columnListBean.getOamUrl()), null);
                        if (!TextUtils.isEmpty(columnListBean.getTitle())) {
                            vTitle.setText(columnListBean.getTitle());
                        }
                        //根据收藏与否，对应展示不同界面
                        if (columnListBean.getIsColumnItemFavorite() == 0) {//未收藏
                            vCollectTxt.setText("收藏");
                            vCollectTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                        } else {//已收藏
                            // Only the favorited case calls setLiked here; the unfavorited case
                            // relies on the button's default state.
                            vCollectImg.setLiked(true);
                            vCollectTxt.setText("已收藏");
                            vCollectTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc1042));
                        }
                        vVideoFromText.setTextColor(ContextCompat.getColor(mContext, R.color.color_595C6A));
                        // With no column name, the whole source row is hidden rather than showing
                        // empty brackets.
                        if (!TextUtils.isEmpty(columnListBean.getColumnName())) {
                            vVideoFromText.setText("《" + columnListBean.getColumnName() + "》");
                        } else {
                            vVideoFromLinear.setVisibility(View.GONE);
                        }
                        allVideo.setVisibility(View.GONE);
                        // Recommendations and playback start only after the detail has arrived,
                        // because both read columnListBean.
                        getRecommendHttp();
                        playVideo();
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A failed detail request stops the refresh spinner, shows a short toast
                        // and closes the activity.
                        swipeRefreshLayout.setRefreshing(false);
                        TipToast.shortTip("该栏目已下线");
                        finish();
                    }
                });
    }

    private void playVideo() {
        // Playback waits 800 ms; an idle player starts from 0, while a paused one is restarted
        // through the controller and sought back to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (detail_video_player != null && detail_video_player.isIdle()) {
                    if (columnListBean != null) {
                        detail_video_player.start(0);
                    }
                } else if (detail_video_player.isPaused()) {
                    if (columnListBean != null) {
                        controller.startPlayVideo();
                        detail_video_player.seekTo(0);
                    }
                }
            }
        }, 800);
    }

    private void addHistory() {
        // Nothing is recorded for guests or before the detail has loaded.
        if (columnListBean == null || !AppSharePreferences.isLogined()) return;
        int playSpend = 0;
        if (detail_video_player != null) {
            // Whole seconds played, truncated: 125900 ms gives 125.
            playSpend = (int) (detail_video_player.getCurrentPosition() / 1000);
        }
        RetrofitManager.getInstance().createReq(HttpService.class)
                .addUserHistory(AppSharePreferences.getUserId(), String.valueOf(columnListBean.getColumnItemId()),
                        4, columnListBean.getDuration(), playSpend + "", columnListBean.getDuration())
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { //判断屏幕是横屏还是竖屏
        super.onConfigurationChanged(newConfig);
        // Landscape (2) stores a start time in seconds for full-screen viewing; portrait (1)
        // stores the end time and reports the full-screen session through addFullscapePlay.
        switch (newConfig.orientation) {
            case 2: //横屏
                fSt = (int) (System.currentTimeMillis() / 1000) + "";
                break;
            case 1:
                fEt = (int) (System.currentTimeMillis() / 1000) + "";
                if (!TextUtils.isEmpty(fEt)) {
                    addFullscapePlay();
                }
                break;
        }
    }


    private void getRecommendHttp() {//获得最底部相关推荐的数据（广告和重新推荐的节目）
        // The recommendation area is shown before the data arrives; its content is filled by the
        // poster and related-item requests.
        recommendParent.setVisibility(View.VISIBLE);
        getPosterList();
    }

    private void getPosterList() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVideoAdList(columnListBean.getColumnItemId() + "", 1, mCheckType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<PosterBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<PosterBean>> data) {
                        // Only status code 0 continues the chain; a failed or non-zero poster
                        // response leaves the recommendations empty.
                        if (data.getStatusCode() == 0) {
                            addAdToList(data.getData());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void addAdToList(List<PosterBean> data) {
        // The list is emptied first so repeated loads do not stack items.
        mRecommendList.clear();
        if (toList != null) {
            // The passed list becomes the base of the recommendations.
            mRecommendList.addAll(toList);
            addPositionAd(data);
        } else {
            addOtherDats(data);
        }
    }

    private void addPositionAd(final List<PosterBean> data) {  //对列表数据进行添加广告位进行处理
        // Only a passed list of exactly ten items gets posters inserted directly; any other size
        // fetches related items first.
        if (mRecommendList.size() == 10) {
            insertPoster(data);
        } else {
            addOtherDats(data);
        }
    }

    /**
     * 插入海报
     *
     * @param data
     */
    private void insertPoster(List<PosterBean> data) {
        // Posters go in at indexes 1, 3 and 5 of the list as it grows, so each lands after one
        // original item: ten items plus three posters give item, poster, item, poster, item,
        // poster, item... Only the first three posters are used. When the list is shorter than an
        // index, the poster goes at the end instead.
        for (int i = 0; i < data.size(); i++) {
            AttentionBean attentionBean = new AttentionBean();
            attentionBean.setResType(4);
            attentionBean.setData(new JsonParser()
                    .parse(GsonUtil.toJson(data.get(i)))
                    .getAsJsonObject());
            if (i == 0) {
                mRecommendList.add(Math.min(1, mRecommendList.size()), attentionBean);
            } else if (i == 1) {
                mRecommendList.add(Math.min(3, mRecommendList.size()), attentionBean);
            } else if (i == 2) {
                mRecommendList.add(Math.min(5, mRecommendList.size()), attentionBean);
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        // After insertion the list is cut back to ten: ten items plus three posters give 13
        // entries, and indexes 10 to 12, the last three original items, are removed.
        if (mRecommendList.size() >= 11) {
            mRecommendList.removeAll(mRecommendList.subList(10, mRecommendList.size()));
        }
        recommendVideoAdapter.notifyDataSetChanged();
    }

    private void addOtherDats(final List<PosterBean> data) {//获取相关栏目的推荐数据
        // The floating-window preference is sent to the server as 1 or 0.
        int isShowFloatingWindow = AppSharePreferences.isShowFloatingWin() ? 1 : 0;
        // The column comes from the ColumnId extra when it is non-zero; otherwise the current
        // column saved in preferences is used, which is what the shorter jump overload leads to.
        int tvId = getIntent().getIntExtra("ColumnId", 0) != 0 ? getIntent().getIntExtra("ColumnId", 0) : AppSharePreferences.getCurrentColumnId();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getIndexAttention(tvId, 1, mCheckType, isShowFloatingWindow, 0, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> data1) {
                        if (data1.getStatusCode() == 0) {
                            // idsMap is passed along with the fetched items and the current list,
                            // and the result replaces mRecommendList before the posters are
                            // inserted.
                            mRecommendList = SelectUtils.addNewIds(idsMap, data1.getData(), mRecommendList);
                            insertPoster(data);
                        }
                        // getData runs on both success and error so the list's loading state
                        // always ends.
                        getData(cPage);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        getData(cPage);
                    }
                });
    }

    @Override
    protected void getData(int page) {
        // No pages are fetched: every call stops the spinner, marks the list as ended and shows
        // the load-end footer.
        swipeRefreshLayout.setRefreshing(false);
        isEnd = true;
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);

    }

    @Override
    protected void clearSameDate() {
        // The empty view in the header is shown only when there are no comments.
        if (dataList.size() == 0) {
            videoEmpty.setVisibility(View.VISIBLE);
        } else {
            videoEmpty.setVisibility(View.GONE);
        }
        // With isScroll set to 1, the first call scrolls down 700 dp and sets fristJoin; later
        // calls jump to position 1 instead.
        if (isScroll == 1 && !fristJoin) {
            recycler_attention.smoothScrollBy(0, DpPxUtil.dip2px(this, 700));
            fristJoin = true;
        } else if (fristJoin) {
            recycler_attention.scrollToPosition(1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vCollectImg:
            case R.id.vCollect:
                // Guests are sent to registration; logged-in users toggle favorite based on the
                // flag the detail request returned.
                if (AppSharePreferences.isLogined()) {
                    // The fast double-click guard keeps two quick taps from firing opposite
                    // requests.
                    if (columnListBean != null && !NoDoubleClickUtils.isFastDoubleClick()) {
                        if (columnListBean.getIsColumnItemFavorite() == 0)
                            faraviteContent();
                        else
                            deleteFaraviteContent();
                    }
                } else {
                    RegisterActivity.jumpRegisterActivity(this);
                }
                break;
            case R.id.vShare:
                AnimateUtils.checkDown(vShareImg);
                // The share dialog only opens for a logged-in user with a loaded detail; the press
                // animation plays in every case.
                if (columnListBean != null && AppSharePreferences.isLogined()) {
                    DialogUtils.showShareDialog(mContext, columnListBean.getShareUrl(),
                            ImageUtils.getImageUrl(columnListBean.getImgBroad(), ImageUtils.getShareClipParam())
                            , columnListBean.getTitle(), columnListBean.getTitle(),
                            columnListBean.getColumnItemId() + "", "7", GsonUtil.toJson(columnListBean));
                }
                break;
            case R.id.vReport:
                if (columnListBean != null) {
                    // Reporting needs the detail loaded and a login; guests are sent to
                    // registration.
                    if (AppSharePreferences.isLogined())
                        initFragmentDialog(columnListBean.getColumnItemId() + "", 6);
                    else {
                        RegisterActivity.jumpRegisterActivity(this);
                    }
                }
                break;
        }
    }


    private void deleteFaraviteContent() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .deleteAttention(4, String.valueOf(columnListBean.getColumnItemId()))
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        // The UI and the bean flag change only on status code 0, so the next click
                        // sends the opposite request.
                        if (data.getStatusCode() == 0) {
                            EmUtils.sendEmMsg(12, AppSharePreferences.getUser(), AppSharePreferences.getCurrentTvHxName(), 0);
                            vCollectImg.setLiked(false);
                            vCollectTxt.setText("收藏");
                            vCollectTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                            columnListBean.setIsColumnItemFavorite(0);


                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }


    private void faraviteContent() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAttention(4, String.valueOf(columnListBean.getColumnItemId()))
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data.getStatusCode() == 0) {
                            EmUtils.sendEmMsg(12, AppSharePreferences.getUser(), AppSharePreferences.getCurrentTvHxName(), 1);
                            // Calls the like button's own click handler to change its look, then
                            // sets the flag and text to match.
                            vCollectImg.onClick(vCollectImg);
                            columnListBean.setIsColumnItemFavorite(1);
                            vCollectTxt.setText("已收藏");
                            vCollectTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc1042));

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // Only a failed add shows a toast; a failed remove is silent.
                        TipToast.longTip("收藏失败");
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The comment rows in dataList are shown through DiscussAdapter.
        return new DiscussAdapter(dataList, this,1);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_video_detail;
    }

    public static void jumpLookBackCoulmnActivity(Context context, String cId, int videoFrom, int isScroll, String cList, int checkType) {
        // Passes columnId 0, so addOtherDats falls back to the column saved in preferences.
        jumpLookBackCoulmnActivity(context, cId, videoFrom, isScroll, cList, checkType, 0);
    }

    public static void jumpLookBackCoulmnActivity(Context context, String cId, int videoFrom, int isScroll, String cList, int checkType, int columnId) {
        // The extra keys written here must match the ones getIntents and addOtherDats read.
        Intent intent = new Intent(context, LookBackCoulmnActivity.class);
        intent.putExtra("cId", cId);
        intent.putExtra("videoFrom", videoFrom);
        intent.putExtra("isScroll", isScroll);
        intent.putExtra("cList", cList);
        intent.putExtra("checkType", checkType);
        intent.putExtra("ColumnId", columnId);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVideoDetail(RefreshVideoDetailBean bean) {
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


    @Override
    public void onPause() {
        super.onPause();
        if (detail_video_player != null) {
            // Saved in milliseconds so the centre play button can resume from here.
            currentPosition = detail_video_player.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Full screen is exited before the player is released.
        if (detail_video_player.isFullScreen()) {
            detail_video_player.exitFullScreen();
        }

        // The shared player is released whenever the activity is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The voice helper is attached again before the back press is handled.
        if (detail_video_player != null && mVoieHelperView != null) {
            if (mVoieHelperView != null) {
                mVoieHelperView.attchView();
            }
        }
        // When NiceVideoPlayerManager handles the back press itself, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player again and removes the EventBus subscription made in findViews, so
        // events stop reaching this finished activity.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }

    @Override
    protected String getCurrentPageName() {
        // Also stores the name in the base class's currentPageName field before returning it.
        currentPageName = EventPageName.VIDEO_CONTENTDETAILS;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // Reports the page visit using the base class's bSt and bEt time fields.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.VIDEO_CONTENTDETAILS);
    }

    @Override
    protected String getPageName() {
        return "内容详情页";
    }

    @Override
    protected String getPageNumberName() {
        return "9";
    }

}
