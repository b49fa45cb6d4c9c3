/*
 * First step of binding or changing the account's phone number. The typed number is checked with
 * AppUtils.isMobile. If it passes, a verify code is requested for it, and on status 0 the screen
 * moves on to BindCodeSureActivity with the phone and jumpType. jumpType (1 to bind, 2 to change)
 * chooses the title, the tip text and whether the old number row is shown. onCreate must call
 * getIntents before initViews, which reads jumpType, and initViews before initLister, which sets a
 * listener on bindPhoneNext.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.view.TitleView;

/**
 * 输入手机号绑定
 */
public class BindCodeActivity extends UMBaseActivity {


    private TitleView bpTop;
    private LinearLayout bOldLinear;
    private TextView bOldPhone;
    private EditText bEditPhone;
    private TextView bindTip;
    private Button bindPhoneNext;

    /**
     * Defaults to 0 when the extra is missing, and then no branch in initViews runs, so the title,
     * tip and old-number row keep their layout defaults.
     */
    private int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code);
        getIntents();
        initViews();
        initLister();
    }

    private void getIntents() {
        if(getIntent() == null){
            return;
        }
        jumpType = getIntent().getIntExtra("jumpType",0);
    }


    private void initLister() {
        bindPhoneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before checking, so " 13800000000 " counts as valid. An
                // invalid number only shows a toast and makes no request.
                if(AppUtils.isMobile(bEditPhone.getText().toString().trim())){
                    // 手机号码正确 请求网络
                    getverifiCode();
                }else {
                    TipToast.longTip("请输入正确的手机号码");
                }
            }
        });
    }

    private void getverifiCode() {
        // final, so the success callback passes on exactly the number that was requested, even if
        // the field is edited while the request is running.
        final String phone = bEditPhone.getText().toString().trim();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getVerifyCode(1, phone)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        // With a nonzero status nothing happens on this screen, and the user stays
                        // on it.
                        if(data.getStatusCode() == 0){
                            // 调转下一页
                            BindCodeSureActivity.jumpToBindSureActivity(BindCodeActivity.this,phone,jumpType);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {
                        // Only transport failures reach this toast.
                        TipToast.longTip("发送失败了");
                    }
                });
    }

    private void initViews() {
        bpTop = (TitleView) findViewById(R.id.bpTop);
        bpTop.setTopLineVisible();
        bOldLinear = (LinearLayout) findViewById(R.id.bOldLinear);
        bOldPhone = (TextView) findViewById(R.id.bOldPhone);
        // 1 绑定手机号 2 更换绑定手机号
        if(jumpType == 1){
            bpTop.setTitleText("绑定手机号");
            bOldLinear.setVisibility(View.GONE);
        }else if (jumpType == 2){
            bpTop.setTitleText("更换绑定手机号");
            bOldLinear.setVisibility(View.VISIBLE);
            // The old number is shown only when the stored user has a non-empty phone; otherwise
            // the row is visible but without that text.
            if(!TextUtils.isEmpty(AppSharePreferences.getUser().getPhone())){
                bOldPhone.setText("已绑定的手机号:"+AppSharePreferences.getUser().getPhone());
            }
        }
        bEditPhone = (EditText) findViewById(R.id.bEditPhone);
        bindPhoneNext = (Button) findViewById(R.id.bindPhoneNext);
        bindTip = (TextView) findViewById(R.id.bindTip);
        // The tip text follows the same two jumpType branches as the title.
        if(jumpType == 1){
            bindTip.setText("绑定手机号后将使用新的手机号登录");
        }else if (jumpType == 2){
            bindTip.setText("更换绑定的手机号后将使用新的手机号登录");
        }
    }

    @Override
    protected String getCurrentPageName() {
        // Also sets the inherited currentPageName field as a side effect before returning it.
        currentPageName = EventPageName.BIND_PHONE;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // Passes the inherited bSt and bEt values with the BIND_PHONE page name to
        // EventUtils.createTypeFive.
        EventUtils.createTypeFive(bSt, bEt,EventPageName.BIND_PHONE );
    }

    @Override
    protected void hideInputKeyBoard() {
        hideSoftInput(this,bEditPhone);
    }

    public static void hideSoftInput(Context ctx, View v) {
        // Closes the soft keyboard for the window that holds v, using flags 0, which means no
        // extra conditions.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected String getPageName() {
        return "手机号绑定";
    }

    @Override
    protected String getPageNumberName() {
        return "38";
    }

    /**
     * 调转绑定页面
     * @param context
     * @param jumpType 1进入绑定手机页面 2更换绑定手机
     */
    public static void jumpBindCodeActivity(Context context, int jumpType){
        // Values other than 1 or 2 still open the screen, but with the layout's default title and
        // tip, because initViews handles only those two.
        Intent intent = new Intent(context,BindCodeActivity.class);
        intent.putExtra("jumpType",jumpType);
        context.startActivity(intent);
    }
}
