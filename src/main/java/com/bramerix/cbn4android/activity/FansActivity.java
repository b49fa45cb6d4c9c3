/*
 * Shows a `BaseContentFragment` in `fansFrameLayout` chosen by the `type` extra, with `itemId`
 * passed through. Type 1 gives kind 22, type 2 gives kind 23 and type 3 gives kind 13. The title
 * is the same for every type.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.view.TitleView;

public class FansActivity extends BaseActivity {
    private TitleView fansTop;
    private String itemId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        // The title does not depend on the extras, so this can run before `getIntents`.
        initViews();
        getIntents();
        // Any other type, including the default 0, adds no fragment.
        if(type==1){
            // `replace` swaps out any fragment restored in the container after recreation instead
            // of stacking a second one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fansFrameLayout, BaseContentFragment.newInstance(22,itemId,this)).commit();

        }else if(type==2){
            getSupportFragmentManager().beginTransaction().replace(R.id.fansFrameLayout, BaseContentFragment.newInstance(23,itemId,this)).commit();

        }
       else if(type==3){
            getSupportFragmentManager().beginTransaction().replace(R.id.fansFrameLayout, BaseContentFragment.newInstance(13,itemId,this)).commit();

        }
    }

    private void getIntents() {
        if(getIntent()==null){
            return;
        }
        itemId=getIntent().getStringExtra("itemId");
        type=getIntent().getIntExtra("type",0);
    }

    private void initViews() {
        fansTop= (TitleView) findViewById(R.id.fansTop);
        fansTop.setTitleText("粉丝");
    }

    /**
     * The `type` passed here decides which fragment kind the new screen shows.
     */
    public static void jumpFansActivity(Context context,String itemId,int type) {
        Intent intent =new Intent(context, FansActivity.class);
        intent.putExtra("itemId",itemId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
