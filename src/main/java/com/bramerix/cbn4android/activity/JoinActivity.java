/*
 * Lists the tracks tied to a user, identified by the uid and userType extras, in a RecyclerView
 * whose adapter is built over the inherited dataList. getIntents stores the uid, and getData
 * requests each page of 20 from getHomeUserTrackList, handing the result to
 * GetActivityHttpResultSubscriber. The shared video player is released on stop and gets first
 * claim on the back key.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.TrackContentListAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.TrackDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class JoinActivity extends BaseContentActivity<TrackDto> {
    private String uid;
    private int userType;

    @Override
    protected void findViews() {
        TitleView joinTop = findViewById(R.id.joinTop);
        joinTop.setTitleText("我的参与");
    }

    @Override
    protected void getIntents() {
        if (getIntent()==null)return;
        uid = getIntent().getStringExtra("uid");
        userType = getIntent().getIntExtra("userType",0);
        // Copied into the inherited objectId, as well as kept locally for getData.
        objectId = uid;
    }

    @Override
    protected void getContentHeadData() {
        // Header loading only fetches the current page cPage; there is no separate header request.
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        // The check type is read from AppSharePreferences on every call, so a changed setting
        // affects the next page; the page size is fixed at 20.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getHomeUserTrackList(AppSharePreferences.getCheckType(), uid, userType, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_join;
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new TrackContentListAdapter(dataList,this,0,0,getPageName(),getPageNumberName());
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }


    public static void jumpJoinActivity(Context context,String uid,int userType){
        Intent intent = new Intent(context, JoinActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("userType",userType);
        context.startActivity(intent);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player whenever this screen stops, so playback does not carry on
        // behind other screens.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // Lets the player consume Back first; only when it returns false does the activity close.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
