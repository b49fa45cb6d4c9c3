/*
 * Binds a phone number to the third-party account identified by the uid passed in the intent. The
 * user asks for a verification code, which starts a 60-second countdown on the send button when
 * the server replies with status 0. Confirming checks the inputs locally and then sends the code,
 * the phone number and the uid to bindPhone. A status-0 reply stores the returned user as the
 * logged-in session and returns to MainActivity. The timer field is shared by the request callback
 * and onDestroy, which cancels it.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.CleanEditText;
import com.bramerix.cbn4android.view.TitleView;

public class ThridBindActivity extends UMBaseActivity implements View.OnClickListener {


    private TitleView thridBindTop;

    private CleanEditText tBind_phone;

    private TextView tBind_getVerifiCode;

    private EditText tBind_code;


    private TextView tBindSure;

    /**
     * Null when the intent is missing or has no "uid" extra. It is passed unchanged to bindPhone.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thrid_bind);
        getIntents();
        initViews();
        initLister();
    }

    private void initLister() {
        tBind_getVerifiCode.setOnClickListener(this);
        tBindSure.setOnClickListener(this);
    }


    private void getIntents() {

        if (getIntent() == null) {
            return;
        }
        uid = getIntent().getStringExtra("uid");
    }

    private void initViews() {
        thridBindTop = (TitleView) findViewById(R.id.thridBindTop);
        thridBindTop.setTitleText("绑定手机号");

        tBind_phone = (CleanEditText) findViewById(R.id.tBind_phone);

        tBind_getVerifiCode = (TextView) findViewById(R.id.tBind_getVerifiCode);

        tBind_code = (EditText) findViewById(R.id.tBind_code);

        tBindSure = (TextView) findViewById(R.id.tBindSure);


    }


    /**
     * Runs only for a status-0 bind reply, and calls the user's getters directly, so that reply
     * must include a user. The token, user, login flag and user id are all stored before the
     * Retrofit manager is reset and the RxBus event is posted.
     */
    private void loginData(User user) {

        AppSharePreferences.saveIsLoginByChinese("是");

        AppSharePreferences.saveToken(user.getTn());
        /**保存User到本地*/
        AppSharePreferences.saveUser(user);
        /**设置用户登录状态*/
        AppSharePreferences.login();
        /**保存用户id*/
        AppSharePreferences.saveUserId(user.getUserId());
        /**重置Retrofit*/
        RetrofitManager.resetRetrofitManager();
        /**用户登录刷新消息*/
        RxBus.getInstance().post(new UserDataDto(1, "", 0));
        /**登录环信*/
        EmUtils.loginInEm();


        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity and
        // hands it the intent, instead of starting a new instance. This screen then finishes as
        // well.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * The uid extra written here is the one read by getIntents.
     */
    public static void jumpThridBindCodeActivity(Context mContext, String uid) {
        Intent intent = new Intent(mContext, ThridBindActivity.class);
        intent.putExtra("uid", uid);
        mContext.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is disabled once a code is requested and is re-enabled by the
            // timer's onFinish, or when the request fails.
            case R.id.tBind_getVerifiCode:
                /**获取验证码*/
                tBind_getVerifiCode.setEnabled(true);
                // A code is requested only if AppUtils.isMobile accepts the trimmed input.
                // Otherwise a toast appears and the button stays enabled.
                if (AppUtils.isMobile(tBind_phone.getText().toString().trim())) {
                    getverifiCode();
                    tBind_getVerifiCode.setEnabled(false);

                } else {
                    showErrorMsg("请输入正确的手机号码");

                }
                break;
            case R.id.tBindSure:
                // The checks run in order: phone not empty, code not empty, phone exactly 11
                // characters, code exactly 6 characters. The first failure shows its message and
                // stops. For example, a 10-digit phone with a 6-digit code gets "请输入正确手机号码". The
                // phone is checked here only by length, not with isMobile.
                if (!TextUtils.isEmpty(tBind_phone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(tBind_code.getText().toString().trim())) {
                        if (tBind_phone.getText().toString().trim().length() == 11) {
                            if (tBind_code.getText().toString().trim().length() == 6) {
                                toLogin();
                            } else {
                                showErrorMsg("验证码是6位数字");
                            }
                        } else {
                            showErrorMsg("请输入正确手机号码");
                        }

                    } else {

                        showErrorMsg("请输入验证码");
                    }
                } else {
                    showErrorMsg("请输入手机号码");
                }
                break;
        }
    }

    private void toLogin() {
        // Sends the trimmed code, the trimmed phone, the uid and the constant 0. Both input fields
        // are read again at send time.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .bindPhone(tBind_code.getText().toString().trim(),
                        tBind_phone.getText().toString().trim(), uid, 0).compose(TransformUtils.<BaseData<User>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> userBaseData) {
                        // Status 0 logs the user in, and 4007 shows the server's message. No other
                        // status shows anything.
                        if (userBaseData.getStatusCode() == 0) {
                            loginData(userBaseData.getData());
                        } else if (userBaseData.getStatusCode() == 4007) {
                            showErrorMsg(userBaseData.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // Network or HTTP failures show the throwable's message as a toast.
                        showErrorMsg(e.getMessage());
                    }
                });
    }

    private void showErrorMsg(String s) {
        TipToast.shortTip(s);
    }


    //--------------------------------------------------- 验证码倒计时
    private void getverifiCode() {
        // Requests a code for the trimmed phone with the constant 1. The countdown starts only on
        // status 0. Any other status re-enables the button without a message.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVerifyCode(1, tBind_phone.getText().toString().trim())
                .compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getStatusCode() == 0) {
                    timer.start();
                } else {
                    tBind_getVerifiCode.setEnabled(true);
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                tBind_getVerifiCode.setEnabled(true);
                TipToast.shortTip("验证码发送失败");
            }
        });

    }


    /**
     * Counts down 60000 ms in 1000 ms ticks. The same instance lives as long as the activity and
     * is started after each successful code request.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tBind_getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
            // Shows whole seconds left, cut down by integer division. For example, 45300 ms
            // remaining displays "45秒".
            tBind_getVerifiCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tBind_getVerifiCode.setEnabled(true);
            tBind_getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));

            tBind_getVerifiCode.setText("发送验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Stopping the countdown here keeps onTick and onFinish from touching the button after the
        // screen is destroyed.
        timer.cancel();
        super.onDestroy();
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
