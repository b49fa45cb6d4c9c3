package com.bramerix.cbn4android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.AcAndVideAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.fragment.live.LiveRecommendFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppAnimatorUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import java.util.ArrayList;
import java.util.List;

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {

    public int currentColumnItemId;
    public List<AttentionBean> mList = new ArrayList<>();

    private List<AttentionBean> acAndVideoList;
    private AcAndVideAdapter acAndVideAdapter;

    private int liveId;
    private int mGroupId = 0;

    NiceVideoPlayer mColumnPlayer;
    public ColumnController mColumnController;


    ColumnChangeView columnChangeView;

    View mColumnDoc;

    ImageView mChange;

    /**
     * This is static, so the value is shared by every instance of this activity. -1 marks it as
     * unset.
     */
    public static int mInnerGroupId=-1;

    /**
     * 动画view
     */
    private ViewWrapper mViewWrapper;


    /**
     * 下面tab
     */


    LinearLayout at_tab;

    /**
     * 返回
     */

    ImageView cal_iv_back;
    /**
     * 直播活动
     */
    LinearLayout mColumnAcLinear;

    public int columnId;

    private LiveRecommendFragment mLiveRecommendFragment;


    /**
     * 获取跟随功能数据
     *
     * @param liveId
     */

    private void getLiveStreamMixList(int liveId) {
        RetrofitManager.getInstance().createReq(HttpService.class).getLiveStreamMixList(liveId, 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                        // mList is replaced with the response each time.
                        mList.clear();
                        mList.addAll(baseData.getData());
                        acAndVideoList.addAll(baseData.getData());
                        acAndVideAdapter.notifyDataSetChanged();

                        mColumnController.setColumnBannerData(acAndVideoList, false);
                        if (mLiveRecommendFragment != null) {
                            mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                        }
                        // Only the first item decides whether the link opens directly. It must be
                        // an activity that is not joined, has open type 2, and has not ended.
                        if (acAndVideoList.size() > 0) {
                            if (acAndVideoList.get(0).getResType() == 6) {//活动显示活动链接
                                ColumnActivityBean activityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                // The clock is divided by 1000 so it compares in seconds against
                                // getNeedOpenEndTime(). For example, 1700000000500 ms becomes
                                // 1700000000 s, and the link opens only while that is below the
                                // end time.
                                if (activityBean.getIsJoin() == 0 && activityBean.getOpenType() == 2
                                        && (System.currentTimeMillis() / 1000) < activityBean.getNeedOpenEndTime()) {
                                    clickClickMsgPosition(acAndVideoList.get(0));
                                } else {
                                    // The panel is never raised while the player is in full
                                    // screen.
                                    if (!mColumnPlayer.isFullScreen()) {
                                        for (int i = 0; i < acAndVideoList.size(); i++) {
                                            if (acAndVideoList.get(i).getResType() == 6) {
                                                ColumnActivityBean columnActivityBean =
                                                        GsonUtil.fromJson(acAndVideoList.get(i).getData().toString(), ColumnActivityBean.class);
                                                // An activity that was already joined still
                                                // qualifies when it has a prize, as long as it has
                                                // not ended.
                                                if ((columnActivityBean.getIsJoin() == 0 || columnActivityBean.getHasPrize() == 1)
                                                        && (System.currentTimeMillis() / 1000) < columnActivityBean.getNeedOpenEndTime()) {
                                                    mColumnAcLinear.setVisibility(View.VISIBLE);
                                                    AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                                    // Returning here stops the search, so the panel is
                                                    // shown at most once per response, for the first
                                                    // activity that qualifies.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });

    }

    /**
     * 获取互动的action
     */
    private void getInteractionAction() {
        // A value of -1 in mInnerGroupId means no inner group is set, so the request falls back to
        // mGroupId.
        RetrofitManager.getInstance().createReq(HttpService.class).getColumnItemMixList(columnId, currentColumnItemId
                , String.valueOf(AppSharePreferences.getCheckType()),mInnerGroupId==-1?mGroupId:mInnerGroupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                        mList.clear();
                        mList.addAll(baseData.getData());
                        acAndVideoList.addAll(baseData.getData());
                        acAndVideAdapter.notifyDataSetChanged();

                        mColumnController.setColumnBannerData(acAndVideoList, false);
                        if (mLiveRecommendFragment != null) {
                            mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                        }
                        if (acAndVideoList.size() > 0) {
                            if (acAndVideoList.get(0).getResType() == 6) {//活动显示活动链接
                                ColumnActivityBean activityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                if (activityBean.getIsJoin() == 0 && activityBean.getOpenType() == 2
                                        && (System.currentTimeMillis() / 1000) < activityBean.getNeedOpenEndTime()) {
                                    clickClickMsgPosition(acAndVideoList.get(0));
                                } else {
                                    if (!mColumnPlayer.isFullScreen()) {
                                        for (int i = 0; i < acAndVideoList.size(); i++) {
                                            if (acAndVideoList.get(i).getResType() == 6) {
                                                ColumnActivityBean columnActivityBean =
                                                        GsonUtil.fromJson(acAndVideoList.get(i).getData().toString(), ColumnActivityBean.class);
                                                if ((columnActivityBean.getIsJoin() == 0 || columnActivityBean.getHasPrize() == 1)
                                                        && (System.currentTimeMillis() / 1000) < columnActivityBean.getNeedOpenEndTime()) {
                                                    mColumnAcLinear.setVisibility(View.VISIBLE);
                                                    AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });
    }

    /**
     * 请求banner数据更新
     */
    private void updateBannerData(boolean tag) {
        // A liveId of -1 selects the column item list. Any other value requests the live stream
        // list for that id.
        if (liveId == -1) {
            RetrofitManager.getInstance().createReq(HttpService.class).getColumnItemMixList(columnId, currentColumnItemId
                    , String.valueOf(AppSharePreferences.getCheckType()),mInnerGroupId==-1?mGroupId:mInnerGroupId)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                            // A non-zero status code leaves acAndVideoList and the banner as they
                            // were. A network error is ignored in the same way.
                            if (baseData.getStatusCode() == 0) {
                                acAndVideoList.clear();
                                acAndVideoList.addAll(baseData.getData());
                                acAndVideAdapter.notifyDataSetChanged();
                                mColumnController.setColumnBannerData(acAndVideoList, tag);
                                if (mLiveRecommendFragment != null) {
                                    mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                                }

                                // The automatic open or panel runs only for a non-empty list,
                                // outside full screen, and when tag is true. A call with tag false
                                // refreshes the data without showing anything.
                                if (acAndVideoList.size() > 0 && !mColumnPlayer.isFullScreen() && tag) {
                                    if (acAndVideoList.get(0).getResType() == 6) {
                                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                        // For an activity item, open type 2 opens the link
                                        // directly. Any other open type shows the activity panel
                                        // instead.
                                        if (columnActivityBean.getOpenType() == 2) {
                                            clickClickMsgPosition(acAndVideoList.get(0));
                                        } else {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }

                                    } else if (acAndVideoList.get(0).getResType() == 3 || acAndVideoList.get(0).getResType() == 12) {
                                        if (tag) {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable error) {

                        }
                    });
        } else {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getLiveStreamMixList(liveId, 1)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                            if (baseData.getStatusCode() == 0) {
                                acAndVideoList.clear();
                                acAndVideoList.addAll(baseData.getData());
                                acAndVideAdapter.notifyDataSetChanged();
                                mColumnController.setColumnBannerData(acAndVideoList, tag);
                                if (mLiveRecommendFragment != null) {
                                    mLiveRecommendFragment.upDataLiveRecomendData(acAndVideoList);
                                }
                                if (acAndVideoList.size() > 0 && !mColumnPlayer.isFullScreen() && tag) {
                                    if (acAndVideoList.get(0).getResType() == 6) {
                                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(acAndVideoList.get(0).getData().toString(), ColumnActivityBean.class);
                                        if (columnActivityBean.getOpenType() == 2) {
                                            clickClickMsgPosition(acAndVideoList.get(0));
                                        } else {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }

                                    } else if (acAndVideoList.get(0).getResType() == 3 || acAndVideoList.get(0).getResType() == 12) {
                                        if (tag) {
                                            mColumnAcLinear.setVisibility(View.VISIBLE);
                                            AppAnimatorUtils.columnAcAnimation(mColumnAcLinear);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHttpError(Throwable error) {

                        }
                    });
        }

        // This runs as soon as the request has been issued, outside both callbacks, so it runs
        // whether or not the request later succeeds.
        if (mColumnController != null) {
            mColumnController.updateBannerData();
        }
    }

    /**
     * 切换模式
     */

    private void changeColumnView(View view) {
        // A repeated click on the same view is dropped, so a second tap cannot start a second
        // animation before the first ends.
        if (AntiShake.check(view.getId())) {     //判断是否多次点击
            return;
        }
        // A scale of 1 means the video is currently large, so this branch shrinks it and mutes the
        // sound. The other branch enlarges it and turns the audio back on.
        if (columnChangeView.getNowStateScale() == 1) {
            //变成大的成小的
            mColumnController.smallColumnView();
            mChange.setImageResource(R.mipmap.icon_column_jiantou);
            mColumnController.mute();
            columnChangeView.goMin();
            //已经是小屏了
            initTabMargin(true);
            initBelowTab();
            // Shrinking animates the wrapper height from its current value down to 0. Rotation
            // goes from 0 to 0, so the button does not turn.
            setAnimator(view, true, mViewWrapper.getHeight(), 0, 0, 0);
        } else {
            //变成大的
            mColumnController.fullColumnView();
            mColumnController.openAudio();
            mChange.setImageResource(R.mipmap.column_xia);
            initBelowVideo();
            initTabMargin(false);

            columnChangeView.goMax();
            // Enlarging animates the wrapper height from 0 up to the dp_40 dimension, again with
            // no rotation.
            setAnimator(view, false, 0, getResources().getDimension(R.dimen.dp_40), 0, 0);
        }
    }

    private void initTabMargin(boolean isSmall) {
        // The cast requires the parent of at_tab to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) at_tab.getLayoutParams();
        if (isSmall) {
            // In the small mode the tab is shifted right by dp_36. In the large mode the margin is
            // 0.
            params.leftMargin = (int) getResources().getDimension(R.dimen.dp_36);
        } else {
            params.leftMargin = 0;
        }
        at_tab.setLayoutParams(params);
    }

    /**
     * 放大缩小的动画
     *
     * @param view
     * @param isSmall     是否是小的
     * @param startValues
     */
    private void setAnimator(View view, boolean isSmall, float... startValues) {
        // When enlarging, mColumnDoc is shown and the back button hidden before the animation
        // starts, so the view is visible while its height grows.
        if (!isSmall) {
            //不是小屏，进行gone操作
            mColumnDoc.setVisibility(View.VISIBLE);
            cal_iv_back.setVisibility(View.GONE);
        }
        // startValues must hold at least four entries: height from, height to, rotation from,
        // rotation to. Fewer entries throw ArrayIndexOutOfBoundsException.
        AnimatorSet animatorSet = new AnimatorSet();
        //第一个动画是控制视频窗口
        ObjectAnimator height_animator = ObjectAnimator.ofFloat(mViewWrapper, "height", startValues[0], startValues[1]);
        //第二个动画是控制按钮
        ObjectAnimator rotation_animator = ObjectAnimator.ofFloat(view, "rotation", startValues[2], startValues[3]);
        animatorSet.playTogether(height_animator, rotation_animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When shrinking, mColumnDoc stays visible until the height has reached its end
                // value. Only then is it hidden and the back button shown again.
                if (isSmall) {
                    mColumnDoc.setVisibility(View.GONE);
                    cal_iv_back.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both animations share this 200 ms duration because they play together.
        animatorSet.setDuration(200).start();
    }

}
