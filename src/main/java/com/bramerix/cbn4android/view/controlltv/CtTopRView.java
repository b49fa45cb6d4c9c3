/*
 * A strip of action icons for the TV-control screen: chat, clip, search, device list,
 * complete-movie and throw-screen. It registers on the default EventBus when built and unregisters
 * when detached. While the host has called onResum, UserDataDto events with status 23 or 16 open a
 * ClipFragmentDialog. setMovieDetail must run before the chat icon does anything: it stores the
 * movie and queries the chat room, setting roomStatus to 1 or 2, and the chat click then joins or
 * creates a room from that. setTopRType decides which icons show for each TopRType.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.activity.fu_neng.ChatroomActivity;
import com.bramerix.cbn4android.activity.fu_neng.SearchActivity;
import com.bramerix.cbn4android.bean.CibnEntity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.DemandProgrmDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.OnlinePalyDto;
import com.bramerix.cbn4android.bean.PubConnEntity;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.closeactivity.CloseChatRoomActivity;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.StringUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CtTopRView extends LinearLayout {

    private ImageView ivChat;
    private ImageView ivClip;
    private ImageView ivDeviceList;
    private ImageView ivSearch;
    private ImageView ivCompleteMovie;
    private ImageView ivThrowScreen;
    /**
     * Callbacks supplied by the host. The device-list and complete-movie icons forward to them
     * with a null view, and do nothing while they are unset.
     */
    private View.OnClickListener onDeviceListListener;
    private View.OnClickListener onCompleteMovieListener;

    private RoomInfoDto roomInfoDto;
    private MovieDetailDto movieDetailDto;
    private ContentDto contentDto;
    /**
     * Stays 0 until the room query in initRoomData answers. It then becomes 1 when the answer has
     * status code 0, and 2 on any other code or an HTTP error. The chat click ignores taps while
     * it is 0.
     */
    private int roomStatus = 0;
    /**
     * Toggled by onResum and onPause. Events that would open clip dialogs are dropped while it is
     * false.
     */
    private boolean isOnResume = false;

    /**
     * One loading dialog is shared by the chat, clip and room flows, and each flow dismisses it
     * when it ends.
     */
    private LoadFragmentDialog loadFragmentDialog;

    public CtTopRView(Context context) {
        this(context, null);

    }

    public CtTopRView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtTopRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Guards against starting a second join or create while one is pending. It is cleared before
     * the room request, and set back in both branches of joinRoom and in both createRoom
     * callbacks.
     */
    private boolean isClick = true;

    /**
     * The isRegistered check means a repeated init never attempts a second registration on the
     * bus.
     */
    private void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View.inflate(getContext(), R.layout.layout_ct_top_r,this);

        // The per-TV settings bean is looked up only when a current TV name is stored. Otherwise
        // it stays null, and setTopRType then hides chat and clip in long-control mode.
        if(!TextUtils.isEmpty(AppSharePreferences.getCurrentTvHxName())){
            currentControlDataBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        }

        ivChat = findViewById(R.id.ivChat);
        ivClip = findViewById(R.id.ivClip);
        ivSearch = findViewById(R.id.ivSearch);
        ivDeviceList = findViewById(R.id.ivDeviceList);
        ivCompleteMovie = findViewById(R.id.ivCompleteMovie);
        ivThrowScreen = (ImageView) findViewById(R.id.ivThrowScreen);
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);

        ivDeviceList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host listener receives null rather than the clicked view, so it must not
                // rely on its argument.
                if (onDeviceListListener != null)
                    onDeviceListListener.onClick(null);
            }
        });
        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the stored check type, then finishes the hosting activity so
                // that search replaces it.
                SearchActivity.jumpToSearchActivity(getContext(), 1, AppSharePreferences.getCheckType(), 0);
                closeAcvitity();
            }
        });
        ivCompleteMovie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompleteMovieListener != null)
                    onCompleteMovieListener.onClick(null);

            }
        });

        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated click is swallowed. Only a click outside the DoubleUtils long
                // double-click window reaches the room logic.
                if(DoubleUtils.isFastLongDoubleClick()){
                    // ignore a repeated click
                }else{
                    // If there is no movie yet, or the room query has not answered, the tap is
                    // ignored before the loader is shown.
                    if (movieDetailDto == null || movieDetailDto == null || roomStatus == 0) {
                        return;
                    }
                    // The loader can only be shown from a FragmentActivity. In any other context
                    // the flow runs without it.
                    if (getContext() != null && getContext() instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) getContext();
                        loadFragmentDialog.show(activity.getSupportFragmentManager(), "loadFragmentDialog");
                    }
                    // If a previous join or create is still pending, the loader is shown but no
                    // new request starts. That loader is dismissed when the pending flow ends.
                    if (isClick) {
                        isClick = false;
                        // Example: roomStatus 1 means initRoomData got an answer with code 0, so
                        // joinRoom opens that room. Status 2 means a new room is created first.
                        if (roomStatus == 1) {
                            joinRoom();
                        } else if (roomStatus == 2) {
                            createRoom();
                        }
                    }
                }
            }
        });
        ivClip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DoubleUtils.isFastLongDoubleClick()){
                    // ignore a repeated click
                }else{
                    if (getContext() != null && getContext() instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) getContext();
                        loadFragmentDialog.show(activity.getSupportFragmentManager(), "loadFragmentDialog");
                    }
                    // Sends message 7 to the stored TV name. The loader stays up until a status-16
                    // or status-23 event reaches initCutPro while resumed, and that path dismisses
                    // it.
                    EmUtils.sendEmMsg(7, AppSharePreferences.getCurrentTvHxName());
                }
            }
        });
        // Visibility from preferences is applied last, once the icons have been found.
        showIvChat();
        showIvClip();
    }

    /**
     * Finishes the host only when the context is an Activity. In any other context nothing
     * happens.
     */
    private void closeAcvitity() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * When AppUtils.compareVersion accepts the stored control version, chat is shown
     * unconditionally. Otherwise it is shown only when the stored control-TV flag is true. This
     * method only turns a GONE icon VISIBLE and never hides it.
     */
    private void showIvChat() {
        if(AppUtils.compareVersion(AppSharePreferences.getControlVersion())){
            LogUtils.d("nb>>>>>>>>>>");
            if(ivChat.getVisibility() == View.GONE ){
                ivChat.setVisibility(View.VISIBLE);
            }
        }else{
            boolean controlIsShowClip = AppSharePreferences.getControlTv();
            if (ivChat.getVisibility() == View.GONE && controlIsShowClip) {
                ivChat.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the same rule as showIvChat to the clip icon.
     */
    private void showIvClip() {
        if(AppUtils.compareVersion(AppSharePreferences.getControlVersion())){
            if(ivClip.getVisibility() == View.GONE){
                ivClip.setVisibility(View.VISIBLE);
            }
        }else{
            boolean controlIsShowClip = AppSharePreferences.getControlTv();
            if (ivClip.getVisibility() == View.GONE && controlIsShowClip) {
                ivClip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With a known room, CloseChatRoomActivity is posted to close other chat room screens, the
     * room opens with the movie image, and the host finishes. roomInfoDto can be null even when
     * roomStatus is 1, if the query returned code 0 without data. In that case the tap only clears
     * the loader and the guard.
     */
    private void joinRoom() {
        if (roomInfoDto != null) {
            EventBus.getDefault().post(new CloseChatRoomActivity());
            if(loadFragmentDialog != null){
                loadFragmentDialog.dismiss();
            }
            ChatroomActivity.jumpChatroomActivity(getContext(), roomInfoDto, movieDetailDto.getImg());
            isClick = true;
            closeAcvitity();
        } else {
            if(loadFragmentDialog != null){
                loadFragmentDialog.dismiss();
            }
            isClick = true;
        }
    }

    private void createRoom() {
        // A missing user leaves the nickname empty. StringUtils.getRoomName then builds the name
        // from it and the program name.
        String userName = "";
        if (AppSharePreferences.getUser() != null) {
            userName = AppSharePreferences.getUser().getNickname();
        }
        // Creates a room for the current program. On success with data, it moves into that room
        // the same way joinRoom does.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .createRoomInfo(movieDetailDto.getProgramId(), 1, StringUtils.getRoomName(userName, movieDetailDto.getProgramName()))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RoomInfoDto>() {
                    @Override
                    public void onSuccess(BaseData<RoomInfoDto> entity) {
                        // Reset first, so every success path, including non-zero codes, allows
                        // another tap.
                        isClick = true;
                        if (entity.getStatusCode() == 0) {
                            if (entity.getData() != null) {
                                if (loadFragmentDialog != null) {
                                    loadFragmentDialog.dismiss();
                                }
                                EventBus.getDefault().post(new CloseChatRoomActivity());
                                ChatroomActivity.jumpChatroomActivity(getContext(), entity.getData(), movieDetailDto.getImg());
                                closeAcvitity();
                            } else {
                                if (loadFragmentDialog != null) {
                                    loadFragmentDialog.dismiss();
                                }
                                // Empty data ends the flow with only the loader dismissed.
                                return;
                            }
                        } else if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                        }
                        isClick = true;
                    }
                });
    }
    /**
     * Pairs with the registration in init. Without it the bus would keep a reference to this view
     * and deliver events after it leaves the screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Host activities must call onResum and onPause from their own lifecycle. This view has no
     * other way of knowing it is in the foreground.
     */
    public void onResum() {
        this.isOnResume = true;
    }

    public void onPause() {
        this.isOnResume = false;
    }

    /**
     * Per-TV flags for showing chat and clip, read in setTopRType. Null when no TV name was stored
     * at init.
     */
    private ControlProtiesBean currentControlDataBean;

    /**
     * Runs on the main thread. Status 23 carries CibnEntity JSON and goes through a server lookup.
     * Status 16 carries PubConnEntity JSON, whose play data opens the clip dialog directly. Other
     * statuses, and any event arriving while paused, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initCutPro(UserDataDto userDataDto) {
        switch (userDataDto.getStatus()) {
            case 23:
                if (isOnResume) {
                    CibnEntity o = GsonUtil.fromJson(userDataDto.getMsg(), CibnEntity.class);
                    if (o != null) {
                        changeThridToHspCut(o);
                    }
                }
                break;
            case 16:
                if (isOnResume) {
                    PubConnEntity o = GsonUtil.fromJson(userDataDto.getMsg(), PubConnEntity.class);
                    if (o != null) {
                        OnlinePalyDto palyDto = o.getData();
                        if(palyDto != null){
                            // Blank fields get defaults before the dialog sees them. Example: a
                            // message with blank curTime and videoTime reaches cutProgram with
                            // curTime "0" and videoTime "5".
                            if(TextUtils.isEmpty(palyDto.getCurTime())){
                                palyDto.setCurTime(String.valueOf(0));
                            }

                            if(TextUtils.isEmpty(palyDto.getVideoTime())){
                                palyDto.setVideoTime(String.valueOf(5));
                            }
                        }
                        cutProgram(palyDto);
                    }
                }
                break;
        }
    }
    /**
     * Dismisses the loader left by the clip click, then opens the clip dialog with the given play
     * data. The dialog is shown only when the host is ControllTvActivity.
     */
    private void cutProgram(OnlinePalyDto onlinePalyDto){
        if(loadFragmentDialog != null){
            loadFragmentDialog.dismiss();
        }
        ClipFragmentDialog clipFragmentDialog = ClipFragmentDialog.newInstance(2
                , onlinePalyDto);
        if (getContext() instanceof ControllTvActivity) {
            ControllTvActivity controllTvActivity = (ControllTvActivity) getContext();
            clipFragmentDialog.show(controllTvActivity.getSupportFragmentManager(), "clipFragmentDialog");
        }
    }

    /**
     * Looks up the program for the event's vid and sid, then builds the clip from the result. The
     * loader is dismissed before the request, so HTTP errors and non-zero codes end with no
     * visible response.
     */
    private void changeThridToHspCut(CibnEntity o) {
        if(loadFragmentDialog != null){
            loadFragmentDialog.dismiss();
        }
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getThridDetail(1, 2, o.getDetail().getVid(), o.getDetail().getSid())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<DemandProgrmDto>() {
                    @Override
                    public void onSuccess(BaseData<DemandProgrmDto> entity) {
                        if (entity.getStatusCode() == 0) {
                            cutDemandProgram(entity.getData(), o);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {
                    }
                });
    }

    /**
     * Builds play data from the event's play URL and current position, the looked-up program and
     * section ids, and a fixed video time of "9000". Without a play URL no dialog opens.
     */
    private void cutDemandProgram(DemandProgrmDto demandProgrmDto, CibnEntity o) {
        OnlinePalyDto playDto = new OnlinePalyDto();
        if (TextUtils.isEmpty(o.getDetail().getPlayUrl())) {
            return;
        }
        playDto.setProgramUrl(o.getDetail().getPlayUrl());
        playDto.setVideoTime("9000");
        playDto.setCurTime(o.getDetail().getCurrentPosition());
        playDto.setProgramId(demandProgrmDto.getProgramId());
        playDto.setSourceId(String.valueOf(demandProgrmDto.getSectionId()));
        ClipFragmentDialog clipFragmentDialog = ClipFragmentDialog.newInstance(2, playDto);
        if (getContext() instanceof ControllTvActivity) {
            ControllTvActivity controllTvActivity = (ControllTvActivity) getContext();
            clipFragmentDialog.show(controllTvActivity.getSupportFragmentManager(), "clipFragmentDialog");
        }

    }

    /**
     * The argument must be non-null, because its program id is read at once. Each call starts a
     * new room query, and roomStatus keeps its old value until the new answer arrives.
     */
    public void setMovieDetail(MovieDetailDto movieDetailDto1) {
        movieDetailDto = movieDetailDto1;
        initRoomData(movieDetailDto.getProgramId());
    }

    /**
     * A non-zero status code or an HTTP error counts as no joinable room, so the next chat tap
     * creates one.
     */
    private void initRoomData(String progarmId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getChatRoomInfo(progarmId, 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RoomInfoDto>() {
                    @Override
                    public void onSuccess(BaseData<RoomInfoDto> entity) {
                        if (entity.getStatusCode() == 0) {
                            roomInfoDto = entity.getData();
                            roomStatus = 1;
                        } else {
                            roomStatus = 2;
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {
                        roomStatus = 2;
                    }
                });
    }


    /**
     * Stores the content and sets icon visibility for the mode. Long control hides complete-movie
     * and throw-screen, and takes chat and clip from the per-TV bean. Live control hides all four.
     * SV control hides chat, clip and throw-screen and decides complete-movie from the content. SV
     * play does the same but leaves throw-screen unchanged. Device list and search are never
     * touched here.
     */
    public void setTopRType(TopRType topRType, ContentDto contentDto){
        this.contentDto = contentDto;
        if(topRType.getValue() == TopRType.LONG_CONTROLL.getValue()){
            hideIvCompleteMovie();
            ivThrowScreen.setVisibility(GONE);
            if(currentControlDataBean != null && currentControlDataBean.isShowChat()){
                ivChat.setVisibility(VISIBLE);
            }else {
                ivChat.setVisibility(GONE);
            }

            if (currentControlDataBean != null && currentControlDataBean.isShowClip()) {
                ivClip.setVisibility(VISIBLE);
            }else {
                ivClip.setVisibility(GONE);
            }

        }else if(topRType.getValue() == TopRType.LIVE_CONTROLL.getValue()){
            ivChat.setVisibility(GONE);
            ivClip.setVisibility(GONE);
            ivCompleteMovie.setVisibility(GONE);
            ivThrowScreen.setVisibility(GONE);
        }else if (topRType.getValue() == TopRType.SV_CONTROLL.getValue()){
            ivChat.setVisibility(GONE);
            ivClip.setVisibility(GONE);
            ivThrowScreen.setVisibility(GONE);
            showIvCompleteMovie(contentDto);
        }else if (topRType.getValue() == TopRType.SV_PLAY.getValue()){
            ivChat.setVisibility(GONE);
            ivClip.setVisibility(GONE);
            showIvCompleteMovie(contentDto);
        }
    }

    /**
     * Shows complete-movie only for content with at least one source, a content type other than 1
     * and a quality level of 3 or less. Example: type 2, level 3 and one source shows it, while
     * level 4 hides it. Null content leaves the icon unchanged.
     */
    private void showIvCompleteMovie(ContentDto contentDto){
        if(contentDto != null){
            if (contentDto.getSrcList().size() != 0) {
                if (contentDto.getContentType() != 1 && contentDto.getQualityLevel() <= 3) {
                    ivCompleteMovie.setVisibility(VISIBLE);
                } else {
                    ivCompleteMovie.setVisibility(GONE);
                }
            }else {
                ivCompleteMovie.setVisibility(GONE);
            }
        }
    }

    private void hideIvCompleteMovie() {
        if (ivCompleteMovie.getVisibility() == VISIBLE) {
            ivCompleteMovie.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes the device-list icon do nothing.
     */
    public void setOnDeviceListListener(OnClickListener onDeviceListListener) {
        this.onDeviceListListener = onDeviceListListener;
    }

    public void setOnCompleteMovieListener(OnClickListener onCompleteMovieListener) {
        this.onCompleteMovieListener = onCompleteMovieListener;
    }
}
