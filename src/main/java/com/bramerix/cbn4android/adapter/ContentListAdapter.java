/*
 * Binds a RecyclerView of ContentDto items, showing each in one shared layout as either an
 * activity banner or a video entry with a NiceVideoPlayer and a TxVideoPlayerController.
 * onBindViewHolder switches the layout's parts on and off and wires every tap: opening activity,
 * program and detail pages, sharing, and toggling favorites through HttpService. A single Handler
 * is given to every controller and handles several kinds of message: play-time reports,
 * watched-content marks, auto-scroll and insert-next requests. It turns them into statistics,
 * network and EventBus calls. Auto-scroll and binding share nextPos: when the next row has no view
 * yet, the handler records its index, and the bind for that index starts the player. categoryId
 * and hasHead are read later by listeners and the handler, so they only affect taps and messages
 * that come after they are set.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EInsertNextVideo;
import com.bramerix.cbn4android.bean.EvenBusBeans.FullScreenBean;
import com.bramerix.cbn4android.bean.PlayBean;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.PhoneModleUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 节目列表
 */
public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as is, so items it later adds or removes show up in the next
     * count or bind. Indices held by listeners and messages are looked up in it when they run, not
     * when they were created.
     */
    private List<ContentDto> dataList;
    private Context context;
    /**
     * Taken from the parent of the first view holder created, so it stays null until the list has
     * inflated a row. The auto-scroll branch of the handler checks for that null before scrolling.
     */
    private RecyclerView recyclerView;
    /**
     * When true, the auto-scroll branch looks for the next item's row one index further on, at
     * arg1 + 2 instead of arg1 + 1.
     */
    private boolean hasHead = false;
    /**
     * Index of an item whose player should start as soon as it is bound; -1 means none is pending.
     * Auto-scroll sets it when the next row has no view yet, and onBindViewHolder resets it after
     * starting that player.
     */
    private int nextPos = -1;
    //上报数据用
    private String pageName, pageNumberName, urlTitle = "";
    /**
     * Empty by default, and while it is empty the center play button skips its type-sixteen event.
     * Its current value is also copied into every insert-next request the handler builds.
     */
    private String categoryId = "";
    /**
     * These fields, like urlTitle and urlType, are only stored and returned by their accessors in
     * this class.
     */
    private String uId = "";
    private int userType;
    private String topicId = "";
    private String programId = "";
    private int urlType;

    /**
     * pageName and pageNumberName are copied into every play-time report built from a bound video
     * item.
     */
    public ContentListAdapter(List<ContentDto> dataList, Context context, String pageName, String pageNumberName) {
        this.dataList = dataList;
        this.context = context;
        this.pageName = pageName;
        this.pageNumberName = pageNumberName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent passed here is the RecyclerView itself, so the first one seen is kept for the
        // handler to scroll and to look up rows by position.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent;
        }
        // One layout serves both item kinds, so viewType is ignored here and onBindViewHolder
        // decides which parts of the layout are visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_adapter, parent, false);
        MyHolder vh = new MyHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int POSITION = position;
        //数据类型为活动Banner
        if (dataList.get(position).getDataType() == 1) {
            MyHolder myHolder = (MyHolder) holder;
            // Holders are reused across both kinds, so each branch sets the visibility of all four
            // switched views. Leaving one out would show leftovers from a video row in a banner
            // row, or the other way round.
            myHolder.nice_video_player.setVisibility(View.GONE);
            myHolder.IBottomRe.setVisibility(View.GONE);
            myHolder.activityRecommendImg.setVisibility(View.VISIBLE);
            myHolder.IBottomActivityText.setVisibility(View.VISIBLE);
            myHolder.activityTitle.setText(dataList.get(position).getTitle());

            ImageUtils.showImage(dataList.get(position).getContentImg(), ImageUtils.getContentBigImage(), myHolder.activityRecommendImageView);
            // If a non-empty activities URL is stored and the content id contains it, the banner
            // opens ActivitiesActivity, but only for a logged-in user; a logged-out tap does
            // nothing. Any other content id is resolved with ImageUtils.getUrl and handed to the
            // system with ACTION_VIEW.
            myHolder.activityRecommendImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(AppSharePreferences.getActivitiesUrl()) && dataList.get(position).getContentId().contains(AppSharePreferences.getActivitiesUrl())) {
                        if (AppSharePreferences.isLogined()) {
                            ActivitiesActivity.jumpActivitiesActivity(context, dataList.get(position).getContentId(), dataList.get(position).getTitle(), 0);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(ImageUtils.getUrl(dataList.get(position).getContentId()));
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                }
            });
            // The title strip uses the same routing as the banner image above, so the two
            // listeners must be changed together.
            myHolder.IBottomActivityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(AppSharePreferences.getActivitiesUrl()) && dataList.get(position).getContentId().contains(AppSharePreferences.getActivitiesUrl())) {
                        if (AppSharePreferences.isLogined()) {
                            ActivitiesActivity.jumpActivitiesActivity(context, dataList.get(position).getContentId(), dataList.get(position).getTitle(), 0);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(ImageUtils.getUrl(dataList.get(position).getContentId()));
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            //数据类型为节目列表内容
            MyHolder myHolder = (MyHolder) holder;
            myHolder.nice_video_player.setVisibility(View.VISIBLE);
            myHolder.IBottomRe.setVisibility(View.VISIBLE);
            myHolder.activityRecommendImg.setVisibility(View.GONE);
            myHolder.IBottomActivityText.setVisibility(View.GONE);

            // A new controller is built on every bind and replaces the one on the reused player.
            // It receives the shared handler and this item's index.
            TxVideoPlayerController controller = new TxVideoPlayerController(context, dataList.get(position).getContentId(), 1, 1, handler, POSITION, true);
            myHolder.nice_video_player.setController(controller);
            if (PhoneModleUtils.getPhoneModle()) {
                myHolder.nice_video_player.setPlayerType(111);
            }
            //播放时长上报
            myHolder.nice_video_player.setPlayTimeListener(new NiceVideoPlayer.IPlayTime() {
                @Override
                public void excute(int time) {
                    // The report is skipped once the list no longer holds this position.
                    if (position < dataList.size()) {
                        // For topic A, program B and content C this yields "#A <<B>> C".
                        String topicName = "#" + dataList.get(position).getTopicName() + " <<" + dataList.get(position).getProgramName() + ">> " + dataList.get(position).getContent();
                        Message message = Message.obtain();
                        message.what = 1;
                        PlayBean bean = new PlayBean();
                        bean.setContent(topicName);
                        bean.setPageName(pageName);
                        bean.setVideoTime(dataList.get(position).getVideoTime());
                        bean.setPageNumberName(pageNumberName);
                        bean.setContentId(dataList.get(position).getContentId());
                        bean.setTime(time);
                        //当前时间
                        bean.setCurrentTime(myHolder.nice_video_player.getCurrentPosition() / 1000L);
                        message.obj = bean;
                        handler.sendMessage(message);
                    }
                }
            });

            if (!TextUtils.isEmpty(dataList.get(position).getTitle())) {
                controller.setTitle(dataList.get(position).getTitle());
            }
            // videoTime is scaled by 1000 here, as it is in the handler's one-third check against
            // the player's position; a videoTime of 90 gives 90000.
            controller.setLenght(dataList.get(position).getVideoTime() * 1000);
            ImageUtils.showRoundImage(dataList.get(position).getContentImg(), ImageUtils.getContentBigImage(),
                    controller.imageView(), R.mipmap.img_holder_vedio, 0);
            // The itemAll button is hidden when there are no sources, when contentType is 1, or
            // when qualityLevel is above 3 (level 4, for example), and shown otherwise. The
            // empty-source test runs first.
            if (dataList.get(position).getSrcList().size() == 0) {
                myHolder.itemAll.setVisibility(View.GONE);
            } else if (dataList.get(position).getContentType() == 1 || dataList.get(position).getQualityLevel() > 3) {
                myHolder.itemAll.setVisibility(View.GONE);
            } else {
                myHolder.itemAll.setVisibility(View.VISIBLE);
            }
            myHolder.nice_video_player.setUp(ImageUtils.getUrl(dataList.get(POSITION).getVideoUrl()), null);
            if (!TextUtils.isEmpty(dataList.get(position).getTitle())) {
                controller.setContentName(dataList.get(POSITION).getTitle());
            }
            if (!TextUtils.isEmpty(dataList.get(position).getProgramName())) {
                controller.setProgramNames("《" + dataList.get(position).getProgramName() + "》");
            }
            controller.setTvPlayClickLister(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    svThrowScreen(position);
                }
            });

            controller.setTopTVPlayClickLister(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    svThrowScreen(position);
                }
            });
            //点击播放
            controller.setCenterPlayClickLister(new TxVideoPlayerController.CenterPlayClickLister() {
                @Override
                public void centerClickLister() {
                    if (AppSharePreferences.isLogined()) {
                        if (!TextUtils.isEmpty(categoryId)) {
                            EventUtils.createTypeSixteen(categoryId, dataList.get(position).getContentId());
                        }
                        controller.startPlayVideo();
                    }
                }
            });

            // An isFavorite of 1 shows the filled icon, and any other value shows the empty one.
            if (dataList.get(position).getIsFavorite() == 1) {
                myHolder.itemCollect.setImageResource(R.mipmap.collect_true);
            } else {
                myHolder.itemCollect.setImageResource(R.mipmap.collect_false);
            }
            // The tag ties the collect icon to the item it was bound for. The favorite callbacks
            // compare it by identity before changing the icon, so a holder that has been rebound
            // to another item keeps that item's state.
            myHolder.itemCollect.setTag(dataList.get(position));
            myHolder.itemAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playTvAllVideo(dataList.get(POSITION));
                }
            });

            //节目
            controller.setProgramNamesLister(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items with source 2 ignore this tap. For other items, the UserDataDto event
                    // with code 29 is posted only when a program name exists, and ProgramActivity
                    // opens either way.
                    if (dataList.get(position).getSource() != 2) {
                        if (!TextUtils.isEmpty(dataList.get(position).getProgramName())) {
                            EventBus.getDefault().post(new UserDataDto(29, "", 0));
                        }
                        ProgramActivity.jumpToProgramActivity(context, dataList.get(position).getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                    }
                }
            });

            /**
             * 全屏按钮监听
             */
            controller.setClickFullScreenLister(new TxVideoPlayerController.ClickFullScreenLister() {
                @Override
                public void clickFullScreenView() {
                    TipToast.shortTip("clickFullScreenView");
                    // The tap is also posted as a FullScreenBean so that EventBus subscribers can
                    // react to it.
                    EventBus.getDefault().post(new FullScreenBean());
                }
            });

            //跳转到详情
            controller.setLeftNoLister(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left area, the right area and formText all open VideoDetailActivity with
                    // the same content id, check type and current column id.
                    VideoDetailActivity.jumpVideoDetailActivity(context,
                            dataList.get(position).getContentId(),
                            0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
                }
            });

            //跳转到视频详情页
            controller.setRightNoLister(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity.jumpVideoDetailActivity(context,
                            dataList.get(position).getContentId(),
                            0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
                }
            });

            //跳转到视频详情页
            myHolder.formText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailActivity.jumpVideoDetailActivity(context,
                            dataList.get(position).getContentId(),
                            0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
                }
            });


            //点击转发
            myHolder.IForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole item is serialized with GsonUtil and passed along with its share
                    // URL, an image URL clipped for sharing, its title, topic name and content id.
                    DialogUtils.showShareDialog(context,
                            dataList.get(position).getShareUrl(),
                            ImageUtils.getImageUrl(dataList.get(position).getContentImg(), ImageUtils.getShareClipParam()),
                            dataList.get(position).getTitle(),
                            dataList.get(position).getTopicName(),
                            dataList.get(position).getContentId(),
                            "1", GsonUtil.toJson(dataList.get(position)));
                }
            });

            //收藏视频
            myHolder.itemCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out users are sent to RegisterActivity instead. The item is captured
                    // before the request, so the result updates that same object even if the list
                    // changes while the request is running.
                    if (AppSharePreferences.isLogined()) {
                        final ContentDto item = dataList.get(position);
                        if (dataList.get(position).getIsFavorite() == 1) {
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .deletefavarite(dataList.get(position).getContentId())
                                    .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData baseData) {
                                    // Only status code 0 changes isFavorite; any other code leaves
                                    // the item and its icon as they were. Network failures of the
                                    // delete request are ignored without any message.
                                    if (baseData.getStatusCode() == 0) {
                                        item.setIsFavorite(0);
                                        if (myHolder.itemCollect.getTag() == item) {
                                            myHolder.itemCollect.setImageResource(R.mipmap.collect_false);
                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable ex) {
                                }
                            });
                        } else {
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .favarite(dataList.get(POSITION).getContentId()).compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            if (baseData.getStatusCode() == 0) {
                                                item.setIsFavorite(1);
                                                if (myHolder.itemCollect.getTag() == item) {
                                                    myHolder.itemCollect.setImageResource(R.mipmap.collect_true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onHttpError(Throwable ex) {
                                            // Only the add request tells the user about a network
                                            // failure.
                                            TipToast.longTip("收藏失败");
                                        }
                                    });
                        }
                    } else {
                        RegisterActivity.jumpRegisterActivity(context);
                    }
                }
            });
            // Finishes a start that auto-scroll requested when the next row had no view: the
            // player starts once that index is bound, and the request is cleared.
            if (nextPos == POSITION) {
                myHolder.nice_video_player.start();
                nextPos = -1;
            }
        }
    }

    /**
     * Looks up every view of the shared layout once, so the banner parts and the video parts live
     * in the same holder.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer nice_video_player;
        TextView formText;
        ImageView itemCollect, itemAll, IForward;
        RelativeLayout IBottomRe, activityRecommendImg;
        ImageView activityRecommendImageView;
        RelativeLayout IBottomActivityText;
        TextView activityTitle;

        public MyHolder(View view) {
            super(view);
            nice_video_player = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
            formText = view.findViewById(R.id.formText);
            itemCollect = view.findViewById(R.id.itemCollect);
            itemAll = view.findViewById(R.id.itemAll);
            IForward = view.findViewById(R.id.IForward);
            IBottomRe = (RelativeLayout) view.findViewById(R.id.IBottomRe);
            activityRecommendImg = view.findViewById(R.id.activity_recommend_img);
            activityRecommendImageView = view.findViewById(R.id.activity_Image);
            IBottomActivityText = (RelativeLayout) view.findViewById(R.id.IBottomActivityText);
            activityTitle = view.findViewById(R.id.activity_title);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * adapter. Every controller receives it; message 1 comes from the play-time listener above,
     * and codes 2, 7, 8 and 9 are handled here as well.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//上报日志数据
                PlayBean playBean = (PlayBean) msg.obj;
                // Each report goes out three ways: a UMUtil play-time event, a type-six local
                // event, and an addUserHistory request with type 3. Both the success and the error
                // result of that request are ignored.
                UMUtil.sendPlayTime(context, playBean.getContentId(), playBean.getContent(), playBean.getTime(), playBean.getPageName());
                EventUtils.createTypeSix(playBean.getContentId(), "2", playBean.getVideoTime() + "", playBean.getTime() + "", playBean.getCurrentTime() + "");
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .addUserHistory(AppUtils.getUserId(AppUtils.get16Random()), playBean.getContentId(),
                                3, playBean.getTime(), playBean.getCurrentTime() + "", playBean.getVideoTime())
                        .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                    }

                    @Override
                    public void onHttpError(Throwable ex) {
                    }
                });

            } else if (msg.what == 2) {
                if (AppSharePreferences.isLogined()) {
                    // arg1 is the index of the playing item in dataList.
                    int currentPos = msg.arg1;
                    if (NiceVideoPlayerManager.instance() != null) {
                        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null) {
                            // The content counts as watched once the current player has passed a
                            // third of its length. With a videoTime of 100, the threshold is 100 *
                            // 1000 / 3 = 33333 in integer arithmetic.
                            if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().getCurrentPosition() >= dataList.get(currentPos).getVideoTime() * 1000 / 3) {
                                // The content id is saved only if the stored value does not
                                // already contain it, so repeated messages do not add it twice.
                                if (!AppSharePreferences.getPlayVideoPetal().contains(dataList.get(currentPos).getContentId())) {
                                    AppSharePreferences.savePlayVideoPetal(dataList.get(currentPos).getContentId());
                                }
                            }
                        }
                    }
                }
            } else if (msg.what == 8) {//添加到已看过的数据集合
                // Uses the same duplicate check as message 2 but has no position test: for a
                // logged-in user, the content id carried in obj is saved at once.
                if (AppSharePreferences.isLogined()) {
                    String currentContentId = (String) msg.obj;
                    if (!AppSharePreferences.getPlayVideoPetal().contains(currentContentId)) {
                        AppSharePreferences.savePlayVideoPetal(currentContentId);
                    }
                }
            } else if (msg.what == 7) {//自动滚动
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Auto-advance is skipped entirely while the current player is full screen.
                    if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isFullScreen()) {
                        return;
                    }
                    if (!getHasHead()) {
                        // Advances to arg1 + 1 unless that index is a multiple of 20. For example,
                        // arg1 18 scrolls on to 19, while arg1 19 stops before 20.
                        if ((msg.arg1 + 1) % 20 != 0) {
                            // Scrolls down a fixed 742 pixels. If the next row is already laid
                            // out, its player starts at once; otherwise nextPos makes
                            // onBindViewHolder start it when that row is bound.
                            recyclerView.scrollBy(0, 742);
                            if (layoutManager.findViewByPosition(msg.arg1 + 1) != null) {
                                NiceVideoPlayer niceVideoPlayer = layoutManager.findViewByPosition(msg.arg1 + 1).findViewById(R.id.nice_video_player);
                                if (niceVideoPlayer != null) {
                                    niceVideoPlayer.start();
                                }
                            } else {
                                nextPos = msg.arg1 + 1;
                            }
                        }
                    } else {
                        // With a head, the next item's row is arg1 + 2, under the same
                        // multiple-of-20 stop. If that view is not laid out, a pending start is
                        // recorded for its index arg1 + 1.
                        if ((msg.arg1 + 2) % 20 != 0) {
                            recyclerView.scrollBy(0, 742);
                            if (layoutManager.findViewByPosition(msg.arg1 + 2) != null) {
                                NiceVideoPlayer niceVideoPlayer = layoutManager.findViewByPosition(msg.arg1 + 2).findViewById(R.id.nice_video_player);
                                if (niceVideoPlayer != null) {
                                    niceVideoPlayer.start();
                                }
                            } else {
                                nextPos = msg.arg1 + 1;
                            }
                        }
                    }
                }
            } else if (msg.what == 9) {
                // Message 9 asks for more content after the item at arg1. An EInsertNextVideo
                // carrying categoryId, that item's keywords and its index is posted to EventBus
                // for a subscriber to act on.
                LogUtils.d("insertNext", "小于1.5分钟" + dataList.size());
                int pos = msg.arg1;
                ContentDto contentDto = dataList.get(pos);
                EInsertNextVideo nextVideo = new EInsertNextVideo();
                nextVideo.setCategoryId(categoryId);
                nextVideo.setKeywords(contentDto.getKeywords());
                nextVideo.setCurrentPos(pos);
                EventBus.getDefault().post(nextVideo);
            }
        }
    };


    private void svThrowScreen(int position) {
    }

    private void playTvAllVideo(ContentDto contentDto) {
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Must be set before the list is used for the center play event to fire; it is read again each
     * time an insert-next request is built.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * Read by the auto-scroll branch of the handler to choose which row index holds the next item.
     */
    public boolean getHasHead() {
        return hasHead;
    }

    public void setHasHead(boolean head) {
        hasHead = head;
    }
}
