/*
 * Shows one web page, chosen by the int "type" intent extra, and sets the page's title and
 * background colours to match. getIntents reads the type. onCreate then picks the title and
 * colours, and loads a URL stored in AppSharePreferences into the FeedbackWebView. The "scan"
 * bridge handler and the scanBtn JavaScript method both open LinksActivity. The activity finishes
 * on the closeOpinion callback, on the closeWebview JavaScript call, or on a NewsMode event with
 * status 19. It registers with EventBus in onCreate and unregisters in onDestroy, so events reach
 * it only while it is alive.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.update.UpdateManager;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutUsActivity extends UMBaseActivity {

    private TitleView aboutTop;
    private FeedbackWebView aboutwebview;
    private LinearLayout asPrants;

    private int type;//1关于我们2服务协议3积分规则4跨屏引导5我的会员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // The isRegistered guard avoids registering twice, because EventBus rejects a second
        // register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before the branches below, because every title, colour and URL choice reads
        // type. A missing extra leaves type at 0, which matches no branch, so the default title,
        // colours and a blank page remain.
        getIntents();

        asPrants = findViewById(R.id.asPrants);
        aboutTop = findViewById(R.id.aboutTop);
        aboutwebview = findViewById(R.id.aboutwebview);

        //关于我们
        if (type == 1) {
            aboutTop.setTitleText("关于我们");
            asPrants.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            aboutwebview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            //花伴屏服务协议
        } else if (type == 2) {
            aboutTop.setTitleText("\"花伴屏\"服务协议");
            asPrants.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            aboutwebview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            //积分规则
        } else if (type == 3) {
            aboutTop.setTitleText("积分规则");
            asPrants.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            aboutwebview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
        }else if(type == 4){
            // Type 4 is the only type that uses a white background and hides the title bar; its
            // title text is still set, though it is not visible.
            asPrants.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            aboutwebview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            aboutTop.setVisibility(View.GONE);
            aboutTop.setTitleText("跨屏引导");
        }else if (type == 5){
            aboutTop.setTitleText("我的会员");
            asPrants.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            aboutwebview.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
        }
        // The URL for the current type must be stored before its page loads. If it is empty, the
        // web view stays blank.
        if(!TextUtils.isEmpty(type == 1 ? AppSharePreferences.getAbouts() : type == 2 ? AppSharePreferences.getUserPro()
        : type == 3 ? AppSharePreferences.getScoreRul() : type == 4 ? AppSharePreferences.getCrossScreenTip() : AppSharePreferences.getCibnVipUrl())){
            // The check above falls through to getCibnVipUrl for any type other than 1 to 4, but
            // only type 5 loads it here. For example, type 0 with a stored VIP URL passes the
            // check and still loads nothing.
            if (type == 1) {
                // Only the type 1 page gets the app version appended as a "v" query parameter, for
                // example "...?v=" plus the version string.
                aboutwebview.loadUrl(AppSharePreferences.getAbouts()+"?v="+ Utils.getVersion());
                //花伴屏服务协议
            } else if (type == 2) {
                aboutwebview.loadUrl(AppSharePreferences.getUserPro());
                //积分规则
            } else if (type == 3) {
                aboutwebview.loadUrl(AppSharePreferences.getScoreRul());
            }else if(type == 4){
                aboutwebview.loadUrl(AppSharePreferences.getCrossScreenTip());
            }else if (type == 5){
                aboutwebview.loadUrl(AppSharePreferences.getCibnVipUrl());
            }
        }
        // Ignores the data sent from the page and never calls function back, so the page gets no
        // reply; it only opens LinksActivity.
        aboutwebview.registerHandler("scan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Permissions();
            }
        });

        // Of these callbacks, only closeOpinion acts: it finishes this activity. The others are
        // left empty, so phone calls and file choosers requested by the page do nothing here.
        aboutwebview.setWebCallBack(new FeedbackWebView.WebCallBack() {

            @Override
            public void closeOpinion() {
                AboutUsActivity.this.finish();
            }

            @Override
            public void closeWebview() {

            }

            @Override
            public void callPhone(String phone) {

            }

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {

            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, String fileChooserParams) {

            }
        });
    }

    @Override
    protected String getCurrentPageName() {
        // Only types 1 and 3 have a page name. Other types return "" and leave currentPageName as
        // it was.
        if (type == 1) {
            // Writes the inherited currentPageName field as well as returning it, so code in the
            // base class that reads the field sees the same name.
            currentPageName = EventPageName.ABOUT;
        }else if (type == 3) {
            currentPageName = EventPageName.MINE_SCORE_RULES;
        }else{
            return "";
        }
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // A page-duration event, using bSt and bEt, is recorded only for types 1 and 3.
        if (type == 1) {
            EventUtils.createTypeFive(bSt, bEt, EventPageName.ABOUT);
        }else if (type == 3) {
            EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_SCORE_RULES);
        }
    }

    /**
     * Returns early without a null intent, leaving type at 0.
     */
    private void getIntents() {
        if(getIntent() == null) return;
        type = getIntent().getIntExtra("type",0);
    }

    /**
     * Entry point for other screens; the type passed in must be one of 1 to 5, or the page stays
     * blank.
     */
    public static void jumpAboutAsActivity(Context context, int type) {
        Intent mIntent = new Intent(context, AboutUsActivity.class);
        mIntent.putExtra("type", type);
        context.startActivity(mIntent);
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void checkUpdateVesion() {

            // Fetches the app configuration, then hands its version info to UpdateManager. Nothing
            // is shown if the status code is not 0 or the request fails, because onHttpError is
            // empty.
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getConfig()
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<ConfigDto>() {
                        @Override
                        public void onSuccess(BaseData<ConfigDto> mData) {
                            if (mData.getStatusCode() == 0) {
                                UpdateManager manager = new UpdateManager(AboutUsActivity.this, "2");
                                manager.setForceQuitLister(new UpdateManager.ForceQuitLister() {
                                    @Override
                                    public void todoForce() {
                                        // Used when the update is forced: the activity finishes
                                        // and then System.exit(0) ends the whole process.
                                        AboutUsActivity.this.finish();
                                        System.exit(0);
                                    }
                                });
                                manager.setSureListener(new UpdateManager.SureListener() {
                                    @Override
                                    public boolean clickSure() {
                                        // The update goes ahead only if the external storage check
                                        // passes. Its boolean result is returned directly to
                                        // UpdateManager.
                                        return AppUtils.checkExternalStorage(AboutUsActivity.this);
                                    }
                                });
                                manager.checkUpdate(mData.getData().getVersionInfo());
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
        }

        @JavascriptInterface
        public void scanBtn() {
            Permissions();
        }

        @JavascriptInterface
        public void closeWebview() {
            // Called from page script, so it may arrive off the main thread; finish itself only
            // asks the framework to close the activity.
            AboutUsActivity.this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(NewsMode newsMode) {
        // Reacts only to status 19; EventBus delivers NewsMode events of every other status here
        // too, and they are ignored.
        if (newsMode.getStatus() == 19) {
            finish();
        }
    }

    @Override
    protected String getPageName() {
        // Returns the same name for every type, unlike getCurrentPageName, which depends on type.
        return "关于我们";
    }

    @Override
    protected String getPageNumberName() {
        return "24";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no EventBus events reach the activity once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void Permissions() {
        // Starts LinksActivity directly; no permission is requested in this method.
        LinksActivity.actionStart(AboutUsActivity.this);
    }
}
