/*
 * Shows a movie's detail page: a header with poster, credits, follow state, counters and
 * recommended topics sits above a paged list of related content supplied by BaseContentActivity.
 * The launching Intent's extras are read first; the header request then fills the views, and on
 * success it asks for topic recommendations and then the first page of the list. Follow and
 * unfollow requests update the button, the fan count and the top bar, and may broadcast the change
 * over EventBus. Fields set here (the program id, the loaded detail, the follow flag and the
 * source list) are shared between the network callbacks and the click listeners.
 */
package com.bramerix.cbn4android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.AllVideoAdapter;
import com.bramerix.cbn4android.adapter.ContentListAttentionAdapter;
import com.bramerix.cbn4android.adapter.RectRecyclerAdapter;
import com.bramerix.cbn4android.adapter.TagAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.OtherSrcDto;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.view.ExpandableTextView;
import com.bramerix.cbn4android.view.MyManager;
import com.bramerix.cbn4android.view.SpaceItemDecoration;
import com.bramerix.cbn4android.view.TopView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 电影
 */
public class MovieActivity extends BaseContentActivity<ContentDto> {

    /**
     * Page index passed to getData once the header has loaded; nothing in this class changes it
     * from 0, so that call always asks for the first page.
     */
    private int cPage = 0;
    private LinearLayoutManager linearLayoutManager;
    private String programId;
    /**
     * Stays null until the header request succeeds; the share and fan-count code checks for null
     * before using it.
     */
    private MovieDetailDto movieDetailDto;
    /**
     * jumpType and pos come from the Intent; when jumpType is 1, follow changes are posted with
     * pos so whoever receives the event can find the item.
     */
    private int jumpType, pos;

    //头部数据
    private TopView movieTop;
    private ImageView mImageAll;
    private TextView MTitle;
    private ImageView MImage;
    private LinearLayout MdirectorsLinear;
    private TextView Mdirectors;
    private LinearLayout MScriptwriterLinear;
    private RecyclerView MRecyclerScriptwriter;
    private LinearLayout MRecyclerActorsLinear;
    private RecyclerView MRecyclerActors;
    private LinearLayout MAreaLinear;
    private RecyclerView MArea;
    private LinearLayout MpublishAtLinear;
    private TextView MpublishAt;
    private TextView movieFollow;
    private TextView movieVideoNumber;
    private LinearLayout movieFanLinear;
    private TextView movieFunsNumber;
    private LinearLayout movieReportLinear;
    private ExpandableTextView expDes;
    private RecyclerView MRecyclerTopic;
    private LinearLayout movideRecomend;
    private MyManager myManager;
    private MyManager myManager1;
    private MyManager myManager2;//自定义高度的gwanli
    /**
     * 1 means the user follows this movie, anything else means not. It is seeded from the server
     * response and flipped by the follow and unfollow callbacks, and the follow click handlers
     * check it.
     */
    private int isAttention;

    private TagAdapter tagAdapter;
    private TagAdapter tagAdapter1;
    private TagAdapter tagAdapter2;
    /**
     * This list, swiperList and areList are the same objects handed to the three TagAdapters in
     * findViews; the header callback clears and refills them in place, then notifies the matching
     * adapter.
     */
    private List<String> actorsList;
    private List<String> swiperList;
    private List<String> areList;
    private RectRecyclerAdapter rectRecyclerAdapter;
    private List<TopicDetailDto> recomendDtoList;//推荐专题list
    private ContentListAttentionAdapter contentListAdapter;

    private AllVideoAdapter allVideoAdapter;
    private Dialog allVideo_dialog;
    private TextView allvideo_cancle;
    private RecyclerView allvideo_recycler;

    /**
     * Created in allVideoDialog, so it exists before any network callback adds sources to it;
     * mImageAll is shown only when it is non-empty.
     */
    private List<OtherSrcDto> otherSrcDtoList;
    /**
     * Padding of 2dp converted to pixels for this screen, applied to the director and year labels.
     */
    private int textPadd;

    /**
     * Uses the same extra keys ("pId", "jumpType", "pos") that getIntents reads back, so a key
     * renamed in only one place gives null or 0 on the other side.
     */
    public static void jumpToMovieActivity(Context context, String pid, int jumpType, int pos) {
        Intent intent1 = new Intent(context, MovieActivity.class);
        intent1.putExtra("pId", pid);
        intent1.putExtra("jumpType", jumpType);
        intent1.putExtra("pos", pos);
        context.startActivity(intent1);
    }

    @Override
    protected void findViews() {
        // Every list below must be created before its TagAdapter or RectRecyclerAdapter is built
        // with it, and before any request can refill it.
        textPadd = DpPxUtil.dip2px(this, 2f);
        actorsList = new ArrayList<>();
        swiperList = new ArrayList<>();
        areList = new ArrayList<>();
        recomendDtoList = new ArrayList<>();
        movieTop = findViewById(R.id.movieTop);
        // The compact title and follow icon stay hidden at first and only show once the list has
        // been scrolled past the header (see the scroll listener below).
        movieTop.setTopTitleGone();
        movieTop.setTopImage1Gone();
        //非通用顶部

        View headView = LayoutInflater.from(this).inflate(R.layout.movie_head_view, null);
        // contentListAdapter must already exist when this runs, which means newAdapter has to be
        // called before findViews; otherwise setHasHead throws a NullPointerException.
        loadMoreWrapper.addHeaderView(headView);
        contentListAdapter.setHasHead(true);

        MTitle = headView.findViewById(R.id.MTitle);
        MImage = headView.findViewById(R.id.MImage);
        mImageAll = headView.findViewById(R.id.mImageAll);

        MdirectorsLinear = headView.findViewById(R.id.MdirectorsLinear);
        Mdirectors = headView.findViewById(R.id.Mdirectors);

        MScriptwriterLinear = headView.findViewById(R.id.MScriptwriterLinear);
        MRecyclerScriptwriter = headView.findViewById(R.id.MRecyclerScriptwriter);
        // Scriptwriters, actors and areas each get their own MyManager with auto-measure turned
        // on, so each tag list can size itself inside the scrolling header.
        myManager1 = new MyManager(this);
        myManager1.setAutoMeasureEnabled(true);
        MRecyclerScriptwriter.setLayoutManager(myManager1);
        MRecyclerScriptwriter.addItemDecoration(new SpaceItemDecoration(5, 5, 0, 10));
        tagAdapter1 = new TagAdapter(swiperList, this);
        MRecyclerScriptwriter.setAdapter(tagAdapter1);

        MRecyclerActorsLinear = headView.findViewById(R.id.MRecyclerActorsLinear);
        MRecyclerActors = headView.findViewById(R.id.MRecyclerActors);
        myManager = new MyManager(this);
        myManager.setAutoMeasureEnabled(true);
        MRecyclerActors.setLayoutManager(myManager);
        MRecyclerActors.addItemDecoration(new SpaceItemDecoration(5, 5, 0, 10));
        tagAdapter = new TagAdapter(actorsList, this);
        MRecyclerActors.setAdapter(tagAdapter);

        MAreaLinear = headView.findViewById(R.id.MAreaLinear);
        MArea = headView.findViewById(R.id.MArea);
        myManager2 = new MyManager(this);
        myManager2.setAutoMeasureEnabled(true);
        MArea.setLayoutManager(myManager2);
        MArea.addItemDecoration(new SpaceItemDecoration(5, 5, 0, 10));
        tagAdapter2 = new TagAdapter(areList, this);
        MArea.setAdapter(tagAdapter2);


        MpublishAtLinear = headView.findViewById(R.id.MpublishAtLinear);
        MpublishAt = headView.findViewById(R.id.MpublishAt);
        movieFollow = headView.findViewById(R.id.movieFollow);
        movieVideoNumber = headView.findViewById(R.id.movieVideoNumber);
        movieFanLinear = headView.findViewById(R.id.movieFanLinear);
        movieFunsNumber = headView.findViewById(R.id.movieFunsNumber);
        movieReportLinear = headView.findViewById(R.id.movieReportLinear);
        expDes = headView.findViewById(R.id.expand_text_view);
        MRecyclerTopic = headView.findViewById(R.id.MRecyclerTopic);
        movideRecomend = headView.findViewById(R.id.movideRecomend);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向排列
        MRecyclerTopic.setLayoutManager(linearLayoutManager);


        MRecyclerTopic.addItemDecoration(new SpaceItemDecoration(30, 30, 0, 30));
        rectRecyclerAdapter = new RectRecyclerAdapter(recomendDtoList, this, 0);
        MRecyclerTopic.setAdapter(rectRecyclerAdapter);

        // Must come before any request is sent, because it creates otherSrcDtoList and
        // allVideoAdapter, which the header callback uses.
        initAllVideoDialog();

        initLister();


        recycler_attention.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the compact top bar once the estimated scroll passes 720 px and hides it
                // again below that. For example, first visible item 2, height 400, top -100 gives
                // 2*400+100 = 900, so the bar is shown.
                if (getScollYDistance() > 720) {
                    if (isFrist) {
                        movieTop.setTopTitleVisible();
                        movieTop.setTopImage1Visible();
                    }
                } else {
                    if (isFrist) {
                        movieTop.setTopTitleGone();
                        movieTop.setTopImage1Gone();

                    }

                }
                // The toggle above only runs while isFrist is true. Setting it here means every
                // callback after the first one toggles, whatever value the base class started
                // with.
                isFrist = true;
            }
        });
        // Logs a page event with objectId, which getIntents has already set to the program id.
        EventUtils.createTypeFive(objectId, "", getPageName());
    }

    /**
     * Estimates the vertical scroll in pixels as position times the first visible child's height
     * minus that child's top. Every item above is treated as if it had that child's height.
     * Returns 0 when no child is laid out at that position.
     */
    public int getScollYDistance() {
        // The cast requires recycler_attention to use a LinearLayoutManager or a subclass of it;
        // any other manager throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_attention.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void initAllVideoDialog() {
        // Builds the all-sources dialog once. It is anchored to the bottom of the screen and
        // stretched to the full display width, and the same instance is kept for the activity's
        // lifetime.
        allVideo_dialog = new Dialog(this, R.style.DialogShareBottom);
        Window window = allVideo_dialog.getWindow();
        // The content view has to be set before allVideoDialog runs, because the lookups there go
        // through this window.
        window.setContentView(R.layout.dialog_all_video_layout);
        allVideoDialog(window);
        allVideo_dialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = allVideo_dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        allVideo_dialog.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Wires up the cancel button and a horizontal source list. A new empty otherSrcDtoList is
     * given to AllVideoAdapter, and the header callback fills it later.
     */
    private void allVideoDialog(Window window) {
        allvideo_cancle = window.findViewById(R.id.allvideo_cancle);
        allvideo_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allVideo_dialog.dismiss();
            }
        });

        allvideo_recycler = window.findViewById(R.id.allvideo_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        allvideo_recycler.setLayoutManager(linearLayoutManager);
        otherSrcDtoList = new ArrayList<>();
        allVideoAdapter = new AllVideoAdapter(otherSrcDtoList, this);
        allvideo_recycler.setAdapter(allVideoAdapter);
    }


    /**
     * Attaches the header and top-bar click handlers. The follow button and the top-bar follow
     * icon run the same logic: logged in and not following means follow, logged in and following
     * means unfollow, and logged out opens RegisterActivity.
     */
    private void initLister() {
        movieFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined()) {
                    if (isAttention == 0) {
                        getMovieAttention();
                    } else {
                        deleteMovieAttention();
                    }
                } else {
                    startActivity(new Intent(MovieActivity.this, RegisterActivity.class));
                }
            }
        });
        movieTop.setLeftImage1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined()) {
                    if (isAttention == 0) {
                        getMovieAttention();
                    } else {
                        deleteMovieAttention();
                    }
                } else {
                    startActivity(new Intent(MovieActivity.this, RegisterActivity.class));
                }
            }
        });

        movieFanLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fan list for this program, with type 2, the same type number the
                // follow and unfollow requests use.
                FansActivity.jumpFansActivity(MovieActivity.this, programId, 2);
            }
        });
        movieReportLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined()) {
                    // The report list is set up for this program with type 5 just before the
                    // dialog is shown; when logged out, the registration screen opens instead.
                    initReportLister(programId, 5);
                    reportListDialog.show();
                } else {
                    RegisterActivity.jumpRegisterActivity(MovieActivity.this);
                }
            }
        });
        movieTop.setLeftImage2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the header has loaded. The share image URL is the
                // poster passed through the share clip parameter, and the program name and intro
                // are used as title and text.
                if (movieDetailDto != null)
                    onShareData(movieDetailDto.getShareUrl(), ImageUtils.getImageUrl(movieDetailDto.getImg(), ImageUtils.getShareClipParam()), movieDetailDto.getProgramName(), movieDetailDto.getProgramIntro(), 1);
            }
        });

        mImageAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until at least one source has been loaded.
                if (otherSrcDtoList == null || otherSrcDtoList.size() == 0)
                    return;
                if (AppSharePreferences.isLogined()) {
                    // Needs both a login and an online user, whose hx name is used as the message
                    // target. When either is missing, BindListActivity opens instead.
                    if (AppSharePreferences.getOnlineUser() != null) {
                        // Sends message type 4 with a single ContentDto carrying this movie's id
                        // and all loaded sources.
                        ContentDto contentDto = new ContentDto();
                        contentDto.setProgramId(movieDetailDto.getProgramId());
                        contentDto.setSrcList(otherSrcDtoList);
                        EmUtils.sendEmMsg(4, java.util.Collections.singletonList(contentDto), AppSharePreferences.getUesr(), AppSharePreferences.getOnlineUser().getHxName(), "");
                    } else {
                        startActivity(new Intent(MovieActivity.this, BindListActivity.class));
                    }

                } else {
                    startActivity(new Intent(MovieActivity.this, BindListActivity.class));
                }
            }
        });
    }

    //取消关注
    private void deleteMovieAttention() {
        // Unfollow request (type 2, this program). The UI changes only when the response status
        // code is 0; a nonzero status or an HTTP error leaves the button and counters as they
        // were.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .deleteAttention(2, programId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData models) {
                        if (models.getStatusCode() == 0) {
                            movieFollow.setBackgroundResource(R.drawable.attention_false);
                            movieFollow.setText("十  关注");
                            movieFollow.setTextColor(getResources().getColor(R.color.color_CC1042));

                            if (movieDetailDto != null) {
                                // Lowers the cached fan total by one on the client and shows it
                                // with two leading spaces, matching how the header formats it; the
                                // count is not fetched again.
                                movieDetailDto.setFansTotal(movieDetailDto.getFansTotal() - 1);
                                movieFunsNumber.setText("  " + movieDetailDto.getFansTotal());
                            }
                            isAttention = 0;
                            movieTop.setImageView1Values(false);
                            // Only a screen opened with jumpType 1 gets the change event: status
                            // 7, the new follow flag (now 0), the list position and the program
                            // id.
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

    //关注
    private void getMovieAttention() {
        // Follow request, the mirror of deleteMovieAttention. On status 0 it marks the button as
        // followed, sets isAttention to 1, raises the cached fan total by one and posts the same
        // status-7 event when jumpType is 1.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAttention(2, programId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData models) {
                        if (models.getStatusCode() == 0) {
                            movieFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                            movieFollow.setText("已关注");
                            movieFollow.setTextColor(getResources().getColor(R.color.color_999999));
                            isAttention = 1;
                            movieTop.setImageView1Values(true);
                            if (movieDetailDto != null) {
                                movieDetailDto.setFansTotal(movieDetailDto.getFansTotal() + 1);
                                movieFunsNumber.setText("  " + movieDetailDto.getFansTotal());
                            }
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
    protected void getIntents() {

        // With no Intent, programId stays null and every later request is sent with a null id.
        if (getIntent() == null) {
            return;
        }
        programId = getIntent().getStringExtra("pId");
        // Both ints default to 0 when the extra is missing, so the follow event is posted only
        // when the caller passed jumpType 1.
        jumpType = getIntent().getIntExtra("jumpType", 0);
        pos = getIntent().getIntExtra("pos", 0);
        // objectId is the base-class id that the page event and reporting use, so it must match
        // the program id.
        objectId = programId;
    }

    @Override
    protected void getContentHeadData() {


        // Loads the header details and fills every header view from them. When it succeeds it
        // chains on to getMovieRecomend, which then requests the first list page. When it fails it
        // only stops the refresh spinner, so the content list is never requested.
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .getMovieDetail(AppSharePreferences.getCheckType(), programId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<MovieDetailDto>() {
                    @Override
                    public void onSuccess(BaseData<MovieDetailDto> models) {
                        movieDetailDto = models.getData();

                        // The local flag is taken from the server so that the first click on
                        // either follow control picks the right action.
                        isAttention = movieDetailDto.getIsAttention();
                        if (movieDetailDto.getIsAttention() == 1) {
                            movieFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                            movieFollow.setText("已关注");
                            movieFollow.setTextColor(getResources().getColor(R.color.color_999999));
                            movieTop.setImageView1Values(true);
                        } else {
                            movieFollow.setBackgroundResource(R.drawable.attention_false);
                            movieFollow.setText("十  关注");
                            movieFollow.setTextColor(getResources().getColor(R.color.color_CC1042));
                            movieTop.setImageView1Values(false);
                        }
                        movieVideoNumber.setText("  " + movieDetailDto.getVideoTotal());
                        movieFunsNumber.setText("  " + movieDetailDto.getFansTotal());


                        movieTop.setImageView2(R.mipmap.top_share);


                        ImageUtils.showRoundImage(movieDetailDto.getImg(), ImageUtils.getMovieDetailImage(), MImage, 2);//头部背景
                        if (!TextUtils.isEmpty(movieDetailDto.getProgramName())) {
                            MTitle.setText(movieDetailDto.getProgramName());
                            movieTop.setTitleText(movieDetailDto.getProgramName());//头部title
                        }

                        // Only the first director in the parsed list is shown. When the directors
                        // string is empty, the row's visibility is left as it was, unlike the rows
                        // below, which are hidden.
                        if (!TextUtils.isEmpty(movieDetailDto.getDirectors())) {
                            if (TagUtils.stringTotList(movieDetailDto.getDirectors()).size() > 0) {
                                MdirectorsLinear.setVisibility(View.VISIBLE);
                                Mdirectors.setText((CharSequence) TagUtils.stringTotList(movieDetailDto.getDirectors()).get(0));//导演
                                Mdirectors.setPadding(textPadd, textPadd, textPadd, textPadd);
                            } else {
                                MdirectorsLinear.setVisibility(View.GONE);
                            }
                        }
                        if (!TextUtils.isEmpty(movieDetailDto.getWriters())) {
                            MScriptwriterLinear.setVisibility(View.VISIBLE);
                            // Each tag list is cleared before it is refilled, so a reload replaces
                            // the tags instead of adding them again.
                            swiperList.clear();
                            swiperList.addAll(TagUtils.stringTotList(movieDetailDto.getWriters()));
                            tagAdapter1.notifyDataSetChanged();
                        } else {
                            MScriptwriterLinear.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(movieDetailDto.getActors())) {
                            MRecyclerActorsLinear.setVisibility(View.VISIBLE);

                            actorsList.clear();
                            actorsList.addAll(TagUtils.stringTotList(movieDetailDto.getActors()));
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            MRecyclerActorsLinear.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(movieDetailDto.getArea())) {
                            MAreaLinear.setVisibility(View.VISIBLE);
                            areList.clear();
                            areList.addAll(TagUtils.stringTotList(movieDetailDto.getArea()));
                            tagAdapter2.notifyDataSetChanged();
                        } else {
                            MAreaLinear.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(movieDetailDto.getYear())) {
                            MpublishAtLinear.setVisibility(View.VISIBLE);
                            MpublishAt.setText(movieDetailDto.getYear());
                            MpublishAt.setPadding(textPadd, textPadd, textPadd, textPadd);
                        } else {
                            MpublishAtLinear.setVisibility(View.GONE);
                        }

                        // An empty intro hides the expandable text; a later non-empty intro sets
                        // the text but does not make the view visible again.
                        if (!TextUtils.isEmpty(movieDetailDto.getProgramIntro())) {
                            expDes.setText(movieDetailDto.getProgramIntro());
                        } else {
                            expDes.setVisibility(View.GONE);
                        }

                        // Sources are added to the list without clearing it first, and the
                        // all-sources button's visibility is then set from the list's size.
                        if (movieDetailDto.getSrcList() != null) {
                            otherSrcDtoList.addAll(movieDetailDto.getSrcList());
                            allVideoAdapter.notifyDataSetChanged();
                        }
                        if (otherSrcDtoList.size() > 0) {
                            mImageAll.setVisibility(View.VISIBLE);
                        } else {
                            mImageAll.setVisibility(View.GONE);
                        }


                        //电影专题
                        getMovieRecomend(movieDetailDto.getKeywords());


                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void getData(int page) {
        // Requests a page of 20 related items for this program. GetActivityHttpResultSubscriber
        // from the base class handles the result.
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .getMovieList(AppSharePreferences.getCheckType(), programId, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    //专题推荐
    private void getMovieRecomend(String tag) {
        // With empty keywords, the topic request is skipped and the recommendation section keeps
        // its current visibility.
        if (!TextUtils.isEmpty(tag)) {
            RetrofitManager
                    .getInstance()
                    .createReq(HttpService.class)
                    .getMovieTopicList(programId, tag)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<TopicDetailDto>>() {
                        @Override
                        public void onSuccess(BaseData<List<TopicDetailDto>> models) {
                            // Replaces the recommended topics, and hides the section when the
                            // server returns none.
                            recomendDtoList.clear();

                            recomendDtoList.addAll(models.getData());
                            if (recomendDtoList.size() == 0) {
                                movideRecomend.setVisibility(View.GONE);
                            } else {
                                movideRecomend.setVisibility(View.VISIBLE);
                            }
                            rectRecyclerAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }

        // Runs right after the topic request is sent, without waiting for it, so the list page and
        // the topics load in parallel.
        getData(cPage);
    }


    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Builds the list adapter around the base class's dataList. The page name and number are
        // passed so the adapter has them, and this activity receives its share clicks.
        contentListAdapter = new ContentListAttentionAdapter(dataList, this, 1, 0,getPageName(),getPageNumberName());
        contentListAdapter.setOnShareClickLister(this);
        return contentListAdapter;
    }

    /**
     * Left empty, so this screen sets up no empty-state view.
     */
    @Override
    protected void initEmptyView() {

    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_movie;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared video player whenever the activity stops, so playback does not go on
        // in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled the back press, the activity stays open;
        // otherwise the normal back behaviour runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        // The page name here is passed to the list adapter and to the page event logged in
        // findViews.
        return "电影详情页";
    }

    @Override
    protected String getPageNumberName() {
        // Page number passed to the list adapter together with the page name.
        return "7";
    }
}
