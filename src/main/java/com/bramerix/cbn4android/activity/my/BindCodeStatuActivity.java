/*
 * Shows the signed-in user's phone and third-party account bindings and lets the user bind or
 * unbind them. onCreate registers the WeChat API, finds the views and fetches the user record;
 * bindStatus copies each third-party entry into a row label and into the bind flag and uid fields
 * that onClick later reads. Tapping a bound row stores unBindType and unBindUid before
 * showUnbindDialog, whose confirm button runs unBindCode with those two fields, so they must be
 * set first. Tapping the unbound WeChat row sends an auth request; onResume picks up the returned
 * code, and gotoLogin posts the bind, resending with isCom 1 after a confirm dialog when the
 * server answers 4700.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.THBaseActivity;
import com.bramerix.cbn4android.bean.ThridPartDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class BindCodeStatuActivity extends THBaseActivity implements View.OnClickListener {

    private TitleView rbTop;

    private RelativeLayout rbPhone;

    private RelativeLayout rbWechat;

    private RelativeLayout rbQq;

    private RelativeLayout rbSina;

    private TextView rPhone;

    private TextView rWechat;

    private TextView rQq;

    private TextView rSina;

    private User user;

    /**
     * Bind flags start false, are set by bindStatus or a successful bind, and are cleared by a
     * successful unbind; onClick offers unbinding only when the matching flag is true.
     */
    private boolean bindQq;

    private boolean bindWechat;

    private boolean bindSina;

    /**
     * Server uid of each bound account, copied into unBindUid when the user asks to unbind that
     * row.
     */
    private String bindQqUid;

    private String bindWechatUid;

    private String bindSinaUid;

    protected IWXAPI iwxapi;

    /**
     * Set just before the WeChat auth request is sent, so onResume reacts to a WeChat code only
     * when this screen started the auth.
     */
    private boolean isWxLogin = false;

    /**
     * Type code (1, 2 or 3, the same codes bindStatus reads) and uid of the account the pending
     * unbind dialog refers to; unBindCode sends both and uses the type to reset the matching row
     * afterwards.
     */
    private int unBindType = 0;

    private String unBindUid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code_statu);
        // Registers the app with the WeChat SDK before onClick can call isWXAppInstalled or
        // sendReq.
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Views must be found before initBindStatus, whose callback writes into rPhone and the
        // other labels, and before initClick attaches listeners to the rows.
        initViews();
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
        // Fetches the user with the stored id and user type; on success the phone and third-party
        // list fill the labels and the bind fields. Network errors are ignored, so the labels keep
        // their layout text.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUesrInfo(AppSharePreferences.getUserId(), AppSharePreferences.getUser().getUserType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {

                    @Override
                    public void onSuccess(BaseData<User> baseData) {
                        user = baseData.getData();
                        if (user != null) {
                            // Shows the phone number, or the bind prompt when it is null or empty.
                            if (!TextUtils.isEmpty(user.getPhone())) {
                                rPhone.setText(user.getPhone());
                            } else {
                                rPhone.setText("去绑定");
                            }
                            // With a null or empty list every row gets the bind prompt; lists of
                            // one, two or three pass each entry to bindStatus. For example, one
                            // entry of type 2 sets the rWechat label, bindWechat and
                            // bindWechatUid, and leaves the other two rows as the layout set them.
                            if (user.getThirdPartAccount() == null || user.getThirdPartAccount().size() == 0) {
                                rWechat.setText("去绑定");
                                rQq.setText("去绑定");
                                rSina.setText("去绑定");
                            } else if (user.getThirdPartAccount().size() == 1) {
                                bindStatus(user.getThirdPartAccount().get(0));
                            } else if (user.getThirdPartAccount().size() == 2) {
                                bindStatus(user.getThirdPartAccount().get(0));
                                bindStatus(user.getThirdPartAccount().get(1));
                            } else if (user.getThirdPartAccount().size() == 3) {
                                for (ThridPartDto thridPartDto : user.getThirdPartAccount()) {
                                    bindStatus(thridPartDto);
                                }
                            }
                        }
                    }
                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    /**
     * Maps the entry's type string to a row, 1 to rQq, 2 to rWechat and 3 to rSina, sets that
     * label to the association name and records the bound flag and uid. Any other number is
     * ignored; Integer.valueOf throws NumberFormatException for a non-numeric type.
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
     * Asks before unbinding the account recorded in unBindType and unBindUid.
     */
    private void showUnbindDialog(String message) {
        TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("解绑", message, "取消",
                "确定", getResources().getColor(R.color.color_cc1042), getResources().getColor(R.color.color_4A90E2));
        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
            @Override
            public void tLeftClick() {
                twoButtonDialogFragment.dismiss();
            }
        });
        // Confirming runs unBindCode, which reads unBindType and unBindUid as they are when the
        // button is pressed.
        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
            @Override
            public void tRightClick() {
                twoButtonDialogFragment.dismiss();
                unBindCode();
            }
        });
    }

    /**
     * Relabels each row from the list without touching the bind flags or uids; the empty-string
     * prefix turns a null association name into the text null.
     */
    private void bindAllStatus(List<ThridPartDto> thridPartAccount) {
        for (int i = 0; i < thridPartAccount.size(); i++) {
            if (Integer.valueOf(thridPartAccount.get(i).getType()) == 1) {
                rQq.setText("" + thridPartAccount.get(i).getAssociationName());
            } else if (Integer.valueOf(thridPartAccount.get(i).getType()) == 2) {
                rWechat.setText("" + thridPartAccount.get(i).getAssociationName());
            } else if (Integer.valueOf(thridPartAccount.get(i).getType()) == 3) {
                rSina.setText("" + thridPartAccount.get(i).getAssociationName());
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
     * Starts the screen with no extras; all its state comes from the server and stored
     * preferences.
     */
    public static void jumpBindCodeStatuActivity(Context context) {
        Intent intent = new Intent(context, BindCodeStatuActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getCurrentPageName() {
        // Stores the page name in the inherited currentPageName field as well as returning it.
        currentPageName = EventPageName.MINE_ACCOUNT;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // Logs a page event with the bSt and bEt values kept by the base class.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_ACCOUNT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbPhone:
                // Opens BindCodeActivity with mode 2 when a phone number is already known,
                // otherwise with mode 1.
                if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                    BindCodeActivity.jumpBindCodeActivity(this, 2);
                } else {
                    BindCodeActivity.jumpBindCodeActivity(this, 1);
                }
                break;
            case R.id.rbWechat:
                // A bound WeChat account can be unbound only when the user has a phone number;
                // without one the tap does nothing.
                if (bindWechat) {
                    if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                        unBindType = 2;
                        unBindUid = bindWechatUid;
                        showUnbindDialog("确定要对绑定的微信账号进行解绑吗？");
                    }
                } else {
                    // If WeChat is installed, sends an auth request with the userinfo scope and a
                    // fixed state; otherwise the tap does nothing. isWxLogin is set first so
                    // onResume handles the code that comes back.
                    if (iwxapi.isWXAppInstalled()) {
                        isWxLogin = true;
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo"; // 提示 ：scope的值不可错写
                        req.state = "diandi_wx_login";
                        iwxapi.sendReq(req);
                    }
                }
                break;
            case R.id.rbQq:
                // QQ and Sina rows only offer unbinding; when the account is not bound, or there
                // is no phone number, the tap does nothing.
                if (bindQq&&user != null&&!TextUtils.isEmpty(user.getPhone())) {
                    unBindType = 1;
                    unBindUid = bindQqUid;
                    showUnbindDialog("确定要对绑定的QQ账号进行解绑吗？");
                }
                break;
            case R.id.rbSina:
                if (bindSina&&user != null&&!TextUtils.isEmpty(user.getPhone())) {
                    unBindType = 3;
                    unBindUid = bindSinaUid;
                    showUnbindDialog("确定要对绑定的微博账号进行解绑吗？");

                }
                break;
        }
    }

    private void unBindCode() {
        // Sends the type as a string plus the uid. On status 0 the returned user is saved and only
        // the row named by unBindType goes back to the bind prompt with its flag false; the stored
        // uid is left as it was. Other statuses and network errors change nothing.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .unbindThrid(unBindType+"",unBindUid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {

                    @Override
                    public void onSuccess(BaseData<User> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            AppSharePreferences.saveUser(baseData.getData());
                            if(unBindType == 1){
                                rQq.setText("去绑定");
                                bindQq = false;
                            }else if(unBindType == 2){
                                rWechat.setText("去绑定");
                                bindWechat = false;
                            }else if(unBindType == 3){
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
        // Refreshes the phone label from stored preferences on every resume, so a number saved
        // while this screen was in the background shows on return.
        if (AppSharePreferences.isLogined() && !TextUtils.isEmpty(AppSharePreferences.getUser().getPhone())) {
            user = AppSharePreferences.getUser();
            rPhone.setText(user.getPhone());
        }
        // Clearing isWxLogin after getWxToken keeps the same code from being handled again on
        // later resumes.
        if (!TextUtils.isEmpty(wechatCode) && isWxLogin) {
            getWxToken();
            isWxLogin = false;
        }
    }

    @Override
    protected void toThridLogin(String type_login, String access_token, String expirse, String openid, String nickName, String wxUnionId, String headimgurl) {
        // Bind requests arriving here always start with isCom 0; only the 4700 confirm path
        // resends with 1.
        gotoLogin(type_login, access_token, expirse, openid, nickName, wxUnionId, headimgurl, 0);
    }


    private void gotoLogin(final String type, final String access_token, final String expirse, final String openid, String nickName, String wxUnionId, String headimgurl, final int isCom) {

        // Posts the third-party credentials to bind the account to the current user.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .bindThrid(type, access_token, expirse, openid, nickName, wxUnionId, headimgurl, isCom)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {

                    @Override
                    public void onSuccess(BaseData<User> baseData) {
                        // On status 0 the returned user is saved, every third-party entry goes
                        // through bindStatus, bindAllStatus relabels the rows again, and the flag
                        // for the requested type is set, e.g. type 2 sets bindWechat. Statuses
                        // 3993 and 4019 show the server message as a toast; 4700 shows it in
                        // showSureDialog. Other statuses and network errors do nothing.
                        if (baseData.getStatusCode() == 0) {
                            AppSharePreferences.saveUser(baseData.getData());
                            for (ThridPartDto thridPartDto : baseData.getData().getThirdPartAccount()) {
                                bindStatus(thridPartDto);
                            }
                            if(Integer.valueOf(type) == 1){
                                bindAllStatus(baseData.getData().getThirdPartAccount());
                                bindQq = true;
                            }else if(Integer.valueOf(type) == 2){
                                bindAllStatus(baseData.getData().getThirdPartAccount());
                                bindWechat = true;
                            }else if(Integer.valueOf(type) == 3){
                                bindAllStatus(baseData.getData().getThirdPartAccount());
                                bindSina = true;
                            }
                        } else if (baseData.getStatusCode() == 3993 || baseData.getStatusCode() == 4019) {
                            TipToast.shortTip(baseData.getMessage());
                        } else if (baseData.getStatusCode() == 4700) {
                            showSureDialog(baseData.getMessage(), type, access_token, expirse, openid, nickName, wxUnionId, headimgurl, 1);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }


                });
    }

    private void showSureDialog(String message, final String type, final String access_token, final String expirse, final String openid, final String nickName, final String wxUnionId, final String headimgurl, final int isCom) {
        // The server message becomes the dialog title with an empty body; cancel only dismisses,
        // while confirm dismisses and calls gotoLogin again with the same values and the isCom
        // passed in, which the 4700 branch sets to 1.
        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(message, "", "取消",
                "确定", getResources().getColor(R.color.color_4a90e2), getResources().getColor(R.color.color_4a90e2));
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
                gotoLogin(type, access_token, expirse, openid, nickName, wxUnionId, headimgurl, isCom);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected String getPageNumberName() {
        // Page number and name returned to the base class's page hooks.
        return "37";
    }

    @Override
    protected String getPageName() {
        return "账号与绑定";
    }
}
