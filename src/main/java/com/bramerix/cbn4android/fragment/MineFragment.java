package com.bramerix.cbn4android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.activity.message.MessageActivity;
import com.bramerix.cbn4android.activity.my.CollectPublishContentActivity;
import com.bramerix.cbn4android.activity.my.HistoryActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.my.MyActivityActivity;
import com.bramerix.cbn4android.activity.my.MyAppointmentActivity;
import com.bramerix.cbn4android.activity.my.MyCoinActivity;
import com.bramerix.cbn4android.activity.my.MyFavariteActivity;
import com.bramerix.cbn4android.activity.my.MyShopOrderActivity;
import com.bramerix.cbn4android.activity.my.OpinionActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.activity.my.SelfInfoActivity;
import com.bramerix.cbn4android.activity.SettingActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.my.MineAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyAppointment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshUserDataBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ScreenShotBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.my.MineBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipImgFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.MineDataUtils;
import com.bramerix.cbn4android.utils.OnLineUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.OnClick;

/**
 * "Mine" tab: a header with the user's profile and message red dot, plus three grids (center,
 * tool, other) whose items come from MineDataUtils. It stays registered with EventBus from init
 * until onDestroy to follow login, profile, appointment, notice and screenshot events.
 */
public class MineFragment extends UMBaseFragment {

    ImageView rivHead;
    ImageView rivVip;
    ImageView rlMsg;
    ImageView rlMsgIcon;
    TextView tvName;
    TextView tvDesc;
    RecyclerView mRecyclerCenter;
    RecyclerView mRecyclerTool;
    TextView mRecyclerToolTxt;
    LinearLayout rlSelfInfo;
    RecyclerView mRecyclerOther;

    private User user;

    private MineAdapter mineCenterAdapter;
    private List<MineBean> mineCenterBeans;
    private MineAdapter mineTooldapter;
    private List<MineBean> mineToolBeans;
    private MineAdapter mineOtherAdapter;
    private List<MineBean> mineOtherBeans;

    private CountDownTimer countDownTimer;
    private LoadFragmentDialog loadFragmentDialog;

    private final int COMEFEOM_SELFINFO = 0x01;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected String getPageName() {
        return "我的";
    }

    @Override
    protected String getPageNumberName() {
        return "6";
    }

    @Override
    public void init(View saveInstanceState, Bundle mBundle) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded for
        // the case where init runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();

        //接收首次消息红点
        EventBus.getDefault().post(new PushReshBean());

    }


    private void initData() {

        user = AppSharePreferences.getUser();
        if (user!=null){
            tvName.setText(user.getNickname());
            if (!TextUtils.isEmpty(user.getSlogan())){
                tvDesc.setText(user.getSlogan());
            }else {
                tvDesc.setText(getResources().getString(R.string.user_slogan));
            }
            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(), rivHead, R.mipmap.me_head);
            if (user.isBugV()){
                rivVip.setVisibility(View.VISIBLE);
            }else {
                rivVip.setVisibility(View.GONE);
            }
        }else {
            // With no stored user, the default head icon is shown and the VIP badge hidden. Name
            // and slogan keep their layout text.
            ImageUtils.showCircleImage("", "", rivHead, R.mipmap.me_head);
            rivVip.setVisibility(View.GONE);
        }

        loadFragmentDialog = LoadFragmentDialog.getInstance(false);

        /**中间内容开始*/
        //数据源
        mineCenterBeans = new ArrayList<>();
        mineCenterBeans.addAll(MineDataUtils.getMineCenter());

        //recyclerview
        mineCenterAdapter = new MineAdapter(mineCenterBeans, getActivity());
        // Each grid has four columns. Nested scrolling is off so the grids move with the page
        // instead of scrolling on their own.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecyclerCenter.setLayoutManager(manager);
        mRecyclerCenter.setNestedScrollingEnabled(false);
        mRecyclerCenter.setAdapter(mineCenterAdapter);
        /**中间内容结束*/


        /**工具内容开始*/
        //数据源
        mineToolBeans = new ArrayList<>();
        mineToolBeans.addAll(MineDataUtils.getMineTool());

        //recyclerview
        mineTooldapter = new MineAdapter(mineToolBeans, getActivity());
        final GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 4);
        mRecyclerTool.setLayoutManager(manager1);
        mRecyclerTool.setNestedScrollingEnabled(false);
        mRecyclerTool.setAdapter(mineTooldapter);
        /**工具内容结束*/


        /**其他内容开始*/
        //数据源
        mineOtherBeans = new ArrayList<>();
        mineOtherBeans.addAll(MineDataUtils.getMineOther());

        //recyclerview
        mineOtherAdapter = new MineAdapter(mineOtherBeans, getActivity());
        final GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 4);
        mRecyclerOther.setLayoutManager(manager2);
        mRecyclerOther.setNestedScrollingEnabled(false);
        mRecyclerOther.setAdapter(mineOtherAdapter);
        /**其他内容结束*/


        /**按钮点击开始*/
        initClickLister();
        /**按钮点击结束*/

        isShowAppointment();
    }

    private void initClickLister() {

        //中间内容(会员,浏览历史,收藏,关注,我的预约,我的活动,作品,我的币额,商城订单,个人主页)
        mineCenterAdapter.setMineRootClickLister(s -> {

            // Every item in the center grid needs a logged-in user. Without one, the click opens
            // registration instead. The tool and other grids do no such check.
            if (!AppSharePreferences.isLogined()) {
                RegisterActivity.jumpRegisterActivity(mContext);
                return;
            }
            if (s.equals(MineDataUtils.TYPE_MEMBER)) {
                // The member page URL is the stored VIP URL with "&checkType=" and the stored
                // check type appended.
                ActivitiesActivity.jumpActivitiesActivity(mContext, AppSharePreferences.getCibnVipUrl() + "&checkType=" + AppSharePreferences.getCheckType(), "我的会员", 0);
            } else if (s.equals(MineDataUtils.TYPE_HISTORY)) {
                HistoryActivity.jumpHistoryActivity(mContext);
            } else if (s.equals(MineDataUtils.TYPE_COLLECT)) {
                startActivity(new Intent(mContext, MyFavariteActivity.class));
            } else if (s.equals(MineDataUtils.TYPE_ATTENTION)) {
                CollectPublishContentActivity.jumpCollectPublishContentActivity(mContext, 5, "");
            }else if (s.equals(MineDataUtils.TYPE_APPIONTMENT)) {//我的预约
                MyAppointmentActivity.actionStart(mContext);
            } else if (s.equals(MineDataUtils.TYPE_ACTIVITY)) {//我的活动
                MyActivityActivity.actionStart(getActivity());
            }else if (s.equals(MineDataUtils.TYPE_WORKS)) {//作品
                CollectPublishContentActivity.jumpCollectPublishContentActivity(mContext, 2, "");
            }else if (s.equals(MineDataUtils.TYPE_Money)) {//我的币额
                MyCoinActivity.actionStart(mContext);
            }else if (s.equals(MineDataUtils.TYPE_ORDER)) {//我的商城订单
                MyShopOrderActivity.Companion.actionStart(mContext);
            } else if (s.equals(MineDataUtils.TYPE_HOMEPAGE)) {//个人主页
                // An empty user id is passed when no user is stored.
                HomePageActivity.actionStart(mContext,AppSharePreferences.getUser()!=null ? AppSharePreferences.getUser().getUserId() : "");
            }
        });

        //工具内容(声音指令,截屏)
        mineTooldapter.setMineRootClickLister(new MineAdapter.MineRootClickLister() {
            @Override
            public void mrClickposition(String s) {
                // TYPE_SOUND takes no action.
                if (s.equals(MineDataUtils.TYPE_SOUND)){

                }else if (s.equals(MineDataUtils.TYPE_SCFEEN)) {
                    // Screenshots need a current platform and an online account on it. Without a
                    // platform the feature is reported as unsupported. Without an online account
                    // the connect dialog is offered instead.
                    if (AppSharePreferences.getCurrentPlat()!=null){
                        User currentGrowthAccount = OnLineUtils.platformOnlineUser(AppSharePreferences.getCurrentPlat().getCheckType());
                        if (currentGrowthAccount != null) {
                            loadFragmentDialog.show(getFragmentManager(),"loadFragmentDialog");
                            // Message 29 is sent to the online account's Hx name. The answer comes
                            // back as a ScreenShotBean handled in onScreenShots, or the timer in
                            // initTimer fires first.
                            EmUtils.sendEmMsg(29, AppSharePreferences.getUser(), currentGrowthAccount.getHxName());
                            initTimer();
                        }else {
                            showDialog();
                        }
                    }else {
                        TipToast.shortTip("不支持截屏");
                    }

                }
            }
        });

        //其他内容(设置,意见反馈)
        mineOtherAdapter.setMineRootClickLister(new MineAdapter.MineRootClickLister() {
            @Override
            public void mrClickposition(String s) {
                if (s.equals(MineDataUtils.TYPE_SETTING)) {
                    startActivity(new Intent(mContext, SettingActivity.class));
                }else if (s.equals(MineDataUtils.TYPE_OPINTION)) {
                    startActivity(new Intent(mContext, OpinionActivity.class));
                }
            }
        });

    }

    /**
     * Shows the loading dialog's timeout: 6 * 1000 = 6000 ms in 1000 ms ticks. If no
     * ScreenShotBean arrives within those 6 seconds, the dialog is dismissed and "不支持截屏" is shown.
     * An existing timer is restarted rather than replaced, so at most one countdown is ever
     * pending.
     */
    private void initTimer(){
        if (countDownTimer == null){
            countDownTimer = new CountDownTimer(6 * 1000,1000) {
                @Override
                public void onTick(long l) { }
                @Override
                public void onFinish() {
                    if (loadFragmentDialog != null){
                        loadFragmentDialog.dismiss();
                    }
                    TipToast.shortTip("不支持截屏");
                    countDownTimer.cancel();
                    // Dropping the reference makes the next screenshot click build a fresh timer,
                    // and lets onScreenShots see that no countdown is pending.
                    countDownTimer= null;
                }
            };
        }
        countDownTimer.start();
    }

    //是否显示我的预约
    private void isShowAppointment() {

        mineCenterBeans.clear();
        mineToolBeans.clear();

        mineCenterBeans.addAll(MineDataUtils.getMineCenter());
        mineToolBeans.addAll(MineDataUtils.getMineTool());
        mineCenterAdapter.notifyDataSetChanged();
        mineTooldapter.notifyDataSetChanged();

        if (mineToolBeans.size()==0){
            mRecyclerToolTxt.setVisibility(View.GONE);
        }else {
            mRecyclerToolTxt.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rlMsg, R.id.rlSelfInfo})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rlMsg://消息中心
                MessageActivity.jumpMessageActivity(mContext, 0, 0);
                break;
            case R.id.rlSelfInfo://跳个人信息
                if (AppSharePreferences.isLogined()) {
                    intent.setClass(mContext, SelfInfoActivity.class);
                    // Only the logged-in path starts for a result, with request code
                    // COMEFEOM_SELFINFO (0x01).
                    startActivityForResult(intent, COMEFEOM_SELFINFO);
                } else {
                    intent.setClass(mContext, RegisterActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserDeta(RefreshUserDataBean bean) {
        if (AppSharePreferences.isLogined()) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUesrInfo(AppSharePreferences.getUserId(),AppSharePreferences.getUser().getUserType())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<User>() {
                        @Override
                        public void onSuccess(BaseData<User> data) {
                            // The result is applied only when the status code is 0 and the user is
                            // still logged in at response time. Unlike the nickname, an empty
                            // slogan falls back to the default text.
                            if (data.getStatusCode() == 0 && AppSharePreferences.isLogined()) {
                                if (!TextUtils.isEmpty(data.getData().getNickname())){
                                    tvName.setText(data.getData().getNickname());
                                }
                                if (!TextUtils.isEmpty(data.getData().getSlogan())){
                                    tvDesc.setText(data.getData().getSlogan());
                                }else {
                                    tvDesc.setText(getResources().getString(R.string.user_slogan));
                                }
                                ImageUtils.showCircleImage(data.getData().getUserIcon(), ImageUtils.getTopicDetailImage(), rivHead, R.mipmap.me_head);
                                if (data.getData().isBugV()){
                                    rivVip.setVisibility(View.VISIBLE);
                                }else {
                                    rivVip.setVisibility(View.GONE);
                                }
                                AppSharePreferences.saveUser(data.getData());

                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                        }
                    });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSubscribeUser(UserDataDto userDataDto) {
        switch (userDataDto.getStatus()) {
            case 1://登录状态变化
                if (AppSharePreferences.isLogined()) {
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .getUesrInfo(AppSharePreferences.getUserId(),AppSharePreferences.getUser().getUserType())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<User>() {
                                @Override
                                public void onSuccess(BaseData<User> data) {
                                    if (data.getStatusCode() == 0) {
                                        //请求到数据后,其他订阅处理
                                        EventBus.getDefault().post(new UserDataDto(8, "", 0));
                                        // Login is checked again because the state can change
                                        // while the request is in flight. A logout in between must
                                        // not save or show the old user's profile.
                                        if (AppSharePreferences.isLogined()) {
                                            if (!TextUtils.isEmpty(data.getData().getNickname())){
                                                tvName.setText(data.getData().getNickname());
                                            }
                                            if (!TextUtils.isEmpty(data.getData().getSlogan())){
                                                tvDesc.setText(data.getData().getSlogan());
                                            }else {
                                                tvDesc.setText(getResources().getString(R.string.user_slogan));
                                            }
                                            ImageUtils.showCircleImage(data.getData().getUserIcon(), ImageUtils.getTopicDetailImage(), rivHead, R.mipmap.me_head);
                                            if (data.getData().isBugV()){
                                                rivVip.setVisibility(View.VISIBLE);
                                            }else {
                                                rivVip.setVisibility(View.GONE);
                                            }
                                            AppSharePreferences.saveUser(data.getData());
                                        }
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {

                                }
                            });
                } else {
                    //未登录时恢复默认信息
                    tvName.setText(mContext.getResources().getString(R.string.nickname));
                    tvDesc.setText(mContext.getResources().getString(R.string.my_sign));
                    ImageUtils.showCircleImage("", "", rivHead, R.mipmap.me_head);
                    rivVip.setVisibility(View.GONE);
                    // Only the "loginOut" message closes the host activity. Other logout events
                    // just reset the header to its defaults.
                    if ("loginOut".equals(userDataDto.getMsg())) {
                        getActivity().finish();
                    }
                }
                break;

            case 8:
                //是否显示我的预约
                isShowAppointment();
                break;

            // Status 9 rebuilds the grids and then posts status 26 for other subscribers.
            case 9:
                isShowAppointment();

                EventBus.getDefault().post(new UserDataDto(26, "", 0));
                break;
        }
    }

    //刷新预约
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAppointment(RefreshMyAppointment bean) {
        isShowAppointment();
    }


    //-通知刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNoticeData(PushReshBean pushReshBean) {

        //默认不显示消息红点
        rlMsgIcon.setVisibility(View.GONE);

        //通知发布事件
        EventBus.getDefault().post(new UserDataDto(10, "", 0));

        // The unread check runs over notices first and then reminders. The first unread row
        // belonging to the current user shows the red dot, posts UserDataDto(10, "", 0) and
        // returns, so reminders are skipped once a notice matches. Each row that does not match
        // posts (10, "", 1). When the user is null, neither loop runs and the dot stays hidden.
        User user = AppSharePreferences.getUser();

        //通知
        List<NoticeBean> noticeBeans = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().loadAll();
        if (noticeBeans!=null){
            if (user != null) {
                for (int i = 0; i < noticeBeans.size(); i++) {
                    if (noticeBeans.get(i).getIsRead() == 0 && user.getUserId().equals(noticeBeans.get(i).getLocalUserId())) {
                        rlMsgIcon.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new UserDataDto(10, "", 0));
                        return;
                    } else {
                        EventBus.getDefault().post(new UserDataDto(10, "", 1));
                    }
                }
            }
        }else {
            EventBus.getDefault().post(new UserDataDto(10, "", 1));
        }

        //提醒
        List<RemindBean> remindBeans = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        if (remindBeans!=null){
            if (user != null) {
                for (int i = 0; i < remindBeans.size(); i++) {
                    // Reminders of notify types 3, 16, 18, 19 and 20 never light the red dot, even
                    // when unread.
                    if (remindBeans.get(i).getIsRead() == 0 && user.getUserId().equals(remindBeans.get(i).getLocalUserId()) && remindBeans.get(i).getNotifyType()  != 3
                            && remindBeans.get(i).getNotifyType()  != 16 && remindBeans.get(i).getNotifyType()  != 18 && remindBeans.get(i).getNotifyType()  != 19
                            && remindBeans.get(i).getNotifyType()  != 20) {
                        rlMsgIcon.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new UserDataDto(10, "", 0));
                        return;
                    } else {
                        EventBus.getDefault().post(new UserDataDto(10, "", 1));
                    }
                }
            }
        }else {
            EventBus.getDefault().post(new UserDataDto(10, "", 1));
        }

        // This point is reached only when neither loop returned early. The final post repeats the
        // dot state: third argument 0 with the dot visible, 1 with it hidden.
        if (rlMsgIcon.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new UserDataDto(10, "", 0));
        } else {
            EventBus.getDefault().post(new UserDataDto(10, "", 1));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenShots(ScreenShotBean screenShotBean){
        if (loadFragmentDialog != null){
            loadFragmentDialog.dismiss();
        }

        // A reply arrived in time, so the countdown is stopped here. Otherwise onFinish would
        // later show the "不支持截屏" toast over this result.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (screenShotBean.getStatus() == 1){
            ClipImgFragmentDialog
                    .newInstance(2,screenShotBean.getImgUrl() + "/w/480/h/270")
                    .show(getChildFragmentManager(),"clipImgFragmentDialog");
        }else if (screenShotBean.getStatus() == 2){
            TipToast.shortTip("截屏失败");
        }else if (screenShotBean.getStatus() == 3){
            TipToast.shortTip("不支持截屏");
        }else if (screenShotBean.getStatus() == 4){
            ClipImgFragmentDialog
                    .newInstance(2,screenShotBean.getImgUrl())
                    .show(getChildFragmentManager(),"clipImgFragmentDialog");
        }
    }



    //弹窗-- 去连线
    private void showDialog() {
        TwoButtonDialogFragment twoButtonDialogFragment
                = TwoButtonDialogFragment.newInstance(
                "设备未连线",
                "连线设备后才能使用截屏功能哦",
                "取消",
                "去连线",
                getResources().getColor(R.color.color_4A90E2),
                getResources().getColor(R.color.color_cc1042));
        twoButtonDialogFragment.show(getFragmentManager(),"twoButtonDialogFragment");
        // Cancel only dismisses the dialog. The right button dismisses it and opens LinksActivity
        // to connect a device.
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
            @Override
            public void tLeftClick() {
                twoButtonDialogFragment.dismiss();
            }
        });

        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
            @Override
            public void tRightClick() {
                twoButtonDialogFragment.dismiss();
                LinksActivity.actionStart(getContext());
            }
        });
    }


    @Override
    protected void addFragmentLocalPageEvent() {
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that init registered, so no events are delivered to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
