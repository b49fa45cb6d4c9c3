/*
 * Withdrawal form: it receives a TradeBean, shows the user's WeChat payout account and the
 * exchange rules, and lets the user enter a coin amount to cash out. The start button only changes
 * its look as text is entered; onClick does the real checks against the minimum amount and the
 * coin balance, then branches on account status. An active account sends the amount to the cashOut
 * service and, depending on the check status returned, opens CostProgressActivity and posts a
 * RefreshGoldBean event. A frozen account gets a dialog whose button dials customer service, gated
 * by ExtractActivityPermissionsDispatcher with request code 13.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.CashStatusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshGoldBean;
import com.bramerix.cbn4android.bean.ThridPartDto;
import com.bramerix.cbn4android.bean.my.TradeBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoItemDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

public class ExtractActivity extends UMBaseActivity implements View.OnClickListener {


    /**
     * The tradeBean extra drives the limits, the rule text and the account status checks. Without
     * it, the start button does nothing beyond showing and hiding the loader.
     */
    public static void actionStart(Context context, TradeBean tradeBean) {
        Intent intent = new Intent(context, ExtractActivity.class);
        intent.putExtra("tradeBean", tradeBean);
        context.startActivity(intent);
    }

    /**
     * Assigned by ExtractActivity_ViewBinding, and required before initLister and initData touch
     * them.
     */
    TextView txName;
    EditText txEdit;
    TextView txStart;
    TextView txCost;
    TextView txtExce;
    private TradeBean tradeBean;
    /**
     * Loading indicator shown for the whole submit flow. Every exit path in onClick dismisses it.
     */
    private LoadFragmentDialog loadFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);
        // Must come before initData, which reads tradeBean.
        getIntents();
        initLister();
        initData();
        // Created last, but onClick needs it, so no click may reach onClick before onCreate
        // finishes.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
    }

    private void getIntents() {
        if (getIntent() == null) return;
        tradeBean = (TradeBean) getIntent().getSerializableExtra("tradeBean");
    }


    /**
     * Scans the stored user's third-party accounts. Each entry of type 2 writes txName as
     * "withdraw to WeChat: name" plus the arrival days, so with several such entries the last one
     * wins.
     */
    private void initData() {
        if (AppSharePreferences.getUser() != null) {
            List<ThridPartDto> listThridPartDto = AppSharePreferences.getUser().getThirdPartAccount();
            for (int i = 0; i < listThridPartDto.size(); i++) {
                if (Integer.valueOf(listThridPartDto.get(i).getType()) == 2) {
                    txName.setText("提现到微信:" + listThridPartDto.get(i).getAssociationName() + "\n预计" + tradeBean.getArrivalDate() + "个工作日内到账");
                }
            }
        }
        // Starts the button in the dimmed look, matching the empty input. txtExce then shows the
        // conversion text and the cash rule on two lines.
        if (tradeBean != null) {
            txStart.setTextColor(getResources().getColor(R.color.color_D9ACAC));
            txStart.setBackground(getResources().getDrawable(R.drawable.shape_link_btn_bg_no));
            txtExce.setText(tradeBean.getAccountConvert() + "\n" + tradeBean.getCashRule());
        }

    }


    private void initLister() {
        txEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Styling only happens when trade data exists. Without it, the button keeps its
                // layout look whatever is typed.
                if (tradeBean != null) {
                    if (!TextUtils.isEmpty(charSequence)) {
                        txStart.setTextColor(getResources().getColor(R.color.color_ffffff));
                        // Non-empty input gives white text on the active background; clearing the
                        // field restores the dimmed pair.
                        txStart.setBackground(getResources().getDrawable(R.drawable.shape_link_btn_bg));
                    } else {
                        txStart.setTextColor(getResources().getColor(R.color.color_D9ACAC));
                        txStart.setBackground(getResources().getDrawable(R.drawable.shape_link_btn_bg_no));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Drops the click when AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.txStart://申请提现
                // Shown before validation, so each early return below must dismiss it again.
                loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
                //判断是否输入提现金额
                if (TextUtils.isEmpty(txEdit.getText().toString())) {
                    loadFragmentDialog.dismiss();
                    TipToast.shortTip("请输入提现金额");
                    return;
                }
                // Trade data is required for every check. The entered text is parsed as an integer
                // and compared with the minimum as a float. For example, with a minimum of "10",
                // entering 5 fails because 5 < 10.0, and 0 always fails even when the minimum is
                // lower.
                if (tradeBean != null) {
                    //判断提现金额
                    if (Integer.valueOf(txEdit.getText().toString()) < Float.valueOf(tradeBean.getCashMinAmount())
                            || Integer.valueOf(txEdit.getText().toString()) == 0) {
                        TipMessageFragmentDialog.newInstance("很抱歉，不满足提现条件").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        loadFragmentDialog.dismiss();
                        return;
                    }

                    // Second limit: the amount may not exceed the coin balance. For example, 12
                    // against coins "8" fails because 12 > 8.0, while 8 passes.
                    if (Integer.valueOf(txEdit.getText().toString()) > Float.valueOf(tradeBean.getCoins())) {
                        TipMessageFragmentDialog.newInstance("很抱歉，不满足提现条件").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        loadFragmentDialog.dismiss();
                        return;
                    }

                    // Account status 1 submits the amount; 2 shows the frozen-account dialog; any
                    // other value only dismisses the loader, with no message.
                    if (tradeBean.getAccountStatus() == 1) {
                        //判断账户是否冻结
                        //正式申请提交
                        RetrofitManager.getInstance().createReq(HttpService.class).cashOut(txEdit.getText().toString())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber<CashStatusBean>() {

                                    @Override
                                    public void onSuccess(BaseData<CashStatusBean> baseBean) {
                                        // The field is cleared only when data is present.
                                        if (baseBean.getData() != null) {
                                            // Clearing the field also fires the text watcher,
                                            // which puts the button back to the dimmed look.
                                            txEdit.setText("");
                                            loadFragmentDialog.dismiss();
                                            // Check status 0 opens the under-review page and 1
                                            // opens the approved page. Any other status navigates
                                            // nowhere and posts no event.
                                            if (baseBean.getData().getCheckStatus() == 0) {//审核中
                                                CostProgressActivity.actionStart(ExtractActivity.this, 0, tradeBean);
                                                // Posted on the default EventBus after each
                                                // successful submission, for whatever subscribers
                                                // need to reload the balance.
                                                EventBus.getDefault().post(new RefreshGoldBean());
                                            } else if (baseBean.getData().getCheckStatus() == 1) {//审核成功
                                                CostProgressActivity.actionStart(ExtractActivity.this, 1, tradeBean);
                                                EventBus.getDefault().post(new RefreshGoldBean());
                                            }
                                        } else {
                                            loadFragmentDialog.dismiss();
                                            // A response without data is shown as "withdrawal
                                            // failed, please try later".
                                            TipToast.shortTip("提现失败，请稍后重试");
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {
                                        loadFragmentDialog.dismiss();
                                        // Errors without a message close the loader and show
                                        // nothing.
                                        if (!TextUtils.isEmpty(e.getMessage())) {
                                            TipMessageFragmentDialog.newInstance(e.getMessage()).show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                                        }
                                    }
                                });
                    } else if (tradeBean.getAccountStatus() == 2) {
                        loadFragmentDialog.dismiss();
                        // Dialog text says the account is frozen and offers a "contact customer
                        // service" bottom button; the two arguments are the colours for its texts.
                        TwoItemDialogFragment twoItemDialogFragment = TwoItemDialogFragment.newInstance("该账户已冻结\n如有疑问请拨打客服电话咨询", "联系客服", getResources().getColor(R.color.color_080818), getResources().getColor(R.color.color_CC1042));
                        twoItemDialogFragment.show(getSupportFragmentManager(), "twoItemDialogFragment");
                        // The listener is attached after show; only the bottom button has
                        // behaviour.
                        twoItemDialogFragment.setTopAndBottomClickInterface(new TwoItemDialogFragment.TopAndBottomClickInterface() {
                            @Override
                            public void topClick() {

                            }

                            @Override
                            public void botClick() {
                                twoItemDialogFragment.dismiss();
                                // With no stored service number, the dialog just closes.
                                if (TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone()))
                                    return;
                                // Dialling goes through the permission dispatcher, which ends in
                                // onNeeds, onShow, onPermission or onNeverAsk.
                                ExtractActivityPermissionsDispatcher.onNeedsWithPermissionCheck(ExtractActivity.this);
                            }
                        });
                    } else {
                        loadFragmentDialog.dismiss();
                    }
                } else {
                    loadFragmentDialog.dismiss();
                }

                break;
            case R.id.topRightText://提现规则说明
                // Shows the rule explanation dialog built from tradeBean, which may be null when
                // no extra was passed.
                DialogUtils.showRedExplainDialog(this, tradeBean);
                break;
        }
    }

    /**
     * Reached only through the dispatcher. It opens the dialer with the stored service number
     * filled in.
     */
    void onNeeds() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + AppSharePreferences.getCustomerServicePhone());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        ExtractActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Rationale dialog; its proceed asks again with code 13, and its cancel ends in onPermission.
     */
    void onShow(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "拨打电话", request);
    }

    /**
     * Shared by an ordinary denial and a cancelled rationale.
     */
    void onPermission() {
        TipToast.longTip("拨打电话权限被拒绝");
    }

    //当"不再提示"选项被勾选，并被拒绝的回调
    void onNeverAsk() {
        // Permanent denial: this directs the user to grant the permission by hand.
        DialogUtils.permissionDialog(this, "拨打电话");
    }


    /**
     * Both page-name hooks return empty strings to the base activity.
     */
    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
