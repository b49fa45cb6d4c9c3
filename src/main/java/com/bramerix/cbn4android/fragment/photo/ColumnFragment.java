/*
 * Lists the chat rooms of one column in a pull-to-refresh list and opens a room when its row is
 * tapped. actionStart puts the column id into the arguments; init reads it, wires the list and the
 * refresh gesture, and makes the first request. getData asks columnGroup for the column's rooms
 * with the stored check type, replaces mList on a good reply, and shows an empty view whenever the
 * list is still empty afterwards. mList is the one list shared by the adapter and the click
 * handler.
 */
package com.bramerix.cbn4android.fragment.photo;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.fu_neng.ChatroomActivity;
import com.bramerix.cbn4android.adapter.photo.PhotoColumnAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目群组: the chat rooms of one column (columnGroup); a tap opens the room.
 */
public class ColumnFragment extends UMBaseFragment {

    private SwipeRefreshLayout sw;
    private RecyclerView recyclerView;
    private PhotoColumnAdapter adapter;
    private List<RoomInfoDto> mList = new ArrayList<>();
    /**
     * Read from the arguments in init; 0 when the fragment was built without them.
     */
    private int columnId;

    /**
     * Builds the fragment with its column id in the arguments; it starts nothing itself, so the
     * caller still has to add it.
     */
    public static ColumnFragment actionStart(int columnId) {
        ColumnFragment fragment = new ColumnFragment();
        Bundle args = new Bundle();
        args.putInt("columnId", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_photo_column;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        columnId = getArguments() != null ? getArguments().getInt("columnId") : 0;
        sw = v.findViewById(R.id.swipe_layout);
        recyclerView = v.findViewById(R.id.recycler_view);
        sw.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        adapter = new PhotoColumnAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        sw.setOnRefreshListener(this::getData);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // A tap that AntiShake.check reports as a repeat for this view id is dropped.
            if (AntiShake.check(view.getId())) return;
            // Only taps on the row root open a room, and only for a position that lies inside
            // mList.
            if (view.getId() == R.id.columnRoot && position < mList.size()) {
                RoomInfoDto roomInfo = mList.get(position);
                ChatroomActivity.jumpChatroomActivity(getActivity(), roomInfo, roomInfo.getChatRoomIcon());
            }
        });
        getData();
    }

    private void getData() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .columnGroup(columnId, AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RoomInfoDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<RoomInfoDto>> data) {
                        // The spinner is stopped before the reply is looked at, so a failed or
                        // empty reply never leaves it turning.
                        refresh();
                        // A non-zero status or missing data keeps the rooms already shown instead
                        // of clearing them.
                        if (data.getStatusCode() == 0 && data.getData() != null) {
                            mList.clear();
                            mList.addAll(data.getData());
                            adapter.setNewData(mList);
                        }
                        // Also runs after a good reply with no rooms, so an empty column shows the
                        // empty view.
                        if (mList.isEmpty()) showEmpty();
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        refresh();
                        if (mList.isEmpty()) showEmpty();
                    }
                });
    }

    private void showEmpty() {
        // The layout is picked by the network state at this moment: the plain empty page when
        // online, the no-network page otherwise.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(Utils.isNetAvailable() ? R.layout.empty_activity : R.layout.empty_no_net,
                (ViewGroup) recyclerView.getParent(), false));
    }

    private void refresh() {
        // When no refresh is active, e.g. after the first load started by init, this does nothing.
        if (sw != null && sw.isRefreshing()) {
            sw.setRefreshing(false);
        }
    }

    @Override
    protected String getPageName() {
        return "栏目群组";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
