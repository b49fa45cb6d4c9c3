/*
 * Runs a watch-together chat room for one program, for either the room owner or an invited guest.
 * onCreate reads the room and share flag from the intent, registers for EventBus, builds the
 * views, then joins the room through EmUtils and an HTTP call, shows local welcome lines and loads
 * the program detail used for the title, TV playback and sharing. Outgoing text, typed or produced
 * by voice recognition during a press-and-hold, is stop-word masked and sent through EmUtils,
 * while incoming messages arrive as EventBus events. The field topCenterButton (1 while the TV
 * plays, 2 otherwise) picks what the top button and the back arrow do, and preference flags set on
 * entry are cleared on the exit paths.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.chat.EMClient;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ChatRoomAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ChatMsgDto;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateChatRoomStatus;
import com.bramerix.cbn4android.bean.JoinRoomError;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.closeactivity.CloseChatRoomActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.utils.VoiceSearchUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;
import com.bramerix.cbn4android.view.TipCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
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
 * The annotation makes the PermissionsDispatcher processor generate
 * ChatroomActivityPermissionsDispatcher, which the touch handler and onRequestPermissionsResult
 * call for RECORD_AUDIO.
 */
@RuntimePermissions
public class ChatroomActivity extends UMBaseActivity implements View.OnClickListener {
    private RelativeLayout roomTop;
    private ImageView controllBack;//返回
    private ImageView controllQuit;//退出或解散房间
    private TextView controllName;//tv用户名
    private TextView controllType;//好友正在看,正在播放
    private TextView controllTitle;//电影名称
    private TextView chat_room_user;//聊天室用户名
    private TextView chat_room_join;//聊天室邀请,加入聊天室
    private RecyclerView recycler_attention;//聊天室内容
    private LinearLayoutManager linearLayoutManager;//聊天室内容布局
    private List<ChatMsgDto> chatMsgDtoList;//聊天室内容列表
    private ChatRoomAdapter chatRoomAdapter;//聊天室内容适配器
    private ImageView chat_bottom_icon_keybord;//底部键盘键
    private RelativeLayout chat_bottm_edit_linear;//底部输入框
    private ImageView chat_bottom_icon_edit;//底部语音输入键
    private TextView chat_bottm_text;//底部按住说
    private EditText chat_bottm_edit;//底部输入框
    private TextView chat_bottom_send;//底部发送


    private LinearLayout controllQuitLinear;//全图加图标

    private ImageView controllQuitImg;
    private TextView controllQuitText;
    private Dialog specchDialog;//按住说话弹窗

    /**
     * True only when the latest member query found at most one member; the invite button shares
     * only while it is true.
     */
    private boolean isAttentionClick = false;
    /**
     * True while the talk button is held; it only selects the label that setChatSpeech shows.
     */
    private boolean isFristClick = false;
    /**
     * Read from the intent and used without a null check by initData, so the intent must carry it.
     */
    private RoomInfoDto roomInfo;
    private TipCustomDialog quitCustomDialog;
    private ImageView specch_img;

    /**
     * The value "a" makes a successful join look for pending invitations, and the value is also
     * appended as programImg to the share URL.
     */
    private String shareIcon;
    /**
     * 0 until initData runs, then 1 while the TV plays the program and 2 when it does not; each
     * style change sets it together with the matching top bar look.
     */
    private int topCenterButton = 0;
    private TipCustomDialog tipCustomDialog;
    /**
     * Null until getProgramDetail succeeds; TV playback, the share text and the TV-state events
     * all check it first.
     */
    private MovieDetailDto movieDetailDto;
    private TipCustomDialog tipDialog;
    /**
     * Kept so that the listener can be removed before a new one is added and again in onDestroy.
     */
    private EMChatRoomChangeListener chatRoomChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);

        getIntents();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();

        initData();
        initSpeech();
        initLister();
        initSpeechLoading();

        // This in-room flag is cleared again by the confirm dialogs and by onBackPressed.
        AppSharePreferences.saveOnInChatRoom(true);

    }

    /**
     * Runs only after a successful join when shareIcon is "a". It shows the invite dialog for the
     * first listed room with status 1 and passes the full list size so the dialog can warn about
     * leaving the earlier room; errors are ignored.
     */
    private void checkUserChatStatus() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserChatStatus()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RoomInfoDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<RoomInfoDto>> t) {
                        if (t.getStatusCode() == 0) {
                            // Example: for three rooms with status 1 only at index 1,
                            // initTipDialog gets that room and size 3, so the dialog says that
                            // joining will leave the previous room.
                            if (t.getData().size() > 0) {
                                for (int i = 0; i < t.getData().size(); i++) {
                                    if (t.getData().get(i).getStatus() == 1) {
                                        initTipDialog(t.getData().get(i), t.getData().size());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    protected void hideInputKeyBoard() {
        hideSoftInput(this, chat_bottm_edit);
    }

    /**
     * The token comes from tokenView, so that view must be attached to a window for the keyboard
     * to be hidden.
     */
    public static void hideSoftInput(Context ctx, View tokenView) {
        InputMethodManager im = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
    }

    /**
     * Confirming starts the chat room again through an implicit intent with the invited room and
     * shareIcon "a", then finishes this instance, so the new instance also checks for invitations
     * once it joins. If the user is not logged in, the dialog just closes.
     */
    private void initTipDialog(RoomInfoDto roomInfoDto, int size) {
        AppSharePreferences.saveMainOnRestart(false);
        String msg = "";
        if (size > 1) {
            msg = "加入后将离开之前的房间";
        } else {
            msg = "赶快加入房间和好友一起边看边聊";
        }
        tipDialog = new TipCustomDialog.Bulider(this)
                .title("好友" + roomInfoDto.getNickname() + "邀请您加入房间")
                .msg(msg)
                .negativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                    }
                }).positiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        if (AppSharePreferences.isLogined()) {
                            Intent intent = new Intent();
                            intent.setAction("com.bramerix.cbn4android.hsp.chatroomActivity");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("roomInfo", roomInfoDto);
                            intent.putExtra("shareIcon", "a");
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .build();
        // The dialog is shown only if it is not already visible.
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Builds the "hold to talk" dialog once, with a looping GIF, centred and as wide as the
     * display; the touch handler and stopSpecch only show and dismiss it.
     */
    private void initSpeechLoading() {
        specchDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = specchDialog.getWindow();//得到对话框窗口
        window.setContentView(R.layout.speech_dialog);//添加布局
        specch_img = (ImageView) window.findViewById(R.id.specch_img);
        Glide.with(this).asGif().load(R.drawable.gif_voice).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(specch_img);
        specchDialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = specchDialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();//设置对话框的宽
        specchDialog.getWindow().setAttributes(layoutParams);
    }

    private void initSpeech() {
        // Prepares the shared recognizer, which onDestroy, closeActivity and a failed join
        // release.
        VoiceSearchUtils.getVoiceSearchUtils().initRecognizer(this);
    }

    private void getIntents() {
        // With no intent, roomInfo stays null and shareIcon stays unset.
        if (getIntent() == null) {
            return;
        }
        roomInfo = (RoomInfoDto) getIntent().getSerializableExtra("roomInfo");
        shareIcon = getIntent().getStringExtra("shareIcon");
        // The room is also stored in preferences, and the confirm paths remove it with
        // clearRoomInfo.
        AppSharePreferences.saveChatRoomInfo(roomInfo);
    }

    private void initLister() {
        controllBack.setOnClickListener(this);
        controllQuit.setOnClickListener(this);
        chat_room_join.setOnClickListener(this);
        chat_bottom_icon_keybord.setOnClickListener(this);
        chat_bottom_icon_edit.setOnClickListener(this);
        controllQuitLinear.setOnClickListener(this);
        chat_bottom_send.setOnClickListener(this);

        // The listener always returns true, so it takes every touch on the label. Move and cancel
        // fall through to the default branch and are ignored.
        chat_bottm_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // When the stored permission flag is not yet set, this press only starts
                        // the permission request and does not record; the user must press again
                        // once chatNeeds has saved the flag.
                        if (!AppSharePreferences.getRecordAudio()) {
                            ChatroomActivityPermissionsDispatcher.chatNeedsWithPermissionCheck(ChatroomActivity.this);
                        } else {
                            isFristClick = true;
                            startSpecch();
                            setChatSpeech(isFristClick);
                            if (specchDialog != null) {
                                specchDialog.show();
                            }
                        }


                        break;
                    case MotionEvent.ACTION_UP:
                        isFristClick = false;
                        stopSpecch();
                        setChatSpeech(isFristClick);
                        if (specchDialog != null) {
                            specchDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // A recognized phrase goes through the same masking and sending as typed text. Every
        // outcome except a volume update calls stopSpecch, so the dialog and label reset even if
        // the finger is still down.
        VoiceSearchUtils.getVoiceSearchUtils().setVoiceRecordResult(new VoiceSearchUtils.VoiceRecordResult() {
            @Override
            public void recordResult(String msg) {
                setChatRoomMsg(msg);
                stopSpecch();
            }

            @Override
            public void noRecordSult() {
                TipToast.shortTip("好像什么也没有说");
                stopSpecch();
            }

            @Override
            public void error(int i) {
                stopSpecch();
            }

            @Override
            public void recordVolume(int volume) {

            }
        });
    }

    /**
     * The owner is found by comparing the room's userId with the logged-in user's id. The owner
     * gets the playing style (state 1), join flag 1 and the "room created" lines; a guest gets the
     * watch-full style (state 2), join flag 2 and the "entered" lines. A visible floating window
     * then forces state 1 whatever the role.
     */
    private void initData() {
        // The TV label shows a nickname only when a current TV name is stored and maps to a known
        // user; otherwise it is blank.
        if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())
                && ControlTvUtilsManager.getFormHxNameToUser(AppSharePreferences.getCurrentTvHxName()) != null) {
            controllName.setText(ControlTvUtilsManager.getFormHxNameToUser(AppSharePreferences.getCurrentTvHxName()).getNickname());
        } else {
            controllName.setText("");
        }
        chat_room_user.setText(roomInfo.getNickname() + "创建的房间");

        if (roomInfo.getUserId().equals(AppSharePreferences.getUser().getUserId())) {
            LogUtils.d("initData>>>>>>>>>>>>>1111");
            controllQuit.setImageResource(R.mipmap.icon_introduction_master);//房主
            topViewPlayStytle();
            topCenterButton = 1;
            joinChatRoom(1);
            createRoomSuccess();
        } else {
            LogUtils.d("initData>>>>>>>>>>>>>222");
            controllQuit.setImageResource(R.mipmap.icon_introduction);
            topViewAllVideoStytle();
            topCenterButton = 2;
            isAttentionClick = false;
            joinChatRoom(2);
            joinRoomSuccess();

        }
        getProgramDetail();
        if (AppSharePreferences.isShowFloatingWin()) {
            LogUtils.d("initData>>>>>>>>>>>>>333");
            topViewPlayStytle();
            topCenterButton = 1;
        }
    }

    /**
     * Look for state 2: the button offers to play the whole program on the TV. Every caller sets
     * topCenterButton to 2 next to it.
     */
    private void topViewAllVideoStytle() {
        controllType.setText("好友正在看：");
        controllQuitLinear.setBackgroundResource(R.drawable.screen_quit_1);
        controllQuitImg.setVisibility(View.GONE);
        controllQuitText.setText("TV看全片");
        controllQuitText.setTextColor(getResources().getColor(R.color.color_ffffff));
    }

    /**
     * Look for state 1: the button offers to stop TV playback. Every caller sets topCenterButton
     * to 1 next to it.
     */
    private void topViewPlayStytle() {
        controllType.setText("正在播放：");
        controllQuitLinear.setBackgroundResource(R.drawable.screen_quit);
        controllQuitImg.setVisibility(View.VISIBLE);
        controllQuitImg.setImageResource(R.mipmap.screen_quit);
        controllQuitText.setText("退出电视播放");
        controllQuitText.setTextColor(getResources().getColor(R.color.color_cc1042));
    }

    //获取电影详情
    private void getProgramDetail() {
        // Looks up the program by the stored check type and the room's item id; on failure
        // movieDetailDto stays null and the title is left unchanged.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getMovieDetail(AppSharePreferences.getCheckType(), String.valueOf(roomInfo.getItemId()))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<MovieDetailDto>() {
                    @Override
                    public void onSuccess(BaseData<MovieDetailDto> t) {
                        if (t.getStatusCode() == 0) {
                            movieDetailDto = t.getData();
                            controllTitle.setText(t.getData().getProgramName());
                            if (!AppSharePreferences.isShowFloatingWin()) {
                                "a".equals(shareIcon);
                            }

                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });

    }

    //创建房间成功
    private void createRoomSuccess() {
        // Both lines are type 0 and are only added to the local list; nothing is sent to other
        // members.
        ChatMsgDto chatMsgDto1 = new ChatMsgDto();
        chatMsgDto1.setMsgType(0);
        chatMsgDto1.setMsg("房间创建成功");
        ChatMsgDto chatMsgDto2 = new ChatMsgDto();
        chatMsgDto2.setMsgType(0);
        chatMsgDto2.setMsg("赶快邀请好友，边看边聊吧");
        chatMsgDtoList.add(chatMsgDto1);
        chatMsgDtoList.add(chatMsgDto2);
        chatRoomAdapter.notifyDataSetChanged();


    }

    //加入房间成功
    private void joinRoomSuccess() {
        ChatMsgDto chatMsgDto1 = new ChatMsgDto();
        chatMsgDto1.setMsgType(0);
        chatMsgDto1.setMsg(AppSharePreferences.getUser().getNickname() + "进入房间");
        ChatMsgDto chatMsgDto2 = new ChatMsgDto();
        chatMsgDto2.setMsgType(0);
        chatMsgDto2.setMsg("赶快和好友边看边聊吧");
        chatMsgDtoList.add(chatMsgDto1);
        chatMsgDtoList.add(chatMsgDto2);
        chatRoomAdapter.notifyDataSetChanged();

        // One second after the local lines are added, the guest's entry is broadcast as a type 2
        // message carrying the user as JSON. The Handler is created on the main thread through
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EmUtils.sendChatRoomMsg(roomInfo.getChatRoomId(), roomInfo.getJgChatRoomId(), 2, GsonUtil.toJson(AppSharePreferences.getUser()), AppSharePreferences.getUser().getNickname() + "进入房间");
            }
        }, 1000);

    }

    //加入聊天室
    private void joinChatRoom(int flag) {
        // The IM room join runs first and the server join runs at once after it, without waiting.
        // A server error shows a toast, releases the recognizer and finishes the activity.
        EmUtils.joinRoom(roomInfo.getJgChatRoomId(), roomInfo.getChatRoomId());
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .joinChatRoom(String.valueOf(roomInfo.getChatId()))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData t) {
                        if ("a".equals(shareIcon)) {
                            checkUserChatStatus();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.shortTip("进入房间失败");
                        VoiceSearchUtils.getVoiceSearchUtils().releaseRecognizer();
                        finish();
                    }
                });
        // The destroy listener is registered whether or not the server join later succeeds.
        initChatRoomLister();

        // Only the owner (flag 1) with a connected TV sends type 17 with the room to the TV; this
        // is the only use of flag.
        if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName()) && flag == 1) {
            EmUtils.sendTvJoinOrQuitRoomMsg(17, roomInfo, AppSharePreferences.getCurrentTvHxName());
        }
        // The member count is fetched one second later to set up the invite button.
        initDelayTodo(String.valueOf(roomInfo.getChatId()));
    }

    private void initChatRoomLister() {
        // A listener is registered only when the IM provider setting is 1; any earlier listener is
        // removed first so repeated calls do not add a second one.
        if (AppSharePreferences.getIMProvider() == 1) {
            if (chatRoomChangeListener != null) {
                EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
            }
            chatRoomChangeListener = new EMChatRoomChangeListener() {
                @Override
                public void onChatRoomDestroyed(String s, final String s1) {
                    TipToast.shortTip("房间已被解散");
                    finish();
                }

                @Override
                public void onMemberJoined(String s, final String s1) {

                }

                @Override
                public void onMemberExited(String s, final String s1, final String s2) {

                }

                @Override
                public void onRemovedFromChatRoom(int i, String s, final String s1, final String s2) {

                }

                @Override
                public void onMuteListAdded(String s, final List<String> list, final long l) {

                }

                @Override
                public void onMuteListRemoved(String s, final List<String> list) {

                }

                @Override
                public void onAdminAdded(String s, final String s1) {

                }

                @Override
                public void onAdminRemoved(String s, final String s1) {

                }

                @Override
                public void onOwnerChanged(String s, final String s1, final String s2) {

                }

                @Override
                public void onAnnouncementChanged(String s, final String s1) {

                }
            };
            EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomChangeListener);
        }

    }

    private void initDelayTodo(String chatId) {
        // Each call posts another one-second delayed query; chatRoomMsg calls it for every
        // incoming message, so the invite button follows the member count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getChatRoomCurrentInfo(chatId);
            }
        }, 1000);
    }

    private void getChatRoomCurrentInfo(String chatId) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getChatRoomCurrentInfo(chatId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RoomInfoDto>() {
                    @Override
                    public void onSuccess(BaseData<RoomInfoDto> t) {
                        if (t.getStatusCode() == 0) {
                            if (t.getData() != null) {
                                // Example: an owner alone in the room gets a member list of size
                                // 1, so isAttentionClick becomes true and inviting is enabled;
                                // once a friend joins the size is 2 and inviting is disabled.
                                if (t.getData().getMember().size() > 1) {
                                    isAttentionClick = false;
                                    createRoomJoin(isAttentionClick);
                                } else {
                                    isAttentionClick = true;
                                    createRoomJoin(isAttentionClick);
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * The label is the same in both cases; only the background and text colour show whether
     * inviting is possible.
     */
    private void createRoomJoin(boolean flag) {
        if (flag) {
            chat_room_join.setBackgroundResource(R.drawable.attention_false);
            chat_room_join.setText("邀请好友");
            chat_room_join.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else {
            chat_room_join.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            chat_room_join.setText("邀请好友");
            chat_room_join.setTextColor(getResources().getColor(R.color.color_000000));
        }
    }


    private void initViews() {
        // The adapter gets this same list instance, so the later add calls followed by
        // notifyDataSetChanged are what update the screen.
        chatMsgDtoList = new ArrayList<>();
        roomTop = (RelativeLayout) findViewById(R.id.roomTop);
        ViewGroup.LayoutParams roomTopParams = roomTop.getLayoutParams();
        // The top area keeps a 16:9 shape from the screen width; with integer maths a width of
        // 1080 gives 1080*9/16 = 607.
        roomTopParams.height = MainApplication.getScreenWidth() * 9 / 16;
        roomTop.setLayoutParams(roomTopParams);

        controllBack = (ImageView) findViewById(R.id.controllBack);
        controllQuit = (ImageView) findViewById(R.id.controllQuit);
        controllName = (TextView) findViewById(R.id.controllName);
        controllType = (TextView) findViewById(R.id.controllType);
        controllTitle = (TextView) findViewById(R.id.controllTitle);
        controllQuitLinear = (LinearLayout) findViewById(R.id.controllQuitLinear);
        controllQuitImg = (ImageView) findViewById(R.id.controllQuitImg);
        controllQuitText = (TextView) findViewById(R.id.controllQuitText);

        recycler_attention = (RecyclerView) findViewById(R.id.recycler_attention);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_attention.setLayoutManager(linearLayoutManager);

        chat_room_user = (TextView) findViewById(R.id.chat_room_user);
        chat_room_join = (TextView) findViewById(R.id.chat_room_join);
        chatRoomAdapter = new ChatRoomAdapter(chatMsgDtoList, ChatroomActivity.this);
        recycler_attention.setAdapter(chatRoomAdapter);

        chat_bottom_icon_keybord = (ImageView) findViewById(R.id.chat_bottom_icon_keybord);

        chat_bottom_icon_edit = (ImageView) findViewById(R.id.chat_bottom_icon_edit);
        chat_bottm_text = (TextView) findViewById(R.id.chat_bottm_text);
        // This must come after chat_bottm_text is found, because setChatSpeech writes to it.
        setChatSpeech(isFristClick);
        chat_bottm_edit = (EditText) findViewById(R.id.chat_bottm_edit);

        chat_bottm_edit_linear = (RelativeLayout) findViewById(R.id.chat_bottm_edit_linear);
        chat_bottom_send = (TextView) findViewById(R.id.chat_bottom_send);

    }

    private void setChatSpeech(boolean flag) {
        // false gives the idle "hold to talk" label and true gives the label shown while
        // recording.
        if (!flag) {
            chat_bottm_text.setText("按住说话 实时翻译");
        } else {
            chat_bottm_text.setText("点击发送");
        }
    }

    /**
     * Explicit entry point; roomInfo is read back with getSerializableExtra, and passing "a" as
     * shareIcon turns on the invitation check after joining.
     */
    public static void jumpChatroomActivity(Context context, RoomInfoDto roomInfo, String shareIcon) {
        Intent intent = new Intent(context, ChatroomActivity.class);
        intent.putExtra("roomInfo", roomInfo);
        intent.putExtra("shareIcon", shareIcon);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.controllBack://返回
                // In state 2 leaving needs confirmation; otherwise the activity finishes at once
                // without clearing the in-room preferences.
                if (topCenterButton == 2) {//TV看全片
                    initQuitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.controllQuit://退出或解散房间
                qiutChatRoom();
                break;
            // The share URL appends the nickname, user id, program id and shareIcon as query
            // parameters. Without movieDetailDto the room's item id is the program id and no
            // picture is shared.
            case R.id.chat_room_join://邀请好友
                // Sharing works only while the user is alone in the room, as set by the last
                // member query.
                if (isAttentionClick && roomInfo != null) {
                    String shareTip = "";
                    if (movieDetailDto != null) {
                        shareTip = roomInfo.getNickname() + "邀请你一同观看热门影片《" + movieDetailDto.getProgramName() + "》一起边看边聊";
                    } else {
                        shareTip = roomInfo.getNickname() + "邀请你一同观看热门影片一起边看边聊";
                    }
                    String programId = movieDetailDto != null ? movieDetailDto.getProgramId() : String.valueOf(roomInfo.getItemId());
                    String programImg = movieDetailDto != null ? ImageUtils.getImageUrl(movieDetailDto.getImg(), ImageUtils.getShareClipParam()) : "";
                    DialogUtils.showShareDialog((FragmentActivity) mContext, roomInfo.getShareUrl() + "&nickName=" + Uri.encode(AppSharePreferences.getUser().getNickname()) + "&userId=" + AppSharePreferences.getUser().getUserId() + "&programId=" + programId + "&programImg=" + shareIcon, programImg, shareTip, "在只属于我们的空间中一起寻找共同的观点、彩蛋", programId, "5", null);
                }
                break;
            case R.id.chat_bottom_icon_keybord://键盘键
                // Switches from voice to text input: it shows the edit row, focuses it and toggles
                // the soft keyboard.
                chat_bottom_icon_keybord.setVisibility(View.GONE);
                chat_bottom_icon_edit.setVisibility(View.VISIBLE);
                chat_bottm_text.setVisibility(View.GONE);
                chat_bottm_edit_linear.setVisibility(View.VISIBLE);
                chat_bottm_edit.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.chat_bottom_icon_edit://编辑键
                // Switches back to voice input and hides the keyboard by using the focused view's
                // window token.
                chat_bottom_icon_keybord.setVisibility(View.VISIBLE);
                chat_bottom_icon_edit.setVisibility(View.GONE);
                chat_bottm_text.setVisibility(View.VISIBLE);
                chat_bottm_edit_linear.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.controllQuitLinear:
                // State 1 sends message type 15 to the current TV and moves to state 2. State 2
                // plays the program on the TV only when the detail has loaded and lists sources;
                // with no detail the tap does nothing.
                if (topCenterButton == 1) {//退出电视播放
                    EmUtils.sendEmMsg(15, AppSharePreferences.getCurrentTvHxName());
                    topViewAllVideoStytle();
                    topCenterButton = 2;
                } else if (topCenterButton == 2 && movieDetailDto != null) {
                    if (movieDetailDto.getSrcList().size() != 0) {
                        ContentDto contentDto = new ContentDto();
                        contentDto.setProgramId(movieDetailDto.getProgramId());
                        contentDto.setSrcList(movieDetailDto.getSrcList());
                        // The playback request carries only the program id and its source list,
                        // with "0" as the last argument; topCenterButton is not changed here.
                        PlayProgramTvManager.getPlayTvManager().playProgram(ChatroomActivity.this, contentDto, String.valueOf(0));
                    } else {
                        TipToast.shortTip("受政策原因，此内容暂不可投屏");
                    }
                }
                break;

            case R.id.chat_bottom_send://聊天室底部发送
                // The emptiness check uses trimmed text, but the untrimmed text is sent, so
                // leading and trailing spaces are kept.
                if (!TextUtils.isEmpty(chat_bottm_edit.getText().toString().trim())) {
                    setChatRoomMsg(chat_bottm_edit.getText().toString());
                    chat_bottm_edit.setText("");
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    TipToast.shortTip("请输入内容");
                }
                break;
        }
    }

    /**
     * Confirming clears the in-room flag and stored room and finishes, but does not leave the IM
     * room or call the leave endpoint.
     */
    private void initQuitDialog() {
        quitCustomDialog = new TipCustomDialog.Bulider(this)
                .title("确定要退出").msg("再次进入需要连线电视").negativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitCustomDialog.dismiss();
                    }
                }).positiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitCustomDialog.dismiss();
                        AppSharePreferences.saveOnInChatRoom(false);
                        AppSharePreferences.clearRoomInfo();
                        finish();
                    }
                }).build();
        if (!quitCustomDialog.isShowing()) {
            quitCustomDialog.show();
        }
    }

    private void qiutChatRoom() {
        //退出还是解散
        String initTitle = null;
        String initMsg = null;
        // This compares the id from getUserId, while initData compares getUser().getUserId(); both
        // decide owner versus guest.
        if (AppSharePreferences.getUserId().equals(roomInfo.getUserId())) {//房主
            initTitle = "解散房间";
            initMsg = "小伙伴也会随之退出观影，确定要退出吗?";
        } else {//好友
            initTitle = "离开房间";
            initMsg = "缘分来之不易，确定要离开吗？";
        }

        tipCustomDialog = new TipCustomDialog.Bulider(this)
                .title(initTitle).msg(initMsg).negativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipCustomDialog.dismiss();
                    }
                }).positiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A guest announces leaving as type 2 and the owner as type 3; both use
                        // the same "left room" text.
                        if (roomInfo != null) {
                            if (!roomInfo.getUserId().equals(AppSharePreferences.getUserId())) {
                                EmUtils.sendChatRoomMsg(roomInfo.getChatRoomId(), roomInfo.getJgChatRoomId(), 2, GsonUtil.toJson(AppSharePreferences.getUser()), AppSharePreferences.getUser().getNickname() + "离开房间");
                            } else {
                                EmUtils.sendChatRoomMsg(roomInfo.getChatRoomId(), roomInfo.getJgChatRoomId(), 3, GsonUtil.toJson(AppSharePreferences.getUser()), AppSharePreferences.getUser().getNickname() + "离开房间");
                            }
                        }
                        // A connected TV gets type 18, paired with the type 17 sent on joining.
                        if (!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())) {
                            EmUtils.sendTvJoinOrQuitRoomMsg(18, roomInfo, AppSharePreferences.getCurrentTvHxName());
                        }
                        // Finishing happens inside leaveHspRoomChat's callbacks, so the activity
                        // may still be open while the preferences below are cleared.
                        leaveHspRoomChat();
                        AppSharePreferences.saveOnInChatRoom(false);
                        AppSharePreferences.clearRoomInfo();
                        tipCustomDialog.dismiss();//离开聊天室
                    }
                }).build();
        tipCustomDialog.show();
    }

    private void leaveHspRoomChat() {
        // The IM leave is sent only if roomInfo exists, but the HTTP leave below reads
        // roomInfo.getChatId() in any case.
        if (roomInfo != null) {
            EmUtils.sendLeaveChatRoom(roomInfo.getJgChatRoomId(), roomInfo.getChatRoomId());
        }
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .leaveChatRoom(roomInfo.getChatId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData t) {
                        // Success or a network error finishes the activity; a reply with a
                        // non-zero status code leaves it open.
                        if (t.getStatusCode() == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        finish();
                    }
                });
    }

    //按住说话开始识别

    private void startSpecch() {
        // The same params map is passed to the environment check and to the recognizer start, so
        // both see the same settings.
        Map params = this.fetchParams();
        AutoCheck autoCheck = new AutoCheck(MainApplication.getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 100 is handled; its AutoCheck is locked while the error text is
                // read, and that text is only logged, so recording goes ahead either way.
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtils.d("AutoCheckMessage", message);
                    }
                }
            }
        }, false);
        autoCheck.checkAsr(params);

        VoiceSearchUtils.getVoiceSearchUtils().getMyRecognizer().start(params);


    }

    /**
     * 语音识别参数
     */
    protected Map<String, Object> fetchParams() {
        // Returns a new empty map on each call; it is protected, so a subclass can supply
        // recognition settings.
        return new HashMap<String, Object>();
    }

    /**
     * 停止语音识别并恢复底部按钮文字
     */
    private void stopSpecch() {
        // It may run twice for one press, once from a recognizer callback and once on finger-up,
        // and it depends on specchDialog having been built in onCreate.
        specchDialog.dismiss();
        isFristClick = false;
        VoiceSearchUtils.getVoiceSearchUtils().stopRecognizer();
        setChatSpeech(isFristClick);


    }


    /**
     * Each stop word is matched as plain text, and every
     * occurrence becomes "***". The filtered text is sent as type 1 and echoed locally with the user's
     * own icon.
     */
    private void setChatRoomMsg(String msg) {
        List<String> list = TagUtils.stringTotList(AppSharePreferences.getStopwords());
        // Words are replaced in list order, so a replacement can hide a later match: with stop
        // words "ab" then "bc", "abc" becomes "***c" and "bc" is no longer found.
        for (int i = 0; i < list.size(); i++) {
            if (msg.contains(list.get(i))) {
                msg = msg.replace(list.get(i), "***");
            }
        }
        // Type 1 is sent before the local echo, and the local copy carries only the user's icon
        // next to the text.
        EmUtils.sendChatRoomMsg(roomInfo.getChatRoomId(), roomInfo.getJgChatRoomId(), 1, GsonUtil.toJson(AppSharePreferences.getUser()), msg);
        ChatMsgDto chatMsgDto = new ChatMsgDto();
        chatMsgDto.setMsgType(1);
        chatMsgDto.setMsg(msg);
        chatMsgDto.setUserIcon(AppSharePreferences.getUser().getUserIcon());
        chatMsgDtoList.add(chatMsgDto);
        chatRoomAdapter.notifyDataSetChanged();
        recycler_attention.smoothScrollToPosition(chatMsgDtoList.size());

    }

    //收到聊天室消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatRoomMsg(final ChatMsgDto chatMsgDto) {
        // Incoming messages are added as they arrive, followed by a new delayed member query that
        // refreshes the invite button.
        if (chatMsgDto != null) {
            chatMsgDtoList.add(chatMsgDto);
            chatRoomAdapter.notifyDataSetChanged();
            recycler_attention.smoothScrollToPosition(chatMsgDtoList.size());
            initDelayTodo(String.valueOf(roomInfo.getChatId()));
        }
    }


    @Override
    protected String getCurrentPageName() {
        // Stores the page name in the inherited field as well as returning it.
        return currentPageName = EventPageName.CHATROOM_PROGRAM;
    }

    @Override
    protected void addLocalPageEvent() {
        EventUtils.createTypeFive(bSt, bEt, EventPageName.CHATROOM_PROGRAM);
    }

    @Override
    public void onBackPressed() {
        // The system back key finishes without the confirmation that the back arrow uses in state
        // 2, and it clears the preferences without leaving the room on the server.
        super.onBackPressed();
        AppSharePreferences.saveOnInChatRoom(false);
        AppSharePreferences.clearRoomInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JoinChatRoomError(JoinRoomError joinRoomError) {
        // Handles a join failure reported by event; the recognizer is released later in onDestroy.
        TipToast.shortTip("进入房间失败");
        finish();
    }

    //更新房间状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRoomInfo(UpdateChatRoomStatus updateChatRoomStatus) {
        // The switch to state 2 happens only once the program detail has loaded; events that
        // arrive earlier are ignored.
        if (roomInfo != null) {
            if (movieDetailDto != null) {
                topViewAllVideoStytle();
                topCenterButton = 2;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRoom(NewsMode newsMode) {
        // Example: with program id "123" loaded, an event with status 9 and content id "123"
        // switches to state 2, while content id "456" or any other status is ignored.
        if (newsMode.getStatus() == 9) {
            if (roomInfo != null && !TextUtils.isEmpty(newsMode.getContentId()) && movieDetailDto != null) {
                if (newsMode.getContentId().equals(movieDetailDto.getProgramId())) {
                    topViewAllVideoStytle();
                    topCenterButton = 2;

                }

            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made by onCreate and initChatRoomLister; the in-room
        // preferences are not cleared here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (chatRoomChangeListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
            chatRoomChangeListener = null;
        }
        VoiceSearchUtils.getVoiceSearchUtils().releaseRecognizer();

    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void chatNeeds() {
        AppSharePreferences.saveRecordAudio(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls chatNeeds,
        // chatPermissionDenied or chatNever.
        ChatroomActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void chatOnShow(final PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "麦克风", request);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void chatPermissionDenied() {
        TipToast.tip("拒绝麦克风权限将会影响程序功能使用");
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void chatNever() {
        // After "never ask again" the user is shown a dialog about the microphone permission
        // instead of a new request.
        DialogUtils.permissionDialog(this, "麦克风");
    }

    /**
     * 关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseChatRoomActivity closeChatRoomActivity) {
        // Releases the recognizer here as well as in onDestroy; releaseRecognizer is called again
        // when onDestroy runs.
        finish();
        VoiceSearchUtils.getVoiceSearchUtils().releaseRecognizer();

    }

    @Override
    protected String getPageName() {
        return "聊天室";
    }

    @Override
    protected String getPageNumberName() {
        return "41";
    }
}
