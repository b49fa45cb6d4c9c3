package com.bramerix.cbn4android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.THBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen for sign-in and sharing. A granted sign-in leaves its code in the
 * static wechatCode fields that the screens which asked (THBaseActivity's subclasses,
 * ColumnLiveActivity) read in onResume; a successful share is posted as WXCallBackAddScoreBean.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Only a granted sign-in hands on a code; a cancelled or denied one leaves none.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) baseResp).code;
                THBaseActivity.wechatCode = code;
                ColumnLiveActivity.wechatCode = code;
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            EventBus.getDefault().post(new WXCallBackAddScoreBean(baseResp.errCode == BaseResp.ErrCode.ERR_OK));
        }
    }
}
