/*
 * Fills the movie tab of the search results. SearchResultFragment.search clears dataList, copies
 * the event's msg into uid and resets cPage to 0, then calls the getData here to load that page of
 * matching movies.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.MovieAdapter;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

public class SearchMovieFragment extends SearchResultFragment {

    @Override
    protected void getData(int i) {
        // Sends checkType, the fixed value 3, uid and the saved current column id with page i and
        // a page size of 20. Results go to the inherited GetHttpResultSubscriber.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getSearchMovie(checkType, 3, uid, AppSharePreferences.getCurrentColumnId(), i, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new MovieAdapter(getActivity(),dataList, 1, uid);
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
