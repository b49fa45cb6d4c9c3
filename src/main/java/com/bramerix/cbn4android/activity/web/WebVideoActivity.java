/*
 * Shows one category's content as a paged list inside the shared content-activity base, under a
 * title bar, and releases the shared video player when the screen stops. jumpWebVideoActivity puts
 * categoryId and title into the launching intent, and getIntents reads them back. categoryId is
 * also copied into the base's objectId. findViews shows the title only if getIntents has already
 * filled it. getContentHeadData loads the current page through getData, and the response goes to
 * the base's GetActivityHttpResultSubscriber. onBackPressed lets the player manager handle Back
 * first.
 */
package com.bramerix.cbn4android.activity.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class WebVideoActivity extends BaseContentActivity<ContentDto> {
    private TitleView wVideoTop;
    private String categoryId;
    private String title;
    @Override
    protected int setContentViewId() {
        return R.layout.activity_web_video;
    }

    @Override
    protected void findViews() {
        wVideoTop=(TitleView)findViewById(R.id.wVideoTop);
        if (!TextUtils.isEmpty(title))
        wVideoTop.setTitleText(title);
    }

    @Override
    protected void getIntents() {
        if (getIntent()==null)return;
        categoryId=getIntent().getStringExtra("categoryId");
        title=getIntent().getStringExtra("title");
        // The base class reads objectId, so it always matches the category being listed.
        objectId=categoryId;
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int page) {

        // Pages are requested 20 items at a time for the base's checkType and this categoryId, and
        // the results go to the base's subscriber.
        RetrofitManager.getInstance().createReq(HttpService.class).getCategoryContentList(checkType,categoryId,page,20).compose(TransformUtils.defaultSchedulers()).subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    public static void jumpWebVideoActivity(Context context,String categoryId,String title){
        Intent intent=new Intent(context,WebVideoActivity.class);
        intent.putExtra("categoryId",categoryId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the player manager handles Back, the activity stays open; otherwise the normal Back
        // behaviour runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()){
            return;
        }
        super.onBackPressed();
    }
}
