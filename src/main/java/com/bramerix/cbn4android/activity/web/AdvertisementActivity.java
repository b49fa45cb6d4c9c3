/*
 * Shows a web page whose URL comes from the "resultUrl" extra that jumpAdvertisementActivity sets,
 * under a fixed title. onCreate finds the views, reads the extra and configures the WebView before
 * loading, so the client and the mixed-content setting apply from the first load. While open, the
 * activity is registered on the default EventBus and closes itself when a UserDataDto with status
 * 25 is posted; onDestroy unregisters it and destroys the WebView.
 */
package com.bramerix.cbn4android.activity.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvertisementActivity extends UMBaseActivity {

    private WebView advertisementWeb;
    private TitleView advertisementTitle;
    private String resultUrl;
    // 页面是否正在加载
    private boolean mIsPageLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        initViews();
        getIntents();
        initWebView();
        advertisementWeb.loadUrl(resultUrl);

        // Checking first avoids registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doAdvertisementSubscribe(UserDataDto userData) {
        if (userData.getStatus() == 25) {
            finish();
        }
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        // If the extra is absent, resultUrl is null when it reaches loadUrl in onCreate.
        resultUrl = getIntent().getStringExtra("resultUrl");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        // 设置 webview
        WebSettings webSettings = advertisementWeb.getSettings();
        // Allowing mixed content lets a secure page load insecure resources; the setting exists
        // only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        advertisementWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // During a load, returning false lets the WebView follow the navigation itself, so
                // redirects within a page load proceed normally.
                if (mIsPageLoading) {
                    return false;
                }
                // Otherwise only http and https links are reloaded in this WebView; since true is
                // returned for every URL, other schemes are dropped.
                if (url != null && url.startsWith("http")) {
                    advertisementWeb.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageLoading = true;
                Log.d(TAG, "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageLoading = false;
                Log.d(TAG, "onPageFinished");
            }
        });
    }


    private void initViews() {
        advertisementTitle = findViewById(R.id.advertisementTitle);
        advertisementTitle.setTitleText("查看连线");
        advertisementWeb = findViewById(R.id.advertisementWeb);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }


    public static void jumpAdvertisementActivity(Context context, String resultUrl) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.putExtra("resultUrl", resultUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Child views are removed before destroy() so nothing is left attached to a destroyed WebView.
     */
    public void destroyWebView() {
        advertisementWeb.removeAllViews();
        advertisementWeb.destroy();
    }
}
