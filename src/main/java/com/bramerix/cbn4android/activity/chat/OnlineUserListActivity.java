/*
 * Shows a list of chat-room users that slides in from the bottom, in one of two modes picked by
 * the "forbidden" extra. In the first mode it lists muted users from the forbidden-speech request.
 * In the second it lists online users and shows a group PK header above them. actionStart packs
 * the caller's arguments into Intent extras and keeps the callback in a static field. onCreate
 * binds the views, then initData reads the extras, builds the adapter and fires the requests, and
 * initListener hooks that adapter. Both requests refill the shared mOnlineUserBeans list that the
 * adapter shows and the click handler indexes, and a tapped user's mute and unmute actions are
 * forwarded to the static callback.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.OnlineUserListAdapter;
import com.bramerix.cbn4android.adapter.column.CheckGroupAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.ForbiddenSpeechListBean;
import com.bramerix.cbn4android.bean.OnlineUserBean;
import com.bramerix.cbn4android.bean.column.GroupBean;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.ForbiddenTimeDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.UserInfoDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserListActivity extends UMBaseActivity {


    /**
     * 回调方法
     */
    public interface UserInfoDialogInterface {
        /**
         * Called when a mute duration is confirmed in the dialog, with the tapped user's id and
         * name, the dialog that raised it and the chosen duration.
         */
        void noSpeech(String userId, String name, UserInfoDialog userInfoDialog, ForbiddenTimeDialogFragment.ForbiddenTimeBean forbiddenTimeBean);

        /**
         * Called when unmute is confirmed; in muted-user mode the tapped row is then also removed
         * from the list.
         */
        void canSpeech(String userId, String name, UserInfoDialog userInfoDialog);
    }

    @BindView(R.id.iv_aolul_back)
    ImageView ivAolulBack;
    @BindView(R.id.tv_aolul_title)
    TextView tvAolulTitle;
    @BindView(R.id.iv_aolul_left_icon)
    ImageView ivAolulLeftIcon;
    @BindView(R.id.iv_aolul_right_icon)
    ImageView ivAolulRightIcon;
    @BindView(R.id.tv_aolul_pk_left_seek)
    TextView tvAolulPkLeftSeek;
    @BindView(R.id.tv_aolul_pk_right_seek)
    TextView tvAolulPkRightSeek;
    @BindView(R.id.ll_aolul_pk_seek)
    LinearLayout llAolulPkSeek;
    @BindView(R.id.tv_aolul_pk_left_name)
    TextView tvAolulPkLeftName;
    @BindView(R.id.tv_aolul_pk_right_name)
    TextView tvAolulPkRightName;
    @BindView(R.id.ll_aolul_pk)
    RelativeLayout llAolulPk;
    @BindView(R.id.rv_aolul_group_list)
    RecyclerView rvAolulGroupList;
    @BindView(R.id.ll_aolul_group)
    LinearLayout llAolulGroup;
    @BindView(R.id.tv_online_user_title)
    TextView tvOnlineUserTitle;
    @BindView(R.id.rv_aolul_user_list)
    RecyclerView rvAolulUserList;

    /**
     * Created in initData; initListener registers the click listener on it, so it must already
     * exist by then.
     */
    OnlineUserListAdapter mAdapter;
    /**
     * Rows shown by mAdapter; both loaders clear and refill this same list before notifying, and
     * click positions index into it.
     */
    List<OnlineUserBean> mOnlineUserBeans = new ArrayList<>();


    private String mItemId;
    private String mType;
    private String mChatId;
    /**
     * Caller's default for whether the dialog offers muting; the click handler may override it per
     * user from the role list, but only when this is true.
     */
    private boolean mIsForbiddenWord;

    // 由 actionStart 传入，用于禁言和取消禁言的回调
    static UserInfoDialogInterface mUserInfoDialogInterface;

    /**
     * Opens the muted-user mode: sets "forbidden" to true and passes only the five basic values.
     * The callback goes into a static field, so the most recent actionStart call decides which
     * callback every instance uses.
     */
    public static void actionStart(Context context, String itemId, String type, String chatId, boolean isForbiddenWord, UserInfoDialogInterface userInfoDialogInterface) {
        Intent intent = new Intent(context, OnlineUserListActivity.class);
        intent.putExtra("forbidden", true);
        intent.putExtra("itemId", itemId);
        intent.putExtra("type", type);
        intent.putExtra("chatId", chatId);
        intent.putExtra("isForbiddenWord", isForbiddenWord);
        mUserInfoDialogInterface = userInfoDialogInterface;
        context.startActivity(intent);
    }

    /**
     * Opens the online-user mode: sets "forbidden" to false and adds the column, chat room name,
     * title, config id and adminUser extras that initData and the click handler read.
     */
    public static void actionStart(Context context, String itemId, String type, String chatId, boolean isForbiddenWord,
                                   String columnItemId, String chatName, boolean showOnlineUser, String title, String configId, String adminUser, UserInfoDialogInterface userInfoDialogInterface) {
        Intent intent = new Intent(context, OnlineUserListActivity.class);
        intent.putExtra("forbidden", false);
        intent.putExtra("itemId", itemId);
        intent.putExtra("type", type);
        intent.putExtra("chatId", chatId);
        intent.putExtra("isForbiddenWord", isForbiddenWord);
        intent.putExtra("columnItemId", columnItemId);
        intent.putExtra("chatName", chatName);
        intent.putExtra("showOnlineUser", showOnlineUser);
        intent.putExtra("title", title);
        intent.putExtra("configId", configId);
        intent.putExtra("adminUser", adminUser);
        mUserInfoDialogInterface = userInfoDialogInterface;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_user_list);
        ButterKnife.bind(this);
        // 设置进入和退出的跳转动画
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        // initData has to run before initListener, because it creates mAdapter; in the reverse
        // order setOnItemClickListener would be called on null.
        initData();
        initListener();
    }

    private void initListener() {
        ivAolulBack.setOnClickListener(v -> finish());
        // The position i indexes mOnlineUserBeans and is captured by both dialog callbacks below.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            OnlineUserBean onlineUserBean = mOnlineUserBeans.get(i);
            String userId = onlineUserBean.getUserId();
            // A tap on the signed-in user's own row does nothing.
            if (userId.equals(AppSharePreferences.getUserId())) {
                return;
            }
            // Kept in a local copy so the per-user override below does not change the
            // activity-wide flag.
            boolean isForbiddenWord = mIsForbiddenWord;
            if (isForbiddenWord) {
                // The numeric user type is turned into text because role-list keys are strings.
                String usertype = onlineUserBean.getUserType() + "";
                String adminUser = getIntent().getStringExtra("adminUser");
                // A substring check on the adminUser extra: if its text contains this user id, the
                // role key "21" replaces the user's own type. For example, adminUser "1001,1002"
                // and userId "1002" give key "21".
                if (!TextUtils.isEmpty(adminUser) && adminUser.contains(userId)) {
                    usertype = "21";
                }
                // If there is no role entry for the key, or its chatroom text is empty,
                // isForbiddenWord stays true.
                ConfigDto.roleListBean roleListBean = AppSharePreferences.getRoleList().get(usertype);
                if (roleListBean != null) {
                    String chatroom = roleListBean.getOperate().getChatroom();
                    if (!TextUtils.isEmpty(chatroom)) {
                        // For example, chatroom "send,forbidden-word" makes the flag false, and
                        // "send" alone makes it true.
                        isForbiddenWord = !chatroom.contains("forbidden-word");
                    }
                }
            }
            // The flag computed above, not the field, decides what the dialog is told.
            UserInfoDialog userInfoDialog = UserInfoDialog.getInstances(userId, mItemId, mType, isForbiddenWord);
            userInfoDialog.show(getSupportFragmentManager(), "userInfoDialog");

            //点击禁言的回调
            userInfoDialog.setOnForbiddenTimeCallBack(new ForbiddenTimeDialogFragment.OnForbiddenTimeCallBack() {
                @Override
                public void onForbiddenTime(ForbiddenTimeDialogFragment.ForbiddenTimeBean bean) {
                    // Forwards to the static callback with the id and name captured from the
                    // tapped row.
                    mUserInfoDialogInterface.noSpeech(userId, onlineUserBean.getName(), userInfoDialog, bean);
                }
            });

            //取消禁言的回调
            userInfoDialog.setUnForbiddenInterface(new ForbiddenFragmentDialog.UnForbiddenInterface() {
                @Override
                public void unForbidden() {
                    mUserInfoDialogInterface.canSpeech(userId, onlineUserBean.getName(), userInfoDialog);
                    // Only in muted-user mode does an unmuted row leave the list; in online-user
                    // mode the row stays.
                    if (getIntent().getBooleanExtra("forbidden", false)) {
                        mOnlineUserBeans.remove(i);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        });

    }


    private void initData() {
        mItemId = getIntent().getStringExtra("itemId");
        mType = getIntent().getStringExtra("type");
        mChatId = getIntent().getStringExtra("chatId");
        // Only set by the online-mode actionStart; in muted-user mode it is null but never used
        // there.
        String columnItemId = getIntent().getStringExtra("columnItemId");
        mIsForbiddenWord = getIntent().getBooleanExtra("isForbiddenWord", false);
        rvAolulUserList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OnlineUserListAdapter(mOnlineUserBeans);
        rvAolulUserList.setAdapter(mAdapter);

        // In muted-user mode the group header and the online title are hidden and the muted list
        // is loaded. The return skips both online-mode requests.
        if (getIntent().getBooleanExtra("forbidden", false)) {
            tvAolulTitle.setText("禁言用户");
            //如果是禁言用户的页面
            tvOnlineUserTitle.setVisibility(View.GONE);
            llAolulGroup.setVisibility(View.GONE);
            getForbiddenHttpList();
            return;
        } else {
            tvAolulTitle.setText("");
            tvOnlineUserTitle.setVisibility(View.VISIBLE);
        }


        //头部标题显示
        String title = getIntent().getStringExtra("title");
        String configId = getIntent().getStringExtra("configId");
        tvOnlineUserTitle.setText(title);

        // This gates only the online-user request; the group PK request below runs either way.
        boolean showOnlineUser = getIntent().getBooleanExtra("showOnlineUser", false);
        //小组PK  列表
        HttpService httpService = RetrofitManager.getInstance().createReq(HttpService.class);
        // mItemId must be decimal integer text, or Integer.parseInt throws NumberFormatException.
        // String.valueOf turns a null columnItemId into the text "null".
        httpService.getGroupPkList(Integer.parseInt(mItemId), String.valueOf(columnItemId), configId, AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<GroupBean>() {
                    @Override
                    public void onSuccess(BaseData<GroupBean> data) {
                        // A nonzero status code hides the whole group section.
                        if (data.getStatusCode() == 0) {
                            //列表大于1分组，才会显示，只有一个分组时隐藏分组显示
                            //PK明显区别显示
                            GroupBean groupBean = data.getData();
                            // Shown only when there is more than one group and the first has
                            // groupType 1. For example, one group hides the section, and three
                            // groups with the first of type 1 show the list.
                            if (groupBean.getData().size() > 1 && groupBean.getData().get(0).getGroupType() == 1) {
                                llAolulGroup.setVisibility(View.VISIBLE);

                                // Exactly two groups get the head-to-head PK layout. Any other
                                // count above one gets a horizontal list through CheckGroupAdapter
                                // instead.
                                if (groupBean.getData().size() == 2) {
                                    llAolulPk.setVisibility(View.VISIBLE);
                                    JoinGroupBean joinGroupBeanLeft = groupBean.getData().get(0);
                                    JoinGroupBean joinGroupBeanRight = groupBean.getData().get(1);

                                    ImageUtils.showCircleImage(joinGroupBeanLeft.getHeadImg(), ImageUtils.getUserHeadImage(), ivAolulLeftIcon, R.mipmap.my_head);
                                    ImageUtils.showCircleImage(joinGroupBeanRight.getHeadImg(), ImageUtils.getUserHeadImage(), ivAolulRightIcon, R.mipmap.my_head);
                                    tvAolulPkLeftName.setText(joinGroupBeanLeft.getTitle());
                                    // Below, each percentage label's background is mutated before
                                    // its stroke is recoloured, so the 8dp stroke change does not
                                    // spread to other views sharing that drawable's state. The
                                    // background must be a GradientDrawable, and getColor must be
                                    // text Color.parseColor accepts such as "#FF0000", or these
                                    // lines throw.
                                    tvAolulPkRightName.setText(joinGroupBeanRight.getTitle());
                                    ((GradientDrawable) tvAolulPkLeftSeek.getBackground().mutate())
                                            .setStroke(DpPxUtil.dip2px(OnlineUserListActivity.this, 8), Color.parseColor(joinGroupBeanLeft.getColor()));
                                    // A percent of 62 is shown as "62%".
                                    tvAolulPkLeftSeek.setText(joinGroupBeanLeft.getPercent() + "%");
                                    ((GradientDrawable) tvAolulPkRightSeek.getBackground().mutate())
                                            .setStroke(DpPxUtil.dip2px(OnlineUserListActivity.this, 8), Color.parseColor(joinGroupBeanRight.getColor()));
                                    tvAolulPkRightSeek.setText(joinGroupBeanRight.getPercent() + "%");
                                } else {
                                    llAolulPk.setVisibility(View.GONE);

                                    // Groups scroll sideways in this mode; the PK layout is
                                    // hidden.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(OnlineUserListActivity.this);
                                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    rvAolulGroupList.setLayoutManager(layoutManager);
                                    rvAolulGroupList.setAdapter(new CheckGroupAdapter(groupBean.getData()));
                                }

                            } else {
                                llAolulGroup.setVisibility(View.GONE);
                            }
                        } else {
                            llAolulGroup.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A failed request hides the section the same way a bad status code does.
                        llAolulGroup.setVisibility(View.GONE);
                    }
                });

        // Without showOnlineUser no user request is made, so the title is hidden and the list
        // stays empty.
        if (!showOnlineUser) {
            tvOnlineUserTitle.setVisibility(View.GONE);
            return;
        }
        tvOnlineUserTitle.setVisibility(View.VISIBLE);
        HttpService httpService2 = RetrofitManager.getInstance().createReq(HttpService.class);
        // Users are fetched by the chat room name passed in the "chatName" extra.
        httpService2.getChatOnlineUser(getIntent().getStringExtra("chatName"))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ChatOnlineUserBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ChatOnlineUserBean>> data) {
                        dismissLoadingDialog();
                        if (data.getStatusCode() == 0) {
                            List<ChatOnlineUserBean> chatOnlineUserBeans = data.getData();

                            // Clearing first means a repeated load replaces the rows instead of
                            // appending duplicates.
                            mOnlineUserBeans.clear();
                            for (ChatOnlineUserBean item : chatOnlineUserBeans) {
                                // Each chat user becomes an OnlineUserBean, with the nickname as
                                // its name and the user type the click handler uses for the role
                                // lookup.
                                OnlineUserBean onlineUserBean = new OnlineUserBean(item.getUserId(), item.getUserType(), item.getNickname(), item.getSlogan(), item.getUserIcon());
                                mOnlineUserBeans.add(onlineUserBean);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });

    }


    /**
     * Loads the muted users for this item, type and chat. Each entry's type becomes the row's user
     * type, and the list is only refilled when the status code is 0.
     */
    private void getForbiddenHttpList() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getForbiddenSpeechList(mItemId, mType, mChatId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ForbiddenSpeechListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ForbiddenSpeechListBean>> data) {
                        if (data.getStatusCode() == 0) {
                            mOnlineUserBeans.clear();
                            for (ForbiddenSpeechListBean item : data.getData()) {
                                OnlineUserBean userBean = new OnlineUserBean(item.getUserId(), item.getType(), item.getNickname(), item.getSlogan(), item.getUserIcon());
                                mOnlineUserBeans.add(userBean);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    // On failure the list is left as it was.
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    public void finish() {
        // The same slide animation is applied on exit as on entry; it is set after super.finish.
        super.finish();
        // 设置进入和退出的跳转动画
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }
}
