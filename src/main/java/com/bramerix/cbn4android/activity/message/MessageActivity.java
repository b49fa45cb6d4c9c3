package com.bramerix.cbn4android.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.update.UpdateManager;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.HideNoticeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HideRemindBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NoticeIconBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PushReshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RemindIconBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.message.NoticeFragment;
import com.bramerix.cbn4android.fragment.message.RemindFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.UnderlineTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends UMBaseActivity {

    TitleView msgTop;
    UnderlineTextView msgNotice;
    UnderlineTextView msgRemind;
    ViewPager msgViewPager;
    ImageView noticeIcon;
    ImageView remindIcon;
    private UpdateManager updateManager;

    private List<Fragment> fragments;

    private int cPagePos;
    private int isCheckUpdate;

    public static void jumpMessageActivity(Context context, int cPagePos,int isCheckUpdate) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("cPagePos", cPagePos);
        intent.putExtra("isCheckUpdate", isCheckUpdate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getIntents();
        initViewDatas();
        initNoticeIcon();
        if (isCheckUpdate==1){
            updateApp();
            getConfigData();
        }

    }


    private void getConfigData() {
        RetrofitManager.getInstance().createReq(HttpService.class).getConfig()
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ConfigDto>() {
            @Override
            public void onSuccess(BaseData<ConfigDto> t) {

                if (t.getData().getVersionInfo() != null) {
                    updateManager.checkUpdate(t.getData().getVersionInfo());
                }

            }

            @Override
            public void onHttpError(Throwable e) {
            }

        });
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        cPagePos = getIntent().getIntExtra("cPagePos", 0);
        isCheckUpdate = getIntent().getIntExtra("isCheckUpdate", 0);
    }

    private void updateApp() {
        updateManager = new UpdateManager(this, "1");
        // 强制退出监听
        updateManager.setForceQuitLister(new UpdateManager.ForceQuitLister() {
            @Override
            public void todoForce() {
                finish();
            }
        });
        //点击确定监听请求权限
        updateManager.setSureListener(new UpdateManager.SureListener() {
            @Override
            public boolean clickSure() {
                return AppUtils.checkExternalStorage(MessageActivity.this);
            }
        });

    }

    private void initNoticeIcon() {
        EventBus.getDefault().post(new NoticeIconBean());
        EventBus.getDefault().post(new RemindIconBean());
    }

    private void initViewDatas() {
        setSwipeBackEnable(false);
        msgTop.setTitleText("消息中心");
        fragments = new ArrayList<>();
        fragments.add(new NoticeFragment());
        fragments.add(new RemindFragment());

        FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        msgViewPager.setAdapter(fragmentViewPagerAdapter);
        initSelectPosition(cPagePos);
        msgViewPager.setCurrentItem(cPagePos);
        msgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initSelectPosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNoticeIcon(NoticeIconBean bean) {
        noticeIcon.setVisibility(View.GONE);
        List<NoticeBean> noticeBeans = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().loadAll();
        if (noticeBeans != null) {
            User u = AppSharePreferences.getUser();
            if (u != null) {
                for (int i = 0; i < noticeBeans.size(); i++) {
                    if (noticeBeans.get(i).getIsRead() == 0 && u.getUserId().equals(noticeBeans.get(i).getLocalUserId())) {
                        noticeIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRemindIcon(RemindIconBean bean) {
        remindIcon.setVisibility(View.GONE);
        List<RemindBean> remindBeans = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        if (remindBeans != null) {
            User u = AppSharePreferences.getUser();
            if (u != null) {
                for (int i = 0; i < remindBeans.size(); i++) {
                    if (remindBeans.get(i).getIsRead() == 0 && remindBeans.get(i).getNotifyType() != 3 && remindBeans.get(i).getNotifyType() != 16 && remindBeans.get(i).getNotifyType() != 18 && remindBeans.get(i).getNotifyType() != 19 && remindBeans.get(i).getNotifyType() != 20 && u.getUserId().equals(remindBeans.get(i).getLocalUserId())) {
                        remindIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideNotice(HideNoticeBean bean) {
        noticeIcon.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideRemind(HideRemindBean bean) {
        remindIcon.setVisibility(View.GONE);
    }

    void msgOnclick(View view) {
        switch (view.getId()) {
            case R.id.msgNotice:
                initSelectPosition(0);
                msgViewPager.setCurrentItem(0);
                break;
            case R.id.msgRemind:
                initSelectPosition(1);
                msgViewPager.setCurrentItem(1);
                break;
        }
    }

    private void initSelectPosition(int position) {
        if (position == 0) {
            setAllUnSelect();
            msgNotice.setSelect(true);
        } else if (position == 1) {
            setAllUnSelect();
            msgRemind.setSelect(true);
        }
    }

    public void setAllUnSelect() {
        msgNotice.setSelect(false);
        msgRemind.setSelect(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new PushReshBean());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new PushReshBean());
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }



}
