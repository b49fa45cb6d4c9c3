/*
 * Shows a first-use guide for the voice feature as an overlay inside the activity's content view.
 * The overlay is a full-screen translucent backdrop with the guide panel at the bottom. Each of
 * its two buttons removes the overlay, records that the guide was shown, and adds the voice helper
 * widget when the host is MainActivity. The "know" button then posts an ARPermissionBean event,
 * and the help button opens the help page at the stored voice URL.
 */
package com.bramerix.cbn4android.view.voicehelper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.HelpActivity;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ARPermissionBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.voicehelper.base.BaseView;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述 : VoiceGuideView
 * 语音引导页
 */
public class VoiceGuideView implements BaseView, View.OnClickListener {


    private Activity context;
    private ViewGroup parentGroup;
    private LinearLayout contentView;
    private TextView knowTV;
    private RelativeLayout helpLayout;

    public VoiceGuideView(Activity context) {
        this.context = context;
    }

    @Override
    public void detachView() {
        //把弹框容器移除屏幕
        if (parentGroup != null && contentView != null) {
            // Removes only the container made by the most recent attchView.
            parentGroup.removeView(contentView);
        }
    }

    @Override
    public void attchView() {
        //把弹框容器添加到屏幕
        parentGroup = (ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView = new LinearLayout(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Translucent dark backdrop covering the whole content area behind the panel.
        contentView.setBackgroundColor(Color.parseColor("#88000000"));
        // Bottom gravity with the 63 dp bottom margin below puts the panel that far above the
        // bottom edge.
        contentView.setGravity(Gravity.BOTTOM);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.guide_layout, null);
        knowTV = (TextView) dialogView.findViewById(R.id.voice_guide_tv_know);
        helpLayout = (RelativeLayout) dialogView.findViewById(R.id.voice_guide_help);
        knowTV.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = NiceUtil.dp2px(context, 63);
        dialogView.setLayoutParams(params);
        //layout加在window界面上， 具体高度可以根据不同界面调整
        int screenHeight = NiceUtil.getScreenHeight(context);
        int layoutHeight = NiceUtil.dp2px(context, 231);
        contentView.addView(dialogView);
        // Clickable, so touches on the backdrop are consumed and do not reach the views below.
        contentView.setClickable(true);
        parentGroup.addView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.voice_guide_tv_know:
                detachView();
                AppSharePreferences.saveIsFirstShowVoiceGuide(true);
                if(context instanceof MainActivity){
                    ((MainActivity)context).addVoiceHelperWidget();
                }
                // Posted only after the overlay is removed and the guide flag is saved.
                EventBus.getDefault().post(new ARPermissionBean());

                break;
            case R.id.voice_guide_help:
                detachView();
                AppSharePreferences.saveIsFirstShowVoiceGuide(true);
                if(context instanceof MainActivity){
                    ((MainActivity)context).addVoiceHelperWidget();
                }
                HelpActivity.jumpHelpActivity(context, AppSharePreferences.getVoiceUrl(),"语音助手");

                break;
        }
    }

}
