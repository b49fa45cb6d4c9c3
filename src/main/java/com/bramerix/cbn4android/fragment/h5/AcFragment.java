/*
 * Lists activities and routes taps on them to a web page or to the column live screen. getData
 * picks one of two requests depending on whether objectId is empty, and initEmptyView picks
 * matching empty-state picture and text the same way. Both requests report to a new
 * GetHttpResultSubscriber. newAdapter wraps dataList; on a tap it parses the item's data by its
 * resType and opens the target only while the activity's end time has not passed.
 */
package com.bramerix.cbn4android.fragment.h5;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.my.MyActivityAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ActvitiesListBean;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * 固定的广告活动
 */
public class AcFragment extends BaseContentFragment<AttentionBean> {

    @Override
    protected void getData(int mCurPage) {
        // Without objectId the request is keyed by the stored check type and current column and
        // ignores mCurPage; with objectId it asks for page mCurPage with 20 items per page.
        if (TextUtils.isEmpty(objectId)) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getActivityList(AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new GetHttpResultSubscriber());
        } else {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getV270ActivityList(objectId,mCurPage,20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new GetHttpResultSubscriber());
        }
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // Both branches share the second line of text; only the picture and the first line differ.
        if (TextUtils.isEmpty(objectId)) {
            emptyView.setPicture(R.mipmap.ic_emt_program);
            emptyView.setFirstTxt(R.string.emt_no_activity);
            emptyView.setSecondTxt(R.string.emt_second_no_activity);
        } else {
            emptyView.setPicture(R.mipmap.icon_no_activity);
            emptyView.setFirstTxt(R.string.emt_no_activity2);
            emptyView.setSecondTxt(R.string.emt_second_no_activity);
        }
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        MyActivityAdapter mActivityAdapter = new MyActivityAdapter(dataList);
        mActivityAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // When AntiShake.check returns true for this view id, the tap is dropped.
            if (AntiShake.check(view.getId())) {
                return;
            }
            // Indexes dataList, the list handed to the adapter, and casts the item to
            // AttentionBean.
            AttentionBean attentionBean = (AttentionBean) dataList.get(position);
            switch (view.getId()) {
                case R.id.acReTop:
                case R.id.acRe:
                    if (attentionBean.getResType() == 10) {
                        // The data field's toString output is parsed by Gson into the bean for
                        // this resType.
                        ActvitiesListBean mActvitiesListBean = GsonUtil.fromJson(attentionBean.getData().toString(), ActvitiesListBean.class);
                        // 如果活动未结束，进活动内页
                        if (System.currentTimeMillis() / 1000 < mActvitiesListBean.getEndTime()) {
                            // Reached only while the current time in seconds is below
                            // getEndTime(); e.g. at 5,000,000 ms now is 5000, so an end time of
                            // 5001 opens the page and 5000 gives no response.
                            ActivitiesActivity.jumpActivitiesActivity(mContext, mActvitiesListBean.getUrl(), mActvitiesListBean.getTitle(), 0);
                        }
                    } else if (attentionBean.getResType() == 6) {
                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                        if (System.currentTimeMillis() / 1000 < columnActivityBean.getEndTime()) {
                            // A columnItemId of 0 opens the web page; any other value opens the
                            // column live screen.
                            if (columnActivityBean.getColumnItemId() == 0) { // 跳转h5
                                String url = columnActivityBean.getUrl();
                                // activityId is appended after "&" when the URL already has a
                                // query and after "?" otherwise; e.g. with id 12, "page" becomes
                                // "page?activityId=12" and "page?x=1" becomes
                                // "page?x=1&activityId=12".
                                url += (url.contains("?") ? "&" : "?") + "activityId=" + columnActivityBean.getColumnActivityId();
                                ActivitiesActivity.jumpActivitiesActivity(mContext, url, !TextUtils.isEmpty(columnActivityBean.getTitle()) ? columnActivityBean.getTitle() : "", 0);

                            } else { // 跳转直播或者点播
                                // A fresh bean carries only item id, column id, title, URL and
                                // activity id to the live screen; the live/on-demand flag passed
                                // alongside is read from the parsed bean.
                                ColumnActivityBean live = new ColumnActivityBean();
                                live.setColumnItemId(columnActivityBean.getColumnItemId());
                                live.setColumnId(columnActivityBean.getColumnId());
                                live.setTitle(!TextUtils.isEmpty(columnActivityBean.getTitle()) ? columnActivityBean.getTitle() : "");
                                String url = columnActivityBean.getUrl();
                                /***** 换成跳直播的链接*/
                                if (attentionBean.getParamArr() != null) {
                                    // heContentId from paramArr is appended with the same "?" or
                                    // "&" rule; without paramArr the URL is passed unchanged.
                                    if (columnActivityBean.getUrl().contains("?")) //这个站外链接可能有问号
                                        url = columnActivityBean.getUrl() + "&heContentId=" + attentionBean.getParamArr().getHeContentId();
                                    else
                                        url = columnActivityBean.getUrl() + "?heContentId=" + attentionBean.getParamArr().getHeContentId();
                                }

                                live.setUrl(url);
                                live.setColumnActivityId(columnActivityBean.getColumnActivityId());
                                ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnActivityBean.getIsNotLive(), live.getColumnId(), live, 4);
                            }
                        }
                    }
                    break;
            }
        });
        return mActivityAdapter;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void getAttentionHead() {

    }
}
