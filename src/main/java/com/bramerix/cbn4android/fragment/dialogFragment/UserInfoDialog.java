/*
 * Shows a user's profile card as a dialog and lets the viewer chat, follow or add them as a
 * friend, open their home page, or mute and unmute them. getInstances packs the user id, speech
 * item id, speech type and mute flag into arguments. initData reads them back and requests the
 * user from the server; on status 0 the private initView(User) fills the card and wires every
 * button. The texts of the friend button and the mute label act as shared state, because their
 * click handlers read the label back to choose an action. The two mute callbacks are read only
 * when the mute row is clicked, so the host must set them before that.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.activity.column.OperationDetailsActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AttentionFollowBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

import java.util.List;

/**
 * 用户信息窗口
 */

public class UserInfoDialog extends BaseDialogFragment {
    private View mCloseView;
    private ImageView mHeadImage;
    private TextView mUserName;
    private TextView mUserSign;
    private TextView mChat;
    private TextView mUserMain;
    private ImageView mFriendStatus;
    private TextView mFriend;
    private View mBigV;
    private View mLLForbidden;
    private ImageView mIVForbidden;

    /**
     * Its text doubles as the mute state: the row's click handler compares it with the unmuted
     * label to choose which child dialog to open, and both initView(User) and setForbiddenViewDate
     * rewrite it.
     */
    private TextView mTVForbidden;

    //判断禁之后的回调接口
    private ForbiddenTimeDialogFragment.OnForbiddenTimeCallBack onConfirmListener;
    //解除禁言之后的回调
    private ForbiddenFragmentDialog.UnForbiddenInterface mUnForbiddenInterface;

    //用户模型
    private ConnectFriendBean mUserInfo;

    //获取数据得到当前对象
    public static UserInfoDialog getInstances(String userId, String speechItemId, String speechType, boolean isForbiddenWord) {
        // The keys written here must match the ones initData reads; isForbiddenWord only decides
        // whether the mute row stays visible.
        UserInfoDialog userInfoDialog = new UserInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("speechItemId", speechItemId);
        bundle.putString("speechType", speechType);
        bundle.putBoolean("isForbiddenWord", isForbiddenWord);
        userInfoDialog.setArguments(bundle);
        return userInfoDialog;
    }


    @Override
    protected int setLayout() {
        return R.layout.dialog_user_info;
    }

    @Override
    protected void initView(View view) {
        // initData and the User overload use these views without null checks, so they depend on
        // every lookup here having run against the inflated layout.
        mCloseView = view.findViewById(R.id.iv_dui_close);
        mHeadImage = view.findViewById(R.id.iv_dui_head_image);
        mUserName = view.findViewById(R.id.tv_dui_name);
        mUserSign = view.findViewById(R.id.tv_dui_sign);
        mChat = view.findViewById(R.id.tv_dui_chat);
        mUserMain = view.findViewById(R.id.tv_dui_user_main);
        mFriendStatus = view.findViewById(R.id.iv_dui_friend_status);
        mFriend =  view.findViewById(R.id.tv_dui_friend);
        mFriend = view.findViewById(R.id.tv_dui_friend);
        mBigV = view.findViewById(R.id.iv_dui_bigv);
        mLLForbidden = view.findViewById(R.id.ll_dui_forbidden);
        mIVForbidden = view.findViewById(R.id.iv_dui_forbidden);
        mTVForbidden = view.findViewById(R.id.tv_dui_forbidden);
    }

    @Override
    protected void initData() {
        // Without arguments the dialog stays blank: no request is made and the close button gets
        // no listener.
        Bundle bundle = getArguments();
        if (bundle == null){
            return;
        }
        String userId = bundle.getString("userId");
        String speechItemId = bundle.getString("speechItemId");
        String speechType = bundle.getString("speechType");
        boolean isForbiddenWord = bundle.getBoolean("isForbiddenWord");
        // When the flag is true the row keeps whatever visibility the layout gives it.
        if (!isForbiddenWord){
            mLLForbidden.setVisibility(View.GONE);
        }
        // Fetches the profile for this user in the context of the given speech item and type; an
        // HTTP error is ignored and leaves the card unfilled.
        RetrofitManager.getInstance().createReq(HttpService.class).getSpeechUserInfo(userId, speechItemId, speechType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> model) {
                        // Any non-zero status code counts as failure and leaves the views
                        // untouched.
                        if (model.getStatusCode() != 0){
                            return;
                        }
                        initView(model.getData());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });

        mCloseView.setOnClickListener(view -> dismiss());
    }


    /**
     * Returns early if the fragment has no activity, because the fragment manager and the contexts
     * used by the click handlers all come from it.
     */
    private void initView(User model){
        if (getActivity() == null){
            return;
        }

        //获取是否禁言状态
        if (model.getIsForbiddenSpeech() == 1){
            mTVForbidden.setText("已禁言");
            mIVForbidden.setImageResource(R.mipmap.icon_forbidden);
        }else {
            mTVForbidden.setText("禁言");
            mIVForbidden.setImageResource(R.mipmap.icon_unforbidden);
        }


        // Captured here so that the click lambdas below can show child dialogs with it long after
        // this method returns.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (model.isUser()){
            FriendListDBController instance = FriendListDBController.getInstance(getContext());
            // The cached friend is looked up by Hyphenate name and user id. A null entry or
            // friendType 1 shows the add-friend label. Type 2 shows the greyed added-friend label.
            // Any other type keeps the add-friend label.
            FriendListDBBean friendListDBBean = instance.searchById(model.getHxName(), model.getUserId());
            if (friendListDBBean == null || friendListDBBean.getFriendType() == 1){
                mFriendStatus.setVisibility(View.VISIBLE);
                mFriend.setText("好友");
            }else {
                // The cached friend info is kept for every entry whose type is not 1, so that the
                // chat button can pass on the alias and the shielding flag.
                mUserInfo = friendListDBBean.getUserInfo();
                if (friendListDBBean.getFriendType() == 2){
                    mFriend.setText("已加好友");
                    mFriend.setTextColor(mFriend.getResources().getColor(R.color.color_9A9A9A));
                    mFriendStatus.setVisibility(View.GONE);
                }else{
                    mFriendStatus.setVisibility(View.VISIBLE);
                    mFriend.setText("好友");
                }
            }
        }else {
            //请求是否已关注
            RetrofitManager.getInstance().createReq(HttpService.class).getUserFollowStatus(model.getUserId())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                        @Override
                        public void onSuccess(BaseData<AttentionFollowBean> baseData) {
                            // The account counts as followed only when both the code is 0 and the
                            // status is 1; every other response falls back to the follow label.
                            AttentionFollowBean data = baseData.getData();
                            if (baseData.getStatusCode() == 0 && data.getStatus() ==1){
                                mFriend.setText("已关注");
                                mFriend.setTextColor(mFriend.getResources().getColor(R.color.color_9A9A9A));
                                mFriendStatus.setVisibility(View.GONE);
                            }else {
                                mFriendStatus.setVisibility(View.VISIBLE);
                                mFriend.setText("关注");
                            }
                        }

                        @Override
                        public void onHttpError(Throwable throwable) {
                            //请求失败
                            mFriendStatus.setVisibility(View.VISIBLE);
                            // On a network failure the button is offered as follow, so the viewer
                            // can still tap it.
                            mFriend.setText("关注");
                        }
                    });

        }

        // Loads the avatar as a circle and falls back to the default head image.
        ImageUtils.showCircleImage(model.getUserIcon(),ImageUtils.getUserHeadImage(),mHeadImage,R.mipmap.my_head);

        // The badge view is shown only when the model's isBugV() is true.
        mBigV.setVisibility(model.isBugV() ? View.VISIBLE : View.GONE);
        mUserName.setText(model.getNickname());
        // An empty or null slogan is replaced by a fixed placeholder sentence.
        mUserSign.setText(TextUtils.isEmpty(model.getSlogan()) ? "这家伙很懒～什么都没留下" : model.getSlogan());

        //发起会话
        mChat.setOnClickListener(view -> {
            dismiss();
            // mUserInfo is null unless a cached friend with a type other than 1 was found. When it
            // is null, the alias defaults to an empty string and the shielding flag to 0.
            ConnectFriendBean chatBean = new ConnectFriendBean(
                    model.getUserId(),
                    model.getNickname(),
                    model.getUserIcon(),
                    mUserInfo == null ? "" : mUserInfo.getAliasFriend(),
                    model.getHxName(),
                    model.getSlogan(),
                    mUserInfo == null ? 0 : mUserInfo.getIsShielding(),
                    model.getUserType());
            PrivateChatActivity.jumpPrivateChatActivity(getContext(), chatBean);
        });

        //添加关注或好友
        mFriend.setOnClickListener(view -> {
            // The label picks the action. Any text containing 已 is a finished state and is
            // ignored. Exactly 关注 sends a follow request. Anything else, such as 好友, opens the
            // verification-message dialog. For example, 已关注 returns at once.
            String status = mFriend.getText().toString();
            if (status.contains("已")){
                return;
            }
            if("关注".equals(status)){
                // The label switches to followed only after the server accepts the follow request.
                //关注
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .addUserFollow(model.getUserId())
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                            @Override
                            public void onSuccess(BaseData<AttentionFollowBean> baseData) {
                                // The label changes only on status 0; on any other code or on an
                                // error it stays as follow, so a tap retries.
                                if (baseData.getStatusCode() == 0){
                                    mFriend.setText("已关注");
                                    mFriend.setTextColor(mFriend.getResources().getColor(R.color.color_9A9A9A));
                                    mFriendStatus.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onHttpError(Throwable throwable) {
                            }
                        });
            }else {
                //添加好友
                AddFriendMsgDialog addFriendMsgDialog = new AddFriendMsgDialog();
                addFriendMsgDialog.show(fragmentManager,"addFriendMsgDialog");
                // The listener runs once the viewer submits a verification message, and that
                // message is sent both to the server and to the Hyphenate contact request.
                addFriendMsgDialog.setSendVerifyMsg(verifyMsg -> {
                    //发送添加好友申请
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .addFriend(model.getUserId(), verifyMsg, "1", "1")
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpResultSubscriber<List<String>>() {
                                @Override
                                public void onSuccess(BaseData<List<String>> baseData) {
                                    // The contact request through EMClient is sent only when the
                                    // server accepted, and its result decides the toast.
                                    if (baseData.getStatusCode() == 0){
                                        try {
                                            EMClient.getInstance().contactManager().addContact(model.getHxName(),verifyMsg);
                                            TipToast.shortTip("发送成功");
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                            TipToast.shortTip("发送失败");
                                        }
                                    }else {
                                        TipToast.shortTip("发送失败");
                                    }
                                    // The message dialog closes on every server response, whether
                                    // the request succeeded or failed.
                                    addFriendMsgDialog.dismiss();
                                }

                                @Override
                                public void onHttpError(Throwable throwable) {
                                    TipToast.shortTip("网络异常");
                                    addFriendMsgDialog.dismiss();
                                }
                            });
                });
            }
        });

        //进入用户主页
        mUserMain.setOnClickListener(view -> {
            dismiss();
            // User accounts open the personal home page; all other accounts open the operation
            // details page with their nickname.
            if (model.isUser()){
                HomePageActivity.actionStart(getContext(),model.getUserId());
            } else{
                OperationDetailsActivity.actionStart(getContext(),model.getUserId(), model.getNickname());
            }

        });

        //禁言
        mLLForbidden.setOnClickListener(view -> {
            // The unmuted label opens the mute-time picker; any other text opens the unmute
            // dialog. Each child receives the callback stored by the matching setter, which is
            // still null if the host never called it.
            String text = mTVForbidden.getText().toString();
            if (text.equals("禁言")){
                ForbiddenTimeDialogFragment forbiddenTimeDialogFragment = new ForbiddenTimeDialogFragment();
                forbiddenTimeDialogFragment.show(fragmentManager,"forbiddenTimeDialogFragment");
                forbiddenTimeDialogFragment.setOnForbiddenTimeCallBack(onConfirmListener);
            }else {
                ForbiddenFragmentDialog forbiddenFragmentDialog = ForbiddenFragmentDialog.newInstance();
                forbiddenFragmentDialog.show(fragmentManager,"forbiddenFragmentDialog");
                forbiddenFragmentDialog.setUnForbiddenInterface(mUnForbiddenInterface);
            }
        });


    }


    /**
     * Lets the host update the mute label after a mute or unmute completes, using the same mapping
     * as initView(User). Because the row handler reads this text, it also decides which dialog the
     * next tap opens.
     */
    public void setForbiddenViewDate(boolean isForbidden) {
        if (isForbidden){
            mTVForbidden.setText("已禁言");
            mIVForbidden.setImageResource(R.mipmap.icon_forbidden);
        }else {
            mTVForbidden.setText("禁言");
            mIVForbidden.setImageResource(R.mipmap.icon_unforbidden);
        }
    }

    /**
     * Stored for later: it is handed to the mute-time dialog only when the mute row is tapped.
     */
    public void setOnForbiddenTimeCallBack(ForbiddenTimeDialogFragment.OnForbiddenTimeCallBack onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Stored for later: it is handed to the unmute dialog only when the mute row is tapped.
     */
    public void setUnForbiddenInterface(ForbiddenFragmentDialog.UnForbiddenInterface mUnForbiddenInterface) {
        this.mUnForbiddenInterface = mUnForbiddenInterface;
    }
}
