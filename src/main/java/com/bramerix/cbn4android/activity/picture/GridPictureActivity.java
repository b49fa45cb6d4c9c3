/*
 * Shows a four-column grid of image paths and opens a full preview when one is tapped. The type
 * extra picks the source: 2 fetches a remote list over HTTP, and any other value scans local
 * camera folders. Both loaders fill the same pathList the adapter was built on and then call
 * notifyDataSetChanged, so they depend on initData having assigned adapter first. A tap copies
 * pathList into MainApplication.pathList and hands the position and type to
 * PicturePreviewActivity.
 */
package com.bramerix.cbn4android.activity.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.tools.StringUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.photo.PictureAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.picture.RecommendPhotoBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GridPictureActivity extends UMBaseActivity {
    @BindView(R.id.hisTop)
    TitleView hisTop;
    @BindView(R.id.picture_recycler)
    RecyclerView pictureRecycler;

    /**
     * Single list backing the adapter; the loaders change it in place instead of replacing it,
     * because the adapter keeps this same instance.
     */
    private ArrayList<String> pathList;
    private PictureAdapter adapter;
    /**
     * Source selector read from the "type" extra, defaulting to 0; it is also passed on to
     * PictureAdapter and to the preview.
     */
    private int type;


    /**
     * Puts type under the "type" key, which onCreate reads back with getIntExtra.
     */
    public static void actionStart(Context context, int type) {
        Intent intent = new Intent(context, GridPictureActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // The isRegistered check keeps a second register call from happening; onDestroy undoes it
        // with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be read before initData, which branches on it.
        type = getIntent().getIntExtra("type",0);
        initData();
        //重置状态
        AppSharePreferences.saveClickDlnaTv(false);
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
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void initData() {
        pathList=new ArrayList<>();
        // Only 2 takes the remote path; 0, 1 or any other value scans the device.
        if (type==2){
            getImage();
        }else {
            getLocalImage();
        }
        // Created after the load has been started but on the same list, so results added later
        // appear once notifyDataSetChanged runs.
        adapter=new PictureAdapter(pathList,type);
        pictureRecycler.setLayoutManager(new GridLayoutManager(mContext,4));
        pictureRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing first makes the shared list an exact copy of this grid, so position
                // picks the same path in the preview; a plain addAll would append to paths left
                // from an earlier grid.
                MainApplication.pathList.clear();
                MainApplication.pathList.addAll(pathList);
                PicturePreviewActivity.actionStart(mContext,position,type);
            }
        });

    }

    /**
     * 获取远程图片列表
     */
    private void getImage(){
        // The result arrives in HttpResultSubscriber, which splits it into onSuccess and
        // onHttpError.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getRecommendItemList(1, "0", 1, "yun-imgs").compose(TransformUtils.<BaseData<RecommendPhotoBean>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RecommendPhotoBean>() {
                    @Override
                    public void onSuccess(BaseData<RecommendPhotoBean> bean) {
                        // An empty response leaves pathList and the title untouched; a non-empty
                        // one replaces all paths, one per item's getImg in response order, so 12
                        // items give the title "12张".
                        if (bean.getData().getData().size()>0) {
                           pathList.clear();
                            for (int i=0;i<bean.getData().getData().size();i++){
                                pathList.add(bean.getData().getData().get(i).getImg());
                            }
                            hisTop.setTitleText(pathList.size()+"张");
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Failures are ignored, so the grid stays empty.
                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    /**
     * 获取本机图片列表
     */
    private void getLocalImage() {
        // One-element array so the anonymous callbacks can change the flag. onNext sets it, and
        // any loadComplete arriving after that is skipped, so camera paths are not appended a
        // second time.
        final boolean[] isFinish = {false};
        LocalMediaLoader mediaLoader = new LocalMediaLoader(this, 1, false, 0, 0);
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(final List<LocalMediaFolder> folders) {
                if (!isFinish[0]) {
                    // The folder walk runs on an io thread (subscribeOn) and its result is
                    // delivered on the main thread (observeOn), where the views and adapter may be
                    // touched.
                    Observable.create(new Observable.OnSubscribe<List<String>>() {
                        @Override
                        public void call(Subscriber<? super List<String>> subscriber) {
                            List<String> imageList = new ArrayList<>();
                            for (int i = 0; i < folders.size(); i++) {
                                LocalMediaFolder mediaFolder = folders.get(i);
                                // Only folders whose name StringUtils.isCamera accepts contribute;
                                // each of their images adds its path, in folder order.
                                if (StringUtils.isCamera(mediaFolder.getName())) {
                                    for (int j = 0; j < folders.get(i).getImages().size(); j++) {
                                        imageList.add(folders.get(i).getImages().get(j).getPath());
                                    }
                                }
                            }
                            // The list is emitted once, followed by completion, so onNext runs
                            // before onCompleted below.
                            subscriber.onNext(imageList);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
                        @Override
                        public void onCompleted() {
                            // Runs after onNext has appended, so the count covers the new paths.
                            hisTop.setTitleText(pathList.size()+"张");
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(List<String> paths) {
                            isFinish[0] = true;
                            // Appends rather than replaces, unlike the remote loader's
                            // clear-then-fill.
                            pathList.addAll(paths);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
