/*
 * Lists the recommended items of one operate entry under a title passed in. actionStart puts
 * operateId and title into the intent, and getIntents reads them back. findViews sets the title
 * view, so it relies on getIntents having filled title first. getContentHeadData and getData
 * request pages, the base class's GetActivityHttpResultSubscriber handles each answer, and
 * AttentionBasicsAdapter shows dataList.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.AttentionBasicsAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

public class YouLookActivity extends BaseContentActivity<AttentionBean> {

    private String operateId;
    private String title;
    private TitleView allVideoTop;

    /**
     * The extra keys must match those read in getIntents.
     */
    public static void actionStart(Context context, String operateId, String title) {
        Intent intent = new Intent(context, YouLookActivity.class);
        intent.putExtra("operateId", operateId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {
        allVideoTop = (TitleView)findViewById(R.id.allVideoTop);
        allVideoTop.setTitleText(title);
    }

    @Override
    protected void getIntents() {
        Intent intent = getIntent();
        operateId = intent.getStringExtra("operateId");
        // Left null when the caller did not supply the extra.
        title = intent.getStringExtra("title");
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int pagerNum) {
        // Asks for page cPage of operateId at 20 items per page.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getOperateRecommendItemList(operateId, cPage, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter is built over the base class's dataList, so it sees items later added to
        // that list.
        return new AttentionBasicsAdapter(this, dataList);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_you_look;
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
