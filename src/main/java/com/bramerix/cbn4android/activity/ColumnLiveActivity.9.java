package com.bramerix.cbn4android.activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ColumnLiveAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshMyMsgBean;
import com.bramerix.cbn4android.bean.UserJoinColorEventBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnPosterBean;
import com.bramerix.cbn4android.bean.column.ColumnSystemMsgBean;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.ImageUtil;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.ColumnChangeView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.redRain.RedPacket;
import com.bramerix.cbn4android.view.redRain.RedPacketView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live column screen with a player above tabbed chat pages. mUnderlineTextViews and mFragments are
 * kept index-aligned, so a tab's position in the list is also its page index.
 */
public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {

    TextView atUtvChatroom;
    TextView atUtvList;
    TextView atUtvRecommend;
    private List<AttentionBean> columnAttentions;
    ColumnChangeView columnChangeView;
    public int columnId;
    private int innerDatumEndTime;
    private boolean isShowExitGroupTimer;
    public ColumnBean mColumnBean;
    public ColumnController mColumnController;
    private List<Fragment> mFragments;
    private boolean mJoinGroupBeanIsShow;
    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;
    private int mPageIndex;
    private ArrayList<TextView> mUnderlineTextViews;
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private ColumnLiveAdapter mViewPagerAdapter;
    private int resType;

    NiceVideoPlayer mColumnPlayer;//播放器
    ImageView mChange;//视频播放器放大缩小按钮

    RedPacketView redRain;//动画view番组件

    TextView mInnerGroupTab;
    View mInnerGroupTabWeight;


    TextView mGroupTab;

    View mGroupTabWeight;


    /**
     * 消息的列表
     */

    public List<AttentionBean> mList = new ArrayList<>();

    /**
     * 是否加入了场内组
     */
    public boolean isJoinInnerGroup = false;
    /**
     * 场内组id
     */
    public static int mInnerGroupId = -1;
    /**
     * 是否加入了组
     */
    public boolean isJoinGroup = false;
    /**
     * 是否展示选择组界面
     */
    private boolean isShowGroupView = false;

    /**
     * 组id
     */
    private int mGroupId = 0;
    /**
     * 配置id
     */
    public String gGroupConfigId = "";
    /**
     * 组的颜色
     */
    public String gColor = "";
    /**
     * 组的名字
     */
    public String gName = "";


    private boolean isShowExitInnerGroupTimer = false;



    private int orientation = 1;

    /**
     * 是否需要展示红包动画
     */
    private boolean isShowRedRain = false;


    //显示红包结果
    private void showRedLuckResult(ColumnActivityBean columnActivityBean, int joinFlag, int type, String code, String reason, String content, int again, int redPacketJoinType, RedResultBean resultBean) {
        // Result types 1 to 3 always show a dialog; for activity type 6 with join type 3 it is the
        // gift list. Types 4 and 5 show one only for activity types 5 or 6. Any other type shows
        // nothing.
        if (type == 1 || type == 2 || type == 3) {
            if (columnActivityBean.getType() == 6 && redPacketJoinType == 3) {//抽奖判读
                DialogUtils.showRedGiftListResult(this, columnActivityBean, type, resultBean, again, joinFlag);
            } else {
                //type : 1 ,获得红包， 2 未获得红包
                DialogUtils.showRedLuckResultDialog(this, columnActivityBean, joinFlag, type, code, reason, content, again, redPacketJoinType);
            }
        } else if (type == 4 || type == 5) {
            if (columnActivityBean.getType() == 5)
                DialogUtils.showRedResultDialog(this, columnActivityBean, code, again, redPacketJoinType, false);
            else if (columnActivityBean.getType() == 6) {
                DialogUtils.showRedGiftResult(this, columnActivityBean, resultBean, again, redPacketJoinType, false);
            }
        }
    }

    /**
     * 添加消息到集合
     *
     * @param bean 消息
     */
    public void addActivityMessage(AttentionBean bean, boolean isAttention, boolean isShow) {
        // Activity messages for another column are dropped before anything is stored, so neither
        // columnAttentions nor mList sees them.
        if (bean.getResType() == 6) {
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (columnId != activityBean.getColumnId()) return;
        }
        if (isAttention) {
            columnAttentions.add(bean);
        }
        // An older entry with the same resType and the same activity id (6) or custom link id (12)
        // is removed, so the new bean replaces it. Only the first match goes, and other resTypes
        // are never deduplicated.
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                int mType = mList.get(i).getResType();
                if (bean.getResType() == mType) {
                    if (mType == 6) {
                        ColumnActivityBean activityBean1 = GsonUtil.fromJson(mList.get(i).getData().toString(), ColumnActivityBean.class);
                        ColumnActivityBean activityBean2 = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
                        if (activityBean1.getColumnActivityId() == activityBean2.getColumnActivityId()) {
                            mList.remove(i);
                            break;
                        }
                    } else if (mType == 12) {
                        UrlActivityBean activityBean1 = GsonUtil.fromJson(mList.get(i).getData().toString(), UrlActivityBean.class);
                        UrlActivityBean activityBean2 = GsonUtil.fromJson(bean.getData().toString(), UrlActivityBean.class);
                        if (activityBean1.getColumnCustomLinkId() == activityBean2.getColumnCustomLinkId()) {
                            mList.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        // Newest first: the bean always goes to index 0, after the duplicate has been removed.
        mList.add(0, bean);
        // Activity types 5 and 6 fetch red packet state and call updateBannerData(false) whatever
        // isShow is. Other activities, and resTypes 7, 12 and 3, refresh the banner only when
        // isShow is true.
        if (bean.getResType() == 6) {//只有活动才请求活动状态，更新礼物红包
            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class);
            if (activityBean.getType() == 5 || activityBean.getType() == 6) {//红包在公屏展示出来
                getRedPacket(bean, false);
                updateBannerData(false);
            } else if (isShow) {
                updateBannerData(true);
            }

        } else if (bean.getResType() == 7 || bean.getResType() == 12 || bean.getResType() == 3) {
            if (isShow) {
                updateBannerData(true);
            }
        }
    }

    private float mY;
    private boolean isPlayerScale;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPlayerScale = false;
                mY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isPlayerScale)
                    onSelectTab(v);
                break;
            case MotionEvent.ACTION_MOVE: {
                // When the column is not live ("1"), moves are consumed before isPlayerScale is
                // set. So ACTION_UP always selects a tab, however far the finger travelled.
                if (null != mColumnBean && "1".equals(mColumnBean.getIsNotLive())) {
                    return true;
                }
                // Dragging down more than 10 px while scaled, or up more than 10 px at scale 1.0,
                // toggles the player size. Example: down at y=300, move to y=315 at scale 1.0 does
                // not toggle here, but the check below still marks it as a drag.
                if ((columnChangeView.getNowStateScale() != 1.0f && event.getRawY() - mY > 10) || (columnChangeView.getNowStateScale() == 1.0f && event.getRawY() - mY < -10)) {
                    isPlayerScale = true;
                    changeColumnView(mChange);
                }

                if (event.getRawY() - mY > 10 || event.getRawY() - mY < -10)
                    isPlayerScale = true;
            }
        }
        // The event is always consumed, so the view's own click handling never runs. Taps reach
        // onSelectTab only through ACTION_UP.
        return true;
    }

    /**
     * Each index is looked up at tap time because group tabs are inserted and removed at runtime.
     * indexOf gives -1 when the tab is not in the list.
     */
    private void onSelectTab(View v) {
        switch (v.getId()) {
            case R.id.at_utv_chatroom://新版直播大厅
                int currentIndexChatRoom = mUnderlineTextViews.indexOf(atUtvChatroom);
                checkPage(currentIndexChatRoom);
                break;
            case R.id.at_utv_list://直播列表
                int currentIndexList = mUnderlineTextViews.indexOf(atUtvList);
                checkPage(currentIndexList);
                break;
            case R.id.at_utv_recommend_re://系统消息
                int currentIndexRCM = mUnderlineTextViews.indexOf(atUtvRecommend);
                checkPage(currentIndexRCM);
                break;

            case R.id.cal_iv_change:
                changeColumnView(mChange);
                break;
            case R.id.at_utv_chatroom_group:
                int currentIndexGroup = mUnderlineTextViews.indexOf(mGroupTab);
                checkPage(currentIndexGroup);
                break;
            case R.id.at_utv_chatroom_inner_group:
                int currentIndexInnerGroup = mUnderlineTextViews.indexOf(mInnerGroupTab);
                checkPage(currentIndexInnerGroup);
                break;
        }
    }
    public TreeMap<String, String> mUserColorMap = new TreeMap<>();
    /**
     * 显示选择的组
     *
     * @param bean 选择的组的bean
     */
    public void addGroup(JoinGroupBean bean, boolean isAuto) {
        // Joins only once: a null bean, or any call while isJoinGroup is true, does nothing.
        if (bean != null) {
            if (!isJoinGroup) {
                showCoulmnNum(true);
                gGroupConfigId = bean.getConfigId() + "";
                mGroupId = bean.getColumnGroupId();
                isJoinGroup = true;
                gColor = bean.getColor();
                gName = bean.getTitle();
                datumEndTime = bean.getEndTime();
                // The current user's id is mapped to the group color. With no logged-in user the
                // key is "".
                mUserColorMap.put(AppSharePreferences.getUser()!=null?AppSharePreferences.getUser().getUserId():"",gColor);
                mJoinGroupBeanIsShow = bean.getIsShow() == 1;
                // The group tab and page are inserted at index 1 of both lists together, to keep
                // them aligned. The chat room is entered even when the tab stays hidden.
                if (mJoinGroupBeanIsShow) {//显示组tab
                    mGroupTab.setVisibility(View.VISIBLE);
                    mGroupTabWeight.setVisibility(View.VISIBLE);
                    mGroupTab.setText("组聊");
                    mUnderlineTextViews.add(1, mGroupTab);
                    mFragments.add(1, mLiveChatroomGroupFragment);
                    if (mViewPagerAdapter != null) {
                        mViewPagerAdapter.notifyDataSetChanged();
                    }
                    mLiveChatroomGroupFragment.setGroupTitle(bean.getTitle());
                    mLiveChatroomGroupFragment.showCaptain(bean.getCaptain());
                }
                mLiveChatroomGroupFragment.enterRoom(bean.getChatObj(), 1);
                mLiveChatroomGroupFragment.setGropuId(bean.getColumnGroupId());
                if (isAuto) {
                    TipToast.tip("你已选择" + bean.getChatObj().getTitle());
                }
                mLiveChatroomAllFragment.notifyMSG();
                hideCheckGroupView();
            }
        }
    }

    private void startRain(AttentionBean bean, int activityId, int actionType, final String imgUrl, RedResultBean resultBean) {
        // Glide's get() blocks until the image is loaded, so loading runs in the background task.
        // Any failure falls back to the bundled red_rain_2.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    Bitmap bitmap = null;
                    bitmap = Glide.with(ColumnLiveActivity.this).asBitmap().
                            load(ImageUtils.getImageUrl(imgUrl, ImageUtils.getRadRainImage())).into(150, 150).get();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_rain_2);

                }
                LogUtils.d("startRain>>>>>>>>>>>>>" + isShowRedRain);
                // isShowRedRain is read when loading finishes, not when it starts, so a flag
                // cleared in between means no rain is shown.
                if (isShowRedRain) {
                    EventBus.getDefault().post(new RedPacketDismissBean(activityId));
                    if (null != bitmap) {
                        // In full screen the rain is drawn by the controller; otherwise the
                        // in-page redRain view is shown.
                        if (mColumnPlayer.isFullScreen()) {
                            if (null!=mColumnController){
                                mColumnController.showFullRedRain(bean, actionType, bitmap, resultBean);
                            }

                        } else {
                            redRain.setVisibility(View.VISIBLE);
                            redRain.setDeployImage(bitmap);
                            startRedRain(bean, actionType, resultBean);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 启动红雨
     */
    private void startRedRain(AttentionBean bean, int joinTimeType, RedResultBean resultBean) {
        redRain.setRedData(bean, joinTimeType, resultBean);
        // Rain runs for 15 without a preset result and 10 when a resultBean is supplied, in the
        // units startRain uses.
        int duration = 15;
        if (resultBean != null) {
            duration = 10;
        }
        redRain.startRain(duration);

        redRain.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClickListener(RedPacket redPacket) {
                redRain.pauseRain();

                // A click always pauses the rain; only a real red packet ends it.
                if(redPacket.isRealRed){
                    stopRedRain();
                }
            }

            @Override
            public void redRainCancle() {
                stopRedRain();
            }

            @Override
            public void simulateRedRainCancle(RedResultBean redResultBean) {
                redResultBean.showRedRainResult((FragmentActivity) mContext,redResultBean);
            }

            @Override
            public void simulateRedPacket(RedPacket redPacket,RedResultBean redResultBean) {
                redRain.pauseRain();
                if(redPacket.isRealRed){
                    stopRedRain();
                }
                redResultBean.showRedRainResult((FragmentActivity) mContext,redResultBean);
            }

        });
    }

    /**
     * 停止红雨
     */
    private void stopRedRain() {
        if (redRain != null) {
            redRain.stopRainNow();
            redRain.setVisibility(View.GONE);
        }
    }




    public int datumEndTime;

    /**
     * 添加加入场内组信息
     *
     * @param bean      JoinGroupBean
     * @param isDialogs 是否显示dialog
     */
    public void addInnerGroup(JoinGroupBean bean, boolean isDialogs) {
        if (bean != null) {
            if (!isJoinInnerGroup) {
                // mInnerGroupId is static, so it is shared by all instances and outlives this
                // activity until exitInnerGroup resets it to -1.
                mInnerGroupId = bean.getColumnGroupId();
                LogUtils.e("======mInnerGroupId" + mInnerGroupId);
                isJoinInnerGroup = true;
                mInnerGroupTab.setVisibility(View.VISIBLE);
                mInnerGroupTabWeight.setVisibility(View.VISIBLE);
                mInnerGroupTab.setText("场内组");
                // The inner group tab is appended last. Its fragment goes to size() - 1 after that
                // add, the same final index, so both lists stay aligned.
                mUnderlineTextViews.add(mUnderlineTextViews.size(), mInnerGroupTab);
                innerDatumEndTime = bean.getEndTime();
                mLiveChatroomInnerGroupFragment.setGroupTitle("场内组");
                mFragments.add(mUnderlineTextViews.size() - 1, mLiveChatroomInnerGroupFragment);
                if (mViewPagerAdapter != null) {
                    mViewPagerAdapter.notifyDataSetChanged();
                }
                mLiveChatroomInnerGroupFragment.enterRoom(bean.getChatObj(), 2);
                mLiveChatroomInnerGroupFragment.setGropuId(bean.getColumnGroupId());
                if (isDialogs) {
                    TipToast.tip("你已成功加入场内组");
                    // Group selection is offered on the inner group page only when the choice view
                    // is showing and no group has been joined.
                    if (this.isShowGroupView) {//展示了加入组的样式
                        if (!isJoinGroup) {
                            mLiveChatroomInnerGroupFragment.showCheckGroup(mLiveChatroomAllFragment.getSecond());
                        }
                    }
                }
                mLiveChatroomAllFragment.notifyMSG();

            }
        }
    }


    /**
     * 退出组
     */
    public void exitGroup() {
        // Returns at once when not in a group, so repeated calls are harmless.
        if (!isJoinGroup) return;
        isJoinGroup = false;
        isShowGroupView = false;
        isShowExitGroupTimer = false;
        mGroupTab.setVisibility(View.GONE);
        mGroupTabWeight.setVisibility(View.GONE);
        // Entries are removed by mGroupId before it is reset to 0 below.
        removeStorage(mGroupId);
        mGroupId = 0;
        // Clears every user's color, not only the current user's.
        mUserColorMap.clear();
        gColor = "";
        gName = "";
        gGroupConfigId = "";
        // The fragment and its tab leave together. When the tab was never shown (isShow not 1),
        // neither list holds them and both stay as they are.
        if (mFragments.contains(mLiveChatroomGroupFragment)) {
            mFragments.remove(mLiveChatroomGroupFragment);
            mViewPagerAdapter.notifyDataSetChanged();
            mUnderlineTextViews.remove(mGroupTab);
        }
        notifyFragmentMsg();

    }

    /**
     * 退出场内组
     */
    public void exitInnerGroup() {
        if (!isJoinInnerGroup) return;
        isJoinInnerGroup = false;
        isShowExitInnerGroupTimer = false;
        mInnerGroupTab.setVisibility(View.GONE);
        mInnerGroupTabWeight.setVisibility(View.GONE);
        // Uses the id before it is reset to -1.
        removeStorage(mInnerGroupId);
        mInnerGroupId = -1;

        if (mFragments.contains(mLiveChatroomInnerGroupFragment)) {
            mFragments.remove(mLiveChatroomInnerGroupFragment);
            mViewPagerAdapter.notifyDataSetChanged();
            mUnderlineTextViews.remove(mInnerGroupTab);
        }
    }


    /**
     * 移除相关的存储
     *
     * @param columnGroupId 组id
     */
    private void removeStorage(int columnGroupId) {
        // Iterator.remove is needed; removing from mList during a for-each would throw
        // ConcurrentModificationException. Only resTypes 6, 7 and 9 are matched by group id; all
        // others are kept.
        Iterator<AttentionBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            AttentionBean bean = iterator.next();
            int type = bean.getResType();
            switch (type) {
                case 6:
                    if (GsonUtil.fromJson(bean.getData().toString(), ColumnActivityBean.class).getGroupId() == columnGroupId) {
                        iterator.remove();
                    }
                    break;
                case 7:
                    if (GsonUtil.fromJson(bean.getData().toString(), ColumnPosterBean.class).getGroupId() == columnGroupId) {//推荐消息条目
                        iterator.remove();
                    }
                    break;
                case 9://提示信息
                    if (GsonUtil.fromJson(bean.getData().toString(), ColumnSystemMsgBean.class).getGroupId() == columnGroupId) {//提示信息
                        iterator.remove();
                    }
                    break;
            }
        }
    }

    private void showSelectResource(String taking) {
        // Check that we have permission to access external storage.
        if ((ActivityCompat.checkSelfPermission(MainApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // If you don't have permission, toShowSelectDialog will be called with the result
            // of the permission request.
            ColumnLiveActivityPermissionsDispatcher.toShowSelectDialogWithPermissionCheck(this);
            return;
        }
        Intent mi = new Intent(Intent.ACTION_PICK);
        // Matching is by substring, and "image" is checked first. If neither word appears, the
        // intent has no data or type.
        if (taking.contains("image")) {
            mi.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mi.setType("image/*");
        } else if (taking.contains("video")) {
            mi.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            mi.setType("video/*");
        }
        // The result comes back as request code 101 in onActivityResult.
        startActivityForResult(mi, 101);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemMsg(UserJoinColorEventBean eventBus) {
        mUserColorMap.put(eventBus.getUserId(), eventBus.getColor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoAndAc(RedPacketResultBean eventBus) {
        updateBannerData(false);
    }

    @Override
    public void onBackPressed() {
        // 播放器模块
        if (null != mColumnPlayer && null != mVoieHelperView) {
            // The helper view is reattached before back is handled.
            mVoieHelperView.attchView();
        }
        // When the player manager consumes back, the activity stays open and the controller's rain
        // is stopped.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            if(null!=mColumnController){
                mColumnController.stopRedRain();
            }
            return;
        } else {
            super.onBackPressed();
        }


    }


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code needs result data; a null intent ends handling here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 101: {
                try {
                    // mUploadMsg takes precedence over mUploadMsg5Plus. Each callback is answered
                    // once and then nulled; a missing or nonexistent file is answered with null.
                    if (null == mUploadMsg && null == mUploadMsg5Plus) return;
                    String path = ImageUtil.retrievePath(this, null, data);
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        if (null != mUploadMsg) {
                            mUploadMsg.onReceiveValue(null);
                            mUploadMsg = null;
                        } else {
                            mUploadMsg5Plus.onReceiveValue(null);
                            mUploadMsg5Plus = null;
                        }
                        return;
                    }
                    Uri uri = Uri.fromFile(new File(path));
                    if (null != mUploadMsg) {
                        mUploadMsg.onReceiveValue(uri);
                        mUploadMsg = null;
                    } else {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                        mUploadMsg5Plus = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 909: {
                String path = data.getStringExtra("path");
                // Media is sent through the fragment of the current page; pages that are not chat
                // rooms ignore it.
                Fragment fragment = mFragments.get(mPageIndex);
                if (fragment instanceof LiveChatRoomFragment) {
                    LiveChatRoomFragment commonFragment = (LiveChatRoomFragment) fragment;
                    // The "mp4" suffix is matched case-insensitively; anything else is sent as an
                    // image.
                    if (path.toLowerCase().endsWith("mp4"))
                        commonFragment.sendVideoMsg(path);
                    else
                        commonFragment.sendImageMsg(path);
                }
            }
            break;

            case 188: {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used; an empty selection ends here.
                if (selectList.size() == 0) return;
                LocalMedia localMedia = selectList.get(0);
                String path = localMedia.getPath();
                Fragment fragment = mFragments.get(mPageIndex);
                if (fragment instanceof LiveChatRoomFragment) {
                    LiveChatRoomFragment commonFragment = (LiveChatRoomFragment) fragment;
                    if (localMedia.getPictureType().startsWith("video"))
                        commonFragment.sendVideoMsg(path);
                    else
                        commonFragment.sendImageMsg(path);
                }
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // In landscape the input dialog closes and the visible chat lists scroll to the bottom.
        // The group list scrolls only when its tab is shown.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            dismissInputDialog();
            mLiveChatroomAllFragment.msgScrollToBottom();
            if(isJoinGroup&&mJoinGroupBeanIsShow){
                mLiveChatroomGroupFragment.msgScrollToBottom();
            }
            if(isJoinInnerGroup){
                mLiveChatroomInnerGroupFragment.msgScrollToBottom();
            }

        }
        // Posted on every configuration change, whatever the orientation.
        EventBus.getDefault().post(new RefreshMyMsgBean());
    }
}
