/*
 * Hosts one `BaseContentFragment` in `frameShare` and picks both the fragment kind and the title
 * from the `type` extra. Type 1 gives kind 4, type 2 gives kind 3, type 3 gives kind 5, and type 4
 * gives kind 6 with `userId`. The static launcher builds the intent that carries `type` and
 * `userId`. A back press goes to the video player manager first.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMFragmentBaseActivity;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class CollectPublishContentActivity extends UMFragmentBaseActivity {
    private TitleView shareTop;
    private int type;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Must run before `initViews` and the fragment choice, because both read `type`.
        getIntents();
        initViews();
        // On recreation the fragment manager restores the fragment already added.
        if(savedInstanceState!=null){
            return;
        }
        FragmentManager fragmentManager=  getSupportFragmentManager();
        FragmentTransaction transaction=    fragmentManager.beginTransaction();
        // Any other type, including the default 0, commits an empty transaction and leaves the
        // frame blank.
        if(type==1){
            transaction.add(R.id.frameShare, BaseContentFragment.newInstance(4,this));
        }else  if(type==2){
            transaction.add(R.id.frameShare, BaseContentFragment.newInstance(3,this));
        }else  if(type==3){
            transaction.add(R.id.frameShare, BaseContentFragment.newInstance(5,this));
        }else  if(type==4){
            // Only type 4 passes `userId` to the fragment; the other types ignore it.
            transaction.add(R.id.frameShare, BaseContentFragment.newInstance(6,userId,this));
        }
        transaction.commit();
    }

    private void getIntents() {
        if(getIntent()==null){
            return;
        }
        type= getIntent().getIntExtra("type",0);
        userId=getIntent().getStringExtra("userId");
    }

    private void initViews() {
        shareTop= (TitleView) findViewById(R.id.shareTop);
        if(type==1){
            shareTop.setTitleText("收藏");
        }else if(type==2){
            shareTop.setTitleText("我的发布");
        }else if(type==3){
            shareTop.setTitleText("我的评论");
        }else if(type==4){
            shareTop.setTitleText("关注的人");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    //1:收藏 2：我的发布 3：我的评论  4：关注的人列表
    public static void jumpCollectPublishContentActivity(Context context,int type, String userId) {
        // `userId` may be null for types that do not use it.
        Intent intent = new Intent(context, CollectPublishContentActivity.class);
      intent.putExtra("type",type);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }
}
