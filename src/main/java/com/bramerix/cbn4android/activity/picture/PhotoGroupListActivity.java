/*
 * Shows the paged items of one group album and lets the user pull to refresh, page further,
 * preview, delete and upload. onCreate reads the album, group and admin ids and the storage
 * figures from the intent built by actionStart. It then loads page 0 with getData, fills the
 * avatar strip with getUserGroupMemberList and marks matching local reminders read. The fields
 * page, loadMore and mList are shared by the swipe-refresh, load-more, delete and EventBus
 * handlers: a refresh resets page to 0 and replaces the list, while load-more increments page and
 * appends. Picked media go from the picture selector's result to UploadMovieAndPictureActivity.
 */
package com.bramerix.cbn4android.activity.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.group.GroupInfoActivity;
import com.bramerix.cbn4android.adapter.photo.GroupPictureAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupNameChange;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PictureSelectEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshBean;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.closeactivity.ClosePhotoGroupActivity;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.picture.PictureGroupItemBean;
import com.bramerix.cbn4android.db.GreenDaoManager;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.PictureListener;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.MyLoadMoreView;
import com.bramerix.cbn4android.view.SDAvatarListLayout;
import com.bramerix.cbn4android.view.SDCircleImageView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The five view fields are filled by PhotoGroupListActivity_ViewBinding and must not be used
 * before binding has run.
 */
public class PhotoGroupListActivity extends UMBaseActivity {
    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.avatar_layout)
    SDAvatarListLayout avatarLayout;
    @BindView(R.id.upload)
    ImageView upload;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout sw;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Keys the item request, the reminder matching in cleanSQLData and the upload screen.
     */
    private String albumId;
    private String groupId;
    private String adminId;
    private String groupName;
    /**
     * Only passed on to UploadMovieAndPictureActivity; both are 0 when the extras are missing.
     */
    private long totalMemory;
    private long usedMemory;
    /**
     * Zero-based page index shared by getData and getUserGroupMemberList; refresh handlers reset
     * it to 0 and load-more increments it.
     */
    private int page = 0;
    private int size = 20;
    /**
     * The same list instance is handed to the adapter, so adding, clearing and adapter.remove all
     * act on one backing list.
     */
    private List<PictureGroupItemBean> mList;
    private GroupPictureAdapter adapter;
    /**
     * Set false by an empty load-more page or a load-more network error, and set back to true only
     * by a non-empty page.
     */
    private boolean loadMore =true;
    private GroupDetailDto mGroupDetailDto;

    /**
     * The extra keys here must match the ones read in onCreate, or the fields arrive null or 0.
     */
    public static void actionStart(Context mContext, String albumId,String groupId,String adminId,String groupName,long totalMemory,long usedMemory) {
        Intent intent = new Intent(mContext, PhotoGroupListActivity.class);
        intent.putExtra("albumId",albumId);
        intent.putExtra("groupId",groupId);
        intent.putExtra("adminId",adminId);
        intent.putExtra("groupName",groupName);
        intent.putExtra("totalMemory",totalMemory);
        intent.putExtra("usedMemory",usedMemory);
        mContext.startActivity(intent);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_list);
        // The guard stops EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        albumId = intent.getStringExtra("albumId");
        groupId = intent.getStringExtra("groupId");
        adminId = intent.getStringExtra("adminId");
        groupName = intent.getStringExtra("groupName");
        totalMemory = intent.getLongExtra("totalMemory",0);
        usedMemory = intent.getLongExtra("usedMemory",0);
        // initData must run before getData, because the response callbacks use adapter and mList,
        // which initData creates.
        initData();
        getData(false);
        getUserGroupMemberList();
        cleanSQLData();
        AppSharePreferences.saveClickDlnaTv(false);
    }

    /**
     * Marks as read each stored reminder that has notifyType 3, isRead 0 and this album id,
     * updating each through a new session. RefreshBean with the album id is posted even when
     * nothing matched.
     */
    private void cleanSQLData(){
        List<RemindBean> list = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getNotifyType() == 3  && list.get(i).getIsRead() == 0 && albumId.equals(list.get(i).getAlbumId())){
                RemindBean remindBean = list.get(i);
                remindBean.setIsRead(1);
                GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().update(remindBean);
            }
        }
        EventBus.getDefault().post(new RefreshBean(albumId));
    }

    private void initData() {
        mGroupDetailDto = new GroupDetailDto();
        sw.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        mList = new ArrayList<>();
        // position indexes mList and index is the picture inside that item; img holds
        // comma-separated paths, so for "a.jpg,b.jpg" with index 1 the preview opens at the second
        // path.
        adapter = new GroupPictureAdapter(mList, adminId, new PictureListener() {
            @Override
            public void onCLick(int position,int index) {
                PictureGroupItemBean pictureGroupItemBean = mList.get(position);
                String img = pictureGroupItemBean.getImg();
                // type 1 is a video, everything else is previewed as pictures
                if(pictureGroupItemBean.getType() != 1){
                    final String[] strings = img.split(",");
                    picturePreview(Arrays.asList(strings),index);
                }

            }
        });
        // The video player is shared, so it is released only when the recycled row holds the
        // player that is currently active; recycling other rows leaves playback running.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                NiceVideoPlayer niceVideoPlayer = holder.itemView.findViewById(R.id.nice_video_player);
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());
        adapter.setLoadMoreView(new MyLoadMoreView());
        // position comes from the adapter and indexes mList directly; only the confirm button of
        // the dialog reaches delete.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.movie_parent:
                        MoviePreviewActivity.actionStart(mContext,mList.get(position).getVideo());
                        break;
                    case R.id.delete:
                        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定要删除吗？",
                                "", "取消", "确定",
                                getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
                        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                            @Override
                            public void tLeftClick() {
                                twoButtonDialogFragment.dismiss();
                            }

                        });
                        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                            @Override
                            public void tRightClick() {
                                twoButtonDialogFragment.dismiss();
                                delete(position);
                            }

                        });
                        break;
                }
            }
        });
        // page must be reset before getData(false), so that the response replaces the list with
        // the first page.
        sw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getData(false);
            }
        });
        // Once loadMore is false, further requests end at once without a network call until a
        // non-empty page sets it back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadMore) {
                    page++;
                    getData(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

    }

    /**
     * Paths travel through the static MainApplication.pathList; clearing it first keeps paths from
     * an earlier preview out of this one.
     */
    private void picturePreview(List<String> list, int postion){
        MainApplication.pathList.clear();
        MainApplication.pathList.addAll(list);
        PicturePreviewActivity.actionStart(mContext, postion, 2);
    }

    /**
     * Any ClosePhotoGroupActivity post closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(ClosePhotoGroupActivity activity) {
        finish();
    }

    private void selectPhotoOrMovie() {
        // Up to 9 items, pictures and videos mixed. Request code CHOOSE_REQUEST must match the case
        // in onActivityResult.
        PictureSelector.create(this).openGallery(PictureMimeType.ofAll()
        )
                .theme(R.style.picture_QQ_style)        // 主题样式(不设置为默认样式)
                .maxSelectNum(9)                        // 最大图片选择数量
                .minSelectNum(1)                        // 最小选择数量
                .imageSpanCount(4)                      // 每行显示个数
                .selectionMode(2)                       // 多选 or 单选
                .previewImage(true)                     // 是否可预览图片
                .previewVideo(true)                     // 是否可预览视频
                .enablePreviewAudio(true)               //是否可播放音频
                .isCamera(true)                         // 是否显示拍照按钮
                .isZoomAnim(true)                       // 图片列表点击 缩放效果 默认true
                .enableCrop(false)                       // 是否裁剪
                .compress(false)                        // 是否压缩
                .synOrAsy(true)                         //同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)                // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)                  // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)     // 裁剪框是否可拖拽
                .circleDimmedLayer(false)   // 是否圆形裁剪
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class); //结果回调onActivityResult code
    }

    /**
     * Sends the album id and item id of the row at position. Status code 0 removes the row from
     * the adapter, and so from mList, and posts PhotoDataRefreshBean; any other code or an HTTP
     * error only shows a toast and keeps the row. The loading dialog is dismissed on every path.
     */
    private void delete(final int position) {
        showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .DeletePicture(String.valueOf(mList.get(position).getAlbumId()), String.valueOf(mList.get(position).getAlbumItemId()),1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        dismissLoadingDialog();
                        if (data.getStatusCode() == 0) {
                            TipToast.tip("删除成功");
                            adapter.remove(position);
                            EventBus.getDefault().post(new PhotoDataRefreshBean());
                        } else {
                            TipToast.tip("删除失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                        TipToast.tip("删除失败");
                    }
                });
    }

    /**
     * Fills the image views from the right in reverse user order. With 5 views and 3 users,
     * visibilityViews is 2: views 0 and 1 are hidden, and views 2, 3 and 4 show users 2, 1 and 0.
     * With 7 users, visibilityViews is -2 and view i shows user 4 - i, so users 5 and 6 are not
     * shown.
     */
    private void initIconList(final List<User> data) {
        avatarLayout.setAvatarListListener(new SDAvatarListLayout.ShowAvatarListener() {
            @Override
            public void showImageView(List<SDCircleImageView> imageViews) {
                // This local size is the number of image views, not the page size field.
                int size = imageViews.size();
                int imageSize = data.size();
                int visibilityViews = size - imageSize;

                for (int i = 0; i < size; i++) {
                    if (i >= visibilityViews) {
                        Glide.with(mContext).load(ImageUtils.getImageUrl(data.get(imageSize - (i - visibilityViews) - 1).getUserIcon())).into(imageViews.get(i));
                        imageViews.get(i).setVisibility(View.VISIBLE);
                    } else {
                        imageViews.get(i).setVisibility(View.GONE);
                    }

                }
            }
        });
        // Tapping the avatar strip opens the group info screen.
        avatarLayout.setClickCallback(new SDAvatarListLayout.ClickCallback() {
            @Override
            public void CallBack() {
                gotoGroupInfoActivity();
            }
        });
    }

    /**
     * Uses the current groupName, which GroupNameChange events can update, and refills the reused
     * DTO on each call.
     */
    private void gotoGroupInfoActivity() {
        mGroupDetailDto.setGroupName(groupName);
        mGroupDetailDto.setId(groupId);
        GroupInfoActivity.jumpGroupInfoActivity(mContext, mGroupDetailDto);
    }

    /**
     * Uses the shared page and size fields; it runs once from onCreate while page is still 0.
     * Errors are ignored, so the avatar strip stays as laid out.
     */
    private void getUserGroupMemberList() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserGroupMemberList(groupId, page, size)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(BaseData<List<User>> data) {
                        initIconList(data.getData());
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * isLoadMore chooses between appending to mList and replacing it. For example, page 0 returns
     * 20 items and sets the list; page 1 returns 5, which are appended with loadMore still true;
     * an empty page 2 calls loadMoreEnd and turns paging off.
     */
    private void getData(final boolean isLoadMore) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getPictureGroupItem(albumId, page, size)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<PictureGroupItemBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<PictureGroupItemBean>> data) {
                        // Responses are handled only while sw is still bound; a null sw skips all
                        // list and spinner updates.
                        if (data.getStatusCode() == 0 && sw != null) {
                            if (sw.isRefreshing()) {
                                sw.setRefreshing(false);
                            }
                            // An empty first page empties the list. Only an empty
                            // load-more page ends paging.
                            if (data.getData().size() > 0) {
                                loadMore = true;
                                if (isLoadMore) {
                                    mList.addAll(data.getData());
                                    adapter.loadMoreComplete();
                                } else {
                                    mList.clear();
                                    mList.addAll(data.getData());
                                    adapter.setNewData(mList);
                                }
                            } else {
                                // An empty page ends paging only during load-more; an empty
                                // refresh just empties the list so the empty view shows.
                                if (isLoadMore) {
                                    loadMore = false;
                                    adapter.loadMoreEnd();
                                } else {
                                    mList.clear();
                                    adapter.setNewData(mList);
                                }
                            }

                        } else if (sw != null) {
                            if (sw.isRefreshing()) {
                                sw.setRefreshing(false);
                            }
                            if (isLoadMore) {
                                page--;
                                adapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (isLoadMore) {
                            loadMore = false;
                            adapter.loadMoreFail();
                        } else {
                            if (sw != null && sw.isRefreshing()) {
                                sw.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Inflated against the RecyclerView's parent so layout params resolve, without attaching it
     * there.
     */
    private View getEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.empty_group_picture, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Only a RESULT_OK reply to CHOOSE_REQUEST is handled. The first selected item decides the
     * mode for the whole selection: 1 when pictureToVideo returns 2 for its type, otherwise 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    ArrayList<LocalMedia> mSelectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    boolean isMovie = PictureMimeType.pictureToVideo(mSelectList.get(0).getPictureType()) == 2;
                    if (isMovie) {
                        UploadMovieAndPictureActivity.actionStart(mContext,mSelectList,albumId,1,totalMemory,usedMemory);
                    } else {
                        UploadMovieAndPictureActivity.actionStart(mContext,mSelectList,albumId,0,totalMemory,usedMemory);
                    }
                    break;
            }
        }

    }

    @OnClick({R.id.top_back, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.upload:
                selectPhotoOrMovie();
                break;
        }
    }

    /**
     * Clears the group-click flag and unregisters only if registration is still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppSharePreferences.saveGroupClickTv(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Releasing here stops any playing video once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * If the player manager handles the back press, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * The admin id changes only when the event carries a non-empty one, and the adapter gets it
     * before the first page is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void main(PictureSelectEventBusBean mPictureSelectEventBusBean) {
        if (!TextUtils.isEmpty(mPictureSelectEventBusBean.getAdminId())) {
            adminId = mPictureSelectEventBusBean.getAdminId();
            if (adapter != null) adapter.setAdminId(adminId);
        }
        page = 0;
        getData(false);
    }

    /**
     * A GroupRefreshBean post closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(GroupRefreshBean mGroupRefreshBean) {
        finish();
    }

    /**
     * Only the stored name changes; it takes effect the next time the group info screen is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyUpdataData(GroupNameChange groupNameChange) {
        groupName = groupNameChange.getGroupName();
    }
}
