/*
 * Shows a paged list of all topics with a search bar above it, and tapping the bar opens
 * SearchActivity. The inherited list code asks getData for each page number and newAdapter for the
 * adapter. This class supplies the topic request and attaches its header view to the inherited
 * recycler_attention.
 */
package com.bramerix.cbn4android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.SearchActivity;
import com.bramerix.cbn4android.adapter.RecoverAdapter;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

public class RecoveryFragment extends MyTopicFragment implements View.OnClickListener {

    private LinearLayout RecoverSearch;
    private RecyclerViewHeader RecoverRecyclerHead;

    public RecoveryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout is inflated without a parent, so layout_ attributes on its
        // root element are not applied against container.
        return inflater.inflate(R.layout.fragment_recovery, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView attaches the header to the inherited recycler_attention, so it comes after the
        // super call.
        initView(view);
    }

    private void initView(View view) {
        RecoverRecyclerHead = (RecyclerViewHeader) view.findViewById(R.id.RecoverRecyclerHead);
        RecoverSearch = (LinearLayout) view.findViewById(R.id.RecoverSearch);
        RecoverSearch.setOnClickListener(this);
        RecoverRecyclerHead.setVisibility(View.VISIBLE);
        RecoverRecyclerHead.attachTo(recycler_attention);
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected void getData(int i) {
        // Asks for page i of all topics, 20 per page, on the schedulers set by
        // TransformUtils.defaultSchedulers. The response goes to the inherited
        // GetHttpResultSubscriber.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getIndexAllTopic(i, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new RecoverAdapter(dataList, getActivity(), 1, 0);
    }

    @Override
    protected void initEmptyView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RecoverSearch:
                // Only the search bar registers this fragment as its click listener; any other id
                // falls through to default.
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "关注下影片";
    }
}
