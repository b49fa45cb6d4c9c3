/*
 * Lists users found by a search by filling in the hooks of SearchResultFragment: fetching one page
 * of users, building the adapter over the inherited dataList, setting up the empty state, and
 * supplying the page name strings.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.UserAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

public class SearchUserFragment extends SearchResultFragment {

    /**
     * Requests page pageNum of user matches with the inherited checkType and uid, the current
     * column id stored in AppSharePreferences, and the fixed values 2 and 20, then hands the
     * result to BaseContentFragment's shared subscriber on TransformUtils' default schedulers.
     */
    @Override
    protected void getData(int pageNum) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getSearchUser(checkType, 2, uid, AppSharePreferences.getCurrentColumnId(), pageNum, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseContentFragment.GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new UserAdapter(getActivity(),dataList);
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_search);
        emptyView.setFirstTxt(R.string.emt_search_first_user_txt);
        emptyView.setSecondTxt(R.string.emt_search_second_txt);
    }

    @Override
    protected String getPageName() {
        return "搜索用户";
    }

    @Override
    protected String getPageNumberName() {
        return "34";
    }

}
