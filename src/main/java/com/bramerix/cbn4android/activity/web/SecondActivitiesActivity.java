/*
 * Hosts a bridged web page opened from an intent URL, under a native header whose title, close
 * button and visibility come from intent extras. onCreate depends on its order: the loading dialog
 * is built before the page client that shows it, and extras are read before initViews and
 * initWebSetting use jumpUrl, title and hideClose. Pages call back through named bridge handlers
 * (user info, opening a ThreeActivitiesActivity, closing) and through a "toAndroid" JavaScript
 * interface that opens video detail and share dialogs. The activity also listens on EventBus for
 * NewsMode and, on statuses 13 and 18, posts RefreshActivityBean and finishes.
 */
package com.bramerix.cbn4android.activity.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshActivityBean;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.NextToContent;
import com.bramerix.cbn4android.bean.WebShareDto;
import com.bramerix.cbn4android.bean.WebShareTypeOneDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级活动类
 */
public class SecondActivitiesActivity extends UMBaseActivity {
    /**
     * Bridge-enabled web view; the close button calls a page handler on it, and onDestroy destroys
     * it last.
     */
    private BridgeWebView asWebView;
    private ImageView as_Back;
    private ImageView as_close;
    private TextView as_title;
    /**
     * Start URL from the "jumpUrl" extra, and also the baseline that getUserInfo compares the
     * current page's origin against; initViews calls contains on it, so it must be non-null by
     * then.
     */
    private String jumpUrl;
    private String title;
    /**
     * Built in onCreate before the web view is set up, shown on each page start and dismissed on
     * each page finish by MyWebViewClient.
     */
    private Dialog loadingDialog;
    /**
     * 1 hides the close button; any other value, including the default 0 when the extra is
     * missing, shows it.
     */
    private int hideClose;
    /**
     * 1 makes the header back button finish without posting RefreshActivityBean; any other value,
     * including the default 0, posts it first.
     */
    private int isReload;
    private RelativeLayout secActivitiesRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_activity);
        setSwipeBackEnable(false);
        // The dialog must exist before initWebSetting installs the client that shows it.
        loadingDialog();
        // Extras are read before initViews, which calls jumpUrl.contains, and before
        // initWebSetting, which loads jumpUrl and reads hideClose.
        getIntents();
        initViews();
        initWebSetting();
        initLister();
        // The check avoids a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void getIntents() {
        // With no intent the fields keep their defaults: null strings and 0 flags.
        if (getIntent() == null) {
            return;
        }
        jumpUrl = getIntent().getStringExtra("jumpUrl");
        title = getIntent().getStringExtra("title");
        hideClose = getIntent().getIntExtra("hideClose", 0);
        isReload = getIntent().getIntExtra("isReload", 0);
    }


    protected void loadingDialog() {
        loadingDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        loadingDialog.getWindow().setContentView(R.layout.loading_layout);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        //获取当前Activity所在的窗体
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();
        // Only the width is overridden, stretching the dialog window to the full display width.
        p.width = d.getWidth();
        loadingDialog.getWindow().setAttributes(p);
    }

    private void initLister() {
        as_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default isReload of 0, RefreshActivityBean is posted before finishing;
                // 1 skips the post.
                if (1 != isReload) {
                    EventBus.getDefault().post(new RefreshActivityBean());
                }
                finish();
            }
        });
        as_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close does not finish here; it calls the page's "stayOrLeave" handler with
                // "toAndroid" and ignores the reply, so leaving is up to the page, for example
                // through closeWebview.
                asWebView.callHandler("stayOrLeave", "toAndroid", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        });
    }


    private void initWebSetting() {
        asWebView.loadUrl(jumpUrl);
        asWebView.setWebViewClient(new MyWebViewClient(asWebView));
        // Text zoom is fixed at 100 percent, and DOM storage is turned on for the page's scripts.
        asWebView.getSettings().setTextZoom(100);
        asWebView.getSettings().setDomStorageEnabled(true);
        JavaScriptInterface javascriptInterface = new JavaScriptInterface(SecondActivitiesActivity.this);
        if (hideClose == 1) {
            as_close.setVisibility(View.GONE);
        } else {
            as_close.setVisibility(View.VISIBLE);
        }
        // The @JavascriptInterface methods of JavaScriptInterface become callable from page script
        // as toAndroid.skipToAppContent and toAndroid.shareToWX.
        asWebView.addJavascriptInterface(javascriptInterface, "toAndroid");
        asWebView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // User data is returned only while the current page has the same scheme, host and
                // port as jumpUrl; otherwise the callback is never invoked and the page gets no
                // reply.
                if (!isSameOrigin(asWebView.getUrl(), jumpUrl)) {
                    return;
                }
                function.onCallBack(GsonUtil.toJson(AppSharePreferences.getUser()));
            }
        });

        //我的jsBridge
        asWebView.registerHandler("skipToNextView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Data is NextToContent JSON; its url, title and hideClose go to
                // ThreeActivitiesActivity, which takes no isReload. Empty data opens nothing.
                if (!TextUtils.isEmpty(data)) {
                    NextToContent nextToContent = GsonUtil.fromJson(data, NextToContent.class);
                    ThreeActivitiesActivity.jumpThreeActivitiesActivity(SecondActivitiesActivity.this, nextToContent.getUrl(), nextToContent.getTitle(), nextToContent.getHideClose());
                }
            }
        });
        //关闭webview
        asWebView.registerHandler("closeWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // Only the exact string "1" closes: it posts NewsMode status 13 and finishes.
                    // Because this class subscribes to NewsMode, onListSynEvent in this and other
                    // registered instances can receive that status too, post RefreshActivityBean
                    // and finish.
                    if ("1".equals(data)) {
                        NewsMode newsMode = new NewsMode();
                        newsMode.setStatus(13);
                        EventBus.getDefault().post(newsMode);
                        finish();
                    }
                }
            }
        });
    }


    public static boolean isSameOrigin(String url, String baseUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(baseUrl);
        return a.getScheme() != null && a.getHost() != null
                && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    /**
     * Writes the same extra keys that getIntents reads back.
     */
    public static void jumpSecondActivitiesActivity(Context context, String jumpUrl, String title, int hideClose, int isReload) {
        Intent intent = new Intent(context, SecondActivitiesActivity.class);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("title", title);
        intent.putExtra("hideClose", hideClose);
        intent.putExtra("isReload", isReload);
        context.startActivity(intent);
    }

    /**
     * Shows the loading dialog on each page start and dismisses it on finish, calling the bridge
     * client's own methods first so its page handling still runs.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Exposed to page script under the name toAndroid; WebView invokes its annotated methods on
     * its own background thread, not the UI thread.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void skipToAppContent(String uid) {
            if (!TextUtils.isEmpty(uid)) {
                // A non-empty uid opens the video detail screen with fixed 0, 0 and empty-string
                // arguments plus the saved check type and current column id.
                VideoDetailActivity.jumpVideoDetailActivity(mContext, uid, 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
            }
        }

        @JavascriptInterface
        public void shareToWX(final String flag, final String jsonDto) {
            // flag must parse as an integer; a null or non-numeric string makes Integer.valueOf
            // throw NumberFormatException. 0 and 1 select the two JSON shapes; other values do
            // nothing.
            Integer myFlag = Integer.valueOf(flag);
            LogUtils.d("myFlag>>>>>>>>>" + myFlag + ">>>>" + jsonDto);
            if (myFlag == 0) {
                final WebShareDto dto = GsonUtil.fromJson(jsonDto, WebShareDto.class);
                if (null != dto) {
                    if (!TextUtils.isEmpty(dto.getImage()) && !TextUtils.isEmpty(dto.getThumbImage())) {
                        // Keeps the text after "base64," in a data URL:
                        // "data:image/png;base64,xyz" gives "xyz". With no marker, indexOf is -1
                        // and the substring starts at index 6.
                        final String imageBase64 = dto.getImage().substring((dto.getImage().indexOf("base64,") + 7));
                        DialogUtils.showShareDialog(SecondActivitiesActivity.this, dto.getThumbImage(), imageBase64);
                    }
                }
            } else if (myFlag == 1) {
                final WebShareTypeOneDto shareTypeOneDto = GsonUtil.fromJson(jsonDto, WebShareTypeOneDto.class);
                if (shareTypeOneDto != null) {
                    // All four of url, logo, title and subtitle must be non-empty or no dialog
                    // opens; the logo is turned into an image URL with the share clip parameter.
                    if (!TextUtils.isEmpty(shareTypeOneDto.getUrl()) && !TextUtils.isEmpty(shareTypeOneDto.getLogo())
                            && !TextUtils.isEmpty(shareTypeOneDto.getTitle()) && !TextUtils.isEmpty(shareTypeOneDto.getSubTitle())) {
                        DialogUtils.showShareDialog(SecondActivitiesActivity.this, shareTypeOneDto.getUrl(), ImageUtils.getImageUrl(shareTypeOneDto.getLogo(), ImageUtils.getShareClipParam()), shareTypeOneDto.getTitle(), shareTypeOneDto.getSubTitle(), "", "6", null);
                    }
                }
            }
        }

    }

    /**
     * Statuses 13 and 18 both post RefreshActivityBean and finish; others are ignored. Status 13
     * comes from closeWebview here and in ThreeActivitiesActivity, 18 from
     * ThreeActivitiesActivity's back button on todayRecord URLs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListSynEvent(NewsMode newsMode) {
        switch (newsMode.getStatus()) {
            case 13:
                EventBus.getDefault().post(new RefreshActivityBean());
                finish();
                break;
            case 18:
                EventBus.getDefault().post(new RefreshActivityBean());
                finish();
                break;
        }

    }

    private void initViews() {
        secActivitiesRel = (RelativeLayout) findViewById(R.id.secActivitiesRel);
        as_Back = (ImageView) findViewById(R.id.as_Back);
        as_close = (ImageView) findViewById(R.id.as_close);
        as_title = (TextView) findViewById(R.id.as_title);
        asWebView = (BridgeWebView) findViewById(R.id.asWebView);
        asWebView.setBackgroundColor(getResources().getColor(R.color.color_12121D));
        // A plain substring test anywhere in the URL: "...?a=1&hideNavBar=true" hides
        // secActivitiesRel, any other URL shows it.
        if (jumpUrl.contains("hideNavBar=true")) {
            secActivitiesRel.setVisibility(View.GONE);
        } else {
            secActivitiesRel.setVisibility(View.VISIBLE);
        }
        // An empty or missing title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            as_title.setText(title);
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing first keeps a dialog shown mid-load from outliving its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        asWebView.destroy();
    }

    /**
     * Unlike the header back button, this posts no RefreshActivityBean before handing off to the
     * superclass.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Both page identifiers are empty for this screen.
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
