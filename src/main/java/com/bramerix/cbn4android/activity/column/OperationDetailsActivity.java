/*
 * actionStart puts the user id and nickname in the intent. onCreate binds the title bar, titles it
 * with the nickname (empty when missing), and places a ColumnOperationFragment for that user id,
 * with false as its second argument, in the content area.
 */
package com.bramerix.cbn4android.activity.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.fragment.column.ColumnOperationFragment;
import com.bramerix.cbn4android.view.TitleView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 运营号详情: one operator's (organisation's) page, titled with its name, holding its recommended
 * content and follow state (ColumnOperationFragment of that user, without search bar).
 */
public class OperationDetailsActivity extends UMBaseActivity {

    @BindView(R.id.acListTop)
    TitleView titleView;

    private String mUserId;
    private String mNickname;

    public static void actionStart(Context context, String userId, String nickname) {
        Intent intent = new Intent(context, OperationDetailsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_details);
        // ButterKnife.bind must follow setContentView so that the title bar exists.
        ButterKnife.bind(this);
        mUserId = getIntent().getStringExtra("userId");
        mNickname = getIntent().getStringExtra("nickname");
        titleView.setTitleText(TextUtils.isEmpty(mNickname) ? "" : mNickname);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.operation_details_content, ColumnOperationFragment.newInstance(mUserId, false))
                    .commit();
        }
    }

    @Override
    protected String getPageName() {
        return "运营号详情";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
