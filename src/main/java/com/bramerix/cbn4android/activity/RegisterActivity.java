/*
 * Runs a sign-in screen that logs a user in with a phone number and a 6-digit SMS code, or through
 * WeChat, QQ or Weibo. Tapping the code link validates the number and requests a code; a
 * successful reply starts a 60-second countdown that keeps the link disabled. Tapping login runs
 * local checks, sends the code and number, and on success loginData stores the session and opens
 * MainActivity. Third-party sign-in hands off to each SDK; results come back through
 * onActivityResult or onResume into the inherited flow, which calls toThridLogin. The enabled
 * state of the code link and the login button is shared between the click handler, the request
 * callbacks, the timer and the text watcher.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.THBaseActivity;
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
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

/**
 * Acts as its own click listener and text watcher, so one onClick switch serves every tappable
 * view and one watcher serves both input fields.
 */
public class RegisterActivity extends THBaseActivity implements View.OnClickListener, TextWatcher {

    private String TAG = RegisterActivity.class.getSimpleName();
    private LinearLayout editLinear;
    private TextView getVerifiCode;
    private CleanEditText et_phone;
    private EditText et_code;
    private Button login;
    private TextView tvSkipLogin;
    private View editPhone_line;
    private View editCode_line;
    private ImageView wechatLogin;
    private ImageView qqLogin;
    private ImageView sinaLogin;
    private TextView error_msg;
    private TextView userProcol;
    private CheckBox checkUser;

    /**
     * Counts down 60 seconds in 1-second ticks. The code link stays disabled from the tap until
     * onFinish runs, so a new code cannot be requested during the countdown.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
            // Shows whole seconds left, for example 59000 ms becomes 59000 / 1000 = "59秒".
            getVerifiCode.setText(millisUntilFinished / 1000 + "秒");
        }

        public void onFinish() {
            // Only here, or after a failed request, is the link enabled again.
            getVerifiCode.setEnabled(true);
            getVerifiCode.setTextColor(getResources().getColor(R.color.color_cc1042));
            getVerifiCode.setText("发送验证码");
        }
    };
    /**
     * Fixed page identifier returned to the superclass.
     */
    @Override
    protected String getPageNumberName() {
        return "25";
    }

    @Override
    protected String getPageName() {
        return "登录界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be looked up before initLister attaches listeners to them.
        initView();
        initLister();
    }

    private void initLister() {
        getVerifiCode.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

        login.setOnClickListener(this);
        tvSkipLogin.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        sinaLogin.setOnClickListener(this);
        userProcol.setOnClickListener(this);
    }

    private void initView() {
        editLinear = (LinearLayout) findViewById(R.id.editLinear);
        getVerifiCode = (TextView) findViewById(R.id.getVerifiCode);
        et_phone = (CleanEditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        login = (Button) findViewById(R.id.login);
        tvSkipLogin = (TextView) findViewById(R.id.tvSkipLogin);

        editPhone_line = findViewById(R.id.editPhone_line);
        editCode_line = findViewById(R.id.editCode_line);
        wechatLogin = (ImageView) findViewById(R.id.wechatLogin);
        qqLogin = (ImageView) findViewById(R.id.qqLogin);
        sinaLogin = (ImageView) findViewById(R.id.sinaLogin);
        error_msg = (TextView) findViewById(R.id.error_msg);
        userProcol = (TextView) findViewById(R.id.userProcol);

        SpannableString spannableString = new SpannableString(userProcol.getText().toString().trim());
        // Styles characters 0–1 and 2–9 differently, so the trimmed agreement text must be at
        // least 10 characters long, or setSpan throws.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_text2), 0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_text1), 2,10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userProcol.setText(spannableString, TextView.BufferType.SPANNABLE);

        checkUser = (CheckBox) findViewById(R.id.checkUser);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVerifiCode:
                // Disabled before validation so repeated taps cannot send several requests. It is
                // re-enabled when the number fails AppUtils.isMobile or the request fails.
                getVerifiCode.setEnabled(false);
                if (AppUtils.isMobile(et_phone.getText().toString().trim())) {
                    //发送获取验证码的请求
                    getverifiCode();
                } else {
                    getVerifiCode.setEnabled(true);
                    showErrorMsg("请输入正确的手机号码");
                }
                break;
            case R.id.login:

                // Checks run in a fixed order: phone present, code present, phone is 11
                // characters, code is 6 characters, agreement ticked. Only the first failure is
                // reported, and the lengths are checked but the characters are not.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {

                    if (!TextUtils.isEmpty(et_code.getText().toString().trim())) {
                        if (et_phone.getText().toString().trim().length() == 11) {
                            if (et_code.getText().toString().trim().length() == 6) {

                                if (checkUser.isChecked()) {
                                    toLogin();
                                } else {
                                    TipToast.longTip("请勾选用户服务协议");
                                }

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
            case R.id.tvSkipLogin:
                // Records "否" for the logged-in flag before leaving without signing in.
                AppSharePreferences.saveIsLoginByChinese("否");
                toMainActivity();
                break;
            case R.id.wechatLogin:
                // If WeChat is not installed, the tap does nothing. Otherwise isWxLogin marks that
                // this screen started the request, so onResume knows to handle the returned code.
                if (iwxapi.isWXAppInstalled()) {
                    isWxLogin = true;
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state value is sent to WeChat and returned with the authorisation reply.
                    req.state = "diandi_wx_login";
                    iwxapi.sendReq(req);
                }

                break;
            case R.id.qqLogin:
                // The QQ result arrives through onActivityResult and is forwarded to
                // qqLoginlistener.
                mTencent.login(this, "all", qqLoginlistener);
                break;
            case R.id.sinaLogin:
                // A new handler is kept in the inherited field so onActivityResult can pass the
                // Weibo result back to it.
                mSsoHandler = new SsoHandler(this);
                mSsoHandler.authorize(new RegisterWbAuthListener());
                break;
            case R.id.userProcol:
                AboutUsActivity.jumpAboutAsActivity(this,2);
                break;
        }
    }

    private void toLogin() {
        // Sends the code first and the phone number second. Both are trimmed again here, so they
        // match what the checks in onClick saw.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getLogin(et_code.getText().toString().trim(),
                        et_phone.getText().toString().trim())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> userBaseData) {
                        loginData(userBaseData.getData());
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        // For messages containing "3996", shows the text after "msg"; for example
                        // "code 3996 msg:Bad code" displays ":Bad code". Any other error shows a
                        // generic failure message.
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("3996")) {
                            showErrorMsg(throwable.getMessage().substring(throwable.getMessage().indexOf("msg") + 3));
                        } else {
                            showErrorMsg("登录失败");
                        }
                    }
                });

    }

    /**
     * Saves the login flag, token, user and user id, then resets the Retrofit manager after the
     * token is stored. It then broadcasts a UserDataDto on RxBus and signs in to EmUtils.
     */
    private void loginData(User data) {
        AppSharePreferences.saveIsLoginByChinese("是");
        AppSharePreferences.saveToken(data.getTn());
        AppSharePreferences.saveUser(data);
        AppSharePreferences.login();
        AppSharePreferences.saveUserId(data.getUserId());
        RetrofitManager.resetRetrofitManager();
        RxBus.getInstance().post(new UserDataDto(1, "", 0));
        EmUtils.loginInEm();
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and receives the intent, and the screens above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 获取验证码
     */
    private void getverifiCode() {
        // The phone number was already checked with AppUtils.isMobile in onClick before this runs.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVerifyCode(1, et_phone.getText().toString().trim())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData s) {
                        // A status code of 0 is the only reply that starts the countdown. Any
                        // other status re-enables the link at once, with no error message.
                        if (s.getStatusCode() == 0) {
                            timer.start();
                        } else {
                            getVerifiCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        getVerifiCode.setEnabled(true);
                        showErrorMsg("验证码发送失败");
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit disables login first. afterTextChanged then enables it again only when both
        // fields are non-empty.
        login.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The fields are compared untrimmed here, so a field holding only spaces still enables the
        // button. The trimmed checks in onClick then reject it.
        if (!et_phone.getText().toString().equals("") && !et_code.getText().toString().equals("")) {
            login.setEnabled(true);
        }
        if(!et_phone.getText().toString().equals("")){
            editPhone_line.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
        }else{
            editPhone_line.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
        }
        if(!et_code.getText().toString().equals("")){
            editCode_line.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
        }else{
            editCode_line.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
        }
    }

    public static void jumpRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    private void toMainActivity() {
        // Once the finished-register flag is set, skipping only closes this screen. The first skip
        // sets the flag and opens MainActivity with the same flags as loginData.
        if (AppSharePreferences.getIsFinshRegister()) {
            finish();
        }else {
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            AppSharePreferences.saveIsFinshRegister(true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the code link after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    //晃动输入区域
    public void doShake(){
        Animation shakeAnimation= AnimationUtils.loadAnimation(this, R.anim.shake);
        editLinear.startAnimation(shakeAnimation);
    }

    private void showErrorMsg(String msg){
        doShake();
        // Once shown, the error label stays visible; later calls only replace its text.
        error_msg.setVisibility(View.VISIBLE);
        error_msg.setText(msg);
    }

    /**
     * Set when a WeChat request is sent and cleared after the returned code is used, so the code
     * is exchanged at most once per request.
     */
    private boolean isWxLogin  = false;
    @Override
    public void onResume() {
        super.onResume();
        // The inherited wechatCode is handled only when this screen started the WeChat request.
        if(!TextUtils.isEmpty(wechatCode) && isWxLogin){
            getWxToken();
            isWxLogin = false;
        }

    }
    @Override
    protected void toThridLogin(String source, String token, String expiresIn, String openId, String nickname, String wxUnionId, String photo) {
        // Receives the third-party credentials gathered by the superclass and exchanges them for
        // an app user.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .thridLogin(source,token,expiresIn,openId,nickname,wxUnionId,photo)
                .compose(TransformUtils.<BaseData<User>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> userBaseData) {
                        // A user with a phone number is logged in directly. A user without one
                        // goes to ThridBindActivity with its user id. A non-zero status or null
                        // data shows nothing.
                        if (userBaseData.getStatusCode()== 0){
                            if(userBaseData.getData()!=null && !TextUtils.isEmpty(userBaseData.getData().getPhone())){
                                loginData(userBaseData.getData());
                            }else if (userBaseData.getData() != null) {
                                ThridBindActivity.jumpThridBindCodeActivity(RegisterActivity.this,userBaseData.getData().getUserId());
                            }


                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("3996")) {
                            showErrorMsg(throwable.getMessage().substring(throwable.getMessage().indexOf("msg") + 3));
                        } else {
                            showErrorMsg("登录失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo handler exists only after sinaLogin was tapped, so the result is forwarded
        // only in that case.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Only results with this request code are passed to the Tencent SDK, which delivers them
        // to qqLoginlistener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginlistener);
        }
    }
}
