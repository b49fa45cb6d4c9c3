/*
 * First step of binding or replacing the account's phone number. It checks the typed number, asks
 * the server to send a verification code, and on success opens BindCodeSureActivity with the
 * number and jumpType. jumpType is read from the intent before the views are set up, and it picks
 * the title, the tip text and whether the number already bound is shown.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.view.TitleView;

public class BindCodeActivity extends UMBaseActivity{
    private TitleView bpTop;
    private EditText bEditPhone;
    private Button bindPhoneNext;
    private TextView bOldPhone;
    private LinearLayout bOldLinear;
    /**
     * 0 when the extra is missing; in that case neither branch in initViews runs and the layout's
     * default texts remain.
     */
    private int jumpType;
    private TextView bindTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_code);
        // Must come before initViews, which branches on jumpType, and initViews must come before
        // initLister, which needs bindPhoneNext.
        getIntents();
        initViews();
        initLister();
    }

    private void getIntents() {
        if (getIntent()==null)
            return;
        jumpType=getIntent().getIntExtra("jumpType",0);
    }

    private void initLister() {
        bindPhoneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validates the trimmed text. An invalid number shows a toast and sends no
                // request.
                if (AppUtils.isMobile(bEditPhone.getText().toString().trim())){
                    getverifiCode();
                }else {
                    TipToast.longTip("请输入正确的手机号码");
                }
            }
        });
    }

    private void getverifiCode(){
        // Captured before the request, so the number passed on success is the one that was sent
        // even if the field is edited meanwhile.
        final String phone = bEditPhone.getText().toString().trim();
        // Code type 1 is sent for both binding and rebinding.
        RetrofitManager.getInstance().createReq(HttpService.class).getVerifyCode(1,phone).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onHttpError(Throwable e) {
                TipToast.longTip("发送失败了");
            }

            @Override
            public void onSuccess(BaseData data) {
                // Only status 0 moves on to the next screen, and other status codes show nothing.
                if (data.getStatusCode()==0){
                    BindCodeSureActivity.jumpToBindSureActivity(BindCodeActivity.this,phone,jumpType);
                }
            }
        });
    }

    private void initViews() {
        bpTop= (TitleView) findViewById(R.id.bpTop);
        bpTop.setTopLineVisible();
        bOldLinear= (LinearLayout) findViewById(R.id.bOldLinear);
        bOldPhone= (TextView) findViewById(R.id.bOldPhone);
        if (jumpType==1){
            bpTop.setTitleText("绑定手机号");
            bOldLinear.setVisibility(View.GONE);
        }else if (jumpType==2){
            bpTop.setTitleText("更换绑定手机号");
            bOldLinear.setVisibility(View.VISIBLE);
            // The old number line is shown only for a rebind, and it is filled only when the
            // stored user has a non-empty phone.
            if (!TextUtils.isEmpty(AppSharePreferences.getUesr().getPhone()))
                bOldPhone.setText("已绑定的手机号:"+AppSharePreferences.getUesr().getPhone());
        }
        bEditPhone= (EditText) findViewById(R.id.bEditPhone);
        bindPhoneNext= (Button) findViewById(R.id.bindPhoneNext);
        bindTip=(TextView)findViewById(R.id.bindTip);
        if (jumpType==1){
            bindTip.setText("绑定手机号后将使用新的手机号登录");
        }else if (jumpType==2){
            bindTip.setText("更换绑定的手机号后将使用新的手机号登录");
        }
    }

    /**
     * 跳转到绑定与重绑定页面
     * @param context 上下文
     * @param jumpType jumpType为1代表绑定，为2代表重新绑定；
     */
    public static void jumpBindCodeActivity(Context context ,int jumpType){
        Intent intent=new Intent(context, BindCodeActivity.class);
        intent.putExtra("jumpType",jumpType);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "手机号绑定";
    }

    @Override
    protected String getPageNumberName() {
        return "38";
    }
}
