/*
 * Abstract chat screen shared by private and group chats. It combines a message list backed by
 * mChatMsgEventBeans and ChatMsgAdapter with a bottom bar that switches between typed text,
 * hold-to-talk speech recognition and an extras menu for gallery media, camera capture and red
 * packets. onCreate registers with EventBus, sets up the recognizer, binds views, then runs
 * initData before initListener, because the listener setup needs the adapter that initData
 * creates. Text, image, video and system messages are sent through EmUtils; each success callback
 * appends the message to mChatMsgEventBeans on the UI thread, notifies the adapter of the last
 * insertion and scrolls down. Checks of "this instanceof GroupChatActivity" choose group or
 * private codes, while mTargetId, mHxId, mGroupNum and mGroupMsgDataBean are only read here.
 */
package com.bramerix.cbn4android.activity.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cameralibrary.CameraActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.column.ShopDetailsActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.redPacket.RedPacketReceiveActivity;
import com.bramerix.cbn4android.activity.redPacket.RedPacketSendActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.chat.ChatMsgAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.FinishMsgActivityBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketOpenEventBusBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.msg.BusinessCardBean;
import com.bramerix.cbn4android.bean.msg.HomePageBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketDetailBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.ImageMsgDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.VideoMsgDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.utils.VoiceSearchUtils;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.ait.AitUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permissions library generates BaseChatActivityPermissionsDispatcher from this annotation and
 * the camera and microphone methods annotated at the end of the class; permission checks and their
 * results are routed through that generated class.
 */
@RuntimePermissions
public abstract  class BaseChatActivity extends UMBaseActivity {
    @BindView(R.id.title_view_apc_title)
    TitleView titleViewApcTitle;
    @BindView(R.id.recycler_view_apc)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_apc_friend_tips)
    TextView tvApcFriendTips;
    @BindView(R.id.tv_apc_add_friend)
    TextView tvApcAddFriend;
    @BindView(R.id.iv_apc_add_friend_close)
    ImageView ivApcAddFriendClose;
    @BindView(R.id.ll_apc_friend_bar)
    LinearLayout llApcFriendBar;
    @BindView(R.id.iv_apc_low_bar_switch)
    ImageView ivApcLowBarSwitch;
    @BindView(R.id.iv_apc_low_bar_add)
    ImageView ivApcLowBarAdd;
    /**
     * Hold-to-talk field shown in voice mode. Its touch listener starts recognition on press and
     * stops it on release, and its text switches between the press and release prompts.
     */
    @BindView(R.id.et_apc_low_bar_touch_msg)
    EditText etApcLowBarTouchMsg;
    /**
     * Typed-message field shown in keyboard mode. The IME send action hands its text to
     * sendTextMsg, which clears it.
     */
    @BindView(R.id.et_apc_low_bar_input_msg)
    EditText etApcLowBarInputMsg;
    @BindView(R.id.rl_apc_low_bar)
    RelativeLayout rlApcLowBar;
    /**
     * Extras panel holding the image, camera and red packet entries. It is hidden when the
     * keyboard appears, when the list is touched and when an extra is picked, so that it never
     * stacks with the keyboard.
     */
    @BindView(R.id.ll_apc_mune)
    LinearLayout llApcMune;
    @BindView(R.id.ll_pac_image)
    View mSendImage;
    @BindView(R.id.ll_pac_camera)
    View mSendCamera;
    @BindView(R.id.ll_pac_redpkg)
    View nRedPackage;
    @BindView(R.id.ll_pac_forbidden_list)
    View mForbiddenList;
    protected boolean isForbiddenList;
    protected boolean isForbiddenWord = false;
    protected boolean isSendRedPackage;
    protected boolean isSendAlbum;
    protected boolean isSendCamera;
    protected boolean mSelectImageVideo;
    /**
     * Compared case-insensitively with incoming red packet events and passed to
     * RedPacketSendActivity. mHxId below is the conversation id used for sending and for marking
     * messages as read.
     */
    protected String mTargetId;
    protected String mHxId;
    //新消息是否自动滚动到底部
    protected boolean mAutoScroll = true;
    /**
     * Created in initData. It is null until then, which is why msgScrollToBottom checks it.
     */
    protected ChatMsgAdapter mAdapter;
    /**
     * Passed unchanged to RedPacketSendActivity together with the target id.
     */
    protected int mGroupNum = 0;
    /**
     * Messages the adapter shows. Item-click positions index into this list, so every append here
     * must be followed by notifyNewMSG to keep the list and adapter in step.
     */
    protected ArrayList<ChatMsgEventBean> mChatMsgEventBeans = new ArrayList<>();
    protected HashSet<AitUser> mAitUsers = new HashSet<>();
    protected GroupMsgDataBean mGroupMsgDataBean = null;
    /**
     * Read once when the activity object is constructed, so a nickname changed afterwards is not
     * seen by this screen.
     */
    protected String mNickName = AppSharePreferences.getUser().getNickname();
    private InputMethodManager mInputMethodManager;
    /**
     * Set by startCamera once the camera permission has been granted, so later camera taps in this
     * instance skip the dispatcher check.
     */
    private boolean isAllowCameraPermissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VoiceSearchUtils.getVoiceSearchUtils().initRecognizer(this);
        // Views must be bound before initData and initListener touch mRecyclerView, the input
        // fields and the panel.
        ButterKnife.bind(this);
        // initData must run before initListener because initListener calls
        // mAdapter.setOnItemChildClickListener on the adapter that initData creates.
        initData();
        initListener();
    }

    protected void initListener(){
        // Cached for hideInputKeyBoard and showInput, which fall back to fetching it themselves if
        // this has not run yet.
        mInputMethodManager = (InputMethodManager) BaseChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 列表高度变小（如软键盘弹起）时滚动到最后一条
                if (bottom < oldBottom) {
                    // Posting defers the scroll until after the current layout pass, so the target
                    // position is measured at the new, smaller height.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // With an empty list, getItemCount() - 1 would be -1, so the scroll is
                            // skipped.
                            if (mAdapter.getItemCount() > 0) {
                                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
        // Hides the extras panel whenever the keyboard opens; nothing is done on hide.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                llApcMune.setVisibility(View.GONE);

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        // The position given by the adapter is used directly as an index into mChatMsgEventBeans,
        // so the adapter's items must match that list one for one.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ChatMsgEventBean eventBean = mChatMsgEventBeans.get(position);
            switch (view.getId()) {
                case R.id.ll_icrrp_red_package:
                case R.id.ll_iclrp_red_package:
                    // Remembers the tapped red packet message. getRedPacketType reads its packet
                    // id, and the RedPacketOpenEventBusBean handler later rewrites it. The field
                    // keeps its value after the tap.
                    mChatMsgEventBean = eventBean;
                    getRedPacketType();
                    break;
                case R.id.iv_vrm_head:
                case R.id.iv_vlm_head:
                    clickHead(eventBean);
                    break;
                case R.id.rl_iclc_card:
                case R.id.rl_icrc_card:
                    // A card with a missing JSON attribute or an empty user id does nothing;
                    // otherwise the card's user profile is opened.
                    String handCardJson = eventBean.getMsg().getStringAttribute("businessCardJson", "");
                    if (!TextUtils.isEmpty(handCardJson)) {
                        BusinessCardBean businessCardBean = GsonUtil.fromJson(handCardJson, BusinessCardBean.class);
                        if (!TextUtils.isEmpty(businessCardBean.getUserId())) {
                            HomePageActivity.actionStart(this, businessCardBean.getUserId());
                        }
                    }
                    break;
                case R.id.rl_icrmaa_main_and_activity:
                case R.id.rl_iclmaa_main_and_activity:
                    EMMessage msg = eventBean.getMsg();
                    // A missing "type" attribute yields 10, which matches none of the branches
                    // below, so such a tap does nothing. Each branch reads its own JSON attribute.
                    int expensionType = eventBean.getMsg().getIntAttribute("type", 10);
                    if (expensionType == 11) {//用户
                        HomePageBean homePageBean = GsonUtil.fromJson(msg.getStringAttribute("homePageJson", ""), HomePageBean.class);
                        HomePageActivity.actionStart(this, homePageBean.getFriendId());

                    } else if (expensionType == 16) {//视频
                        ContentDto contentDto = GsonUtil.fromJson(msg.getStringAttribute("contentJson", ""), ContentDto.class);
                        VideoDetailActivity.jumpVideoDetailActivity(mContext, contentDto.getContentId(), 0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
                    } else if (expensionType == 17) {//点播
                        MovieDetailDto movieDetailDto = GsonUtil.fromJson(msg.getStringAttribute("programJson", ""), MovieDetailDto.class);
                        ProgramActivity.jumpToProgramActivity(mContext, movieDetailDto.getProgramId(), 0, 0, 0, AppSharePreferences.getCheckType());
                    } else if (expensionType == 18) {//活动直播
                        ColumnActivityBean columnActivityBean = GsonUtil.fromJson(msg.getStringAttribute("activityJson", ""), ColumnActivityBean.class);
                        // A zero column item id opens a web page with the activity id appended as
                        // a query parameter. For id 7, "list?tab=1" becomes
                        // "list?tab=1&activityId=7" and "list" becomes "list?activityId=7". Any
                        // other id opens the column live screen instead.
                        if (columnActivityBean.getColumnItemId() == 0) {
                            ActivitiesActivity.jumpActivitiesActivity(mContext,
                                    columnActivityBean.getUrl() + (columnActivityBean.getUrl().contains("?") ? "&" : "?") + "activityId=" + columnActivityBean.getColumnActivityId(),
                                    !TextUtils.isEmpty(columnActivityBean.getTitle()) ? columnActivityBean.getTitle() : "", 0);
                        } else {
                            ColumnLiveActivity.jumpColumnLiveActivity(mContext,
                                    columnActivityBean.getIsNotLive(), columnActivityBean.getColumnId(), columnActivityBean, 1);
                        }
                    } else if (expensionType == 19) {//圈子
                        ConnectGroupBean connectGroupBean = GsonUtil.fromJson(msg.getStringAttribute("groupJson", ""), ConnectGroupBean.class);
                        // With no local friend-list record for the group's chat room and user, the
                        // group info screen is opened in mode 3. Otherwise the group chat is
                        // entered directly.
                        if (FriendListDBController.getInstance(mContext).searchById(connectGroupBean.getChatObj().getChatRoomId(), connectGroupBean.getChatObj().getUserId()) == null) {
                            GroupMessageActivity.actionStart(mContext, connectGroupBean.getColumnGroupId(), 3);
                        } else {
                            GroupChatActivity.jumpGroupChatActivity(mContext, connectGroupBean.getColumnGroupId());
                        }
                    } else if (expensionType == 20) {//回播
                        ColumnListBean lookbackColumnItemObj = GsonUtil.fromJson(msg.getStringAttribute("lookbackJson", ""), ColumnListBean.class);
                        LookBackCoulmnActivity.jumpLookBackCoulmnActivity(mContext, String.valueOf(lookbackColumnItemObj.getColumnItemId()), 0, 0, "", AppSharePreferences.getCheckType());


                    } else if (expensionType == 22) {//商品
                        GoodsBean goodsBean = GsonUtil.fromJson(msg.getStringAttribute("shopJson", ""), GoodsBean.class);
                        ShopDetailsActivity.Companion.actionStart(mContext, goodsBean.getGoodsId());
                    } else if (expensionType == 23) {//栏目
                        AttentionBean attentionBean = GsonUtil.fromJson(msg.getStringAttribute("columnJson", ""), AttentionBean.class);
                        // The nested data is serialized with toString and parsed as a different
                        // bean depending on resType. Only the values 8 and 18 are handled; any
                        // other resType does nothing.
                        if (attentionBean.getResType() == 8) {
                            ColumnBean columnBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnBean.class);
                            ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnBean.getIsNotLive(), columnBean.getColumnId(), null, 1);
                        } else if (attentionBean.getResType() == 18) {
                            UserLiveThemeBean userLiveThemeBean = GsonUtil.fromJson(attentionBean.getData().toString(), UserLiveThemeBean.class);
                            ColumnLiveActivity.jumpColumnLiveActivity(mContext, "0", userLiveThemeBean.getColumnObj().getColumnId(), null, 1, 13, userLiveThemeBean.getLiveStreamId());

                        }
                    }
                    break;
                case R.id.iv_icri_image:
                case R.id.iv_icli_image:
                    // The cast assumes that the tapped image view belongs to a message whose body
                    // is an image body; the video case below makes the same assumption for video
                    // bodies.
                    ImageMsgDialog.newInstance((EMImageMessageBody) eventBean.getMsg().getBody()).show(getSupportFragmentManager(), "imageMsgDialog");

                    break;
                case R.id.rmvg_icrv_parent:
                case R.id.rmvg_iclv_parent:
                    VideoMsgDialog msgDialog = VideoMsgDialog.newInstance((EMVideoMessageBody) eventBean.getMsg().getBody());
                    msgDialog.show(getSupportFragmentManager(), "videoMsgDialog");
                    break;
                default:
                    break;
            }
        });
        // requestDisallowInterceptTouchEvent stops the parent from taking over the gesture, so
        // ACTION_UP or ACTION_CANCEL still arrives here to stop recording. Returning false leaves
        // the field's own touch handling in place.
        etApcLowBarTouchMsg.setOnTouchListener((v, event) -> {
            etApcLowBarTouchMsg.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按住录音
                    BaseChatActivityPermissionsDispatcher.needRecordAudioWithPermissionCheck(this);
                    etApcLowBarTouchMsg.setText("松开发送");
                    startSpecch();
                    specchDialog.show();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 录音结束，发送录音
                    etApcLowBarTouchMsg.setText("按住说话 实时翻译");
                    stopSpecch();
                    specchDialog.dismiss();
                    break;
            }
            return false;
        });
        // Callbacks from the shared recognizer. A recognized result is sent through sendTextMsg,
        // so it goes through the same stopword masking and mention handling as typed text. An
        // empty result shows a toast, and an error also dismisses the recording dialog.
        VoiceSearchUtils.getVoiceSearchUtils().setVoiceRecordResult(new VoiceSearchUtils.VoiceRecordResult() {
            @Override
            public void recordResult(String result) {
                sendTextMsg(result);
                LogUtils.i("语音回调", result);
                stopSpecch();
            }

            @Override
            public void recordVolume(int volume) {

            }

            @Override
            public void noRecordSult() {
                TipToast.shortTip("好像什么也没有说");
                stopSpecch();
            }

            @Override
            public void error(int errorCode) {
                specchDialog.dismiss();
                stopSpecch();
            }
        });
        // Only the IME send action is consumed, by returning true. Other editor actions return
        // false and keep their default behaviour.
        etApcLowBarInputMsg.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSend = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String result = v.getText().toString();
                sendTextMsg(result);
                isSend = true;
            }
            return isSend;

        });
        // Touching the list closes the keyboard and the extras panel. Returning false lets
        // scrolling and item clicks proceed normally.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideInputKeyBoard();
                    llApcMune.setVisibility(View.GONE);
                }
                return false;
            }

        });
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llApcMune.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the recording dialog first, then the list and adapter. The adapter's third argument
     * tells it whether this is a group chat.
     */
    protected void initData() {
        initDialog();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(BaseChatActivity.this));
        mAdapter = new ChatMsgAdapter(mChatMsgEventBeans, BaseChatActivity.this, this instanceof GroupChatActivity);
        mRecyclerView.setAdapter(mAdapter);
        // Forces one full rebind 300 ms after setup, which shows whatever mChatMsgEventBeans holds
        // by then.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

    /**
     * Only these five ids are wired here; the forbidden-list entry bound above has no handler in
     * this method.
     */
    @OnClick({R.id.iv_apc_low_bar_switch, R.id.iv_apc_low_bar_add, R.id.ll_pac_redpkg, R.id.ll_pac_image, R.id.ll_pac_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_apc_low_bar_switch:
                //切换输入频道与语音
                if (etApcLowBarTouchMsg.getVisibility() == View.GONE) {//1、当前在键盘状态时
                    ivApcLowBarSwitch.setImageResource(R.mipmap.icon_keyboard);
                    etApcLowBarTouchMsg.setVisibility(View.VISIBLE);
                    etApcLowBarInputMsg.setVisibility(View.GONE);
                    llApcMune.setVisibility(View.GONE);
                    hideInputKeyBoard();
                } else {//2、当前在语音状态
                    ivApcLowBarSwitch.setImageResource(R.mipmap.icon_voice3);
                    etApcLowBarTouchMsg.setVisibility(View.GONE);
                    etApcLowBarInputMsg.setVisibility(View.VISIBLE);
                    showInput();
                }
                break;

            case R.id.iv_apc_low_bar_add:
                //切换至键盘输出
                etApcLowBarTouchMsg.setVisibility(View.GONE);
                etApcLowBarInputMsg.setVisibility(View.VISIBLE);
                if (llApcMune.getVisibility() == View.VISIBLE) {//隐藏其他布局
                    llApcMune.setVisibility(View.GONE);
                    showInput();
                } else {
                    hideInputKeyBoard();
                    llApcMune.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_pac_image:
                mSelectImageVideo = true;
                llApcMune.setVisibility(View.GONE);

                // Single selection of any media type, with no camera tile. The chosen item comes
                // back to onActivityResult under PictureConfig.CHOOSE_REQUEST through
                // PictureSelectorActivity.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)//主题样式
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)
                        // 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(true) // 是否可播放音频
                        .isCamera(false)// 是否显示拍照按钮
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
                break;
            case R.id.ll_pac_camera:
                // After a grant in this instance, startCamera is called directly. Otherwise the
                // generated dispatcher checks the permission first and calls startCamera only if
                // it is granted.
                if (isAllowCameraPermissions) {
                    startCamera();
                } else {
                    BaseChatActivityPermissionsDispatcher.startCameraWithPermissionCheck(BaseChatActivity.this);
                }
                break;
            case R.id.ll_pac_redpkg:
                llApcMune.setVisibility(View.GONE);

                // Target type 2 is used for a group screen and 3 for a private one. These are the
                // same codes that sendRedPackage(RedPacketEventBusBean) filters on when the send
                // result comes back.
                RedPacketSendActivity.actionStart(BaseChatActivity.this, this instanceof GroupChatActivity ? 2 : 3, mTargetId, mGroupNum);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both the gallery and the camera.
        if (resultCode != RESULT_OK) {
            return;
        }

        String path;
        switch (requestCode) {
            // The request code the gallery picker is started with.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                //均只选择了一个文件
                if (localMediaList.size() == 0) {
                    return;
                }
                // The picker was limited to a single item, so only the first entry is used.
                LocalMedia localMedia = localMediaList.get(0);
                path = localMedia.getPath();
                // The media type decides the message kind. For example "video/mp4" is sent as a
                // video, while "image/jpeg" or any other type is sent as an image.
                if (localMedia.getPictureType().startsWith("video")) {
                    sendVideoMsg(path);
                } else {
                    sendImageMsg(path);
                }
                break;
            // 909 is the request code startCamera uses. CameraActivity returns the file in the
            // "path" extra, and a name ending in "mp4" in any letter case, such as "clip.MP4", is
            // sent as a video; anything else is sent as an image.
            case 909:
                path = data.getStringExtra("path");
                if (path.toLowerCase().endsWith("mp4")) {
                    sendVideoMsg(path);
                } else {
                    sendImageMsg(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The most recently tapped red packet message, set by the item click listener. It is null
     * until a red packet is tapped.
     */
    private ChatMsgEventBean mChatMsgEventBean;


    /**
     * Recording prompt built in initDialog. It is shown while hold-to-talk is pressed and
     * dismissed on release or on a recognizer error.
     */
    private Dialog specchDialog;

    /**
     * Every registered chat screen receives this event and closes itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMsgActivity(FinishMsgActivityBean finishMsgActivityBean) {
        finish();
    }

    /**
     * Handles the result of sending a red packet. The packet is posted as a type 11 message into
     * this conversation only if the event's target type and target id match this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRedPackage(RedPacketEventBusBean redPacketEventBusBean) {
        boolean isGroupRedPackage = this instanceof GroupChatActivity;
        int targetType = redPacketEventBusBean.getTargetType();
        // A group screen accepts only target type 2 and a private screen only type 3. For example,
        // a private screen receiving type 2 returns at once, and one receiving type 3 with a
        // different target id returns at the next check.
        if (isGroupRedPackage && targetType != 2 || !isGroupRedPackage && targetType != 3) {
            return;
        } else if (!redPacketEventBusBean.getTargetId().equalsIgnoreCase(mTargetId)) {
            return;
        }
        EmUtils.sendMultipleChatMsg(mHxId, isGroupRedPackage ? 1 : 2, 11, GsonUtil.toJson(redPacketEventBusBean.getRedPacketBean()), mNickName, mGroupMsgDataBean, null);
    }

    /**
     * Handles a red packet being opened. The stored message is updated only if its packet is still
     * at status 0 and its id equals the event's id; otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRedPackage(RedPacketOpenEventBusBean redPacketOpenEventBusBean) {
        if (mChatMsgEventBean == null) {
            return;
        }
        String redPackageJosn = mChatMsgEventBean.getMsg().getStringAttribute("redPacketJson", "");
        LogUtils.i("领取红包成功 redPacketJson", redPackageJosn);

        RedPacketBean redPacketBean1 = GsonUtil.fromJson(redPackageJosn, RedPacketBean.class);
        // Prefixing an empty string turns the numeric id into text for the equals check against
        // the event's string id, for example 42 becomes "42".
        String redId = "" + redPacketBean1.getRedpacketId();
        if (redPacketBean1.getRedPackageStatus() != 0 || !redId.equals(redPacketOpenEventBusBean.getRedPacketId())) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mHxId);
        RedPacketBean redPacketBean = redPacketOpenEventBusBean.getRedPacketBean();
        String redPacketOpenJson = GsonUtil.toJson(redPacketBean);
        // The message attribute is replaced with the opened packet's JSON and saved through the
        // conversation, so the new state persists. The full list is then rebound to redraw the
        // bubble.
        mChatMsgEventBean.getMsg().setAttribute("redPacketJson", redPacketOpenJson);
        conversation.updateMessage(mChatMsgEventBean.getMsg());
        mAdapter.notifyDataSetChanged();
        if (!redPacketOpenEventBusBean.isSendSystemMsg()) {
            return;
        }
        // A system message is posted only when the event asks for one and the new status is 1 or
        // 4. remainNum is 0 for status 4 and 1 for status 1.
        if (redPacketBean.getRedPackageStatus() == 1 || redPacketBean.getRedPackageStatus() == 4) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", 3);
                object.put("inviterName", redPacketBean.getNickName());
                object.put("inviterId", redPacketBean.getUserId());
                object.put("inviteeName", AppSharePreferences.getUser().getNickname());
                object.put("inviteeId", AppSharePreferences.getUserId());
                object.put("remainNum", redPacketBean.getRedPackageStatus() == 4 ? 0 : 1);
            } catch (JSONException e) {
            }
            // On success the system message is appended on the UI thread. The scroll is delayed
            // 200 ms and happens only while mAutoScroll is set. Send errors are ignored here.
            EmUtils.sendSystemChatMsg(mHxId, object, mNickName, mGroupMsgDataBean, 1, new EmUtils.SendColumnChatMsgResultListener() {
                @Override
                public void onSuccess(EMMessage message) {
                    BaseChatActivity.this.runOnUiThread(() -> {
                        BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(message));
                        BaseChatActivity.this.notifyNewMSG();
                        if (BaseChatActivity.this.mAutoScroll) {
                            BaseChatActivity.this.mRecyclerView.postDelayed(() -> BaseChatActivity.this.msgScrollToBottom(), 200);
                        }
                    });
                }

                @Override
                public void sendChatMsgError(List<EMMessage> msgs) {
                }
            });
        }
    }

    /**
     * Unregistering stops EventBus from delivering events to a destroyed screen; the shared
     * recognizer is released at the same time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        VoiceSearchUtils.getVoiceSearchUtils().releaseRecognizer();
    }


    /**
     * Masks stopwords, collects "@" mentions, then sends the text as a group or private message.
     * Blank input, including whitespace only, shows a toast and leaves the field untouched.
     */
    protected void sendTextMsg(String result) {
        if (TextUtils.isEmpty(result.trim())) {
            TipToast.shortTip("请输入内容");
            return;
        }

        // The field is cleared before sending, so the typed text is gone even if the send fails.
        etApcLowBarInputMsg.setText("");
        // Each stored stopword is replaced everywhere it occurs. For example the stopword "abc"
        // turns "xabcx" into "x***x". Replacements run in list order, so an earlier replacement
        // can change what later stopwords match.
        List<String> falseWorlds = TagUtils.signTotList(AppSharePreferences.getStopwords());
        for (int i = 0; i < falseWorlds.size(); i++) {
            if (result.contains(falseWorlds.get(i))) {
                result = result.replace(falseWorlds.get(i), "***");
            }
        }

        // pos is shared across users. Each inner loop leaves it at -1, which indexOf treats as 0,
        // so every user's scan starts again from the beginning of the text.
        int pos = 0;
        ArrayList<UpMsgBean.extBean.AitMsg> aitMsg = new ArrayList<>();
        for (AitUser aitUser : mAitUsers) {
            // Each "@name" occurrence adds one mention entry. For "@Li hi @Li" with name "Li", the
            // first match is at 0, pos moves to 2, the next match is at 7, pos moves to 9, and the
            // search then ends with two entries.
            while ((pos = result.indexOf(("@") + aitUser.getName(), pos)) != -1) {
                pos += aitUser.getName().length();
                aitMsg.add(new UpMsgBean.extBean.AitMsg(aitUser.getName2(), aitUser.getUserId()));
            }
        }
        mAitUsers.clear();

        // Chat type 1 is used for group screens and 2 for private ones; the image and video
        // senders use the same codes.
        int chatType = this instanceof GroupChatActivity ? 1 : 2;

        EmUtils.sendDefaultChatMsg(mHxId, result, mNickName, mGroupMsgDataBean, aitMsg
                , chatType, new EmUtils.SendColumnChatMsgResultListener() {
                    @Override
                    public void onSuccess(EMMessage message) {
                        BaseChatActivity.this.runOnUiThread(() -> {
                            BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(message));
                            BaseChatActivity.this.notifyNewMSG();
                            BaseChatActivity.this.msgScrollToBottom();
                        });
                    }

                    // Messages that failed to send are still appended one by one, so they appear
                    // in the list just like sent ones.
                    @Override
                    public void sendChatMsgError(List<EMMessage> msgs) {
                        BaseChatActivity.this.runOnUiThread(() -> {
                            for (EMMessage m : msgs) {
                                BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(m));
                                BaseChatActivity.this.notifyNewMSG();
                                BaseChatActivity.this.msgScrollToBottom();
                            }

                        });
                    }
                });
    }

    /**
     * Looks up the tapped packet's live state on the server and decides how to open it. If the
     * response has no draw data, nothing happens, and network errors are ignored.
     */
    private void getRedPacketType() {
        String redPackageJosn = mChatMsgEventBean.getMsg().getStringAttribute("redPacketJson", "");
        RedPacketBean redPacketBean = GsonUtil.fromJson(redPackageJosn, RedPacketBean.class);
        String redId = "" + redPacketBean.getRedpacketId();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getRedPacketDetail(redId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketDetailBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketDetailBean> response) {
                        RedPacketDetailBean redPacketDetailBean = response.getData();
                        RedPacketDetailBean.DrawDataBean drawDataBean = redPacketDetailBean.getDrawData();
                        if (drawDataBean == null) {
                            return;
                        }
                        // When the current user sent the packet and its draw type is 4, the
                        // receive details page opens directly, whatever the draw state is.
                        if (AppSharePreferences.getUserId().equals(redPacketDetailBean.getRedPacketBean().getUserId()) && redPacketDetailBean.getRedPacketBean().getDrawType() == 4) {
                            RedPacketReceiveActivity.actionStart(mContext, String.valueOf(redPacketDetailBean.getRedPacketBean().getRedpacketId()));
                        } else {
                            // A packet that is not yet drawn shows dialog mode 3 once local time
                            // passes its creation time plus 86400, and mode 0 otherwise. Draw
                            // state 1 opens the receive details page and state 2 shows dialog mode
                            // 2. Any other state does nothing.
                            if (redPacketDetailBean.getRedPacketBean().getCreatedTime() + 86400 < DateUtils.getLocalTime() && drawDataBean.getIsDraw() == 0) {
                                DialogUtils.showRedPacketOpenDialog((FragmentActivity) mContext, 3, redPacketDetailBean.getRedPacketBean());
                            } else if (drawDataBean.getIsDraw() == 0) {//所有人可见未领取
                                DialogUtils.showRedPacketOpenDialog((FragmentActivity) mContext, 0, redPacketDetailBean.getRedPacketBean());
                            } else if (drawDataBean.getIsDraw() == 1) {//已领取
                                RedPacketReceiveActivity.actionStart(mContext, String.valueOf(redPacketDetailBean.getRedPacketBean().getRedpacketId()));
                            } else if (drawDataBean.getIsDraw() == 2) {//抢完
                                DialogUtils.showRedPacketOpenDialog((FragmentActivity) mContext, 2, redPacketDetailBean.getRedPacketBean());
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t) {

                    }
                });
    }

    /**
     * Sends a video file from the picker or the camera. Its callbacks append and scroll in the
     * same way as sendTextMsg, including failed messages.
     */
    private void sendVideoMsg(String path) {
        EmUtils.sendVideoChatMsg(mHxId, this instanceof GroupChatActivity ? 1 : 2, mNickName, mGroupMsgDataBean, path, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void onSuccess(EMMessage message) {
                BaseChatActivity.this.runOnUiThread(() -> {
                    BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(message));
                    BaseChatActivity.this.notifyNewMSG();
                    BaseChatActivity.this.msgScrollToBottom();

                });
            }

            @Override
            public void sendChatMsgError(List<EMMessage> msgs) {
                BaseChatActivity.this.runOnUiThread(() -> {
                    for (EMMessage m : msgs) {
                        BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(m));
                        BaseChatActivity.this.notifyNewMSG();
                        BaseChatActivity.this.msgScrollToBottom();
                    }

                });
            }
        });
    }

    /**
     * Sends an image file the same way that sendVideoMsg sends a video.
     */
    private void sendImageMsg(String path) {
        EmUtils.sendImageChatMsg(mHxId, this instanceof GroupChatActivity ? 1 : 2, mNickName, mGroupMsgDataBean, path, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void onSuccess(EMMessage message) {
                BaseChatActivity.this.runOnUiThread(() -> {
                    BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(message));
                    BaseChatActivity.this.notifyNewMSG();
                    BaseChatActivity.this.msgScrollToBottom();
                });
            }

            @Override
            public void sendChatMsgError(List<EMMessage> msgs) {
                BaseChatActivity.this.runOnUiThread(() -> {
                    for (EMMessage m : msgs) {
                        BaseChatActivity.this.mChatMsgEventBeans.add(new ChatMsgEventBean(m));
                        BaseChatActivity.this.notifyNewMSG();
                        BaseChatActivity.this.msgScrollToBottom();
                    }

                });
            }
        });

    }

    /**
     * Builds the hold-to-talk dialog with an animated voice GIF, centred and stretched to the
     * display width. If the dialog has no window, setup stops before any content is set.
     */
    private void initDialog() {
        // 录音提示框
        specchDialog = new Dialog(mContext, R.style.DialogTwoItemStyle);
        Window window = specchDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.speech_dialog);
        ImageView img = window.findViewById(R.id.specch_img);
        // Glide decodes the drawable as a GIF and caches it on disk, so later dialogs reuse the
        // decoded frames.
        Glide.with(this).asGif()
                .load(R.drawable.gif_voice)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img);
        specchDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = specchDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        specchDialog.getWindow().setAttributes(lp);

    }

    /**
     * Starts speech recognition with a fresh parameter map. AutoCheck runs its checks and reports
     * through the handler.
     */
    private void startSpecch() {
        Map<String, Object> paramMap = new HashMap<>();
        // The handler is created on the calling thread, the main thread in the touch listener, so
        // its callback runs there. Only messages with what == 100 are read, and their AutoCheck
        // error text is logged.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtils.d("AutoCheckMessage", message);
                    }
                }
                return false;
            }
        });
        AutoCheck autoCheck = new AutoCheck(MainApplication.getContext(), handler, false);
        autoCheck.checkAsr(paramMap);
        // The pid entry is added after checkAsr is called, and the same map is then used to start
        // the recognizer.
        paramMap.put("pid", 15372);

        VoiceSearchUtils.getVoiceSearchUtils().getMyRecognizer().start(paramMap);

    }

    private void stopSpecch() {
        VoiceSearchUtils.getVoiceSearchUtils().stopRecognizer();

    }

    /**
     * Assumes exactly one item was just added at the end. For example, with 5 items, position 4 is
     * reported as inserted. Callers adding several items call it once per item. runOnUiThread
     * makes it callable from SDK callback threads.
     */
    protected void notifyNewMSG() {
        BaseChatActivity.this.runOnUiThread(() -> mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1));
    }

    /**
     * Sets mAutoScroll even when the adapter is missing. The item count is captured before
     * posting, so the scroll goes to the last item present at the time of the call.
     */
    protected void msgScrollToBottom() {
        mAutoScroll = true;
        if (mAdapter == null) {
            return;
        }
        final int ItemCount = mAdapter.getItemCount();
        if (ItemCount > 0 && mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(ItemCount - 1);
                }
            });
        }
    }

    /**
     * Subclasses decide what tapping a sender's avatar does.
     */
    protected abstract void clickHead(ChatMsgEventBean eventBean);

    /**
     * Marks one message as read. Nothing happens if mHxId is empty or the SDK has no conversation
     * for it.
     */
    protected void markMsg(String msgId) {
        if (!TextUtils.isEmpty(mHxId)) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mHxId);
            if (conversation != null) {
                conversation.markMessageAsRead(msgId);
            }
        }
    }

    /**
     * Marks every message in this conversation as read, under the same empty-id and
     * missing-conversation checks as markMsg.
     */
    protected void markAllMsg() {
        if (!TextUtils.isEmpty(mHxId)) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mHxId);
            if (conversation != null) {

                conversation.markAllMessagesAsRead();


            }
        }
    }

    /**
     * Overrides the base class version so that the keyboard is hidden using the input field's
     * window token.
     */
    @Override
    protected void hideInputKeyBoard() {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) BaseChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mInputMethodManager.hideSoftInputFromWindow(etApcLowBarInputMsg.getWindowToken(), 0); //强制隐藏键盘

    }

    /**
     * The 100 ms delay gives the input field, which callers make visible just before calling this,
     * time to be laid out. It then takes focus and the keyboard is requested.
     */
    protected void showInput(){
        etApcLowBarInputMsg.postDelayed(() -> {
            etApcLowBarInputMsg.requestFocus();
            if (mInputMethodManager == null) {
                mInputMethodManager = (InputMethodManager) BaseChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            mInputMethodManager.showSoftInput(etApcLowBarInputMsg, InputMethodManager.SHOW_IMPLICIT);
        }, 100);
    }

    /**
     * Reached only through the dispatcher after the camera permission is granted, or directly once
     * isAllowCameraPermissions is set. The app's files directory is passed as the "path" extra,
     * and the result returns under 909.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCamera() {
        mSelectImageVideo = true;
        llApcMune.setVisibility(View.GONE);
        isAllowCameraPermissions = true;
        Intent intent = new Intent(BaseChatActivity.this, CameraActivity.class);
        intent.putExtra("path", getFilesDir().getAbsolutePath());
        startActivityForResult(intent, 909);
    }

    /**
     * Shows the library's rationale prompt; the request object passed to it lets the dialog
     * continue or cancel the permission request.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void onShowCamera(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(BaseChatActivity.this, "录像", request);
    }

    /**
     * Called when the user refuses the camera permission; it only shows a toast, so the camera is
     * not opened.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onPermissionCamera() {
        TipToast.tip("拒绝相机权限将会影响程序功能使用");
    }

    /**
     * Called when the user has chosen never to be asked again; it shows the permission dialog for
     * the camera.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onNeverCamera() {
        DialogUtils.permissionDialog(BaseChatActivity.this, "录像");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseChatActivityPermissionsDispatcher.onRequestPermissionsResult(BaseChatActivity.this, requestCode, grantResults);
    }

    /**
     * On a grant, the fact that the audio permission was granted is stored in preferences.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void needRecordAudio() {
        AppSharePreferences.saveRecordAudio(true);
    }


    /**
     * Shows the rationale prompt for the microphone, in the same way as the camera rationale.
     */
    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void onShowRecordAudio(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(BaseChatActivity.this, "麦克风", request);
    }

    /**
     * Called when the user refuses the microphone permission; it only shows a toast.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onPermissRecordAudio() {
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    /**
     * Called when the user has chosen never to be asked again; it shows the permission dialog for
     * the microphone.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onNeverRecordAudio() {
        DialogUtils.permissionDialog(BaseChatActivity.this, "麦克风");
    }
}
