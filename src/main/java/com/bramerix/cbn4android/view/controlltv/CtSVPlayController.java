/*
 * Hosts a full-screen short-video player. init inflates the layout, builds a CtVideoController and
 * attaches it to the NiceVideoPlayer. playVideo loads a ContentDto, enters full screen and starts
 * playback one second later if the player is still idle. It also decides whether the controller's
 * right-hand views are shown and wires the controller buttons to finishing the activity, opening
 * search, showing the device view or casting to the TV. show also asks a BaseActivity host to show
 * the floating-window image and records in preferences that the player view is showing.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.activity.fu_neng.SearchActivity;
import com.bramerix.cbn4android.activity.my.AboutUsActivity;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.PhoneModleUtils;
import com.bramerix.cbn4android.view.player.CtVideoController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class CtSVPlayController extends FrameLayout implements IShowHide{
    private NiceVideoPlayer detail_video_player;
    private CtVideoController controller;
    private CtDeviceView ctDeviceView;
    /**
     * Must be set before show is called to reach showFloatingWinView, and it stays null otherwise.
     */
    private String floatingWinImg;
    public void setFloatingWinImg(String floatingWinImg){
        this.floatingWinImg = floatingWinImg;
    }


    public CtSVPlayController(Context context) {
        this(context, null, 0);
    }

    public CtSVPlayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtSVPlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_ct_svplayer_controller, this);
        detail_video_player = (NiceVideoPlayer) findViewById(R.id.detail_video_player);

        ctDeviceView = (CtDeviceView) findViewById(R.id.ctDeviceView);
        controller = new CtVideoController(getContext(), "1234", 1, 1, null, 0, true);
        if (PhoneModleUtils.getPhoneModle()) {
            detail_video_player.setPlayerType(111);
        }
        detail_video_player.setController(controller);

    }

    public void playVideo(final ContentDto content){
        if (!TextUtils.isEmpty(content.getTitle())) {
            controller.setTitle(content.getTitle());
        }

        ImageUtils.showRoundImage(content.getContentImg(), ImageUtils.getContentBigImage(), controller.imageView(), R.mipmap.img_holder_vedio, 0);
        detail_video_player.setUp(ImageUtils.getUrl(content.getVideoUrl()), null);
        detail_video_player.EnterFullScreen();
        // Checking for idle after the one-second delay avoids restarting a video the user already
        // started with the center button. The null check covers a player field that is no longer
        // set.
        detail_video_player.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (detail_video_player != null && detail_video_player.isIdle()) {
                    detail_video_player.start(0);
                }
            }
        }, 1000);



        // getSrcList must not be null. The right-hand views are hidden when there are no sources,
        // when content type is 1, or when quality level is above 3. For example, type 2 at level 3
        // with one source shows them, while the same content at level 4 hides them.
        if (content.getSrcList().size() == 0) {
            controller.setRAllViewVisblerOrGone(false);
        }else{
            if (content.getContentType() == 1 || content.getQualityLevel() > 3) {
                controller.setRAllViewVisblerOrGone(false);
            }else{
                controller.setRAllViewVisblerOrGone(true);
            }
        }


        // Each playVideo call sets these listeners again, replacing the earlier ones so they
        // capture the latest content.
        controller.setCenterPlayClickLister(()->{
            controller.startPlayVideo();
        });

        // Finishing happens only when the context is an Activity, and otherwise the button does
        // nothing.
        controller.setCompelteBackBackClickLister(view->{
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        controller.setLoadBackBackClickLister(view->{
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        controller.setRbackClickLister(view->{
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });


        // When getPlayFromTv is true, this sends EmUtils message 9 with a one-item list and then
        // casts through svThrowScreen, which closes this screen. Otherwise it reveals the device
        // view.
        controller.setRtvClickLister(view->{
            if (content!=null) {
                if (AppSharePreferences.getPlayFromTv()) {
                    List<ContentDto> contentDtoList = new ArrayList<>();
                    contentDtoList.add(content);
                    EmUtils.sendEmMsg(9,contentDtoList,AppSharePreferences.getUser(), AppSharePreferences.getCurrentTvHxName(),String.valueOf(0));
                    svThrowScreen(content);

                }else{
                    ctDeviceView.setVisibility(VISIBLE);
                }
            }else{
                AboutUsActivity.jumpAboutAsActivity(getContext(), 4);
            }
        });

        controller.setRallClickLister(view->{
            playTvAllVideo(content);
        });

        // Opens SearchActivity and then finishes the current activity when the context is an
        // Activity.
        controller.setRsearchClickLister(view->{
            getContext().startActivity(new Intent(getContext(), SearchActivity.class));
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }

        });


        controller.setRdevicesClickLister(view->{
            ctDeviceView.setVisibility(VISIBLE);
        });
    }

    private void playTvAllVideo(ContentDto content) {
    }

    @Override
    public void show() {
        // The floating window and the preference flag are handled only on the change from GONE to
        // VISIBLE.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            Context context = getContext();
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;
                if (activity!=null) {
                    activity.showFloatingWinView(floatingWinImg);
                }
            }
             AppSharePreferences.saveLocalPlayerViewShowing(true);
        }
    }

    private void svThrowScreen(ContentDto content){
        // Opens ControllTvActivity with mode 2, this content and the recommend-panel title, then
        // finishes this activity when the context is an Activity.
        ControllTvActivity.jumpToControllTvActivityFromSV(getContext(),2,content,getContext().getString(R.string.panel_recommend_title),"",false,true,true);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);

        }
    }
}
