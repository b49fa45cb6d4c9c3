/*
 * Shows one advert's details. onCreate reads the advert id, places a web view in the container,
 * logs an entry action and clears the advert from the stored poster ids and reminders. It then
 * fires two asynchronous requests: one for the advert link, loaded into the web view behind a
 * loading dialog, and one for related video data. If video data arrives, a header with an
 * auto-starting player replaces the plain toolbar. A tap on the page logs a second action and
 * hands the link to JDLogic. Later lifecycle hooks release the player, reset scroll and
 * orientation, and a CloseAdverDetailBean event finishes the screen.
 */
package com.bramerix.cbn4android.activity.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.bean.ad.RefreshAdNumber;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.jdapi.JDLogic;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.PhoneModleUtils;
import com.bramerix.cbn4android.utils.playTv.PlayContentDetailTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayContentTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;
import com.bramerix.cbn4android.view.AdvertWebView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 广告页详情
 */
public class AdvertDetailActivity extends UMBaseActivity {
    /**
     * Intent extra key shared by actionStart and getIntentData.
     */
    public static final String ADVERT_ID = "advertId";

    private TxVideoPlayerController controller;

    private View mToolbarView;
    
    private TextView mVideoTitleTv;
    // 更多视频  (看更多)
    private TextView mAllTv;

    private View mHeaderView;

    private ScrollView mScrollView;

    private TextView mTitleTv;

    private ImageView mToobarBackView;

    /**
     * Defaults to 0 when the extra is absent; sent as a string in every request and used in the
     * reminder query.
     */
    private int advertId;

    // 正常视频播放
    private NiceVideoPlayer mNiceVideoPlayer;
    // webView
    private AdvertWebView mWebView;

    private LinearLayout mParentContainer;

    private LoadFragmentDialog mLoadFragmentDialog;

    /**
     * Set true in onPageStarted and false in onPageFinished; shouldOverrideUrlLoading reads it to
     * choose how a navigation is handled.
     */
    private boolean mIsPageLoading;

    /**
     * Dereferenced only during onCreate and initView, while the activity is alive, to build
     * JDLogic and the web view.
     */
    private SoftReference<Context> softReferenceContext;
    // 是否有新的activity推出
    private boolean isStop;
    /**
     * Stays null until the video request succeeds with data; the click handlers and onRestart
     * check it before use.
     */
    private ContentDto listContentDto;

    private JDLogic mJDLogic;
    /**
     * Null until the advert detail request succeeds, so a tap on the page before then passes null
     * to openMainJd.
     */
    private String advertUrl;

    /**
     * Touch coordinates recorded on press and release; only the two y values are compared.
     */
    private float x_temp01 = 0;
    private float y_temp01 = 0;
    private float x_temp02 = 0;
    private float y_temp02 = 0;


    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView needs the soft reference, initViewListener needs the web view
        // created by initView, and getAdDetail loads into that same view.
        softReferenceContext = new SoftReference<>(this);
        mJDLogic = new JDLogic((Activity) softReferenceContext.get());
        getIntentData();
        initView();
        // 点击行为流集合
        addUserAdAction(1);
        // Runs on open, so opening an advert clears its unread markers before any network call
        // returns.
        deletePosterID();
        initViewListener();
        getAdDetail();
        getVideoAdDetailList();
    }


    @Override
    public void onBackPressed() {
        // mVoieHelperView is reattached first; if the player manager then consumes back (it
        // returns true), the activity stays open.
        if (mNiceVideoPlayer != null && mVoieHelperView != null) {
            mVoieHelperView.attchView();
        }
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // onDestroy nulls mWebView, and getAdDetail's callback checks for that, so a response that
        // arrives late is dropped instead of loading into a destroyed view.
        mJDLogic.detachView();
        mJDLogic = null;
        if (mWebView != null) {
            mWebView.onDestory();
            mWebView = null;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void getIntentData() {
        advertId = getIntent().getIntExtra(ADVERT_ID, 0);
    }

    /**
     * List.remove(Object) drops only the first matching id. The list is saved and RefreshAdNumber
     * is posted even when nothing was removed.
     */
    private void deletePosterID(){
        List<String> posterIDs = AppSharePreferences.getPosterIDs();
        if (posterIDs.contains(String.valueOf(advertId))) {
            posterIDs.remove(String.valueOf(advertId));
        }
        AppSharePreferences.savePosterIDs(posterIDs);
        EventBus.getDefault().post(new RefreshAdNumber());
        // Looks up a reminder with notify type 18 for this advert; greenDAO's unique() returns
        // null on no match and throws if several match. RefreshMyMsgBean is posted only when one
        // is deleted.
        RemindBean unique = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.NotifyType.eq(18), RemindBeanDao.Properties.AdId.eq(advertId)).unique();
        if(unique!=null){
            GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(unique);
            EventBus.getDefault().post(new RefreshMyMsgBean());
        }
    }

    private void initView() {
        mVideoTitleTv = (TextView) findViewById(R.id.lTitle);
        mAllTv = (TextView) findViewById(R.id.lAll);
        mTitleTv = (TextView) findViewById(R.id.vTitle);
        mToobarBackView = (ImageView) findViewById(R.id.advert_toolbar_back);
        mToolbarView = findViewById(R.id.advert_toolbar);
        mHeaderView = findViewById(R.id.advert_header);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.advert_video_player);
        mScrollView = (ScrollView) findViewById(R.id.advert_scrollview);
        // The web view is created in code rather than in the layout, sized to the container, then
        // added to it.
        mWebView = new AdvertWebView(softReferenceContext.get());

        mParentContainer = (LinearLayout) findViewById(R.id.advert_container);
        mWebView.setSize(mParentContainer);
        mParentContainer.addView(mWebView);

    }

    private void initViewListener() {

        mToobarBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While a page is loading, returning false lets WebView follow the link itself.
                // Otherwise the url is loaded explicitly and true is returned. In both cases
                // navigation stays inside this view.
                if(mIsPageLoading) {
                    return false;
                }
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels that load, so such pages never render.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageLoading = false;
                // The dialog exists only after getAdDetail succeeds, hence the null check.
                if(mLoadFragmentDialog != null) {
                    mLoadFragmentDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageLoading = true;

            }
        });
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down records the press point. Up counts as a tap when the vertical travel is
                // under 6 px: press at y=100 and release at y=104 is a tap that logs action 2 and
                // opens advertUrl, while a release at y=130 does nothing. Up always returns true,
                // and other actions return false so the page can still scroll.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x_temp01 = event.getX();
                        y_temp01 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        x_temp02 = event.getX();
                        y_temp02 = event.getY();
                        if(Math.abs(y_temp02 - y_temp01) < 6) {
                            // 点击行为流
                            addUserAdAction(2);
                            mJDLogic.openMainJd(advertUrl);

                        }
                        return true;
                }
                return false;
            }
        });
    }

    private void initVideoController() {
        // Fixed fallback id. Because initVideoController is called only once listContentDto is
        // non-null, the next line replaces it.
        String contentId = "661ee29c0d50d598d672bcc5fcadcc1512775";
        if(listContentDto != null) {
            contentId = listContentDto.getContentId();
        }
        controller = new TxVideoPlayerController(this, contentId, 3, 1, null, 0, true);
        // On models where getPhoneModle returns true, the player type is switched to 111 before
        // the controller is attached.
        if(PhoneModleUtils.getPhoneModle()) {
            mNiceVideoPlayer.setPlayerType(111);
        }
        mNiceVideoPlayer.setController(controller);

        controller.setBackClickLister(new TxVideoPlayerController.BackClickLister() {
            @Override
            public void backClickVideo() {
                onBackPressed();
            }
        });

        controller.setCenterPlayClickLister(new TxVideoPlayerController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                if(listContentDto != null) {
                    mNiceVideoPlayer.start(0);
                }
            }
        });

        controller.setExitFullAndWindow(new TxVideoPlayerController.ExitFullAndWindow() {
            @Override
            public void exitFullScreen() {
                if (mNiceVideoPlayer != null && mVoieHelperView != null) {
                    mVoieHelperView.attchView();
                }
            }

        });
        controller.setClickFullScreenLister(new TxVideoPlayerController.ClickFullScreenLister() {
            @Override
            public void clickFullScreenView() {
                // When the player reports full screen, the helper view is detached. Otherwise it
                // is reattached and the scroll view is sent back to the top on a 300 ms delay.
                boolean fullScreen = mNiceVideoPlayer.isFullScreen();
                if(fullScreen) {
                    if (mVoieHelperView != null) {
                        mVoieHelperView.detachView();
                    }
                } else {
                    if (mVoieHelperView != null) {
                        mVoieHelperView.attchView();
                    }
                }
                if (!fullScreen) {
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0, 0);
                        }
                    }, 300L);
                }

            }
        });
        controller.setTopTVPlayClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playForTv();
            }
        });
        controller.setTvPlayClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播控遥控
                playForTv();
            }
        });

        // Safe to call playTvAllVideo here because this listener is only installed after
        // listContentDto is set.
        mAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTvAllVideo();
            }
        });

        mVideoTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the program page for the video's program id, with the current check type.
                if(listContentDto != null) {
                    ProgramActivity.jumpToProgramActivity(AdvertDetailActivity.this,
                            listContentDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                }
            }
        });
    }

    /**
     * Before requesting, it reports the advert as hidden through EmUtils along with the current TV
     * name, and overwrites any stored poster state with AdStateAndPro(1,"aaa"); nothing is saved
     * when none is stored. Only status code 0 is handled: the link is stored, loaded, and the
     * loading dialog is shown. Errors are ignored.
     */
    public void getAdDetail() {
        EmUtils.ctPosterHide(1, String.valueOf(advertId), AppSharePreferences.getCurrentTvHxName());
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if(posterState != null){
            AppSharePreferences.savePosterState(new AdStateAndPro(1,"aaa"));
        }
        RetrofitManager.getInstance().createReq(HttpService.class).getADDetail(advertId + "", AppSharePreferences.getCheckType()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<PosterBean>() {
            @Override
            public void onSuccess(BaseData<PosterBean> data) {
                if(data.getStatusCode() == 0) {
                    PosterBean mPosterBean = data.getData();
                    String alink = mPosterBean.getAlink();
                    if(mWebView == null) {
                        return;
                    }
                    advertUrl = alink;
                    mWebView.loadUrl(alink);

                    // The dialog is shown after loadUrl; onPageFinished dismisses it.
                    mLoadFragmentDialog = LoadFragmentDialog.getInstance();
                    mLoadFragmentDialog.show(getSupportFragmentManager(), "mLoadFragmentDialog");

                }

            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    /**
     * Status code 0 with null data keeps the plain toolbar. Non-null data shows the header, the
     * title, the program name in 《》 and, when the source list is non-empty, the "more" link. Any
     * other status code changes nothing.
     */
    private void getVideoAdDetailList() {
        RetrofitManager.getInstance().createReq(HttpService.class).getVideoAdDetailList(advertId + "", AppSharePreferences.getCheckType()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ContentDto>() {
            @Override
            public void onSuccess(BaseData<ContentDto> data) {
                if(data.getStatusCode() == 0) {
                    listContentDto = data.getData();
                    if(listContentDto == null) {
                        mHeaderView.setVisibility(View.GONE);
                        mToolbarView.setVisibility(View.VISIBLE);
                    } else {
                        mHeaderView.setVisibility(View.VISIBLE);
                        mToolbarView.setVisibility(View.GONE);
                        mTitleTv.setText(listContentDto.getTitle());
                        if(!TextUtils.isEmpty(listContentDto.getProgramName())) {
                            mVideoTitleTv.setText("《"+listContentDto.getProgramName()+"》");
                        }
                        if(listContentDto.getSrcList().size() == 0) {
                            mAllTv.setVisibility(View.GONE);
                        } else {
                            mAllTv.setVisibility(View.VISIBLE);
                        }
                        // 初始化播放器
                        if(controller == null) {
                            initVideoController();
                        }

                        ImageUtils.showRoundImage(listContentDto.getContentImg(), ImageUtils.getContentBigImage(), controller.imageView(), R.mipmap.img_holder_vedio,
                                0);
                        // The player is set up with the resolved video url, and playback starts
                        // through the controller 800 ms later.
                        mNiceVideoPlayer.setUp(ImageUtils.getUrl(listContentDto.getVideoUrl()), null);
                        mNiceVideoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                controller.startPlayVideo();
                            }
                        }, 800L);

                    }

                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // 数据请求失败
                mHeaderView.setVisibility(View.GONE);
                mToolbarView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 添加广告点击行为流
     * @param actionId 点击事件类型: 1.进入详情 2.点击广告链接
     */
    private void addUserAdAction(int actionId) {
        // The request's result is discarded on both success and error. It is called with 1 from
        // onCreate and with 2 on each detected tap.
        RetrofitManager.getInstance().createReq(HttpService.class).adClick(String.valueOf(advertId), actionId, AppSharePreferences.getCheckType()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onHttpError(Throwable e) {

            }

            @Override
            public void onSuccess(BaseData data) {

            }
        });
    }

    /**
     * Does nothing until video data has loaded. Check types 3 and 5 go to the content detail
     * manager; any other type goes to the content manager with an empty list.
     */
    private void playForTv() {
        if(listContentDto != null) {
            if(listContentDto.getCheckType() == 3 || listContentDto.getCheckType() == 5) {
                PlayContentDetailTvManager.getPlayTvManager().playContentDetail(this,listContentDto);

            } else {
                PlayContentTvManager.getPlayTvManager().playContent(this, listContentDto, new ArrayList<>());
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released every time the screen stops, so onRestart only re-shows the
        // centre start button instead of resuming.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After returning, the scroll view resets to the top after 300 ms and portrait is forced
        // after 500 ms. onPause sets isStop, which cancels the orientation change: if the screen
        // pauses within those 500 ms, isStop is true when the lambda runs and the orientation is
        // left alone.
        if(mNiceVideoPlayer != null && listContentDto != null) {
            if(controller != null) {
                controller.setCenterStartVisible();

            }
        }
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 300L);
        isStop = false;
        if(controller != null) {
            controller.postDelayed(()->{
                if(!isStop){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            },500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
    }

    /**
     * Passes listContentDto with start index "0"; it is reached only through the "more" link
     * installed once the data exists.
     */
    private void playTvAllVideo() {
        PlayProgramTvManager.getPlayTvManager().playProgram(this, listContentDto, String.valueOf(0));
    }

    /**
     * Any CloseAdverDetailBean posted on the default bus finishes every open instance of this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeAdActivity(CloseAdverDetailBean bean){
        finish();
    }

    private void svThrowListScreen(ContentDto contentDto) {
        ControllTvActivity.jumpToControllTvActivityFromSV(this, 3, contentDto, "", "", false, false, true);
    }



    /**
     * The id is put under ADVERT_ID, the key getIntentData reads, with 0 as its default.
     */
    public static void actionStart(Context context,int advert) {
        Intent intent = new Intent(context,AdvertDetailActivity.class);
        intent.putExtra(ADVERT_ID,advert);
        context.startActivity(intent);
    }

}
