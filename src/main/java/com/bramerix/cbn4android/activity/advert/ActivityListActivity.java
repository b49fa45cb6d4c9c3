/*
 * Shows a list screen whose body is a BaseContentFragment of kind 7, chosen by whether a usetId
 * extra was passed: without one, the title and fragment use "发现"; with one, the fragment also gets
 * the id and both use "活动". The activity registers with the default EventBus in onCreate, finishes
 * when an ActiveListBean event arrives on the main thread, and unregisters in onDestroy.
 */
package com.bramerix.cbn4android.activity.advert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ActiveListBean;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 推广活动列表界面
 */
public class ActivityListActivity extends UMBaseActivity {

    private String usetId;
    private TitleView acListTop;

    /**
     * The extra key "usetId" must match the one read in onCreate; passing null or "" gives the 发现
     * variant.
     */
    public static void actionStart(Context context,String usetId) {
        Intent intent = new Intent(context,ActivityListActivity.class);
        intent.putExtra("usetId",usetId);
        context.startActivity(intent);
    }


    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The isRegistered guard is needed because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before initViews and initDatas, since both branch on whether it is empty.
        usetId = getIntent().getStringExtra("usetId");
        initViews();
        initDatas();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActiviList(ActiveListBean bean){
        finish();
    }


    private void initDatas() {

        // Null and "" both count as empty here, so the title set in initViews and the fragment
        // chosen here always agree.
        if(TextUtils.isEmpty(usetId)){
            getSupportFragmentManager().beginTransaction().add(R.id.acListFrameLayout, BaseContentFragment.newInstance(7,"发现")).commit();

        }else{
            getSupportFragmentManager().beginTransaction().add(R.id.acListFrameLayout, BaseContentFragment.newInstance(7,usetId,"活动")).commit();

        }

    }

    private void initViews() {
        acListTop = (TitleView) findViewById(R.id.acListTop);
        if(TextUtils.isEmpty(usetId)){
            acListTop.setTitleText("发现");

        }else{
            acListTop.setTitleText("活动");

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
