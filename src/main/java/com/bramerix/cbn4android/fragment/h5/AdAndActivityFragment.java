/*
 * Hosts the page whose URL is stored as the find page in a BridgeWebView and lets its script call
 * the app through named bridge handlers. init registers with EventBus, binds views, creates the
 * loading dialog and registers the handlers before initData loads the page, so the handlers exist
 * when the page runs. The page pulls user and ad-count data and asks the app to open ad, activity,
 * topic or live screens by a type code. Two bus events feed back: a network change reloads the
 * page, and RefreshAdNumber pushes a fresh count through setAdvertisingMessage. MyWebViewClient
 * shows the loading dialog during page loads.
 */
package com.bramerix.cbn4android.fragment.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.advert.ActivityListActivity;
import com.bramerix.cbn4android.activity.advert.AdvertDetailActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.CloseAdverDetailBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.LunBoLink;
import com.bramerix.cbn4android.bean.WebCheckTypeAndCount;
import com.bramerix.cbn4android.bean.WebColumnActivity;
import com.bramerix.cbn4android.bean.ad.FindWebDto;
import com.bramerix.cbn4android.bean.ad.RefreshAdNumber;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页fragment
 */
public class AdAndActivityFragment extends UMBaseFragment {
    private LinearLayout adNoNet;
    private BridgeWebView adactivityView;

    /**
     * Created in init and shown and dismissed by MyWebViewClient around each page load.
     */
    private LoadFragmentDialog loadFragmentDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_adactivity;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // Guarded so a second init on the same instance does not make EventBus throw for a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        adNoNet = view.findViewById(R.id.adNoNet);
        adactivityView = view.findViewById(R.id.adactivityView);
        adactivityView.setBackgroundColor(getResources().getColor(R.color.color_12121D));

        loadFragmentDialog = LoadFragmentDialog.getInstance(false);

        initRigsterLister();
        initData();
    }


    private void initRigsterLister() {
        adactivityView.registerHandler("", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {

            }
        });

        // Answers the page with the stored user serialized to JSON by Gson; the data the page
        // sends is ignored.
        adactivityView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(GsonUtil.toJson(AppSharePreferences.getUser()));
            }
        });

        adactivityView.registerHandler("getAdvertisingMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reports the check type, the number of stored poster IDs and the current column
                // id; refreshAdNumber builds the same payload to push it without being asked.
                WebCheckTypeAndCount webCheckTypeAndCount = new WebCheckTypeAndCount();
                webCheckTypeAndCount.setCheckType(AppSharePreferences.getCheckType());
                webCheckTypeAndCount.setCount(AppSharePreferences.getPosterIDs().size());
                webCheckTypeAndCount.setColumnId(AppSharePreferences.getCurrentColumnId());
                function.onCallBack(GsonUtil.toJson(webCheckTypeAndCount));
            }
        });

        adactivityView.registerHandler("skipToAdvertisingView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty payload, a null parse result or an unmatched type code does nothing.
                if (!TextUtils.isEmpty(data)) {
                    FindWebDto mFindWebDto = GsonUtil.fromJson(data, FindWebDto.class);
                    if (mFindWebDto != null) {
                        if (mFindWebDto.getType() == 7) { // 广告7
                            // The close event goes out on the bus before the new ad detail screen
                            // is started, so subscribers see it first.
                            EventBus.getDefault().post(new CloseAdverDetailBean());
                            AdvertDetailActivity.actionStart(getActivity(), mFindWebDto.getAdId());
                        } else if (mFindWebDto.getType() == 100) { // h5活动100
                            ActivitiesActivity.jumpActivitiesActivity(getActivity(), mFindWebDto.getLink(), mFindWebDto.getTitle(), 0);
                            // After the activity page is opened the stored poster IDs are cleared
                            // and saved, then RefreshAdNumber makes refreshAdNumber in this
                            // fragment push the new count to the page.
                            List<String> list = AppSharePreferences.getPosterIDs();
                            list.clear();
                            AppSharePreferences.savePosterIDs(list);
                            EventBus.getDefault().post(new RefreshAdNumber());
                        } else if (mFindWebDto.getType() == 101) { // 专题点评101
                            // Records a statistics event for the topic before opening its link.
                            EventUtils.createTypeEighteen(mFindWebDto.getTopicId());
                            ActivitiesActivity.jumpActivitiesActivity(getActivity(), mFindWebDto.getLink(), mFindWebDto.getTitle(), 0);
                        } else if (mFindWebDto.getType() == 3) { // 字符串点评3
                            // Type 3 takes its link and title from the parsed data field rather
                            // than from the top-level fields.
                            LunBoLink lunBoLink = GsonUtil.fromJson(mFindWebDto.getData().toString(), LunBoLink.class);
                            ActivitiesActivity.jumpActivitiesActivity(getActivity(), lunBoLink.getLink(), lunBoLink.getTitle(), 0);
                        } else if (mFindWebDto.getType() == 8) { // 固定活动8
                            // Opens the activity list screen and ignores the rest of the payload.
                            getActivity().startActivity(new Intent(getActivity(), ActivityListActivity.class));
                        } else if (mFindWebDto.getType() == 9) { // 图文活动9
                            WebColumnActivity columnActivity = GsonUtil.fromJson(mFindWebDto.getData().toString(), WebColumnActivity.class);
                            // Only resType 6 is routed; any other resType just shows a toast.
                            if (columnActivity.getResType() == 6) {
                                if (columnActivity.getColumnItemId() == 0) { // 跳转h5
                                    String url = columnActivity.getUrl();
                                    // The ad id serves as activityId, appended after "&" or "?";
                                    // e.g. ad id 7 turns "page" into "page?activityId=7".
                                    url += (url.contains("?") ? "&" : "?") + "activityId=" + columnActivity.getAdId();
                                    ActivitiesActivity.jumpActivitiesActivity(getActivity(), url, !TextUtils.isEmpty(columnActivity.getTitle()) ? columnActivity.getTitle() : "", 0);
                                } else { // 跳转直播或者点播
                                    // Unlike the web branch, the URL goes to the live screen
                                    // unchanged, and after the jump a statistics event with the
                                    // topic id, the ad id and 1 is logged.
                                    ColumnActivityBean columnActivityBean = new ColumnActivityBean();
                                    columnActivityBean.setColumnItemId(columnActivity.getColumnItemId());
                                    columnActivityBean.setColumnId(columnActivity.getColumnId());
                                    columnActivityBean.setTitle(!TextUtils.isEmpty(columnActivity.getTitle()) ? columnActivity.getTitle() : "");
                                    columnActivityBean.setUrl(columnActivity.getUrl());
                                    columnActivityBean.setColumnActivityId(columnActivity.getAdId());
                                    ColumnLiveActivity.jumpColumnLiveActivity(getActivity(), columnActivityBean.getIsNotLive(), columnActivityBean.getColumnId(), columnActivityBean, 4);
                                    EventUtils.createTypeTwenty(mFindWebDto.getTopicId(), columnActivity.getAdId(), 1);
                                }
                            } else {
                                TipToast.shortTip("点击广告");
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // With no network the placeholder replaces the WebView, but the URL is still loaded;
        // netChange swaps the views back once the network returns.
        if (!Utils.isNetAvailable()) {
            adNoNet.setVisibility(View.VISIBLE);
            adactivityView.setVisibility(View.GONE);
        }

        LogUtils.d("find>>>>>>>>>>>>>>>>" + AppSharePreferences.getFindPagerUrl());
        adactivityView.loadUrl(AppSharePreferences.getFindPagerUrl());
        adactivityView.setWebViewClient(new MyWebViewClient(adactivityView));
        // A text zoom of 100 keeps the page text at its own size whatever the system font scale.
        adactivityView.getSettings().setTextZoom(100);//设置字体大小不跟随系统改变
        adactivityView.getSettings().setDomStorageEnabled(true); // 开启H5(APP)的DOM storage API功能
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(getActivity());
        adactivityView.addJavascriptInterface(javaScriptInterface, "toAndroid");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean netChangeBean) {
        // Acts only when the network is available; losing the connection leaves the current views
        // and page as they are, while reload refetches a page that began offline.
        if (Utils.isNetAvailable()) {
            adNoNet.setVisibility(View.GONE);
            adactivityView.setVisibility(View.VISIBLE);
            adactivityView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdNumber(RefreshAdNumber refreshAdNumber) {
        WebCheckTypeAndCount webCheckTypeAndCount = new WebCheckTypeAndCount();
        webCheckTypeAndCount.setCheckType(AppSharePreferences.getCheckType());
        webCheckTypeAndCount.setCount(AppSharePreferences.getPosterIDs().size());
        webCheckTypeAndCount.setColumnId(AppSharePreferences.getCurrentColumnId());

        // Pushes the count to the page without using its reply, which the empty callback drops.
        adactivityView.callHandler("setAdvertisingMessage", GsonUtil.toJson(webCheckTypeAndCount), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in init, so the bus no longer calls this fragment after its
        // views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }


    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The isAdded check stops a second show when another load starts before the first
            // finishes, and the null check skips showing when the fragment has no fragment
            // manager.
            if (!loadFragmentDialog.isAdded() && getFragmentManager() != null){
                loadFragmentDialog.show(getFragmentManager(), "loadFragmentDialog");
                // Commits the show at once so isAdded() is already true for the next onPageStarted
                // or onPageFinished call.
                getFragmentManager().executePendingTransactions();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses only a dialog that is actually added, so a finish with no dialog shown
            // does nothing.
            if (loadFragmentDialog.isAdded()) {
                loadFragmentDialog.dismiss();
            }
        }
    }

}
