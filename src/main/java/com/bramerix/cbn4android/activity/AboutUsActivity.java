/*
 * Shows one of three cached HTML texts (about us, user service agreement, points rules) in a
 * WebView, chosen by an int "type" extra that jumpAboutAsActivity puts on the launching Intent.
 * onCreate reads that extra first, uses it to pick the title, configures the WebView and loads the
 * matching text from AppSharePreferences. Script in the loaded page can call checkUpdateVesion
 * through the "toAndroid" bridge. That call fetches the config and hands its version info to
 * UpdateManager, whose forced-quit callback clears a saved flag and ends the process.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.update.UpdateManager;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;

public class AboutUsActivity extends UMBaseActivity {

    private WebView aboutwebview;
    private String dataStr = "<img src='http://img.example/0017b5f61dbe6df64f9b8f4fa0f95daf'/>";

    private TitleView aboutTop;

    /**
     * Expected values are 1 to 3. It stays 0 when the extra is absent, and then no title is set.
     * The emptiness check below then tests the points-rules text, because that is the ternary's
     * fallback. If that text is non-empty, the block is entered but no branch loads anything, and
     * only the WebChromeClient is set.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run before the title branch, or type is still 0 there.
        getIntents();
        aboutTop=findViewById(R.id.aboutTop);
        if (type==1){
            aboutTop.setTitleText("关于我们");
        }else if(type==2){
            aboutTop.setTitleText("用户服务协议");
        }else if(type==3){
            aboutTop.setTitleText("积分规则");
        }
        aboutwebview = findViewById(R.id.aboutwebview);

        aboutwebview.getSettings().setJavaScriptEnabled(true);
        // Registered before any content loads, so script in the page can call
        // toAndroid.checkUpdateVesion as soon as it runs.
        aboutwebview.addJavascriptInterface(new JavaScriptObject(this), "toAndroid");
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings setting = aboutwebview.getSettings();
        setting.setBuiltInZoomControls(false);//support zoom 取消 WebView中定义的缩放
        setting.setSupportZoom(false);
        // 自适应屏幕
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A wide viewport together with overview mode zooms the page out so its full width fits
        // the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The cached HTML text for the current type must be non-empty. If it is missing, nothing
        // loads and no WebChromeClient is set.
        if (!TextUtils.isEmpty(type==1 ? AppSharePreferences.getAbouts() : type==2 ? AppSharePreferences.getUserPro() : AppSharePreferences.getScoreRul())){
            if (type==1){

                aboutwebview.loadDataWithBaseURL(null, AppSharePreferences.getAbouts(), "text/html", "utf-8", null);
            }else if(type==2){
                aboutwebview.loadDataWithBaseURL(null, AppSharePreferences.getUserPro(), "text/html", "utf-8", null);
            }else if(type==3){
                aboutwebview.loadDataWithBaseURL(null, AppSharePreferences.getScoreRul(), "text/html", "utf-8", null);
            }
            aboutwebview.setWebChromeClient(new WebChromeClient());
        }
    }

    private void getIntents() {
        // With no Intent, type keeps its default of 0.
        if (getIntent() == null) return;
        type = getIntent().getIntExtra("type", 0);
    }

    public class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context context) {
            this.mContxt = context;
        }
        /**
         * The WebView calls bridge methods on its own background thread, not the UI thread, so the
         * request is composed with the project's default schedulers.
         */
        @JavascriptInterface
        public void checkUpdateVesion() {
        //检测更新
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getConfig()
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<ConfigDto>() {
                        @Override
                        public void onSuccess(BaseData<ConfigDto> response) {
                            // Only status code 0 proceeds. Other codes, like HTTP errors in
                            // onHttpError, are dropped without any feedback to the page.
                            if (response.getStatusCode() == 0) {
                                UpdateManager mUpdateManager = new UpdateManager(AboutUsActivity.this,"2");
                                mUpdateManager.checkUpdate(response.getData().getVersionInfo());
                                mUpdateManager.setForceQuitLister(new UpdateManager.ForceQuitLister() {
                                    @Override
                                    public void todoForce() {
                                        // The flag is cleared before finish and System.exit, so it
                                        // reads false on the next launch.
                                        AppSharePreferences.saveIsFinshRegister(false);
                                        AboutUsActivity.this.finish();
                                        System.exit(0);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });

        }
    }
    /**
     * Static launcher. The type should be 1, 2 or 3 to get both a title and content.
     */
    public static void jumpAboutAsActivity(Context context,int type) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "关于我们";
    }

    @Override
    protected String getPageNumberName() {
        return "24";
    }
}
