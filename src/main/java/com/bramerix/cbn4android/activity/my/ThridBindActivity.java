/*
 * Binds a phone number to the account whose uid arrives in the launching Intent, then logs the
 * user in. The user asks for an SMS code, and a 60-second countdown on the code button starts only
 * when that request replies with status 0. The user then submits phone and code through toLogin. A
 * status-0 bind reply hands the returned User to loginData, which saves the session and returns to
 * MainActivity; a 4700 reply asks for confirmation and resubmits with isBind set to 1. The
 * countdown is cancelled in onDestroy.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.CleanEditText;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;

public class ThridBindActivity extends UMBaseActivity implements View.OnClickListener {
    private TitleView thridBindTop;
    private CleanEditText tBind_phone;
    private TextView tBind_getVerifiCode;
    private EditText tBind_code;
    private TextView tBindSure;
    /**
     * Read from the "uid" extra in getIntents; it stays null when the Activity has no Intent, and
     * it is sent unchanged as the uid argument of bindPhone.
     */
    private String uid;
    /**
     * Shown when a bind request starts and dismissed in both the success and the error callback of
     * that request.
     */
    private LoadFragmentDialog loadFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thrid_bind);
        // Reads uid before the views exist; initViews must run before initLister, because the
        // listeners are set on the views it looks up.
        getIntents();
        initViews();
        initLister();
        // Only toLogin uses this dialog, and toLogin is reached from clicks or from the confirm
        // dialog after onCreate has finished.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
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
        thridBindTop = findViewById(R.id.thridBindTop);
        thridBindTop.setTitleText("绑定手机号");
        tBind_phone = findViewById(R.id.tBind_phone);
        tBind_getVerifiCode = findViewById(R.id.tBind_getVerifiCode);
        tBind_code = findViewById(R.id.tBind_code);
        tBindSure = findViewById(R.id.tBindSure);

    }

    /**
     * Saves the session from a successful bind in this order: login flag, token from getTn, the
     * User, login state, then user id. The Retrofit manager is reset only after those are stored.
     * A UserDataDto(1, "", 0) is posted on EventBus, the Em login runs, and MainActivity is
     * brought to the front.
     */
    private void loginData(User user) {
        AppSharePreferences.saveIsLoginByChinese("是");
        AppSharePreferences.saveToken(user.getTn());
        AppSharePreferences.saveUser(user);
        AppSharePreferences.login();
        AppSharePreferences.saveUserId(user.getUserId());
        RetrofitManager.resetRetrofitManager();
        EventBus.getDefault().post(new UserDataDto(1, "", 0));
        EmUtils.loginInEm();
        Intent intent = new Intent(ThridBindActivity.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the back stack and drops the
        // activities above it. The finish() call closes this screen even when MainActivity had to
        // be created fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * The uid given here is what getIntents reads back and what toLogin sends.
     */
    public static void jumpThridBindCodeActivity(Context context, String uid) {
        Intent intent = new Intent(context, ThridBindActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Counts down 60 seconds in 1-second ticks on the code button. The label uses long division,
     * so 59,400 ms left shows as "59秒". The button was disabled when the code request went out,
     * and onFinish enables it again and restores its label.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tBind_getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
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
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no onTick or onFinish callback touches the views after the
        // Activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, and the view id picks either the bind path or the
        // send-code path.
        switch (v.getId()) {
            case R.id.tBindSure:
                // The checks run in a fixed order, and only the first failure is shown: empty
                // phone, empty code, phone length other than 11, then code length other than 6.
                // For example, phone "1380013800" (10 digits) with code "123456" passes both empty
                // checks and shows the phone-number error. Lengths are measured after trim, so
                // surrounding spaces do not count.
                if (!TextUtils.isEmpty(tBind_phone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(tBind_code.getText().toString().trim())) {
                        if (tBind_phone.getText().toString().trim().length() == 11) {
                            if (tBind_code.getText().toString().trim().length() == 6) {
                                // DoubleUtils drops a quick repeat tap, so one tap sends one bind
                                // request; a submission from this button always passes isBind 0.
                                if (!DoubleUtils.isFastLongDoubleClick())
                                    toLogin(0);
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
            case R.id.tBind_getVerifiCode:
                tBind_getVerifiCode.setEnabled(true);

                // The send-code path validates the number with AppUtils.isMobile, while the bind
                // path only checks that the trimmed phone has 11 characters.
                if (AppUtils.isMobile(tBind_phone.getText().toString().trim())) {
                    getverifiCode();
                    // The button is disabled once the request is sent and re-enabled if it fails.
                    // The countdown only starts when the reply has status 0.
                    tBind_getVerifiCode.setEnabled(false);
                } else {
                    showErrorMsg("请输入正确的手机号码");
                }
                break;

        }
    }


    /**
     * Sends code, phone, uid and isBind to bindPhone while the loading dialog shows. On a reply,
     * status 0 logs in, 4007 toasts the server message and 4700 opens the confirm dialog. Any
     * other status only closes the loading dialog and shows nothing. The phone and code are read
     * from the fields at call time.
     */
    private void toLogin(int isBind) {
        if (loadFragmentDialog != null) {
            loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
        }
        RetrofitManager.getInstance().createReq(HttpService.class)
                .bindPhone(tBind_code.getText().toString().trim(), tBind_phone.getText().toString().trim(), uid, isBind)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> userBaseData) {
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                        }
                        if (userBaseData.getStatusCode() == 0) {
                            loginData(userBaseData.getData());

                        } else if (userBaseData.getStatusCode() == 4007) {
                            showErrorMsg(userBaseData.getMessage());

                        } else if (userBaseData.getStatusCode() == 4700) {
                            showSureDialog(userBaseData.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                        }
                        // Error messages containing "3996" show only the text after the first
                        // "msg", because indexOf finds its start and +3 skips its three letters.
                        // For example, "code 3996 msg=expired" gives index 10, so the toast shows
                        // "=expired"; other errors show the raw message.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("3996")) {
                            showErrorMsg(e.getMessage().substring(e.getMessage().indexOf("msg") + 3));

                        } else {
                            showErrorMsg(e.getMessage());
                        }
                    }
                });

    }

    private void showErrorMsg(String e) {
        TipToast.shortTip(e);
    }

    /**
     * Confirm dialog for the 4700 reply. The left button only closes it. The right button closes
     * it and calls toLogin(1), which repeats the bind with whatever phone and code are in the
     * fields at that moment.
     */
    private void showSureDialog(String e) {
        TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(e, "",
                "取消", "确定", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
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
                toLogin(1);
            }
        });
    }


    /**
     * Requests an SMS code for the trimmed phone, with 1 as the first argument. Status 0 starts
     * the countdown. Any other status, or a transport error, enables the button again so the user
     * can retry, and only the transport error shows a toast.
     */
    private void getverifiCode() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVerifyCode(1, tBind_phone.getText().toString().trim())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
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
                        TipToast.shortTip("验证码发送失败");
                        tBind_getVerifiCode.setEnabled(true);
                    }
                });
    }
}
