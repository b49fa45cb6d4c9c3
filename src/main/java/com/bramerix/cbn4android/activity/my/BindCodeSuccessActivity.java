/*
 * Confirms a phone binding: it reads the phone and jumpType extras, shows the number with a title
 * chosen by jumpType, and returns to BindCodeStatuActivity from the button or back. getIntents
 * must run before initViews, since the success text is built from phone.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.TitleView;

public class BindCodeSuccessActivity extends UMBaseActivity{
    private TitleView bSuccessTop;
    private TextView bSuccessText;
    private Button bindPhoneSuccess;
    private String phone;
    /**
     * 1 gives the first-bind title and 2 the change-binding title; the default 0 when the extra is
     * missing keeps the layout's title.
     */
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
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP brings back an existing BindCodeStatuActivity instead
                // of stacking a new one, closing the activities above it; its onResume then
                // refreshes the phone label.
                Intent intent = new Intent(BindCodeSuccessActivity.this,BindCodeStatuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Back takes the same path as the button, so the bind screens in between are cleared rather
     * than revisited.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(BindCodeSuccessActivity.this,BindCodeStatuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        bSuccessTop = (TitleView) findViewById(R.id.bSuccessTop);
        bSuccessTop.setTopLineVisible();

        bSuccessText = (TextView) findViewById(R.id.bSuccessText);
        // A missing phone extra leaves phone null, which shows as the text null.
        bSuccessText.setText("已成功绑定手机号：" + phone);

        bindPhoneSuccess = (Button) findViewById(R.id.bindPhoneSuccess);
    }

    private void getIntents() {
        if(getIntent() == null){
            return;
        }
        phone = getIntent().getStringExtra("phone");
        jumpType = getIntent().getIntExtra("jumpType",0);
    }

    /**
     * @param phone 手机号
     * @param jumpType 1 第一次绑定 2 更换绑定
     */
    public static void jumpToBindSureActivity(Context context, String phone,int jumpType) {
        Intent intent = new Intent(context, BindCodeSuccessActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("jumpType",jumpType);
        context.startActivity(intent);
    }

    @Override
    protected String getPageNumberName() {
        return "40";
    }

    @Override
    protected String getPageName() {
        return "绑定手机号成功";
    }
}
