/*
 * Shows one live TV channel: its logo as a round image, the channel name and the programme now
 * playing. The channel arrives as a Serializable CbnChannelInfoDto extra placed by
 * jumpLiveBroadcastDetail. onCreate has to set the layout, find the views and read the extra
 * before initData fills them in.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.CbnChannelInfoDto;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;

public class LiveBroadcastDetailActivity extends UMBaseActivity {
    private TextView blChanl;
    private TextView blChanlName;
    private ImageView blIcon;
    private CbnChannelInfoDto cbnChanelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: findViewById needs the layout, and initData uses both the views and
        // the channel from the Intent.
        setContentView(R.layout.livebroad_layout);
        initViews();
        getIntents();
        initData();
    }
    private void initData(){
        ImageUtils.showCircleImage(cbnChanelInfo.getCbnchannelLogo(), ImageUtils.getUserHeadImage(),blIcon,R.mipmap.my_head);
        // An empty channel or programme name leaves the layout's text in place; a programme name
        // is shown after a fixed prefix.
        if (!TextUtils.isEmpty(cbnChanelInfo.getCbnChannelName())){
            blChanl.setText(cbnChanelInfo.getCbnChannelName());
        }
        if (!TextUtils.isEmpty(cbnChanelInfo.getCbnprogramName())){
            blChanlName.setText("电视正在播放："+cbnChanelInfo.getCbnprogramName());
        }
    }


    private void getIntents(){
        if (getIntent()==null){
            return;
        }
        // The key must match the one used in jumpLiveBroadcastDetail; a missing extra leaves
        // cbnChanelInfo null.
        cbnChanelInfo=(CbnChannelInfoDto)getIntent().getSerializableExtra("cbnChanelInfo");
    }


    private void initViews(){
        blIcon=(ImageView)findViewById(R.id.blIcon);
        blChanl=(TextView)findViewById(R.id.blChanl);
        blChanlName=(TextView)findViewById(R.id.blChanlName);
    }


    public static void jumpLiveBroadcastDetail(Context context,CbnChannelInfoDto  cbnChanelInfo){
        Intent intent=new Intent(context,LiveBroadcastDetailActivity.class);
        // Sent as a Serializable extra under the key that getIntents reads.
        intent.putExtra("cbnChanelInfo",cbnChanelInfo);
        context.startActivity(intent);
    }

    @Override
    protected String getCurrentPageName() {
        // Sets the inherited currentPageName as well as returning it.
        return currentPageName= EventPageName.VIDEO_LIVE_LIVEDETAIL_CBN;
    }

    @Override
    protected void addLocalPageEvent() {
        EventUtils.createTypeFive(bSt,bEt,EventPageName.VIDEO_LIVE_LIVEDETAIL_CBN);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
