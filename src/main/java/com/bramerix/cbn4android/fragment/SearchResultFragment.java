package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.RxBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Base for the search result tabs. Subclasses override getData. Here it fetches nothing.
 */
public class SearchResultFragment extends BaseContentFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates getLayoutResId() and runs init, which builds the result list.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doSubscribeUser();
    }

    // Reloads the results from the first page when a search with a new keyword is posted
    private void doSubscribeUser(){
        // Registered under this fragment, so unSubscribe(this) in onDestroyView stops the events.
        // Without that, a destroyed fragment would keep reloading.
        RxBus.getInstance()
                .addSubscription(this, RxBus.getInstance()
                        .tObservable(UserDataDto.class)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new Action1<UserDataDto>() {
                            @Override
                            public void call(UserDataDto userDataDto) {
                                // Only status 2 events trigger a reload. The list is cleared and
                                // cPage is reset to 0 so old results don't mix with page 0 of the
                                // new keyword.
                                search(userDataDto);
                            }
                        }));
    }

    // fu_neng.SearchResultActivity posts its new searches over EventBus, where BaseContentFragment registers this page
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(UserDataDto userDataDto) {
        if (userDataDto.getStatus() == 2){
            dataList.clear();
            uid = userDataDto.getMsg();
            cPage = 0;
            getData(cPage);
        }
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected void getData(int i) {

    }

    @Override
    protected String getPageName() {
        return "搜索界面";
    }

    @Override
    protected String getPageNumberName() {
        return "11";
    }

    @Override
    public void onDestroyView() {
        RxBus.getInstance().unSubscribe(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }
}
