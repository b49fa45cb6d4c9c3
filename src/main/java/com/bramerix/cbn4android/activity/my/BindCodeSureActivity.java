/*
 * Confirms a phone number with a code sent by SMS, either binding it to the current user (jumpType
 * 1) or replacing the bound number (jumpType 2); both values come from the launching intent.
 * onCreate reads the extras, binds the views, starts the 60-second resend countdown and then wires
 * the clicks. The confirm button posts the code through the Retrofit HttpService, and on status 0
 * it stores the returned user and opens BindCodeSuccessActivity. A bind answered with status 4700
 * shows a confirm dialog whose right button repeats the bind with the force flag set to 1.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;

public class BindCodeSureActivity extends UMBaseActivity implements View.OnClickListener {


    private TitleView bindSureTop;
    private TextView bCodeMessage, bindVerifiCode;
    private Button bindPhoneSure;
    private EditText bind_code;
    private String phone;
    /**
     * 1 means bind and 2 means change; 0 when the extra is missing, in which case the confirm
     * button only validates the length and no title is set.
     */
    private int jumpType;
    private LoadFragmentDialog loadFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code_sure);
        getIntents();
        initViews();
        initData();
        initLister();

        // Created after the listeners are set, so bindPhoneCode checks it for null before showing
        // or dismissing it.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
    }

    private void initLister() {
        bindVerifiCode.setOnClickListener(this);
        bindPhoneSure.setOnClickListener(this);
    }

    private void initData() {
        bCodeMessage.setText("已向  " + phone + "  发送验证码");
        // Counts down from entry without sending a request, because the message states a code was
        // already sent. Only jumpType 2 disables the resend label until onFinish; for jumpType 1
        // only its text and color change.
        timer.start();
        if (jumpType == 1) {//绑定手机号进入

            bindSureTop.setTitleText("绑定手机号");
        } else if (jumpType == 2) {//更改绑定手机号进入
            bindVerifiCode.setEnabled(false);
            bindSureTop.setTitleText("更换绑定手机号");
        }
    }

    @Override
    protected String getCurrentPageName() {
        // Assigns the inherited currentPageName field as well as returning it.
        return currentPageName = EventPageName.MINE_CHANGE_PHONE;
    }

    @Override
    protected void addLocalPageEvent() {
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_CHANGE_PHONE);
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

        // With no intent, phone stays null and jumpType stays 0.
        if (getIntent() == null) {
            return;
        }
        phone = getIntent().getStringExtra("phone");
        jumpType = getIntent().getIntExtra("jumpType", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bindVerifiCode:
                // Disabled before the request so repeated taps send no extra requests. The
                // countdown's onFinish or a failed request enables it again.
                bindVerifiCode.setEnabled(false);
                getverifiCode();
                break;
            case R.id.bindPhoneSure:

                // Only the trimmed length is checked, not that the characters are digits: " 123456
                // " passes as "123456", and "12345" shows the toast.
                if (bind_code.getText().toString().trim().length() == 6) {//6位验证码
                    if (jumpType == 1) {//绑定手机号
                        // Only the bind path is guarded against quick repeated taps; each tap in
                        // the change path sends another request.
                        if (!DoubleUtils.isFastLongDoubleClick())
                            bindPhoneCode(bind_code.getText().toString().trim(), 0);
                    } else if (jumpType == 2) {//更换手机号
                        // The change path shows no loading dialog.
                        changePhoneCode(bind_code.getText().toString().trim());
                    }
                } else {
                    TipToast.longTip("验证码为6位数字");
                }

                break;
        }
    }

    //更换手机号
    private void changePhoneCode(String code) {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .changePhone(code, phone)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {

                        // Any non-zero status ends in the same toast; the server's message is not
                        // shown.
                        if (data.getStatusCode() == 0) {
                            AppSharePreferences.saveUser(data.getData());
                            BindCodeSuccessActivity.jumpToBindSureActivity(BindCodeSureActivity.this, phone, jumpType);
                        } else {
                            TipToast.longTip("更换失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // Network errors show the throwable's own message as a short toast.
                        TipToast.shortTip(e.getMessage());
                    }
                });

    }

    //绑定手机号
    private void bindPhoneCode(String code, int isForce) {
        // Shown before the request; both callbacks dismiss it, so it never outlives the call.
        if (loadFragmentDialog != null)
            loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .bindPhone(code, phone, AppSharePreferences.getUserId(), isForce)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {

                        if (loadFragmentDialog != null)
                            loadFragmentDialog.dismiss();
                        if (data.getStatusCode() == 0) {
                            AppSharePreferences.saveUser(data.getData());
                            BindCodeSuccessActivity.jumpToBindSureActivity(BindCodeSureActivity.this, phone, jumpType);
                        } else if (data.getStatusCode() == 4700) {//需用户确认后强制绑定
                            // The server's message becomes the dialog text, so the user sees why a
                            // forced bind is being offered.
                            showSureDialog(data.getMessage());
                        } else {
                            TipToast.longTip("绑定失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (loadFragmentDialog != null)
                            loadFragmentDialog.dismiss();
                        TipToast.longTip("绑定失败");
                    }
                });


    }

    private void showSureDialog(String content) {
        // The left button only closes the dialog; the right button closes it and resends the bind
        // with the force flag.
        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(
                content, "", "取消", "确定",
                getResources().getColor(R.color.color_4a90e2),
                getResources().getColor(R.color.color_4a90e2));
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
                // Reads the input again at confirm time, so any edit made after the first attempt
                // is what gets sent.
                bindPhoneCode(bind_code.getText().toString().trim(), 1);
            }
        });


    }

    //获取验证码接口
    private void getverifiCode() {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getVerifyCode(1, phone)
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {

                        if (data.getStatusCode() == 0) {
                            // Success restarts the countdown from 60 s. A non-zero status
                            // re-enables the label without a toast, while a network error also
                            // shows one.
                            timer.start();
                        } else {
                            bindVerifiCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.longTip("发送失败了");
                        bindVerifiCode.setEnabled(true);
                    }
                });

    }

    /**
     * Initialized as a field, so it exists before onCreate calls initData. It runs for 60 s and
     * ticks every second.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bindVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
            // Integer division gives whole seconds remaining: 59999 ms shows "59秒".
            bindVerifiCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label to its clickable initial state once the 60 s have run out.
            bindVerifiCode.setEnabled(true);
            bindVerifiCode.setTextColor(getResources().getColor(R.color.color_999999));
            bindVerifiCode.setText("发送验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views of a destroyed activity.
        if (this.timer != null)
            this.timer.cancel();
    }

    @Override
    protected String getPageName() {
        return "确定绑定手机号";
    }

    /**
     * Static launcher: type is stored as the jumpType extra that getIntents reads back.
     */
    public static void jumpToBindSureActivity(Context context, String phone, int type) {

        Intent intent = new Intent(context, BindCodeSureActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("jumpType", type);
        context.startActivity(intent);
    }

    @Override
    protected String getPageNumberName() {
        return "39";
    }
}
