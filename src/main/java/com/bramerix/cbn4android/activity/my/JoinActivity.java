/*
 * Lists the tracks of the user named by the "uid" and "userType" extras, paged 20 at a time
 * through the BaseContentActivity hooks. jumpJoinActivity writes those extras, getIntents copies
 * them into the fields and objectId, and getData sends them along with checkType in the track-list
 * request. Rotation records landscape-entry and portrait-return times in fSt and fEt, and a local
 * page event is logged under EventPageName.MINE_TRACK using bSt and bEt. Video playback is
 * released in onStop, and Back goes to the player manager first.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.TrackContentListAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.TrackDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class JoinActivity extends BaseContentActivity<TrackDto> {
    private String uid;
    private int userType;

    @Override
    protected void findViews() {
        TitleView titleView = findViewById(R.id.joinTop);
        titleView.setTitleText("我的参与");
    }

    @Override
    protected void getIntents() {
        // With no intent, uid stays null and userType stays 0 for every later request.
        if (getIntent() == null) {
            return;
        }
        uid = getIntent().getStringExtra("uid");
        userType = getIntent().getIntExtra("userType", 0);
        // objectId also takes the uid, so base-class logic keyed on objectId refers to the same
        // user.
        objectId = uid;
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        // Requests one page of 20 tracks for this uid and userType, filtered by the base class's
        // checkType.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getHomeUserTrackList(checkType, uid, userType, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter gets empty page names from the two methods below. Its user id comes from
        // preferences, while userType is the one passed in the intent.
        TrackContentListAdapter trackContentListAdapter = new TrackContentListAdapter(dataList, this, 0, 0, getPageName(), getPageNumberName());
        trackContentListAdapter.setUrlType(9);
        trackContentListAdapter.setuId(AppSharePreferences.getUserId());//个人id
        trackContentListAdapter.setUserType(userType);
        trackContentListAdapter.setUrlTitle("我的参与");//url 标题
        return trackContentListAdapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_join);
        emptyView.setFirstTxt(R.string.emt_join_first_txt);
        emptyView.setSecondTxt(R.string.emt_join_second_txt);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_join;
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            // Stores whole seconds as a string. For example, 5,000,123 ms becomes "5000".
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                fSt = "" + (int) (System.currentTimeMillis() / 1000);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                // fEt was just set to a non-empty number string, so addFullscapePlay runs on every
                // switch back to portrait.
                fEt = "" + (int) (System.currentTimeMillis() / 1000);
                if (!TextUtils.isEmpty(fEt)) {
                    addFullscapePlay();
                }
                break;
        }
    }

    //*****************************添加本地统计 start*****************************
    @Override
    protected String getCurrentPageName() {
        // Also sets the inherited currentPageName field as a side effect, not just the return
        // value.
        currentPageName = EventPageName.MINE_TRACK;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // Logs the page's stay using the inherited bSt and bEt times.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_TRACK);
    }

    //*****************************添加本地统计 end*****************************
    public static void jumpJoinActivity(Context context, String uid, int userType) {
        // Passes the user to show. getIntents reads the same two keys, with userType defaulting to
        // 0.
        Intent intent = new Intent(context, JoinActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player whenever the screen stops being visible, so no video keeps
        // playing behind other screens.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager handles Back (returns true), the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
