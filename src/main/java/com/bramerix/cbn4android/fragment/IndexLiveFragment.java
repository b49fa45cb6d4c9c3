/*
 * Shows live items in a two-column grid, with a scan icon that leads to camera use. getData
 * requests the live list and passes the reply to the inherited subscriber, while newAdapter and
 * createLayoutManager supply IndexLiveAdapter and a GridLayoutManager. The empty view reuses the
 * follow page's picture and texts, and no header is used. The video player is released whenever
 * the page is hidden. Tapping the scan icon either sends the user to the app's settings or goes
 * through the permissions dispatcher.
 */
package com.bramerix.cbn4android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.IndexLiveAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

/**
 * 直播频道fragment
 */
public class IndexLiveFragment extends BaseContentFragment<LiveDto> implements View.OnClickListener {
    private ImageView ivScan;
    private LinearLayout indexLiveSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_live, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivScan = (ImageView) view.findViewById(R.id.ivScan);
        // This fragment is the click handler for the scan icon; onClick tells views apart by id.
        ivScan.setOnClickListener(this);
        indexLiveSearch = (LinearLayout) view.findViewById(R.id.indexLiveSearch);
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected void getData(int page) {
        // The page argument is not forwarded, since getLiveList takes none.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getLiveList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new IndexLiveAdapter(dataList, getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row, so items fill the grid two at a time.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_follow);
        emptyView.setFirstTxt(R.string.emt_follow_first_txt);
        emptyView.setSecondTxt(R.string.emt_follow_second_txt);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding triggers the release; becoming visible does nothing extra here.
        if (!isVisibleToUser) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        //扫码
        if (v.getId() == R.id.ivScan) {
            // The settings dialog is shown only when the never-ask flag for external storage is
            // set and AppUtils.checkCamera returns true. In every other case the request goes
            // through the dispatcher.
            if (AppSharePreferences.getNeverAskExternalStorage() && AppUtils.checkCamera(getActivity())) {
               new AlertDialog.Builder(getActivity())
                        .setMessage("开启相机权限")
                        .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Dismisses the dialog first, then opens the intent from
                                // getAppDetailSettingIntent through the host activity.
                                getActivity().startActivity(getAppDetailSettingIntent());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // Makes the same dispatcher call that IndexAttentionFragment makes for its scan
                // icon.
                UMBaseFragmentPermissionsDispatcher.toUseCameraWithPermissionCheck(this);
            }
        }

    }
}
