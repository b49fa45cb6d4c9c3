/*
 * Hosts web pages in a JavaScript-bridge WebView and turns the pages' calls into native
 * navigation, events and host callbacks. Construction runs init, which sets up the WebSettings,
 * installs a page client and a chrome client, exposes a toAndroid object and registers named
 * bridge handlers. Most handlers parse the JSON string the page sends and then start an activity,
 * post an EventBus event or call the WebCallBack, ActivityWebCallBack or BindWeChatLister that the
 * host set. The page client shows a loading view or dialog while a page loads. The address
 * recorded by loadUrl decides whether getUserInfo answers the page.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.activity.web.SecondActivitiesActivity;
import com.bramerix.cbn4android.activity.web.WebVideoActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ActiveListBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.GotoIndexOneDto;
import com.bramerix.cbn4android.bean.HuoDongCategory;
import com.bramerix.cbn4android.bean.NextToContent;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserFirstBean;
import com.bramerix.cbn4android.bean.WebColumnActivity;
import com.bramerix.cbn4android.bean.ad.FindWebDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见反馈页面
 */

public class FeedbackWebView extends BridgeWebView {


    /**
     * Host callback for closing, file picking and dialing; goBack, watchShortVideo and
     * closeWebview call it without a null check, so the host must set it before a page can trigger
     * those handlers.
     */
    private WebCallBack mWebCallBack;
    /**
     * Receives the ids from orderOnline and checkPrize; when it is null those handlers only log.
     */
    private ActivityWebCallBack mActivityWebCallBack;
    /**
     * The construction context, used to start activities and, when it is a FragmentActivity, to
     * show the loading dialog.
     */
    private Context mContent;
    /**
     * Created once in init and reused for every page load when no loading view has been set.
     */
    private LoadFragmentDialog loadFragmentDialog;
    /**
     * Holds the bridge callback from the latest watchLongFilm call; each call replaces it.
     */
    private CallBackFunction kanQuanPianFunction;
    /**
     * When set, this view is shown and hidden around page loads instead of the dialog.
     */
    private View mLoadingView;
    //应用让本页打开的地址，只有同源页面才能取用户信息
    private String mLoadedUrl;

    /**
     * Every navigation the app asks for goes through here, so mLoadedUrl always holds the last
     * real address requested, and getUserInfo compares against it.
     */
    @Override
    public void loadUrl(String url) {
        //桥接库自己注入的javascript:不是页面地址
        if (!url.startsWith("javascript:")) {
            mLoadedUrl = url;
        }
        super.loadUrl(url);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        //隐藏时清空页面
        if (View.GONE == visibility) {
            // Because loadUrl is overridden, this also sets mLoadedUrl to about:blank, so later
            // getUserInfo checks compare against the blank page.
            loadUrl("about:blank");
        }
    }

    public void setLoadingView(View loadingView) {
        // A tap on the loading view hides it, so the user can dismiss it before the page finishes.
        mLoadingView = loadingView;
        mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public FeedbackWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeedbackWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedbackWebView(Context context) {
        super(context);
        init(context);
    }

    public void setBindWeChatLister(BindWeChatLister bindWeChatLister) {
        this.bindWeChatLister = bindWeChatLister;
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    public void setActivityWebCallBack(ActivityWebCallBack activityWebCallBack) {
        mActivityWebCallBack = activityWebCallBack;
    }

    /**
     * Called from every constructor; it must run before any page loads, since the bridge handlers
     * and clients are only installed here.
     */
    private void init(Context context) {
        mContent = context;
        loadFragmentDialog = LoadFragmentDialog.getInstance(true, true, true);
        setBackgroundColor(getResources().getColor(R.color.color_12121D));
        WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(false);//不显示缩放控件
        settings.setSupportZoom(false);//不支持缩放
        settings.setJavaScriptEnabled(true);//启用js
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//自动缩放
        settings.setLoadWithOverviewMode(true);//无比例缩放，自适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);//保存表单数据
        settings.setAllowFileAccess(false);//禁止文件访问
        settings.setAppCacheEnabled(false);//关闭应用缓存
        // Extends the bridge library's client, so bridge messages keep being dispatched while
        // loading is tracked here.
        setWebViewClient(new MyWebViewClient(this));
        // Both file-chooser paths end at mWebCallBack; the array path first joins its accept types
        // into one string with getType.
        setWebChromeClient(new MyWebChromeClient(new OpenFileChooserCallBack() {
            /**
             * 用来调起弹框选择文件的方法
             */
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType) {
                if (mWebCallBack != null) {
                    mWebCallBack.openFileChooserCallBack(uploadFile, acceptType);
                }
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, String[] acceptType) {
                if (mWebCallBack != null) {
                    mWebCallBack.showFileChooserCallBack(filePathCallback, getType(acceptType));
                }
            }
        }));

        // Methods marked @JavascriptInterface on this object become callable from page scripts as
        // toAndroid.getUserId() and toAndroid.closeOpinion().
        this.addJavascriptInterface(new JavaScriptInterface(getContext()), "toAndroid");

        //获取用户信息
        registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                // When the current page address fails this check against the address the app
                // loaded, the handler returns without calling function, so the page never gets a
                // reply.
                if (!SecondActivitiesActivity.isSameOrigin(getUrl(), mLoadedUrl)) {
                    return;
                }
                function.onCallBack(GsonUtil.toJson(AppSharePreferences.getUser()));
            }

        });

        //点击进入新页面
        registerHandler("skipToNextView", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data is ignored; otherwise the JSON gives the url, title, hideClose and
                // isReload passed to the next screen.
                if (!TextUtils.isEmpty(data)) {
                    NextToContent nextToContent = GsonUtil.fromJson(data, NextToContent.class);
                    SecondActivitiesActivity.jumpSecondActivitiesActivity(context, nextToContent.getUrl(), nextToContent.getTitle(), nextToContent.getHideClose(),nextToContent.getIsReload());
                }
            }

        });

        //看全片
        registerHandler("watchLongFilm", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // The JSON supplies the categoryId and title for the video screen; the
                    // callback is kept in kanQuanPianFunction.
                    HuoDongCategory huoDongCategory = GsonUtil.fromJson(data, HuoDongCategory.class);
                    WebVideoActivity.jumpWebVideoActivity(mContent, huoDongCategory.getCategoryId(), huoDongCategory.getTitle());
                    kanQuanPianFunction = function;
                }
            }

        });

        //返回上一页
        registerHandler("goBack", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Leaves the page through the host's closeOpinion, the same exit as
                // toAndroid.closeOpinion().
                mWebCallBack.closeOpinion();
            }

        });

        registerHandler("jsBridgeBindWechat", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Without a stored user there is no id to check, so nothing happens.
                if (AppSharePreferences.getUser()==null){
                    return ;
                }
                List<UserFirstBean> userFirstBeans = AppSharePreferences.getUserFristList();
                // If the current user already has an entry whose isFirst is false, the prompt was
                // handled before and the handler stops here.
                for (int i=0;i<userFirstBeans.size();i++){
                    if (userFirstBeans.get(i).getuId().equals(AppSharePreferences.getUser().getUserId())){
                        if (!userFirstBeans.get(i).isFirst()){
                            return;
                        }
                    }

                }
                // Fetches the user's account details for the stored id and type; the page gets no
                // reply from this handler on any path.
                RetrofitManager.getInstance()
                        .createReq(HttpService.class)
                        .getUesrInfo(AppSharePreferences.getUser().getUserId(),AppSharePreferences.getUser().getUserType())
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpResultSubscriber<User>() {
                            @Override
                            public void onSuccess(BaseData<User> user) {
                                if (user.getStatusCode() == 0) {
                                    boolean isTrue = false;
                                    // Scans the third-party accounts for one whose type parses to
                                    // 2; for example types ["1","3"] leave isTrue false.
                                    for (int i=0;i<user.getData().getThirdPartAccount().size();i++){
                                        int type=Integer.valueOf(user.getData().getThirdPartAccount().get(i).getType());
                                        if (type==2){
                                            isTrue=true;
                                        }

                                    }
                                    if (!isTrue) {
                                        // Saving isFirst=false for this user makes the check above
                                        // return early on every later call, so the bind prompt
                                        // appears at most once.
                                        AppSharePreferences.saveUserFristList(new UserFirstBean(user.getData().getUserId(),false));
                                        if (bindWeChatLister!=null){
                                            bindWeChatLister.bindWeChat();
                                        }
                                    }

                                }
                            }

                            // Network errors are dropped without telling the user or the page.
                            @Override
                            public void onHttpError(Throwable e) {
                            }
                        });


            }

        });

        registerHandler("watchShortVideo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Posts both events before closing so listeners can switch screens while this page
                // goes away.
                EventBus.getDefault().post(new ActiveListBean());
                EventBus.getDefault().post(new GotoIndexOneDto());
                mWebCallBack.closeOpinion();

            }

        });

        registerHandler("closeWebview", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // Only the exact string "1" closes via closeOpinion; any other value, including
                // null, goes to closeWebview.
                if ("1".equals(data)) {
                    mWebCallBack.closeOpinion();
                } else {
                    mWebCallBack.closeWebview();
                }

            }

        });

        registerHandler("skipToAdvertisingView", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    FindWebDto findWebDto =GsonUtil.fromJson(data, FindWebDto.class);
                    if (findWebDto!=null){
                        // Type 7 closes any open advert detail through the event and opens the new
                        // one by adId; types 100, 3 and 8 do nothing.
                        if (findWebDto.getType()==7){
                            EventBus.getDefault().post(new CloseAdverDetailBean());
                            AdvertDetailActivity.actionStart(mContent,findWebDto.getAdId());

                        }else if (findWebDto.getType()==100){

                        }else if (findWebDto.getType()==3){

                        }else if (findWebDto.getType()==8){

                        }else if (findWebDto.getType()==9){
                            // For type 9 the nested data is serialized to a string and parsed
                            // again as a WebColumnActivity.
                            WebColumnActivity columnActivity= GsonUtil.fromJson(findWebDto.getData().toString(), WebColumnActivity.class);
                            // ResType 6 with columnItemId 0 opens the plain activities page; a
                            // non-zero id builds a ColumnActivityBean and opens the column live
                            // screen; other resTypes only show a toast.
                            if (columnActivity.getResType()==6) {
                                if (columnActivity.getColumnItemId() == 0) {
                                    ActivitiesActivity.jumpActivitiesActivity(context, columnActivity.getUrl(), !TextUtils.isEmpty(columnActivity.getTitle()) ? columnActivity.getTitle() : "", 0);
                                } else {
                                    ColumnActivityBean columnActivityBean=new ColumnActivityBean();
                                    columnActivityBean.setColumnItemId(columnActivity.getColumnItemId());
                                    columnActivityBean.setColumnId(columnActivity.getColumnId());
                                    columnActivityBean.setTitle(!TextUtils.isEmpty(columnActivity.getTitle()) ? columnActivity.getTitle() : "");
                                    columnActivityBean.setUrl(columnActivity.getUrl());
                                    ColumnLiveActivity.jumpColumnLiveActivity(context,columnActivityBean.getIsNotLive(),columnActivityBean.getColumnId(), columnActivityBean, 4);

                                }

                            }else {
                                TipToast.shortTip("点击广告");
                            }

                        }
                    }
                }
            }

        });
        registerHandler("orderOnline", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if(mActivityWebCallBack!=null){
                    // Strips the JSON wrapper by text replacement: {"goodsId":12} becomes "12"
                    // after both replaces.
                    String goodsId = data.replace("{\"goodsId\":","");
                    goodsId = goodsId.replace("}","");
                    mActivityWebCallBack.goodsCallBack(goodsId);
                }
                LogUtils.i("123k orderOnline",data);

            }

        });
        registerHandler("checkPrize", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if(mActivityWebCallBack!=null){
                    // Same stripping as orderOnline: {"prizeId":5} becomes "5".
                    String prizeId = data.replace("{\"prizeId\":","");
                    prizeId = prizeId.replace("}","");
                    mActivityWebCallBack.prizeCallBack(prizeId);
                }
                LogUtils.i("123k checkPrize",data);
            }

        });
        registerHandler("callPhone", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if(mWebCallBack!=null){
                    // Removes the quoted wrapper: {"phone":"10086"} becomes "10086".
                    String phone = data.replace("{\"phone\":\"","");
                    phone = phone.replace("\"}","");
                    mWebCallBack.callPhone(phone);
                }
                LogUtils.i("123k callPhone",data);
            }

        });
    }

    private String getType(String[] acceptTypes) {
        String s = "";
        if (acceptTypes == null) {
            return s;
        }
        if (acceptTypes.length > 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < acceptTypes.length; i++) {
                if (i == (acceptTypes.length - 1)) {
                    builder.append(acceptTypes[i]);
                } else {
                    builder.append(acceptTypes[i]);
                    builder.append(";");
                }
            }
            s = builder.toString();
        } else if (acceptTypes.length == 1) {
            s = acceptTypes[0];
        }
        return s;
    }

    /**
     * Lets the chrome client hand file-chooser requests back to the outer view, which decides
     * whether mWebCallBack receives them.
     */
    private interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, String[] acceptType);
    }

    private class MyWebChromeClient extends WebChromeClient {
        private OpenFileChooserCallBack mOpenFileChooserCallBack;

        MyWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
            mOpenFileChooserCallBack = openFileChooserCallBack;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadFile, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            this.openFileChooser(uploadFile, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            this.openFileChooser(uploadFile, acceptType);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            String[] acceptTypes1 = fileChooserParams.getAcceptTypes();
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback, acceptTypes1);
            // Returning true tells the WebView the app now owns filePathCallback and will deliver
            // the chosen files or a cancel through it.
            return true;
        }

    }

    public interface WebCallBack {
        void closeOpinion();

        void closeWebview();

        void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, String acceptType);

        void callPhone(String phone);
    }

    private BindWeChatLister bindWeChatLister;

    public interface BindWeChatLister{
        public void bindWeChat();
    }

    public interface ActivityWebCallBack {
        void goodsCallBack(String goodsId);

        void prizeCallBack(String prizeId);
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading indicator needs a FragmentActivity for the dialog's fragment manager;
            // the loading view takes priority when one is set.
            if (mContent instanceof FragmentActivity) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                } else if (loadFragmentDialog != null && !loadFragmentDialog.isAdded()) {
                    loadFragmentDialog.show(((FragmentActivity) mContent).getSupportFragmentManager(), "loadFragmentDialog");
                }
            }
            // The bridge client's onPageStarted is only reached when a favicon is supplied.
            if (favicon == null) {
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mContent instanceof FragmentActivity) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                } else if (loadFragmentDialog != null) {
                    // Dismisses only a dialog that is showing as a dialog and still attached to a
                    // fragment manager.
                    if (loadFragmentDialog.getShowsDialog() && loadFragmentDialog.getFragmentManager() != null) {
                        loadFragmentDialog.dismiss();
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any url starting with "tel" is taken as a phone link: "tel:10086" gives everything
            // after the first colon, "10086", and returning true stops the WebView from loading
            // it.
            if (url.startsWith("tel")) {
                String number = url.substring(url.indexOf(":") + 1);
                if (mWebCallBack != null) {
                    mWebCallBack.callPhone(number);
                }
                return true;
            }
            // All other links go to the bridge client, which also handles the bridge's own message
            // urls.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getUserId() {
            // Returns whatever AppUtils.getUserId makes from a fresh AppUtils.get16Random() value,
            // so each call passes a new random argument.
            return AppUtils.getUserId(AppUtils.get16Random());
        }

        /**
         * 关闭意见反馈
         */
        @JavascriptInterface
        public void closeOpinion() {
            // Unlike goBack, this path checks mWebCallBack for null before closing.
            if (mWebCallBack != null) {
                mWebCallBack.closeOpinion();
            }
        }
    }

}
