/*
 * Shows either the followed-users list (type 1, fragment kind 6) or the fans list (any other type,
 * kind 7) in `frameF` and sets the matching title. Leaving with back posts bus status 1.
 */
package com.bramerix.cbn4android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMFragmentBaseActivity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.TitleView;

public class FollowsActivity extends UMFragmentBaseActivity {
    private TitleView followTop;
    /**
     * A missing extra reads as 0, so that case also shows fans.
     */
    private int ftype;//1：关注的人，其他: 粉丝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        followTop= (TitleView) findViewById(R.id.followTop);
        getIntents();
    }
    /**
     * Besides reading the extra, this adds the fragment, so it must run after `followTop` is
     * found.
     */
    private void getIntents() {
        if(null==getIntent()){
            return;
        }
        ftype=getIntent().getIntExtra("type",0);
        FragmentManager fragmentManager=  getSupportFragmentManager();
        FragmentTransaction transaction=    fragmentManager.beginTransaction();
        if(ftype==1){
            followTop.setTitleText("我关注的人");
            transaction.add(R.id.frameF, BaseContentFragment.newInstance(6,this));
            transaction.commit();
        }else{
            followTop.setTitleText("我的粉丝");
            transaction.add(R.id.frameF, BaseContentFragment.newInstance(7,this));
            transaction.commit();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The status 1 event is posted after `super.onBackPressed` has started finishing the
        // activity.
        RxBus.getInstance().post(new UserDataDto(1, "", 0));
    }
}
