/*
 * Confirms a successful phone bind and leads back to the binding status screen. The phone and
 * jumpType extras are read before the views are built and set the message and the title: 1 means
 * binding, 2 means changing, and any other value keeps the layout's title. Both the button and the
 * back key reopen BindCodeStatuActivity with clear-top and single-top flags, then finish this
 * screen.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.TitleView;

/**
 * 绑定手机号成功界面
 */
public class BindCodeSuccessActivity extends UMBaseActivity {


    private TitleView bSuccessTop;
    private TextView bSuccessText;
    private Button bindPhoneSuccess;

    private String phone;
    private int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code_success);
        getIntents();
        initViews();
        initDatas();
        initLister();
    }

    private void initDatas() {
        if (jumpType == 1) {
            bSuccessTop.setTitleText("绑定手机号");
        } else if (jumpType == 2) {
            bSuccessTop.setTitleText("更换绑定手机号");
        }
    }

    private void initLister() {
        bindPhoneSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing BindCodeStatuActivity in the task
                // instead of creating a new one, removing the activities above it; its onResume
                // then redraws the phone row.
                Intent intent = new Intent(BindCodeSuccessActivity.this, BindCodeStatuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BindCodeStatuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

    }

    private void initViews() {
        bSuccessTop = (TitleView) findViewById(R.id.bSuccessTop);
        bSuccessTop.setTopLineVisible();
        bSuccessText = (TextView) findViewById(R.id.bSuccessText);
        // getIntents must already have run; if the phone extra is missing, the message ends in
        // "null".
        bSuccessText.setText("已成功绑定手机号：" + phone);
        bindPhoneSuccess = (Button) findViewById(R.id.bindPhoneSuccess);
    }

    private void getIntents() {
        if (getIntent() == null) return;
        phone = getIntent().getStringExtra("phone");
        // A missing jumpType defaults to 0, which sets no title.
        jumpType = getIntent().getIntExtra("jumpType", 0);
    }


    public static void jumpToBindSureActivity(Context from, String phone, int jumpType) {
        Intent intent = new Intent(from, BindCodeSuccessActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("jumpType", jumpType);
        from.startActivity(intent);
    }


    @Override
    protected String getPageName() {
        return "绑定手机号成功";
    }

    @Override
    protected String getPageNumberName() {
        return "40";
    }
}
