/*
 * Shows a three-column grid of recommended topics fetched once per view creation, plus a
 * seleclt_topic_all text that opens RegisterActivity. onViewCreated looks up the views, attaches
 * the listener, creates a fresh list and an adapter given that list, and only then starts the
 * request. The success callback appends into that same list and redraws the grid. The click also
 * posts a UserDataDto on RxBus so other subscribers can react.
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
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.adapter.SelectTopicAdapter;
import com.bramerix.cbn4android.bean.RecomendTopic;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicFragment extends Fragment implements View.OnClickListener{
    private TextView seleclt_topic_all;
    private RecyclerView select_recycler;
    private SelectTopicAdapter selectUserAdapter;
    private GridLayoutManager gridLayoutManager;
    private List<TopicDetailDto> topicList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_topic,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, since initLister and the layout setup below dereference the
        // views it looks up.
        initViews(view);
        initLister();
        // A new list is created on each view creation, so a recreated view starts empty. The
        // adapter is given this list, and initData later appends to it before notifying.
        topicList = new ArrayList<>();
        selectUserAdapter = new SelectTopicAdapter(topicList, getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        select_recycler.setLayoutManager(gridLayoutManager);
        select_recycler.setAdapter(selectUserAdapter);
        initData();
    }
    /**
     * Fetches recommended topics once with the fixed arguments 0, 1, "start-topic" and 4. On
     * success, the nested data list of the reply is appended in one addAll, so a single
     * notifyDataSetChanged redraws every cell.
     */
    private void initData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getRecomendTopicList(0, 1, "start-topic",4)
                .compose(TransformUtils.<BaseData<RecomendTopic>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RecomendTopic>() {
                    @Override
                    public void onSuccess(BaseData<RecomendTopic> t) {
                        topicList.addAll(t.getData().getData());
                        selectUserAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void initLister() {
        seleclt_topic_all.setOnClickListener(this);
    }

    private void initViews(View view) {
        seleclt_topic_all = (TextView) view.findViewById(R.id.seleclt_topic_all);
        select_recycler = (RecyclerView) view.findViewById(R.id.select_recycler);
        // Nested scrolling is turned off so the grid does not run its own nested scroll inside a
        // scrolling parent.
        select_recycler.setNestedScrollingEnabled(false);

    }

    @Override
    public void onClick(View view) {
       // Opens registration first, then posts UserDataDto(12, "", 1) on the RxBus singleton. The
       // user picker posts the same event with 0 instead and opens nothing.
       if(view.getId() == R.id.seleclt_topic_all){
        RegisterActivity.jumpRegisterActivity(getActivity());
        RxBus.getInstance().post(new UserDataDto(12, "",1));
       }
    }
}
