/*
 * Shows a web page whose address and title arrive as intent extras, inside a JsBridge web view.
 * onCreate reads the extras, binds the views and then configures the web view; the page can close
 * the screen through the bridge handler goBack, and the web view is destroyed with the activity.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.TitleView;

/*
 * description： 用于显示各种帮助页面
 */
public class HelpActivity extends UMBaseActivity {
    private String url;
    private String title;
    private TitleView helpTop;
    private BridgeWebView helpWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        //getIntent
        getIntents();
        //init views
        initViews();
        //init webView
        initWebSetting();
    }

    private void initWebSetting() {
        helpWeb.loadUrl(url);
        // BridgeWebViewClient routes the page's bridge messages to handlers such as goBack,
        // registered below.
        helpWeb.setWebViewClient(new MyWebViewClient(helpWeb));
        //固定文字缩放比例
        helpWeb.getSettings().setTextZoom(100);
        //启用DOM存储
        helpWeb.getSettings().setDomStorageEnabled(true);
        //向WebView添加一个对象使得js可以调用
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        // Exposed to page scripts as toAndroid; the object declares no methods, so scripts can see
        // it but call nothing on it.
        helpWeb.addJavascriptInterface(javaScriptInterface, "toAndroid");

        // Triggered from the page through the bridge; the data and callback are ignored and the
        // screen simply finishes.
        helpWeb.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Missing extras leave url and title null; initViews then skips the title.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    private void initViews() {
        helpTop = (TitleView) findViewById(R.id.helpTop);
        helpWeb = (BridgeWebView) findViewById(R.id.helpWeb);
        // The title bar is hidden in every case, so the title set below is stored on a view that
        // stays invisible.
        helpTop.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            helpTop.setTitleText(title);
        }
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }
    }

    /**
     * Both url and title may be null; getIntents reads them back under the same keys.
     */
    public static void jumpHelpActivity(Context context, String url,String title) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy so the web view's resources are released with the
        // screen.
        helpWeb.destroy();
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
