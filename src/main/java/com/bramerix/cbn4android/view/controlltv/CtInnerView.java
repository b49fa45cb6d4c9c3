/*
 * A RelativeLayout that serves as the phone-side control screen for content playing on a TV, with
 * short-video, long-video (episode) and live modes. The three setters setSvControll, setLvControll
 * and setLiveControll record the mode in controllState, store the poster and playback data through
 * AppUtils, configure the child views and, for long video and live, load an ad list through
 * AdLogicManager. The click handlers wired in init show or hide the child panels, send messages
 * through EmUtils addressed by the current TV name from AppSharePreferences, or open an advert
 * detail screen. Ads start either when a progress tick matches an ad's show position or when
 * AdLogicManager finds a next ad, and the success and failure callbacks remove and reinstall that
 * progress listener around each ad. The hosting screen is expected to forward onResume, onPause,
 * onDestory and onBackPressed.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.adapter.CtChaptersAdapter;
import com.bramerix.cbn4android.bean.AdEntity;
import com.bramerix.cbn4android.bean.ChapterEntity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateChatRoomStatus;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.OtherSrcDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CtInnerView extends RelativeLayout implements ControllTvStartUp {

    /**
     * Read once in init for the current TV name; setSvControll uses its isFloatList flag to decide
     * whether the right panel is hidden.
     */
    private ControlProtiesBean currentControlDataBean;
    private CtAdUiView ctAdView;
    private CtGuideView ctGuideView;
    private CtMovieController ctMovieController;
    private CtRightPanelView ctRightPanelView;
    private CtChaptersView ctChaptersView;
    private CtSVPlayController ctSvPlayerController;
    private CtMovieIntroView ctMovieIntro;
    private CtMovieLrregularPosterView ctRightLrrePosterView;
    private CtMoviePosterRightView ctRightPosterView;
    // 广告集合
    private List<AdEntity> adEntityList;
    /**
     * In short mode this is the caller's object; in long mode setLvControll builds a new one
     * holding only the detail's source list and program id.
     */
    private ContentDto contentDto;
    // 短视频
    public static final int STATE_SHORT_VIDEO_CONTROLL = 1;
    // 长视频
    public static final int STATE_LONG_VIDEO_CONTROLL = 2;
    // 直播
    public static final int STATE_LIVE_CONTROLL = 3;
    /**
     * Set only by setLvControll, so a non-null value means long-video data has been given; the
     * quit handler and the four poster methods check it.
     */
    private MovieDetailDto movieDetailDto;

    /**
     * Reports only whether the short-video player controller is visible, whatever mode
     * controllState holds.
     */
    public boolean isContorlShow() {
        return ctSvPlayerController.getVisibility() == VISIBLE;
    }


    /**
     * Created in init before any listener can fire; searchAd, the ad loads and onPause all go
     * through it.
     */
    private AdLogicManager adLogicManager;

    /**
     * The other two constructors delegate here, so init runs exactly once for every construction
     * path.
     */
    public CtInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CtInnerView(Context context) {
        this(context, null, 0);
    }

    public CtInnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Must run before any setter: it reads the control data, inflates layout_ct_inner into this
     * view, looks up each child and wires its listeners. The loading dialog and the two next-ad
     * callbacks are assigned at the end, which works because they are only read when a listener
     * fires later.
     */
    private void init() {
        currentControlDataBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        inflate(getContext(), R.layout.layout_ct_inner, this);
        ctAdView = (CtAdUiView) findViewById(R.id.ctAdView);
        ctGuideView = (CtGuideView) findViewById(R.id.ctGuideView);
        ctMovieController = (CtMovieController) findViewById(R.id.CtMovieController);
        ctRightPanelView = (CtRightPanelView) findViewById(R.id.ctRightPanelView);
        ctRightLrrePosterView = findViewById(R.id.ctRightLrrePosterView);
        ctRightPosterView = findViewById(R.id.ctRightPosterView);
        ctChaptersView = findViewById(R.id.ctChaptersView);
        ctSvPlayerController = (CtSVPlayController) findViewById(R.id.ctSvPlayerController);
        ctMovieIntro = (CtMovieIntroView) findViewById(R.id.ctMovieIntro);
        adLogicManager = new AdLogicManager();
        // When an ad finishes, the next ad is searched at the current playback position before the
        // ad view is hidden and the poster and function area come back.
        ctAdView.setAdPlayComlete(new ZzpCountDownTimer.AdPlayComlete() {
            @Override
            public void adPlayComplete() {
                if (ctMovieController != null) {
                    searchAd(ctMovieController.getCurrentPostion());
                }
                ctAdView.hide();
                ctMovieController.showPoster();
                ctMovieController.functionAreaShow(true);
            }
        });
        ctMovieController.setLeftIntroClick(new CtMovieController.LeftIntroClick() {
            @Override
            public void leftIntroClick() {
                ctMovieIntro.show();
                ctMovieController.handleFunctionAreaShowHide();
            }
        });

        // Sends state 0 when the right panel opens; the other handlers send 1 when it is hidden.
        ctMovieController.setRightPanelClick(new CtMovieController.RightPanelClick() {
            @Override
            public void rightPanelClick() {
                ctRightPanelView.show();
                ctMovieIntro.hide();
                ctMovieController.handleFunctionAreaShowHide();
                setPanelShowOrHide(0);
            }
        });
        // While an ad plays, the return value of handleFunctionAreaShowHide decides the ad's back
        // and purchase buttons, so they move opposite to the function area. Every overlay is then
        // closed; the hidden message is sent only if the right panel was showing, and the TV
        // poster is hidden only in long mode.
        ctMovieController.setCenterClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctAdView.isPlayingAd()) {
                    if (ctMovieController.handleFunctionAreaShowHide()) {
                        ctAdView.hideBackAndPurchase();
                    } else {
                        ctAdView.showBackAndPurchase();
                    }
                } else {
                    ctMovieController.handleFunctionAreaShowHide();
                }
                ctRightPosterView.hide();
                ctRightLrrePosterView.hide();
                ctMovieIntro.hide();
                if (ctRightPanelView.isShow()) {
                    setPanelShowOrHide(1); //隐藏了
                }
                ctRightPanelView.hide();
                if (controllState == STATE_LONG_VIDEO_CONTROLL) {
                    hideTvPoster();
                }
            }
        });
        // The episode button swaps the controller for the chapter list and closes the intro, right
        // panel and ad buttons first.
        ctMovieController.setTvXuanJiClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ctMovieController.hide();
                ctMovieIntro.hide();
                ctRightPanelView.hide();
                ctAdView.hideBackAndPurchase();
                ctChaptersView.show();
                setPanelShowOrHide(1);  //隐藏了
            }
        });
        // If a poster is stored, CloseAdverDetailBean is posted and AdvertDetailActivity opened
        // with its ad id; the poster is then hidden here and on the TV, and the hosting Activity
        // finishes.
        ctRightLrrePosterView.setClickLrregularPosterLister(new CtMovieLrregularPosterView.ClickLrregularPosterLister() {
            @Override
            public void lrregularPosterClick() {
                PosterBean poster = AppSharePreferences.getPoster();
                if (poster != null) {
                    EventBus.getDefault().post(new CloseAdverDetailBean());
                    AdvertDetailActivity.actionStart(getContext(), poster.getAdId());
                }
                ctRightLrrePosterView.hide();
                hideTvPoster();
                ctMovieController.handleFunctionAreaShowHide();
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        // Same flow as the irregular poster click, for the right-side poster view.
        ctRightPosterView.setClickPosterLister(new CtMoviePosterRightView.ClickPosterLister() {
            @Override
            public void posterClick() {
                PosterBean poster = AppSharePreferences.getPoster();
                if (poster != null) {
                    EventBus.getDefault().post(new CloseAdverDetailBean());
                    AdvertDetailActivity.actionStart(getContext(), poster.getAdId());
                }
                ctRightPosterView.hide();
                hideTvPoster();
                ctMovieController.handleFunctionAreaShowHide();
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Short mode sends "previous" with code 23; long mode steps back in the chapter list and
        // switches to that entry; in live or unset mode nothing is sent. In every mode the loading
        // dialog is shown when the context is a FragmentActivity, and initTimer dismisses it about
        // 2 s later.
        ctMovieController.setPreListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShortVideoControll()) {
                    EmUtils.requestTvSwitchVideo(23, "previous");
                } else if (isLongVideoControll()) {
                    // At the first episode only a toast is shown, and the chapter list position is
                    // left as it is.
                    if (ctChaptersView.isAlreadyFirst()) {
                        TipToast.shortTip("没有上一集了");
                    } else {
                        // 播放上一集
                        ChapterEntity entity = ctChaptersView.pre();
                        if (entity != null) {
                            switchChapter(entity);
                        }
                    }
                }
                Context context = getContext();
                if (context != null && context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    loadFragmentDialog.show(activity.getSupportFragmentManager(), "loadFragmentDialog");
                }
                initTimer();
            }
        });
        // Mirror of the previous-button handler: "next" for short mode, the next chapter for long
        // mode, then the loading dialog and its 2 s countdown.
        ctMovieController.setNextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShortVideoControll()) {
                    EmUtils.requestTvSwitchVideo(23, "next");
                } else if (isLongVideoControll()) {
                    if (ctChaptersView.isAlreadyLast()) {
                        TipToast.shortTip("没有下一集了");
                    } else {
                        ChapterEntity entity = ctChaptersView.next();
                        if (entity != null) {
                            switchChapter(entity);
                        }
                    }
                }
                Context context = getContext();
                if (context != null && context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    loadFragmentDialog.show(activity.getSupportFragmentManager(), "loadFragmentDialog");
                }
                initTimer();
            }
        });
        // Quitting posts HideFloatingWinBean, posts UpdateChatRoomStatus only when long-video
        // detail is present, sends message 15 to the current TV, clears the play-for-TV flag and
        // finishes the hosting Activity.
        ctMovieController.setQuitOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HideFloatingWinBean());
                if (movieDetailDto != null) {
                    EventBus.getDefault().post(new UpdateChatRoomStatus());
                }
                EmUtils.sendEmMsg(15, AppSharePreferences.getCurrentTvHxName());
                AppSharePreferences.saveIsPlayForTv(false);
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Closing the guide toggles the function area; in live mode it is then forced visible, so
        // the toggle cannot leave it hidden.
        ctGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ctGuideView.hide();
                ctMovieController.handleFunctionAreaShowHide();
                if (controllState == STATE_LIVE_CONTROLL) {
                    ctMovieController.functionAreaShow(true);
                }
            }
        });
        // Closing the chapter list brings the controller back in its showNoEnterCt state, not with
        // show.
        ctChaptersView.setCtChaptersViewClickLister(new CtChaptersView.CtChaptersViewClickLister() {
            @Override
            public void ctChaptersViewLister() {
                ctChaptersView.hide();
                ctMovieController.showNoEnterCt();
            }
        });
        //loading
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        // Plays the found ad with the current poster and removes the progress listener, so
        // progress ticks cannot start another ad while this one runs.
        searchNextAdSuccess = new SearchNextAdSuccess() {
            @Override
            public void nextAd(AdEntity adEntity) {
                playAd(adEntity, poster);
                closeAdListener();
            }
        };
        // With no next ad, the progress-based ad trigger is reinstalled and the poster comes back
        // with functionAreaShow(false).
        searchNextAdFail = new SearchNextAdFail() {
            @Override
            public void noNextAd() {
                openAdListener();
                ctAdView.hide();
                ctMovieController.showPoster();
                ctMovieController.functionAreaShow(false);
            }

        };
        ctMovieIntro.setHideCtMovieIntroView(new HideCtMovieIntroView() {
            @Override
            public void hideIntroView() {
                ctMovieController.hideLPanel(true);
            }
        });
        // Once the controller reports it is prepared, an ad is searched at its current position.
        ctMovieController.setOnPrepared(new OnPrepared() {
            @Override
            public void onPrepared() {
                if (ctMovieController != null) {
                    searchAd(ctMovieController.getCurrentPostion());
                }
            }
        });

    }

    /**
     * A true result from setGuideType makes the function area toggle once. isClickUpOrDown chooses
     * showNoEnterCt over show. Ads are not used here: the ad view is set GONE and no progress
     * listener is installed.
     */
    @Override
    public void setSvControll(int showType, ContentDto contentDto, String title, String startTime, boolean isFloatingWin, boolean isClickUpOrDown, boolean isShowCtPattern) {
        if (ctGuideView.setGuideType(GuideType.CONTROLL)) ctMovieController.handleFunctionAreaShowHide();
        if (isClickUpOrDown) {
            ctMovieController.showNoEnterCt();
        } else {
            ctMovieController.show();
        }
        this.isClickUpOrDown = isClickUpOrDown;
        this.isFloatingWin = isFloatingWin;
        this.contentDto = contentDto;
        this.isShowCtPattern = isShowCtPattern;
        controllState = STATE_SHORT_VIDEO_CONTROLL;
        poster = contentDto.getContentImg();
        ctMovieController.showPoster(poster);
        AppUtils.saveShortThrowData(contentDto, poster, STATE_SHORT_VIDEO_CONTROLL, showType, title, startTime);
        // 短视频不需要显示广告
        ctAdView.setVisibility(View.GONE);
        // The right panel is hidden when no control version is stored, when compareVersion rejects
        // the stored one, or when the control data has isFloatList false; any one of the three is
        // enough.
        if (TextUtils.isEmpty(AppSharePreferences.getControlVersion())) {
            ctMovieController.hideRPanelNoData();
        } else if (!AppUtils.compareVersion(AppSharePreferences.getControlVersion())) {
            ctMovieController.hideRPanelNoData();
        }
        if (!currentControlDataBean.isFloatList()) {
            ctMovieController.hideRPanelNoData();
        }
        ctMovieIntro.setData(contentDto.getProgramId());
        ctMovieController.setNoLiveTitle(contentDto.getTitle());
        ctMovieController.setCTType(showType, TopRType.SV_CONTROLL, contentDto, isFloatingWin);
        ctMovieController.isFristShowtvIntoCtPattern = isShowCtPattern;

        // On entry without the ct pattern and with the saved right-panel flag set, an io thread
        // waits 800 ms and the main thread then opens the right panel and clears the flag, so this
        // happens once per flag. If the sleep is interrupted, onCompleted is never sent and the
        // panel stays closed.
        if (!isShowCtPattern && AppSharePreferences.getCtRightPanelStatus()) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        Thread.sleep(800);
                        subscriber.onCompleted();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            ctMovieController.handleFunctionAreaShowHide();
                            AppSharePreferences.saveCtRightPanelStatus(false);
                            ctRightPanelView.show();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Void aVoid) {
                        }
                    });

        }
        // The floating-window case sends request 25; setLvControllHelper and setLiveControll do
        // the same.
        if (isFloatingWin) {
            EmUtils.requesTvMsgt(25);
        }
    }

    /**
     * The hide message is sent only when a poster is stored, but the poster state is overwritten
     * with AdStateAndPro(1, "aaa") in every case, which the poster show and hide methods then
     * compare against the program id.
     */
    private void hideTvPoster() {
        PosterBean poster = AppSharePreferences.getPoster();
        if (poster != null) {
            EmUtils.ctPosterHide(1, String.valueOf(poster.getAdId()), AppSharePreferences.getCurrentTvHxName());
        }
        AppSharePreferences.savePosterState(new AdStateAndPro(1, "aaa"));
    }

    /**
     * Fills adEntityList from the window ad data; a failure is ignored and leaves the earlier list
     * in place.
     */
    private void loadAdFromWin() {
        adLogicManager.loadWinAdData(new AdLoadSuccess() {
            @Override
            public void onSuccess(List<AdEntity> adEntities) {
                adEntityList = adEntities;
            }
        }, new AdLoadFail() {
            @Override
            public void onSuccess(Throwable e) {
            }
        });
    }

    /**
     * true selects showNoEnterCt instead of show when the controller is brought up.
     */
    private boolean isClickUpOrDown;//是否从上下切换的
    /**
     * Created once in init, shown by the previous and next buttons and dismissed by handler
     * message 101.
     */
    private LoadFragmentDialog loadFragmentDialog;
    private SearchNextAdFail searchNextAdFail;
    private SearchNextAdSuccess searchNextAdSuccess;
    private boolean isShowCtPattern;
    private String title;
    private boolean isFloatingWin;

    /**
     * The poster prefers the wide image and falls back to the plain one, though the throw data is
     * saved with the plain image. In the floating case ads come from window data and the UI is set
     * up at once. Otherwise controllState and the controller only change after the ad load reports
     * success or failure, so until then the previous and next buttons still act on the previous
     * mode.
     */
    @Override
    public void setLvControll(int showType, MovieDetailDto detailDto, String title, boolean isFloatingWin, int chapter, boolean isClickUpOrDown) {
        this.dataSourceType = showType;
        this.movieDetailDto = detailDto;
        this.isClickUpOrDown = isClickUpOrDown;
        contentDto = new ContentDto();
        contentDto.setSrcList(detailDto.getSrcList());
        contentDto.setProgramId(detailDto.getProgramId());
        this.title = title;
        this.isFloatingWin = isFloatingWin;
        startChapter = chapter;
        if (ctGuideView.setGuideType(GuideType.CONTROLL)) ctMovieController.handleFunctionAreaShowHide();
        ctMovieController.hideRPanelNoData();
        if (!TextUtils.isEmpty(detailDto.getImgBroad())) poster = detailDto.getImgBroad();
        else poster = detailDto.getImg();
        AppUtils.saveLongThrowData(detailDto, detailDto.getImg(), STATE_LONG_VIDEO_CONTROLL, showType, title, "");
        ctMovieController.showPoster(poster);
        ctAdView.setVisibility(View.GONE);
        ctMovieController.setMovieDetailDto(detailDto);
        if (isFloatingWin) {
            loadAdFromWin();
            judgeChapter(chapter);
            setLvControllHelper(showType, detailDto, title, isFloatingWin, chapter, isClickUpOrDown);
        } else {
            judgeChapter(chapter);
            adLogicManager.loadAdData(detailDto.getProgramId(), 1, new AdLoadSuccess() {
                @Override
                public void onSuccess(List<AdEntity> adEntities) {
                    adEntityList = adEntities;
                    setLvControllHelper(showType, detailDto, title, isFloatingWin, chapter, isClickUpOrDown);
                }
            }, new AdLoadFail() {
                @Override
                public void onSuccess(Throwable e) {
                    setLvControllHelper(showType, detailDto, title, isFloatingWin, chapter, isClickUpOrDown);
                }
            });
        }
    }

    /**
     * Runs after the ad load in the non-floating case, which is where long mode actually takes
     * effect.
     */
    private void setLvControllHelper(int showType, MovieDetailDto detailDto, String title, boolean isFloatingWin, int chapter, boolean isClickUpOrDown) {
        controllState = STATE_LONG_VIDEO_CONTROLL;
        ctMovieController.setCTType(showType, TopRType.LONG_CONTROLL, detailDto, isFloatingWin);
        ctMovieIntro.setData(detailDto);
        if (isClickUpOrDown) {
            ctMovieController.showNoEnterCt();
        } else {
            ctMovieController.show();
        }
        if (isFloatingWin) {
            EmUtils.requesTvMsgt(25);
        }
    }

    /**
     * chapter is zero-based and -1 means the program has no episodes, which removes episode
     * selection. Otherwise the list is loaded, item clicks switch chapter, and the title shows
     * chapter + 1, so chapter 0 gives "第1集". Requires movieDetailDto to be set first.
     */
    private void judgeChapter(int chapter) {
        if (-1 != chapter) {
            ctChaptersView.setData(movieDetailDto.getProgramId());
            ctChaptersView.setItemClick(new CtChaptersAdapter.ItemClick() {
                @Override
                public void click(ChapterEntity chapterEntity) {
                    switchChapter(chapterEntity);
                }
            });
            ctMovieController.setNoLiveTitle(movieDetailDto.getProgramName() + "第" + (chapter + 1) + "集");
            ctChaptersView.setCurrentChapter(chapter);
        } else {
            ctMovieController.noXuanJi();
            ctMovieController.setNoLiveTitle(movieDetailDto.getProgramName());
        }
    }

    /**
     * Zero-based episode index sent as a string in the chapter message; switchChapter recomputes
     * it from the chapter number.
     */
    private int startChapter = -1;
    /**
     * -1 until a setter runs, so none of the mode checks match and the previous and next buttons
     * only show the loading dialog.
     */
    private int controllState = -1;
    /**
     * Read when each ad plays and written into the saved throw-screen data in onPause.
     */
    private String poster;
    private int dataSourceType;

    /**
     * Mode is set first, before the ad load returns. In the floating case window ads are loaded
     * but no progress listener is installed here. Otherwise, on success or failure alike, a
     * listener is installed that compares each tick against the ad list, and only then is the
     * controller shown; the failure path uses whatever adEntityList already holds.
     */
    @Override
    public void setLiveControll(int showType, LiveDto liveDto, String title, boolean isFloatingWin) {
        controllState = STATE_LIVE_CONTROLL;
        if (ctGuideView.setGuideType(GuideType.LIVE)) ctMovieController.handleFunctionAreaShowHide();
        ctAdView.hide();
        this.isFloatingWin = isFloatingWin;
        poster = liveDto.getLiveProgramImg();
        AppUtils.saveLiveThrowDat(liveDto, poster, STATE_LIVE_CONTROLL, showType, title);
        ctMovieController.setCTType(showType, TopRType.LIVE_CONTROLL, liveDto, false);
        ctMovieController.hideRPanelNoData();
        ctMovieController.functionAreaShow(true);
        ctMovieController.showPoster(poster);
        if (isFloatingWin) {
            loadAdFromWin();
            ctMovieController.show();
        } else {
            adLogicManager.loadAdData(liveDto.getLiveProgramId() + "", 2, new AdLoadSuccess() {
                @Override
                public void onSuccess(List<AdEntity> adEntities) {
                    adEntityList = adEntities;
                    ctMovieController.setProgressListener(new CtMovieController.ProgressListener() {
                        @Override
                        public void playProgress(int currentPosition, int totalDuration) {
                            handleAdPlay(currentPosition, liveDto.getLiveProgramImg());
                        }
                    });
                    ctMovieController.show();
                }
            }, new AdLoadFail() {
                @Override
                public void onSuccess(Throwable e) {
                    ctMovieController.setProgressListener(new CtMovieController.ProgressListener() {
                        @Override
                        public void playProgress(int currentPosition, int totalDuration) {
                            handleAdPlay(currentPosition, liveDto.getLiveProgramImg());
                        }
                    });
                    ctMovieController.show();
                }
            });
        }
        if (isFloatingWin) {
            EmUtils.requesTvMsgt(25);
        }
    }


    /**
     * The result comes back asynchronously or synchronously through searchNextAdSuccess or
     * searchNextAdFail, not as a return value.
     */
    @Override
    public void searchAd(int currentPosition) {
        if (adLogicManager != null) {
            adLogicManager.nextAd(currentPosition, searchNextAdSuccess, searchNextAdFail);
        }
    }

    /**
     * The listener reads the poster field at each tick, so a later poster change applies without
     * reinstalling it.
     */
    private void openAdListener() {
        if (ctMovieController != null) {
            ctMovieController.setProgressListener(new CtMovieController.ProgressListener() {
                @Override
                public void playProgress(int currentPosition, int totalDuration) {
                    handleAdPlay(currentPosition, poster);
                }
            });
        }
    }

    private void closeAdListener() {
        if (ctMovieController != null) {
            ctMovieController.setProgressListener(null);
        }
    }


    /**
     * Sends nothing unless the play-from-TV flag is set; the sources are wrapped in a one-item
     * ContentDto list and sent with code 4 and startChapter as the episode. A null or empty list
     * only shows a toast.
     */
    private void playTvAllVideo(List<OtherSrcDto> srcList, String programId) {
        if (srcList != null && srcList.size() != 0) {
            if (AppSharePreferences.getPlayFromTv()) {
                List<ContentDto> contentList = new ArrayList<>();
                ContentDto contentDto = new ContentDto();
                contentDto.setSrcList(srcList);
                contentDto.setProgramId(programId);
                contentList.add(contentDto);
                EmUtils.sendChapterMsg(4, contentList, AppSharePreferences.getUser(), AppSharePreferences.getCurrentTvHxName(), startChapter + "");
            }
        } else {
            TipToast.shortTip("资源没有播放地址");
        }
    }


    /**
     * An empty chapter number counts as "1"; the number is converted to a zero-based index, for
     * example "3" gives startChapter 2. A non-numeric number makes parseInt throw
     * NumberFormatException.
     */
    private void switchChapter(ChapterEntity chapterEntity) {
        String chapterNum = chapterEntity.getNum();
        if (TextUtils.isEmpty(chapterNum)) {
            chapterNum = "1";
        }
        startChapter = Integer.parseInt(chapterNum) - 1;
        if (chapterEntity != null) {
            playTvAllVideo(chapterEntity.getSrcList(), chapterEntity.getProgramId());
        }
    }

    /**
     * Closes every overlay and reports the panel hidden before showing the ad view, so no panel
     * stays open over the ad; setData starts the ad at offset 0.
     */
    private void playAd(AdEntity adEntity, String poster) {
        ctMovieController.hidePoster();
        ctRightPanelView.hide();
        setPanelShowOrHide(1);
        ctMovieIntro.hide();
        ctChaptersView.hide();
        ctAdView.show();
        ctMovieController.functionAreaHide();
        ctMovieController.showNoEnterCt();
        ctAdView.setData(adEntity, poster, 0);
    }

    /**
     * Matching uses exact equality, so a tick that skips an ad's show position never starts it. A
     * show position of 0 is rewritten to 1 in the shared entity, so such an ad fires at position
     * 1. If several ads share a position, each calls playAd in list order and the last one's data
     * remains.
     */
    private void handleAdPlay(int currentPosition, String poster) {
        if (adEntityList != null && adEntityList.size() > 0) {
            for (int i = 0; i < adEntityList.size(); i++) {
                AdEntity adEntity = adEntityList.get(i);
                if (adEntity.getShowPos() == 0) adEntity.setShowPos(1);
                if (currentPosition == adEntity.getShowPos()) {
                    playAd(adEntity, poster);
                }
            }
        }
    }

    /**
     * Only the chapter list reacts to back; the other panels stay as they are.
     */
    public void onBackPressed() {
        ctChaptersView.hide();
    }

    public void ctInnerHideRight() {
        ctRightPanelView.hide();
    }

    private boolean isLongVideoControll() {
        return controllState == STATE_LONG_VIDEO_CONTROLL;
    }

    private boolean isShortVideoControll() {
        return controllState == STATE_SHORT_VIDEO_CONTROLL;
    }

    private boolean isLiveControll() {
        return controllState == STATE_LIVE_CONTROLL;
    }


    /**
     * Cancelling the timer and task and clearing the handler stops a pending message 101 from
     * dismissing the dialog after the view is torn down.
     */
    public void onDestory() {
        ctMovieController.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * True between onResume and onPause.
     */
    private boolean isOnResume = false;

    /**
     * The first onResume returns straight after resuming the controller; later ones also search
     * for an ad.
     */
    private boolean isFirstOnResume = true;

    public void onResume() {
        ctMovieController.onResume();
        isOnResume = true;
        if (isFirstOnResume) {
            isFirstOnResume = false;
            return;
        }
        // Short mode has no ads; other modes drop the progress listener and search the next ad at
        // the current position, whose callbacks install the right listener again.
        if (!isShortVideoControll()) {
            closeAdListener();
            searchAd(ctMovieController.getCurrentPostion());
        }
    }

    /**
     * Stores window ad data, the current playback position and the current poster in the saved
     * throw-screen data, when that data exists.
     */
    public void onPause() {
        ctMovieController.onPause();
        ctAdView.onPause();
        isOnResume = false;
        if (adLogicManager != null) {
            adLogicManager.saveWinAdData();
        }
        ThrowScreenLocalBean throwScreenLocalBean = AppSharePreferences.getLocalThrowScreenData();
        AppSharePreferences.saveCurrentPosition(ctMovieController.getCurrentPostion());
        LogUtils.d("-----------" + "currentPosition:" + ctMovieController.getCurrentPostion());
        if (throwScreenLocalBean != null) {
            throwScreenLocalBean.setPoster(poster);
            LogUtils.e("-----------" + poster);
            AppSharePreferences.saveLocalThrowScreenData(throwScreenLocalBean);
        }
    }

    /**
     * state 0 is sent when the right panel opens and 1 when it is hidden.
     */
    private void setPanelShowOrHide(int state) {
        EmUtils.ctPanleShowOrhide(state, AppSharePreferences.getCurrentTvHxName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * recLen is the start value each countdown copies into its own counter.
     */
    private int recLen = 2;//倒计时起始值2s

    //首先新建一个实时的timer
    private Timer timer;
    private TimerTask task;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * main thread, so dismissing the dialog happens there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            //设置一个msg.What，来一个信号给handler，让他运行handleMessage下的代码
            if (msg.what == 101) {
                if (loadFragmentDialog != null)
                    loadFragmentDialog.dismiss();
            }
        }

    };

    /**
     * The task runs at 0 s, 1 s and 2 s. Its counter goes 2→1→0→-1, so the dismiss message is sent
     * at about 2 s, and then the timer cancels itself. A running countdown is replaced by a new one.
     */
    private void initTimer() {
        // A new countdown replaces the old one; cancelling the old timer stops its task from
        // sending a stale dismiss.
        if (timer != null) {
            timer.cancel();
        }
        // Drops a dismiss already queued by the old countdown, so the newly shown dialog is not
        // closed early.
        handler.removeMessages(101);
        //创建一个实例
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        task = new TimerTask() {
            private int left = recLen;

            @Override
            public void run() {
                left--;
                if (left < 0) {
                    //当时间到了，执行handler的handleMessage
                    Message message = new Message();
                    message.what = 101;
                    handler.sendMessage(message);
                    cancel();
                    currentTimer.cancel();
                }

            }

        };
        //每隔1000ms执行一次task内线程的run
        timer.schedule(task, 0, 1000);
    }

    //显示固定海报
    public void showLrrePoster() {
        // Acts only when long-video detail is present, a poster is stored and the poster state's
        // object id equals the program id. After a 1 s wait the main thread swaps the right poster
        // for the irregular poster and hides the function area; an interrupted wait shows nothing.
        final PosterBean poster = AppSharePreferences.getPoster();
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if (movieDetailDto != null && poster != null && posterState != null && posterState.getObjId().equals(movieDetailDto.getProgramId())) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        Thread.sleep(1000);
                        subscriber.onCompleted();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            ctRightPosterView.hide();
                            ctMovieController.functionAreaHide();
                            ctRightLrrePosterView.show();
                            ctRightLrrePosterView.setData(poster);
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

    //隐藏海报
    public void hideLrrePoster() {
        // Uses the same three checks as showLrrePoster, so a poster for another program is left
        // alone.
        final PosterBean poster = AppSharePreferences.getPoster();
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if (movieDetailDto != null && poster != null && posterState != null && posterState.getObjId().equals(movieDetailDto.getProgramId())) {
            ctRightLrrePosterView.hide();
        }
    }

    //显示固定右海报
    public void showPanelPoster() {
        // Same checks and 1 s delay as showLrrePoster, but it shows the right poster and hides the
        // irregular one.
        final PosterBean poster = AppSharePreferences.getPoster();
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if (movieDetailDto != null && poster != null && posterState != null && posterState.getObjId().equals(movieDetailDto.getProgramId())) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        Thread.sleep(1000);
                        subscriber.onCompleted();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            ctRightLrrePosterView.hide();
                            ctMovieController.functionAreaHide();
                            ctRightPosterView.show();
                            ctRightPosterView.setData(poster);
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

    //隐藏右海报
    public void hidePanelPoster() {
        // Hides the right poster only under the same program-id match used to show it.
        final PosterBean poster = AppSharePreferences.getPoster();
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if (movieDetailDto != null && poster != null && posterState != null && posterState.getObjId().equals(movieDetailDto.getProgramId())) {
            ctRightPosterView.hide();
        }
    }
}
