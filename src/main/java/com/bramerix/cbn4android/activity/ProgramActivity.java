/*
 * Shows one program's detail screen: a header with poster, title, credits, intro and action rows,
 * above a paged list of related content with ad items inserted into it. getIntents reads the
 * extras and findViews builds the header, wires the click listeners and registers for EventBus
 * events. getContentHeadData then fetches the ad list and the program detail in parallel. When the
 * detail arrives it fills the header, sets the clip and chat-room rows' visibility, fetches the
 * room state and only then loads the first page through getData. movieDetailDto, roomStatus,
 * isAttention and currentControlDataBean are shared by the network callbacks, click handlers,
 * onRestart and EventBus subscribers, and most of those paths do nothing until movieDetailDto is
 * set.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.fu_neng.ChatroomActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.adapter.TagAdapter;
import com.bramerix.cbn4android.adapter.VideoAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.CibnEntity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.DemandProgrmDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatRoomHideBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.OnlinePalyDto;
import com.bramerix.cbn4android.bean.OtherSrcDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.PubConnEntity;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.closeactivity.CloseChatRoomActivity;
import com.bramerix.cbn4android.bean.closeactivity.CloseProgramActivity;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.ReportDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AnimateUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.SelectUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.ExpandableTextView;
import com.bramerix.cbn4android.view.MyManager;
import com.bramerix.cbn4android.view.SpaceItemDecoration;
import com.bramerix.cbn4android.view.TopView;
import com.bramerix.cbn4android.view.likeButton.LikeButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 节目详情
 */
public class ProgramActivity extends BaseContentActivity<ContentDto> {
    private TopView movieTop;
    /**
     * Read from the "jumpType" extra; only when it is 1 do collect and uncollect successes post a
     * NewsMode event carrying the new state.
     */
    private int jumpType;
    private String programId;
    /**
     * List position handed in by the caller, echoed back unchanged in the NewsMode posted after a
     * collect or uncollect succeeds.
     */
    private int pos;
    private List<String> actorsList;//演员列表
    /**
     * Ad items for this program. They are stored only when the ad request returns status 0, are
     * read by addProgramPoster, and lose an entry when the adapter reports a deleted ad.
     */
    private List<PosterBean> posterBeanList;//广告
    private TextView MTitle;
    private ImageView MImage;
    private TextView Mdirectors;
    private RecyclerView MRecyclerScriptwriter;
    private RecyclerView MRecyclerActors;
    private RecyclerView MArea;
    private LinearLayout MdirectorsLinear;
    private LinearLayout MScriptwriterLinear;
    private LinearLayout MRecyclerActorsLinear;
    private TextView MpublishAt;
    private LinearLayout MpublishAtLinear;
    private LinearLayout MAreaLinear;
    private LikeButton detailCollectionImg;//收藏
    private TextView detailCollectionText;//收藏文本
    private RelativeLayout detailCollectionL;//收藏
    private RelativeLayout detailShareL;
    private View mShareImg;
    private TagAdapter tagAdapter;
    private TagAdapter tagAdapter1;
    private TagAdapter tagAdapter2;
    private MyManager myManager;
    private MyManager myManager1;
    private MyManager myManager2;
    /**
     * Writer names shown by MRecyclerScriptwriter through tagAdapter1. It is created once in
     * findViews and later cleared and refilled in place.
     */
    private List<String> swiperList;
    private ExpandableTextView expDes;
    private LinearLayout programCut;
    private TextView videoDosLine;
    /**
     * Area names shown by MArea through tagAdapter2, refilled in place like the other tag lists.
     */
    private List<String> areList;
    /**
     * Null until the detail request succeeds. getData, onRestart, the share, room and play
     * handlers and the visibility checks read it, and most of them return early while it is null.
     */
    private MovieDetailDto movieDetailDto;
    private TextView proKA;
    /**
     * Taken from the "checkType" extra and passed to the detail, ad and list requests. The
     * visibility checks further down test the inherited checkType field, not this one.
     */
    private int mCheckType;
    /**
     * Besides 0 and 1, any other value makes getShowCutView hide the clip row outright.
     */
    private int programFrom;//0直播台  1 点播


    private RelativeLayout movieRoom;//创建房间  行
    private TextView movieChatLine;
    private ImageView movieCreateImage;
    private TextView movieCreateHous;//创建房间   导航参加房间

    /**
     * Set only by getHttpChatRoom: status 0 gives 1, and any other status or an HTTP error gives
     * 2. The room button ignores taps while it is still 0.
     */
    private int roomStatus = 0;//0未初始化 1进入房间  2创建房间
    /**
     * Looked up from the current TV name in findViews and again in onRestart. When that name is
     * empty the previous value is kept, and while it is null both the clip row and the chat row
     * stay hidden.
     */
    private ControlProtiesBean currentControlDataBean;
    /**
     * One dp converted to pixels, used as padding on the director and year labels.
     */
    private int textPadd;//间距

    /**
     * 1 means the program is collected and 0 means it is not. It comes from the detail response
     * and is flipped only after a collect or uncollect request succeeds, and both toggle handlers
     * branch on it.
     */
    private int isAttention;//是否关注

    @Override
    protected void getIntents() {
        // Leaves every field at its default when no intent is present.
        if (getIntent() == null) return;
        programId = getIntent().getStringExtra("pId");
        jumpType = getIntent().getIntExtra("jumpType", 0);
        pos = getIntent().getIntExtra("pos", 0);
        programFrom = getIntent().getIntExtra("programFrom", 0);
        mCheckType = getIntent().getIntExtra("checkType", 0);
        // The inherited objectId gets the program id so the base class can refer to the same
        // content.
        objectId = programId;
    }

    @Override
    protected void findViews() {
        // For example, on a 3.0 density screen this is about 3 pixels.
        textPadd = DpPxUtil.dip2px(this, 1.0F);
        // These lists must exist before getHeadView hands them to the tag adapters.
        actorsList = new ArrayList<>();
        swiperList = new ArrayList<>();
        areList = new ArrayList<>();
        movieTop = (TopView) findViewById(R.id.movieTop);
        movieTop.setTopTitleGone();
        movieTop.setTopImage1Gone();


        // The header views are assigned inside getHeadView, so this has to run before initLister
        // sets listeners on them.
        loadMoreWrapper.addHeaderView(getHeadView());
        // EventBus throws when the same subscriber registers twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        initLister();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // With no current TV name the control bean stays null, which keeps the clip and chat rows
        // hidden.
        if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
            currentControlDataBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        }


    }

    /**
     * Inflates the header without a parent and binds every header field. It also builds three tag
     * lists (writers, actors, areas), each with its own MyManager and TagAdapter bound to the list
     * created in findViews.
     */
    private View getHeadView() {
        View vHead = LayoutInflater.from(this).inflate(R.layout.movie_head_view, null);
        MTitle = (TextView) vHead.findViewById(R.id.MTitle);
        MImage = (ImageView) vHead.findViewById(R.id.MImage);
        MdirectorsLinear = (LinearLayout) vHead.findViewById(R.id.MdirectorsLinear);
        Mdirectors = (TextView) vHead.findViewById(R.id.Mdirectors);
        MScriptwriterLinear = (LinearLayout) vHead.findViewById(R.id.MScriptwriterLinear);
        MRecyclerScriptwriter = (RecyclerView) vHead.findViewById(R.id.MRecyclerScriptwriter);
        // Turning off nested scrolling lets the outer list handle scroll gestures instead of this
        // inner list.
        MRecyclerScriptwriter.setNestedScrollingEnabled(false);
        myManager1 = new MyManager(this);
        myManager1.setAutoMeasureEnabled(true);
        MRecyclerScriptwriter.setLayoutManager(myManager1);
        MRecyclerScriptwriter.addItemDecoration(new SpaceItemDecoration(5, 5, 0, 10));
        tagAdapter1 = new TagAdapter(swiperList, this);
        MRecyclerScriptwriter.setAdapter(tagAdapter1);

        MRecyclerActorsLinear = (LinearLayout) vHead.findViewById(R.id.MRecyclerActorsLinear);
        MRecyclerActors = (RecyclerView) vHead.findViewById(R.id.MRecyclerActors);
        MRecyclerActors.setNestedScrollingEnabled(false);
        myManager = new MyManager(this);
        myManager.setAutoMeasureEnabled(true);
        MRecyclerActors.setLayoutManager(myManager);
        MRecyclerActors.addItemDecoration(new SpaceItemDecoration(5, 5, 0, 10));
        tagAdapter = new TagAdapter(actorsList, this);

        MRecyclerActors.setAdapter(tagAdapter);
        MAreaLinear = (LinearLayout) vHead.findViewById(R.id.MAreaLinear);
        MArea = (RecyclerView) vHead.findViewById(R.id.MArea);
        MArea.setNestedScrollingEnabled(false);
        myManager2 = new MyManager(this);
        myManager2.setAutoMeasureEnabled(true);
        MArea.setLayoutManager(myManager2);
        MArea.addItemDecoration(new SpaceItemDecoration(5, 5, 0, 10));
        tagAdapter2 = new TagAdapter(areList, this);
        MArea.setAdapter(tagAdapter2);
        MpublishAtLinear = (LinearLayout) vHead.findViewById(R.id.MpublishAtLinear);
        MpublishAt = (TextView) vHead.findViewById(R.id.MpublishAt);

        expDes = (ExpandableTextView) vHead.findViewById(R.id.expand_text_view);
        videoDosLine = (TextView) vHead.findViewById(R.id.videoDosLine);
        proKA = (TextView) vHead.findViewById(R.id.proKA);

        movieRoom = (RelativeLayout) vHead.findViewById(R.id.movieRoom);
        movieChatLine = (TextView) vHead.findViewById(R.id.movieChatLine);
        movieCreateImage = (ImageView) vHead.findViewById(R.id.movieCreateImage);
        movieCreateHous = (TextView) vHead.findViewById(R.id.movieCreateHous);
        detailCollectionL = (RelativeLayout) vHead.findViewById(R.id.detailCollectionL);
        detailCollectionImg = (LikeButton) vHead.findViewById(R.id.detailCollectionImg);
        detailCollectionText = (TextView) vHead.findViewById(R.id.detailCollectionText);
        detailShareL = (RelativeLayout) vHead.findViewById(R.id.detailShareL);
        // Only the share icon is kept, so the share click can animate it before opening the
        // dialog.
        mShareImg = vHead.findViewById(R.id.vShareImg);
        programCut = (LinearLayout) vHead.findViewById(R.id.programCut);


        return vHead;
    }

    /**
     * 把3方播放源转化为cibn播放源
     */
    private void changeThridToHspCut(final CibnEntity cibnEntity) {
        // Sends the entity's vid and sid to getThridDetail. Only a status 0 answer goes on to
        // cutDemandProgram; other statuses and HTTP errors are dropped without feedback.
        RetrofitManager.getInstance().createReq(HttpService.class).getThridDetail(1, 2, cibnEntity.getDetail().getVid(), cibnEntity.getDetail().getSid())
                .compose(TransformUtils.<BaseData<DemandProgrmDto>>defaultSchedulers()).subscribe(new HttpResultSubscriber<DemandProgrmDto>() {
            @Override
            public void onSuccess(BaseData<DemandProgrmDto> data) {
                // The server's program and section ids are combined with the entity's play URL and
                // position in cutDemandProgram.
                if (data.getStatusCode() == 0) {
                    cutDemandProgram(data.getData(), cibnEntity);
                }
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    /**
     * Builds the clip request from two sources: the URL and current position come from the entity,
     * and the program and section ids come from the server answer. It then opens the clip dialog.
     */
    private void cutDemandProgram(DemandProgrmDto demandProgrmDto, CibnEntity cibnEntity) {
        OnlinePalyDto onlinePalyDto = new OnlinePalyDto();
        // With no play URL no dialog is shown, and the program data from the server is not used.
        if (TextUtils.isEmpty(cibnEntity.getDetail().getPlayUrl())) return;

        onlinePalyDto.setProgramUrl(cibnEntity.getDetail().getPlayUrl());
        // 9 * 1000 gives the string "9000".
        onlinePalyDto.setVideoTime(String.valueOf(9 * 1000));
        onlinePalyDto.setCurTime(cibnEntity.getDetail().getCurrentPosition());
        onlinePalyDto.setProgramId(demandProgrmDto.getProgramId());
        onlinePalyDto.setSourceId(String.valueOf(demandProgrmDto.getSectionId()));
        //裁剪
        ClipFragmentDialog.newInstance(2, onlinePalyDto).show(getSupportFragmentManager(), "clipFragmentDialog");

    }

    /**
     * 裁剪视频
     *
     * @param onlineData
     */
    private void cutProgram(OnlinePalyDto onlineData) {
        // Opens the clip dialog only when the top activity's name contains "ProgramActivity", so
        // this screen does not show the dialog while another screen is in front.
        if (!getTopActivity(this).contains("ProgramActivity")) return;

        ClipFragmentDialog.newInstance(2, onlineData).show(getSupportFragmentManager(), "clipFragmentDialog");
    }

    @Override
    protected void getContentHeadData() {
        // The ad request runs alongside the detail request. addProgramPoster only has ads to
        // insert once this one has stored them.
        getProAd(programId);
        RetrofitManager.getInstance().createReq(HttpService.class).getMovieDetail(mCheckType, programId)
                .compose(TransformUtils.<BaseData<MovieDetailDto>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<MovieDetailDto>() {
                    @Override
                    public void onSuccess(BaseData<MovieDetailDto> movieDetailDtoBaseData) {
                        // Everything below and every later user of movieDetailDto depends on this
                        // assignment.
                        movieDetailDto = movieDetailDtoBaseData.getData();

                        // The collected state is applied to the button and label here, and the
                        // later toggles rely on isAttention matching what is shown.
                        isAttention = movieDetailDto.getIsAttention();
                        if (movieDetailDto.getIsAttention() == 1) {
                            detailCollectionImg.setLiked(true);
                            detailCollectionText.setText("已收藏");
                            detailCollectionText.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc1042));
                        } else {
                            detailCollectionText.setText("收藏");
                            detailCollectionText.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                        }
                        // The report icon is set only after the detail loads, although its
                        // listener was wired in initLister.
                        movieTop.setImageView2(R.mipmap.my_report);
                        ImageUtils.showRoundImage(movieDetailDto.getImg(), ImageUtils.getMovieDetailImage(), MImage, R.mipmap.img_default_movie, 2);

                        /**
                         * 电影名称
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getProgramName())) {
                            MTitle.setText(movieDetailDto.getProgramName());
                        }

                        /**
                         * 导演
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getDirectors())) {
                            // Only the first name is shown, with two spaces on each side. For
                            // example "A,B" shows "  A  ", assuming TagUtils splits on that
                            // separator. An empty director string leaves the row as it is.
                            List<String> directorsList = TagUtils.stringTotList(movieDetailDto.getDirectors());
                            if (directorsList.size() > 0) {
                                MdirectorsLinear.setVisibility(View.VISIBLE);
                                Mdirectors.setText("  " + TagUtils.stringTotList(movieDetailDto.getDirectors()).get(0) + "  ");
                                Mdirectors.setPadding(textPadd, textPadd, textPadd, textPadd);
                            } else {
                                MdirectorsLinear.setVisibility(View.GONE);
                            }
                        }

                        /**
                         * 编剧
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getWriters())) {
                            MScriptwriterLinear.setVisibility(View.VISIBLE);
                            // The writer list is refilled in place and the adapter notified, so
                            // the adapter built in getHeadView keeps showing the same list object.
                            swiperList.clear();
                            swiperList.addAll(TagUtils.stringTotList(movieDetailDto.getWriters()));
                            tagAdapter1.notifyDataSetChanged();
                        } else {
                            MScriptwriterLinear.setVisibility(View.GONE);
                        }

                        /**
                         * 演员
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getActors())) {
                            MRecyclerActorsLinear.setVisibility(View.VISIBLE);
                            actorsList.clear();
                            List<String> tagNames = TagUtils.stringTotList(movieDetailDto.getActors());
                            // At most three actors are shown. For example, five names keep the
                            // first three through subList(0, 3).
                            if (tagNames.size() > 3) {
                                actorsList.addAll(tagNames.subList(0, 3));
                            } else {
                                actorsList.addAll(tagNames);
                            }
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            MRecyclerActorsLinear.setVisibility(View.GONE);
                        }
                        /**
                         * 地区
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getArea())) {
                            MAreaLinear.setVisibility(View.VISIBLE);
                            areList.clear();
                            areList.addAll(TagUtils.stringTotList(movieDetailDto.getArea()));
                            tagAdapter2.notifyDataSetChanged();
                        } else {
                            MAreaLinear.setVisibility(View.GONE);
                        }
                        /**
                         *发布时间
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getYear())) {
                            MpublishAtLinear.setVisibility(View.VISIBLE);
                            // The year is padded with spaces and one-dp padding, the same way as
                            // the director label.
                            MpublishAt.setText("  " + movieDetailDto.getYear() + "  ");
                            MpublishAt.setPadding(textPadd, textPadd, textPadd, textPadd);
                        } else {
                            MpublishAtLinear.setVisibility(View.GONE);
                        }


                        /**
                         *简介
                         */
                        if (!TextUtils.isEmpty(movieDetailDto.getProgramIntro())) {
                            // Only the non-empty branch shows videoDosLine; the empty branch hides
                            // the intro text and leaves videoDosLine unchanged.
                            expDes.setText(movieDetailDto.getProgramIntro());
                            videoDosLine.setVisibility(View.VISIBLE);

                        } else {
                            expDes.setVisibility(View.GONE);
                        }

                        // The program image is reused as the picture on the chat-room row.
                        ImageUtils.showRoundImage(movieDetailDto.getImg(), ImageUtils.getUserHeadImage(), movieCreateImage, 2);
                        // These calls read movieDetailDto, so they run only after it is set above.
                        // The same two calls are repeated in onRestart.
                        getShowCutView();
                        getChatRoomInfon();
                        // The TV play label proKA is shown only when the program has at least one
                        // source.
                        if (movieDetailDto.getSrcList().size() == 0) {
                            proKA.setVisibility(View.GONE);
                        } else {
                            proKA.setVisibility(View.VISIBLE);
                        }
                        // The first page is requested here rather than at start-up, because
                        // getData needs the program id from the detail.
                        getData(cPage);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // On failure only the refresh spinner is stopped; the header and list stay
                        // as they were.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void getShowCutView() {
        // For on-demand programs (1) clipping depends only on the sources and the control bean.
        // For live programs (0) it also requires the program to be the one being cast. Any other
        // value hides the row.
        if (programFrom == 1) {
            checkCutVisisber();
        } else if (programFrom == 0) {//直播台
            initShowCut();
        } else {
            programCut.setVisibility(View.GONE);

        }
    }


    /**
     * Stores the ad list only on status 0. Errors are ignored, so posterBeanList can stay null.
     */
    private void getProAd(String pId) {
        RetrofitManager.getInstance().createReq(HttpService.class).getVideoAdList(pId, 1, mCheckType)
                .compose(TransformUtils.<BaseData<List<PosterBean>>>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<List<PosterBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<PosterBean>> listBaseData) {
                        if (listBaseData.getStatusCode() == 0) {
                            posterBeanList = listBaseData.getData();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }


    /**
     * 设置显示焦点右侧栏
     */
    private void initShowCut() {
        // Calls checkCutVisisber only when the floating window is on, the stored cast data exists
        // and is a long cast, and the stored cast program has this program's id. In every other
        // case programCut keeps whatever visibility it already has.
        if (AppSharePreferences.isShowFloatingWin()) {
            ThrowScreenLocalBean localThrowScreenData = AppSharePreferences.getLocalThrowScreenData();
            if (localThrowScreenData != null) {
                if (localThrowScreenData.isLongThrowScreen()) {
                    MovieDetailDto throwMovieDetaionDto = AppSharePreferences.getThrowMovieDetaionDto();
                    if (throwMovieDetaionDto != null)
                        if (throwMovieDetaionDto.getProgramId().equals(movieDetailDto.getProgramId())) {
                            checkCutVisisber();
                        }
                }
            }

        }

    }

    /**
     * 设置焦点右侧  包含房间跟裁剪
     */
    private void isShowMovieChat() {
        // Sets the chat-room row's visibility. In the floating-window branch it can only turn the
        // row on, and only for the program being cast. The other branch sets the row explicitly,
        // visible or gone, for every case.
        if (AppSharePreferences.isShowFloatingWin()) {
            ThrowScreenLocalBean localThrowScreenData = AppSharePreferences.getLocalThrowScreenData();
            if (localThrowScreenData != null) {
                if (localThrowScreenData.isLongThrowScreen()) {
                    MovieDetailDto throwMovieDetaionDto = AppSharePreferences.getThrowMovieDetaionDto();
                    if (throwMovieDetaionDto != null)
                        if (throwMovieDetaionDto.getProgramId().equals(movieDetailDto.getProgramId())) {
                            if (currentControlDataBean != null) {//开启弹幕
                                if (currentControlDataBean.isShowChat()) {
                                    // A checkType of 5 returns before anything becomes visible.
                                    if (checkType == 5) {
                                        return;
                                    }
                                    movieChatLine.setVisibility(View.VISIBLE);
                                    movieRoom.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                }
            }

        } else {
            // Without the floating window only on-demand programs can show the row. It needs the
            // control bean with isShowChat true and a checkType other than 5; every other
            // combination hides both the row and its separator line.
            if (programFrom == 1) {//点播 的时候 控制   直播台不控制
                if (currentControlDataBean != null) {//开启弹幕
                    if (currentControlDataBean.isShowChat()) {
                        if (checkType == 5) {
                            movieRoom.setVisibility(View.GONE);
                            movieChatLine.setVisibility(View.GONE);
                            return;
                        }
                        movieRoom.setVisibility(View.VISIBLE);
                        movieChatLine.setVisibility(View.VISIBLE);
                    } else {
                        movieRoom.setVisibility(View.GONE);
                        movieChatLine.setVisibility(View.GONE);
                    }
                } else {
                    movieRoom.setVisibility(View.GONE);
                    movieChatLine.setVisibility(View.GONE);
                }
            } else {
                movieRoom.setVisibility(View.GONE);
                movieChatLine.setVisibility(View.GONE);
            }

        }


    }

    @Override
    protected void getData(int currentPage) {
        // Returns until the detail has supplied a program id, so a page request made before the
        // header loads does nothing.
        if (movieDetailDto == null || TextUtils.isEmpty(movieDetailDto.getProgramId())) return;
        // Pages are requested 20 items at a time, and the result goes to the subscriber supplied
        // by the base class.
        RetrofitManager.getInstance().createReq(HttpService.class).getMovieList(mCheckType, movieDetailDto.getProgramId(), currentPage, 20)
                .compose(TransformUtils.<BaseData<List<ContentDto>>>defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected void addProgramPoster() {
        // Only the first ad is used when the list holds 0 or 1 items. Otherwise ads go to
        // positions 1, 3 and 5, and any fourth ad is ignored. For example, with 5 items and 3 ads
        // the ads end at indexes 1, 3 and 5, with content at 0, 2, 4, 6 and 7.
        if (posterBeanList == null || posterBeanList.size() == 0) return;
        if (dataList.size() == 0) {
            dataList.add(0, SelectUtils.getAttentionBeantoFormHistoryDto(posterBeanList.get(0)));
        } else if (dataList.size() == 1) {
            dataList.add(1, SelectUtils.getAttentionBeantoFormHistoryDto(posterBeanList.get(0)));
        } else if (dataList.size() == 2) {
            // With two items the second insert at index 3 lands at the end. For example, content
            // at 0 and 2, ads at 1 and 3.
            for (int j = 0; j < posterBeanList.size(); j++) {
                ContentDto AttentionBeantoFormHistorydto = SelectUtils.getAttentionBeantoFormHistoryDto(posterBeanList.get(j));
                if (j == 0) {
                    dataList.add(1, AttentionBeantoFormHistorydto);
                } else if (j == 1) {
                    dataList.add(3, AttentionBeantoFormHistorydto);
                }
            }
        } else {
            // Each insert shifts later items right, so the indexes 1, 3 and 5 already count the
            // ads placed before them.
            for (int j = 0; j < posterBeanList.size(); j++) {
                ContentDto AttentionBeantoFormHistorydto = SelectUtils.getAttentionBeantoFormHistoryDto(posterBeanList.get(j));
                if (j == 0) {
                    dataList.add(1, AttentionBeantoFormHistorydto);
                } else if (j == 1) {
                    dataList.add(3, AttentionBeantoFormHistorydto);
                } else if (j == 2) {
                    dataList.add(5, AttentionBeantoFormHistorydto);
                }

            }


        }
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // When the adapter reports a deleted ad, the item leaves dataList and the wrapper is
        // refreshed. The first poster whose adId, as a string, equals adPos is then dropped from
        // posterBeanList, so addProgramPoster will not insert it again.
        VideoAdapter videoAdapter = new VideoAdapter(dataList, this, 3, "", 1);
        videoAdapter.setNotifyDeleteDataAdapter(new VideoAdapter.NotifyDeleteDataAdapter() {
            @Override
            public void notifyDelte(int pos, String adPos) {
                dataList.remove(pos);
                loadMoreWrapper.notifyDataSetChanged();
                if (posterBeanList == null) return;
                for (int i = 0; i < posterBeanList.size(); i++) {
                    if (String.valueOf(posterBeanList.get(i).getAdId()).equals(adPos)) {
                        posterBeanList.remove(i);
                        break;
                    }
                }
            }
        });
        return videoAdapter;
    }


    /**
     * 检测是否可以裁剪
     */
    private void checkCutVisisber() {
        // Shows the clip row only when the first source has a non-empty URL, the control bean
        // exists with isShowClip true, and checkType is not 5. Every other case hides it.
        List<OtherSrcDto> srcList = movieDetailDto.getSrcList();
        if (srcList.size() == 0) {
            programCut.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(srcList.get(0).getUrl())) {
            programCut.setVisibility(View.GONE);
        } else {//有值  判断是否 开启裁剪
            if (currentControlDataBean != null) {//开启弹幕
                if (currentControlDataBean.isShowClip()) {
                    if (checkType == 5) {
                        programCut.setVisibility(View.GONE);
                        return;
                    }
                    programCut.setVisibility(View.VISIBLE);
                } else {
                    programCut.setVisibility(View.GONE);
                }
            } else {
                programCut.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Sets the chat row's visibility first, then asks the server whether a room exists for this
     * program.
     */
    private void getChatRoomInfon() {
        isShowMovieChat();
        getHttpChatRoom();
    }

    private RoomInfoDto roomInfoDto;

    /**
     * 获取房间信息
     */
    private void getHttpChatRoom() {
        // The button text and roomStatus stay consistent: "进入房间" goes with 1, and "创建房间" goes with
        // 2.
        RetrofitManager.getInstance().createReq(HttpService.class).getChatRoomInfo(programId, 1)
                .compose(TransformUtils.<BaseData<RoomInfoDto>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RoomInfoDto>() {

                    @Override
                    public void onSuccess(BaseData<RoomInfoDto> roomInfoDtoBaseData) {
                        // Only status 0 stores roomInfoDto, and joinRoom needs roomInfoDto to be
                        // set.
                        if (roomInfoDtoBaseData.getStatusCode() == 0) {//有房间
                            roomInfoDto = roomInfoDtoBaseData.getData();
                            movieCreateHous.setText("进入房间");
                            roomStatus = 1;
                        } else {
                            movieCreateHous.setText("创建房间");
                            roomStatus = 2;
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        movieCreateHous.setText("创建房间");
                        roomStatus = 2;

                    }
                });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to the screen the TV control settings are read again, then the clip and
        // chat rows and the room state are rebuilt, as long as the detail has already loaded.
        if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
            currentControlDataBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        }
        if (movieDetailDto == null) return;
        getShowCutView();
        getChatRoomInfon();

    }

    private void collectionEvent() {
        // Logged-in users toggle the collected state based on isAttention. Everyone else is sent
        // to RegisterActivity and nothing is toggled.
        if (AppSharePreferences.isLogined()) {
            if (isAttention == 0) {//未关注
                getMovieAttention();
            } else {//已关注
                deleteMovieAttention();
            }
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }

    }

    private void initLister() {
        // The like button and its surrounding container both run the same toggle.
        detailCollectionImg.setOnClickListener((v) -> collectionEvent());

        detailCollectionL.setOnClickListener((v) -> collectionEvent());

        movieTop.setLeftImage2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined()) {
                    // Reporting requires login and passes type 5 with the program id to
                    // initFragmentDialog.
                    initFragmentDialog(programId, 5);
                } else {
                    RegisterActivity.jumpRegisterActivity(ProgramActivity.this);
                }
            }
        });

        detailShareL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share icon is animated even when the detail has not loaded and no dialog
                // opens.
                AnimateUtils.checkDown(mShareImg);
                if (movieDetailDto != null) {
                    // The share dialog gets the share URL, a clipped image URL, title, intro, id,
                    // the type "3" and the whole detail serialised as JSON.
                    DialogUtils.showShareDialog(mContext, movieDetailDto.getShareUrl(), ImageUtils.getImageUrl(movieDetailDto.getImg(), ImageUtils.getShareClipParam()), movieDetailDto.getProgramName(), movieDetailDto.getProgramIntro(), movieDetailDto.getProgramId(), "3", GsonUtil.toJson(movieDetailDto));


                }
            }
        });
        /**
         * 裁剪
         */
        programCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clip click does not open the dialog directly; it sends message 7 to the
                // current TV name. The dialog opens later, when an event with status 16 or 23
                // reaches initCutPro. With no TV name a "cannot clip" toast is shown.
                if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
                    EmUtils.sendEmMsg(7, AppSharePreferences.getCurrentTvHxName());
                } else {
                    TipToast.shortTip("暂无法裁剪");
                }
            }
        });
        movieCreateHous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until both the detail and the room state have arrived; after
                // that roomStatus chooses between joining and creating.
                if (movieDetailDto == null) return;
                if (roomStatus == 0) return;
                if (roomStatus == 1) {
                    joinRoom();
                } else if (roomStatus == 2) {
                    createRoom();
                }
            }
        });

        // Runs the same collect toggle as collectionEvent, including the redirect to
        // RegisterActivity when logged out.
        movieTop.setLeftImage1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined()) {
                    if (isAttention == 0) {//未订阅
                        getMovieAttention();
                    } else {//已订阅
                        deleteMovieAttention();
                    }
                } else {
                    startActivity(new Intent(ProgramActivity.this, RegisterActivity.class));
                }

            }
        });
        // Plays the whole program on the TV once the detail has loaded.
        proKA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (movieDetailDto != null) {
                    playTvAllVideo(movieDetailDto);
                }
            }
        });


    }

    private void joinRoom() {
        // CloseChatRoomActivity is posted before the chat room opens, so subscribers to that event
        // can finish an existing chat room first.
        if (roomInfoDto == null) return;
        EventBus.getDefault().post(new CloseChatRoomActivity());
        ChatroomActivity.jumpChatroomActivity(this, roomInfoDto, movieDetailDto.getImg());
    }

    private void createRoom() {
        // Without a stored user the room name is built from an empty nickname.
        String nickname = "";
        if (AppSharePreferences.getUser() != null) {
            nickname = AppSharePreferences.getUser().getNickname();
        }
        // Requests a new room named from the nickname and program title.
        RetrofitManager.getInstance().createReq(HttpService.class).createRoomInfo(programId, 1, StringUtils.getRoomName(nickname, movieDetailDto.getProgramName()))
                .compose(TransformUtils.<BaseData<RoomInfoDto>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RoomInfoDto>() {
                    @Override
                    public void onSuccess(BaseData<RoomInfoDto> roomInfoDtoBaseData) {
                        // Opens the room only when the status is 0 and data is present; all other
                        // answers and errors change nothing.
                        if (roomInfoDtoBaseData.getStatusCode() == 0 && roomInfoDtoBaseData.getData() != null) {
                            EventBus.getDefault().post(new CloseChatRoomActivity());
                            ChatroomActivity.jumpChatroomActivity(ProgramActivity.this, roomInfoDtoBaseData.getData(), movieDetailDto.getImg());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideChatRoom(ChatRoomHideBean bean) {
        // This event hides only the clip row; the chat-room row is left as it is.
        programCut.setVisibility(View.GONE);//无法裁剪  无法弹幕
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NewsMode mode) {
        // Finishes the screen for event status 10 on an on-demand program, but only when the user
        // is logged in and a user record exists. The status 7 events this screen posts itself do
        // not match this check.
        if (mode.getStatus() == 10 && programFrom == 1) {
            if (!AppSharePreferences.isLogined() || AppSharePreferences.getUser() == null) return;
            finish();//不登陆 不关闭界面

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgramActivity(CloseProgramActivity activity) {
        // Any CloseProgramActivity event on the bus finishes this screen.
        finish();
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in findViews.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

    }

    /**
     * 关注
     */
    private void getMovieAttention() {
        // On status 0 the button, label, local fan count and isAttention all move to the collected
        // state. HTTP errors leave the screen unchanged.
        RetrofitManager.getInstance().createReq(HttpService.class).getAttention(2, programId)
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getStatusCode() == 0) {
                            // The like button is driven through its own onClick here, whereas the
                            // uncollect path and the initial load call setLiked directly.
                            detailCollectionImg.onClick(detailCollectionImg);
                            detailCollectionText.setText("已收藏");
                            detailCollectionText.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc1042));
                            isAttention = 1;
                            // The fan count is only adjusted locally, by +1 here and -1 on
                            // uncollect.
                            if (movieDetailDto != null) movieDetailDto.setFansTotal(movieDetailDto.getFansTotal() + 1);
                            // Reports the new state, the caller's position and the program id
                            // through a NewsMode with status 7, but only when opened with jumpType
                            // 1.
                            if (jumpType == 1) {
                                NewsMode newsMode = new NewsMode();
                                newsMode.setStatus(7);
                                newsMode.setIsStart(isAttention);
                                newsMode.setPos(pos);
                                newsMode.setContentId(programId);
                                EventBus.getDefault().post(newsMode);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 取消关注
     */
    private void deleteMovieAttention() {
        // Mirrors getMovieAttention: on status 0 the UI goes back to the uncollected state, the
        // fan count drops by one and isAttention becomes 0.
        RetrofitManager.getInstance().createReq(HttpService.class).deleteAttention(2, programId)
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getStatusCode() == 0) {
                            // Sets the button state directly rather than through its click
                            // handler.
                            detailCollectionImg.setLiked(false);
                            detailCollectionText.setText("收藏");
                            detailCollectionText.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                            if (movieDetailDto != null) movieDetailDto.setFansTotal(movieDetailDto.getFansTotal() - 1);
                            isAttention = 0;
                            if (jumpType == 1) {
                                NewsMode newsMode = new NewsMode();
                                newsMode.setStatus(7);
                                newsMode.setIsStart(isAttention);
                                newsMode.setPos(pos);
                                newsMode.setContentId(programId);
                                EventBus.getDefault().post(newsMode);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_programs;
    }

    @Override
    protected void initEmptyView() {
        // The same string resource is used for both lines of the empty view.
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_program);
        emptyView.setFirstTxt(R.string.emt_pro_first_txt);
        emptyView.setSecondTxt(R.string.emt_pro_first_txt);
    }

    /**
     * The extra keys written here must match the keys read in getIntents; a missing int extra
     * reads as 0.
     */
    public static void jumpToProgramActivity(Context context, String pId, int jumpType, int pos, int programFrom, int checkType) {
        Intent intent = new Intent(context, ProgramActivity.class);
        intent.putExtra("pId", pId);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("pos", pos);
        intent.putExtra("programFrom", programFrom);
        intent.putExtra("checkType", checkType);
        context.startActivity(intent);
    }

    @Override
    protected String getCurrentPageName() {
        // Stores the page name in the inherited field as well as returning it.
        currentPageName = EventPageName.PROGRAMDETAIL;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // Records a page event using the inherited start and end values bSt and bEt.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.PROGRAMDETAIL);
    }

    @Override
    protected void initFragmentDialog(String itemid, int type) {
        // Shows the report dialog. On confirm, the user's text is posted with the item id, type
        // and login flag, and the dialog is dismissed once the request finishes, whether it
        // succeeded or failed.
        FragmentManager manager = getSupportFragmentManager();

        final ReportDialogFragment dialogFragment = new ReportDialogFragment();
        //自定义回调接口,传回用户的输入结果
        dialogFragment.setOnConfirmListener(new ReportDialogFragment.OnConfirmListener() {
            //覆写接口方法,接受用户输入的信息
            @Override
            public void onConfirm(String result) {
                // The login flag is sent as 1 or 0.
                int isLogin = 0;
                if (AppSharePreferences.isLogined()) {
                    isLogin = 1;
                }
                RetrofitManager.getInstance().createReq(HttpService.class).postReport(itemid, type, isLogin, result).compose(TransformUtils.<BaseData>defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData baseData) {
                                // Status 0 shows "举报成功"; any other status, like an HTTP error,
                                // shows "举报失败".
                                TipToast.longTip(baseData.getStatusCode() == 0 ? "举报成功" : "举报失败");
                                dialogFragment.dismiss();

                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                TipToast.longTip("举报失败");
                                dialogFragment.dismiss();
                            }
                        });
            }
        });
        dialogFragment.show(manager, "ReportDialogFragment");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initCutPro(UserDataDto dto) {
        // Both cases run only while the screen is resumed, so a background instance does not open
        // a clip dialog. Status 23 converts a third-party source through changeThridToHspCut, and
        // status 16 opens the clip dialog from PubConnEntity data. A message that parses to null
        // ends the handler.
        switch (dto.getStatus()) {
            case 23:
                if (isOnResume) {
                    CibnEntity cibnEntity = GsonUtil.fromJson(dto.getMsg(), CibnEntity.class);
                    if (cibnEntity == null) return;
                    changeThridToHspCut(cibnEntity);
                }
                break;
            case 16:
                if (isOnResume) {
                    PubConnEntity fromJson = GsonUtil.fromJson(dto.getMsg(), PubConnEntity.class);
                    if (fromJson == null) return;
                    OnlinePalyDto data = fromJson.getData();
                    if (data != null) {
                        // Missing times are filled in as "0" for the current time and "5" for the
                        // video length before the data reaches cutProgram.
                        if (data.getCurTime() == null) data.setCurTime("0");
                        if (data.getVideoTime() == null) data.setVideoTime("5");
                    }
                    cutProgram(data);
                }
                break;
        }

    }

    /**
     * Builds a ContentDto for the TV player and hands it over together with the updated episode
     * count as a string.
     */
    private void playTvAllVideo(MovieDetailDto movieDetailDto) {
        ContentDto contentDto = new ContentDto();
        for (int i = 0; i < movieDetailDto.getSrcList().size(); i++) {
            // The jump URL comes from the first source with channel id 4. If no source matches,
            // the jump URL is left unset, while the full source list is still passed on.
            if (movieDetailDto.getSrcList().get(i).getChannelId() == 4) {
                contentDto.setJumpUrl(movieDetailDto.getSrcList().get(i).getUrl());
                break;
            }
        }
        contentDto.setSrcList(movieDetailDto.getSrcList());
        contentDto.setProgramId(movieDetailDto.getProgramId());
        // Playback is always requested from section 1.
        contentDto.setSectionNum(1);
        EventUtils.createTypeEleven("", movieDetailDto.getProgramId());
        // An event carrying the program id is logged before playback is requested.
        PlayProgramTvManager.getPlayTvManager().playProgram(this, contentDto, String.valueOf(movieDetailDto.getUpdateSetNum()));

    }
}
