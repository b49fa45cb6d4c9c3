/*
 * Opens a web page through the Kepler SDK web view service from a held Activity and turns the
 * SDK's status callbacks into tip dialogs. openMainJd starts the request; mOpenAppAction then
 * receives a status code, moves to the UI thread and shows a TipMessageFragmentDialog for the
 * codes it knows. detachView clears the Activity so that later callbacks return early.
 */
package com.bramerix.cbn4android.jdapi;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;

public class JDLogic {
    private String defaultUrl = "https://m.jd.com/?isopen=1&ad_od=1&allowJDApp=1";
    /**
     * One attach-parameter object is reused for every open request from this instance.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    private Activity mContext;

    public JDLogic(Activity context) {
        this.mContext = context;
    }

    public void openMainJd(String newUrl) {
        // A null or empty url falls back to defaultUrl, so openMainJd("") still opens a page.
        if (TextUtils.isEmpty(newUrl)) newUrl = defaultUrl;
        KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, newUrl, mKeplerAttachParameter, mOpenAppAction);
    }

    private OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int status, String otherMessage) {
            // Returns at once after detachView has cleared the Activity, so no dialog is built.
            if (mContext == null) return;
            // Dialog work is posted to the UI thread whatever thread delivers the status.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 0 shows nothing; 2, 3, 4 and -1100 each show their own fixed message;
                    // any other code is ignored.
                    switch (status) {
                        case 0:
                            break;
                        case 2:
                            TipMessageFragmentDialog dialog2 = TipMessageFragmentDialog.newInstance("协议错误");
                            // Showing the dialog needs a support FragmentManager, so with a plain
                            // Activity the message is built but never shown.
                            if (mContext instanceof FragmentActivity) {
                                dialog2.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                            }
                            break;
                        case 3:
                            TipMessageFragmentDialog dialog3 = TipMessageFragmentDialog.newInstance("未安装京东");
                            if (mContext instanceof FragmentActivity) {
                                dialog3.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                            }
                            break;
                        case 4:
                            TipMessageFragmentDialog dialog4 = TipMessageFragmentDialog.newInstance("不在白名单");
                            if (mContext instanceof FragmentActivity) {
                                dialog4.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                            }
                            break;
                        case -1100:
                            TipMessageFragmentDialog dialog5 = TipMessageFragmentDialog.newInstance("网络异常");
                            if (mContext instanceof FragmentActivity) {
                                dialog5.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                            }
                            break;
                    }
                }
            });

        }
    };

    /**
     * After this call onStatus returns early; openMainJd would then pass a null Activity to the
     * SDK.
     */
    public void detachView() {
        mContext = null;
    }
}
