/*
 * Movie tab of the search results. The arguments checkType and columnId are read before the base
 * init runs. Each getData(page) then asks the server for one page of 20 rows for the value in uid.
 * The base class's GetHttpResultSubscriber handles the reply, using the MovieAdapter built in
 * newAdapter.
 */
package com.bramerix.cbn4android.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.MovieAdapter;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.fragment.SearchResultFragment;

/**
 * @描述：搜索结果-影片
 */

public class SearchMovieFragment extends SearchResultFragment {

    private MovieAdapter movieAdapter;
    public int checkType;
    public int columnId;

    @Override
    public void init(View v, Bundle savedInstanceState) {
        // With no arguments, checkType and columnId stay 0. They are read before super.init so
        // they are already set when the base setup runs.
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            checkType = mArguments.getInt("checkType");
            columnId = mArguments.getInt("columnId");
        }
        super.init(v, savedInstanceState);
    }

    @Override
    protected void getData(int page) {
        // The adapter exists only after newAdapter has run, so an early call skips this; otherwise
        // the adapter gets the same uid the request is about to use.
        if (null != movieAdapter)
            movieAdapter.setSearchMsg(uid);
        // The fixed argument 3 separates this request from the video tab's, which passes 4; 20 is
        // the page size.
        RetrofitManager.getInstance().createReq(HttpService.class).getSearchMovie(checkType, 3, uid, columnId,page, 20)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        movieAdapter = new MovieAdapter(getActivity(), dataList, 1,uid);
        return movieAdapter;
    }

    @Override
    protected void addFragmentLocalPageEvent() {
        // The page label ends in program, so this tab's statistics stay apart from the video tab's
        // content label.
        EventUtils.createTypeFive(bSt,bEt, EventPageName.SEARCH_RESULT_CHANNEL+"program");
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_search);
        emptyView.setFirstTxt(R.string.emt_search_first_movie_txt);
        emptyView.setSecondTxt(R.string.emt_search_second_txt);
    }

    @Override
    protected String getPageName() {
        return "搜索影片";
    }

    @Override
    protected String getPageNumberName() {
        return "36";
    }
}
