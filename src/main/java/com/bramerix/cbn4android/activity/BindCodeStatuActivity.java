/*
 * Shows which phone number and which of three third-party accounts (QQ, WeChat and Weibo through
 * the Sina SDK) the signed-in user has bound, and lets the user bind or unbind each one. On create
 * it builds the views and the unbind dialog, then fetches the user from the server. The response
 * fills the rows and the bindX flags and bindXUid fields, which onClick later reads to decide
 * between starting an authorization and opening the confirm dialog. A chosen account's type and
 * uid wait in unBindType and unBindUid until the dialog's confirm button runs unBindCode.
 * Authorization results are handed on in onResume and onActivityResult, and toThridLogin posts
 * third-party credentials to the server and redraws the rows from its answer.
 */
package com.bramerix.cbn4android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.THBaseActivity;
import com.bramerix.cbn4android.bean.ThridPartDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * 绑定状况界面
 */
public class BindCodeStatuActivity extends THBaseActivity implements View.OnClickListener {

    private TitleView rbTop;
    private RelativeLayout rbPhone, rbWechat, rbQq, rbSina;
    private TextView rPhone, rWechat, rQq, rSina;
    private User user;
    /**
     * Set true when an account of that type appears in a server list and cleared after a
     * successful unbind; onClick uses them to choose unbinding over binding.
     */
    private boolean bindQq, bindWechat, bindSina;
    /**
     * Uids taken from the server's account list, copied into unBindUid when the user asks to
     * unbind that type.
     */
    private String bindQqUid, bindWechatUid, bindSinaUid;
    /**
     * Marks that a WeChat authorization request was sent from this screen, so onResume exchanges
     * wechatCode only after such a request and only once.
     */
    private boolean isWxLogin = false;

    private Dialog unbindDialog;
    private TextView bindMessage, unbind_sure, unbind_cancle;
    /**
     * Account type awaiting confirmation in the unbind dialog: 1 QQ, 2 WeChat, 3 Weibo, the same
     * codes bindStatus reads; it stays 0 until a bound row is clicked.
     */
    private int unBindType = 0;
    private String unBindUid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code_statu);
        // The dialog must exist before any click can open it; initBindStatus answers
        // asynchronously, so the rows keep their layout text until the response arrives.
        initViews();
        initUnBindDialog();
        initBindStatus();
        initClick();
    }

    private void initClick() {
        rbPhone.setOnClickListener(this);
        rbWechat.setOnClickListener(this);
        rbQq.setOnClickListener(this);
        rbSina.setOnClickListener(this);
    }

    private void initBindStatus() {
        // Fetches the user by the stored id and user type; HTTP errors are ignored, which leaves
        // the rows and flags as they were.
        RetrofitManager.getInstance().createReq(HttpService.class).getUesrInfo(AppSharePreferences.getUserId(), AppSharePreferences.getUesr().getUserType())
                .compose(TransformUtils.<BaseData<User>>defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
            @Override
            public void onSuccess(BaseData<User> baseData) {
                user = baseData.getData();
                if (user != null) {
                    // A null or empty phone shows the bind prompt; onClick checks the same
                    // condition to choose between first binding and rebinding.
                    if (!TextUtils.isEmpty(user.getPhone())) {
                        rPhone.setText(user.getPhone());
                    } else {
                        rPhone.setText("去绑定");
                    }

                    // One or two accounts go through bindStatus entry by entry and three through
                    // bindAllStatus; either way each entry sets the row, flag and uid for its
                    // type. For example, a list holding types 2 and 3 fills WeChat and Weibo and
                    // leaves the QQ row untouched.
                    if (user.getThirdPartAccount() != null && user.getThirdPartAccount().size() != 0) {
                        if (user.getThirdPartAccount().size() == 1) {
                            bindStatus(user.getThirdPartAccount().get(0));
                        } else if (user.getThirdPartAccount().size() == 2) {
                            bindStatus(user.getThirdPartAccount().get(0));
                            bindStatus(user.getThirdPartAccount().get(1));
                        } else if (user.getThirdPartAccount().size() == 3) {
                            bindAllStatus(user.getThirdPartAccount());
                        }
                    } else {
                        // With no accounts all three rows get the bind prompt and every flag stays
                        // false.
                        rWechat.setText("去绑定");
                        rQq.setText("去绑定");
                        rSina.setText("去绑定");
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });

    }

    /**
     * Maps one account to its row by type code: 1 QQ, 2 WeChat, 3 Weibo; any other code changes
     * nothing. This method only sets flags, it never clears them.
     */
    private void bindStatus(ThridPartDto thridPartDto) {
        if (Integer.valueOf(thridPartDto.getType()) == 1) {
            rQq.setText(thridPartDto.getAssociationName());
            bindQq = true;
            bindQqUid = thridPartDto.getUid();
        } else if (Integer.valueOf(thridPartDto.getType()) == 2) {
            rWechat.setText(thridPartDto.getAssociationName());
            bindWechat = true;
            bindWechatUid = thridPartDto.getUid();
        } else if (Integer.valueOf(thridPartDto.getType()) == 3) {
            rSina.setText(thridPartDto.getAssociationName());
            bindSina = true;
            bindSinaUid = thridPartDto.getUid();
        }
    }

    /**
     * Applies the bindStatus mapping to every entry of a list of any length; the empty-string
     * prefix turns a null name into the text "null" instead of handing null to setText.
     */
    private void bindAllStatus(List<ThridPartDto> thirdPartAccount) {
        for (int i = 0; i < thirdPartAccount.size(); i++) {
            if (Integer.valueOf(thirdPartAccount.get(i).getType()) == 1) {
                rQq.setText("" + thirdPartAccount.get(i).getAssociationName());
                bindQq = true;
                bindQqUid = thirdPartAccount.get(i).getUid();
            } else if (Integer.valueOf(thirdPartAccount.get(i).getType()) == 2) {
                rWechat.setText("" + thirdPartAccount.get(i).getAssociationName());
                bindWechat = true;
                bindWechatUid = thirdPartAccount.get(i).getUid();
            } else if (Integer.valueOf(thirdPartAccount.get(i).getType()) == 3) {
                rSina.setText("" + thirdPartAccount.get(i).getAssociationName());
                bindSina = true;
                bindSinaUid = thirdPartAccount.get(i).getUid();
            }
        }
    }

    private void initViews() {
        rbTop = (TitleView) findViewById(R.id.rbTop);
        rbTop.setTopLineVisible();
        rbTop.setTitleText("账号和绑定");
        rbPhone = (RelativeLayout) findViewById(R.id.rbPhone);
        rPhone = (TextView) findViewById(R.id.rPhone);

        rbWechat = (RelativeLayout) findViewById(R.id.rbWechat);
        rWechat = (TextView) findViewById(R.id.rWechat);

        rbQq = (RelativeLayout) findViewById(R.id.rbQq);
        rQq = (TextView) findViewById(R.id.rQq);

        rbSina = (RelativeLayout) findViewById(R.id.rbSina);
        rSina = (TextView) findViewById(R.id.rSina);
    }

    /**
     * Static launcher; it needs only a Context that can start activities.
     */
    public static void jumpBindCodeStatuActivity(Context from) {
        from.startActivity(new Intent(from, BindCodeStatuActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbPhone:
                // Whether a phone is bound picks the mode passed to BindCodeActivity: 2 to change
                // the number, 1 to bind one for the first time.
                if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                    // 跳转到换绑手机号界面
                    BindCodeActivity.jumpBindCodeActivity(this, 2);
                } else {
                    // 跳转到绑定手机号界面
                    BindCodeActivity.jumpBindCodeActivity(this, 1);
                }
                break;
            case R.id.rbWechat:
                if (bindWechat) {
                    // Unbinding is offered only to users with a bound phone; without one the click
                    // does nothing.
                    if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                        // Type and uid are stored before the dialog opens because its confirm
                        // button reads them later in unBindCode.
                        unBindType = 2;
                        unBindUid = bindWechatUid;
                        unbindDialog.show();
                        bindMessage.setText("确认要对绑定的微信号进行解绑吗？");
                    }
                } else {
                    // iwxapi is inherited from the base activity; if WeChat is not installed the
                    // click does nothing.
                    boolean isWXAppInstalled = iwxapi.isWXAppInstalled();
                    if (isWXAppInstalled) {
                        // Set before the request is sent so that onResume, when the user returns
                        // from WeChat, exchanges the received code through getWxToken.
                        isWxLogin = true;
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "diandi_wx_login";
                        iwxapi.sendReq(req);
                    }
                }
                break;
            case R.id.rbQq:
                if (bindQq) {
                    if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                        unBindType = 1;
                        unBindUid = bindQqUid;
                        unbindDialog.show();
                        bindMessage.setText("确认要对绑定的QQ号进行解绑吗？");
                    }
                }
                break;
            case R.id.rbSina:
                if (bindSina) {
                    if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                        unBindType = 3;
                        unBindUid = bindSinaUid;
                        unbindDialog.show();
                        bindMessage.setText("确认要对绑定的微博号进行解绑吗？");
                    }
                } else {
                    // A new handler is created for each attempt, and onActivityResult forwards the
                    // authorization result to whichever one was created last.
                    mSsoHandler = new SsoHandler(this);
                    mSsoHandler.authorize(new THBaseActivity.RegisterWbAuthListener());
                }
                break;
        }
    }


    private void initUnBindDialog() {
        unbindDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = unbindDialog.getWindow();
        window.setContentView(R.layout.unbind_dialog);
        initPublishExitDialog(window);
        // Centres the dialog and stretches it to the full width of the default display, in pixels.
        unbindDialog.getWindow().setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = unbindDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        unbindDialog.getWindow().setAttributes(params);
    }

    private void initPublishExitDialog(Window window) {

        bindMessage = (TextView) window.findViewById(R.id.bindMessage);

        unbind_sure = (TextView) window.findViewById(R.id.unbind_sure);
        unbind_cancle = (TextView) window.findViewById(R.id.unbind_cancle);

        // Dismisses first, then sends the unbind request with the type and uid stored by onClick.
        unbind_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
                unBindCode();
            }
        });

        unbind_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });
    }

    private void unBindCode() {
        // The int type is sent as a string, so 2 goes out as "2".
        RetrofitManager.getInstance().createReq(HttpService.class).unbindThrid(unBindType + "", unBindUid)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
            @Override
            public void onSuccess(BaseData<User> baseData) {
                // Only status 0 counts as success: the returned user is saved and the row for the
                // unbound type goes back to the bind prompt with its flag cleared, so the next
                // click starts binding again. Any other status or a network error leaves the
                // screen unchanged.
                if (baseData.getStatusCode() == 0) {
                    AppSharePreferences.saveUser(baseData.getData());

                    if (Integer.valueOf(unBindType) == 1) {
                        rQq.setText("去绑定");
                        bindQq = false;
                    } else if (Integer.valueOf(unBindType) == 2) {
                        rWechat.setText("去绑定");
                        bindWechat = false;
                    } else if (Integer.valueOf(unBindType) == 3) {
                        rSina.setText("去绑定");
                        bindSina = false;
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the phone row from stored preferences, which BindCodeSureActivity updates with
        // saveUser after a successful bind or change before the success screen brings the user
        // back here.
        if (AppSharePreferences.isLogined() && !TextUtils.isEmpty(AppSharePreferences.getUesr().getPhone())) {
            user = AppSharePreferences.getUesr();
            rPhone.setText(user.getPhone());
        }

        // 第三方登录
        if (!TextUtils.isEmpty(wechatCode) && isWxLogin) {
            // wechatCode is inherited; the flag is cleared after one exchange so later resumes do
            // not send the same code again.
            getWxToken();
            isWxLogin = false;
        }
    }

    @Override
    protected void toThridLogin(final String type, String oauthToken, String expiresIn, String uid, String userName, String wxUnionId, String photourl) {
        // Posts the third-party credentials with a trailing 0; any nonzero status ends the
        // callback with no changes at all.
        RetrofitManager.getInstance().createReq(HttpService.class).bindThrid(type, oauthToken, expiresIn, uid, userName, wxUnionId, photourl, 0)
                .compose(TransformUtils.<BaseData<User>>defaultSchedulers()).subscribe(new HttpResultSubscriber<User>() {
            @Override
            public void onSuccess(BaseData<User> baseData) {
                if (baseData.getStatusCode() != 0) {
                    return;
                }
                AppSharePreferences.saveUser(baseData.getData());

                // For each of the three types, the returned account list redraws every row through
                // bindAllStatus, and then the flag for the requested type is set.
                if (Integer.valueOf(type) == 1) {
                    bindAllStatus(baseData.getData().getThirdPartAccount());
                    bindQq = true;
                } else if (Integer.valueOf(type) == 2) {
                    bindAllStatus(baseData.getData().getThirdPartAccount());
                    bindWechat = true;
                } else if (Integer.valueOf(type) == 3) {
                    bindAllStatus(baseData.getData().getThirdPartAccount());
                    bindSina = true;
                }

            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo authorization results go to the handler created in onClick; it stays null until
        // the first Weibo bind attempt.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ 登录的请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginlistener);
        }
    }

    @Override
    protected String getPageName() {
        return "账号与绑定";
    }

    @Override
    protected String getPageNumberName() {
        return "37";
    }
}
