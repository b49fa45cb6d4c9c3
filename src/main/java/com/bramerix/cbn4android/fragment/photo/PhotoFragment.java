/*
 * Shows the user's group albums in a paged list whose first row is the local album, and opens an
 * album on tap. getData asks getPictureGroup for page mPage with 20 items; a first load or
 * pull-to-refresh replaces mList with the local-album row plus page 0, and each load-more appends
 * the next page until an empty page clears loadMore. Tapping the first row goes through
 * PhotoFragmentPermissionsDispatcher, which calls needs, onShow, denied or neverAsk by the storage
 * permission outcome; onRequestPermissionsResult hands the system's answer back to it. The two
 * header buttons open the group pages through onClick.
 */
package com.bramerix.cbn4android.fragment.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.group.AllGroupUserActivity;
import com.bramerix.cbn4android.activity.group.MyGroupActivity;
import com.bramerix.cbn4android.activity.picture.GridPictureActivity;
import com.bramerix.cbn4android.activity.picture.PhotoGroupListActivity;
import com.bramerix.cbn4android.adapter.photo.PhotoAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.picture.PictureGroupBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * 群组相册: the local album first, then the albums of the user's groups (getPictureGroup), 20 a page.
 * recyclerView, sw, gAdd and gAll are bound by PhotoFragment_ViewBinding.
 */
public class PhotoFragment extends UMBaseFragment implements View.OnClickListener {

    /**
     * init uses all four views at once, so they must be bound before it runs.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout sw;
    ImageView gAdd;
    ImageView gAll;

    private List<PictureGroupBean> mList = new ArrayList<>();
    private PhotoAdapter adapter;
    /**
     * Zero-based page sent to the server; reset to 0 by pull-to-refresh and moved back by one when
     * a load-more fails.
     */
    private int mPage = 0;
    /**
     * Cleared when a load-more returns an empty page and set again by each successful full load,
     * so paging resumes after a refresh.
     */
    private boolean loadMore = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        sw.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        adapter = new PhotoAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        sw.setOnRefreshListener(() -> {
            // Refresh restarts from page 0 and leaves loadMore to be set by the reply.
            mPage = 0;
            getData(false);
        });
        adapter.setOnLoadMoreListener(() -> {
            // Once the last page has been seen, a load-more ends the footer without sending a
            // request.
            if (loadMore) {
                mPage++;
                getData(true);
            } else {
                adapter.loadMoreEnd();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (AntiShake.check(view.getId())) return;
                // The first row is the local album: it reads the phone's pictures.
                if (position == 0) {
                    PhotoFragmentPermissionsDispatcher.needsWithPermissionCheck(PhotoFragment.this);
                } else {
                    // Rows from 1 on map straight to mList, since row 0 is the placeholder for the
                    // local album.
                    PictureGroupBean bean = mList.get(position);
                    PhotoGroupListActivity.actionStart(getActivity(), bean.getAlbumId(), bean.getGroupId(), bean.getAdminId(),
                            bean.getName(), bean.getTotalMemory(), bean.getUsedMemory());
                }
            }
        });
        gAdd.setOnClickListener(this);
        gAll.setOnClickListener(this);
        getData(false);
    }

    private void getData(final boolean isLoadMore) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getPictureGroup(mPage, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<PictureGroupBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<PictureGroupBean>> data) {
                        refresh();
                        // A bad reply undoes the page step of a load-more, so the next attempt
                        // asks for the same page: a failed page 2 puts mPage back to 1, and the
                        // retry requests 2 again. A bad full load keeps the old rows.
                        if (data.getStatusCode() != 0 || data.getData() == null) {
                            if (isLoadMore) {
                                mPage--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        if (isLoadMore) {
                            // An empty page marks the end: e.g. 45 groups arrive as pages 0, 1 and
                            // 2 with 20, 20 and 5 items, and the empty page 3 stops paging.
                            if (data.getData().size() > 0) {
                                adapter.addData(data.getData());
                                adapter.loadMoreComplete();
                            } else {
                                loadMore = false;
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A full load re-enables paging even if an earlier load-more had
                            // reached the end.
                            loadMore = true;
                            mList.clear();
                            // Row 0: the local album, shown by PhotoAdapter with its own cover.
                            mList.add(new PictureGroupBean());
                            mList.addAll(data.getData());
                            adapter.setNewData(mList);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        refresh();
                        if (isLoadMore) {
                            mPage--;
                            adapter.loadMoreFail();
                        } else if (mList.isEmpty()) {
                            mList.add(new PictureGroupBean());
                            adapter.setNewData(mList);
                            adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(Utils.isNetAvailable() ? R.layout.empty_activity : R.layout.empty_no_net,
                                    (ViewGroup) recyclerView.getParent(), false));
                        }
                    }
                });
    }

    private void refresh() {
        if (sw != null && sw.isRefreshing()) {
            sw.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeat taps that AntiShake reports for the same button are ignored.
        if (AntiShake.check(v.getId())) return;
        switch (v.getId()) {
            case R.id.gAdd:
                startActivity(new Intent(getActivity(), MyGroupActivity.class));
                break;
            case R.id.gAll:
                AllGroupUserActivity.jumpAllGroupUserActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Storage permission granted: opens the local pictures (GridPictureActivity type 1).
     */
    void needs() {
        GridPictureActivity.actionStart(getActivity(), 1);
    }

    /**
     * Shows the rationale dialog for the storage permission; the request object lets that dialog
     * go on with the request or cancel it.
     */
    void onShow(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(getActivity(), "存储", request);
    }

    void denied() {
        TipToast.longTip("存储权限被拒绝");
    }

    /**
     * The system will not ask for the permission again, so a dialog about the storage permission
     * is shown instead.
     */
    void neverAsk() {
        DialogUtils.permissionDialog(getActivity(), "存储");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code and then calls needs, denied or neverAsk.
        PhotoFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected String getPageName() {
        return "群组相册";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
