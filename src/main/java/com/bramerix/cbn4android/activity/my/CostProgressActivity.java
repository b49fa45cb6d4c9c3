/*
 * Shows the result screen for a withdrawal request, in one of three looks chosen by the integer
 * "type" extra: submitted and under review (0), approved and waiting for the money (1), or
 * rejected (2). The two success looks show the expected number of working days taken from the
 * TradeBean extra. The rejected look shows a contact button instead. That button dials the stored
 * customer service number, and CostProgressActivityPermissionsDispatcher decides whether to call
 * needs directly, show a rationale through onShow first, or report a denial through onPermission
 * or onNever.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.my.TradeBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;

import permissions.dispatcher.PermissionRequest;

public class CostProgressActivity extends UMBaseActivity {


    /**
     * Screen variant from the "type" extra. It stays 0 (the under-review look) when the intent is
     * missing or has no "type" extra.
     */
    private int type;
    /**
     * Trade data passed in by the opener. The two success variants read its arrival date to build
     * the "expected within N working days" line.
     */
    private TradeBean mTradeBean;

    /**
     * Entry point for other screens. Pass 0, 1 or 2 as type; ExtractActivity passes 0 or 1
     * depending on the server's check status.
     */
    public static void actionStart(Context context, int type, TradeBean bean) {
        Intent intent = new Intent(context, CostProgressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tradeBean", bean);
        context.startActivity(intent);
    }

    /**
     * These views are assigned by CostProgressActivity_ViewBinding and must already be bound
     * before initData runs.
     */
    RelativeLayout cost_bg;
    ImageView cost_img;
    TextView cost_text;
    TextView cost_success_progress;
    TextView cost_connect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_progress);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
        mTradeBean = (TradeBean) getIntent().getSerializableExtra("tradeBean");
        // Runs after setContentView, because the chosen variant writes into views from that
        // layout.
        initData(type);
    }

    /**
     * Each branch sets all five views, so the screen never mixes two variants. A type other than
     * 0, 1 or 2 leaves the layout's own defaults untouched.
     */
    private void initData(int type) {
        if (type == 0) {
            cost_bg.setBackground(getResources().getDrawable(R.drawable.progress_sucess));
            cost_img.setImageResource(R.mipmap.cost_progress);
            cost_text.setText("提现申请已成功提交\n正在审核中...");
            cost_success_progress.setVisibility(View.VISIBLE);
            // Text reads "after approval the amount is expected within N working days", where N is
            // the TradeBean's arrival date. For example, an arrival date of 3 gives "…预计3个工作日内到账".
            cost_success_progress.setText("审核成功后，提现金额预计" + mTradeBean.getArrivalDate() + "个工作日内到账");
            cost_connect.setVisibility(View.GONE);
        } else if (type == 1) {
            cost_bg.setBackground(getResources().getDrawable(R.drawable.progress_sucess));
            cost_img.setImageResource(R.mipmap.cost_success);
            cost_text.setText("提现申请已通过审核\n等待金额到账");
            cost_success_progress.setVisibility(View.VISIBLE);
            cost_success_progress.setText("审核成功后，提现金额预计" + mTradeBean.getArrivalDate() + "个工作日内到账");
            cost_connect.setVisibility(View.GONE);
        } else if (type == 2) {
            cost_bg.setBackground(getResources().getDrawable(R.drawable.progress_error));
            cost_img.setImageResource(R.mipmap.cost_error);
            cost_text.setText("提现申请未通过审核\n相关问题请联系客服");
            cost_success_progress.setVisibility(View.GONE);
            cost_connect.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view) {
        // Drops the click when AntiShake.check returns true for this view id.
        if (AntiShake.check(view.getId())) {
            return;
        }
        if (view.getId() == R.id.cost_connect) {
            // With no stored service number there is nothing to dial, so no permission is
            // requested.
            if (TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone()))
                return;
            CostProgressActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
    }

    /**
     * Reached only through the dispatcher, either directly or after the permission result. It
     * opens the dialer with the stored service number filled in.
     */
    void needs() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + AppSharePreferences.getCustomerServicePhone());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which acts only on its own request code and calls
        // needs, onNever or onPermission.
        CostProgressActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Rationale step: the dialog receives the request so it can call proceed (ask again) or cancel
     * (which ends in onPermission).
     */
    void onShow(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "拨打电话", request);
    }

    /**
     * Called when the user denies the call permission or cancels the rationale dialog.
     */
    void onPermission() {
        TipToast.longTip("拨打电话权限被拒绝");
    }

    //当"不再提示"选项被勾选，并被拒绝的回调
    void onNever() {
        // Points the user to granting the permission by hand, since the system will no longer
        // prompt.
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
