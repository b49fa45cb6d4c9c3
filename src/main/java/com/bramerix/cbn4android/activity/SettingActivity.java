/*
 * Shows the settings screen: the current cache size, a version label, and icons that mark whether
 * the stored user has a phone number and which third-party accounts are bound. It also offers rows
 * to clear the cache, open the about and account pages, and manage binding. onCreate looks up the
 * views first, then attaches the click listeners, then fills the binding icons, because the later
 * steps use the view fields set in the first. initBindData runs again on every resume, so the
 * icons follow the login state stored in AppSharePreferences.
 */
package com.bramerix.cbn4android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.Init;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.AboutUsActivity;
import com.bramerix.cbn4android.activity.my.AccountSettingActivity;
import com.bramerix.cbn4android.activity.my.BindCodeStatuActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ThridPartDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DataCleanManager;
import com.bramerix.cbn4android.view.TitleView;

import java.util.List;

/**
 * 设置界面
 */

public class SettingActivity extends UMBaseActivity {

    private RelativeLayout rlClean, rlAbout, rBind;

    private TitleView settingTop;

    private TextView cachSize, currentName;

    /**
     * bPhone shows whether the stored user has a phone number. Each of the other three shows
     * whether a third-party account of its type is bound.
     */
    private ImageView bPhone,bWechat, bQq, bSina;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initLister();
        initBindData();
    }


    /**
     * When logged out, every icon is set to unbound. When logged in but no stored user is found,
     * nothing changes. When a user exists, the phone icon is always set, but the third-party icons
     * are left as they were if the account list is null. An empty list sets them all to unbound.
     */
    private void initBindData() {

        if (AppSharePreferences.isLogined()) {

            User uesr = AppSharePreferences.getUser();
            if (uesr != null) {
                if (!TextUtils.isEmpty(uesr.getPhone()))
                    bPhone.setImageResource(R.mipmap.small_phone_true);
                else
                    bPhone.setImageResource(R.mipmap.small_phone_false);

                if (uesr.getThirdPartAccount() != null) {
                    List<ThridPartDto> thridPartAccount = uesr.getThirdPartAccount();
                    if (thridPartAccount.size() == 0) {
                        getBindStatusFalse();
                    } else {
                        checkBindStatusTrue(thridPartAccount);
                    }
                }

            }


        } else {
            bPhone.setImageResource(R.mipmap.small_phone_false);
            getBindStatusFalse();
        }
    }

    /**
     * One or two entries mark only the listed types as bound. Three entries mark all three,
     * whatever their types. Any other count changes nothing. For one or two entries, icons for
     * unlisted types are reset to unbound.
     */
    private void checkBindStatusTrue(List<ThridPartDto> thridPartAccount) {

        if (thridPartAccount.size() == 1) {
            getBindStatusFalse();
            checkBindType(Integer.valueOf(thridPartAccount.get(0).getType()));
        } else
            if (thridPartAccount.size()==2){
                getBindStatusFalse();
                checkBindType(Integer.valueOf(thridPartAccount.get(0).getType()));
                checkBindType(Integer.valueOf(thridPartAccount.get(1).getType()));
            }else if (thridPartAccount.size()==3){
                getBindStatusTrue();
            }


    }

    /**
     * Type 1 maps to QQ, type 2 to WeChat and type 3 to Sina. Any other value changes nothing.
     * Only bound icons are set here, so callers reset all three to unbound first.
     */
    private void checkBindType(int i) {
        switch (i) {
            case 1:
                bQq.setImageResource(R.mipmap.small_qq_true);
                break;
            case 2:
                bWechat.setImageResource(R.mipmap.small_wechat_true);
                break;
            case 3:
                bSina.setImageResource(R.mipmap.small_sina_true);
                break;
        }
    }

    private void getBindStatusFalse() {
        bWechat.setImageResource(R.mipmap.small_wechat_false);
        bQq.setImageResource(R.mipmap.small_qq_false);
        bSina.setImageResource(R.mipmap.small_sina_false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-reads the login state and stored user so that login and binding changes made
        // on screens opened from here show on return.
        initBindData();

    }

    private void getBindStatusTrue() {
        bWechat.setImageResource(R.mipmap.small_wechat_true);
        bQq.setImageResource(R.mipmap.small_qq_true);
        bSina.setImageResource(R.mipmap.small_sina_true);
    }

    private void initLister() {
        // Clears the three stored selections. Then, on the main thread, it wipes the internal
        // cache and re-reads the size of getCacheDir, so the label ends up showing the size after
        // cleaning.
        rlClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharePreferences.clearSelectTopic();

                AppSharePreferences.clearSelectUserUgc();

                AppSharePreferences.clearSelectUserPgc();


                cachSize.setText("正在清除");
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                String newCacheSize = DataCleanManager.getCacheSize(getCacheDir());
                cachSize.setText(newCacheSize + "");
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            AboutUsActivity.jumpAboutAsActivity(SettingActivity.this,1);
            }
        });

        findViewById(R.id.rlAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSettingActivity.actionStart(SettingActivity.this);
            }
        });

        // The binding status screen opens only when a login flag and a stored user are both
        // present. Otherwise the user is sent to registration.
        rBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharePreferences.isLogined() && AppSharePreferences.getUser() != null) {
                    BindCodeStatuActivity.jumpBindCodeStatuActivity(SettingActivity.this);
                } else
                    RegisterActivity.jumpRegisterActivity(SettingActivity.this);
            }
        });


    }


    /**
     * Must run before initLister and initBindData, since both use the fields assigned here.
     */
    private void initViews() {
        rlClean = (RelativeLayout) findViewById(R.id.rlClean);

        cachSize = (TextView) findViewById(R.id.cachSize);

        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);

        settingTop = (TitleView) findViewById(R.id.settingTop);
        settingTop.setTitleText("设置");
        settingTop.setTopLineVisible();

        // The size is read once when the screen is created. After that, only the clean row
        // refreshes it; resuming the screen does not.
        String newCacheSize = DataCleanManager.getCacheSize(getCacheDir());
        cachSize.setText(newCacheSize + "");

        currentName = (TextView) findViewById(R.id.currentName);
        // For example, version "2.1.0" with versionCode 15 displays as "v2.1.0_15".
        currentName.setText("v" + Init.getInstance().getVersion()+"_"+ Init.getInstance().versionCode);


        rBind = (RelativeLayout) findViewById(R.id.rBind);


        bPhone = (ImageView) findViewById(R.id.bPhone);
        bWechat = (ImageView) findViewById(R.id.bWechat);
        bQq = (ImageView)findViewById(R.id.bQq);
        bSina = (ImageView)findViewById(R.id.bSina);


    }

    @Override
    protected String getPageName() {
        return "设置";
    }

    @Override
    protected String getPageNumberName() {
        return "20";
    }
}
