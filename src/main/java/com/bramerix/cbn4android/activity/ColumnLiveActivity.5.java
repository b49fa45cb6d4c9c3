package com.bramerix.cbn4android.activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.BindView;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ColumnLiveAdapter;
import com.bramerix.cbn4android.adapter.column.AcAndVideAdapter;
import com.bramerix.cbn4android.adapter.column.ColumnShopAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.fragment.live.LiveHistoricalListFragment;
import com.bramerix.cbn4android.fragment.live.LiveRecommendFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目 --- 直播 文稿 类
 */

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener{

    /*-------------------------------基础结构 start ------ ---------------------------------*/
    /**
     * 基础元件
     */
    @BindView(R.id.column_player)
    NiceVideoPlayer mColumnPlayer;

    @BindView(R.id.column_recycler)
    RecyclerView mColumnRecycler;
    @BindView(R.id.column_shop_recycler)
    RecyclerView mColumnShopRecycler;

    @BindView(R.id.at_iv_icon)
    ImageView atIvIcon;
    @BindView(R.id.at_tv_name)
    TextView atTvName;

    @BindView(R.id.at_tv_doc)
    TextView atTvDoc;

    @BindView(R.id.at_tv_attention)
    TextView atTvAttention;

    @BindView(R.id.at_tv_attention_1)
    TextView atTvAttention1;

    @BindView(R.id.at_vp_content)
    ViewPager atVpContent;

    @BindView(R.id.mTitleView)
    TitleView mTitleView;
    @BindView(R.id.columnView)
    ColumnChangeView columnChangeView;
    private AcAndVideAdapter acAndVideAdapter;
    private ColumnShopAdapter shopAdapter;
    private List<AttentionBean> acAndVideoList;
    private List<GoodsBean> shopList;
    private List<Fragment> mFragments;
    private ViewWrapper mViewWrapper;

    @BindView(R.id.at_utv_recommend_img)
    ImageView atUtvRecommendImg;

    @BindView(R.id.at_utv_list)
    TextView atUtvList;

    @BindView(R.id.ll_tab)
    RelativeLayout ll_tab;
    @BindView(R.id.list_placeholder)
    View list_placeholder;

    @BindView(R.id.live_column_num)
    TextView column_num;

    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_know_1)
    TextView ll_know_1;

    @BindView(R.id.webview)
    FeedbackWebView mWebView;
    @BindView(R.id.webLoading)
    View mWebLoading;
    @BindView(R.id.change)
    ImageView mChange;

    public ColumnController mColumnController;
    public ColumnBean mColumnBean;
    private ColumnLiveAdapter mViewPagerAdapter;
    /**
     * Index of the visible page. It is used for both mFragments and mUnderlineTextViews.
     */
    private int mPageIndex;
    /**
     * Last page that held a LiveChatRoomFragment. It is set only in checkPage.
     */
    private int lastPageIndex;
    private ArrayList<TextView> mUnderlineTextViews;
    private UserLiveThemeBean userLiveThemeBean;
    /**
     * Only "0" lets showTabGuide run. This field is separate from mColumnBean.getIsNotLive().
     */
    public String mIsNotLive = "0";
    public int columnId;
    public int currentColumnItemId;// 栏目的栏目项id
    private int liveId;
    private int cId;//栏目itemID
    /**
     * Once true, showTabGuide and the guide's dismiss click no longer open the clip guide.
     */
    boolean isColumnEnd = false;
    private int currentPlayEndTime;

    /**
     * 聊天布置
     */
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;
    private LiveHistoricalListFragment mLiveHistoricalListFragment;
    private LiveRecommendFragment mLiveRecommendFragment;

    /*-------------------------------基础结构 end ----------------------------------------*/


    /**
     * 配置基础数据
     */
    private void initView() {
        mColumnPlayer = findViewById(R.id.column_player);
        mColumnController = new ColumnController(this);
        mColumnPlayer.setController(mColumnController);
        // Set before any setUp call, so later setUp calls use this type.
        mColumnPlayer.setPlayerType(222);
        // Swipe-back is off for this screen.
        setSwipeBackEnable(false);
        mViewWrapper = new ViewWrapper();
        mWebView.setLoadingView(mWebLoading);
        // 视频推荐文稿内容 推荐等信息
        acAndVideoList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal strip for the recommended-video list.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColumnRecycler.setLayoutManager(manager);
        acAndVideAdapter = new AcAndVideAdapter(acAndVideoList);
        mColumnRecycler.setAdapter(acAndVideAdapter);
        shopList = new ArrayList<>();
        shopAdapter = new ColumnShopAdapter(shopList);
        mColumnShopRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The shop list shows item_shop_empty while shopList has no items.
        shopAdapter.setEmptyView(R.layout.item_shop_empty, mColumnShopRecycler);
        mColumnShopRecycler.setAdapter(shopAdapter);

    }

    /**
     * Shorthand that only restyles and switches when the index differs from the current page.
     */
    private void checkPage(int index) {
        checkPage(index, false);
    }

    /**
     * Switches the pager to index and restyles every tab. isForce repaints the tabs even when
     * index equals mPageIndex. index and mPageIndex must both be valid for mFragments and
     * mUnderlineTextViews, which are kept the same length.
     */
    private void checkPage(int index, boolean isForce) {
        // Runs before mPageIndex changes, so lastPageIndex keeps the most recent chat page and not
        // pages like recommend or history.
        if (mFragments.get(mPageIndex) instanceof LiveChatRoomFragment) {
            lastPageIndex = mPageIndex;
        }
        if (mPageIndex != index || isForce) {
            for (int i = 0; i < mUnderlineTextViews.size(); i++) {
                TextView textView = mUnderlineTextViews.get(i);
                textView.setTextColor(ContextCompat.getColor(mContext, i == index ? R.color.color_ffffff : R.color.color_9296A8));
                if (i == index) {
                    // The tab with empty text is the image tab, so its selected state is shown
                    // through atUtvRecommendImg instead of text.
                    if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                        //选中多美推荐
                        atUtvRecommendImg.setImageResource(R.mipmap.ac_select);
                        textView.setBackgroundResource(R.drawable.tab_line);
                    } else {
                        textView.setBackgroundResource(R.mipmap.group_check_tap);
                    }
                } else {
                    if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                        //未选中多美推荐
                        atUtvRecommendImg.setImageResource(R.mipmap.ac_unselect);
                        textView.setBackgroundResource(R.mipmap.group_check_tap2);
                    } else {
                        textView.setBackgroundResource(R.mipmap.group_check_tap2);
                    }
                }
            }
            atVpContent.setCurrentItem(index);
            mPageIndex = index;
        }
        // Reads mPageIndex after any switch. A count of zero or less clears the label instead of
        // showing "0人". Only the all-members room feeds setChatHotNumber.
        String name = mUnderlineTextViews.get(mPageIndex).getText().toString().trim();
        if (name.equals(getResources().getString(R.string.column_chat_all))) {
            column_num.setText(mLiveChatroomAllFragment.getMembers() > 0 ? mLiveChatroomAllFragment.getMembers() + "人" : "");
            //获取在线人数
            setChatHotNumber(mLiveChatroomAllFragment.getMembers());
        } else if (name.equals(getResources().getString(R.string.column_chat_group))) {
            column_num.setText(mLiveChatroomGroupFragment.getMembers() > 0 ? mLiveChatroomGroupFragment.getMembers() + "人" : "");

        } else if (name.equals(getResources().getString(R.string.column_chat_inner))) {
            column_num.setText(mLiveChatroomInnerGroupFragment.getMembers() > 0 ? mLiveChatroomInnerGroupFragment.getMembers() + "人" : "");
        }
        // Runs even when the page did not change, so re-selecting the image tab refreshes the
        // banner again.
        if (TextUtils.isEmpty(mUnderlineTextViews.get(mPageIndex).getText().toString().trim())) {
            updateBannerData(false);
        }
    }

    /**
     * 加载用户直播详情
     */
    private void setLiveData() {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getNewLiveDetail(liveId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UserLiveThemeBean>() {
                    @Override
                    public void onSuccess(BaseData<UserLiveThemeBean> baseData) {
                        userLiveThemeBean = baseData.getData();
                        mColumnBean = userLiveThemeBean.getColumnObj();
                        mColumnBean.setChatObj(userLiveThemeBean.getChatObj());
                        mColumnPlayer.setUp(userLiveThemeBean.getPlayUrl(), null);
                        // 初始化
                        list_placeholder.setVisibility(View.GONE);
                        atUtvList.setVisibility(View.GONE);
                        mChange.setVisibility(View.VISIBLE);
                        initTabMargin(true);
                        // The history page is removed from both lists before checkPage(0). This
                        // keeps tab positions matched to pager positions. mPageIndex must still be
                        // in range afterwards, because checkPage reads mFragments.get(mPageIndex)
                        // first.
                        if (mFragments.contains(mLiveHistoricalListFragment)) {
                            mFragments.remove(mLiveHistoricalListFragment);
                            if (mViewPagerAdapter != null)
                                mViewPagerAdapter.notifyDataSetChanged();
                        }
                        if (mUnderlineTextViews.contains(atUtvList)) {
                            mUnderlineTextViews.remove(atUtvList);
                        }
                        // Forced back to the first page because positions have shifted after the
                        // removal.
                        checkPage(0);
                        // 当直播进行中
                        if (userLiveThemeBean.getLiveStatus() == 1) {
                            mColumnController.setData(userLiveThemeBean.getTitle(), userLiveThemeBean.getCover());
                            ColumnListBean bean = new ColumnListBean();
                            bean.setIsControlable(0);
                            initColumnCompelteTitle(false, bean);
                            mColumnController.setColumnType(1);
                            /*活动埋点*/
                            DialogUtils.activityDialogStart(ColumnLiveActivity.this, "m_view_live");
                            mColumnController.hideLiveFinish();
                        } else {
                            // 直播结束界面
                            mColumnController.setColumnImg(userLiveThemeBean.getCover());
                            mColumnController.showColumnFinishView();
                            // Must be set before showTabGuide below, or the clip guide would show
                            // for a finished live.
                            isColumnEnd = true;
                            mColumnController.setColumnType(2);
                            mColumnController.showLiveFinish();
                        }
                        mColumnController.setUserLiveHide();
                        showTabGuide();
                        ImageUtils.showCircleImage(mColumnBean.getLogo(), ImageUtils.getUserHeadImage(), atIvIcon, R.mipmap.my_head);
                        atTvName.setText(mColumnBean.getName());
                        atTvDoc.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_hot), null, null, null);
                        atTvAttention.setVisibility(View.VISIBLE);
                        if (mColumnBean.getIsColumnAttention() != 0) {
                            //已经关注
                            atTvAttention.setText("已关注");
                            atTvAttention.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                            atTvAttention1.setText("已关注");
                            atTvAttention1.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                        }
                        //聊天室
                        mLiveChatroomAllFragment.enterRoom(mColumnBean.getChatObj(), 0);
                        //推荐
                        mLiveRecommendFragment.initData(mColumnBean);
                        // 栏目数据初始化
                        joinRooms(mColumnBean.getChatObj().getChatId());// 加入聊天室接口
                        getItemAllMixList(columnId, 0);
                        getSystemMsg();// 获取置顶信息
                        getLiveStreamMixList(userLiveThemeBean.getLiveStreamId());
                        showCoulmnNum(false);
                        //获取购物车数据
                        getChatHetvGoodsList(false);
                        // Runs 700 ms later on handler, after the rest of this setup has been
                        // queued.
                        handler.postDelayed(() -> openActivityUrl(), 700);
                    }

                    // Failures are ignored. The screen keeps its initial state and nothing
                    // retries.
                    @Override
                    public void onHttpError(Throwable e) {

                    }


                });
    }



    /**
     * 加载当前栏目信息
     */
    private void setData() {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getCurrentColumnInfo(columnId, AppSharePreferences.getCheckType() + "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<ColumnBean> baseData) {
                        mColumnBean = baseData.getData();
                        // "1" hides the switcher and the history tab and shows the title bar
                        // instead. It uses the same list pruning as setLiveData.
                        if ("1".equals(mColumnBean.getIsNotLive())) {
                            // 初始化
                            list_placeholder.setVisibility(View.GONE);
                            atUtvList.setVisibility(View.GONE);
                            mChange.setVisibility(View.GONE);
                            columnChangeView.setVisibility(View.GONE);
                            mTitleView.setVisibility(View.VISIBLE);
                            if (mFragments.contains(mLiveHistoricalListFragment)) {
                                mFragments.remove(mLiveHistoricalListFragment);
                                if (mViewPagerAdapter != null)
                                    mViewPagerAdapter.notifyDataSetChanged();
                            }
                            if (mUnderlineTextViews.contains(atUtvList)) {
                                mUnderlineTextViews.remove(atUtvList);
                            }
                            checkPage(0);
                        }
                        mColumnPlayer.setUp(mColumnBean.getUrl(), null);
                        if (mColumnBean.getCurItem() != null) {
                            currentColumnItemId = mColumnBean.getCurItem().getColumnItemId();
                            //当前时间在栏目项开始与结束时间之间
                            if (System.currentTimeMillis() / 1000 < mColumnBean.getCurItem().getEndTime() &&
                                    System.currentTimeMillis() / 1000 > mColumnBean.getCurItem().getStartTime()) {
                                mColumnController.setData(mColumnBean.getCurItem().getTitle(), mColumnBean.getCurItem().getImgBroad());
                                mColumnController.setColumnContentType(mColumnBean.getCurItem().getStartTime(), mColumnBean.getCurItem().getIsControlable() == 1);
                                initColumnCompelteTitle(false, mColumnBean.getCurItem());
                                mColumnController.setColumnType(1);
                                // Kept only while the item is live. In the finished branches it
                                // keeps its previous value.
                                currentPlayEndTime = mColumnBean.getCurItem().getEndTime();
                                /*活动埋点统计*/
                                DialogUtils.activityDialogStart(ColumnLiveActivity.this, "m_view_live");
                            } else {
                                //结束
                                mColumnController.setColumnImg(mColumnBean.getImgBroad());
                                mColumnController.showColumnFinishView();
                                // Set before showTabGuide below so the clip guide is skipped.
                                isColumnEnd = true;
                                mColumnController.setColumnType(2);
                            }
                        } else {
                            // 直播结束界面
                            mColumnController.setColumnImg(mColumnBean.getImgBroad());
                            mColumnController.showColumnFinishView();
                            isColumnEnd = true;
                            mColumnController.setColumnType(2);
                        }
                        showTabGuide();
                        // 0 stands for "no current item". The same fallback is passed to the item
                        // list and group requests below.
                        cId = mColumnBean.getCurItem() == null ? 0 : mColumnBean.getCurItem().getColumnItemId();
                        ImageUtils.showCircleImage(mColumnBean.getLogo(), ImageUtils.getUserHeadImage(), atIvIcon, R.mipmap.my_head);
                        atTvName.setText(mColumnBean.getName());
                        if (mColumnBean.getCurItem() != null)
                            atTvDoc.setText(mColumnBean.getCurItem().getTitle());
                        if (mColumnBean.getIsColumnAttention() != 0) {
                            //已经关注
                            atTvAttention.setText("已关注");
                            atTvAttention.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                            atTvAttention1.setText("已关注");
                            atTvAttention1.setBackgroundResource(R.drawable.shape_attention_unselect);
                            atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                        }
                        //聊天室
                        mLiveChatroomAllFragment.enterRoom(mColumnBean.getChatObj(), 0);
                        //推荐
                        mLiveRecommendFragment.initData(mColumnBean);
                        // 栏目数据初始化
                        joinRooms(mColumnBean.getChatObj().getChatId());// 加入聊天室接口
                        getLiveHistorical(columnId);
                        getItemAllMixList(columnId, mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() : 0);
                        
                        getGroupInfo(columnId, mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() : 0);
                        //获取购物车数据
                        getChatHetvGoodsList(false);
                    }

                    // Failures are ignored and leave the screen unpopulated.
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Shows the tab guide once, until its dismissal is saved. While that guide is visible, the
     * clip guide waits, so the two never overlap.
     */
    private void showTabGuide() {
        if (!"0".equals(mIsNotLive)) return;
        // The saved flag is written only by the dismiss click. The guide reappears on every entry
        // until then.
        if (!AppSharePreferences.getTabGuid()) {
            ll_1.setVisibility(View.VISIBLE);
            //设置高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_tab.getLayoutParams();
            // At scale 1 the tab row sits below a 16:9 player plus 40dp. For a 1080 px wide screen
            // that is 1080 * 9 / 16 = 607 px (integer division drops .5), plus dp_40.
            if (columnChangeView.getNowStateScale() == 1) {
                layoutParams.topMargin = MainApplication.getScreenWidth() * 9 / 16 + (int) getResources().getDimension(R.dimen.dp_40);
            }
            ll_tab.setLayoutParams(layoutParams);
            // Dismissal saves the flag first. The clip guide follows only for a column that has
            // not ended.
            ll_know_1.setOnClickListener(view -> {
                AppSharePreferences.saveTabGuid(true);
                ll_1.setVisibility(View.GONE);
                if (!isColumnEnd) {
                    showClipGuide();
                }
            });
        }
        // Stops here so the clip guide is not shown on top of a visible tab guide.
        if (ll_1.getVisibility() == View.VISIBLE) return;
        if (!isColumnEnd) {
            showClipGuide();
        }
    }

    /**
     * Gives float width and height setters over mColumnDoc's layout params. It reuses one params
     * object and re-applies it so a layout pass is requested.
     */
    private class ViewWrapper {
        private LinearLayout.LayoutParams params;

        ViewWrapper() {
            // Captured once. mColumnDoc's params must be LinearLayout.LayoutParams, or this cast
            // throws.
            params = (LinearLayout.LayoutParams) mColumnDoc.getLayoutParams();
        }

        int getWidth() {
            return params.width;
        }

        int getHeight() {
            return params.height;
        }

        void setWidth(float width) {
            // Truncates toward zero, so 120.9 becomes 120.
            params.width = (int) width;
            mColumnDoc.setLayoutParams(params);
        }

        void setHeight(float height) {
            params.height = (int) height;
            mColumnDoc.setLayoutParams(params);
        }
    }

}
