/*
 * Base fragment that inflates a subclass layout, binds its views with ButterKnife and reports page
 * visits to Umeng. onResume and onPause mark the page start and end and stamp bSt and bEt as epoch
 * seconds; onPause then calls the addFragmentLocalPageEvent hook. It also offers a blocking
 * loading dialog, opened by showLoadingDialog and closed by dismissLoadingDialog.
 */
package com.bramerix.cbn4android.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class UMBaseFragment extends BaseFragment {
    private Unbinder unbinder;
    protected String bEt;
    protected String bSt;
    protected String objectId;
    public Context mContext;

    protected String getPageName(){return null;}

    protected String getPageNumberName(){return null;}

    public abstract int getLayoutResId();

    public abstract void init(View v, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Dividing milliseconds by 1000 gives whole seconds, so 1700000000123 ms becomes
        // "1700000000".
        bSt = String.valueOf((int) (System.currentTimeMillis() / 1000));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        bEt = String.valueOf((int) (System.currentTimeMillis() / 1000));
        // Runs after bEt is set, so an override can read both bSt and bEt.
        addFragmentLocalPageEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and the ButterKnife binding are set before init, so the subclass can use its
        // context and its bound views there.
        mContext = getContext();
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            UMUtil.sendPageVisitCount(objectId, getPageName(), getContext());
        }
    }

    protected void addFragmentLocalPageEvent() {

    }

    private AlertDialog alertDialog;

    /**
     * 创建加载对话框
     */
    public void showLoadingDialog() {
        alertDialog = new AlertDialog.Builder(mContext, R.style.DialogNoTitle).create();
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back and search are consumed so the keys cannot close the dialog; every other
                // key passes through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        alertDialog.show();
        // Called after show() so that this layout replaces the one AlertDialog installs when it is
        // first shown.
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissLoadingDialog() {
        // Only the most recently created dialog is tracked, so this closes that one alone.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
