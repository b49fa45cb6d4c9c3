/*
 * Shows a feedback web page inside a FeedbackWebView and answers the page's file-upload requests
 * with an image picked from the device. When the page asks for a file, the web callback stores the
 * pending ValueCallback and calls showOptions. showOptions goes through
 * OpinionActivityPermissionsDispatcher, which checks the storage permission before
 * toShowSelectDialog launches the picker. onActivityResult turns the picked item into a file Uri
 * and hands it to whichever callback is waiting, or passes null when no existing file came back;
 * the denial handlers also pass null. Each callback is cleared once answered, so it is used only
 * once.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.ImageUtil;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.TitleView;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

/**
 * 意见反馈
 */
public class OpinionActivity extends UMBaseActivity {

    private TitleView opinionTop;
    /**
     * Pending single-Uri chooser callback, set by openFileChooserCallBack and cleared when
     * answered. onActivityResult checks this field before mUploadMsg5Plus, so if both are set,
     * this one gets the result.
     */
    private ValueCallback<Uri> mUploadMsg;
    private FeedbackWebView opWebView;
    /**
     * Pending Uri-array chooser callback, set by showFileChooserCallBack and answered with a
     * one-element array or null.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Matched in onActivityResult to recognise the picker's result among other activity results.
     */
    private final static int REQUEST_CODE_PICK_IMAGE = 0;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        initViews();
    }

    private void initViews() {

        opinionTop = (TitleView) findViewById(R.id.opinionTop);
        opinionTop.setTitleText("意见反馈");

        opWebView = (FeedbackWebView) findViewById(R.id.opWebView);
        String url = AppSharePreferences.getFeedBackUrl();
        // The page is loaded only when a feedback URL is stored; with an empty one the web view
        // stays blank. The query "?type=advice" is appended to the stored URL.
        if (!TextUtils.isEmpty(url)){
            opWebView.loadUrl(AppSharePreferences.getFeedBackUrl()+"?type=advice");
        }
        opWebView.setWebCallBack(new FeedbackWebView.WebCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                // The callback is kept so the answer can come later, from onActivityResult or from
                // a denial handler.
                mUploadMsg = uploadMsg;
                showOptions();
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, String fileChooserParams) {
                mUploadMsg5Plus = uploadMsg;
                showOptions();
            }

            @Override
            public void closeWebview() {

            }

            @Override
            public void closeOpinion() {
                // Lets the page close the whole feedback screen.
                OpinionActivity.this.finish();
            }

            @Override
            public void callPhone(String phoneNum) {
            }
        });

    }

    private void showOptions() {
        // Calls the dispatcher rather than toShowSelectDialog directly, so that the storage
        // permission is checked or requested first. The dispatcher then calls back into
        // toShowSelectDialog, onShow, showDeniedForCamera or showNeverAskForCamera.
        OpinionActivityPermissionsDispatcher.toShowSelectDialogWithPermissionCheck(this);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    /**
     * Package-private so the dispatcher in the same package can call it once the permission is
     * held.
     */
    void toShowSelectDialog() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);

    }

    @Override
    protected String getCurrentPageName() {
        // Stores the page name in the inherited field as well as returning it.
        return currentPageName = EventPageName.MINE_FEEDBACK;
    }

    @Override
    protected void addLocalPageEvent() {
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_FEEDBACK);
    }

    /**
     * The rationale dialog receives the request object: its proceed asks the system again, and its
     * cancel leads to showDeniedForCamera.
     */
    void onShow(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(OpinionActivity.this, "存储", request);
    }

    void showDeniedForCamera() {
        TipToast.longTip("存储权限被拒绝");
        // Answering with null completes the page's pending file request instead of leaving it open
        // after the permission was refused.
        answerPendingChooserWithNull();
    }

    void showNeverAskForCamera() {
        DialogUtils.permissionDialog(OpinionActivity.this, "存储");
        answerPendingChooserWithNull();
    }

    /**
     * Lets the page's chooser finish without a file.
     */
    private void answerPendingChooserWithNull() {
        // Both forms are checked because either one may be the pending request.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher runs after super and acts only on its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        OpinionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            try {
                // No pending callback, for example because it was already answered, means there is
                // nothing to deliver.
                if (mUploadMsg == null && mUploadMsg5Plus == null) {
                    return;
                }
                // Resolves the returned Intent to a file path on the device.
                String path = ImageUtil.retrievePath(this, null, data);
                // An empty path or a missing file is answered with null, which tells the page that
                // nothing was chosen. Any exception in this block is only printed.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    if (mUploadMsg != null) {
                        mUploadMsg.onReceiveValue(null);
                        mUploadMsg = null;
                    } else {
                        mUploadMsg5Plus.onReceiveValue(null);
                        mUploadMsg5Plus = null;
                    }
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    if (mUploadMsg != null) {
                        mUploadMsg.onReceiveValue(uri);
                        mUploadMsg = null;
                    } else {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                        mUploadMsg5Plus = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown in super.
        opWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void hideInputKeyBoard() {
        // Uses the web view's window token, since that is where the page's input fields live.
        hideSoftInput(this, opWebView);
    }

    /**
     * Asks the input method service to hide the keyboard attached to the window of the given view;
     * flag 0 means no extra hide conditions.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
