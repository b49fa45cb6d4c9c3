package com.bramerix.cbn4android.activity;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnPosterBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipFragmentDialog;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomAllFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.FeedbackWebView;
import com.bramerix.cbn4android.view.player.ColumnController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.redRain.RedPacketView;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ColumnLiveActivity extends UMBaseActivity implements View.OnTouchListener {

    RedPacketView redRain;
    /**
     * Static, so it outlives this activity; -1 means no inner group and is restored in onDestroy.
     */
    public static int mInnerGroupId = -1;

    private List<Fragment> mFragments;

    private LiveChatRoomAllFragment mLiveChatroomAllFragment;
    private LiveChatRoomGroupFragment mLiveChatroomGroupFragment;
    private LiveChatRoomGroupFragment mLiveChatroomInnerGroupFragment;

    public static String wechatCode;
    private boolean isWxLogin = false;


    @Override
    protected void onRestart() {
        super.onRestart();
        // Refresh the flag only while the clip dialog still has a dialog; otherwise the value from
        // the last restart is kept.
        if (clipFragmentDialog != null && clipFragmentDialog.getDialog() != null) {
            clipShowing = clipFragmentDialog.getDialog().isShowing();
        }
        if (!isColumnEnd) {
            if (mColumnPlayer != null && !clipShowing) {
                // The user-pause check runs when the delayed task fires, so a pause made during
                // the 800 ms wait still stops the restart.
                mColumnPlayer.postDelayed(() -> {
                    if (!mColumnController.isUserPaused) {
                        mColumnController.startPlayVideo();
                    }
                }, 800);
            }
        }
        if (mLiveChatroomAllFragment != null) {
            mLiveChatroomAllFragment.joinChatRoom(false);
        }
        // Rejoin the group room only if its fragment is still in the tab list and the group entry
        // is shown; joined state alone is not enough.
        if ((mLiveChatroomGroupFragment != null) && isJoinGroup) {
            if (mFragments.contains(mLiveChatroomGroupFragment) && mJoinGroupBeanIsShow)
                mLiveChatroomGroupFragment.joinChatRoom(false);
        }

        if ((mLiveChatroomInnerGroupFragment != null) && isJoinInnerGroup) {
            if (mFragments.contains(mLiveChatroomInnerGroupFragment))
                mLiveChatroomInnerGroupFragment.joinChatRoom(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mColumnPlayer != null) {
            mColumnPlayer.setFront(true);
        }
        // While the flag stays set, every resume with a non-empty code calls getWxToken again.
        if (!TextUtils.isEmpty(wechatCode) && isWxLogin) {
            getWxToken();
            // Clear the WeChat login flag after 10 seconds
            Observable.<Void>create(subscriber -> {
                // The sleep runs on an io thread, and the flag is reset on the main thread.
                SystemClock.sleep(10000);
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            isWxLogin = false;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mColumnPlayer != null) {
            mColumnPlayer.setFront(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().pauseNiceVideoPlayer();
        // Colors assigned to users are not kept across a stop and are rebuilt afterwards.
        mUserColorMap.clear();
        // Stop the red-packet rain only while it is visible.
        if (redRain.getVisibility() == View.VISIBLE){
            stopRedRain();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stop playback as soon as finishing starts, before the release in onDestroy.
        if (mColumnPlayer != null) {
            mColumnPlayer.stop();
        }

    }

    public ColumnController mColumnController;
    public TreeMap<String, String> mUserColorMap = new TreeMap<>();

    NiceVideoPlayer mColumnPlayer;
    FeedbackWebView mWebView;

    @Override
    protected void onDestroy() {
        if (mColumnPlayer != null) {
            mColumnPlayer.release();
        }

        mWebView.destroy();
        // Drop pending messages and posted callbacks so none reach this activity after it is
        // destroyed.
        handler.removeMessages(1002);
        handler.removeCallbacksAndMessages(null);
        mInnerGroupId = -1;

        super.onDestroy();
        // Unregister only when registered, so a bus that was never joined is left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    public boolean isJoinInnerGroup = false;

    public boolean isJoinGroup = false;

    boolean isColumnEnd = false;

    ClipFragmentDialog clipFragmentDialog;

    private boolean clipShowing = false;

    /**
     * Marks a floating item closed locally and reports it to the server. Each type is mapped as
     * follows: resType 6 gives type "1", 7 gives "2" and 12 gives "3".
     */
    public void closeFloatItem(AttentionBean attentionBean) {

        if (attentionBean == null) return;
        int activityRedType = 0;
        String itemId = "";
        String type = "";
        if (attentionBean.getResType() == 6) {
            ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
            itemId = String.valueOf(columnActivityBean.getColumnActivityId());
            // Writing isClose back into the item's JSON data makes the in-memory item show as
            // closed.
            columnActivityBean.setIsClose(1);
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(GsonUtil.toJson(columnActivityBean)).getAsJsonObject();
            attentionBean.setData(element);
            type = "1";

            // The lottery type is sent only for activity types 5 and 6 that carry red-packet info;
            // otherwise it is 0.
            if (columnActivityBean.getType() == 5 || columnActivityBean.getType() == 6) {
                if (columnActivityBean.getRedpacketInfo() != null) {
                    activityRedType = getRedPacketJoinType(columnActivityBean.getGroupId());
                }
            }

        } else if (attentionBean.getResType() == 7) {
            ColumnPosterBean columnPosterBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnPosterBean.class);
            itemId = String.valueOf(columnPosterBean.getColumnAdId());
            columnPosterBean.setIsClose(1);
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(GsonUtil.toJson(columnPosterBean)).getAsJsonObject();
            attentionBean.setData(element);
            type = "2";
        } else if (attentionBean.getResType() == 12) {
            UrlActivityBean urlActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), UrlActivityBean.class);
            itemId = String.valueOf(urlActivityBean.getColumnCustomLinkId());
            urlActivityBean.setIsClose(1);
            JsonParser parser = new JsonParser();
            JsonObject element = parser.parse(GsonUtil.toJson(urlActivityBean)).getAsJsonObject();
            attentionBean.setData(element);
            type = "3";
        }
        closeFloat(itemId, type, activityRedType);

    }

    private void closeFloat(String itemId, String type, int lotteryType) {
        // This is a one-way call; its success and errors are both ignored.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .closeFloatItem(itemId, type, AppSharePreferences.getCheckType(), lotteryType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData resultResponse) {

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void sendMessage(AttentionBean attentionBeans, int what) {
        // The message is taken from the handler's pool and handled on the handler's thread.
        Message result = handler.obtainMessage();
        result.what = what;
        result.obj = attentionBeans;
        handler.sendMessage(result);
    }

    private boolean mJoinGroupBeanIsShow;

}
