/*
 * Shows a mixed feed of followed and recommended items (programs, live shows, articles or videos,
 * ads, column entries and section headers) in a RecyclerView. Each AttentionBean carries a numeric
 * resType, which getItemViewType maps to a view-type id. onCreateViewHolder picks a holder class
 * and layout from that id. onBindViewHolder then re-parses the bean's raw data through GsonUtil
 * into the matching bean class and fills the row. Taps open detail screens, start playback through
 * the play-TV managers, or report to the two listeners the host registers through the setters.
 * Several branches cast the stored Context to Activity, FragmentActivity or AppCompatActivity, so
 * the adapter has to be built with an activity context.
 */
package com.bramerix.cbn4android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.LiveHspActivity;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.SelectUtils;
import com.bramerix.cbn4android.utils.playTv.PlayLiveTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.sticky.FullSpanUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks its holder subclass by instanceof in onBindViewHolder, so each view-type id created in
 * onCreateViewHolder must map to a distinct holder class unless the bind branch checks
 * getItemViewType itself, as the column-activity branch does for external links.
 */
public class AttentionBasicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType; 0 is the fallback for any resType not listed
     * there. The text type is public because it is also handed to FullSpanUtil for the header
     * rows.
     */
    public static final int TYPE_RECYCLER_TEXT = 1009;//文本项
    private static final int TYPE_RECYCLER_PRO = 1000;//节目项
    private static final int TYPE_RECYCLER_DEM = 1001;//直播项
    private static final int TYPE_RECYCLER_CON = 1002;//文章,视频
    private static final int TYPE_RECYCLER_POSTER = 1003;//广告
    private static final int TYPE_RECYCLER_COLUMN_LIVE = 1004;//栏目(正在直播)
    private static final int TYPE_RECYCLER_COLUMN_ACTIVITY = 1005;//栏目(活动)
    private static final int TYPE_RECYCLER_COLUMN_POSTER = 1006;//栏目(广告待定)
    public static final int TYPE_RECYCLER_COLUMN = 1007;//普通栏目(频道)
    public static final int TYPE_SYSTEM_MSG = 1008;//系统消息文本
    public static final int TYPE_COLUMN_LINK = 1010;//栏目外链活动文本
    public static final int TYPE_COLUMN_LIVE = 1011;//栏目外链直播

    /**
     * Used for inflating, for image loading and as the launcher of every screen opened here; the
     * casts in the click handlers need it to be an Activity subclass.
     */
    private Context context;
    /**
     * Kept as the exact list passed in, so items the caller adds or removes show up here once the
     * caller notifies the adapter; it is never changed here.
     */
    private List<AttentionBean> attentionBeanList;
    /**
     * Optional; only the "more" tap on a text header row reports through it, and the tap is
     * dropped when it is null.
     */
    private ClickABMoreOrTitleLister clickABMoreLister;
    /**
     * Optional; told the row position after the server accepts an ad close, and the item is only
     * taken out of the list if this listener does so.
     */
    private DeleteAttentionBasicAdClick deleteAttentionBasicAdClick;


    /**
     * Only stores the context and list; listeners are added afterwards through the two setters.
     */
    public AttentionBasicsAdapter(Context context, List<AttentionBean> attentionBeanList) {
        this.context = context;
        this.attentionBeanList = attentionBeanList;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers the text header view type with FullSpanUtil for this recycler; the per-holder
        // hook below passes the same type, so both must change together.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_RECYCLER_TEXT);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Called for every holder as it appears, passing the same text view type as the
        // recycler-level hook above.
        FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_RECYCLER_TEXT);
    }

    /**
     * Maps resType 1–10, 12 and 18 to view types one by one; 11, 13–17 and any other value fall
     * through to 0. For example resType 12 gives TYPE_COLUMN_LINK, while resType 11 gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        AttentionBean attentionBean = attentionBeanList.get(position);
        if (attentionBean.getResType() == 1) {//节目
            return TYPE_RECYCLER_PRO;
        } else if (attentionBean.getResType() == 2) {//直播
            return TYPE_RECYCLER_DEM;
        } else if (attentionBean.getResType() == 3) {//文章,视频
            return TYPE_RECYCLER_CON;
        } else if (attentionBean.getResType() == 4) {//广告
            return TYPE_RECYCLER_POSTER;
        } else if (attentionBean.getResType() == 5) {//栏目(正在直播)
            return TYPE_RECYCLER_COLUMN_LIVE;
        } else if (attentionBean.getResType() == 6) {//栏目(活动)
            return TYPE_RECYCLER_COLUMN_ACTIVITY;
        } else if (attentionBean.getResType() == 7) {//栏目(广告)
            return TYPE_RECYCLER_COLUMN_POSTER;
        } else if (attentionBean.getResType() == 8) {//普通栏目(频道)
            return TYPE_RECYCLER_COLUMN;
        } else if (attentionBean.getResType() == 9) {//系统消息文本
            return TYPE_SYSTEM_MSG;
        } else if (attentionBean.getResType() == 10) {//文本
            return TYPE_RECYCLER_TEXT;
        } else if (attentionBean.getResType() == 12) {//外链栏目活动
            return TYPE_COLUMN_LINK;
        } else if (attentionBean.getResType() == 18) {//栏目直播
            return TYPE_COLUMN_LIVE;
        }
        // A 0 here has no branch in onCreateViewHolder, so such rows get the empty placeholder
        // holder.
        return 0;
    }

    /**
     * Five holder classes share attention_basic_item_layout, so the view ids they look up must
     * exist in that layout; ads and text headers have their own layouts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RECYCLER_PRO) {//节目
            return new ABProgram(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_RECYCLER_DEM) {//直播
            return new ABLive(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_RECYCLER_CON) {//文章,视频
            return new ABContent(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_RECYCLER_POSTER) {//广告
            return new ABPoster(LayoutInflater.from(context).inflate(R.layout.attention_basic_poster_item_layout, parent, false));
        } else if (viewType == TYPE_RECYCLER_COLUMN_LIVE) {//栏目(正在直播)
            return new ABColumnLive(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_RECYCLER_COLUMN_ACTIVITY) {//栏目(活动)
            return new ABColumnActivity(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_RECYCLER_COLUMN_POSTER) {//栏目(广告待定)

        } else if (viewType == TYPE_RECYCLER_COLUMN) {//普通栏目(频道)
            return new ABColumn(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_SYSTEM_MSG) {//系统消息

        } else if (viewType == TYPE_RECYCLER_TEXT) {//文本
            return new ABText(LayoutInflater.from(context).inflate(R.layout.attention_basic_text_item_layout, parent, false));
        } else if (viewType == TYPE_COLUMN_LINK) {//外链栏目活动
            // External-link activities reuse the in-app activity holder and layout; the bind step
            // tells the two apart by asking getItemViewType again for this position.
            return new ABColumnActivity(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        } else if (viewType == TYPE_COLUMN_LIVE) {//栏目直播
            // resType 18 rows use ColumnLive, a separate class from ABColumnLive, which serves
            // resType 5.
            return new ColumnLive(LayoutInflater.from(context).inflate(R.layout.attention_basic_item_layout, parent, false));
        }
        // Column-ad rows, system-message rows and unknown types (view type 0) all end here with a
        // bare View, and the bind step writes nothing into them.
        return new ABColumnPoster(new View(context));
    }

    /**
     * Every branch rebuilds its bean from getData().toString() on each bind, so parsing happens
     * again whenever a row is scrolled back in. The click listeners capture the bean, the holder
     * and the position given at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ABProgram) {//节目
            AttentionBean attentionBean = attentionBeanList.get(position);
            // The program branch shows the wide image when there is one, otherwise the regular
            // image, both with the video placeholder.
            MovieDetailDto movieDetailDto = GsonUtil.fromJson(attentionBean.getData().toString(), MovieDetailDto.class);
            if (!TextUtils.isEmpty(movieDetailDto.getImgBroad())) {//横屏
                ImageUtils.showRoundImage(movieDetailDto.getImgBroad(), ImageUtils.getContentBigImage(), ((ABProgram) holder).abImg, R.mipmap.img_holder_vedio, 0);
            } else {//竖屏
                ImageUtils.showRoundImage(movieDetailDto.getImg(), ImageUtils.getContentBigImage(), ((ABProgram) holder).abImg, R.mipmap.img_holder_vedio, 0);
            }

            ((ABProgram) holder).abTitle.setVisibility(View.VISIBLE);
            // The title was just made visible again because the holder may come from a row that
            // hid it; this chain then shows programTitle, else programName, else hides it again.
            if (!TextUtils.isEmpty(movieDetailDto.getProgramTitle())) {//有programTitle用programTitle，如果没有programTitle有programName用programName，如果都没有隐藏
                ((ABProgram) holder).abTitle.setText(movieDetailDto.getProgramTitle());
            } else if (!TextUtils.isEmpty(movieDetailDto.getProgramName())) {
                ((ABProgram) holder).abTitle.setText(movieDetailDto.getProgramName());
            } else {
                ((ABProgram) holder).abTitle.setVisibility(View.GONE);
            }

            // getSrcList() is read without a null check, so program data is expected to always
            // carry an episode list, empty when there are no episodes.
            if (movieDetailDto.getSrcList().size() == 0) {//=0没有集数，页面全部播放按钮隐藏
                ((ABProgram) holder).abAll.setVisibility(View.GONE);
            } else {
                ((ABProgram) holder).abAll.setVisibility(View.VISIBLE);
            }

            //下标文本跟进setNum判断
            ((ABProgram) holder).abName.setVisibility(View.VISIBLE);
            // Multi-episode programs show the name with the latest episode: programName "X" with
            // updateSetNum 12 gives "X / 已更新至第12集". Single-episode ones show just the name, or
            // hide the line when there is none.
            if (movieDetailDto.getSetNum() > 1) {
                ((ABProgram) holder).abName.setText(movieDetailDto.getProgramName() + " / 已更新至第" + movieDetailDto.getUpdateSetNum() + "集");
            } else {
                if (!TextUtils.isEmpty(movieDetailDto.getProgramName())) {
                    ((ABProgram) holder).abName.setText(movieDetailDto.getProgramName());
                } else {
                    ((ABProgram) holder).abName.setVisibility(View.GONE);
                }
            }

            ((ABProgram) holder).abAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the episode list and program id are copied into a new ContentDto for
                    // the player; the latest episode number is passed separately as the episode to
                    // start from.
                    ContentDto contentDto = new ContentDto();
                    contentDto.setSrcList(movieDetailDto.getSrcList());
                    contentDto.setProgramId(movieDetailDto.getProgramId());
                    playTvAllVideo(contentDto, movieDetailDto.getUpdateSetNum());
                }
            });

            ((ABProgram) holder).abImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the image tap below, the play-all tap on a program row has no fast
                    // double-click guard.
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Opens the program page with three fixed zero arguments and the current check
                    // type from AppSharePreferences.
                    ProgramActivity.jumpToProgramActivity(context, movieDetailDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                }
            });
        } else if (holder instanceof ABLive) {//直播
            AttentionBean attentionBean = attentionBeanList.get(position);
            // Live rows are parsed into AttentionLive; the cover always comes from wikiCover with
            // the video placeholder.
            AttentionLive attentionLive = GsonUtil.fromJson(attentionBean.getData().toString(), AttentionLive.class);
            String wikiCover = attentionLive.getWikiCover();
            String showSize = ImageUtils.getContentBigImage();
            ImageUtils.showRoundImage(wikiCover, showSize, ((ABLive) holder).abImg, R.mipmap.img_holder_vedio, 0);

            ((ABLive) holder).abTitle.setVisibility(View.VISIBLE);
            // The title follows the same reset-then-hide pattern as the program row, using
            // wikiTitle only.
            if (!TextUtils.isEmpty(attentionLive.getWikiTitle())) {//title显示
                ((ABLive) holder).abTitle.setText(attentionLive.getWikiTitle());
            } else {
                ((ABLive) holder).abTitle.setVisibility(View.GONE);
            }

            // Times are compared in whole seconds, so start and end are epoch seconds. With start
            // 1000 and end 2000, now 2500 gives replay, 1500 gives playing, and 500 gives
            // upcoming. A now of exactly 1000 or 2000 also falls to upcoming, because both middle
            // tests are strict.
            if ((System.currentTimeMillis() / 1000) > attentionLive.getEndTime()) {//播放已性结束
                ((ABLive) holder).abName.setText("回看 / " + attentionLive.getName() + " / " + attentionLive.getStartdate());
            } else if ((System.currentTimeMillis() / 1000) > attentionLive.getStartTime() && (System.currentTimeMillis() / 1000) < attentionLive.getEndTime()) {//播放中时间之内
                ((ABLive) holder).abName.setText("正在播放 / " + attentionLive.getName() + " / " + attentionLive.getStartdate());
            } else {
                ((ABLive) holder).abName.setText("即将播放 / " + attentionLive.getName() + " / " + attentionLive.getStartdate());
            }

            ((ABLive) holder).abAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The LiveDto is filled before the double-click check, so a rejected tap still
                    // builds it but plays nothing.
                    LiveDto liveDto = new LiveDto();
                    liveDto.setLiveProgramName(attentionLive.getWikiTitle());
                    liveDto.setLiveProgramId(attentionLive.getLiveProgramId());
                    liveDto.setLiveProgramImg(attentionLive.getWikiCover());
                    liveDto.setChannelLogo(attentionLive.getChannelLogo());
                    liveDto.setChannelName(attentionLive.getChannelName());
                    liveDto.setLiveProgramStartTime(attentionLive.getStartTime());
                    liveDto.setLiveUrl(attentionLive.getUrl());

                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // playTvLiveVideo turns the LiveDto back into an AttentionLive before handing
                    // it to the live player.
                    playTvLiveVideo(liveDto);
                }
            });

            ((ABLive) holder).abImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The detail screen depends on the current platform's check type: 2 opens the
                    // CIBN live page and 1 the HSP one. Any other value, or no platform saved,
                    // makes the tap do nothing.
                    if (AppSharePreferences.getCurrentPlat() != null) {
                        if (AppSharePreferences.getCurrentPlat().getCheckType() == 2) {//cibn
                            LiveCibnActivity.jumpLiveActivity(context, attentionLive);
                        } else if ((AppSharePreferences.getCurrentPlat().getCheckType() == 1)) {//hsp
                            LiveHspActivity.jumpHspLiveActivity(context, attentionLive);
                        }
                    }
                }
            });
            ((ABLive) holder).abAll.setVisibility(View.VISIBLE);
        } else if (holder instanceof ABContent) {//文章,视频
            AttentionBean attentionBean = attentionBeanList.get(position);
            // Article and video rows are parsed into ContentDto; the cover comes from contentImg
            // with the video placeholder.
            ContentDto contentDto = GsonUtil.fromJson(attentionBean.getData().toString(), ContentDto.class);
            String contentImg = contentDto.getContentImg();
            String showSize = ImageUtils.getContentBigImage();
            ImageUtils.showRoundImage(contentImg, showSize, ((ABContent) holder).abImg, R.mipmap.img_holder_vedio, 0);

            ((ABContent) holder).abTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contentDto.getTitle())) {//title显示
                ((ABContent) holder).abTitle.setText(contentDto.getTitle());
            } else {
                ((ABContent) holder).abTitle.setVisibility(View.GONE);
            }

            // A viewPercent of 0 shows the length: videoTime is multiplied by 1000 before
            // formatting, so it is in seconds. A non-zero value shows progress, e.g. programName
            // "A" with viewPercent 40 gives "A / 已观看至40%".
            if (contentDto.getViewPercent() == 0) {//未看过视频
                if (!TextUtils.isEmpty(contentDto.getProgramName())) {
                    ((ABContent) holder).abName.setText(contentDto.getProgramName() + " / " + NiceUtil.formatTime_(contentDto.getVideoTime() * 1000));
                } else {
                    ((ABContent) holder).abName.setText(NiceUtil.formatTime_(contentDto.getVideoTime() * 1000));
                }
            } else {//看过未看完
                if (!TextUtils.isEmpty(contentDto.getProgramName())) {
                    ((ABContent) holder).abName.setText(contentDto.getProgramName() + " / 已观看至" + contentDto.getViewPercent() + "%");
                } else {
                    ((ABContent) holder).abName.setText("已观看至" + contentDto.getViewPercent() + "%");
                }
            }

            //播放全集显示控制
            if (showFullCollections(contentDto)) {
                ((ABContent) holder).abAll.setVisibility(View.VISIBLE);
            } else {
                ((ABContent) holder).abAll.setVisibility(View.GONE);
            }

            ((ABContent) holder).abAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play-all for content starts from episode 0, unlike program rows, which pass
                    // their latest episode.
                    playTvAllVideo(contentDto, 0);
                }
            });

            ((ABContent) holder).abImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The detail screen gets the content id, fixed videoFrom and isScroll values
                    // of 0, and the current check type.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("cId", contentDto.getContentId());
                    intent.putExtra("videoFrom", 0);
                    intent.putExtra("isScroll", 0);
                    intent.putExtra("checkType", AppSharePreferences.getCheckType());
                    // Only a row that is not last sends the items after it, filtered by
                    // SelectUtils and serialized as cList; the last row sends no cList extra at
                    // all. sublist is a view of the live list, and it is serialized at once.
                    if ((position + 1) < attentionBeanList.size()) {
                        List<AttentionBean> attentionBeanListNext = attentionBeanList.subList(position + 1, attentionBeanList.size());
                        String cList = GsonUtil.toJson(SelectUtils.selectVideoDetailListFormBasic(attentionBeanListNext));//筛选首页视频详情的数据
                        intent.putExtra("cList", cList);
                    }
                    // The cover is the shared element under the transition name "abListImg", so
                    // the target screen must use the same name; the cast needs an Activity
                    // context.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, ((ABContent) holder).abImg, "abListImg");
                    context.startActivity(intent, optionsCompat.toBundle());
                }
            });
        } else if (holder instanceof ABPoster) {//广告
            AttentionBean attentionBean = attentionBeanList.get(position);
            // Ad rows use their own layout, the topic-detail image size and no placeholder image.
            PosterBean posterBean = GsonUtil.fromJson(attentionBean.getData().toString(), PosterBean.class);
            String adImg = posterBean.getAdImg();
            String showSize = ImageUtils.getTopicDetailImage();
            ImageUtils.showRoundImage(adImg, showSize, ((ABPoster) holder).posterImg, 0);

            if (!TextUtils.isEmpty(posterBean.getName())) {
                ((ABPoster) holder).postName.setText(posterBean.getName());
            }

            // The price gets a yen sign in front, so "12.5" shows as "¥12.5"; an empty price
            // leaves the text as it was.
            if (!TextUtils.isEmpty(posterBean.getPrice())) {
                ((ABPoster) holder).posterPrice.setText("\u00a5" + posterBean.getPrice()); //¥
            }

            // Type 2 ads show their length after "广告/", again with videoTime in seconds turned
            // into milliseconds; other types show "广告" alone.
            if (posterBean.getType() == 2) {
                ((ABPoster) holder).postType.setText("广告/" + NiceUtil.formatTime_(posterBean.getVideoTime() * 1000));
            } else {
                ((ABPoster) holder).postType.setText("广告");
            }

            if (!TextUtils.isEmpty(posterBean.getProviderName())) {
                ((ABPoster) holder).postProviderName.setText(posterBean.getProviderName());
            }

            ((ABPoster) holder).posterRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // A CloseAdverDetailBean is posted on the default EventBus before the ad
                    // detail screen is started for this adId.
                    EventBus.getDefault().post(new CloseAdverDetailBean());
                    AdvertDetailActivity.actionStart(context, posterBean.getAdId());
                }
            });

            ((ABPoster) holder).posterClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the ad id as a string with the current check type;
                    // TransformUtils.defaultSchedulers decides the threads the request runs on.
                    RetrofitManager.getInstance()
                            .createReq(HttpService.class)
                            .closeAd(String.valueOf(posterBean.getAdId()), AppSharePreferences.getCheckType())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData t) {
                                    // Only status 0 counts as success: a tip dialog is shown when
                                    // the context is a FragmentActivity, and the listener gets
                                    // this row's position.
                                    if (t.getStatusCode() == 0) {//删除该项
                                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("操作成功，减少此类信息推荐");
                                        if (context instanceof FragmentActivity) {
                                            tipMessageFragmentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "tipMessageFragmentDialog");
                                        }

                                        // The adapter does not remove the row itself; a listener
                                        // that does should also notify the adapter, or later
                                        // positions will be out of step.
                                        if (deleteAttentionBasicAdClick != null) {
                                            deleteAttentionBasicAdClick.clickAd(position);
                                        }
                                    }
                                }

                                // A failed request is dropped without any message, and the ad
                                // stays in the list.
                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                }
            });

        } else if (holder instanceof ABColumnLive) {//栏目(正在直播)
            AttentionBean attentionBean = attentionBeanList.get(position);
            // Column live rows are parsed into ColumnListBean; the cover prefers the wide image,
            // then the tall one. With neither set, the image view keeps whatever it showed before.
            ColumnListBean columnListBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnListBean.class);

            //封面 优先ImageBroad-》ImageTall
            if (!TextUtils.isEmpty(columnListBean.getImgBroad())) {
                // Loads with no placeholder resource, unlike the program, live and content rows.
                ImageUtils.showRoundImage(columnListBean.getImgBroad(), ImageUtils.getContentBigImage(), ((ABColumnLive) holder).abImg, 0);
            } else if (!TextUtils.isEmpty(columnListBean.getImgTall())) {
                ImageUtils.showRoundImage(columnListBean.getImgTall(), ImageUtils.getContentBigImage(), ((ABColumnLive) holder).abImg, 0);
            }

            //下标文本判断 if回看 -》if正在播放 -》else预告
            if ((System.currentTimeMillis() / 1000) > columnListBean.getEndTime()) {
                ((ABColumnLive) holder).abName.setText("回看 / " + DateUtils.getStrTime(columnListBean.getStartTime() + "") + "-" + DateUtils.getStrTime(columnListBean.getEndTime() + ""));
            } else if ((System.currentTimeMillis() / 1000) > columnListBean.getStartTime() && (System.currentTimeMillis() / 1000) < columnListBean.getEndTime()) {
                ((ABColumnLive) holder).abName.setText("正在播放 / " + DateUtils.getStrTime(columnListBean.getStartTime() + "") + "-" + DateUtils.getStrTime(columnListBean.getEndTime() + ""));
            } else {
                ((ABColumnLive) holder).abName.setText("预告 / " + DateUtils.getStrTime(columnListBean.getStartTime() + "") + "-" + DateUtils.getStrTime(columnListBean.getEndTime() + ""));
            }

            //title显示
            if (!TextUtils.isEmpty(columnListBean.getTitle())) {
                ((ABColumnLive) holder).abTitle.setText(columnListBean.getTitle());
            }

            ((ABColumnLive) holder).abAll.setVisibility(View.GONE);
            ((ABColumnLive) holder).abImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click re-reads the clock, so a row bound while live opens replay if it
                    // is tapped after endTime.
                    if ((System.currentTimeMillis() / 1000) > columnListBean.getEndTime()) {//回看
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Only the replay path has the double-click guard and the network check;
                        // with no network a toast is shown and nothing opens.
                        if (!Utils.isNetAvailable()) {
                            TipToast.shortTip("网络不给力,请检查网络");
                            return;
                        }
                        Intent intent = new Intent(context, LookBackCoulmnActivity.class);
                        intent.putExtra("cId", String.valueOf(columnListBean.getColumnItemId()));
                        intent.putExtra("isScroll", 0);
                        intent.putExtra("checkType", AppSharePreferences.getCheckType());
                        // Sends the following rows as cList the same way as the content row, and
                        // uses the same "abListImg" shared-element name.
                        if ((position + 1) < attentionBeanList.size()) {
                            List<AttentionBean> attentionBeanListNext = attentionBeanList.subList(position + 1, attentionBeanList.size());
                            String cList = GsonUtil.toJson(SelectUtils.selectVideoDetailListFormBasic(attentionBeanListNext));//筛选首页视频详情的数据
                            intent.putExtra("cList", cList);
                        }
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, ((ABColumnLive) holder).abImg, "abListImg");
                        context.startActivity(intent, optionsCompat.toBundle());
                    } else {//直播
                        // Live or upcoming columns open the column live screen with the column's
                        // isNotLive flag, its column id, no activity bean and 1.
                        ColumnLiveActivity.jumpColumnLiveActivity(context, columnListBean.getIsNotLive(), columnListBean.getColumnId(), null, 1);
                    }
                }
            });
        } else if (holder instanceof ABColumnActivity) {//栏目(活动)
            // TYPE_COLUMN_LINK rows are parsed as UrlActivityBean and open a web page; the in-app
            // branch below uses ColumnActivityBean.
            if (getItemViewType(position) == TYPE_COLUMN_LINK) {//外链
                UrlActivityBean urlActivityBean = GsonUtil.fromJson(attentionBeanList.get(position).getData().toString(), UrlActivityBean.class);
                ImageUtils.showRoundImage(urlActivityBean.getImg(), ImageUtils.getContentBigImage(), ((ABColumnActivity) holder).abImg, 0);
                ((ABColumnActivity) holder).abName.setText("活动" + " / " + urlActivityBean.getName());
                // The subtitle was already set with the name, even when it is empty; the title is
                // only replaced when a name exists.
                if (!TextUtils.isEmpty(urlActivityBean.getName())) {
                    ((ABColumnActivity) holder).abTitle.setText(urlActivityBean.getName());
                }
                ((ABColumnActivity) holder).abAll.setVisibility(View.GONE);
                ((ABColumnActivity) holder).abImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        ActivitiesActivity.jumpActivitiesActivity(
                                context,//上下文
                                urlActivityBean.getLink(),//要加载的页面
                                !TextUtils.isEmpty(urlActivityBean.getName()) ? urlActivityBean.getName() : "",//标题
                                0);
                    }
                });
            } else {//内链
                // In-app activities label the subtitle with columnItemName, else columnName; with
                // neither, the subtitle keeps its old text.
                AttentionBean attentionBean = attentionBeanList.get(position);
                ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                //封面 优先ImageBroad-》ImageTall
                if (!TextUtils.isEmpty(columnActivityBean.getImgBroad())) {
                    ImageUtils.showRoundImage(columnActivityBean.getImgBroad(), ImageUtils.getContentBigImage(), ((ABColumnActivity) holder).abImg, 0);
                } else if (!TextUtils.isEmpty(columnActivityBean.getImgTall())) {
                    ImageUtils.showRoundImage(columnActivityBean.getImgTall(), ImageUtils.getContentBigImage(), ((ABColumnActivity) holder).abImg, 0);
                }

                //下标显示
                if (!TextUtils.isEmpty(columnActivityBean.getColumnItemName())) {
                    ((ABColumnActivity) holder).abName.setText("活动" + " / " + columnActivityBean.getColumnItemName());
                } else if (!TextUtils.isEmpty(columnActivityBean.getColumnName())) {
                    ((ABColumnActivity) holder).abName.setText("活动" + " / " + columnActivityBean.getColumnName());
                }

                //title显示
                if (!TextUtils.isEmpty(columnActivityBean.getTitle())) {
                    ((ABColumnActivity) holder).abTitle.setText(columnActivityBean.getTitle());
                }
                ((ABColumnActivity) holder).abAll.setVisibility(View.GONE);
                ((ABColumnActivity) holder).abImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        // A columnItemId of 0 sends the tap to a web page instead of the column
                        // screen. activityId is added with '&' when getUrl() already has a query
                        // string, else with '?'; "…?x=1" becomes "…?x=1&activityId=42".
                        if (columnActivityBean.getColumnItemId() == 0) {
                            //activityId
                            ActivitiesActivity.jumpActivitiesActivity(
                                    context,//上下文
                                    columnActivityBean.getUrl() + (columnActivityBean.getUrl().contains("?") ? "&" : "?") + "activityId=" + columnActivityBean.getColumnActivityId(),//要加载的页面
                                    !TextUtils.isEmpty(columnActivityBean.getTitle()) ? columnActivityBean.getTitle() : "",//标题
                                    0);
                        } else {
                            // A non-zero columnItemId opens the column live screen and passes the
                            // parsed activity bean along, unlike the other column branches, which
                            // pass null.
                            ColumnLiveActivity.jumpColumnLiveActivity(context, columnActivityBean.getIsNotLive(), columnActivityBean.getColumnId(), columnActivityBean, 1);
                        }
                    }
                });
            }
        } else if (holder instanceof ABColumnPoster) {//栏目(广告待定)

        } else if (holder instanceof ABColumn) {//普通栏目(频道)
            // Plain column rows are parsed into ColumnBean; which fields are shown depends on
            // whether a current item is present.
            AttentionBean attentionBean = attentionBeanList.get(position);
            ColumnBean columnBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnBean.class);
            // With a current item, its wide cover, a time state label and its title are shown. The
            // label follows the same second-based test as the live row, but reads "播放已结束" instead
            // of "回看" after the end.
            if (columnBean.getCurItem() != null) {//栏目当前有值

                if (!TextUtils.isEmpty(columnBean.getCurItem().getImgBroad())) {//封面
                    ImageUtils.showRoundImage(columnBean.getCurItem().getImgBroad(), ImageUtils.getContentBigImage(), ((ABColumn) holder).abImg, 0);
                }

                //下标文本判断 if回看 -》if正在播放 -》else预告
                if ((System.currentTimeMillis() / 1000) > columnBean.getCurItem().getEndTime()) {
                    ((ABColumn) holder).abName.setText("播放已结束" + " / " + DateUtils.getStrTime(columnBean.getCurItem().getStartTime() + "") + "-" + DateUtils.getStrTime(columnBean.getCurItem().getEndTime() + ""));
                } else if ((System.currentTimeMillis() / 1000) > columnBean.getCurItem().getStartTime() && (System.currentTimeMillis() / 1000) < columnBean.getCurItem().getEndTime()) {
                    ((ABColumn) holder).abName.setText("正在播放" + " / " + DateUtils.getStrTime(columnBean.getCurItem().getStartTime() + "") + "-" + DateUtils.getStrTime(columnBean.getCurItem().getEndTime() + ""));
                } else {
                    ((ABColumn) holder).abName.setText("预告" + " / " + DateUtils.getStrTime(columnBean.getCurItem().getStartTime() + "") + "-" + DateUtils.getStrTime(columnBean.getCurItem().getEndTime() + ""));
                }

                //title显示
                if (!TextUtils.isEmpty(columnBean.getCurItem().getTitle())) {
                    ((ABColumn) holder).abTitle.setText(columnBean.getCurItem().getTitle());
                }
            } else {//栏目当前为空

                //先显示普通栏目(频道) imgBroad为栏目封面 显示栏目名字
                String imgBroad = columnBean.getImgBroad();
                String contentBigImage = ImageUtils.getContentBigImage();
                // Without a current item, the column's own cover and name are used, and the
                // subtitle depends only on isNotLive: the string "1" gives "聊天室", anything else,
                // null included, gives "播放已结束".
                ImageUtils.showRoundImage(imgBroad, contentBigImage, ((ABColumn) holder).abImg, 0);

                //下标文本显示
                if ("1".equals(columnBean.getIsNotLive())) {//可以聊天
                    ((ABColumn) holder).abName.setText("聊天室");
                } else {//不可以聊天
                    ((ABColumn) holder).abName.setText("播放已结束");
                }

                //title显示
                if (!TextUtils.isEmpty(columnBean.getName())) {
                    ((ABColumn) holder).abTitle.setText(columnBean.getName());
                }
            }

            ((ABColumn) holder).abAll.setVisibility(View.GONE);
            ((ABColumn) holder).abImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    ColumnLiveActivity.jumpColumnLiveActivity(context, columnBean.getIsNotLive(), columnBean.getColumnId(), null, 1);
                }
            });
        } else if (holder instanceof ABText) {//文本
            // typeMsg 1 is the "watching" header with "更多" and 2 is the "guess" header with "换一批";
            // any other value leaves both texts as the recycled view had them.
            if (attentionBeanList.get(position).getTypeMsg() == 1) {
                ((ABText) holder).abTitle.setText("你在看的");
                ((ABText) holder).abMore.setText("更多");
            } else if (attentionBeanList.get(position).getTypeMsg() == 2) {
                ((ABText) holder).abTitle.setText("猜你想看");
                ((ABText) holder).abMore.setText("换一批");
            }

            ((ABText) holder).abMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typeMsg is read again at tap time from the stored position, and the host
                    // decides what "more" or "refresh" means for it.
                    if (clickABMoreLister != null) {
                        clickABMoreLister.clickMoreLister(attentionBeanList.get(position).getTypeMsg());
                    }
                }
            });
        } else if (holder instanceof ColumnLive) {//栏目直播
            AttentionBean attentionBean = attentionBeanList.get(position);
            // resType 18 rows are parsed into UserLiveThemeBean; liveStatus 1 shows "正在播放" and
            // every other value "直播未开始".
            UserLiveThemeBean userLiveThemeBean = GsonUtil.fromJson(attentionBean.getData().toString(), UserLiveThemeBean.class);

            if (userLiveThemeBean.getLiveStatus() == 1) {
                ((ColumnLive) holder).abName.setText("正在播放");
            } else {
                ((ColumnLive) holder).abName.setText("直播未开始");
            }

            ((ColumnLive) holder).abTitle.setText(userLiveThemeBean.getTitle());//栏目标题

            //封面
            String imgBroad = userLiveThemeBean.getCover();
            String contentBigImage = ImageUtils.getContentBigImage();
            ImageUtils.showRoundImage(imgBroad, contentBigImage, ((ColumnLive) holder).abImg, 0);

            //隐藏按钮
            ((ColumnLive) holder).abAll.setVisibility(View.GONE);

            ((ColumnLive) holder).abImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Uses the longer jump overload: isNotLive is fixed to "0", the column id
                    // comes from the nested column object, and 13 and the live stream id are
                    // passed as extra arguments.
                    ColumnLiveActivity.jumpColumnLiveActivity(context, "0", userLiveThemeBean.getColumnObj().getColumnId(), null, 1, 13, userLiveThemeBean.getLiveStreamId());
                }
            });
        }
    }

    /**
     * 是否显示全部播放按钮的判断
     *
     * @param contentDto
     * @return
     */
    private boolean showFullCollections(ContentDto contentDto) {
        // Hides play-all when any test hits, checked in this order: source 9 with a non-zero
        // sectionId, an empty episode list, contentType 1, or qualityLevel above 3. For example
        // source 2, two episodes, contentType 2 and qualityLevel 3 returns true, while
        // qualityLevel 4 returns false.
        if (contentDto.getSource() == 9 && contentDto.getSectionId() != 0) {
            return false;
        } else if (contentDto.getSrcList().size() == 0) {
            return false;
        } else if (contentDto.getContentType() == 1) {
            return false;
        } else if (contentDto.getQualityLevel() > 3) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, although the other methods read the list without a
        // null check.
        return attentionBeanList == null ? 0 : attentionBeanList.size();
    }


    /**
     * Holders for the shared item layout look up their cover, play-all button, title and subtitle
     * once, so binding only sets values.
     */
    public class ABProgram extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ABProgram(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    public class ABLive extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ABLive(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    public class ABContent extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ABContent(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    /**
     * Ad rows hold the clickable root, the close button and the four text fields of the ad layout.
     */
    public class ABPoster extends RecyclerView.ViewHolder {
        RelativeLayout posterRoot;
        ImageView posterImg, posterClose;
        TextView postName, posterPrice, postType, postProviderName;

        public ABPoster(View itemView) {
            super(itemView);

            posterRoot = (RelativeLayout) itemView.findViewById(R.id.posterRoot);
            posterClose = (ImageView) itemView.findViewById(R.id.posterClose);
            postProviderName = (TextView) itemView.findViewById(R.id.postProviderName);
            postType = (TextView) itemView.findViewById(R.id.postType);
            posterImg = (ImageView) itemView.findViewById(R.id.posterImg);
            posterPrice = (TextView) itemView.findViewById(R.id.posterPrice);
            postName = (TextView) itemView.findViewById(R.id.postName);
        }
    }

    public class ABColumnLive extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ABColumnLive(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    public class ABColumnActivity extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ABColumnActivity(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    /**
     * Holds nothing; it backs the column-ad, system-message and unknown view types, whose bind
     * branch does no work.
     */
    public class ABColumnPoster extends RecyclerView.ViewHolder {
        public ABColumnPoster(View itemView) {
            super(itemView);
        }
    }

    public class ABColumn extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ABColumn(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    /**
     * Header rows have only a title and a "more" text; they are the type registered with
     * FullSpanUtil.
     */
    public class ABText extends RecyclerView.ViewHolder {
        TextView abTitle, abMore;

        public ABText(View itemView) {
            super(itemView);

            abMore = (TextView) itemView.findViewById(R.id.abMore);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
        }
    }

    /**
     * Has the same fields as the other shared-layout holders but its own class, so
     * onBindViewHolder can bind resType 18 rows apart from ABColumnLive.
     */
    public class ColumnLive extends RecyclerView.ViewHolder {
        ImageView abImg, abAll;
        TextView abTitle, abName;

        public ColumnLive(View itemView) {
            super(itemView);

            abImg = (ImageView) itemView.findViewById(R.id.abImg);
            abAll = (ImageView) itemView.findViewById(R.id.abAll);
            abTitle = (TextView) itemView.findViewById(R.id.abTitle);
            abName = (TextView) itemView.findViewById(R.id.abName);
        }
    }

    /**
     * 设置需要监听点击事件的点击事件的
     */
    public interface ClickABMoreOrTitleLister {
        /**
         * Gets the header's typeMsg, 1 or 2 as set in the text row bind step.
         */
        void clickMoreLister(int type);
    }

    /**
     * 通过调用这个方法设置监听到外部使用
     *
     * @param clickABMoreLister
     */
    public void setClickABMoreAndTitleLister(ClickABMoreOrTitleLister clickABMoreLister) {
        // Replaces any earlier listener; null turns the "more" taps into no-ops.
        this.clickABMoreLister = clickABMoreLister;
    }

    /**
     * Gets the adapter position of an ad the server has agreed to close.
     */
    public interface DeleteAttentionBasicAdClick {
        void clickAd(int position);
    }

    /**
     * 关闭广告栏的点击事件
     *
     * @param deleteAttentionBasicAdClick
     */
    public void setDeleteAttentionBasicAdClick(DeleteAttentionBasicAdClick deleteAttentionBasicAdClick) {
        // Replaces any earlier listener; with null, a successful close still shows the tip but
        // removes nothing.
        this.deleteAttentionBasicAdClick = deleteAttentionBasicAdClick;
    }

    /**
     * 播放直播
     *
     * @param liveDto
     */
    private void playTvLiveVideo(LiveDto liveDto) {
        // Copies the live fields into a fresh AttentionLive for the live player; the channel id is
        // set only when the LiveDto has a non-empty one.
        AttentionLive attentionLive = new AttentionLive();
        if (!TextUtils.isEmpty(liveDto.getChannelId())) {
            attentionLive.setChannelId(liveDto.getChannelId());
        }
        attentionLive.setWikiTitle(liveDto.getLiveProgramName());
        attentionLive.setLiveProgramId(liveDto.getLiveProgramId());
        attentionLive.setWikiCover(liveDto.getLiveProgramImg());
        attentionLive.setChannelLogo(liveDto.getChannelLogo());
        attentionLive.setChannelName(liveDto.getChannelName());
        attentionLive.setStartTime(liveDto.getStartTime());
        attentionLive.setUrl(liveDto.getLiveUrl());
        // Needs an AppCompatActivity context; the last argument, 1, is a fixed mode value passed
        // to playLive.
        PlayLiveTvManager.getPlayTvManager().playLive((AppCompatActivity) context, attentionLive, 1);
    }

    /**
     * 播放节目
     *
     * @param contentDto
     */
    private void playTvAllVideo(ContentDto contentDto, int currentEpisode) {
        // Hands the episode number to the program player as a string, then registers activity task
        // 3 with ControlUtils after the play call.
        PlayProgramTvManager.getPlayTvManager().playProgram((AppCompatActivity) context, contentDto, String.valueOf(currentEpisode));
        ControlUtils.addActivityTask(3);
    }

}
