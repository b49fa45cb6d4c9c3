/*
 * Pages through the hot author list, 20 users per request, and shows the users with a
 * HotDiscussAdapter in mode 2 under the title "热门作者". It reads no intent extras.
 */
package com.bramerix.cbn4android.activity;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.HotDiscussAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

/**
 * 热门作者
 */

public class AuthorListActivity extends BaseContentActivity<User>{
    @Override
    protected void findViews() {
        TitleView hisTop= (TitleView) findViewById(R.id.hisTop);
        hisTop.setTitleText("热门作者");
    }

    @Override
    protected void getContentHeadData() {
        // The first load requests the page currently held in the inherited cPage.
        getData(cPage);
    }

    @Override
    protected void getData(int p) {
        // Only the page number and page size are sent, with no filter.
        RetrofitManager.getInstance().createReq(HttpService.class).getHotAuthorList(p,20).compose(TransformUtils.defaultSchedulers()).subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Built over the inherited dataList with mode 2.
        return new HotDiscussAdapter(this,dataList,2);
    }

    @Override
    protected void getIntents() {

    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_author_list;
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
