package com.bramerix.cbn4android.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.closeactivity.CloseWebActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends UMBaseActivity {

    private TitleView webTitle;
    /**
     * Either a URL or plain text to display; outside advertise mode onCreate calls contains on it,
     * so it must be non-null there.
     */
    private String resultUrl;
    /**
     * Besides being the header text, the exact value "advertise" switches loading and back
     * behaviour.
     */
    private String title;
    private WebView acWeb;
    private TextView webText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getIntents();
        webTitle = (TitleView) findViewById(R.id.webTitle);
        webTitle.setTitleText(title);
        acWeb = (WebView) findViewById(R.id.acWeb);
        WebSettings webSettings = acWeb.getSettings();
        //设置缩放
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setLoadsImagesAutomatically(true);           //支持自动加载图片
        acWeb.requestFocusFromTouch();
        webSettings.setAllowFileAccess(true); //开启文件访问
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webText = (TextView) findViewById(R.id.webText);
        initWebView();
        if ("advertise".equals(title)) {
            webText.setVisibility(View.GONE);
            webTitle.setTitleText("");
            acWeb.loadUrl(resultUrl);
        } else {
            if (resultUrl.contains("http://") || resultUrl.contains("https://")) {
                webText.setVisibility(View.GONE);
                acWeb.loadUrl(resultUrl);
            } else {
                acWeb.setVisibility(View.GONE);
                webText.setText(resultUrl);
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        resultUrl = getIntent().getStringExtra("resultUrl");
        title = getIntent().getStringExtra("title");
    }

    private void initWebView() {
        acWeb.getSettings().setJavaScriptEnabled(true);

        WebSettings setting = acWeb.getSettings();
        setting.setBuiltInZoomControls(false); // 不显示缩放控件
        setting.setSupportZoom(false); // 禁止缩放
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true); // 适应屏幕

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources; the API check is needed because
            // setMixedContentMode exists from Lollipop on.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 链接跳转都会走这个方法
        acWeb.setWebViewClient(new webViewClient());
    }


    @Override
    protected void onDestroy() {
        // The web view is torn down and the subscriber unregistered after the superclass's
        // onDestroy.
        super.onDestroy();
        destroyWebView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Detaches child views before destroying the web view.
     */
    public void destroyWebView() {
        acWeb.removeAllViews();
        acWeb.destroy();
    }

    /**
     * Keys match what getIntents reads: resultUrl and title.
     */
    public static void jumpWebActivity(Context context, String resultUlTest, String titleTest) {
        Intent Intent = new Intent(context, WebActivity.class);
        Intent.putExtra("resultUrl", resultUlTest);
        Intent.putExtra("title", titleTest);
        context.startActivity(Intent);
    }


    @Override
    protected String getPageName() {
        return "扫描结果页";
    }

    @Override
    protected String getPageNumberName() {
        return "29";
    }

    @Override
    public void onBackPressed() {
        // The superclass's back handling runs first; then, only for an advertise page,
        // MainActivity opens if logged in, otherwise RegisterActivity.
        super.onBackPressed();
        if ("advertise".equals(title)) {
            //这里可以直接点击返回键，返回登录界面
            Intent intent = new Intent();
            if (AppSharePreferences.isLogined()) {
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Any CloseWebActivity event finishes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeControllTvActivity(CloseWebActivity closeWebActivity) {
        finish();
    }

    class webViewClient extends WebViewClient {
        //点击webview上的链接后会继续在当前的webview中响应
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps the navigation inside this view instead of
            // handing the URL to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
