/*
 * Shows the bound TV entries fetched from the server in the recycler list run by
 * BaseContentActivity, and opens a QR scanner when camera permission allows. Each load first
 * clears any stored online user and sends that user's name an `EmUtils` message with code 2, then
 * requests `bindingTvList`. `refreshBindList` saves the list to preferences and messages every
 * entry. Tapping an online row stores it as the online user and posts bus statuses 8 and 13. Bus
 * status 11 reloads from the server and status 15 reloads from the saved list. The bus
 * subscription made in `findViews` is dropped in `onDestroy`.
 */
package com.bramerix.cbn4android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.BindLisAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.BindListDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.player.LogUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import rx.functions.Action1;

@RuntimePermissions
public class BindListActivity extends BaseContentActivity<BindListDto> implements View.OnClickListener {
    /**
     * Header back and scan icons; both clicks are routed to `onClick` on this activity.
     */
    private ImageView bindTopBack, bindTopScan;


    @Override
    protected void findViews() {
        bindTopBack = (ImageView) findViewById(R.id.bindTopBack);
        bindTopScan = (ImageView) findViewById(R.id.bindTopScan);
        bindTopBack.setOnClickListener(this);
        bindTopScan.setOnClickListener(this);
        // The subscription is keyed by this activity, so `onDestroy` must call `unSubscribe(this)`
        // to end it.
        doSubscribeUser();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_bind_list;
    }

    @Override
    protected void getIntents() {

    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_tv);
        emptyView.setFirstTxt(R.string.emt_tv_first_txt);
        emptyView.setSecondTxt(R.string.emt_tv_second_txt);
    }

    @Override
    protected void getContentHeadData() {
        // The header load is just the current page `cPage`; there is no separate header request.
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        //清除在线用户 刷新列表
        User onlineUser = AppSharePreferences.getOnlineUser();
        // A reload drops the online selection made by a row tap, so the tapped user stops being
        // online until tapped again.
        if (onlineUser != null) {
            LogUtil.d("EMC>>>>>>>>>>>>>>>>>>>>>>>刷新");
            AppSharePreferences.clearOnlineUser();//清除在线用户
            EmUtils.sendEmMsg(2, null, onlineUser.getHxName());
        }
        // `bindingTvList` takes no page, so the `page` argument has no effect; the base class's
        // `GetActivityHttpResultSubscriber` receives the result.
        RetrofitManager.getInstance().createReq(HttpService.class).bindingTvList().compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }


    @Override
    protected void refreshBindList() {
        // The JSON saved here is what bus status 15 reads back through `getBindUserList`.
        AppSharePreferences.saveBindUserList(GsonUtil.toJson(dataList));
        try {
            // The one-second sleep blocks the calling thread before any message is sent. An
            // interrupt during the sleep skips every message and only prints the trace.
            Thread.sleep(1000L);
            for (int i = 0; i < dataList.size(); i++) {
                // Every element must be a `BindListDto` with non-null data, otherwise the cast or
                // `getHxName` throws.
                EmUtils.sendEmMsg(2, null, ((BindListDto) dataList.get(i)).getData().getHxName());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        BindLisAdapter adapter = new BindLisAdapter(dataList, this);
        adapter.setOnNameClickLister(new BindLisAdapter.OnNameClickLister() {
            @Override
            public void nameClickLister(int position) {
                // Rows of other types are ignored, and only rows with `isonline` equal to 1 react;
                // a tap on an offline row does nothing.
                if (dataList.get(position) instanceof BindListDto) {
                    if (((BindListDto) dataList.get(position)).getIsonline() == 1) {
                        // The user saved here is the one `getData` clears and messages on the next
                        // load.
                        AppSharePreferences.saveOnlineUser(((BindListDto) dataList.get(position)).getData());
                        RxBus.getInstance().post(new UserDataDto(8, "", 0));
                        RxBus.getInstance().post(new UserDataDto(13, "", 0));
                        // The list is shown through `loadMoreWrapper`, so that wrapper is the one
                        // notified rather than the inner adapter.
                        loadMoreWrapper.notifyDataSetChanged();
                    }

                }
            }
        });
        return adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindTopBack:
                finish();

                break;
            case R.id.bindTopScan:

                // Once `showNeverAskForCamera` has set the flag and `AppUtils.checkCamera` returns
                // true, the system will not show the permission prompt again. The dialog therefore
                // sends the user to the app's settings page instead.
                if (AppSharePreferences.getNeverAskExternalStorage() && AppUtils.checkCamera(this)) {
                    new AlertDialog.Builder(this).setMessage("开启相机权限").setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(getAppDetailSettingIntent());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Scans at once if the permission is already held, otherwise requests it and
                    // continues in `onRequestPermissionsResult`.
                    BindListActivityPermissionsDispatcher.toUseCameraWithPermissionCheck(BindListActivity.this);
                }

                break;
        }
    }

    private void doSubscribeUser() {

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().tObservable(UserDataDto.class).compose(TransformUtils.defaultSchedulers())

                .subscribe(new Action1<UserDataDto>() {
                    @Override
                    public void call(UserDataDto dto) {

                        // Statuses other than 11 and 15 are ignored here.
                        switch (dto.getStatus()) {


                            case 11://刷新绑定列表
                                // The 0 passed here has no effect because `getData` ignores its
                                // page.
                                getData(0);
                                break;

                            case 15://重新加载
                                // Replaces the rows with the list last saved by `refreshBindList`,
                                // without a network call.
                                dataList.clear();
                                dataList.addAll(AppSharePreferences.getBindUserList());
                                loadMoreWrapper.notifyDataSetChanged();
                                break;
                        }

                    }
                }));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, bus events would keep calling into a destroyed activity.
        RxBus.getInstance().unSubscribe(this);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {

        TipToast.longTip("相机权限被拒绝");
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void toUseCamera() {
        // Accepts every barcode format, leaves orientation unlocked, saves the barcode image and
        // uses `ScanActivity` as the capture screen.
        new IntentIntegrator(BindListActivity.this)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("开始扫描二维码").setOrientationLocked(false).setBarcodeImageEnabled(true).setCaptureActivity(ScanActivity.class)
                .initiateScan();

    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {

        // Setting this flag makes the next scan tap show the settings dialog instead of requesting
        // the permission.
        AppSharePreferences.saveNeverAskExternalStorage(true);


    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can call `toUseCamera`, `showNeverAskForCamera`
        // or `showDeniedForCamera`.
        BindListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
