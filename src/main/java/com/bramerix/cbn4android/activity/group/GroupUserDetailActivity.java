/*
 * Shows one group member's avatar, nickname and remark name, and lets the viewer change that
 * remark. The member arrives as a serialized User in the launching Intent; onCreate reads it into
 * the user field and only then fills the views. Tapping the remark row opens an input dialog
 * capped at 8 characters. Its send callback calls the server, and on success updates the label and
 * the cached User and posts a GroupRefreshBean so other open screens reload. hideInputKeyBoard
 * dismisses that dialog if one was opened.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;

public class GroupUserDetailActivity extends UMBaseActivity {
    TitleView guTop;
    ImageView rivHead;
    TextView tvNickName;
    TextView tvSelfSign;
    private User user;

    private SendMessageDialogFragment sendMessageDialogFragment;

    /**
     * Puts the user under the "user" key, the same key getIntents reads back.
     */
    public static void jumpGroupUserDetailActivity(Context context, User user) {
        Intent intent = new Intent(context, GroupUserDetailActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user_detail);
        // Must run before initDatas, which does nothing while user is still null.
        getIntents();
        initDatas();

    }

    private void initDatas() {
        // With no user every view keeps its layout default; nickname and remark are also only
        // overwritten when non-empty, so an empty value leaves the old text.
        if (user != null) {
            guTop.setTitleText("详细信息");
            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(), rivHead, R.mipmap.me_head);
            if (!TextUtils.isEmpty(user.getNickname())) {
                tvNickName.setText(user.getNickname());
            }
            if (!TextUtils.isEmpty(user.getMarkName())) {
                tvSelfSign.setText(user.getMarkName());
            }

        }
    }

    private void getIntents() {
        if (getIntent() == null) return;
        user = (User) getIntent().getSerializableExtra("user");


    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    /**
     * Reached through the click listener set up in the binding class; only the rlSign id has a
     * case, and any other id does nothing.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSign:
                if (user != null) {
                    // A new dialog is built on every tap, prefilled with the current remark and
                    // limited to 8 characters; the field keeps only the latest one so
                    // hideInputKeyBoard can dismiss it.
                    sendMessageDialogFragment = SendMessageDialogFragment.newFragment("备注仅限8个字", user.getMarkName(), 8);
                    sendMessageDialogFragment.show(getSupportFragmentManager(), "sendMessageFragment");
                    sendMessageDialogFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                        @Override
                        public void lickListerMessage(String markName) {
                            updateMarkName(user.getUserId(), markName);
                        }

                        @Override
                        public void maxLenthTip() {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Success means a status code of 0; any other code, or an HTTP error, leaves the label and the
     * User unchanged.
     */
    private void updateMarkName(String userId, String markName) {
        RetrofitManager.getInstance().createReq(HttpService.class).updateMarkName(userId, markName).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getStatusCode() == 0) {
                    tvSelfSign.setText(markName);
                    user.setMarkName(markName);
                    // MoreGroupMemberActivity subscribes to GroupRefreshBean and reloads its
                    // member grid when this is posted.
                    EventBus.getDefault().post(new GroupRefreshBean());
                }
            }

            @Override
            public void onHttpError(Throwable error) {

            }
        });
    }

    @Override
    protected void hideInputKeyBoard() {

        // Still null if the remark row was never tapped.
        if (sendMessageDialogFragment != null) {
            sendMessageDialogFragment.dismiss();
        }
    }
}
