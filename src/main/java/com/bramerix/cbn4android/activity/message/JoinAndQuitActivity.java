/*
 * Shows one group notification about joining a group and lets the user agree to it or refuse it. A
 * static jumpJoinAndQuitActivity overload packs the notification's fields into Intent extras.
 * onCreate reads them back through getIntents, then initViewDatas fills the screen, fetches the
 * applicant's profile and picks which button panel to show. A click on agree or refuse sends a
 * reply request chosen by nitifyType (5 or 7). After a success it marks the locally stored
 * RemindBean with the same msgId as handled, posts a PushReshBean on EventBus and closes the page.
 */
package com.bramerix.cbn4android.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

public class JoinAndQuitActivity extends UMBaseActivity {

    @BindView(R.id.jqTop)
    TitleView jqTop;
    @BindView(R.id.jqTime)
    TextView jqTime;
    @BindView(R.id.jqHead)
    ImageView jqHead;
    @BindView(R.id.jqName)
    TextView jqName;
    @BindView(R.id.jqTitle)
    TextView jqTitle;
    @BindView(R.id.jqCancle)
    TextView jqCancle;
    @BindView(R.id.jqAgree)
    TextView jqAgree;
    @BindView(R.id.jqLinear)
    LinearLayout jqLinear;

    @BindView(R.id.hasAgree)
    TextView hasAgree;
    @BindView(R.id.hasAgreeLinear)
    LinearLayout hasAgreeLinear;
    @BindView(R.id.hasCancle)
    TextView hasCancle;
    @BindView(R.id.hasCancleLinear)
    LinearLayout hasCancleLinear;

    /**
     * nitifyType selects the reply request: 5 and 7 each have their own pair of calls in
     * agreeOrCancleClick, and any other value makes both buttons do nothing.
     */
    private int nitifyType;//类型
    private int btuStatus;//按钮的显示状态0  显示完整的  1----同意   2---拒绝
    private String uId;//申请人id
    /**
     * Only sent with type 7 replies, and only filled in by the first launch overload.
     */
    private String invitedBy;//邀请人id
    private String groupId; //  群id
    /**
     * Body text for jqTitle; when empty, the layout's own text stays.
     */
    private String mContent;
    /**
     * Notification time handed to DateUtils.formatDate; 0, which is also the default when the
     * extra is absent, leaves jqTime unset.
     */
    private int time;
    /**
     * Key used to find the stored RemindBean whose isHandle flag is updated after a reply.
     */
    private String msgId;
    /**
     * Only sent with type 5 replies, and only filled in by the second launch overload.
     */
    private String tvUserId;

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_and_quit);
        // getIntents must run before initViewDatas, because initViewDatas reads every field it
        // sets.
        getIntents();
        initViewDatas();

    }

    private void initViewDatas() {
        jqTop.setTitleText("群通知");
        // A time of 0 means none was passed, so jqTime keeps its layout text.
        if (time != 0) {
            jqTime.setText(DateUtils.formatDate(time));
        }

        if (!TextUtils.isEmpty(mContent)) {
            jqTitle.setText(mContent);
        }
        // Without an applicant id no profile request is made, and the head image and name keep
        // their layout defaults.
        if (!TextUtils.isEmpty(uId)) {
            //获取申请人的信息
            RetrofitManager.getInstance().createReq(HttpService.class).getMessageUesrInfo(uId)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<User>() {
                        @Override
                        public void onSuccess(BaseData<User> data) {
                            // The display name prefers the mark name, then the nickname; if both
                            // are empty jqName is left unchanged, and an empty icon URL leaves the
                            // head image untouched.
                            if (data.getData() != null) {
                                if (!TextUtils.isEmpty(data.getData().getUserIcon())) {
                                    ImageUtils.showCircleImage(data.getData().getUserIcon(), ImageUtils.getTopicDetailImage(), jqHead, R.mipmap.my_head);
                                }
                                if (!TextUtils.isEmpty(data.getData().getMarkName())) {
                                    jqName.setText(data.getData().getMarkName());
                                } else {
                                    if (!TextUtils.isEmpty(data.getData().getNickname())) {
                                        jqName.setText(data.getData().getNickname());
                                    }
                                }

                            }
                        }

                        // Profile fetch failures are ignored, so the page stays usable with its
                        // default head and name.
                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });


        }
        // A btuStatus other than 0, 1 or 2 changes no visibility, so the three panels show as the
        // layout declares them.
        if (btuStatus == 0) {
            hasAgreeLinear.setVisibility(View.GONE);
            hasCancleLinear.setVisibility(View.GONE);
            jqLinear.setVisibility(View.VISIBLE);

        } else if (btuStatus == 1) {
            hasCancleLinear.setVisibility(View.GONE);
            jqLinear.setVisibility(View.GONE);
            hasAgreeLinear.setVisibility(View.VISIBLE);

        } else if (btuStatus == 2) {
            jqLinear.setVisibility(View.GONE);
            hasAgreeLinear.setVisibility(View.GONE);
            hasCancleLinear.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Both buttons route here: the clicked view's id picks refuse or agree, nitifyType picks the
     * request, and the last request argument is 0 for refuse and 1 for agree. For example, agree
     * on a type 7 notification calls replayJoinNotify(uId, invitedBy, "2", groupId, 1).
     */
    @OnClick({R.id.jqCancle, R.id.jqAgree})
    public void agreeOrCancleClick(View view) {
        if (view.getId() == R.id.jqCancle) {
            /**
             * 拒绝
             * */
            if (nitifyType == 5) {
                //拒绝  同意加入群
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .replayJoinNotifyMy(uId, "1", groupId, tvUserId, 0)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // A reply with a non-zero status code is ignored: no toast, no
                                // record change, and the page stays open.
                                if (data.getStatusCode() == 0) {
                                /**
                                 * 状态2
                                 * */
                                    RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.MsgId.eq(msgId)).unique();
                                    // unique() yields null when no stored reminder has this msgId;
                                    // the missing record is skipped, but the event and finish
                                    // still happen.
                                    if (remindBean != null) {
                                        remindBean.setIsHandle(2);
                                        // insertOrReplace writes the changed flag back under the
                                        // same key; 2 marks the reminder refused, the same number
                                        // btuStatus uses for the refused panel.
                                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                                    }
                                    // Posted before finish so any subscriber can react to the
                                    // changed reminder.
                                    EventBus.getDefault().post(new PushReshBean());
                                    finish();
                                }
                            }

                            // Unlike agree, a failed refuse shows the error but still marks the
                            // reminder refused and closes the page.
                            @Override
                            public void onHttpError(Throwable e) {
                                //同时变拒绝
                                TipToast.shortTip(e.getMessage());
                                /**
                                 * 变为拒绝的状态2
                                 * */
                                RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.MsgId.eq(msgId)).unique();
                                if (remindBean != null) {
                                    remindBean.setIsHandle(2);
                                    GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                                }
                                EventBus.getDefault().post(new PushReshBean());
                                finish();
                            }
                        });
            } else if (nitifyType == 7) {
                //拒绝  入群申请
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .replayJoinNotify(uId, invitedBy, "2", groupId, 0)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // Same handling as the type 5 refusal: only status code 0 updates
                                // the record and closes the page.
                                if (data.getStatusCode() == 0) {
                                    RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.MsgId.eq(msgId)).unique();
                                    if (remindBean != null) {
                                        remindBean.setIsHandle(2);
                                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                                    }
                                    EventBus.getDefault().post(new PushReshBean());
                                    finish();
                                }
                            }

                            // As with type 5, a refusal error is shown, then the reminder is still
                            // set to 2 and the page closes.
                            @Override
                            public void onHttpError(Throwable e) {
                                TipToast.shortTip(e.getMessage());
                                RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.MsgId.eq(msgId)).unique();
                                if (remindBean != null) {
                                    remindBean.setIsHandle(2);
                                    GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                                }
                                EventBus.getDefault().post(new PushReshBean());
                                finish();
                            }
                        });
            }


        } else if (view.getId() == R.id.jqAgree) {
            /**
             * 同意
             * */
            if (nitifyType == 5) {
                //同意  同意加入群
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .replayJoinNotifyMy(uId, "1", groupId, tvUserId, 1)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                if (data.getStatusCode() == 0) {
                                    /**
                                     * 状态1
                                     * */
                                    RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.MsgId.eq(msgId)).unique();
                                    if (remindBean != null) {
                                        // 1 marks the reminder agreed, matching btuStatus 1 for
                                        // the agreed panel.
                                        remindBean.setIsHandle(1);
                                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                                    }
                                    EventBus.getDefault().post(new PushReshBean());
                                    finish();
                                }
                            }

                            // A failed agree request only shows the error; the record and the
                            // page stay as they were, so the user can agree again.
                            @Override
                            public void onHttpError(Throwable e) {
                                TipToast.shortTip(e.getMessage());
                            }
                        });
            } else if (nitifyType == 7) {
                //同意  入群申请
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .replayJoinNotify(uId, invitedBy, "2", groupId, 1)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // Only status code 0 counts as success; any other code leaves the
                                // record and the page as they are.
                                if (data.getStatusCode() == 0) {
                                    /**
                                     * 同意
                                     * */
                                    RemindBean remindBean = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder().where(RemindBeanDao.Properties.MsgId.eq(msgId)).unique();
                                    if (remindBean != null) {
                                        remindBean.setIsHandle(1);
                                        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insertOrReplace(remindBean);
                                    }
                                    EventBus.getDefault().post(new PushReshBean());
                                    finish();
                                }
                            }

                            // As for type 5, a failed agree request only shows the error.
                            @Override
                            public void onHttpError(Throwable e) {
                                TipToast.shortTip(e.getMessage());
                            }
                        });
            }


        }
    }


    /**
     * Reads back the extras set by either launch overload. An absent int extra gives 0 and an
     * absent string gives null, so btuStatus defaults to 0, the panel with both buttons. With no
     * intent at all, every field keeps its Java default.
     */
    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        nitifyType = getIntent().getIntExtra("nitifyType", 0);
        uId = getIntent().getStringExtra("uId");
        invitedBy = getIntent().getStringExtra("invitedBy");
        groupId = getIntent().getStringExtra("groupId");
        mContent = getIntent().getStringExtra("mContent");
        time = getIntent().getIntExtra("time", 0);
        msgId = getIntent().getStringExtra("msgId");
        tvUserId = getIntent().getStringExtra("tvUserId");

        btuStatus = getIntent().getIntExtra("btuStatus", 0);

    }


    /**
     * @param nitifyType   类型
     * @param uId          申请人的id
     * @param invitedBy    邀请人的id
     * @param groupId      群的id
     * @param msgId        推送消息ID
     */
    public static void jumpJoinAndQuitActivity(Context context,
                                               int nitifyType,
                                               String uId,
                                               String invitedBy,
                                               String groupId,
                                               String mContent,
                                               int time,
                                               String msgId,
                                               int btuStatus) {

        // This overload sets invitedBy and no tvUserId, so of the two replies only the type 7 one
        // gets all its ids from it.
        Intent intent = new Intent(context, JoinAndQuitActivity.class);
        intent.putExtra("nitifyType", nitifyType);
        intent.putExtra("uId", uId);
        intent.putExtra("invitedBy", invitedBy);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mContent", mContent);
        intent.putExtra("time", time);
        intent.putExtra("msgId", msgId);
        intent.putExtra("btuStatus", btuStatus);
        context.startActivity(intent);
    }


    /**
     * 跳转JoinAndQuitActivity页面
     */
    public static void jumpJoinAndQuitActivity(Context context,
                                               int nitifyType,
                                               String uId,
                                               String groupId,
                                               String mContent,
                                               int time,
                                               String msgId,
                                               String tvUserId,
                                               int btuStatus) {
        // This overload sets tvUserId and no invitedBy, which are the ids the type 5 reply sends.
        Intent intent = new Intent(context, JoinAndQuitActivity.class);
        intent.putExtra("nitifyType", nitifyType);
        intent.putExtra("uId", uId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("mContent", mContent);
        intent.putExtra("time", time);
        intent.putExtra("msgId", msgId);
        intent.putExtra("tvUserId", tvUserId);
        intent.putExtra("btuStatus", btuStatus);
        context.startActivity(intent);
    }
}
