/*
 * Shows the user's wallet figures from getUserAccountInfo (coin, gift and score counts) with
 * pull-to-refresh and links to the detail screens. onCreate registers with EventBus, loads the
 * figures and makes the pay button visible. The data reloads on a swipe and on every
 * RefreshGoldBean event until onDestroy unregisters. Clicks reach onClick through the view
 * binding. needs() and the onShow, onPermission and onNever callbacks form the
 * dial-customer-service path that MyCoinActivityPermissionsDispatcher drives for the CALL_PHONE
 * permission.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.pay.PaySettingActivityKt;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshGoldBean;
import com.bramerix.cbn4android.bean.my.WalletBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * 我的金币
 */
public class MyCoinActivity extends UMBaseActivity implements View.OnClickListener{

    /**
     * initDate fills the three count views from WalletBean, and the text in mIntegralNum is also
     * handed to IntegralActivity.
     */
    TextView mMoneyNum;

    TextView mGiftNum;

    TextView mIntegralNum;

    CBNSwipeRefreshLayout swipeRefreshLayout;

    ImageView myCoinPay;

    /**
     * Holds the last wallet that arrived with status code 0; it is null until then.
     */
    private WalletBean walletBean;

    public static void actionStart(Context context){
        context.startActivity(new Intent(context,MyCoinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids that MyCoinActivity_ViewBinding looks up must exist in this layout.
        setContentView(R.layout.activity_my_red_envelope);
        // The guard stops a second registration of the same instance; once registered, each posted
        // RefreshGoldBean calls refreshData.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initDate();
        initListener();

        // The binding must have set myCoinPay by this point, or this call fails.
        myCoinPay.setVisibility(View.VISIBLE);

    }

    /**
     * Both success and error stop the refresh spinner, and only status code 0 updates walletBean
     * and the three counts. Swipes and events call this too, so several requests can be in flight,
     * and each successful one overwrites the text.
     */
    private void initDate() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserAccountInfo()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<WalletBean>() {
                    @Override
                    public void onSuccess(BaseData<WalletBean> data) {
                        if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing())swipeRefreshLayout.setRefreshing(false);
                        if (data.getStatusCode() == 0) {
                            walletBean = data.getData();
                            mMoneyNum.setText(walletBean.getFlowerCoin());
                            mGiftNum.setText(walletBean.getGifts());
                            mIntegralNum.setText(walletBean.getScore());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing())swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            initDate();
        });
    }

    //订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshGoldBean refreshGoldBean) {
        // The MAIN thread mode delivers the event on the UI thread, and the wallet is then
        // reloaded from the server.
        initDate();
    }

    @Override
    public void onClick(View view) {
        // A click is dropped when AntiShake.check returns true for its id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.my_coin_money_parent:
                MyFlowerGoldActivity.actionStart(this);
                break;
            case R.id.my_coin_gift_parent:
                GoodActivity.actionStart(this);
                break;
            case R.id.my_coin_integral_parent:
                // Passes whatever score text is on screen at the moment of the click.
                IntegralActivity.actionStart(this,mIntegralNum.getText().toString());
                break;
            case R.id.my_coin_back:
                finish();
                break;
                case R.id.my_coin_pay:
                // The pay screen opens only while a user is stored in AppSharePreferences.
                if (AppSharePreferences.getUser()==null) return;
                PaySettingActivityKt.actionStartPay(this);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, to match the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    void needs() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Builds a tel: URI from the stored customer service number, so ACTION_DIAL opens the
        // dialer with that number filled in.
        Uri data = Uri.parse("tel:"+AppSharePreferences.getCustomerServicePhone());
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The dispatcher checks the request code and then calls needs, onNever or onPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        MyCoinActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onShow(PermissionRequest request) {

        // The dispatcher calls this when a rationale should be shown, and the pending request is
        // passed on to the rationale dialog.
        DialogUtils.permissionOnShowRationaleDialog(this, "拨打电话", request);
    }

    //权限被拒绝
    void onPermission() {

        // Called when the permission is denied but can still be asked for again, and when a
        // rationale request is cancelled.
        TipToast.longTip("拨打电话权限被拒绝");
    }

    //拒绝并不在提示
    void onNever() {

        // Called when a denial comes back with no rationale to show, as after the user chose not
        // to be asked again.
        DialogUtils.permissionDialog(this, "拨打电话");
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
