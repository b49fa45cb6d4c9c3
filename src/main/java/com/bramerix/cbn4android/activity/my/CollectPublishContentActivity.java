/*
 * Shows one of the user's content screens, chosen by the integer type extra from the launching
 * intent. onCreate reads the extras, sets the title and, for types 1 and 2, the statistics page
 * name, and then adds a BaseContentFragment into frameShare. A back press is first offered to the
 * shared video player manager and only then closes the activity.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMFragmentBaseActivity;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.view.TitleView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class CollectPublishContentActivity extends UMFragmentBaseActivity {
    private TitleView shareTop;
    private int type;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        getIntents();
        initViews();
        // A fragment is added only for types 1, 2 and 5. Types 3 and 4 set a title but commit an
        // empty transaction, and a missing extra (0) does neither.
        // On recreation the fragment manager restores the fragment already added.
        if (savedInstanceState != null) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (type == 1) {
            fragmentTransaction.add(R.id.frameShare, BaseContentFragment.newInstance(3, "收藏"));
        } else if (type == 2) {
            fragmentTransaction.add(R.id.frameShare, BaseContentFragment.newInstance(2, "我的作品"));
        } else if (type == 5) {
            fragmentTransaction.add(R.id.frameShare, BaseContentFragment.newInstance(10, "我的关注"));
        }
        fragmentTransaction.commit();
    }

    private void getIntents() {
        if (getIntent() == null) return;
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");
    }

    private void initViews() {
        shareTop = (TitleView) findViewById(R.id.shareTop);
        if (type == 1) {
            shareTop.setTitleText("我的收藏");
            // Only types 1 and 2 change currentPageName; the other types leave it as it was.
            initCurrentName(EventPageName.MINE_FAVORITE);
        } else if (type == 2) {
            shareTop.setTitleText("我的作品");
            initCurrentName(EventPageName.MINE_CONTENTS);
        } else if (type == 3) {
            shareTop.setTitleText("我的评论");
        } else if (type == 4) {
            shareTop.setTitleText("关注的人");
        } else if (type == 5) {
            shareTop.setTitleText("我的关注");
        }
    }

    /**
     * Stores the given name in the inherited currentPageName field and returns that same value.
     */
    private String initCurrentName(String currentName) {
        return currentPageName = currentName;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // When the player manager reports it handled the press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }


    /**
     * Static launcher: type picks the title and fragment in onCreate; userId is passed along as an
     * extra.
     */
    public static void jumpCollectPublishContentActivity(Context context, int type, String userId) {
        Intent intent = new Intent(context, CollectPublishContentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
}
