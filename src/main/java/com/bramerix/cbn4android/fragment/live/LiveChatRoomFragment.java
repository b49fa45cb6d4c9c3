/*
 * Runs the chat panel of a live column page: it joins a chat room through the chat SDK (EMClient),
 * loads paged history from the server, and shows text, image, video, red-packet and system
 * messages that arrive as EventBus events in one RecyclerView. Typing happens in a popup editor
 * (LiveChatroomDialog) whose text is mirrored into a bottom-bar EditText with no input type, and
 * hold-to-talk feeds a speech recognizer whose result is sent as text. Sent messages go to the SDK
 * room and are then stored on the server through addGroupMsg; a failed send also leads to a
 * rejoin. Mute state comes from a server check in init and from forbidden events, with a Handler
 * counting the remaining seconds down. init must run before enterRoom, which sets the room,
 * applies role rights and joins; onDestroy leaves the room, drops listeners and timers and saves
 * the shared red-packet status map.
 */
package com.bramerix.cbn4android.fragment.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cameralibrary.CameraActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.chat.OnlineUserListActivity;
import com.bramerix.cbn4android.activity.column.ColumnAitSearchActivity;
import com.bramerix.cbn4android.activity.column.ColumnNoActivity;
import com.bramerix.cbn4android.activity.column.ShopDetailsActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.activity.redPacket.RedPacketSendActivity;
import com.bramerix.cbn4android.adapter.LiveCharRoomAdapter;
import com.bramerix.cbn4android.adapter.column.CheckGroupAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.ChatMermberNumBean;
import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatOnlineUserEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HXDelMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HXForbiddenEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LiveSystemMessageBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketOpenEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopCartShowBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ShopOrderPushBean;
import com.bramerix.cbn4android.bean.ForbiddenSystemMsgBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.RedPacketSystemMsgBean;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.CharRoomAdapterBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.GroupBean;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.bean.column.getGroupMsgBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketDetailBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.RedPacketTypeDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.VideoMsgDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.abstractClass.MyEMChatRoomChangeListener;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.utils.VoiceSearchUtils;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.bramerix.cbn4android.view.LiveChatroomDialog;
import com.bramerix.cbn4android.view.ShopMoneyTextView;
import com.bramerix.cbn4android.view.ait.AitSpannable;
import com.bramerix.cbn4android.view.ait.AitUser;
import com.bramerix.cbn4android.view.textbannerlibrary.ITextBannerItemClickListener;
import com.bramerix.cbn4android.view.textbannerlibrary.VerticalTextBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 直播房间聊天室
 */
@RuntimePermissions
public class LiveChatRoomFragment extends UMBaseFragment implements View.OnClickListener {

    /**
     * This is a five-second period. The mute countdown posts with it and subtracts 5
     * per tick, so the two values go together.
     */
    public static final int HANDLER_DELAY_MILLIS = 5000;
    /**
     * Number of join and leave callbacks after which the member set is rebuilt from the server
     * instead of being patched one participant at a time.
     */
    private static final int ROOM_NUM_CHANGE_CONT = 30;//用户改变数量

    /**
     * Red-packet id to status, shared by every instance because it is static; it may be null, and
     * then each get and put here is skipped. onDestroy saves a non-empty map to preferences and
     * sets it back to null.
     */
    public static Map<Integer, Integer> mCharRoomRedPackStatus;

    /**
     * Passed to the mention search screen when '@' is typed.
     */
    protected boolean mIsAdmin;
    /**
     * Room being shown, set by enterRoom; its chat id, SDK room ids and admin and owner ids feed
     * the requests and sends below.
     */
    public RoomInfoDto mChatObjBean;
    protected LiveCharRoomAdapter mAdapter;
    /**
     * Countdown for the group-choice panel; canclerTimer cancels it and sets it to null.
     */
    protected CountDownTimer countDownTimer;

    /**
     * Set once startCamera has run with the permission, so later camera taps skip the permission
     * check.
     */
    private boolean isAllowCameraPermissions;//是否允许照相机权限
    /**
     * Popup editor holding the real text input; it is shown once in initView so its EditText gets
     * a layout, then dismissed by the layout listener in initListener.
     */
    public LiveChatroomDialog mLiveChatroomDialog;

    /**
     * Bottom-bar placeholder that mirrors the popup editor's text; touching it opens the popup
     * instead of a keyboard.
     */
    private EditText mInputMsgET;
    public static final int FORBIDDEN_TIME_ACTIVITY = 1001;
    private ImageView mSwitchBtn;
    private TextView mAudioMsg;
    private RecyclerView mRecyclerView;
    /**
     * Set by the dialog's switch button so the next keyboard-hide callback shows the voice button
     * instead of the placeholder; that callback clears it.
     */
    private boolean isSwitch = false;
    private TextView mGroupTitleView;
    private TextView mSeconds;
    private CheckGroupAdapter checkGroupAdapter;
    /**
     * Backing list for the horizontal group-choice list; refilled from groupBean each time the
     * panel opens, and read by index 0 and 1 by the head-to-head icons.
     */
    private List<JoinGroupBean> checkGroupBeanList = new ArrayList<>();
    private GroupBean groupBean;
    /**
     * Seconds left on the group-choice countdown, updated on each tick and read through getSecond.
     */
    private long mSecond;
    private View mLowBar;
    /**
     * Add-menu container; initRights reorders its children so denied items sit at the end.
     */
    private ViewGroup mMune;
    private View mPkClose;
    protected ColumnLiveActivity mActivity;
    //@ 字段
    protected HashSet<AitUser> mAitUsers = new HashSet<>();
    private AitSpannable mSpannable;
    private TextView mForbiddenMask;
    private View mCountdownBar;
    private View mPkVIew;
    private boolean mAutoScroll = true;//是否自动滑到底
    private TextView mMsgTips;
    private TextView mGroupNumber;
    private View mForbiddenList;
    /**
     * Member count last shown; updated by setCharRoomNumber and enterRoom and passed to the
     * members listener.
     */
    protected int groupMemberSize = 0;

    private View mSendImage;
    private View mSendCamera;
    private View mSendRedPack;
    private LinearLayout mCheckGroupLinear;
    private RelativeLayout lcf_notice_second;
    private LinearLayout lcf_notice_linear;
    private TextView lcf_notice_share;
    private ImageView lcf_notice_img;
    private TextView lcf_notice_text;


    private VerticalTextBannerView lcf_notice_one;
    /**
     * Banner notices with the newest first; index 0 fills the top row and the rest go to the
     * vertical banner.
     */
    private List<OldSystemBean.DataBean> notices;
    /**
     * Countdowns of type-100 notices, kept so they can all be cancelled when the top row is
     * rebuilt or on destroy.
     */
    private List<CountDownTimer> countDownTimerList;
    private Dialog specchDialog;
    private ImageView mShopCart;

    private RelativeLayout mShopParent;
    private ImageView mShopImage;
    private TextView mShopMask;
    private ShopMoneyTextView mShopMoneyView;
    private TextView mShopTalk;
    /**
     * Last product push; the product card becomes visible only in shopPush, which sets this first,
     * and card clicks read its goods id.
     */
    private ShopOrderPushBean mShopOrderPushBean;

    private View mLowBarAddMenu;

    /**
     * Both lists are created here because addNotice, the banner code and onDestroy use them
     * whatever state the views are in.
     */
    public LiveChatRoomFragment() {
        notices = new ArrayList<>();
        countDownTimerList = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_chatroom_fragment;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // The cast requires the host to be a ColumnLiveActivity; its column data, group fields and
        // flags are read throughout.
        mActivity = (ColumnLiveActivity) getActivity();
        // The recognizer is set up before the views so the hold-to-talk button can start it.
        VoiceSearchUtils.getVoiceSearchUtils().initRecognizer(mActivity);
        initView(view);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The speech dialog and the mute check both need mActivity, so they run after it is
        // assigned.
        initDialog();
        initForbidden();
    }

    /**
     * Asks the server whether the current user is muted in this column and, if so, shows the mute
     * mask, clears the draft and starts the Handler countdown.
     */
    private void initForbidden() {
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .getSpeechUserInfo(AppSharePreferences.getUserId(), mActivity.columnId + "", "2")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {
                        // Only status 0 with the mute flag set to 1 changes the UI; any other
                        // reply, or an HTTP error, leaves input enabled.
                        if (data.getStatusCode() == 0) {
                            if (data.getData().getIsForbiddenSpeech() == 1) {
                                User.ForbiddenSpeechObjBean forbiddenSpeechObj = data.getData().getForbiddenSpeechObj();
                                // Forbidden type 2 is a permanent mute, the same value
                                // postNoSpeech sends for a time of -1; mForbiddenTime -1 means no
                                // countdown runs.
                                if (forbiddenSpeechObj.getForbiddenType() == 2) {
                                    mForbiddenTime = -1;
                                    mForbiddenMask.setText("禁言中 " + "永久禁言");
                                } else {
                                    // End time is in seconds; example: an end 1000 s after now
                                    // gives 1000, which the Handler then lowers by 5 every five
                                    // seconds.
                                    long nowSeconds = System.currentTimeMillis() / 1000;
                                    mForbiddenTime = forbiddenSpeechObj.getEndTime() - (int) nowSeconds;
                                    mForbiddenMask.setText("禁言中 " + DateUtils.getStrTime(mForbiddenTime) + "后解禁");
                                    // The first tick comes five seconds later; the Handler then
                                    // reposts itself until the time falls below zero.
                                    handler.sendEmptyMessageDelayed(FORBIDDEN_TIME_ACTIVITY, HANDLER_DELAY_MILLIS);
                                }
                                // Clears the placeholder so no draft stays visible under the mask.
                                mInputMsgET.setText("");
                                mForbiddenMask.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Looks up the role operations for the current user and shows or hides the add-menu items; it
     * reads mChatObjBean, so enterRoom calls it right after setting the room.
     */
    private void initRights() {
        if (mActivity == null) {
            return;
        }
        boolean isSendImage = false;
        boolean isSendCamera = false;
        boolean isSendRedPack = false;
        boolean isForbidden = false;
        // The role key starts as the user's own type; a room admin uses key 21 and the owner key
        // 20, and the admin check wins when both apply.
        String userType = AppSharePreferences.getUser().getUserType() + "";
        if (mChatObjBean != null) {
            if (!TextUtils.isEmpty(mChatObjBean.getAdminUser())) {
                // The admin field is matched with String.contains, so the user id only has to
                // occur somewhere in that string.
                if (mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                    userType = "21";
                } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    userType = "20";
                }
            } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                userType = "20";
            }
        }
        // A role missing from the list leaves all four rights false, which hides the whole add
        // button below.
        ConfigDto.roleListBean roleListBean = AppSharePreferences.getRoleList().get(userType);
        if (roleListBean != null) {
            // The rights are tokens inside one chatroom operation string, each tested by
            // substring.
            String chatroom = roleListBean.getOperate().getChatroom();
            isSendImage = chatroom.contains("send-album");
            isSendCamera = chatroom.contains("send-camera");
            isSendRedPack = chatroom.contains("send-redpack");
            isForbidden = chatroom.contains("forbidden-list");
            if (mActivity != null) {
                // The forbidden-word right is stored on the activity so the user dialog and the
                // online-list screen can read it.
                mActivity.isForbiddenWord = chatroom.contains("forbidden-word");
            }
        }

        // If at least one right is granted, each denied item turns invisible and moves to the end,
        // so granted items take the front slots while hidden ones still hold their space.
        if (isSendImage || isSendCamera || isSendRedPack || isForbidden) {
            if (!isSendImage) {
                mSendImage.setVisibility(View.INVISIBLE);
                // Removing and re-adding a child appends it as the last child of the ViewGroup.
                mMune.removeView(mSendImage);
                mMune.addView(mSendImage);
            }
            if (!isSendCamera) {
                mSendCamera.setVisibility(View.INVISIBLE);
                mMune.removeView(mSendCamera);
                mMune.addView(mSendCamera);
            }
            if (!isSendRedPack) {
                mSendRedPack.setVisibility(View.INVISIBLE);
                mMune.removeView(mSendRedPack);
                mMune.addView(mSendRedPack);
            }
            if (!isForbidden) {
                mForbiddenList.setVisibility(View.INVISIBLE);
                mMune.removeView(mForbiddenList);
                mMune.addView(mForbiddenList);
            }
        } else {
            // With no rights at all, the add button is hidden both in the bottom bar and in the
            // popup editor.
            mLowBarAddMenu.setVisibility(View.GONE);
            mLiveChatroomDialog.findViewById(R.id.iv_diml_add).setVisibility(View.GONE);
        }
    }

    /**
     * Binds views, builds the message and group-choice lists, creates the popup editor and then
     * wires listeners; mActivity must already be set, which init does first.
     */
    protected void initView(View view) {
        mCheckGroupLinear = view.findViewById(R.id.lcf_check_group);
        mGroupTitleView = view.findViewById(R.id.tv_lcf_group_title);
        mSeconds = view.findViewById(R.id.lcf_second);
        RecyclerView checkGroupRV = view.findViewById(R.id.lcf_check_group_list);
        LinearLayoutManager mLinearLayoutManager;
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        checkGroupRV.setLayoutManager(mLinearLayoutManager);
        checkGroupAdapter = new CheckGroupAdapter(checkGroupBeanList);
        checkGroupRV.setAdapter(checkGroupAdapter);
        mPkClose = view.findViewById(R.id.iv_lcf_pk_close);
        // The close button of the head-to-head view is shown only when the user's isBugV flag is
        // set.
        if (AppSharePreferences.getUser().isBugV()) {
            mPkClose.setVisibility(View.VISIBLE);
        }
        mForbiddenMask = view.findViewById(R.id.tv_lcf_forbidden);
        mCountdownBar = view.findViewById(R.id.rl_lvf_countdown_bar);
        mPkVIew = view.findViewById(R.id.ll_lcf_pk);
        mGroupNumber = view.findViewById(R.id.lcf_number);

        mMune = view.findViewById(R.id.ll_lcf_mune);

        mSendImage = view.findViewById(R.id.ll_lcf_image);
        mSendCamera = view.findViewById(R.id.ll_lcf_camera);
        mSendRedPack = view.findViewById(R.id.ll_lcf_red_package);
        mForbiddenList = view.findViewById(R.id.ll_lcf_forbidden_list);

        mInputMsgET = view.findViewById(R.id.lcf_et_input_msg);
        // TYPE_NULL keeps the soft keyboard from opening on this field; its touch listener opens
        // the popup editor instead.
        mInputMsgET.setInputType(InputType.TYPE_NULL);
        mSwitchBtn = view.findViewById(R.id.lcf_iv_switch);
        mAudioMsg = view.findViewById(R.id.lcf_tv_touch_msg);
        mRecyclerView = view.findViewById(R.id.lcf_rv_msg_list);
        mLowBarAddMenu = view.findViewById(R.id.iv_lcf_low_bar_add);
        mRecyclerView.setHasFixedSize(true);
        mMsgTips = view.findViewById(R.id.tv_lcf_msg_tips);
        mLowBar = view.findViewById(R.id.lcf_rl_low_bar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LiveCharRoomAdapter(mActivity, mRoomType == 1);
        mRecyclerView.setAdapter(mAdapter);

        //通知
        lcf_notice_linear = view.findViewById(R.id.lcf_notice_linear);
        lcf_notice_second = view.findViewById(R.id.lcf_notice_second);
        lcf_notice_share = view.findViewById(R.id.lcf_notice_share);
        lcf_notice_img = view.findViewById(R.id.lcf_notice_img);
        lcf_notice_text = view.findViewById(R.id.lcf_notice_text);
        lcf_notice_one = view.findViewById(R.id.lcf_notice_one);

        //购物车
        mShopCart = view.findViewById(R.id.iv_shopping_cart);

        // Shown straight away so its EditText is laid out; the global layout listener in
        // initListener then builds the mention spannable and dismisses it.
        if (mLiveChatroomDialog == null) {
            mLiveChatroomDialog = new LiveChatroomDialog(mActivity);
            mLiveChatroomDialog.show();
        }

        mShopParent = view.findViewById(R.id.shop_parent);
        mShopImage = view.findViewById(R.id.shop_image);
        mShopMask = view.findViewById(R.id.shop_mask);
        mShopMoneyView = view.findViewById(R.id.shop_money);
        mShopTalk = view.findViewById(R.id.shop_talk);
        initListener(view);
    }

    private void initDialog() {
        if (mActivity == null) {
            return;
        }
        // Speech dialog with an animated GIF, centred and as wide as the display, shown while the
        // talk button is held.
        specchDialog = new Dialog(mContext, R.style.DialogTwoItemStyle);
        Window window = specchDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.speech_dialog);
        ImageView specchImg = window.findViewById(R.id.specch_img);
        // The GIF is cached on disk with every strategy so later openings reuse it.
        Glide.with(this).asGif().load(R.drawable.gif_voice).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(specchImg);
        specchDialog.getWindow().setGravity(Gravity.CENTER);
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = specchDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        specchDialog.getWindow().setAttributes(p);
    }

    /**
     * Joins the SDK room; on first entry it posts a greeting that names group or subgroup chat by
     * the concrete class, and it loads history when the list is empty or on first entry. A failed
     * join schedules a retry.
     */
    public void joinChatRoom(final boolean isFirst) {
        // mDestroyIng stops both the first join and any delayed retry once onDestroy has begun.
        if (mChatObjBean != null && !mDestroyIng) {
            EmUtils.joinRoom(mChatObjBean.getJgChatRoomId(), mChatObjBean.getChatRoomId(), new EmUtils.JoinRoomResultLister() {
                @Override
                public void joinRoomResult() {
                    if (isFirst) {
                        String roomType;
                        // The greeting wording depends on whether this instance is a
                        // LiveChatRoomAllFragment.
                        if (LiveChatRoomFragment.this instanceof LiveChatRoomAllFragment) {
                            roomType = "群聊";
                        } else {
                            roomType = "组聊";
                        }
                        User user = AppSharePreferences.getUser();
                        if (user != null) {
                            EmUtils.sendChatRoomMsg(mChatObjBean.getChatRoomId(), user.getNickname() + "进入了" + roomType + "，欢迎TA", mChatObjBean.getChatId());
                        }
                    }
                    // The member list is refreshed after every successful join, first or retry.
                    getChatRoomUserList();
                }

                @Override
                public void joinRoomError() {
                    // The retry sleeps 60 seconds on a background thread, then calls
                    // joinChatRoom(false), so it sends no greeting and reloads history only if the
                    // list is still empty.
                    ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
                        SystemClock.sleep(60000);
                        joinChatRoom(false);
                    });
                    // A non-empty member set is fetched again even though the join failed.
                    if (mChatRoomNumberSet.size() > 0) {
                        getChatRoomUserList();
                    }
                }
            });
            // History loads on first entry, or on a retry that still finds no rows.
            if (mAdapter != null && (mAdapter.getItemCount() == 0 || isFirst)) {
                getMsgList(isFirst);
            }
        }
    }

    /**
     * Rebuilds the member set from the server: resets the change counter, empties the set, then
     * fills it from the reply and redraws the count.
     */
    protected void getChatRoomUserList() {
        mUserListChangeCont = 0;
        // The set is locked because the SDK room callbacks change it too.
        synchronized (mChatRoomNumberSet) {
            if (mChatRoomNumberSet.size() > 0) {
                mChatRoomNumberSet.clear();
            }
        }
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .getChatMermberNum(mChatObjBean.getChatRoomId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ChatMermberNumBean>() {
                    @Override
                    public void onSuccess(BaseData<ChatMermberNumBean> data) {
                        if (data.getStatusCode() == 0) {
                            synchronized (mChatRoomNumberSet) {
                                for (ChatMermberNumBean.MemberBean m : data.getData().getMember()) {
                                    mChatRoomNumberSet.add(m.getMember());
                                }
                            }
                            // setCharRoomNumber posts to the view, so the count is drawn on the UI
                            // thread.
                            setCharRoomNumber();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Loads one page of 20 history messages; isFirst resets to page 0, otherwise a page of -1
     * means no more and the call is skipped.
     */
    private void getMsgList(boolean isFirst) {
        if (mActivity == null) {
            return;
        }
        if (isFirst) {
            mPage = 0;
        } else if (mPage == -1) {
            return;
        }
        if (mChatObjBean == null) {
            return;
        }
        // mPage++ sends the current page and advances at once; example: page 0 is requested and
        // mPage is already 1 before the reply.
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .getGroupMsgList(mChatObjBean.getChatId(), mPage++, 20,
                        AppSharePreferences.getCheckType(),
                        mActivity.currentColumnItemId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<getGroupMsgBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<getGroupMsgBean>> data) {
                        // A first load clears the list only when the reply arrives, so old rows
                        // stay until then.
                        if (isFirst) {
                            mAdapter.clear();
                        }
                        // An empty page marks the end with -1; on first load the list is refreshed
                        // so it shows empty.
                        if (data.getData().size() == 0) {
                            mPage = -1;
                            if (isFirst) {
                                notifyMSG();
                            }
                            return;
                        }
                        for (getGroupMsgBean m : data.getData()) {
                            UpMsgBean upMsgBean = GsonUtil.fromJson(m.getMsg(), UpMsgBean.class);
                            // Rows with message type 1 get the name admin, the same name
                            // chatRoomMsg checks for server notices.
                            if (m.getMsgType() == 1) {
                                upMsgBean.getExt().setImName("admin");
                            }
                            // Each row is inserted at index 0, so this page lands above the rows
                            // already shown and its order is reversed.
                            mAdapter.add(0, upMsgBean);
                        }
                        notifyMSG();
                        // Waits 300 ms for layout; a first load jumps to the bottom and an older
                        // page keeps the view near its old spot, e.g. 20 new rows scroll to
                        // position 21.
                        mRecyclerView.postDelayed(() -> {
                            if (isFirst) {
                                msgScrollToBottom();
                            } else {
                                mRecyclerView.scrollToPosition(data.getData().size() + 1);
                            }
                        }, 300);

                        // A page shorter than 20 is the last one, so later top scrolls stop
                        // loading.
                        if (data.getData().size() < 20) {
                            mPage = -1;
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Next history page to request; -1 once the server has no more.
     */
    private int mPage = 0;
    /**
     * Join and leave callbacks since the last full member fetch.
     */
    private int mUserListChangeCont;
    /**
     * Locked on itself wherever it is changed, because SDK callbacks and server replies both write
     * it.
     */
    protected HashSet<String> mChatRoomNumberSet = new HashSet<>();//环信群的用户数

    /**
     * Writes the member count, prefixed with mGroupTitle when that is set, and tells the members
     * listener; an empty set is skipped so the text never drops to zero.
     */
    private void setCharRoomNumber() {
        if (mGroupNumber == null) {
            return;
        }
        mGroupNumber.post(() -> {
            if (mChatRoomNumberSet.size() == 0) {
                return;
            }
            groupMemberSize = mChatRoomNumberSet.size();
            if (TextUtils.isEmpty(mGroupTitle)) {
                mGroupNumber.setText(mChatRoomNumberSet.size() + "人");
            } else {
                mGroupNumber.setText(mGroupTitle + " | " + mChatRoomNumberSet.size() + "人");
            }
            if (roomMembersChangeLister != null) {
                roomMembersChangeLister.membersChange(groupMemberSize);
            }
        });
    }

    /**
     * Wires every click, touch, text, scroll, keyboard and SDK room listener; it runs at the end
     * of initView and returns early without an activity.
     */
    protected void initListener(View view) {
        if (mActivity == null)
            return;

        // Closing the product card only hides it; mShopOrderPushBean keeps the last push.
        view.findViewById(R.id.shop_close).setOnClickListener(v -> mShopParent.setVisibility(View.GONE));
        mSendImage.setOnClickListener(this);
        mForbiddenMask.setOnClickListener(this);
        mSendCamera.setOnClickListener(this);
        mSendRedPack.setOnClickListener(this);
        mLowBarAddMenu.setOnClickListener(this);
        mPkClose.setOnClickListener(this);
        mForbiddenList.setOnClickListener(this);
        mShopCart.setOnClickListener(this);
        mShopParent.setOnClickListener(this);

        if (mLiveChatroomDialog.getEditText() != null) {
            mLiveChatroomDialog.getEditText().addTextChangedListener(new TextWatcher() {
                // Text length before each change, used to spot a single typed character.
                private int mBeforeLength;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    mBeforeLength = s.length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a growth of exactly one character counts, so pasted text or an inserted
                    // mention span does not reopen the search; the character before the cursor
                    // must be '@'.
                    if (s.length() - mBeforeLength == 1) {
                        int start = mLiveChatroomDialog.getEditText().getSelectionStart();
                        if ('@' == s.toString().charAt(start - 1)) {
                            // This flag makes onStart reopen the editor when the user comes back
                            // from the search screen.
                            mGoAitSearchShowKB = true;
                            ColumnAitSearchActivity.jumpColumnAitActivity(mActivity, mRoomType, mChatObjBean.getChatRoomId(), mIsAdmin);
                        }
                    }
                }
            });

            // Waits until the popup's EditText has a layout, builds the mention spannable once and
            // then closes the popup opened in initView; a non-null mSpannable marks that setup as
            // done.
            mLiveChatroomDialog.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (mSpannable == null && mLiveChatroomDialog.getEditText().getLayout() != null) {
                    mSpannable = new AitSpannable(mLiveChatroomDialog.getEditText());
                    mLiveChatroomDialog.dismiss();
                }
            });

            // Touching the list closes the add menu; returning false lets the list still scroll.
            mRecyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMune.setVisibility(View.GONE);
                }
                return false;
            });
        }
        // Long-press on an avatar inserts an @mention for that user into the popup editor and
        // opens it.
        mAdapter.setOnHeadLongClickListener(user -> {
            //如开启禁言则只有管理员可以 @
            if (mActivity.mColumnBean.getIsNotSpeaking().equals("1")) {
                int userType = AppSharePreferences.getUser().getUserType();
                // Under isNotSpeaking 1, types below 4 or above 7 return unless they are 9; e.g.
                // types 3 and 8 stop here, 5 and 9 go on.
                if (userType < 4 || userType > 7) {
                    if (userType != 9) {
                        return;
                    }
                }
            }
            // A muted user cannot mention anyone.
            if (mForbiddenMask.getVisibility() == View.VISIBLE) {
                return;
            }
            // Before the spannable exists the long-press does nothing.
            if (mSpannable != null) {
                mSwitchBtn.setImageResource(R.mipmap.icon_voice3);
                mInputMsgET.setVisibility(View.VISIBLE);
                mAudioMsg.setVisibility(View.GONE);
                mLowBar.setVisibility(View.GONE);
                isSwitch = false;
                showInput();
                // The user is remembered so sendMsg can turn @name text into mention records.
                mAitUsers.add(user);
                int start = mLiveChatroomDialog.getEditText().getSelectionStart();
                Editable editable = mLiveChatroomDialog.getEditText().getText();
                Spannable span = mSpannable.newSpannable(user);
                // The span goes in at the cursor, the same text is mirrored into the placeholder,
                // and the cursor is put just after the span.
                editable.insert(start, span);
                mLiveChatroomDialog.getEditText().setText(editable);
                mInputMsgET.setText(editable);
                Selection.setSelection(mLiveChatroomDialog.getEditText().getText(), start + span.length());
            }
        });

        mAdapter.setOnVideoItemClickListener(url -> {
            VideoMsgDialog videoMsgDialog = VideoMsgDialog.newInstance(url);
            videoMsgDialog.show(mActivity.getSupportFragmentManager(), "videoMsgDialog");
            // Live playback restarts when the video dialog closes.
            videoMsgDialog.setDismissDialogListener(() -> mActivity.reStartPlay());
        });

        mAdapter.setOnHeadClickListener((userId, userName, userType) -> {
            // While the keyboard is up, a tap on an avatar only hides it.
            if (mShowKeyBoard) {
                hideInput();
                return;
            }
            // Tapping one's own avatar opens the home page instead of the user dialog.
            if (userId.equals(AppSharePreferences.getUserId())) {
                HomePageActivity.actionStart(mContext, userId);
            } else {
                // The dialog's mute option starts from the viewer's forbidden-word right, then is
                // turned off when the tapped user's role (their own type, or 21 if they are in the
                // admin field) has forbidden-word in its group operations.
                boolean forbiddenList = mActivity.isForbiddenWord;
                if (forbiddenList) {
                    ConfigDto.roleListBean roleListBean = null;
                    if (mChatObjBean == null || TextUtils.isEmpty(mChatObjBean.getAdminUser()) || !mChatObjBean.getAdminUser().contains(userId)) {
                        roleListBean = AppSharePreferences.getRoleList().get(userType);
                    } else {
                        roleListBean = AppSharePreferences.getRoleList().get("21");
                    }
                    if (roleListBean != null) {
                        forbiddenList = !roleListBean.getOperate().getGroup().contains("forbidden-word");
                    }
                }
                UserInfoDialog dialog = UserInfoDialog.getInstances(userId, mActivity.mColumnBean.getColumnId() + "", "2", forbiddenList);
                // Mute and unmute from the dialog go through postNoSpeech and postCanSpeech, which
                // then update the same dialog.
                dialog.setOnForbiddenTimeCallBack(bean -> postNoSpeech(userId, userName, dialog, bean));
                dialog.setUnForbiddenInterface(() -> postCanSpeech(userId, userName, dialog));
                dialog.show(mActivity.getSupportFragmentManager(), "userInfoDialog");
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops: at the bottom, following resumes and the tip hides; at the
                // top, the next older page loads; anywhere else, or while still moving, following
                // is off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        mAutoScroll = true;
                        if (mMsgTips.getVisibility() == View.VISIBLE) {
                            mMsgTips.setVisibility(View.GONE);
                        }
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        getMsgList(false);
                        mAutoScroll = false;
                    } else {
                        mAutoScroll = false;
                    }
                } else {
                    mAutoScroll = false;
                }
            }
        });

        // Any earlier listener is removed first so a second run does not stack duplicate
        // callbacks.
        if (mChatRoomChangeListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(mChatRoomChangeListener);
        }
        mChatRoomChangeListener = new MyEMChatRoomChangeListener() {
            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                LogUtils.i("onChatRoomDestroyed" + roomId);
            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
                // Events for other rooms are ignored; otherwise the set is patched in place and
                // the count redrawn.
                if (mChatObjBean.getChatRoomId().equals(roomId)) {
                    mUserListChangeCont += 1;
                    // Every 30th change forces a full server fetch instead, e.g. the 30th join
                    // since the last fetch calls getChatRoomUserList, which resets the counter to
                    // 0.
                    if (mUserListChangeCont >= ROOM_NUM_CHANGE_CONT) {
                        getChatRoomUserList();
                    } else {
                        LogUtils.i("加入 onMemberJoined  用户:" + participant + "   房间:" + roomId);
                        synchronized (mChatRoomNumberSet) {
                            mChatRoomNumberSet.add(participant);
                        }
                        setCharRoomNumber();
                    }
                }
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                if (mChatObjBean.getChatRoomId().equals(roomId)) {
                    mUserListChangeCont += 1;
                    if (mUserListChangeCont >= ROOM_NUM_CHANGE_CONT) {
                        getChatRoomUserList();
                    } else {
                        LogUtils.i("退出 onMemberExited 用户:" + participant + "   房间:" + roomId);
                        synchronized (mChatRoomNumberSet) {
                            mChatRoomNumberSet.remove(participant);
                        }
                        setCharRoomNumber();
                    }
                }
            }
        };
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(mChatRoomChangeListener);

        mSwitchBtn.setOnClickListener(this);

        // The popup's buttons share this onClick, so their ids are handled in the same switch as
        // the bottom bar.
        mLiveChatroomDialog.findViewById(R.id.diml_iv_switch).setOnClickListener(this);

        mLiveChatroomDialog.findViewById(R.id.iv_diml_add).setOnClickListener(this);

        mLiveChatroomDialog.findViewById(R.id.iv_shopping_cart).setOnClickListener(this);

        // Long-press on the popup field asks for the keyboard again; returning false keeps the
        // default long-press handling.
        mLiveChatroomDialog.findViewById(R.id.diml_et_msg).setOnLongClickListener(v -> {
            mLiveChatroomDialog.showInputMethod(mLiveChatroomDialog.getEditText());
            return false;
        });

        // Hold-to-talk: pressing closes the activity's audio, starts recognition and shows the
        // speech dialog; releasing or cancelling reopens audio and stops both.
        mAudioMsg.setOnTouchListener((v, event) -> {
            //3.禁止ViewPager的滑动事件
            mAudioMsg.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mActivity.closeAudio();
                    // The permission method only records a granted microphone in preferences;
                    // recognition starts right after either way.
                    LiveChatRoomFragmentPermissionsDispatcher.needRecordAudioWithPermissionCheck(this);
                    mAudioMsg.setText("松开发送");
                    startSpecch();
                    specchDialog.show();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mActivity.openAudio();
                    mAudioMsg.setText("按住说话 实时翻译");
                    stopSpecch();
                    specchDialog.dismiss();
                    break;
            }
            return false;
        });

        mInputMsgET.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showInput();
            }

            return false;
        });

        // mSendMsg marks a send in progress so the
        // keyboard-hide callback does not show the new-message tip.
        mLiveChatroomDialog.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed; sendMsg clears the popup text.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                mLiveChatroomDialog.hideInputMethod(mLiveChatroomDialog.getEditText());
                mSendMsg = true;
                sendMsg(v.getText().toString());
                return true;
            }
            return false;
        });

        // Keyboard show and hide callbacks keep the bottom bar, placeholder and popup editor in
        // step with the soft keyboard.
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Showing resets mSendMsg and, when following, scrolls down 200 ms later once the
                // list has resized.
                mShowKeyBoard = true;
                mSendMsg = false;
                if (mAutoScroll) {
                    mMsgTips.postDelayed(() -> msgScrollToBottom(), 200);
                }
                mMsgTips.setVisibility(View.GONE);
                mMune.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mShowKeyBoard = false;
                if (mLowBar.getVisibility() == View.GONE) {
                    mLowBar.setVisibility(View.VISIBLE);
                }
                // After a switch tap the voice button is shown and isSwitch cleared; otherwise the
                // popup text is copied back to the placeholder so the draft stays visible.
                if (isSwitch) {
                    mInputMsgET.setVisibility(View.GONE);
                    mAudioMsg.setVisibility(View.VISIBLE);
                    mSwitchBtn.setImageResource(R.mipmap.icon_keyboard);
                    isSwitch = false;
                } else {
                    String text = mLiveChatroomDialog.getEditText().getText().toString();
                    mInputMsgET.setText(text);
                    mInputMsgET.setVisibility(View.VISIBLE);
                    mSwitchBtn.setImageResource(R.mipmap.icon_voice3);
                    mAudioMsg.setVisibility(View.GONE);
                }
                // Dismissing the popup here also brings back the bottom bar.
                dismissInputDialog();
                // The new-message tip shows only when not following, more content lies below, no
                // send just happened and some tip text has been set before.
                if (!mAutoScroll && mRecyclerView.canScrollVertically(1) && !mSendMsg && mMsgTips.getText().length() > 0) {
                    mMsgTips.setVisibility(View.VISIBLE);
                } else if (mAutoScroll) {
                    msgScrollToBottom();
                }
            }
        });

        // Tapping a group in the list joins it as a manual pick.
        checkGroupAdapter.setOnItemChildClickListener((adapter, view1, position) ->
                addGroup(checkGroupBeanList.get(position).getColumnGroupId(), false));

        // Tapping the tip resumes following and jumps to the last row.
        mMsgTips.setOnClickListener(v -> {
            mAutoScroll = true;
            mMsgTips.setVisibility(View.GONE);
            if (mAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });

        // Clicking a red packet stores the row, reads the packet JSON from the SDK message
        // attribute or, for server history rows, from the ext bean, and fetches the packet's
        // detail.
        mAdapter.setRedPackageMsgClickListener(charRoomAdapterBean -> {
            mCharRoomAdapterBean = charRoomAdapterBean;

            RedPacketBean redPacketBean;
            EMMessage emMessage = charRoomAdapterBean.getMessage();
            String redPacketJson;
            if (emMessage != null) {
                redPacketJson = emMessage.getStringAttribute("redPacketJson", "");
            } else {
                redPacketJson = charRoomAdapterBean.getUpMsgBean().getExt().getRedPacketJson();
            }
            redPacketBean = GsonUtil.fromJson(redPacketJson, RedPacketBean.class);

            RetrofitManager
                    .getInstance()
                    .createReq(HttpService.class)
                    .getRedPacketDetail(redPacketBean.getRedpacketId() + "")
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<RedPacketDetailBean>() {
                        @Override
                        public void onSuccess(BaseData<RedPacketDetailBean> data) {
                            // No detail ends quietly; the row is read again from
                            // mCharRoomAdapterBean, so a later click before the reply changes
                            // which row is updated.
                            RedPacketBean redPacketBean1 = data.getData() == null ? null : data.getData().getRedPacketBean();
                            if (redPacketBean1 == null) {
                                return;
                            }
                            if (mActivity == null || mCharRoomAdapterBean == null) {
                                return;
                            }
                            RedPacketBean bean;
                            EMMessage emMessage = mCharRoomAdapterBean.getMessage();
                            if (emMessage != null) {//历史消息
                                bean = GsonUtil.fromJson(mCharRoomAdapterBean.getMessage().getStringAttribute("redPacketJson", ""), RedPacketBean.class);
                                // The fetched status is cached per packet id, and the money type
                                // from the message JSON is copied onto the fetched bean before it
                                // replaces the row's bean.
                                if (mCharRoomRedPackStatus != null) {
                                    mCharRoomRedPackStatus.put(bean.getRedpacketId(), redPacketBean1.getRedPackageStatus());
                                }
                            } else {
                                bean = GsonUtil.fromJson(mCharRoomAdapterBean.getUpMsgBean().getExt().getRedPacketJson(), RedPacketBean.class);
                                if (mCharRoomRedPackStatus != null) {
                                    mCharRoomRedPackStatus.put(bean.getRedpacketId(), redPacketBean1.getRedPackageStatus());
                                }
                            }
                            redPacketBean1.setMoneyType(bean.getMoneyType());
                            mCharRoomAdapterBean.setBean(redPacketBean1);
                            mAdapter.notifyDataSetChanged();
                            // The dialog gets the packet id, remaining and total counts, and the
                            // sender's name from the clicked message's JSON.
                            RedPacketTypeDialog redPacketTypeDialog = RedPacketTypeDialog.getInstance(bean.getRedpacketId(), "", "", redPacketBean1.getRemainNum(), redPacketBean1.getNum(), 1, !TextUtils.isEmpty(redPacketBean.getNickName()) ? redPacketBean.getNickName() : "");
                            redPacketTypeDialog.show(mActivity.getSupportFragmentManager(), "redPacketTypeDialog");
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
        });

        // Sharing from the vertical banner acts only on type-3 notices; the item id and share
        // query values are read from the notice link.
        lcf_notice_one.setVerticalBannerShareClick(bean -> {
            if (bean.getType() == 3) {
                ColumnActivityBean item = new ColumnActivityBean();
                item.setColumnActivityId(bean.getActivityId());
                item.setTitle(!TextUtils.isEmpty(bean.getActivityName()) ? bean.getActivityName() : bean.getTitle());
                item.setColumnId(bean.getColumnId());
                item.setStartImg(bean.getStartImg());
                item.setUrl(bean.getLink());
                item.setColumnItemId(Integer.valueOf(StringUtils.getValueByName(bean.getLink(), "itemId")));
                DialogUtils.showShareDialog(mContext, bean.getLink(), "aa", !TextUtils.isEmpty(bean.getActivityName()) ? bean.getActivityName() : bean.getTitle(), bean.getTitle(), "?huodongShare=" +
                        StringUtils.getValueByName(bean.getLink(), "activityId") + "&originType=" + StringUtils.getValueByName(bean.getLink(), "originType"), "6", GsonUtil.toJson(item));
            }
        });

        lcf_notice_one.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(OldSystemBean.DataBean dataBean) {
                // Any banner item opens the full notice list.
                ColumnNoActivity.actionStart(getActivity(), notices);
            }
        });

        lcf_notice_one.setRefreshTextBannerView(new VerticalTextBannerView.RefreshTextBannerView() {
            @Override
            public void refreshData(OldSystemBean.DataBean dataBean) {
                // A finished type-100 notice is dropped by info id before the banner is rebuilt.
                if (dataBean.getType() == 100) {
                    for (int i = 0; i < notices.size(); i++) {
                        if (notices.get(i).getType() == 100) {
                            if (notices.get(i).getInfoId() == dataBean.getInfoId()) {
                                notices.remove(i);
                            }
                        }
                    }
                }
                showBoticeBanner();
            }
        });

        // Countdown updates from the banner write the remaining count back into matching type-100
        // notices.
        lcf_notice_one.setUpdateCountTimer((infoId, count) -> {
            for (int i = 0; i < notices.size(); i++) {
                if (notices.get(i).getType() == 100) {
                    OldSystemBean.DataBean dataBean = notices.get(i);
                    if (infoId == dataBean.getInfoId()) {
                        dataBean.setCount(count);
                    }
                }
            }
        });

        // The top row opens the full notice list.
        lcf_notice_second.setOnClickListener(v -> ColumnNoActivity.actionStart(getActivity(), notices));

        lcf_notice_share.setOnClickListener(v -> {
            // Sharing from the top row uses the first notice and acts only for type 3.
            OldSystemBean.DataBean dataBean = notices.get(0);
            if (dataBean.getType() == 3) {
                ColumnActivityBean item = new ColumnActivityBean();
                item.setColumnActivityId(dataBean.getActivityId());
                item.setTitle(!TextUtils.isEmpty(dataBean.getActivityName()) ? dataBean.getActivityName() : dataBean.getTitle());
                item.setColumnId(dataBean.getColumnId());
                item.setStartImg(dataBean.getStartImg());
                item.setUrl(dataBean.getLink());
                item.setColumnItemId(Integer.valueOf(StringUtils.getValueByName(dataBean.getLink(), "itemId")));
                DialogUtils.showShareDialog(mContext, dataBean.getLink(), "aa", !TextUtils.isEmpty(dataBean.getActivityName()) ? dataBean.getActivityName() : dataBean.getTitle(), dataBean.getTitle(), "?huodongShare=" +
                        StringUtils.getValueByName(dataBean.getLink(), "activityId") + "&originType=" + StringUtils.getValueByName(dataBean.getLink(), "originType"), "6", GsonUtil.toJson(item));
            }
        });
    }

    //解除禁言
    public void postCanSpeech(String userId, String userName, UserInfoDialog dialog) {
        // Asks the server to unmute userId in this column's chat; on success it updates the dialog
        // and broadcasts a type-15 system message with bannedState 0 and an empty time.
        if (mActivity == null)
            return;
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .canSpeech(userId, mActivity.mColumnBean.getColumnId() + "", "2", mChatObjBean.getChatId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data.getStatusCode() == 0) {
                            TipToast.shortTip("解除禁言成功");
                            dialog.setForbiddenViewDate(false);
                            ForbiddenSystemMsgBean systemMsgBean = new ForbiddenSystemMsgBean();
                            systemMsgBean.setType(4);
                            systemMsgBean.setInviterName(AppSharePreferences.getUser().getNickname());
                            systemMsgBean.setInviterId(AppSharePreferences.getUserId());
                            systemMsgBean.setInviteeName(userName);
                            systemMsgBean.setInviteeId(userId);
                            systemMsgBean.setBannedState("0");
                            systemMsgBean.setBannedTime("");
                            sendSystemMsg(systemMsgBean, 15);
                        } else if (data.getStatusCode() == 5001) {
                            TipToast.shortTip(data.getMessage());
                            dialog.setForbiddenViewDate(false);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    //禁言用户
    public void postNoSpeech(String userId, String userName, UserInfoDialog dialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean bean) {
        // Mutes userId for bean.getTime(); a time of -1 is sent as forbidden type 2 and any other
        // as type 1, matching initForbidden, which reads type 2 as permanent.
        if (mActivity == null)
            return;
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .noSpeech(userId, mActivity.mColumnBean.getColumnId() + "", "2", mChatObjBean.getChatId(), bean.getTime() + "", bean.getTime() == -1 ? "2" : "1")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data.getStatusCode() == 0) {
                            TipToast.shortTip("已禁言该用户");
                            dialog.setForbiddenViewDate(true);
                            ForbiddenSystemMsgBean systemMsgBean = new ForbiddenSystemMsgBean();
                            systemMsgBean.setType(4);
                            systemMsgBean.setInviterName(AppSharePreferences.getUser().getNickname());
                            systemMsgBean.setInviterId(AppSharePreferences.getUserId());
                            systemMsgBean.setInviteeName(userName);
                            systemMsgBean.setInviteeId(userId);
                            systemMsgBean.setBannedState("1");
                            systemMsgBean.setBannedTime(bean.getTime() + "");
                            sendSystemMsg(systemMsgBean, 15);
                        } else if (data.getStatusCode() == 5001) {
                            TipToast.shortTip(data.getMessage());
                            dialog.setForbiddenViewDate(true);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Opens the group-choice panel with a 180-second countdown.
     */
    public boolean showCheckGroup() {
        return showCheckGroup(180);
    }

    /**
     * Opens the group-choice panel for groupBean and starts its countdown; returns false with no
     * change when there is no activity, no data, or this config was closed before and saved as the
     * close id.
     */
    public boolean showCheckGroup(long second) {
        if (mActivity == null)
            return false;
        if (groupBean == null)
            return false;
        int currentGroup = AppSharePreferences.getCloseGroupId();
        if (currentGroup == groupBean.getConfigId())
            return false;
        // Zero or negative seconds fall back to 180.
        if (second <= 0)
            second = 180;
        checkGroupBeanList.clear();
        Animation in = AnimationUtils.loadAnimation(mActivity, R.anim.view_join_right);
        mCheckGroupLinear.startAnimation(in);
        mCheckGroupLinear.setVisibility(View.VISIBLE);
        checkGroupBeanList.addAll(groupBean.getData());
        mGroupTitleView.setText(groupBean.getTitle());

        // Exactly two groups get the head-to-head view with avatars, names, percentages and
        // coloured rings; any other count uses the horizontal list.
        if (groupBean.getData().size() == 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCountdownBar.getLayoutParams();
            params.setMargins(0, DpPxUtil.dip2px(mActivity, 10), 0, 0);
            mCountdownBar.setLayoutParams(params);

            mPkVIew.setVisibility(View.VISIBLE);
            JoinGroupBean bean1 = groupBean.getData().get(0);
            JoinGroupBean bean2 = groupBean.getData().get(1);
            ImageUtils.showCircleImage(bean1.getHeadImg(), ImageUtils.getUserHeadImage(), (ImageView) mPkVIew.findViewById(R.id.iv_pk_left_icon), R.mipmap.my_head);
            ImageUtils.showCircleImage(bean2.getHeadImg(), ImageUtils.getUserHeadImage(), (ImageView) mPkVIew.findViewById(R.id.iv_pk_right_icon), R.mipmap.my_head);
            mPkVIew.findViewById(R.id.iv_pk_left_icon).setOnClickListener(this);
            mPkVIew.findViewById(R.id.iv_pk_right_icon).setOnClickListener(this);
            ((TextView) mPkVIew.findViewById(R.id.tv_lcf_pk_left_name)).setText(bean1.getTitle());
            ((TextView) mPkVIew.findViewById(R.id.tv_lcf_pk_right_name)).setText(bean2.getTitle());
            TextView left = mPkVIew.findViewById(R.id.tv_lcf_pk_left_seek);
            left.setText(bean1.getPercent() + "%");
            // mutate() gives this view its own drawable, so changing the stroke does not recolour
            // other views sharing the background.
            GradientDrawable shape = (GradientDrawable) left.getBackground().mutate();
            // Color.parseColor throws on a malformed colour string, so the group colours must be
            // valid.
            shape.setStroke(DpPxUtil.dip2px(mActivity, 8), Color.parseColor(bean1.getColor()));
            TextView right = mPkVIew.findViewById(R.id.tv_lcf_pk_right_seek);
            shape = (GradientDrawable) right.getBackground().mutate();
            shape.setStroke(DpPxUtil.dip2px(mActivity, 8), Color.parseColor(bean2.getColor()));
            right.setText(bean2.getPercent() + "%");

        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCountdownBar.getLayoutParams();
            params.setMargins(0, DpPxUtil.dip2px(mActivity, 4), 0, 0);
            mCountdownBar.setLayoutParams(params);
            mPkVIew.setVisibility(View.GONE);
            checkGroupAdapter.notifyDataSetChanged();
        }
        // The scroll to bottom runs when the slide-in ends, once the panel has taken its space.
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                msgScrollToBottom();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        initCountTimer(second);
        return true;
    }

    private void initCountTimer(long second) {
        // Ticks each second from second × 1000 ms; e.g. 180 gives 180000 ms, and integer division
        // shows 179.6 s left as 179.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSecond = millisUntilFinished / 1000;
                mSeconds.setText(mSecond + "s");
            }

            @Override
            public void onFinish() {
                // At the end a plain user in room type 0 is joined automatically with group 0;
                // anyone else has the config saved as closed so it is not offered again, and the
                // panel hides.
                if (mRoomType == 0 && AppSharePreferences.getUser().isUser()) {
                    addGroup(0, true);
                } else {
                    AppSharePreferences.saveCloseGroupId(groupBean.getConfigId());
                    if (mActivity != null) {
                        mActivity.hideCheckGroupView();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    public long getSecond() {
        return mSecond;
    }

    /**
     * Slides the panel out, hides it when the animation ends and cancels the countdown; returns
     * true only if it was visible.
     */
    public boolean hideCheckGroup() {
        if (mActivity == null || groupBean == null)
            return false;
        if (mCheckGroupLinear.getVisibility() == View.VISIBLE) {
            Animation in = AnimationUtils.loadAnimation(mActivity, R.anim.view_out_right);
            mCheckGroupLinear.startAnimation(in);
            in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCheckGroupLinear.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            canclerTimer();
            return true;
        }
        return false;
    }

    /**
     * Joins a group for the current config; automatic joins send 1 and manual picks 2. Success
     * lets the activity add the group and hide the panel; failure shows a retry toast.
     */
    private void addGroup(int groupId, boolean isAuto) {
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .joinGroup(groupId, groupBean == null ? 0 : groupBean.getConfigId(), isAuto ? 1 : 2, AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<JoinGroupBean>() {
                    @Override
                    public void onSuccess(BaseData<JoinGroupBean> data) {
                        JoinGroupBean bean = data.getData();
                        if (mActivity == null)
                            return;
                        mActivity.addGroup(bean, true);
                        mActivity.hideCheckGroupView();
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.tip("加组失败,请重试");
                    }
                });
    }

    /**
     * Stores the group data that showCheckGroup reads.
     */
    public void setDatas(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this fragment becomes visible it installs its recognition callback, so spoken
        // text is sent through its own sendMsg.
        if (isVisibleToUser) {
            VoiceSearchUtils.getVoiceSearchUtils().setVoiceRecordResult(new VoiceSearchUtils.VoiceRecordResult() {
                @Override
                public void recordResult(String result) {
                    // Recognized text goes through sendMsg like typed text, with the same length,
                    // join-code and stopword checks.
                    sendMsg(result.trim());
                    LogUtils.i("语音回调", result.trim());
                    stopSpecch();
                }

                @Override
                public void noRecordSult() {
                    TipToast.shortTip("好像什么也没有说");
                    stopSpecch();
                }

                @Override
                public void error(int errorNum) {
                    // On an error the speech dialog is closed here; for the other results the
                    // touch-up handler closes it.
                    specchDialog.dismiss();
                    stopSpecch();
                }

                @Override
                public void recordVolume(int value) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // AntiShake drops rapid repeat clicks on the same view id.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.lcf_iv_switch:
                // With the placeholder visible the switch turns to voice input; otherwise it hides
                // the bar and opens the popup editor.
                if (mInputMsgET.getVisibility() == View.VISIBLE) {

                    mSwitchBtn.setImageResource(R.mipmap.icon_keyboard);
                    mInputMsgET.setVisibility(View.GONE);
                    mAudioMsg.setVisibility(View.VISIBLE);
                } else {
                    mLowBar.setVisibility(View.GONE);
                    showInput();
                }
                break;
            // Closing the head-to-head view hides the panel and saves the config as closed, so
            // showCheckGroup will not offer it again.
            case R.id.iv_lcf_pk_close:
                mActivity.hideCheckGroupView();
                if (groupBean == null)
                    return;
                AppSharePreferences.saveCloseGroupId(groupBean.getConfigId());
                break;
            // The left and right icons join the first and second group; the size checks skip a tap
            // when the list is shorter.
            case R.id.iv_pk_left_icon:
                if (checkGroupBeanList.size() == 0) {
                    break;
                }
                addGroup(checkGroupBeanList.get(0).getColumnGroupId(), false);
                break;
            case R.id.iv_pk_right_icon:
                if (checkGroupBeanList.size() < 2) {
                    break;
                }
                addGroup(checkGroupBeanList.get(1).getColumnGroupId(), false);
                break;
            case R.id.diml_iv_switch:
                // Marks isSwitch and closes the popup 100 ms later; the keyboard-hide callback
                // then shows the voice button.
                isSwitch = true;
                mAudioMsg.postDelayed(() -> mLiveChatroomDialog.dismiss(), 100);
                break;

            case R.id.iv_diml_add:
            case R.id.iv_lcf_low_bar_add:
                // The add button toggles the menu; opening it hides the keyboard first.
                if (mMune.getVisibility() == View.VISIBLE) {
                    mMune.setVisibility(View.GONE);
                } else {
                    hideInput();
                    mMune.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_lcf_image://发送图片
                mMune.setVisibility(View.GONE);
                // Picks one image or video from the gallery; the result comes back with
                // CHOOSE_REQUEST through the host activity.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .enablePreviewAudio(true) // 是否可播放音频 true or false
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);//结果回调onActivityResult code
                break;
            case R.id.ll_lcf_camera://打开拍摄功能
                // After the first granted use the camera opens directly.
                if (isAllowCameraPermissions) {
                    startCamera();
                } else {
                    LiveChatRoomFragmentPermissionsDispatcher.startCameraWithPermissionCheck(this);
                }
                break;
            case R.id.ll_lcf_forbidden_list:
                // The online-list screen gets callbacks that route mute and unmute back to this
                // fragment's requests.
                if (mChatObjBean == null || mActivity.mColumnBean == null) {
                    return;
                }
                OnlineUserListActivity.actionStart(mActivity, mActivity.mColumnBean.getColumnId() + "", "2", mChatObjBean.getChatId(), mActivity.isForbiddenWord, new OnlineUserListActivity.UserInfoDialogInterface() {
                    @Override
                    public void canSpeech(String userId, String userName, UserInfoDialog dialog) {
                        postCanSpeech(userId, userName, dialog);
                    }

                    @Override
                    public void noSpeech(String userId, String userName, UserInfoDialog dialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean bean) {
                        postNoSpeech(userId, userName, dialog, bean);
                    }
                });
                break;
            case R.id.ll_lcf_red_package:
                mMune.setVisibility(View.GONE);
                // The current member count is passed to the red-packet screen.
                RedPacketSendActivity.actionStart(mActivity, 1, mChatObjBean.getChatId(), mChatRoomNumberSet.size());
                break;
            case R.id.tv_lcf_forbidden:
                TipToast.tip("禁言中，解封后可使用");
                break;
            case R.id.iv_shopping_cart:
                hideInput();
                EventBus.getDefault().post(new ShopCartShowBean());
                break;
            case R.id.shop_parent:
                // The goods id is parsed as an int, so a non-numeric id throws
                // NumberFormatException.
                ShopDetailsActivity.Companion.actionStart(mContext, Integer.parseInt(mShopOrderPushBean.getGoodsId()));
                break;
        }
    }

    /**
     * Shows the popup editor, then asks for the keyboard and hides the bottom bar 100 ms later,
     * once the popup window exists.
     */
    private void showInput() {
        mLiveChatroomDialog.show();
        mAudioMsg.postDelayed(() -> {
            mLiveChatroomDialog.showInputMethod(mLiveChatroomDialog.getEditText());
            mLowBar.setVisibility(View.GONE);
        }, 100);

    }

    /**
     * 隐藏输入法
     *
     */
    protected void hideInput() {
        if (mLiveChatroomDialog != null) {
            mLiveChatroomDialog.hideInputMethod(mLiveChatroomDialog.getEditText());
        }
    }

    /**
     * True between the keyboard show and hide callbacks.
     */
    private boolean mShowKeyBoard = false;
    /**
     * Set by a send and cleared when the keyboard next shows.
     */
    private boolean mSendMsg = false;
    /**
     * 是否正在脱离页面
     */
    private boolean mDestroyIng = false;
    /**
     * Room listener kept so it can be removed before re-adding and on destroy.
     */
    private MyEMChatRoomChangeListener mChatRoomChangeListener;

    @Override
    public void onDestroy() {
        // Set first so a pending join retry does not rejoin.
        mDestroyIng = true;
        if (mLiveChatroomDialog != null) {
            mLiveChatroomDialog.dismiss();
            mLiveChatroomDialog.cancel();
        }
        if (mChatObjBean != null) {
            // Logs the stay with the join time recorded in enterRoom.
            EventUtils.createTypeTwentyThree(mChatObjBean.getChatId(), joinTime);
        }
        super.onDestroy();
        // Pending mute ticks are dropped so they do not touch views after destroy.
        handler.removeMessages(FORBIDDEN_TIME_ACTIVITY);
        handler.removeCallbacksAndMessages(null);
        VoiceSearchUtils.getVoiceSearchUtils().releaseRecognizer();
        if (mChatObjBean != null) {
            // Leaves the SDK room with both room ids.
            EmUtils.sendLeaveChatRoom(mChatObjBean.getJgChatRoomId(), mChatObjBean.getChatRoomId());
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mChatRoomChangeListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(mChatRoomChangeListener);
        }
        canclerTimer();
        canclerExitGroupTimer();
        goneAndCancleNoticeOne();
        //释放聊天室红包状态
        if (mCharRoomRedPackStatus != null && mCharRoomRedPackStatus.size() != 0) {
            // A non-empty status map is saved and then set to null; later reads and writes here
            // are then skipped.
            AppSharePreferences.addCharRoomRedPackStatus(mCharRoomRedPackStatus);
            mCharRoomRedPackStatus = null;
        }
    }

    /**
     * Cancels every notice countdown and empties the list.
     */
    private void canclerExitGroupTimer() {
        for (int i = 0; i < countDownTimerList.size(); i++) {
            CountDownTimer countDownTimer = countDownTimerList.get(i);
            countDownTimer.cancel();
        }
        countDownTimerList.clear();
    }

    /*======================================== 百度语音识别 ========================================*/

    private void startSpecch() {
        // Raw Map handed first to the checker and then to the recognizer; the pid entry is added
        // after the check.
        Map params = new HashMap();

        // The checker reports through a Handler; only message 100 is read, and its error text is
        // logged while holding the checker's lock.
        AutoCheck autoCheck = new AutoCheck(MainApplication.getContext(), new Handler(msg -> {
            if (msg.what == 100) {
                AutoCheck autoCheck1 = (AutoCheck) msg.obj;
                synchronized (autoCheck1) {
                    String message = autoCheck1.obtainErrorMessage();
                    LogUtils.d("AutoCheckMessage", message);
                }
            }
            return false;
        }), false);
        autoCheck.checkAsr(params);

        // 设置识别参数
        params.put("pid", 15372);

        // Starts recognition; results come back through the callback set in setUserVisibleHint.
        VoiceSearchUtils.getVoiceSearchUtils().getMyRecognizer().start(params);
    }

    private void stopSpecch() {
        VoiceSearchUtils.getVoiceSearchUtils().stopRecognizer();
    }

    /*======================================== 百度语音识别 ========================================*/


    /**
     * 发送文本消息
     *
     * @param msg 消息内容
     */
    protected void sendMsg(String msg) {
        // Blank or whitespace-only text shows a prompt and sends nothing.
        if (TextUtils.isEmpty(msg.trim())) {
            TipToast.shortTip("请输入内容");
            return;
        }
        // Over 50 characters is allowed only for user type 4 or above, a room admin or the owner;
        // e.g. 60 characters from a type-2 user who is neither are rejected.
        if (msg.length()>50){
            int userType = AppSharePreferences.getUser().getUserType();
            boolean isRoomManager = false;
            if (mChatObjBean != null) {
                if ((!TextUtils.isEmpty(mChatObjBean.getAdminUser()) && mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) || mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    isRoomManager = true;
                }
            }

            if (userType < 4 && !isRoomManager) {
                TipToast.tip("您的发言不能超过50字哦～");
                return;
            }
        }
        // Sending turns following back on so one's own message comes into view.
        mAutoScroll = true;
        if (mActivity == null)
            return;
        // The draft is cleared before the join-code check, so a code is used up even when it joins
        // a group.
        if (mLiveChatroomDialog != null && mLiveChatroomDialog.getEditText() != null) {
            mLiveChatroomDialog.getEditText().setText("");
        }
        //加组暗号
        if (mActivity.mInnerGroupBeanList != null && !mActivity.isJoinInnerGroup && msg.length() > 3 && msg.length() < 6) {
            // A 4- or 5-character message from a user not yet in an inner group is tried as a join
            // code: it must equal a group's code, with the current stamp between the start time
            // and both the end time and deadline. A match joins that group and returns without
            // sending the text.
            for (JoinGroupBean bean : mActivity.mInnerGroupBeanList) {
                long systemTime = DateUtils.stampChange(System.currentTimeMillis());
                if ((systemTime <= bean.getEndTime() && systemTime <= bean.getDeadline() && systemTime >= bean.getStartTime()) && bean.getCode().equals(msg)) {
                    RetrofitManager
                            .getInstance()
                            .createReq(HttpService.class)
                            .joinGroup(bean.getColumnGroupId(), bean.getConfigId(), 2, AppSharePreferences.getCheckType())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<JoinGroupBean>() {
                                @Override
                                public void onSuccess(BaseData<JoinGroupBean> data) {
                                    // After joining, the activity records the inner group and the
                                    // group-choice countdown is cancelled.
                                    JoinGroupBean joinedGroup = data.getData();
                                    mActivity.addInnerGroup(joinedGroup, true);
                                    canclerTimer();
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                }
                            });
                    return;
                }
            }
        }
        if (mChatObjBean == null)
            return;
        // Stopwords come from preferences, split into a list by TagUtils.
        List<String> list = TagUtils.signTotList(AppSharePreferences.getStopwords());
        String message = msg;
        // Each stopword is matched as plain text, and every occurrence becomes "***".
        for (int i = 0; i < list.size(); i++) {
            if (message.contains(list.get(i))) {
                message = message.replace(list.get(i), "***");
            }
        }
        // Builds the body and ext fields (chat id, group colour, config and name from the
        // activity, sender data, type 3, msg type 1) used by both the SDK send and the server
        // store.
        UpMsgBean upMsgBean = new UpMsgBean();
        upMsgBean.setMessage(message);
        UpMsgBean.extBean extBean = new UpMsgBean.extBean();
        extBean.setChat_id(mChatObjBean.getChatId());
        extBean.setGroupColor(mActivity.gColor);
        extBean.setGroupConfigId(mActivity.gGroupConfigId);
        extBean.setGroupName(mActivity.gName);
        extBean.setIcon(AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getUserIcon());
        extBean.setLink(" ");
        extBean.setMsg_type(1);
        extBean.setName(AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getNickname());
        extBean.setType(3);
        extBean.setUserId(AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getUserId());
        extBean.setUserType(AppSharePreferences.getUser() == null ? 0 : AppSharePreferences.getUser().getUserType());
        ArrayList<UpMsgBean.extBean.AitMsg> aitMsgs = new ArrayList<>();
        // Each remembered mention user gets one record per occurrence of @name in the final text;
        // e.g. with name Ann, "@Ann hi @Ann" matches at 0 and 8 and adds two records, while a
        // mention hidden by stopword replacement adds none.
        for (AitUser aitUser : mAitUsers) {
            int startPos = 0;
            do {
                int index = message.indexOf("@" + aitUser.getName(), startPos);
                if (index != -1) {
                    startPos = index + aitUser.getName().length();
                    aitMsgs.add(new UpMsgBean.extBean.AitMsg(aitUser.getName2(), aitUser.getUserId()));
                } else {
                    break;
                }
            } while (true);
        }
        // The mention set is cleared on every send that gets this far.
        mAitUsers.clear();
        extBean.setAitMsgs(aitMsgs);
        upMsgBean.setExt(extBean);
        // On failure the message is stored on the server and the room rejoined; on success it is
        // shown locally and also stored.
        EmUtils.sendColumnChatRoomMsg(mChatObjBean.getChatRoomId(), mChatObjBean.getJgChatRoomId(), upMsgBean, message, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void sendChatMsgError(List<EMMessage> list) {
                addGroupMsg(upMsgBean, true);
            }

            @Override
            public void onSuccess(EMMessage message) {
                // Analytics role: 1 for admin, 2 for owner, 0 otherwise, with admin checked first.
                int type = 0;
                if (!TextUtils.isEmpty(mChatObjBean.getAdminUser()) &&
                        mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                    type = 1;
                } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    type = 2;
                }
                EventUtils.createTypeTwentyTwo(mChatObjBean.getChatId(), type);
                // The SDK message id and sender are put on the bean before it is shown and stored.
                upMsgBean.setMessageId(message.getMsgId());
                upMsgBean.getExt().setImName(message.getFrom());
                mAdapter.add(upMsgBean);
                notifyNewMSG();
                // The scroll waits 500 ms for the insert to lay out.
                mMsgTips.postDelayed(() -> msgScrollToBottom(), 500);

                // Empty member text means no count has loaded yet, so the list is fetched now.
                if (mGroupNumber.getText().length() == 0) {
                    getChatRoomUserList();
                }
                addGroupMsg(upMsgBean, false);
            }
        });
    }

    /**
     * Sends a video message with the activity's group data and shows it as row type 3; failures
     * are ignored and nothing is stored on the server.
     */
    public void sendVideoMsg(String videoUrl) {
        if (mActivity == null)
            return;
        // mSendMsg keeps the keyboard-hide callback from showing the new-message tip for this
        // send.
        mSendMsg = true;
        mAutoScroll = true;
        if (mChatObjBean == null) {
            return;
        }
        GroupMsgDataBean dataBean = new GroupMsgDataBean(mActivity.gName, "", mChatObjBean.getChatId(), mActivity.gColor, mActivity.gGroupConfigId);
        EmUtils.sendVideoChatMsg(mChatObjBean.getChatRoomId(), 3, AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getNickname(), dataBean, videoUrl, new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void onSuccess(EMMessage message) {
                int type = 0;
                if (!TextUtils.isEmpty(mChatObjBean.getAdminUser()) &&
                        mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                    type = 1;
                } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    type = 2;
                }
                EventUtils.createTypeTwentyTwo(mChatObjBean.getChatId(), type);
                mAdapter.add(message, 3);
                notifyNewMSG();
                mMsgTips.postDelayed(() -> msgScrollToBottom(), 500);
                if (mGroupNumber.getText().length() == 0) {
                    getChatRoomUserList();
                }
            }

            @Override
            public void sendChatMsgError(List<EMMessage> list) {
            }
        });
    }

    /**
     * Same flow as sendVideoMsg for a local image path, shown as row type 2.
     */
    public void sendImageMsg(String imagePath) {
        if (mActivity == null)
            return;
        mSendMsg = true;
        mAutoScroll = true;
        if (mChatObjBean == null) {
            return;
        }
        GroupMsgDataBean dataBean = new GroupMsgDataBean(mActivity.gName, "", mChatObjBean.getChatId(), mActivity.gColor, mActivity.gGroupConfigId);
        EmUtils.sendImageChatMsg(mChatObjBean.getChatRoomId(), 3, AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getNickname(), dataBean, imagePath, new EmUtils.SendColumnChatMsgResultListener() {

            @Override
            public void onSuccess(EMMessage message) {
                int type = 0;
                if (!TextUtils.isEmpty(mChatObjBean.getAdminUser()) &&
                        mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                    type = 1;
                } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    type = 2;
                }
                EventUtils.createTypeTwentyTwo(mChatObjBean.getChatId(), type);
                mAdapter.add(message, 2);
                notifyNewMSG();
                mMsgTips.postDelayed(() -> msgScrollToBottom(), 500);
                if (mGroupNumber.getText().length() == 0) {
                    getChatRoomUserList();
                }
            }

            @Override
            public void sendChatMsgError(List<EMMessage> list) {
            }
        });
    }

    /**
     * Stores a sent message on the server under the column, mGroupId and chat id; when isError is
     * set, a successful store is followed by a rejoin of the SDK room.
     */
    protected void addGroupMsg(UpMsgBean upMsgBean, boolean isError) {
        if (mActivity == null)
            return;
        RetrofitManager
                .getInstance()
                .createReq(HttpService.class)
                .addGroupMsg(mActivity.mColumnBean.getColumnId(), mGroupId, mChatObjBean.getChatId(), GsonUtil.toJson(upMsgBean), AppSharePreferences.getCheckType(), mActivity.currentColumnItemId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (isError) {
                            joinChatRoom(false);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Jumps to the last row and hides the tip, unless the adapter has a popup open, which keeps
     * the list still.
     */
    public void msgScrollToBottom() {
        if (mAdapter == null)
            return;
        if (mAdapter.popWindowShowing())
            return;
        mMsgTips.setVisibility(View.GONE);
        int childCount = mAdapter.getItemCount();
        if (childCount > 0)
            mRecyclerView.scrollToPosition(childCount - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delMsg(HXDelMsgEventBean bean) {
        // Deletes a row only for type-0 events on this room.
        if (bean.getType() == 0 && bean.getChat_room_id().equals(mChatObjBean.getChatRoomId())) {
            mAdapter.del(bean.getMsgNum());
        }
    }

    /**
     * Handles mute pushes for this room; chat type 2 and other rooms are ignored, and under
     * isNotSpeaking 1 so are users outside types 4 to 7 and 9, whose bottom bar enterRoom already
     * hid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forbidden(HXForbiddenEventBusBean bean) {
        if (mActivity == null)
            return;

        if ("2".equals(bean.getChatType()))
            return;

        if (bean.getChatHXId().equals(mChatObjBean.getChatRoomId())) {
            //如开启禁言则只有管理员可以发言
            if (mActivity.mColumnBean.getIsNotSpeaking().equals("1")) {
                int userType = AppSharePreferences.getUser().getUserType();
                if (userType < 4 || userType > 7) {
                    if (userType != 9) {
                        return;
                    }
                }
            }
            // Mute resets to text mode, closes the editor and menu, clears the draft, shows the
            // mask and restarts the countdown; a time of -1 shows the permanent text and posts no
            // tick.
            if ("1".equals(bean.getBannedState())) {//禁言
                isSwitch = false;
                mSwitchBtn.setImageResource(R.mipmap.icon_voice3);
                mInputMsgET.setVisibility(View.VISIBLE);
                mAudioMsg.setVisibility(View.GONE);
                hideInput();
                mLiveChatroomDialog.dismiss();
                mLowBar.setVisibility(View.VISIBLE);
                mMune.setVisibility(View.GONE);
                mInputMsgET.setText("");
                mForbiddenMask.setVisibility(View.VISIBLE);
                // Integer.parseInt throws on a non-numeric time.
                mForbiddenTime = Integer.parseInt(bean.getBannedTime());
                // Old ticks are removed first so two countdowns do not run at once.
                handler.removeMessages(FORBIDDEN_TIME_ACTIVITY);
                if (mForbiddenTime == -1) {
                    mForbiddenMask.setText("禁言中 " + "永久禁言");
                } else {
                    mForbiddenMask.setText("禁言中 " + DateUtils.getStrTime(mForbiddenTime) + "后解禁");
                    handler.sendEmptyMessageDelayed(FORBIDDEN_TIME_ACTIVITY, HANDLER_DELAY_MILLIS);
                }
            } else if ("0".equals(bean.getBannedState())) {//解禁
                mForbiddenMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * System text for this chat becomes a local row with msg type 292; for another chat only a
     * refresh and scroll happen. The member count is redrawn either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemMsg(LiveSystemMessageBean bean) {
        if (mActivity == null)
            return;
        if (bean.getChatId().equals(mChatObjBean.getChatId())) {
            UpMsgBean upMsgBean = new UpMsgBean();
            UpMsgBean.extBean extBean = new UpMsgBean.extBean();
            extBean.setMsg_type(292);
            upMsgBean.setMessage(bean.getMsg());
            upMsgBean.setExt(extBean);
            if (mAdapter == null)
                return;
            mAdapter.add(upMsgBean);
            notifyNewMSG();
            if (mAutoScroll) {
                msgScrollToBottom();
            }
        } else {
            notifyNewMSG();
            msgScrollToBottom();
        }
        setCharRoomNumber();
    }

    /**
     * Takes the user picked on the mention search screen for this room type and replaces the typed
     * '@' before the cursor with a mention span; e.g. cursor 6 after "hello@" deletes 5 to 6,
     * inserts the span at 5 and puts the cursor at 5 plus the span length.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listAit(ChatOnlineUserEventBusBean bean) {
        if (mActivity == null)
            return;
        if (bean.getRoomType() != mRoomType)
            return;
        if (mSpannable != null && mLiveChatroomDialog.getEditText() != null) {
            ChatOnlineUserBean onlineUserBean = bean.getChatOnlineUserBean();
            AitUser aitUser = new AitUser(onlineUserBean.getNickname(), onlineUserBean.getUserId());
            mAitUsers.add(aitUser);
            int start = mLiveChatroomDialog.getEditText().getSelectionStart();
            Editable editable = mLiveChatroomDialog.getEditText().getText();
            editable.delete(start - 1, start);
            Spannable span = mSpannable.newSpannable(new AitUser(onlineUserBean.getNickname(), onlineUserBean.getUserId()));
            editable.insert(start - 1, span);
            mLiveChatroomDialog.getEditText().setText(editable);
            mInputMsgET.setText(editable);
            Selection.setSelection(mLiveChatroomDialog.getEditText().getText(), start + span.length() - 1);
        }
    }

    /**
     * Room messages: server notices (name admin, type not 15, status 1) go to the banner; messages
     * for this chat are added, and while not following the tip shows, with mention text when this
     * user's id or the fixed id compared below is among the mentions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatRoomMsg(UpMsgBean bean) {
        if (mActivity == null || mChatObjBean == null)
            return;
        UpMsgBean.extBean extBean = bean.getExt();
        if (extBean == null)
            return;
        if ("admin".equals(extBean.getImName()) && extBean.getType() != 15 && extBean.getStatus() == 1) {
            //接收新通知
            addSystemMessage(bean);
            return;
        }
        if (mChatObjBean.getChatId().equals(extBean.getChat_id())) {

            if (mAdapter == null)
                return;
            mAdapter.add(bean);
            // While the keyboard is up the tip stays hidden, but its text is still set.
            if (!mAutoScroll) {
                if (!mShowKeyBoard) {
                    mMsgTips.setVisibility(View.VISIBLE);
                }
                // getAitMsgs must not be null here; the first matching mention sets the tip text
                // and returns.
                for (UpMsgBean.extBean.AitMsg aitMsg : extBean.getAitMsgs()) {
                    if (aitMsg.getUserId().equals(AppSharePreferences.getUserId())
                            || "oam_@所有人_id".equals(aitMsg.getUserId())) {
                        mMsgTips.setText("有人@我");
                        notifyNewMSG();
                        return;
                    }
                }
                mMsgTips.setText("有新消息");
                notifyNewMSG();
            } else {
                notifyNewMSG();
                msgScrollToBottom();
            }
        }
    }

    /**
     * SDK image and video rows are shown when addressed to this room id, compared ignoring case;
     * type 1 is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newImageMsg(CharRoomAdapterBean bean) {
        if (mActivity == null)
            return;
        if (bean.getType() == 1)
            return;
        if (mAdapter == null)
            return;
        if (bean.getMessage().getTo().equalsIgnoreCase(mChatObjBean.getChatRoomId())) {
            mAdapter.add(bean.getMessage(), bean.getType());
            notifyNewMSG();
            if (!mAutoScroll) {
                if (!mShowKeyBoard) {
                    mMsgTips.setVisibility(View.VISIBLE);
                }
                mMsgTips.setText("有新消息");
            } else {
                msgScrollToBottom();
            }
        }
    }

    /**
     * Red-packet row last clicked; the open event below updates only this row.
     */
    CharRoomAdapterBean mCharRoomAdapterBean;

    /**
     * 发送红包
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRedPackage(RedPacketEventBusBean bean) {
        // A red packet sent to this chat (target type 1 and the same chat id) goes out as a
        // placeholder text message with ext type 21 and the packet JSON; failure stores it and
        // rejoins, success shows and stores it.
        if (mActivity == null)
            return;
        //聊天室
        if (bean.getTargetType() == 1) {

            if (bean.getTargetId().equals(mChatObjBean.getChatId())) {
                UpMsgBean upMsgBean = new UpMsgBean();
                upMsgBean.setMessage("[红包]");
                UpMsgBean.extBean extBean = new UpMsgBean.extBean();
                extBean.setChat_id(mChatObjBean.getChatId());
                extBean.setGroupColor(mActivity.gColor);
                extBean.setGroupConfigId(mActivity.gGroupConfigId);
                extBean.setGroupName(mActivity.gName);
                extBean.setIcon(AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getUserIcon());
                extBean.setLink(" ");
                extBean.setMsg_type(1);
                extBean.setName(AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getNickname());
                extBean.setType(21);
                extBean.setUserId(AppSharePreferences.getUser() == null ? "" : AppSharePreferences.getUser().getUserId());
                extBean.setUserType(AppSharePreferences.getUser() == null ? 0 : AppSharePreferences.getUser().getUserType());
                extBean.setRedPacketJson(GsonUtil.toJson(bean.getRedPacketBean()));
                ArrayList<UpMsgBean.extBean.AitMsg> aitMsgs = new ArrayList<>();
                extBean.setAitMsgs(aitMsgs);
                upMsgBean.setExt(extBean);
                EmUtils.sendColumnChatRoomMsg(mChatObjBean.getChatRoomId(), mChatObjBean.getJgChatRoomId(), upMsgBean, upMsgBean.getMessage(), new EmUtils.SendColumnChatMsgResultListener() {
                    @Override
                    public void sendChatMsgError(List<EMMessage> list) {
                        addGroupMsg(upMsgBean, true);
                    }

                    @Override
                    public void onSuccess(EMMessage message) {
                        int type = 0;
                        if (!TextUtils.isEmpty(mChatObjBean.getAdminUser()) &&
                                mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                            type = 1;
                        } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                            type = 2;
                        }
                        EventUtils.createTypeTwentyTwo(mChatObjBean.getChatId(), type);
                        // One's own packet always scrolls into view.
                        mAutoScroll = true;
                        upMsgBean.setMessageId(message.getMsgId());
                        upMsgBean.getExt().setImName(message.getFrom());
                        mAdapter.add(upMsgBean);
                        notifyNewMSG();
                        mRecyclerView.postDelayed(() -> msgScrollToBottom(), 200);
                        addGroupMsg(upMsgBean, false);
                    }
                });
            }
        }
    }


    /**
     * 购物车显示内容
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopPush(ShopOrderPushBean bean) {
        // Shows the product card; the talk label is visible only when the column type is 1.
        this.mShopOrderPushBean = bean;
        mShopParent.setVisibility(View.VISIBLE);
        mShopMask.setText(mShopOrderPushBean.getTitle());
        mShopMoneyView.setContentText(mShopOrderPushBean.getPrice());
        if (mActivity.mColumnController.getColumnType() == 1) {
            mShopTalk.setVisibility(View.VISIBLE);
        } else {
            mShopTalk.setVisibility(View.GONE);
        }
        ImageUtils.showImage(mShopOrderPushBean.getSpecialImg(), "", mShopImage);
    }

    /**
     * 拆红包
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendRedPackage(RedPacketOpenEventBusBean bean) {
        // Applies an opened-packet event to the last clicked row, whether it came from the SDK or
        // from server history.
        if (mActivity == null)
            return;

        if (mCharRoomAdapterBean == null) {
            return;
        }


        EMMessage emMessage = mCharRoomAdapterBean.getMessage();
        if (emMessage != null) {//历史消息
            RedPacketBean bean1 = GsonUtil.fromJson(mCharRoomAdapterBean.getMessage().getStringAttribute("redPacketJson", ""), RedPacketBean.class);
            Integer mRedPackageStatus = mCharRoomRedPackStatus == null ? null : mCharRoomRedPackStatus.get(bean1.getRedpacketId());
            // Skips unless the event is for this packet, the row's JSON status is 0 and any cached
            // status is 0, so a packet row is updated at most once.
            if (!(bean1.getRedpacketId() + "").equals(bean.getRedPacketId()) || bean1.getRedPackageStatus() != 0 || (mRedPackageStatus != null && mRedPackageStatus != 0)) {
                return;
            }
            RedPacketBean redPacketBean = bean.getRedPacketBean();
            mCharRoomAdapterBean.getMessage().setAttribute("redPacketJson", GsonUtil.toJson(redPacketBean));
            if (mCharRoomRedPackStatus != null) {
                mCharRoomRedPackStatus.put(redPacketBean.getRedpacketId(), redPacketBean.getRedPackageStatus());
            }

            // A type-6 system message goes out only when the event asks for one and the new status
            // is 1 or 4; status 4 reports 0 left and status 1 reports 1.
            if (bean.isSendSystemMsg() && (redPacketBean.getRedPackageStatus() == 1 || redPacketBean.getRedPackageStatus() == 4)) {
                RedPacketSystemMsgBean redPacketSystemMsgBean = new RedPacketSystemMsgBean();
                redPacketSystemMsgBean.setType(3);
                redPacketSystemMsgBean.setRemainNum(redPacketBean.getRedPackageStatus() == 4 ? 0 : 1);
                redPacketSystemMsgBean.setInviterName(redPacketBean.getNickName());
                redPacketSystemMsgBean.setInviterId(redPacketBean.getUserId());
                redPacketSystemMsgBean.setInviteeName(AppSharePreferences.getUser().getNickname());
                redPacketSystemMsgBean.setInviteeId(AppSharePreferences.getUserId());
                sendSystemMsg(redPacketSystemMsgBean, 6);
            }
        } else {
            RedPacketBean bean1 = GsonUtil.fromJson(mCharRoomAdapterBean.getUpMsgBean().getExt().getRedPacketJson(), RedPacketBean.class);
            Integer mRedPackageStatus = mCharRoomRedPackStatus == null ? null : mCharRoomRedPackStatus.get(bean1.getRedpacketId());
            if (!(bean1.getRedpacketId() + "").equals(bean.getRedPacketId()) || bean1.getRedPackageStatus() != 0 || (mRedPackageStatus != null && mRedPackageStatus != 0)) {
                return;
            }
            RedPacketBean redPacketBean = bean.getRedPacketBean();
            mCharRoomAdapterBean.getUpMsgBean().getExt().setRedPacketJson(GsonUtil.toJson(redPacketBean));
            if (mCharRoomRedPackStatus != null) {
                mCharRoomRedPackStatus.put(redPacketBean.getRedpacketId(), redPacketBean.getRedPackageStatus());
            }
            if (bean.isSendSystemMsg() && (redPacketBean.getRedPackageStatus() == 1 || redPacketBean.getRedPackageStatus() == 4)) {
                RedPacketSystemMsgBean redPacketSystemMsgBean = new RedPacketSystemMsgBean();
                redPacketSystemMsgBean.setType(3);
                redPacketSystemMsgBean.setRemainNum(redPacketBean.getRedPackageStatus() == 4 ? 0 : 1);
                redPacketSystemMsgBean.setInviterName(redPacketBean.getNickName());
                redPacketSystemMsgBean.setInviterId(redPacketBean.getUserId());
                redPacketSystemMsgBean.setInviteeName(AppSharePreferences.getUser().getNickname());
                redPacketSystemMsgBean.setInviteeId(AppSharePreferences.getUserId());
                sendSystemMsg(redPacketSystemMsgBean, 6);
            }
        }
        // The whole list is refreshed since the row position is not known here.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 系统信息
     * @param systemMsgInfo
     * @param type
     */
    private void sendSystemMsg(Object systemMsgInfo, int type) {
        // Posts a system message of the given ext type with systemMsgInfo attached; only
        // ForbiddenSystemMsgBean payloads are stored on the server, and only they rejoin on
        // failure.
        if (mActivity == null)
            return;
        UpMsgBean upMsgBean = new UpMsgBean();
        upMsgBean.setMessage("[系统消息]");
        UpMsgBean.extBean extBean = new UpMsgBean.extBean();
        extBean.setChat_id(mChatObjBean.getChatId());
        extBean.setGroupColor(mActivity.gColor);
        extBean.setGroupConfigId(mActivity.gGroupConfigId);
        extBean.setGroupName(mActivity.gName);
        User user = AppSharePreferences.getUser();
        extBean.setIcon(user == null ? "" : user.getUserIcon());
        extBean.setLink(" ");
        extBean.setMsg_type(1);
        extBean.setName(user == null ? "" : user.getNickname());
        extBean.setType(type);
        extBean.setUserId(user == null ? "" : user.getUserId());
        extBean.setUserType(user == null ? 0 : user.getUserType());
        extBean.setSystemMsgInfo(systemMsgInfo);
        ArrayList<UpMsgBean.extBean.AitMsg> aitMsgs = new ArrayList<>();
        extBean.setAitMsgs(aitMsgs);
        upMsgBean.setExt(extBean);
        EmUtils.sendColumnChatRoomMsg(mChatObjBean.getChatRoomId(), mChatObjBean.getJgChatRoomId(), upMsgBean, upMsgBean.getMessage(), new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void sendChatMsgError(List<EMMessage> list) {
                if (systemMsgInfo instanceof ForbiddenSystemMsgBean) {
                    addGroupMsg(upMsgBean, true);
                }
            }

            @Override
            public void onSuccess(EMMessage message) {
                int type = 0;
                if (!TextUtils.isEmpty(mChatObjBean.getAdminUser()) &&
                        mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                    type = 1;
                } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    type = 2;
                }
                EventUtils.createTypeTwentyTwo(mChatObjBean.getChatId(), type);
                upMsgBean.setMessageId(message.getMsgId());
                upMsgBean.getExt().setImName(message.getFrom());
                mAdapter.add(upMsgBean);
                notifyNewMSG();
                // Unlike text sends, system messages scroll only while following.
                if (mAutoScroll) {
                    mRecyclerView.postDelayed(() -> msgScrollToBottom(), 200);
                }
                if (systemMsgInfo instanceof ForbiddenSystemMsgBean) {
                    addGroupMsg(upMsgBean, false);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, notifyMSG and notifyNewMSG skip adapter refreshes.
        mShow = false;
    }

    /**
     * Whether the fragment is started; gates adapter notifications.
     */
    private boolean mShow = true;

    @Override
    public void onStart() {
        mShow = true;
        super.onStart();
        // 500 ms after returning from the mention search the editor is reopened once.
        mSwitchBtn.postDelayed(() -> {
            if (mGoAitSearchShowKB) {
                mGoAitSearchShowKB = false;
                showInput();
            }
        }, 500);
    }

    /**
     * Full refresh on the UI thread, skipped while not started.
     */
    public void notifyMSG() {
        if (mActivity == null)
            return;
        if (!mShow)
            return;
        if (mAdapter == null)
            return;
        mActivity.runOnUiThread(() -> mAdapter.notifyDataSetChanged());
    }

    protected void notifyNewMSG() {
        if (mActivity == null)
            return;
        if (!mShow)
            return;
        // Reports the last position as inserted, matching adds at the end of the adapter.
        mActivity.runOnUiThread(() -> mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1));
    }

    /**
     * Set when '@' opens the search screen and consumed by onStart.
     */
    private boolean mGoAitSearchShowKB = false;

    /**
     * 打开相机
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void startCamera() {
        // Opens the camera screen with the app files directory as its path; the result with
        // request code 909 goes to the host activity.
        mMune.setVisibility(View.GONE);
        isAllowCameraPermissions = true;
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("path", getContext().getFilesDir().getAbsolutePath());
        mActivity.startActivityForResult(intent, 909);
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void onShowCamera(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(mActivity, "录像", request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onPermissionCamera() {
        TipToast.tip("拒绝相机权限将会影响程序功能使用");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onNeverCamera() {
        DialogUtils.permissionDialog(getActivity(), "录像");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the PermissionsDispatcher helper so the annotated camera and
        // microphone methods run.
        LiveChatRoomFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void needRecordAudio() {
        // A granted microphone is recorded in preferences.
        AppSharePreferences.saveRecordAudio(true);
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void onShowRecordAudio(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(mActivity, "麦克风", request);
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onPermissRecordAudio() {
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void onNeverRecordAudio() {
        DialogUtils.permissionDialog(mActivity, "麦克风");
    }

    /**
     * Setting it to null after cancel lets hideCheckGroup, the join-code path and onDestroy call
     * this repeatedly.
     */
    protected void canclerTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Closes the popup editor and shows the bottom bar, only when the popup is showing.
     */
    public void dismissInputDialog() {
        if (mActivity == null)
            return;
        if (mLiveChatroomDialog != null && mLiveChatroomDialog.isShowing()) {
            mLiveChatroomDialog.dismiss();
            mLowBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new notice goes first, so it takes the top row.
     */
    public void addNotice(OldSystemBean.DataBean notice) {
        notices.add(0, notice);
        if (notices.size() == 0)
            return;
        showBoticeBanner();
    }

    /**
     * Removes type 1 and 3 notices whose activity id (when isActivity) or info id equals infoId,
     * then rebuilds; i-- checks the same index again after a removal shifts the list.
     */
    public void deleteNoticeBanner(int infoId, boolean isActivity) {

        if (notices.size() == 0)
            return;
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getType() == 1 || notices.get(i).getType() == 3) {
                OldSystemBean.DataBean dataBean = notices.get(i);
                if (infoId == (isActivity ? dataBean.getActivityId() : dataBean.getInfoId()))
                    notices.remove(i--);
            }
        }

        showBoticeBanner();
    }

    /**
     * No notices hides the area and clears the vertical banner; one fills only the top row; two or
     * more also put the rest in the vertical banner.
     */
    private void showBoticeBanner() {
        if (notices.size() == 0) {
            lcf_notice_linear.setVisibility(View.GONE);
            goneAndCancleNoticeOne();
        } else if (notices.size() == 1) {
            initShowLcfSecond(notices.get(0));
            lcf_notice_one.setVisibility(View.GONE);
        } else {
            initShowLcfSecond(notices.get(0));
            lcf_notice_one.setVisibility(View.VISIBLE);
            if (notices.size() >= 2)
                initShowLcfOne();
        }
    }

    /**
     * Stops the banner's animator and clears its data and child views.
     */
    private void goneAndCancleNoticeOne() {
        lcf_notice_one.setVisibility(View.GONE);
        lcf_notice_one.desViewAnimator();
        lcf_notice_one.mDatas.clear();
        lcf_notice_one.mViewFlipper.removeAllViews();
    }

    /**
     * The vertical banner is rebuilt from index 1, since index 0 is in the top row.
     */
    private void initShowLcfOne() {
        lcf_notice_one.mViewFlipper.removeAllViews();
        lcf_notice_one.mDatas.clear();
        for (int i = 1; i < notices.size(); i++) {
            lcf_notice_one.setDatas(notices.get(i));
        }
    }

    /**
     * Fills the top row from one notice; earlier countdowns are cancelled first so only the new
     * one runs.
     */
    private void initShowLcfSecond(OldSystemBean.DataBean _dataBean) {
        canclerExitGroupTimer();
        lcf_notice_linear.setVisibility(View.VISIBLE);
        lcf_notice_second.setVisibility(View.VISIBLE);
        // Text size is reset to 12 sp on each rebuild.
        lcf_notice_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (_dataBean.getType() == 1 || _dataBean.getType() == 3) {
            lcf_notice_text.setText(_dataBean.getTitle());
            if (_dataBean.getType() == 1) {
                lcf_notice_share.setVisibility(View.GONE);
                lcf_notice_img.setImageResource(R.mipmap.column_notice);
            } else if (_dataBean.getType() == 3) {
                lcf_notice_share.setVisibility(View.VISIBLE);
                lcf_notice_img.setImageResource(R.mipmap.column_huodong);
            }

        } else if (_dataBean.getType() == 100) {
            lcf_notice_share.setVisibility(View.GONE);
            lcf_notice_img.setImageResource(R.mipmap.column_notice);
            // Example: count 10 gives 10000 ms. The first tick shows 10 in front of the
            // title. Each tick moves this notice to the end of the list with its new count, and on
            // finish it is removed and the banner rebuilt.
            CountDownTimer countDownTimer = new CountDownTimer(_dataBean.getCount() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // (ms + 999) / 1000 rounds up, e.g. 9001 ms shows 10 and 9000 ms shows 9.
                    lcf_notice_text.setText(((millisUntilFinished + 999) / 1000) + _dataBean.getTitle());
                    // Removing and re-adding moves this notice to the end with its new count.
                    notices.remove(_dataBean);
                    _dataBean.setCount((int) ((millisUntilFinished + 999) / 1000));
                    notices.add(_dataBean);
                }

                @Override
                public void onFinish() {
                    notices.remove(_dataBean);
                    // On finish the notice is removed and the banner rebuilt.
                    cancel();
                    showBoticeBanner();
                }
            };
            countDownTimer.start();
            // Kept so canclerExitGroupTimer can stop it.
            countDownTimerList.add(countDownTimer);
        }
    }

    /**
     * Turns a server notice message into a banner entry; the message id must be numeric, since
     * Integer.valueOf parses it into the info id.
     */
    private void addSystemMessage(UpMsgBean bean) {
        OldSystemBean.DataBean dataBean = new OldSystemBean.DataBean();
        dataBean.setTitle(bean.getMessage());
        dataBean.setContent(bean.getExt().getContent());
        dataBean.setLink(bean.getExt().getLink());
        dataBean.setInfoId(Integer.valueOf(bean.getMessageId()));
        dataBean.setType(bean.getExt().getMsg_type());
        dataBean.setActivityId(bean.getExt().getActivityId());
        dataBean.setActivityName(bean.getExt().getActivityName());
        dataBean.setStartImg(bean.getExt().getStartImg());
        addNotice(dataBean);
    }

    /*====================================================================================== */
    private int mForbiddenTime;
    /**
     * Entry time in epoch seconds, used for the leave log.
     */
    private String joinTime;

    /**
     * Room type; enterRoom sets it, 0 selects plain count text and auto-join, and listAit ignores
     * events for other types.
     */
    protected int mRoomType;

    /**
     * Prefix for the member count text when set.
     */
    protected String mGroupTitle;

    /**
     * Sets the room and type, applies rights, joins with a greeting and stamps the join time; then
     * under isNotSpeaking 1 it hides the bottom bar for users outside types 4 to 7 and 9, and
     * prepares the member count.
     */
    public void enterRoom(RoomInfoDto roomInfoDto, int roomType) {
        mRoomType = roomType;
        mChatObjBean = roomInfoDto;
        initRights();
        joinChatRoom(true);
        // Epoch milliseconds to whole seconds as text, e.g. 12345678 ms becomes "12345".
        joinTime = String.valueOf((int) (System.currentTimeMillis() / 1000));
        //直播间
        if (mActivity == null || mActivity.mColumnBean == null) {
            return;
        }
        //如开启禁言则只有管理员可以发言
        if (mActivity.mColumnBean.getIsNotSpeaking().equals("1")) {
            int userType = AppSharePreferences.getUser().getUserType();
            if (userType < 4 || userType > 7) {
                if (userType != 9) {
                    mLowBar.setVisibility(View.GONE);
                }
            }
        }

        if ("0".equals(mActivity.mColumnBean.getIsOpenChatNumber())) {
            mGroupNumber.setVisibility(View.GONE);
        } else {
            mGroupNumber.setVisibility(View.GONE);
            int userNum = mChatRoomNumberSet.size();
            // The count is at least 1, e.g. an empty set gives 1 and the text shows 1 with the
            // person suffix.
            groupMemberSize = userNum != 0 ? userNum : 1;
            String number = userNum == 0 ? "1人" : (userNum + "人");
            if (mRoomType == 0) {
                mGroupNumber.setText(number);
            } else {
                mGroupNumber.setText(mGroupTitle + " | " + number);
            }
            if (roomMembersChangeLister != null) {
                roomMembersChangeLister.membersChange(groupMemberSize);
            }
        }

    }

    /**
     * Mute countdown: each FORBIDDEN_TIME_ACTIVITY message reposts the next tick, subtracts 5 and
     * either updates the text or, below zero, removes the pending tick and hides the mask; e.g. 12
     * goes to 7, then 2, then -3 hides it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FORBIDDEN_TIME_ACTIVITY) {
                if (mForbiddenMask == null) {
                    return false;
                }
                // Reposting before the check keeps the five-second chain going; the below-zero
                // branch then removes it.
                handler.sendEmptyMessageDelayed(FORBIDDEN_TIME_ACTIVITY, HANDLER_DELAY_MILLIS);
                LogUtils.d("循环" + mForbiddenTime);
                mForbiddenTime = mForbiddenTime - 5;
                if (mForbiddenTime < 0) {
                    handler.removeMessages(FORBIDDEN_TIME_ACTIVITY);
                    mForbiddenMask.setVisibility(View.GONE);
                } else {
                    mForbiddenMask.setText("禁言中 " + DateUtils.getStrTime(mForbiddenTime) + "后解禁");
                }
            }
            return false;
        }
    });

    /**
     * Group id sent with each message stored by addGroupMsg.
     */
    protected int mGroupId;

    public void setGropuId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    /**
     * Notified with member counts from setCharRoomNumber and enterRoom.
     */
    public interface RoomMembersChangeLister {
        void membersChange(int number);
    }

    private RoomMembersChangeLister roomMembersChangeLister;

    public void setRoomMembersChangeLister(RoomMembersChangeLister roomMembersChangeLister) {
        this.roomMembersChangeLister = roomMembersChangeLister;
    }
}
