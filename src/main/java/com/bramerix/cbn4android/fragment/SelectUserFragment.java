/*
 * Shows a three-column grid of recommended users loaded once per view creation, and a
 * seleclt_user_all text whose click only posts an event on RxBus. The flow mirrors the topic
 * picker: look up the views, attach the listener, build the list and adapter, then send the
 * request. Its success callback appends into the list the adapter was given and calls
 * notifyDataSetChanged.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.SelectUserAdapter;
import com.bramerix.cbn4android.bean.RecomendUser;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class SelectUserFragment extends Fragment implements View.OnClickListener{
    private TextView seleclt_user_all;
    private RecyclerView select_recycler;
    private SelectUserAdapter selectUserAdapter;
    private GridLayoutManager gridLayoutManager;
    private List<User> userList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_user,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before the listener and layout manager use them, because reordering
        // these calls would dereference null fields.
        initViews(view);
        initLister();
        // The list is created before the adapter that receives it and before initData, whose
        // callback appends to it.
        userList = new ArrayList<>();
        selectUserAdapter = new SelectUserAdapter(userList, getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        select_recycler.setLayoutManager(gridLayoutManager);
        select_recycler.setAdapter(selectUserAdapter);
        initData();
    }
    /**
     * Requests recommended users with the fixed arguments 0, 1, "start-user" and 5. The nested
     * data list of the reply is added in one addAll, so a single notifyDataSetChanged covers it.
     */
    private void initData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getRecomendUserList(0, 1, "start-user",5)
                .compose(TransformUtils.<BaseData<RecomendUser>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RecomendUser>() {
                    @Override
                    public void onSuccess(BaseData<RecomendUser> t) {
                        userList.addAll(t.getData().getData());
                        selectUserAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void initLister() {
        seleclt_user_all.setOnClickListener(this);
    }

    private void initViews(View view) {
        seleclt_user_all = (TextView) view.findViewById(R.id.seleclt_user_all);
        select_recycler = (RecyclerView) view.findViewById(R.id.select_recycler);
        // Stops the grid from taking part in nested scrolling with its parent.
        select_recycler.setNestedScrollingEnabled(false);

    }

    @Override
    public void onClick(View view) {
       // Posts UserDataDto(12, "", 0) and nothing else, so any navigation is left to whoever
       // subscribes on the bus.
       if(view.getId() == R.id.seleclt_user_all){
          RxBus.getInstance().post(new UserDataDto(12, "",0));
       }
    }
}
