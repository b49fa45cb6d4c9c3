package com.bramerix.cbn4android.activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.ColumnLiveAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.ColumnPosterBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ReportDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.fragment.live.LiveHistoricalListFragment;
import com.bramerix.cbn4android.fragment.live.LiveRecommendFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import java.util.ArrayList;
import java.util.List;

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {

    TitleView mTitleView;
    TextView atTvDoc;
    ColumnChangeView columnChangeView;
    ImageView mChange;
    ImageView cal_iv_back;
    View list_placeholder;
    ViewPager atVpContent;
    TextView atUtvChatroom;
    TextView atUtvRecommend;
    TextView atUtvList;
    LinearLayout mColumnAcLinear;
    NiceVideoPlayer mColumnPlayer;

    public List<AttentionBean> mList = new ArrayList<>();

    private List<ColumnListBean> columnListBeanList;//直播点播列表
    private List<AttentionBean> columnAttentions;//直播点播关注列表

    private List<Fragment> mFragments;
    private ColumnLiveAdapter mViewPagerAdapter;

    private LiveHistoricalListFragment mLiveHistoricalListFragment;
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveRecommendFragment mLiveRecommendFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;

    private ArrayList<TextView> mUnderlineTextViews;

    private int resType;
    public ColumnController mColumnController;
    public int columnId, currentColumnItemId;
    private int liveId;//直播活动ID,有的话代表在线直播
    boolean isColumnEnd = false;
    public String mIsNotLive = "0";//是否是专辑页直播 0 :否 1：是
    public ColumnBean mColumnBean;

    private ColumnActivityBean intentActivityBean;//标记传过来的跳转专辑的活动对象
    private AttentionBean attentionBean;
    private int currentPlayEndTime;

    /**
     * Closes the floating item on screen by writing isClose = 1 back into its JSON data, so every
     * later parse of that data sees it as closed. Only resource types 6, 7 and 12 carry that flag;
     * other types and a null current item are left unchanged.
     */
    private void resetCurrentAttentionBean() {
        //悬浮广告容错处理
        if (attentionBean == null) return;
        if (attentionBean.getResType() == 6) {
            ColumnActivityBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
            bean.setIsClose(1);
            // The data is round-tripped through JSON rather than patched, because the bean is a
            // parsed copy and changing it alone would not touch attentionBean.
            JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(bean)).getAsJsonObject();
            attentionBean.setData(jsonObject);
        } else if (attentionBean.getResType() == 7) {
            ColumnPosterBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnPosterBean.class);
            bean.setIsClose(1);
            JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(bean)).getAsJsonObject();
            attentionBean.setData(jsonObject);
        } else if (attentionBean.getResType() == 12) {
            UrlActivityBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), UrlActivityBean.class);
            bean.setIsClose(1);
            JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(bean)).getAsJsonObject();
            attentionBean.setData(jsonObject);
        }

    }

    protected void initFragmentDialog(final String itemid, final int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        ReportDialogFragment dialogFragment = new ReportDialogFragment();
        dialogFragment.setOnConfirmListener(new ReportDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String reportReason) {
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .postReport(itemid, type, AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserType() : 0, reportReason)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                TipToast.longTip("举报成功");
                                // The dialog is dismissed after both success and failure, so it
                                // never stays open waiting for a second attempt.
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
        dialogFragment.show(fragmentManager, "ReportDialogFragment");
    }


    /**
     * Unlike clickClickMsgPosition, this marks the current floating item closed only when the
     * clicked activity is the same one, matched by a "resType;columnActivityId" key such as
     * "6;42".
     */
    public void clickClickColumnMsgPosition(AttentionBean bean) {
        if (bean == null) return;
        if (bean.getResType() == 6) {
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            // Activity type 8 opens in ActivitiesActivity; every other type goes through openWeb
            // with its id and group.
            if (activityBean.getType() == 8) {
                ActivitiesActivity.jumpActivitiesActivity(this, activityBean.getUrl(), activityBean.getTitle());
            } else {
                openWeb(activityBean.getTitle(), activityBean.getUrl(), activityBean.getColumnActivityId(), activityBean.getGroupId());
            }
            String idstr = bean.getResType() + ";" + activityBean.getColumnActivityId();
            //点击跳转相同的悬浮活动则立即关闭
            if (attentionBean != null && attentionBean.getResType() == 6) {
                ColumnActivityBean temp = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                String tempstr = attentionBean.getResType() + ";" + temp.getColumnActivityId();
                if (idstr.equals(tempstr)) {
                    temp.setIsClose(1);
                    JsonObject jsonObject = new JsonParser().parse(GsonUtil.toJson(temp)).getAsJsonObject();
                    attentionBean.setData(jsonObject);
                }
            }
            closeFloatItem(bean);

        } else if (bean.getResType() == 7) {
            closeFloatItem(bean);
        } else if (bean.getResType() == 12) {
            UrlActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
            openWeb(activityBean.getColumnCustomLinkId());
            closeFloatItem(bean);
        }
    }


    /**
     * The current floating item is closed first, whatever bean was clicked, so that item is
     * dropped even when a different one is opened. Types 7 and 9 do nothing beyond that.
     */
    public void clickClickMsgPosition(AttentionBean bean) {
        if (bean == null) return;
        resetCurrentAttentionBean();
        if (bean.getResType() == 6) {
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (activityBean.getType() == 8) {
                ActivitiesActivity.jumpActivitiesActivity(this, activityBean.getUrl(), activityBean.getTitle());
            } else {
                openWeb(activityBean.getTitle(), activityBean.getUrl(), activityBean.getColumnActivityId(), activityBean.getGroupId());
            }
            closeFloatItem(bean);
        } else if (bean.getResType() == 7) {
            // posters need no action here
        } else if (bean.getResType() == 9) {
            // nothing to open
        } else if (bean.getResType() == 12) {
            UrlActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
            openWeb(activityBean.getColumnCustomLinkId());
            closeFloatItem(bean);
        } else if (bean.getResType() == 3) {
            ContentDto dto = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
            ColumnVideoActivity.Companion.startColumnVideoActivity(this, dto.getContentId());
        }
    }


    /**
     * isColumnEnd is set before anything else so later checks know playback has stopped. A liveId
     * of -1 means there is no live activity, so the episode list is refreshed; otherwise the
     * live-finished view is shown.
     */
    private void columnPlayEnd() {
        isColumnEnd = true;
        if (mColumnPlayer != null)
            mColumnPlayer.release();
        mColumnController.setColumnType(2);
        mColumnController.setColumnImgShow();
        // An empty string stands in when no column bean has been loaded.
        mColumnController.setColumnImg(mColumnBean != null ? mColumnBean.getImgBroad() : "");
        if (liveId == -1) {
            initRefreshColumnItemList();
        } else {
            mColumnController.showLiveFinish();
        }
    }

    //展示未来活动(包括广告)
    private void showFutureAdvertAndActivity(List<AttentionBean> columnAttentions) {
        if (columnAttentions == null || columnAttentions.size() == 0) return;
        long timestamp = System.currentTimeMillis();
        // fullTime is compared in the unit returned by stampChange, not in raw milliseconds.
        long currenttime = DateUtils.stampChange(timestamp);
        for (AttentionBean bean : columnAttentions) {
            if (bean.getResType() == 6) {
                ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                if (Math.abs(activityBean.getFullTime() - currenttime) == 0 && activityBean.getIsClose() == 0) {
                    sendMessage(bean, 1000);
                    break;
                }
            } else if (bean.getResType() == 7) {
                ColumnPosterBean posterBean = GsonUtil.fromJson(bean.getData().toString(), ColumnPosterBean.class);
                if (Math.abs(posterBean.getFullTime() - currenttime) == 0 && posterBean.getIsClose() == 0) {
                    sendMessage(bean, 1000);
                    break;
                }
            } else if (bean.getResType() == 12) {
                UrlActivityBean urlActivityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
                if (Math.abs(urlActivityBean.getFullTime() - currenttime) == 0 && urlActivityBean.getIsClose() == 0) {
                    sendMessage(bean, 1000);
                    break;
                }
            }
        }
    }


    //展示正在进行的活动和广告；红包活动单群显示至直播群结束，否则显示至外部结束
    private synchronized void showValidAdvertAndActivity(List<AttentionBean> columnAttentions) {
        if (columnAttentions == null || columnAttentions.size() == 0) return;
        long timestamp = System.currentTimeMillis();
        long currenttime = DateUtils.stampChange(timestamp);
        for (AttentionBean bean : columnAttentions) {
            if (bean.getResType() == 6) {
                ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                // A red-packet activity needs type 5 or 6 and a non-null redpacketInfo. Without
                // redpacketInfo it falls through to the ordinary endTime window.
                if ((activityBean.getType() == 5 || activityBean.getType() == 6) && activityBean.getRedpacketInfo() != null) {
                    //红包活动
                    if (getRedPacketJoinType(activityBean.getGroupId()) == 1) {//红包单群显示
                        if (currenttime > activityBean.getFullTime() && currenttime < activityBean.getRedpacketInfo().getInnerEndTime() && attentionBean != bean && activityBean.getIsClose() == 0) {
                            sendMessage(bean, 1001);
                        }
                    } else {

                        if (currenttime > activityBean.getFullTime() && currenttime < activityBean.getRedpacketInfo().getOutEndTime() && attentionBean != bean && activityBean.getIsClose() == 0) {
                            LogUtils.d("showValidAdvertAndActivity>>>>红包活动>>>>>" + activityBean.getColumnActivityId());
                            sendMessage(bean, 1001);
                        }
                    }
                } else {
                    if (currenttime > activityBean.getFullTime() && currenttime < activityBean.getEndTime() && attentionBean != bean && activityBean.getIsClose() == 0) {
                        sendMessage(bean, 1001);
                    }
                }
            } else if (bean.getResType() == 7) {
                ColumnPosterBean posterBean = GsonUtil.fromJson(bean.getData().toString(), ColumnPosterBean.class);
                if (currenttime > posterBean.getFullTime() && currenttime < posterBean.getEndTime() && attentionBean != bean && posterBean.getIsClose() == 0) {
                    sendMessage(bean, 1001);
                }
            } else if (bean.getResType() == 12) {
                UrlActivityBean urlActivityBean = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
                if (currenttime > urlActivityBean.getFullTime() && currenttime < urlActivityBean.getEndTime() && attentionBean != bean && urlActivityBean.getIsClose() == 0) {
                    sendMessage(bean, 1001);
                }
            }
        }
    }

    //开始播放下一期专辑
    private void startNextColumnItem(ColumnListBean mColumnListBean) {
        currentColumnItemId = mColumnListBean.getColumnItemId();
        isColumnEnd = false;
        //重置
        mColumnController.isUserPaused = false;
        mColumnController.setData(mColumnListBean.getTitle(), mColumnListBean.getImgBroad());
        initColumnCompelteTitle(false, mColumnListBean);
        mColumnController.setColumnType(1);
        mColumnController.hideColumnFinishView();
        currentPlayEndTime = mColumnListBean.getEndTime();
        atTvDoc.setText(mColumnListBean.getTitle());
        // Cleared before getItemAllMixList so the fresh results are not mixed with the old ones.
        if (columnAttentions != null)
            columnAttentions.clear();
        getItemAllMixList(columnId, mColumnListBean.getColumnItemId());
        if (mList != null)
            mList.clear();
        getNextColumnItemList();
        if (!isColumnEnd) {
            getGroupInfo(mColumnListBean.getColumnId(), mColumnListBean.getColumnItemId());
        }
        showClipGuide();

    }

    private void getNextColumnItemList() {
        if (columnListBeanList != null) {
            mLiveHistoricalListFragment.noTifyHistoricalTVListAdapter();
        }
    }

    /**
     * The result is stored only when the list already exists. If columnListBeanList is null, the
     * fragment receives null. Request errors are ignored and the list stays as it was.
     */
    private void initRefreshColumnItemList() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getColumnItemList(columnId, AppSharePreferences.getCheckType() + "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ColumnListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ColumnListBean>> data) {
                        if (columnListBeanList != null) {
                            columnListBeanList.clear();
                            columnListBeanList.addAll(data.getData());
                        }
                        mLiveHistoricalListFragment.setColumnItemList(columnListBeanList);
                        coulmnComplteAttention();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * The literal 5 is the schedule type sent with both removing and adding a booking. On success
     * the local flag is flipped and pushed to the finish view, the title and the history list. A
     * failed request changes nothing and shows nothing.
     */
    private void delScheduleItem(final ColumnListBean mColumnListBean) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .delUserLiveSchedule(5, String.valueOf(mColumnListBean.getColumnItemId()), AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        mColumnListBean.setIsSchedule(0);
                        mColumnController.setColumnFinishViewData(mColumnListBean);
                        initColumnCompelteTitle(true, mColumnListBean);
                        updateLiveHistorical(mColumnListBean);
                        TipMessageFragmentDialog.newInstance("已取消预约").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Counterpart of delScheduleItem; on success it sets isSchedule to 1 instead of 0.
     */
    private void scheduleItem(final ColumnListBean mColumnListBean) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .addLiveSchedule(5, String.valueOf(mColumnListBean.getColumnItemId()),
                        String.valueOf(mColumnListBean.getColumnId()), AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        mColumnListBean.setIsSchedule(1);
                        mColumnController.setColumnFinishViewData(mColumnListBean);
                        initColumnCompelteTitle(true, mColumnListBean);
                        updateLiveHistorical(mColumnListBean);
                        TipMessageFragmentDialog.newInstance("已预约成功").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });

    }

    /**
     * Items are matched by columnItemId, and only the isSchedule flag is copied. The search stops
     * at the first match, and no list is refreshed when none matches.
     */
    private void updateLiveHistorical(ColumnListBean mColumnListBean) {
        if (columnListBeanList == null) return;
        for (int i = 0; i < columnListBeanList.size(); i++) {
            if (mColumnListBean.getColumnItemId() == columnListBeanList.get(i).getColumnItemId()) {
                columnListBeanList.get(i).setIsSchedule(mColumnListBean.getIsSchedule());
                mLiveHistoricalListFragment.setColumnItemList(columnListBeanList);
                return;
            }
        }

    }

    /**
     * Intent extras are read before any view is set up, because isNotLive and liveId decide which
     * tabs and fragments exist.
     */
    private void initData() {
        mIsNotLive = getIntent().getStringExtra("isNotLive");
        resType = getIntent().getIntExtra("resType", -1);
        liveId = getIntent().getIntExtra("liveId", -1);
        intentActivityBean = (ColumnActivityBean) getIntent().getSerializableExtra("activityBean");
        // A value of "1" marks the album-page mode: the column switcher and history list are
        // hidden, and the content is laid out below the title bar instead of below the switcher.
        if ("1".equals(mIsNotLive)) {
            cal_iv_back.setVisibility(View.GONE);
            list_placeholder.setVisibility(View.GONE);
            atUtvList.setVisibility(View.GONE);
            mChange.setVisibility(View.GONE);
            columnChangeView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
            initBelowTitle();
            initTabMargin(true);
        } else {
            initBelowVideo();
        }

        columnAttentions = new ArrayList<>();
        mUnderlineTextViews = new ArrayList<TextView>();
        mUnderlineTextViews.add(atUtvChatroom);
        mUnderlineTextViews.add(atUtvRecommend);
        // The history tab and its fragment are added under the same condition. mUnderlineTextViews
        // and mFragments must stay index-aligned, so checkPage(i) highlights the tab of page i.
        // With the history tab this gives 3 pages, without it 2.
        if (!"1".equals(mIsNotLive) && liveId == -1)
            mUnderlineTextViews.add(atUtvList);
        mFragments = new ArrayList<Fragment>();
        mLiveHistoricalListFragment = new LiveHistoricalListFragment();
        mLiveChatroomAllFragment = new LiveChatRoomAllFragment();
        mLiveRecommendFragment = new LiveRecommendFragment();
        mLiveChatroomGroupFragment = new LiveChatRoomGroupFragment();
        // Both group-chat fragments are created here, but only the ones added to mFragments are
        // paged.
        mLiveChatroomInnerGroupFragment = new LiveChatRoomGroupFragment();

        mFragments.add(mLiveChatroomAllFragment);
        mFragments.add(mLiveRecommendFragment);
        if (!"1".equals(mIsNotLive) && liveId == -1)
            mFragments.add(mLiveHistoricalListFragment);
        mViewPagerAdapter = new ColumnLiveAdapter(getSupportFragmentManager(), mFragments);
        // A limit of 4 is above the page count, so every page stays alive when switching tabs.
        atVpContent.setOffscreenPageLimit(4);
        atVpContent.setAdapter(mViewPagerAdapter);

        checkPage(0);

        // columnId defaults to 0 when the extra is missing. It is read only after the pager is
        // built, just before the data load that needs it.
        columnId = getIntent().getIntExtra("columnId", 0);
        if (liveId != -1) {
            setLiveData();
        } else setData();
    }

    private void initBelowVideo() {
        // addRule with BELOW replaces any earlier BELOW anchor on the same params, so the last of
        // these helpers called wins.
        RelativeLayout.LayoutParams columnParams = (RelativeLayout.LayoutParams) mColumnAcLinear.getLayoutParams();
        columnParams.addRule(RelativeLayout.BELOW, R.id.column_change);
    }

    private void initBelowTab() {
        RelativeLayout.LayoutParams columnParams = (RelativeLayout.LayoutParams) mColumnAcLinear.getLayoutParams();
        columnParams.addRule(RelativeLayout.BELOW, R.id.acl_rl_tab);
    }

    private void initBelowTitle() {
        RelativeLayout.LayoutParams columnParams = (RelativeLayout.LayoutParams) mColumnAcLinear.getLayoutParams();
        columnParams.addRule(RelativeLayout.BELOW, R.id.title_view_acl_title);
    }
}
