/*
 * Takes the SMS code that binds a phone to the user or changes the bound one. The phone and
 * jumpType extras decide the title and which request the confirm button sends: 1 calls bindPhone,
 * 2 calls changePhone. The resend link disables itself and asks for a new code; when that
 * succeeds, a 60-second countdown starts and re-enables the link when it ends. On a status 0
 * response the returned user is saved and BindCodeSuccessActivity opens with the same phone and
 * jumpType.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;

/**
 * 绑定确认手机号界面
 */
public class BindCodeSureActivity extends UMBaseActivity implements View.OnClickListener {

    private TitleView bindSureTop;
    private TextView bCodeMessage, bindVerifiCode;
    private EditText bind_code;
    private Button bindPhoneSure;
    private String phone;
    private int jumpType;
    /**
     * Counts down 60000 ms in 1000 ms steps; for example, with 42000 ms left the link reads "42秒".
     * The link stays disabled while the countdown runs, and onFinish turns it back on.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bindVerifiCode.setTextColor(getResources().getColor(R.color.color_4A90E2));
            bindVerifiCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            bindVerifiCode.setEnabled(true);
            bindVerifiCode.setTextColor(getResources().getColor(R.color.color_999999));
            bindVerifiCode.setText("发送验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code_sure);
        // Extras must be read before initData builds the message and the title from them.
        getIntents();
        initViews();
        initData();
        initLister();
    }

    private void initLister() {
        bindVerifiCode.setOnClickListener(this);
        bindPhoneSure.setOnClickListener(this);
    }

    private void initData() {
        bCodeMessage.setText("已向  " + phone + "  发送验证码");

        if (jumpType == 1) {
            bindSureTop.setTitleText("绑定手机号");
        } else if (jumpType == 2) {
            bindSureTop.setTitleText("更换绑定手机号");
        }

    }

    private void initViews() {
        bindSureTop = (TitleView) findViewById(R.id.bindSureTop);
        bindSureTop.setTopLineVisible();
        bCodeMessage = (TextView) findViewById(R.id.bCodeMessage);
        bindVerifiCode = (TextView) findViewById(R.id.bindVerifiCode);
        bind_code = (EditText) findViewById(R.id.bind_code);
        bindPhoneSure = (Button) findViewById(R.id.bindPhoneSure);
    }


    private void getIntents() {
        if (getIntent() == null) return;
        phone = getIntent().getStringExtra("phone");
        jumpType = getIntent().getIntExtra("jumpType", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindVerifiCode:
                // Disabled before the request so repeated taps cannot ask for several codes; each
                // failure path in getverifiCode turns it back on.
                bindVerifiCode.setEnabled(false);
                getverifiCode();
                break;
            case R.id.bindPhoneSure:
                // Only the length of the trimmed input is checked, so " 123456 " passes; a
                // jumpType other than 1 or 2 sends nothing.
                if (bind_code.getText().toString().trim().length() == 6) {
                    if (jumpType == 1) {
                        bindPhoneCode(bind_code.getText().toString().trim());
                    } else if (jumpType == 2) {
                        changePhoneCode(bind_code.getText().toString().trim());
                    }
                } else {
                    TipToast.longTip("验证码为6位数字");
                }
                break;
        }
    }

    /**
     * Sends the code with the phone from the intent; a nonzero status and a network error both
     * show the same failure toast.
     */
    private void changePhoneCode(String trim) {
        RetrofitManager.getInstance().createReq(HttpService.class).changePhone(trim, phone)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
            @Override
            public void onSuccess(BaseData<User> baseData) {
                if (baseData.getStatusCode() == 0) {
                    AppSharePreferences.saveUser(baseData.getData());
                    BindCodeSuccessActivity.jumpToBindSureActivity(BindCodeSureActivity.this, phone, jumpType);
                } else {
                    TipToast.longTip("更换失败");
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                TipToast.longTip("更换失败");
            }
        });
    }

    private void bindPhoneCode(String trim) {
        // Besides the code and phone, sends the stored user id and a trailing 0; failures are
        // reported the same way as in changePhoneCode.
        RetrofitManager.getInstance().createReq(HttpService.class).bindPhone(trim, phone, AppSharePreferences.getUserId(), 0)
                .compose(TransformUtils.<BaseData<User>>defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
            @Override
            public void onSuccess(BaseData<User> baseData) {
                if (baseData.getStatusCode() == 0) {
                    AppSharePreferences.saveUser(baseData.getData());
                    // The success screen starts without finishing this one; the success screen's
                    // clear-top return removes it from the task.
                    BindCodeSuccessActivity.jumpToBindSureActivity(BindCodeSureActivity.this, phone, jumpType);
                } else {
                    TipToast.longTip("绑定失败");
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                TipToast.longTip("绑定失败");
            }
        });
    }

    private void getverifiCode() {
        RetrofitManager.getInstance().createReq(HttpService.class).getVerifyCode(1, phone)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Status 0 starts the countdown, which keeps the link disabled; any other status
                // re-enables it at once without a message.
                if (baseData.getStatusCode() == 0) {
                    timer.start();
                } else {
                    bindVerifiCode.setEnabled(true);
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                bindVerifiCode.setEnabled(true);
                TipToast.longTip("发送失败了");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks from touching the views after the activity is gone.
        super.onDestroy();
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Static launcher that puts the phone and jumpType extras which getIntents reads back.
     */
    public static void jumpToBindSureActivity(Context from, String phone, int jumpType) {
        Intent intent = new Intent(from, BindCodeSureActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("jumpType", jumpType);
        from.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "确定绑定手机号";
    }

    @Override
    protected String getPageNumberName() {
        return "39";
    }
}
