/*
 * The two extras choose the first layout: an incoming call shows answer and refuse, an outgoing
 * one only hang-up. The caller's profile is then fetched by IM name to replace the name and head.
 * Answering goes through the generated permission dispatcher, which calls onNeeds only once both
 * permissions are held, and otherwise one of the rationale, denied or never-ask handlers. The
 * isInCall flag, set in onNeeds, tells endCall whether there is a call time to report; refuse,
 * hang-up and back all end through endCall.
 */
package com.bramerix.cbn4android.activity.chat;

import android.Manifest;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.vcall.MyChronometer;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ChatUserInfoBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 视频通话: the screen of a video call coming in from a TV or phone ("username" is the caller's IM
 * name, "isComingCall" marks it incoming). It shows who calls; answering needs the camera and the
 * microphone and then counts the call's time; hanging up or refusing ends it. The media itself
 * belongs to the IM SDK's call engine, which the build stands in for (see README).
 */
@RuntimePermissions
public class VideoCallActivity extends UMBaseActivity implements View.OnClickListener {

    private ImageView mHead;
    private TextView mName;
    private TextView mState;
    private MyChronometer mChronometer;
    private View mAnswer;
    private View mRefuse;
    private View mHangUp;
    /**
     * Caller's IM name, shown until the profile arrives and used as the key of the profile
     * request.
     */
    private String username;
    private boolean isComingCall;
    private boolean isInCall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        username = getIntent().getStringExtra("username");
        // A missing extra counts as an outgoing call.
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        mHead = findViewById(R.id.video_call_head);
        mName = findViewById(R.id.video_call_name);
        mState = findViewById(R.id.video_call_state);
        mChronometer = findViewById(R.id.video_call_chronometer);
        mAnswer = findViewById(R.id.video_call_answer);
        mRefuse = findViewById(R.id.video_call_refuse);
        mHangUp = findViewById(R.id.video_call_hangup);
        mAnswer.setOnClickListener(this);
        mRefuse.setOnClickListener(this);
        mHangUp.setOnClickListener(this);
        // The stored caller of a background call is used up by this screen.
        AppSharePreferences.clearCallFromHxName();
        mName.setText(TextUtils.isEmpty(username) ? "" : username);
        if (isComingCall) {
            mState.setText("邀请你视频通话");
            mAnswer.setVisibility(View.VISIBLE);
            mRefuse.setVisibility(View.VISIBLE);
            mHangUp.setVisibility(View.GONE);
        } else {
            mState.setText("正在等待对方接受邀请");
            mAnswer.setVisibility(View.GONE);
            mRefuse.setVisibility(View.GONE);
            mHangUp.setVisibility(View.VISIBLE);
        }
        getCallerInfo();
    }

    private void getCallerInfo() {
        // Without a name there is nothing to look up, so the name field stays empty.
        if (TextUtils.isEmpty(username)) return;
        // The second argument is the fixed "1"; only the first element of the returned list is
        // used.
        RetrofitManager.getInstance().createReq(HttpService.class).getChatUserInfo(username, "1")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<JsonElement>>() {
                    @Override
                    public void onSuccess(BaseData<List<JsonElement>> data) {
                        if (data.getStatusCode() != 0 || data.getData() == null || data.getData().isEmpty()) return;
                        // The element is turned back into JSON text and parsed with Gson into the
                        // bean; a null result leaves the screen as it is.
                        ChatUserInfoBean user = GsonUtil.fromJson(data.getData().get(0).toString(), ChatUserInfoBean.class);
                        if (user == null) return;
                        // A friend's alias wins over the nickname.
                        mName.setText(!TextUtils.isEmpty(user.getAliasFriend()) ? user.getAliasFriend() : user.getNickname());
                        ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getUserHeadImage(), mHead, R.mipmap.my_head);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_call_answer:
                // The generated dispatcher checks CAMERA and RECORD_AUDIO and calls onNeeds at
                // once if both are granted; otherwise it asks for them first.
                VideoCallActivityPermissionsDispatcher.onNeedsWithPermissionCheck(this);
                break;
            case R.id.video_call_refuse:
            // Refusing before answering ends the same way as hanging up, only without a time tip,
            // since isInCall is still false.
            case R.id.video_call_hangup:
                endCall();
                break;
            default:
                break;
        }
    }

    /**
     * Camera and microphone granted: the call is answered and its time starts.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onNeeds() {
        isInCall = true;
        mAnswer.setVisibility(View.GONE);
        mRefuse.setVisibility(View.GONE);
        mHangUp.setVisibility(View.VISIBLE);
        mState.setText("通话中");
        mChronometer.setVisibility(View.VISIBLE);
        // A base of the current elapsed time makes the count start from zero.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onShow(PermissionRequest request) {
        // The dialog gets the request so it can go on with asking or cancel it.
        DialogUtils.permissionOnShowRationaleDialog(this, "相机和麦克风", request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onPermission() {
        // Answer and refuse stay visible, so the user can tap answer again.
        TipToast.longTip("相机和麦克风权限被拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onNever() {
        DialogUtils.permissionDialog(this, "相机和麦克风");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to the dispatcher, which then calls onNeeds, onPermission or
        // onNever; without this, an answer that needed a request would do nothing.
        VideoCallActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void endCall() {
        if (isInCall) {
            mChronometer.stop();
            // The chronometer is stopped first, and its text then gives the call time shown in the
            // tip.
            TipToast.tip("通话结束 " + mChronometer.getText());
        }
        isInCall = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the call like hang-up or refuse, instead of only closing the screen.
        endCall();
    }

    @Override
    protected void onDestroy() {
        if (mChronometer != null) {
            // Stops the count also when the screen closes without going through endCall.
            mChronometer.stop();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "视频通话";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
