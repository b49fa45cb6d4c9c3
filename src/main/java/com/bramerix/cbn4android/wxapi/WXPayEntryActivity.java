/*
 * Receives WeChat Pay's result. onCreate and onNewIntent each hand the incoming intent to the SDK,
 * which reports through onResp, and then finish the screen straight away. A pay response becomes
 * an EventBus post: PaySuccessBean for ERR_OK and PayErrorBean for any other code, so the screen
 * that began the payment learns the outcome.
 */
package com.bramerix.cbn4android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.my.PayErrorBean;
import com.bramerix.cbn4android.bean.my.PaySuccessBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's callback screen: the pay result goes to the order screens as PaySuccessBean
 * (paid) or PayErrorBean (failed or cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WX_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest callback rather than the one that first
        // created the screen.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are dropped without a post.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new PaySuccessBean());
            } else {
                EventBus.getDefault().post(new PayErrorBean());
            }
        }
    }
}
