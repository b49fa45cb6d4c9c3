/*
 * Pages through the hot video list, 20 per request, filtered by the check type stored in
 * preferences, under the title "大家都在看". It also ties the shared video player to this screen: the
 * player is released when the screen stops, and the back key goes to the player first.
 */
package com.bramerix.cbn4android.activity;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

/**
 * 全部热门视频
 */

public class AllVideoActivity extends BaseContentActivity<ContentDto>{

    @Override
    protected void findViews() {
        TitleView allVideoTop= (TitleView) findViewById(R.id.allVideoTop);
        allVideoTop.setTitleText("大家都在看");
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int p) {
        // Page p is requested with the stored check type and a fixed page size of 20.
        RetrofitManager.getInstance().createReq(HttpService.class).getHotPlayList(AppSharePreferences.getCheckType(), p,20).compose(TransformUtils.defaultSchedulers()).subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected void getIntents() {

    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_all_video;
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super, so the shared player is released each time this screen stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled the key by returning true, the activity
        // stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
