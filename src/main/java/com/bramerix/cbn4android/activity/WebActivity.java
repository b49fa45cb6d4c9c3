/*
 * Shows a scan or advert result passed in as resultUrl with a title. For the title "advertise" the
 * URL loads inside the in-app WebView. Otherwise, text containing an http or https scheme is
 * handed to an external viewer and this screen finishes, and any other text is shown in a
 * TextView. Backing out of an advert goes on to the main or register screen depending on login
 * state.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;

public class WebActivity extends UMBaseActivity {
    private TitleView webTitle;
    private WebView acWeb;
    private String resultUrl,title;
    private TextView webText;//搜索的是不是链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getIntents();
        webTitle = (TitleView) findViewById(R.id.webTitle);
        webTitle.setTitleText(title);
        acWeb= (WebView) findViewById(R.id.acWeb);
        webText = (TextView) findViewById(R.id.webText);
        initWebView();
        // Both extras are needed: title and resultUrl are dereferenced here without null checks.
        if(title.equals("advertise")){
            webText.setVisibility(View.GONE);
            webTitle.setTitleText("");
            acWeb.loadUrl(resultUrl);
        }else {
            // contains rather than a prefix check, so text with a scheme anywhere in it is treated
            // as a link.
            if(resultUrl.contains("http://")||resultUrl.contains("https://")){
                webText.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(resultUrl)){
                    //跳转WEB浏览
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(resultUrl);
                    intent.setData(content_url);
                    startActivity(intent);

                    finish();
                }
            }else{
                //文字
                acWeb.setVisibility(View.GONE);
                webText.setText(resultUrl);
            }
        }

    }


    private void getIntents(){
        if (getIntent() == null){
            return;
        }
        resultUrl = getIntent().getStringExtra("resultUrl");
        title = getIntent().getStringExtra("title");
    }


    private void initWebView(){
        acWeb.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = acWeb.getSettings();
        //不支持缩放
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件.若为false,则该webview不可缩放
        webSettings.setBuiltInZoomControls(false);
        //适配屏幕显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Set before any loadUrl call so that the first page already uses this client.
        acWeb.setWebViewClient(new webViewClient());
    }


    /**
     * Loads every navigated URL in the same WebView and returns true, so links stay inside the app
     * instead of opening a browser.
     */
    class webViewClient extends WebViewClient {
        //载入模式
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    public void destroyWebView() {
        // Child views are removed before destroy so the WebView releases them first.
        acWeb.removeAllViews();
        acWeb.destroy();
    }

    public static void jumpWebActivity(Context context, String resultUrl,String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("resultUrl", resultUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first; for adverts the next screen is then started on top of
        // the remaining stack.
        super.onBackPressed();
        if (title.equals("advertise")) {
            Intent intent = new Intent();
            if (AppSharePreferences.isLogined()) {
                // Both branches reset the same flag before choosing MainActivity or
                // RegisterActivity by login state.
                AppSharePreferences.saveIsFinshRegister(false);
                intent.setClass(WebActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                AppSharePreferences.saveIsFinshRegister(false);
                intent.setClass(WebActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "扫描结果页";
    }

    @Override
    protected String getPageNumberName() {
        return "29";
    }
}
