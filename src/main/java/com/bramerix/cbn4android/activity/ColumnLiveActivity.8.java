package com.bramerix.cbn4android.activity;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.OnlineUserListActivity;
import com.bramerix.cbn4android.activity.column.ShopActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppAnimatorUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.player.ColumnController;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {


    TextView atTvAttention;
    TextView atTvAttention1;
    LinearLayout column_num_linear;
    ImageView column_pk;
    TextView mTitle;
    RelativeLayout mTitleRe;
    FeedbackWebView mWebView;
    RelativeLayout mWevTitleBar;
    TextView mWevTitleName;

    LinearLayout mColumnAcLinear;

    ImageView cal_iv_back;
    public void onViewClicked(View view) {
        LiveChatRoomFragment mChatRoomFragment = null;
        switch (view.getId()) {
            case R.id.at_tv_attention:
            case R.id.at_tv_attention_1:
                if (mColumnBean == null) {
                    return;
                }
                // The current state is read from the label text, so the text must stay exactly
                // "关注" when not following. Both labels change before the request runs and are not
                // changed by its outcome.
                if (atTvAttention.getText().equals("关注")) {
                    //关注
                    DialogUtils.activityDialogStart(this, "attention_column");
                    atTvAttention.setText("已关注");
                    atTvAttention.setBackgroundResource(R.drawable.shape_attention_unselect);
                    atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));

                    atTvAttention1.setText("已关注");
                    atTvAttention1.setBackgroundResource(R.drawable.shape_attention_unselect);
                    atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .setCurrentAttention("3", mColumnBean.getColumnId() + "", AppSharePreferences.getCheckType() + "")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {

                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                } else {
                    atTvAttention.setText("关注");
                    atTvAttention.setBackgroundResource(R.drawable.shape_attention_select);
                    atTvAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));

                    atTvAttention1.setText("关注");
                    atTvAttention1.setBackgroundResource(R.drawable.shape_attention_select);
                    atTvAttention1.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .setDeleteCurrentAttention("3", mColumnBean.getColumnId() + "", AppSharePreferences.getCheckType() + "")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {

                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                }

                break;
            case R.id.cal_iv_back:
                finish();
                break;
            case R.id.column_colse_ac:
                // The scale animation is picked by whether the column view is at scale 1.0. Once
                // it ends, the panel is hidden and the recommend icon shakes.
                AppAnimatorUtils.startSmallPropertyAnim(mColumnAcLinear, columnChangeView.getNowStateScale() != 1.0f, 500, new AppAnimatorUtils.ColumnAcLinearGoneAnimatorEndLister() {
                    @Override
                    public void animatorEndLister() {
                        mColumnAcLinear.setVisibility(View.GONE);
                        AppAnimatorUtils.startShakeByPropertyAnim(atUtvRecommendImg, 1f, 1f, 7.5f);
                    }
                });
                break;
            case R.id.iv_acl_web_title_bar_close:
                mWevTitleBar.setVisibility(View.GONE);
                // Loading about:blank stops the current page before the view is hidden, so it does
                // not keep running unseen.
                mWebView.loadUrl("about:blank");
                mWebView.setVisibility(View.GONE);
                break;
            case R.id.acl_tv_close:
                if (mTitleRe.getVisibility() == View.VISIBLE) {
                    mTitleRe.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                }
                break;
            case R.id.cal_iv_change:
                changeColumnView(mChange);
                break;
            case R.id.iv_shop:
                //商城购物
                ShopActivity.Companion.actionStart(mContext, liveId != -1 ? String.valueOf(liveId) : String.valueOf(columnId), liveId != -1 ? 4  : 3);
                break;
            case R.id.column_num_linear:
                // The fragment on the current page wins, and the last page's fragment is the
                // fallback. Nothing opens if neither is a chat room. The title stays empty when
                // the fragment matches none of the three rooms. This case and column_pk differ
                // only in the boolean passed.
                if (mFragments.get(mPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(mPageIndex);
                } else if (mFragments.get(lastPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(lastPageIndex);
                }
                if (mChatRoomFragment == null) return;

                // The lambda-style callbacks need an effectively final local, and
                // mChatRoomFragment is reassigned above.
                LiveChatRoomFragment finalLiveChatRoomFragment = mChatRoomFragment;
                String title = "";
                if (mChatRoomFragment == mLiveChatroomAllFragment) {
                    title = "群聊在线用户";
                } else if (mChatRoomFragment == mLiveChatroomInnerGroupFragment) {
                    title = "场内组在线用户";
                } else if (mChatRoomFragment == mLiveChatroomGroupFragment) {
                    title = "组聊在线用户";
                }
                // mColumnBean and its chat object must be set here, because neither is checked for
                // null.
                OnlineUserListActivity.actionStart(this, mColumnBean.getColumnId() + "", "2", mChatRoomFragment.mChatObjBean.getChatId(),
                        isForbiddenWord, "" + currentColumnItemId, mChatRoomFragment.mChatObjBean.getChatRoomId(), true, title, gGroupConfigId, mColumnBean.getChatObj().getAdminUser(), new OnlineUserListActivity.UserInfoDialogInterface() {
                            @Override
                            public void canSpeech(String userId, String nickName, UserInfoDialog dialog) {
                                finalLiveChatRoomFragment.postCanSpeech(userId, nickName, dialog);
                            }

                            @Override
                            public void noSpeech(String userId, String nickName, UserInfoDialog dialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean mForbiddenTime) {
                                finalLiveChatRoomFragment.postNoSpeech(userId, nickName, dialog, mForbiddenTime);
                            }
                        });
                break;
            case R.id.column_pk:
                if (mFragments.get(mPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(mPageIndex);
                } else if (mFragments.get(lastPageIndex) instanceof LiveChatRoomFragment) {
                    mChatRoomFragment = (LiveChatRoomFragment) mFragments.get(lastPageIndex);
                }
                if (mChatRoomFragment == null) return;

                LiveChatRoomFragment finalLiveChatRoomFragment1 = mChatRoomFragment;
                String title1 = "";
                if (mChatRoomFragment == mLiveChatroomAllFragment) {
                    title1 = "群聊在线用户";
                } else if (mChatRoomFragment == mLiveChatroomInnerGroupFragment) {
                    title1 = "场内组在线用户";
                } else if (mChatRoomFragment == mLiveChatroomGroupFragment) {
                    title1 = "组聊在线用户";
                }
                OnlineUserListActivity.actionStart(this, mColumnBean.getColumnId() + "", "2", mChatRoomFragment.mChatObjBean.getChatId(),
                        isForbiddenWord, "" + currentColumnItemId, mChatRoomFragment.mChatObjBean.getChatRoomId(), false, title1, gGroupConfigId, mColumnBean.getChatObj().getAdminUser(), new OnlineUserListActivity.UserInfoDialogInterface() {
                            @Override
                            public void canSpeech(String userId, String nickName, UserInfoDialog dialog) {
                                finalLiveChatRoomFragment1.postCanSpeech(userId, nickName, dialog);
                            }

                            @Override
                            public void noSpeech(String userId, String nickName, UserInfoDialog dialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean mForbiddenTime) {
                                finalLiveChatRoomFragment1.postNoSpeech(userId, nickName, dialog, mForbiddenTime);
                            }
                        });
                break;
        }


    }


    /**
     * 打开自定义链接活动页
     *
     * @param activityId
     */
    public void openWeb(int activityId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getCustomLinkInfo(activityId, 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UrlActivityBean>() {
                    @Override
                    public void onSuccess(BaseData<UrlActivityBean> data) {
                        goneWebViews();
                        // A custom link has no activity bean, so any earlier share target is
                        // dropped.
                        shareActivity = null;
                        UrlActivityBean bean = data.getData();
                        // An isFull of 1 pins the title bar to the parent's top. Otherwise the
                        // rule is removed, so the bar's other layout rules place it. Mutating the
                        // params in place relies on the visibility change below to trigger a
                        // layout pass.
                        if (bean.getIsFull() == 1) {
                            ((RelativeLayout.LayoutParams) mWevTitleBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else {
                            ((RelativeLayout.LayoutParams) mWevTitleBar.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        mWevTitleName.setText(bean.getName());
                        mWevTitleBar.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(bean.getLink());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.shortTip("活动已下线");
                        goneWebViews();
                    }
                });
    }

    /**
     * 打开活动页；红包活动在可领取时间内则直接查询领取结果
     *
     * @param mKey             名称
     * @param value            链接
     * @param columnActivityId 活动id
     * @param value1           红包所属组id
     */
    public void openWeb(final String mKey, final String value, final int columnActivityId, final int value1) {
        // The input dialog is closed before any activity view replaces the content.
        dismissInputDialog();

        // This branch returns before the stored reminder for the activity is deleted. It needs
        // mColumnBean set and sends 0 as columnItemId when there is no current item.
        if ("栏目直通车".equals(mKey)) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(value + "?type=channel&columnId=" + columnId + "&columnItemId=" + (mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() : 0));
            mTitleRe.setVisibility(View.VISIBLE);
            mTitle.setText(mKey);
            return;
        }

        deleteMessageViews(columnActivityId);

        // If the link has no isColumn parameter, the request uses "1".
        String isColumn = StringUtils.getValueByName(value, "isColumn");
        isColumn = TextUtils.isEmpty(isColumn) ? String.valueOf(1) : isColumn;
        RetrofitManager.getInstance().createReq(HttpService.class).getActivityDetail(String.valueOf(columnActivityId), isColumn)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ColumnActivityBean>() {
            @Override
            public void onSuccess(BaseData<ColumnActivityBean> data) {
                ColumnActivityBean bean = data.getData();
                // Only types 5 and 6 that carry red packet info take this path. All other
                // activities, and these types without red packet info, load the page below.
                if (bean.getType() == 5 || bean.getType() == 6) {
                    bean.setGroupId(value1);
                    RedpacketInfoBean redpacketInfo = bean.getRedpacketInfo();
                    if (redpacketInfo != null) {
                        long localTime = DateUtils.getLocalTime();
                        // A join type of 1 selects the inner start and end times. Any other value
                        // selects the outer ones.
                        int groupStatus = getRedPacketJoinType(bean.getGroupId());
                        int startTime;
                        int endTime;
                        if (groupStatus == 1) {
                            startTime = redpacketInfo.getInnerStartTime();
                        } else {
                            startTime = redpacketInfo.getOutStartTime();
                        }
                        if (groupStatus == 1) {
                            endTime = redpacketInfo.getInnerEndTime();
                        } else {
                            endTime = redpacketInfo.getOutEndTime();
                        }
                        // With no shake time, the packet is checked only inside [startTime,
                        // endTime], and a zero startTime means no window is set. With a shake
                        // time, checking starts that long before endTime. For example, endTime
                        // 1000 and shakeTime 30 pass from local time 970 on, in the same unit as
                        // the times.
                        if (redpacketInfo.getShakeTime() == 0) {
                            if (localTime < startTime || localTime > endTime || startTime == 0) {
                                // Returning here shows nothing and leaves the web view as it was.
                                // A red packet outside its window never falls through to load the
                                // activity page.
                                return;
                            }
                        } else if (localTime < endTime - redpacketInfo.getShakeTime()) {
                            return;
                        }

                        getUserDrawRedpacketInfo(bean);
                        return;
                    }

                }

                goneWebViews();
                shareActivity = data.getData();
                mColumnDoc.setVisibility(View.GONE);
                mTitleRe.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);

                mActivityId = columnActivityId;
                // The separator depends on whether the link already has a query. For example,
                // "x?a=1" with activity 7 becomes "x?a=1&hideShareBtn=1&activityId=7", and "x"
                // becomes "x?hideShareBtn=1&activityId=7".
                mWebView.loadUrl(value + (value.contains("?") ? "&" : "?") + "hideShareBtn=1&activityId=" + columnActivityId);
            }

            @Override
            public void onHttpError(Throwable e) {
                TipToast.shortTip("活动已下线");
                goneWebViews();
            }
        });

    }

    private void deleteMessageViews(int columnActivityId) {
        // unique() expects at most one reminder per activity id. The refresh event is posted only
        // when a reminder was found and deleted.
        RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder()
                .where(RemindBeanDao.Properties.ColumnActivityId.eq(columnActivityId)).unique();
        if (remindBean == null) return;
        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().delete(remindBean);
        EventBus.getDefault().post(new RefreshMyMsgBean());
    }

    /**
     * Being static, this value is shared by every instance of the activity and stays set after it
     * finishes.
     */
    public static int mInnerGroupId = -1;

    private boolean mJoinGroupBeanIsShow;
    public ColumnBean mColumnBean;
    private List<Fragment> mFragments;
    private int mPageIndex;
    private int lastPageIndex;
    public int columnId;
    public int currentColumnItemId;


    public void closeAudio() {
        mColumnController.mute();
    }

    public void openAudio() {
        mColumnController.openAudio();
    }

    /**
     * 获取红包活动
     *
     * @param bean
     */
    private void getUserDrawRedpacketInfo(final ColumnActivityBean bean) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserDrawRedpacketInfo(bean.getRedpacketInfo().getActivityId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedResultBean>() {
                    @Override
                    public void onSuccess(BaseData<RedResultBean> data) {
                        // Banners for this activity are removed from every chat room before the
                        // status code is read, so a failed status still clears them. The group
                        // room is touched only when joined and its join bean is shown, and the
                        // inner room only when joined.
                        if (mLiveChatroomAllFragment != null) {
                            mLiveChatroomAllFragment.deleteNoticeBanner(bean.getColumnActivityId(), true);
                        }
                        if (mLiveChatroomGroupFragment != null && isJoinGroup && mJoinGroupBeanIsShow) {
                            mLiveChatroomGroupFragment.deleteNoticeBanner(bean.getColumnActivityId(), true);
                        }
                        if (mLiveChatroomInnerGroupFragment != null && isJoinInnerGroup) {
                            mLiveChatroomInnerGroupFragment.deleteNoticeBanner(bean.getColumnActivityId(), true);
                        }
                        int joinType = getRedPacketJoinType(bean.getGroupId());
                        RedpacketInfoBean redpacketInfo = bean.getRedpacketInfo();

                        int redPacketType = redpacketInfo.getRedpacketType();
                        long time = DateUtils.getLocalTime();

                        // 剩余摇一摇时间，不超过距结束的时间
                        int untilTime = redpacketInfo.getShakeTime();
                        int endTime = 0;
                        if (joinType == 1) {
                            endTime = bean.getRedpacketInfo().getInnerEndTime();
                        } else {
                            endTime = bean.getRedpacketInfo().getOutEndTime();
                        }
                        // This caps the remaining shake time at the time left before the end. For
                        // example, shakeTime 30 with 12 left gives 12, 50 left keeps 30, and an
                        // end already passed gives 0.
                        long l = endTime - time;
                        if (l > 0 && l < untilTime) {
                            untilTime = (int) l;
                        } else if (l <= 0) {
                            untilTime = 0;
                        }
                        // Status codes 0 and 4500 take the same path, and only they pass the
                        // returned amount and the result object.
                        if (data.getStatusCode() == 0 || data.getStatusCode() == 4500) {

                            showRedLuckResult(bean, untilTime, redPacketType, data.getData().getAmount(),
                                    data.getData().getSharkNum(), data.getData().getRanking(), joinType, 3, data.getData());
                        } else if (data.getStatusCode() == 4501) {
                            showRedLuckResult(bean, untilTime, redPacketType,
                                    "0", "0", "0", joinType, 1, null);
                        } else if (data.getStatusCode() == 4502) {
                            if (redPacketType == 3) {
                                DialogUtils.dismissShareDialog();
                                DialogUtils.showRedRockDialog(ColumnLiveActivity.this, bean, joinType, true, orientation);
                            }
                        } else if (data.getStatusCode() == 4503) {

                            // Only type 3 takes the shake count and ranking from the response, and
                            // only when data is present. Otherwise both stay "0".
                            if (redPacketType == 3) {
                                String sharkNum = "0";
                                String ranking = "0";
                                if (data.getData() != null) {
                                    sharkNum = data.getData().getSharkNum();
                                    ranking = data.getData().getRanking();
                                }
                                showRedLuckResult(bean, untilTime, redPacketType,
                                        "0", sharkNum, ranking, joinType, 1, null);
                            } else {
                                showRedLuckResult(bean, untilTime, redPacketType,
                                        "0", "0", "0", joinType, 1, null);
                            }

                        } else if (data.getStatusCode() == 4504) {

                            // For 4504 the activity bean is serialized to JSON and wrapped as a
                            // type 6 entry. It is claimed again while the local time has not
                            // passed the end time, and a later time shows the result in mode 2
                            // instead.
                            AttentionBean attentionBean = new AttentionBean();
                            attentionBean.setResType(6);
                            JsonElement je = new JsonParser().parse(GsonUtil.toJson(bean));
                            attentionBean.setData(je.getAsJsonObject());

                            int id = 0;
                            if (joinType == 1) {
                                id = bean.getRedpacketInfo().getInnerEndTime();
                            } else {
                                id = bean.getRedpacketInfo().getOutEndTime();
                            }

                            LogUtils.e("==============bean.getGroupId()"+bean.getGroupId()+"=======mInnerGroupId:"+mInnerGroupId+"==========time:"+time+"==================redPacketJoinType"+joinType+"========endTime:"+id);

                            if (time <= id) {
                                getRedPacket(attentionBean, true);
                            } else {
                                showRedLuckResult(bean, untilTime, redPacketType,
                                        "0", "0", "0", joinType, 2, null);
                            }

                        } else {
                            TipToast.tip("获取失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.tip("获取失败");

                    }
                });
    }

    public boolean isJoinInnerGroup = false;
    public boolean isJoinGroup = false;
    ColumnChangeView columnChangeView;
    ImageView atUtvRecommendImg;
    ImageView mChange;

    View mColumnDoc;
    public ColumnController mColumnController;
    private ColumnActivityBean shareActivity;
    private int mActivityId;
    private int liveId;

    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;

    public String gGroupConfigId = "";
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    public boolean isForbiddenWord = false;




}
