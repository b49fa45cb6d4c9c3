/*
 * Shows a welcome screen with swipe-back disabled and fills its WelcomePageFramelayout from three
 * page layouts.
 */
package com.bramerix.cbn4android.activity;

import android.os.Bundle;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.WelcomePageFramelayout;

public class WelcomeActivity extends UMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setSwipeBackEnable(false);

        WelcomePageFramelayout welcomePageFramelayout = (WelcomePageFramelayout) findViewById(R.id.welcomeLayout);
        welcomePageFramelayout.initUpViews(new int[]{
                R.layout.page_tab_1,
                R.layout.page_tab_2,
                R.layout.page_tab_3
        });
    }

    @Override
    protected String getPageName() {
        // Both page-name hooks return empty strings for this screen.
        return "";
    }
    @Override
    protected String getPageNumberName() {
        return "";
    }
}
