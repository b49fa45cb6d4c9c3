/*
 * Shows a screen with a titled header and stores an item id and an integer type passed in by
 * jumpFansActivity. onCreate inflates the layout and sets the header title before it reads those
 * extras.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.TitleView;

public class FansActivity extends UMBaseActivity {
    private TitleView fansTop;
    private String itemId;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initViews();
        getIntents();
    }

    /**
     * Reads the extras that jumpFansActivity stores. When they are absent, type falls back to 0
     * and itemId to null.
     */
    private  void  getIntents(){
        if(getIntent() == null){
            return;
        }
        itemId = getIntent().getStringExtra("itemId");
        type = getIntent().getIntExtra("type",0);
    }

    private void initViews() {
        fansTop = (TitleView) findViewById(R.id.fansTop);
        fansTop.setTitleText("粉丝");
    }

    /**
     * The extra keys written here must match the ones read in getIntents.
     */
    public static void jumpFansActivity(Context context, String itemId, int type) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("itemId",itemId);
        intent.putExtra("type", type);
        context.startActivity(intent);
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
