/*
 * Sets up a WebView for ad content with a dark background, JavaScript turned on and, from Lollipop
 * on, mixed HTTP/HTTPS content allowed. Callers size it with setSize, which picks layout params
 * that match the parent's class. reSize then changes only the height of those params to the screen
 * height. onDestory stops the page, detaches the view from its parent and destroys it, so the view
 * must not be used after that call.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.player.NiceUtil;

public class AdvertWebView extends WebView {
    public AdvertWebView(Context context) {
        super(context);
        init();

    }



    public AdvertWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setBackgroundColor(getResources().getColor(R.color.color_12121D));
        getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode only exists from API 21, so older releases skip the call and keep
        // their default mixed-content handling.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }
    /**
     * The params class has to match the parent layout. RelativeLayout and LinearLayout get their
     * own class, and any other ViewGroup falls back to LinearLayout params. All three cases fill
     * the parent in both directions.
     */
    public void setSize(ViewGroup viewGroup){
        if (viewGroup instanceof RelativeLayout)
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        else if (viewGroup instanceof LinearLayout){
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

    }
    /**
     * Needs layout params to exist already, from setSize or from being added to a parent. Only the
     * height is replaced and the width stays as it was.
     */
    public void reSize(){
        ViewGroup.LayoutParams layoutparam=( getLayoutParams());
        layoutparam.height= NiceUtil.getScreenHeight(getContext());
        setLayoutParams(layoutparam);

    }

    /**
     * 销毁播放
     */
    public void onDestory() {
        // Loading is stopped and history cleared before the view leaves its parent, so destroy()
        // is called on a WebView that is no longer in the view hierarchy.
        stopLoading();
        clearHistory();
        ViewGroup webParentView = (ViewGroup) getParent();
        // The parent is null if the view was never attached or was already removed; then only the
        // stop and destroy steps run.
        if (webParentView != null) {
            webParentView.removeView(this);
        }
        destroy();
    }
}
