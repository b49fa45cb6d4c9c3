/*
 * Runs the login screen. A first panel offers WeChat authorization and a switch to a phone panel,
 * where the user requests an SMS code and logs in with phone number and code. Both paths require
 * the agreement checkbox. On success both end in loginData, which stores the session, posts
 * EventBus events and opens MainActivity before finishing this screen. The send-code control stays
 * disabled from tap until the 60-second timer ends or the request fails. isWxLogin links sending
 * the WeChat request to onResume, which calls getWxToken once wechatCode is set, and onCreate
 * requests permissions through RegisterActivityPermissionsDispatcher.
 */
package com.bramerix.cbn4android.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.THBaseActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.view.CleanEditText;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is the click listener for every button and the text watcher for both input fields.
 * So onClick switches on view id, and the watcher callbacks re-read both fields instead of using
 * their arguments.
 */
public class RegisterActivity extends THBaseActivity implements View.OnClickListener, TextWatcher {
    private LinearLayout editLinear;
    private CleanEditText et_phone;
    private EditText et_code;
    private TextView getVerifiCode;
    private TextView error_msg;
    private Button login;
    private View editPhone_line, iv_ar_phone_login_icon;
    private View editCode_line;
    private View mLlWechatLogin;
    private View mLlPhoneLogin;
    private View mBack;
    private ImageView sinaLogin;
    private ImageView qqLogin;
    private View wechatLogin;
    private TextView userProcol;
    private CheckBox checkUser;
    /**
     * Runs for 60000 ms with a tick every 1000 ms. It is started only after the server accepts a
     * send-code request, and it keeps the send-code control disabled until onFinish.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
            // Integer division gives whole seconds left, e.g. 59999 ms shows "59秒", so the first
            // tick shows 59 rather than 60.
            getVerifiCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the control that onClick disabled, allowing a new code request.
            getVerifiCode.setEnabled(true);
            getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
            getVerifiCode.setText("发送验证码");
        }
    };

    @Override
    protected String getCurrentPageName() {
        // Also stores the name in the inherited currentPageName field as a side effect, not just
        // returning it.
        currentPageName = EventPageName.LOGIN;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        EventUtils.createTypeFive(bSt,bEt, EventPageName.LOGIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The API object is created and registered with the app id here, before onClick can call
        // isWXAppInstalled or sendReq on it.
        iwxapi= WXAPIFactory.createWXAPI(MainApplication.getContext(),"YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        setSwipeBackEnable(false);
        // The permission check runs before initView. The dispatcher callbacks it can reach only
        // open dialogs and touch none of the view fields.
        getPermissions();
        initView();
        initLister();
    }

    private void initLister() {
        getVerifiCode.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        login.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        sinaLogin.setOnClickListener(this);
        userProcol.setOnClickListener(this);
        mBack.setOnClickListener(this);
        findViewById(R.id.phoneLogin).setOnClickListener(this);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // visibleHeight is the screen height minus the keyboard height. If the login
                // button's top lies below that line, the keyboard covers it.
                int heightAll = getWindowManager().getDefaultDisplay().getHeight();
                int[] location1 = new int[2];
                login.getLocationOnScreen(location1);
                int loginTop = location1[1];
                int visibleHeight = heightAll - height;
                boolean isCoverLogin = visibleHeight >= loginTop ? false : true;
                //键盘遮挡登录按钮时，上移顶部图标让出空间
                if (isCoverLogin) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_ar_phone_login_icon.getLayoutParams();
                    // Pulls the icon up by exactly the covered amount. E.g. screen 1920, keyboard
                    // 800 gives visibleHeight 1120; a login top of 1300 lowers the top margin by
                    // 180.
                    layoutParams.setMargins(0, layoutParams.topMargin - (loginTop - visibleHeight), 0, 0);
                }
            }

            // Restores the fixed dp_155 top margin rather than undoing the shift, so repeated
            // show/hide cycles do not drift.
            @Override
            public void keyBoardHide(int height) {
                ((LinearLayout.LayoutParams) iv_ar_phone_login_icon.getLayoutParams())
                        .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dp_155), 0, 0);
            }
        });

    }

    private void initView() {
        editLinear = (LinearLayout) findViewById(R.id.editLinear);
        getVerifiCode = (TextView) findViewById(R.id.getVerifiCode);
        et_phone = (CleanEditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        login = (Button) findViewById(R.id.login);
        editPhone_line = findViewById(R.id.editPhone_line);
        iv_ar_phone_login_icon = findViewById(R.id.iv_ar_phone_login_icon);
        editCode_line = findViewById(R.id.editCode_line);
        wechatLogin = findViewById(R.id.wechatLogin);
        mLlWechatLogin = findViewById(R.id.ll_ar_wechat_login);
        mLlPhoneLogin = findViewById(R.id.ll_ar_phone_login);
        qqLogin = (ImageView) findViewById(R.id.qqLogin);
        sinaLogin = (ImageView) findViewById(R.id.sinaLogin);
        mBack = findViewById(R.id.iv_ar_back);
        //发送验证码&登录失败时弹出提示框
        error_msg = (TextView) findViewById(R.id.error_msg);
        userProcol = (TextView) findViewById(R.id.userProcol);
        checkUser = (CheckBox) findViewById(R.id.checkUser);

    }

    @Override
    public void onClick(View v) {
        // Each branch in this switch handles one control; ids with no case, such as sinaLogin's
        // shared handling, fall through with no action beyond their case.
        switch (v.getId()) {
            case R.id.getVerifiCode:
                //点击后按钮设置不可点，倒计时结束或请求失败后恢复，防止多次请求
                getVerifiCode.setEnabled(false);
                //判断输入是否以86开头
                if (et_phone.getText().toString().trim().startsWith("86")) {
                    // Strips one leading "86" country prefix before validation, e.g.
                    // "8613800000000" becomes "13800000000". Only one prefix is removed.
                    String s = et_phone.getText().toString().trim();
                    et_phone.setText(s.substring(2, s.length()));
                    // setText moves the cursor, so it is put back at the end of the shortened
                    // number.
                    et_phone.setSelection(et_phone.getText().toString().length());
                    //验证手机号码是否正确
                    if (AppUtils.isMobile(et_phone.getText().toString().trim())) {
                        getverifiCode();
                    } else {
                        // No request was sent on this path, so the control is re-enabled here
                        // rather than by the timer.
                        getVerifiCode.setEnabled(true);
                        if (et_phone.getText().toString().trim().length() > 0) {
                            showErrorMsg("获取失败，请输入正确的手机号码");
                        } else {
                            showErrorMsg("获取失败，请输入手机号码");
                        }
                    }
                } else {
                    // Same validation as the prefixed branch, applied to the text as typed.
                    if (AppUtils.isMobile(et_phone.getText().toString().trim())) {
                        getverifiCode();
                    } else {
                        getVerifiCode.setEnabled(true);
                        if (et_phone.getText().toString().trim().length() > 0) {
                            showErrorMsg("获取失败，请输入正确的手机号码");
                        } else {
                            showErrorMsg("获取失败，请输入手机号码");
                        }
                    }
                }
                break;
            case R.id.login:
                // Checks run in a fixed order, and only the first failure is reported: empty
                // phone, empty code, phone length not 11, code length not 6, then agreement
                // unticked.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(et_code.getText().toString().trim())) {
                        // This is only a length check; unlike the send-code path, it does not
                        // strip an "86" prefix or call AppUtils.isMobile.
                        if (et_phone.getText().toString().trim().length()==11){
                            if (et_code.getText().toString().trim().length()==6){
                                if (checkUser.isChecked()){
                                    toLogin();
                                }else {
                                    TipToast.longTip("请勾选《\"花伴屏\"服务协议》");
                                }
                            }else {
                                showErrorMsg("验证码是6位数字");
                            }
                        }else {
                            showErrorMsg("登录失败，请输入正确的手机号码");
                        }
                    } else {
                        showErrorMsg("请输入验证码");
                    }
                } else {
                    showErrorMsg("登录失败，请输入手机号码");
                }
                break;
            case R.id.sinaLogin:
                if (checkUser.isChecked()){

                }else {
                    TipToast.longTip("请勾选用户服务协议");
                }

                break;
            case R.id.wechatLogin:
                if (checkUser.isChecked()){
                    if (iwxapi.isWXAppInstalled()) {
                        // Set before sendReq so that onResume, after the WeChat app returns, knows
                        // this screen started an authorization.
                        isWxLogin = true;
                        LogUtils.d("");
                        SendAuth.Req req = new SendAuth.Req();
                        // Requests user-info scope; the state string is sent with the request
                        // unchanged.
                        req.scope = "snsapi_userinfo";
                        req.state = "diandi_wx_login";
                        iwxapi.sendReq(req);
                    } else {
                        TipToast.shortTip("未安装微信应用");
                    }
                }else {
                    TipToast.longTip("请勾选用户服务协议");
                }
                break;
            case R.id.phoneLogin:
                // Without agreement the panels are not switched and the user stays on the first
                // panel.
                if (!checkUser.isChecked()){
                    TipToast.longTip("请勾选《\"花伴屏\"服务协议》");
                    return;
                }

                // Shows the phone panel and the back arrow, which undoes this in the iv_ar_back
                // case.
                mLlWechatLogin.setVisibility(View.GONE);
                mBack.setVisibility(View.VISIBLE);
                mLlPhoneLogin.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_ar_back:
                mLlWechatLogin.setVisibility(View.VISIBLE);
                mBack.setVisibility(View.GONE);
                mLlPhoneLogin.setVisibility(View.GONE);
                //清空输入框中的信息
                et_phone.setText("");
                et_code.setText("");
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
                }
                break;
            case R.id.userProcol:
                AboutUsActivity.jumpAboutAsActivity(this,2);
                break;
        }
    }

    private void toLogin() {
        // Dismisses any current loading dialog before showing a new one.
        dismissLoadingDialog();
        showLoadingDialog();
        // getLogin takes the code first and the phone second, both trimmed.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getLogin(et_code.getText().toString().trim(),
                        et_phone.getText().toString().trim()
                )
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {
                        dismissLoadingDialog();
                        // Hands the returned user to loginData, the same path third-party login
                        // uses when the user has a phone.
                        loginData(data.getData());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                        // When the error message contains "3996", the text after the first "msg"
                        // is shown, e.g. "...msg:xyz" shows ":xyz". Other errors show a generic
                        // failure.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("3996")){
                            showErrorMsg(e.getMessage().substring(e.getMessage().indexOf("msg") + 3));
                        } else {
                            showErrorMsg("登录失败");
                        }
                    }
                });
    }

    private void loginData(User userClient) {
        // Stores session data in order: login-by-phone marker, token, user object, logged-in flag,
        // then user id.
        AppSharePreferences.saveIsLoginByChinese("是");
        AppSharePreferences.saveToken(userClient.getTn());
        AppSharePreferences.saveUser(userClient);
        AppSharePreferences.login();
        AppSharePreferences.saveUserId(userClient.getUserId());
        // The Retrofit manager is reset after the token is saved, so requests built afterwards
        // come from a new instance.
        RetrofitManager.resetRetrofitManager();
        // Two UserDataDto events are posted, with codes 1 and 24, for other subscribers to react
        // to the login.
        EventBus.getDefault().post(new UserDataDto(1,"",0));
        EventBus.getDefault().post(new UserDataDto(24,"",0));
        EmUtils.loginInEm();
        // Navigation comes last, after all state is saved and events are posted.
        pass();
    }

    private void pass() {
        // Shows a dialog tagged "register" before MainActivity is launched.
        DialogUtils.activityDialogStart(this,"register");
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task, clearing
        // activities above it, instead of creating a second one; finish() then removes this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Requests an SMS code with type 1 and the trimmed phone number.
     */
    private void getverifiCode() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVerifyCode(1, et_phone.getText().toString().trim())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        // Only status 0 starts the countdown. Any other status re-enables the
                        // control without showing a message.
                        if (data.getStatusCode() == 0) {
                            timer.start();
                        } else {
                            getVerifiCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // Network failure re-enables the control and shows the failure text.
                        getVerifiCode.setEnabled(true);
                        showErrorMsg("验证码发送失败");
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Called on every edit of either field. Together with afterTextChanged, this keeps the
        // login button enabled only while both fields are non-empty.
        login.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-enables login only when both fields hold text; otherwise it stays disabled from
        // beforeTextChanged.
        if (!"".equals(et_phone.getText().toString()) && !"".equals(et_code.getText().toString())
                ) {
            login.setEnabled(true);
        }
        if (!"".equals(et_phone.getText().toString())){
            editPhone_line.setBackgroundColor(getResources().getColor(R.color.color_2F3242));
        }else {
            editPhone_line.setBackgroundColor(getResources().getColor(R.color.color_2F3242));
        }


        if (!"".equals(et_code.getText().toString())){
            editCode_line.setBackgroundColor(getResources().getColor(R.color.color_2F3242));
        }else {
            editCode_line.setBackgroundColor(getResources().getColor(R.color.color_2F3242));
        }
    }

    public static void jumpRegisterActivity(Context context) {
        // When started from an Activity, that activity is finished first, so it does not stay
        // under the login screen.
        if (context instanceof Activity){
            ((Activity)context).finish();
        }
        Intent intent = new Intent(context, RegisterActivity.class);
        // Same flag pair as pass(), reusing an existing RegisterActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise update getVerifiCode after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected String getPageName() {
        return "登录界面";
    }

    @Override
    protected String getPageNumberName() {
        return "25";
    }


    /**
     * 摇动
     */
    public void doShake() {
        // Loads the shake animation and plays it on the container holding the input fields.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        editLinear.startAnimation(shakeAnimation);
    }

    //登录失败或发送验证码等提示
    private void showErrorMsg(String content) {
        // Every error both shakes the inputs and replaces the message text. Nothing in this class
        // hides error_msg again once shown.
        doShake();
        error_msg.setVisibility(View.VISIBLE);
        error_msg.setText(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //微信登录返回且已拿到code时请求token，10秒后重置微信登录标记
        if (!TextUtils.isEmpty(wechatCode) && isWxLogin){
            dismissLoadingDialog();
            showLoadingDialog();
            getWxToken();
            // Sleeps 10 seconds on an io thread, then clears isWxLogin on the main thread. Until
            // then the flag stays true.
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    SystemClock.sleep(10000);
                    subscriber.onCompleted();
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            isWxLogin = false;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }

    @Override
    protected void toThridLogin(final String type, final String access_token, final String expirse, final String openid, final String nickname, final String wxUnionId,final String headimgurl) {
        // Called with WeChat account data for third-party login; it replaces any loading dialog
        // with a new one.
        dismissLoadingDialog();
        showLoadingDialog();
        // The request is posted 1200 ms later through a Handler, not sent at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .thridLogin(type,access_token
                                ,expirse,openid,nickname,wxUnionId,headimgurl)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpResultSubscriber<User>() {
                            @Override
                            public void onSuccess(BaseData<User> data) {
                                dismissLoadingDialog();
                                // Only status 0 is handled. A user with a phone goes through the
                                // same login path as phone login; one without binds a phone first.
                                if (data.getStatusCode()==0){
                                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getPhone())) {
                                        loginData(data.getData());
                                    } else if (data.getData() != null) {
                                        ThridBindActivity.jumpThridBindCodeActivity(RegisterActivity.this, data.getData().getUserId());
                                    }
                                }
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                dismissLoadingDialog();
                                // Same error handling as toLogin: the text after "msg" for "3996"
                                // messages, otherwise a generic failure.
                                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("3996")){
                                    showErrorMsg(e.getMessage().substring(e.getMessage().indexOf("msg") + 3));
                                } else {
                                    showErrorMsg("登录失败");
                                }
                            }
                        });
            }
        }, 1200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which calls needs, neverAsk or denied for request
        // code 25.
        RegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called when all requested permissions are granted; it takes no further action.
     */
    void needs() {

    }

    void show(PermissionRequest request) {
        // Shows a rationale dialog naming storage and location. The request lets the dialog either
        // retry the system prompt or report denial.
        DialogUtils.permissionOnShowRationaleDialog(this, "存储,定位", request);
    }

    /**
     * Called on a plain denial or when the rationale is cancelled; nothing further happens.
     */
    void denied() {
    }

    void neverAsk() {
        // Called when the system will no longer prompt, and points the user to a permission
        // dialog.
        DialogUtils.permissionDialog(this, "存储，定位");
    }

    private void getPermissions() {
        // Either runs needs at once, shows the rationale, or opens the system prompt.
        RegisterActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    /**
     * Created in onCreate and used by the WeChat login button.
     */
    protected IWXAPI iwxapi;
    /**
     * Set when a WeChat authorization is sent, read in onResume, and cleared 10 seconds after the
     * token request starts.
     */
    private boolean isWxLogin = false;
}
