/*
 * Builds a list page whose top is a header holding two titles and a horizontal RecyclerView of
 * recommendations, placed above the inherited paged list. initView inflates that header and hooks
 * it into the inherited loadMoreWrapper. newAdapter creates the main list adapter and keeps it in
 * a field. getAttentionHead and deleteAttentionHead then add or remove the header and keep that
 * adapter's head flag in step with the wrapper. The data hooks here are empty, and the video
 * player is released when the fragment stops.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAttentionAdapter;
import com.bramerix.cbn4android.adapter.RecomendAttentionAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.SpaceItemDecoration;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class BaseAttentionFragment extends BaseContentFragment<ContentDto> {
    private View attentionHead;
    private RecyclerView attentionRecomendRecycler;
    private LinearLayoutManager linearLayoutManager;
    protected TextView attentionTitle;
    protected TextView recomendVideoTitle;
    /**
     * Raw list bound to the header's horizontal adapter; initView creates it before that adapter
     * is built.
     */
    protected List recomendListDtoList;
    protected RecyclerView.Adapter adapter;
    /**
     * Assigned only in newAdapter, and used by getAttentionHead and deleteAttentionHead, so both
     * rely on newAdapter having run first.
     */
    private ContentListAttentionAdapter contentListAttentionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void getData(int page) {

    }

    protected void getUserList() {

    }

    protected void getNormalList() {

    }

    @Override
    protected void getAttentionHead() {
        if (!Utils.isNetAvailable()) {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
        }
        // The header is added only for a logged-in user, and only when isAddHeadview shows it is
        // not already present, so it is never added twice. The network toast above is only a
        // notice; the method goes on either way.
        if (AppSharePreferences.isLogined() && !loadMoreWrapper.isAddHeadview) {
            loadMoreWrapper.addHeaderView(attentionHead);
        }
        // Copies the wrapper's flag rather than a fixed value, so the adapter matches whatever
        // header state the wrapper ended with.
        contentListAttentionAdapter.setHasHead(loadMoreWrapper.isAddHeadview);
        getUserList();
        getNormalList();
    }

    @Override
    protected void deleteAttentionHead() {
        loadMoreWrapper.deleteHeaderView();
        contentListAttentionAdapter.setHasHead(false);
    }

    private void initView(View view) {
        recomendListDtoList = new ArrayList();
        recomendListDtoList.clear();
        // The header is inflated with no parent and added to the wrapper right away, whatever the
        // login state; getAttentionHead later adds it only when the wrapper reports no header.
        attentionHead = LayoutInflater.from(getActivity()).inflate(R.layout.index_attention_head_layout, null);
        loadMoreWrapper.addHeaderView(attentionHead);
        attentionTitle = (TextView) attentionHead.findViewById(R.id.attentionTitle);
        recomendVideoTitle = (TextView) attentionHead.findViewById(R.id.recomendVideoTitle);
        attentionRecomendRecycler = (RecyclerView) attentionHead.findViewById(R.id.attentionRecomendRecycler);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attentionRecomendRecycler.addItemDecoration(new SpaceItemDecoration(20, 5, 0, 40));
        attentionRecomendRecycler.setLayoutManager(linearLayoutManager);
        // The adapter comes from an overridable factory, so a subclass can supply its own; it is
        // bound to recomendListDtoList.
        adapter = newBaseAttentionAdapter();
        attentionRecomendRecycler.setAdapter(adapter);
    }

    @Override
    protected String getPageName() {
        return "关注下话题";
    }

    @Override
    protected String getPageNumberName() {
        return "1";
    }

    protected RecyclerView.Adapter newBaseAttentionAdapter() {
        return new RecomendAttentionAdapter(getActivity(), recomendListDtoList);
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        contentListAttentionAdapter = new ContentListAttentionAdapter(dataList, getActivity(), 0, 0, getPageName(), getPageNumberName());
        return contentListAttentionAdapter;
    }

    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
