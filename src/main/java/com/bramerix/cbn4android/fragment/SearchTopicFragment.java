/*
 * Fills the topic tab of the search results in the same way as the movie tab. A posted search
 * resets uid and cPage in SearchResultFragment.search, and the getData here loads matching topics
 * into dataList.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.RecoverAdapter;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

public class SearchTopicFragment extends SearchResultFragment {

    @Override
    protected void getData(int i) {
        // Uses the same request shape as the movie search, but calls getSearchTopic with the fixed
        // value 1; each call asks for 20 items of page i.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getSearchTopic(checkType, 1, uid, AppSharePreferences.getCurrentColumnId(), i, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Reuses RecoveryFragment's adapter with the same arguments, so topic search hits are
        // drawn like the full topic list.
        return new RecoverAdapter(dataList,getActivity(),1,0);
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_search);
        emptyView.setFirstTxt(R.string.emt_search_first_topic_txt);
        emptyView.setSecondTxt(R.string.emt_search_second_txt);
    }

    @Override
    protected String getPageName() {
        return "搜素话题";
    }

    @Override
    protected String getPageNumberName() {
        return "35";
    }
}
