/*
 * Shows a user's photo album in a three-column grid, loaded from the server by the user id passed
 * in the intent. When that id matches the signed-in user, the activity also lets them add photos
 * through a picker and delete selected ones. In that case list position 0 holds a placeholder
 * entry flagged isMe that acts as the add tile, so preview indices are shifted by one. A
 * successful delete posts ChangeHomeAblumnBean, which refreshAlbumn receives on the main thread
 * and answers by rebuilding the list through initData.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.picture.PicturePreviewActivity;
import com.bramerix.cbn4android.adapter.column.UserAlbumAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeAblumnBean;
import com.bramerix.cbn4android.bean.my.UserAblumnBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.TagUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

public class UserAlbumActivity extends UMBaseActivity {
    @BindView(R.id.alRight)
    TextView alRight;
    @BindView(R.id.alTit)
    TextView alTit;
    @BindView(R.id.alRecycler)
    RecyclerView alRecycler;
    @BindView(R.id.alBottom)
    TextView alBottom;
    @BindView(R.id.alNo)
    LinearLayout alNo;
    /**
     * uId comes from the "uId" extra; isMe is true only when it equals the stored user's id and
     * stays false when no user is stored.
     */
    private String uId;
    private boolean isMe;
    /**
     * Handed to the adapter by reference in initView and afterwards only cleared and refilled in
     * place, so notifyDataSetChanged sees every change.
     */
    private List<UserAblumnBean> list;
    private UserAlbumAdapter userAlbumAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * The "uId" extra key must match the one read in onCreate.
     */
    public static void actionStart(Context context, String uId) {
        Intent intent = new Intent(context, UserAlbumActivity.class);
        intent.putExtra("uId", uId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_album);
        // Registration is needed to receive refresh events; the isRegistered guard avoids a double
        // register, and onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getIntent() != null)
            uId = getIntent().getStringExtra("uId");
        // isMe must be settled before initView, because the bottom bar, the adapter and the
        // add-tile placeholder all depend on it.
        if (AppSharePreferences.getUser() != null)
            isMe = uId.equals(AppSharePreferences.getUser().getUserId());
        initView();
        initData();
    }

    private void initView() {
        if (isMe) {
            alBottom.setVisibility(View.VISIBLE);
        } else alBottom.setVisibility(View.GONE);
        list = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(this, 3);
        alRecycler.setLayoutManager(gridLayoutManager);
        userAlbumAdapter = new UserAlbumAdapter(list, isMe);
        alRecycler.setAdapter(userAlbumAdapter);
        userAlbumAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The isMe flag on an entry marks the add tile, not the owner; tapping it opens
                // the picker instead of a preview.
                if (list.get(position).isMe()) {
                    // The list counts the placeholder, so 11 entries means 10 real photos, which
                    // is the cap named in the tip.
                    if (list.size() >= 11)
                        TipMessageFragmentDialog.newInstance("不要太贪心哦，最大上传数为10").show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    else
                        selectPhotoOrMovie();
                } else {
                    List<String> imgesList = new ArrayList<>();
                    if (isMe) {
                        // Starts at 1 to skip the placeholder; the adapter position is then
                        // shifted, so tapping position 3 previews image index 2.
                        for (int i = 1; i < list.size(); i++) {
                            imgesList.add(list.get(i).getImg());
                        }
                        picturePreview(imgesList, position - 1);
                    } else {
                        // A visitor's list has no placeholder, so positions map directly onto
                        // image indices.
                        for (int i = 0; i < list.size(); i++) {
                            imgesList.add(list.get(i).getImg());
                        }
                        picturePreview(imgesList, position);

                    }

                }

            }
        });
        // Fires when an item's selection changes so the delete button can be re-highlighted.
        userAlbumAdapter.setCheckClickLister(new UserAlbumAdapter.CheckClickLister() {
            @Override
            public void checkChange() {
                changeAlRight();
            }
        });


    }

    /**
     * Remaining upload slots, with the placeholder counted in the list: 4 photos give a size of 5,
     * so 11 - 5 = 6 slots. Used as the picker maximum and passed on to the upload screen.
     */
    private int uploadImgSize() {
        return 11 - list.size();
    }

    private void picturePreview(List<String> imgesList, int position) {
        //查看大图
        MainApplication.pathList.clear();
        MainApplication.pathList.addAll(imgesList);
        PicturePreviewActivity.actionStart(mContext, position, 2);
    }

    private void initData() {
        // Clearing before the request and then calling changeAlRight drops the old selection, so
        // the delete button returns to its plain style.
        list.clear();
        changeAlRight();
        RetrofitManager.getInstance().createReq(HttpService.class).homeAlbum(uId).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<UserAblumnBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<UserAblumnBean>> response) {
                        // Only status 0 fills the list; any other code leaves it empty and the
                        // grid is not notified.
                        if (response.getStatusCode() == 0) {
                            // For the owner, the placeholder goes in first so it stays at position
                            // 0. The title shows no count and alNo is not changed.
                            if (isMe) {
                                alTit.setText("相册");
                                UserAblumnBean userAblumnBean = new UserAblumnBean();
                                userAblumnBean.setMe(true);
                                list.add(userAblumnBean);
                            } else {
                                // For a visitor, 3 photos give the title "相册(3)"; with none, the
                                // plain title and the empty-state layout are shown.
                                if (response.getData().size() == 0) {
                                    alTit.setText("相册");

                                } else
                                    alTit.setText("相册(" + response.getData().size() + ")");
                                if (response.getData().size() == 0) {
                                    alNo.setVisibility(View.VISIBLE);
                                } else
                                    alNo.setVisibility(View.GONE);
                            }
                            list.addAll(response.getData());
                            userAlbumAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // The list was already cleared in initData, so this redraws an empty grid.
                        userAlbumAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * alRight is shown only to the owner; it gets white text on the selected shape while at least
     * one entry is selected, and grey text with no background otherwise.
     */
    private void changeAlRight() {
        if (isMe) {
            alRight.setVisibility(View.VISIBLE);
        } else {
            alRight.setVisibility(View.GONE);
        }
        if (isMe && hashChecked()) {
            alRight.setTextColor(getResources().getColor(R.color.color_ffffff));
            alRight.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
        } else {
            alRight.setTextColor(getResources().getColor(R.color.color_525662));
            alRight.setBackground(null);
        }
    }

    /**
     * Returns at the first selected entry; an empty list yields false.
     */
    private boolean hashChecked() {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) return true;
            }

        }
        return false;
    }

    /**
     * Opens the picker for images only, allowing between 1 and uploadImgSize() picks; the choice
     * comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private void selectPhotoOrMovie() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(uploadImgSize())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
    }

    @OnClick({R.id.alRight, R.id.alBack})
    void onClick(View view) {
        // Repeated taps on the same view are dropped when AntiShake.check returns true.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.alRight:
                // An empty result means nothing is selected, and the tap then does nothing.
                final String selectIds = TagUtils.listToSelectUserAblumn(list);
                if (!TextUtils.isEmpty(selectIds)) {
                    final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定删除选择的内容", "", "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                            // selectIds was captured before the dialog opened, so the request uses
                            // the selection as it was when alRight was tapped.
                            delete(selectIds);
                            twoButtonDialogFragment.dismiss();
                        }
                    });
                }
                break;
            case R.id.alBack:
                finish();
                break;
        }
    }

    private void delete(String ids) {
        showLoadingDialog();
        // A loading dialog stays up until one of the two callbacks dismisses it.
        RetrofitManager.getInstance().createReq(HttpService.class).DeletePicture("0", ids, 2).compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        dismissLoadingDialog();
                        if (baseData.getStatusCode() == 0) {
                            TipToast.tip("删除成功");
                            // This activity is itself subscribed to the event, so a successful
                            // delete reloads the grid through refreshAlbumn.
                            EventBus.getDefault().post(new ChangeHomeAblumnBean());
                        } else {
                            TipToast.tip("删除失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t) {
                        dismissLoadingDialog();
                        TipToast.tip("删除失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST must match the request code passed to forResult in selectPhotoOrMovie.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            // Only the first picked item's type is checked; when its pictureToVideo code is 2,
            // nothing is uploaded.
            if (PictureMimeType.pictureToVideo(images.get(0).getPictureType()) != 2) {
                // The remaining slot count is computed again here from the current list and passed
                // on.
                AblumnUploadActivity.actionStart(mContext, (ArrayList) images, uploadImgSize());
            }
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

    /**
     * Runs on the main thread because initData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAlbumn(ChangeHomeAblumnBean changeHomeAblumnBean) {

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
