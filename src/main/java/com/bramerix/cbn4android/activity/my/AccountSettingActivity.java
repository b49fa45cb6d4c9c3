/*
 * Screen for account and privacy settings, with three rows: privacy policy, privacy settings and
 * account deletion. onCreate starts a configuration request, and its result is kept in the static
 * mData. Every click first checks mData. If it is still null, a network-error toast is shown and
 * the request is sent again. Otherwise the click opens the matching screen.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

/**
 * Description 账号与隐私设置
 */
public class AccountSettingActivity extends UMBaseActivity implements View.OnClickListener {

    /**
     * Static, so the configuration fetched by one instance stays for later instances and for other
     * code. It stays null until a request succeeds.
     */
    public static ConfigDto mData;//配置接口获取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        findViewById(R.id.rl_aas_privacy_agreement).setOnClickListener(this);
        findViewById(R.id.rl_aas_privacy_setting).setOnClickListener(this);
        findViewById(R.id.rl_aas_account_logout).setOnClickListener(this);
        initData();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // Returns null, unlike other screens that return an empty string; callers in the base
        // class receive null for both names.
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Blocks all three rows until the configuration arrives. Each blocked click sends a new
        // request, so repeated taps can start several requests at once.
        if (mData == null) {
            TipToast.tip("网络异常,请重试");
            initData();
            return;
        }
        switch (v.getId()) {
            case R.id.rl_aas_privacy_agreement:
                // The privacy policy URL comes from the fetched configuration and is shown with a
                // fixed title and a 0 flag.
                ActivitiesActivity.jumpActivitiesActivity(this, mData.getPrivacyPolicyUrl(), "隐私政策", 0);
                break;
            case R.id.rl_aas_privacy_setting:
                PrivateSettingActivity.actionStart(this);
                break;
            case R.id.rl_aas_account_logout:
                UnregisteredApplyActivity.actionStart(this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化配置
     */
    private void initData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getConfig()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConfigDto>() {
                    @Override
                    public void onSuccess(BaseData<ConfigDto> baseData) {
                        // Stores the data whatever the status code is. On a network error mData
                        // keeps its old value, and a null value makes the next click retry.
                        mData = baseData.getData();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }
}
