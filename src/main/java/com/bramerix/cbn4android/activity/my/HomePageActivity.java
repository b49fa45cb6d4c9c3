/*
 * Shows one user's profile page, loaded by user id: the header with name, slogan and badges, a
 * horizontal photo album, and the list of groups the user belongs to. onCreate reads the id and
 * builds the adapters first, then starts three independent server requests whose callbacks fill
 * the shared lists and views in whatever order they return. Whether the page belongs to the
 * signed-in user (isMe) decides which buttons show, whether the album gets an add-photo cell, and
 * how album taps map to preview positions. Taps lead to photo upload, picture preview, joining or
 * opening a group, sending a friend request, starting a private chat or sharing the page. EventBus
 * events reload the matching section when profile, album or group data changes elsewhere.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.GroupMessageActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.activity.picture.PicturePreviewActivity;
import com.bramerix.cbn4android.adapter.my.HomeAblumnAdapter;
import com.bramerix.cbn4android.adapter.my.HomeGroupAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ChatUserInfoBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeAblumnBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeGroupBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeUserData;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.HomeGroupBean;
import com.bramerix.cbn4android.bean.my.UserAblumnBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.AddFriendMsgDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.bramerix.cbn4android.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds page state read by both the network callbacks and the click handlers, so every handler
 * that needs the loaded profile checks userData for null first.
 */
public class HomePageActivity extends UMBaseActivity {
    @BindView(R.id.hpShare)
    ImageView hpShare;
    @BindView(R.id.home_page_address)
    TextView home_page_address;
    @BindView(R.id.ll_bottom_add)
    ImageView ll_bottom_add;
    @BindView(R.id.ll_bottom_add_text)
    TextView ll_bottom_add_text;
    @BindView(R.id.homeName)
    TextView homeName;
    @BindView(R.id.home_page_alias)
    TextView home_page_alias;
    @BindView(R.id.home_page_gender)
    TextView home_page_gender;
    @BindView(R.id.home_page_age)
    TextView home_page_age;
    @BindView(R.id.homeAddText)
    TextView homeAddText;
    @BindView(R.id.hpAlbumnNum)
    TextView hpAlbumnNum;
    @BindView(R.id.homeGroupNum)
    TextView homeGroupNum;
    @BindView(R.id.ablumnRecycler)
    RecyclerView ablumnRecycler;
    @BindView(R.id.groupRecycler)
    RecyclerView groupRecycler;
    @BindView(R.id.homePageTop)
    RelativeLayout homePageTop;
    @BindView(R.id.homePageBottom)
    LinearLayout homePageBottom;
    @BindView(R.id.hpScrollView)
    MyScrollView hpScrollView;
    @BindView(R.id.homeLt)
    LinearLayout homeLt;
    @BindView(R.id.homeBj)
    LinearLayout homeBj;
    @BindView(R.id.homeAdd)
    LinearLayout homeAdd;
    @BindView(R.id.home_albumn)
    LinearLayout home_albumn;
    @BindView(R.id.home_page_gaa)
    LinearLayout home_page_gaa;
    @BindView(R.id.homeGroup)
    LinearLayout homeGroup;
    @BindView(R.id.homeGroupName)
    TextView homeGroupName;
    @BindView(R.id.home_page_gender_img)
    ImageView home_page_gender_img;
    @BindView(R.id.hHead)
    ImageView hHead;
    @BindView(R.id.hHeadV)
    ImageView hHeadV;


    /**
     * Entry point for opening a profile; the id travels as the "uId" extra that initViews reads
     * back, and the visit is logged through EventUtils before the activity starts.
     */
    public static void actionStart(Context context, String uId) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("uId", uId);
        EventUtils.createTypeTwentySeven(uId);
        context.startActivity(intent);
    }


    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * True only when uId equals the signed-in user's id; set once in initViews before the adapters
     * are built, because HomeGroupAdapter receives it at construction.
     */
    private boolean isMe = false;
    /**
     * Set from the local friend table each time the profile loads; while true, the add-friend
     * buttons do nothing.
     */
    private boolean isFriend = false;
    private String uId;
    /**
     * Null until initUserDatas succeeds, so the chat, share and add-friend actions return early on
     * a page whose profile request has not finished or failed.
     */
    private User userData;
    /**
     * Backing list of homeAblumnAdapter; on the user's own page its first entry is an add-photo
     * placeholder, so photo indexes there are shifted by one.
     */
    private List<UserAblumnBean> list;
    private HomeAblumnAdapter homeAblumnAdapter;
    private HomeGroupAdapter homeGroupAdapter;
    /**
     * Backing list of homeGroupAdapter, refilled in place by initHomeGroups so the adapter keeps
     * the same list object.
     */
    private List<HomeGroupBean> groupList;

    /**
     * initViews must run first: it reads uId, which every request uses, and creates the lists and
     * adapters that the request callbacks and the listeners in initLister fill and attach to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        initViews();
        initUserDatas();
        initAlbumDatas();
        initHomeGroups();
        initLister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST is the request code passed to forResult in selectPhotoOrMovie.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            ArrayList<LocalMedia> result = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
            // Only the first picked item's type is checked to decide whether the whole selection
            // is handed on.
            int pictureToVideo = PictureMimeType.pictureToVideo(result.get(0).getPictureType());
            // 2 为视频类型，只处理图片
            if (pictureToVideo != 2) {
                // The album list has not changed since the picker opened, so uploadImgSize() still
                // gives the same remaining slot count the picker was limited to.
                AblumnUploadActivity.actionStart(mContext, result, uploadImgSize());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean groupDeactivateBean) {
        // groupList is created in initViews, so this only guards against events arriving before
        // that has run.
        if (groupList == null) {
            return;
        }
        String chatRoomId = groupDeactivateBean.getChatRoomId();
        for (HomeGroupBean groupBean : groupList) {
            // Scans for a matching chat room id and triggers a single reload at the first match;
            // the server reply then replaces the whole list.
            if (groupBean.getInfo().getChatObj().getChatRoomId().equals(chatRoomId)) {
                initHomeGroups();
                break;
            }
        }
    }


    /**
     * Runs before any data arrives, so it only sets up layout and empty lists; the sections are
     * filled later by the three request callbacks.
     */
    private void initViews() {
        if (getIntent() != null) {
            uId = getIntent().getStringExtra("uId");
        }
        User user = AppSharePreferences.getUser();
        // With no stored signed-in user, isMe stays false and the page is shown as someone else's.
        if (user != null) {
            isMe = uId.equals(user.getUserId());
        }
        // Own page shows the edit button; other pages show the chat and add-friend buttons
        // instead.
        if (isMe) {
            homeBj.setVisibility(View.VISIBLE);
            homeLt.setVisibility(View.GONE);
            homeAdd.setVisibility(View.GONE);
            homeGroupName.setText("我的群组");
        } else {
            homeBj.setVisibility(View.GONE);
            homeLt.setVisibility(View.VISIBLE);
            homeAdd.setVisibility(View.VISIBLE);
            homeGroupName.setText("TA的群组");
        }
        // mutate() gives this background its own drawable state, so setting the alpha does not
        // change other views drawn from the same resource; the bar starts fully transparent and is
        // faded in by the scroll listener.
        homePageTop.getBackground().mutate().setAlpha(0);
        // The bottom action bar stays hidden until the page scrolls past the threshold in
        // initLister.
        homePageBottom.setVisibility(View.GONE);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ablumnRecycler.setLayoutManager(linearLayoutManager);
        homeAblumnAdapter = new HomeAblumnAdapter(list);
        ablumnRecycler.setAdapter(homeAblumnAdapter);

        groupList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        groupRecycler.setLayoutManager(linearLayoutManager2);
        // Turns off the inner list's own scrolling, so the group list scrolls with the outer
        // MyScrollView instead of inside it.
        groupRecycler.setNestedScrollingEnabled(false);
        homeGroupAdapter = new HomeGroupAdapter(groupList, isMe);
        groupRecycler.setAdapter(homeGroupAdapter);
    }

    /**
     * Must run after initViews, because it attaches listeners to the adapters created there and
     * reads list and groupList on every tap.
     */
    private void initLister() {
        // Scroll distance in pixels over which the top bar fades in; getDimension returns a float,
        // truncated here.
        final int scrollDis = (int) getResources().getDimension(R.dimen.dp_150);
        hpScrollView.smoothScrollTo(0, 0);

        hpScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past the threshold scrollY is clamped, so the alpha tops out at 255, and the
                // bottom action bar appears only on other users' pages.
                if (scrollY > scrollDis) {
                    scrollY = scrollDis;
                    if (!isMe) {
                        homePageBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    homePageBottom.setVisibility(View.GONE);
                }
                // Integer arithmetic gives the fade level; for example, with scrollDis 300 and
                // scrollY 150, 255 * 150 / 300 = 127, about half opaque.
                homePageTop.getBackground().mutate().setAlpha(255 * scrollY / scrollDis);
            }
        });
        homeAblumnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder cell added in initAlbumDatas has isMe() set, so a tap on it
                // means "add photos", not "preview".
                if (list.get(position).isMe()) {  //添加照片
                    // On the own page the list holds the placeholder plus the photos, so a size of
                    // 11 means 10 photos, the limit named in the message.
                    if (list.size() >= 11) {
                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("不要太贪心哦，最大上传数为10");
                        tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    } else {
                        selectPhotoOrMovie();
                    }
                } else {
                    List<String> imageList = new ArrayList();
                    imageList.clear();
                    int clickPosition;
                    // The preview list must hold only real photos; on the own page index 0 is the
                    // placeholder, so it is skipped and the tapped position shifts down by one
                    // (tapping position 3 previews image 2 of the list that starts at list index
                    // 1).
                    if (isMe) {
                        for (int i = 1; i < list.size(); i++) {
                            imageList.add(list.get(i).getImg());
                        }
                        clickPosition = position - 1;
                        picturePreview(imageList, clickPosition);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            imageList.add(list.get(i).getImg());
                        }
                        clickPosition = position;
                        picturePreview(imageList, clickPosition);
                    }
                }
            }
        });

        homeGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when AntiShake.check rejects this click for the view id, so a
                // double tap does not open two screens or send two join requests.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.group_root:
                        // A group with isJoin 1 opens the group chat directly; any other value
                        // opens the group message page instead.
                        if (groupList.get(position).getIsJoin() == 1) {
                            GroupChatActivity.jumpGroupChatActivity(HomePageActivity.this, groupList.get(position).getInfo().getColumnGroupId());
                        } else {
                            //点击进入群组消息
                            GroupMessageActivity.actionStart(HomePageActivity.this, groupList.get(position).getInfo().getColumnGroupId(), 1);
                        }
                        break;
                    case R.id.group_join:
                        // The join button acts only for groups not yet joined; taps on joined
                        // groups are ignored.
                        if (groupList.get(position).getIsJoin() != 1) {
                            addGroup(groupList.get(position));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the join request for the group's column id with the current user's id; only on status
     * code 0 does it refresh the local friend data, announce the join in the group chat room, log
     * the event, open the group chat and close this page.
     */
    private void addGroup(HomeGroupBean homeGroupBean) {
        ConnectGroupBean connectGroupBean = homeGroupBean.getInfo();
        int columnGroupId = connectGroupBean.getColumnGroupId();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .addGroup(columnGroupId, 2, AppSharePreferences.getUser().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data.getStatusCode() == 0) {
                            FriendListDBController.getInstance(getApplicationContext()).initData();
                            // System message payload of type 2, in which the joining user appears
                            // as both inviter and invitee.
                            JSONObject jsonObject = new JSONObject();
                            String name = AppSharePreferences.getUser().getNickname();
                            try {
                                jsonObject.put("type", 2);
                                jsonObject.put("inviterName", name);
                                jsonObject.put("inviterId", AppSharePreferences.getUserId());
                                jsonObject.put("inviteeName", name);  // 被邀请人暂时使用邀请人信息
                                jsonObject.put("inviteeId", AppSharePreferences.getUserId());
                            } catch (JSONException e) {

                            }
                            // The message goes to the group's chat room id, and the
                            // GroupMsgDataBean carries the title, column group id and chat id as
                            // strings.
                            EmUtils.sendSystemChatMsg(connectGroupBean.getChatObj().getChatRoomId(), jsonObject, name, new GroupMsgDataBean(connectGroupBean.getTitle(), columnGroupId + "", connectGroupBean.getChatObj().getChatId() + "", "0", ""), 1, new EmUtils.SendColumnChatMsgResultListener() {
                                @Override
                                public void onSuccess(EMMessage message) {

                                }

                                @Override
                                public void sendChatMsgError(List<EMMessage> errorMessages) {

                                }
                            });
                            EventUtils.createTypeTwentyOne(columnGroupId, 1, 1, 1);

                            GroupChatActivity.jumpGroupChatActivity(mContext, columnGroupId);
                            // Closing the profile after opening the chat means Back from the chat
                            // skips this page.
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Hands the image paths over through the static MainApplication.pathList rather than the call
     * itself, which passes only the start position and the mode value 2.
     */
    private void picturePreview(List<String> list, int position) {
        // Cleared first so paths left from an earlier preview do not mix with this album's images.
        MainApplication.pathList.clear();
        MainApplication.pathList.addAll(list);
        // Logs the album-preview action with value 2; the share action logs the same event type
        // with value 1.
        EventUtils.createTypeTwentySix(uId, 2);
        PicturePreviewActivity.actionStart(mContext, position, 2);
    }

    /**
     * Loads the profile shown in the header; on success it stores userData, which unlocks the
     * chat, share and add-friend actions, and reads the local friend table to set isFriend and the
     * button labels.
     */
    private void initUserDatas() {
        RetrofitManager.getInstance().createReq(HttpService.class).getMessageUesrInfo(uId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> data) {
                        if (data.getStatusCode() == 0 && data.getData() != null) {
                            userData = data.getData();
                            ImageUtils.showCircleImage(userData.getUserIcon(), ImageUtils.getUserHeadImage(), hHead, R.mipmap.me_head);
                            homeName.setText(userData.getNickname());
                            // Falls back to the default slogan string when the user has none.
                            home_page_alias.setText(!TextUtils.isEmpty(userData.getSlogan()) ? userData.getSlogan() : getResources().getString(R.string.user_slogan));
                            // 加V用户不显示性别、地址、年龄和分享
                            if (userData.isBugV()) {
                                home_page_gaa.setVisibility(View.GONE);
                                hpShare.setVisibility(View.GONE);
                                hHeadV.setVisibility(View.VISIBLE);
                            } else {
                                hHeadV.setVisibility(View.GONE);
                                home_page_gaa.setVisibility(View.VISIBLE);
                                // 保密
                                if (userData.getGender() == 0) {
                                    home_page_gender_img.setVisibility(View.GONE);
                                    home_page_gender.setText("保密");
                                } else if (userData.getGender() == 1) {  //男
                                    home_page_gender_img.setVisibility(View.VISIBLE);
                                    home_page_gender_img.setImageResource(R.mipmap.home_nan);
                                    home_page_gender.setText("男");
                                } else {
                                    home_page_gender_img.setVisibility(View.VISIBLE);
                                    home_page_gender_img.setImageResource(R.mipmap.home_nv);
                                    home_page_gender.setText("女");
                                }

                                if (userData.getHomeTown() != null) {  //地址
                                    home_page_address.setVisibility(View.VISIBLE);
                                    home_page_address.setText(userData.getHomeTown().getAddress());
                                } else {
                                    home_page_address.setVisibility(View.GONE);
                                }

                                // A birthday of 0 is taken as unset and hides the age label.
                                if (userData.getBirthday() == 0) {
                                    home_page_age.setVisibility(View.GONE);  //相当于保密
                                } else {
                                    home_page_age.setVisibility(View.VISIBLE);
                                    String dateStr = DateUtils.stampToDateString(userData.getBirthday());
                                    // Takes the third character of the formatted date as the
                                    // decade; for a date string starting "1995" that is "9", which
                                    // is shown as "90后".
                                    String decadeDigit = dateStr.substring(2, 3);
                                    home_page_age.setText(decadeDigit + "0" + "后");
                                }
                            }

                            // The friend check reads only the local friend table, keyed by chat
                            // name and user id; friendType 2 is treated as already a friend.
                            FriendListDBBean friendListDBBean = FriendListDBController.getInstance(HomePageActivity.this).searchById(userData.getHxName(), userData.getUserId());
                            if (friendListDBBean != null && friendListDBBean.getFriendType() == 2) {
                                isFriend = true;
                                homeAdd.setBackgroundResource(R.drawable.shape_home_unselect);
                                homeAddText.setText("已加好友");
                                homeAddText.setTextColor(getResources().getColor(R.color.color_9296A8));
                                ll_bottom_add.setImageResource(R.mipmap.group_is_add);
                                ll_bottom_add_text.setText("已加好友");
                            } else {
                                isFriend = false;
                                homeAdd.setBackgroundResource(R.drawable.shape_attention_select);
                                homeAddText.setText("十 " + "好友");
                                homeAddText.setTextColor(getResources().getColor(R.color.color_EDEDED));
                                ll_bottom_add.setImageResource(R.mipmap.home_add);
                                ll_bottom_add_text.setText("加好友");
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Rebuilds the album list from the server; on the own page the add-photo placeholder is always
     * put first, ahead of the photos.
     */
    private void initAlbumDatas() {
        RetrofitManager.getInstance().createReq(HttpService.class).homeAlbum(uId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<UserAblumnBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<UserAblumnBean>> data) {
                        if (data.getStatusCode() == 0) {
                            // Clearing before adding makes repeated reloads from changeAblumn
                            // replace the album instead of appending to it.
                            list.clear();
                            // The counter counts only the server's photos, not the placeholder,
                            // against the limit of 10.
                            hpAlbumnNum.setText(data.getData().size() + "/10");
                            if (isMe) {
                                UserAblumnBean bean = new UserAblumnBean();
                                bean.setMe(true);
                                list.add(bean);

                            }
                            list.addAll(data.getData());
                            // On the own page the placeholder keeps the list non-empty, so the
                            // album section is hidden only for other users with no photos.
                            if (list.size() == 0) {
                                home_albumn.setVisibility(View.GONE);
                            } else {
                                home_albumn.setVisibility(View.VISIBLE);
                            }
                            homeAblumnAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Replaces the group list in place and notifies the adapter; it is also called again by the
     * deactivate and change-group events.
     */
    private void initHomeGroups() {
        RetrofitManager.getInstance().createReq(HttpService.class).homeGroup(uId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<HomeGroupBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<HomeGroupBean>> data) {
                        if (data.getStatusCode() == 0) {
                            groupList.clear();
                            groupList.addAll(data.getData());
                            // The count label is updated only when there are groups; with none the
                            // whole section is hidden, so an old count is never visible.
                            if (groupList.size() == 0) {
                                homeGroup.setVisibility(View.GONE);
                            } else {
                                homeGroup.setVisibility(View.VISIBLE);
                                homeGroupNum.setText(data.getData().size() + "");
                            }
                            homeGroupAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * One handler for the header and bottom-bar buttons; the header and bottom-bar versions of
     * add-friend and chat share the same case.
     */
    @OnClick({R.id.homeAdd, R.id.hpBack, R.id.homeBj, R.id.hpMore, R.id.hpShare, R.id.homeLt, R.id.ll_friend, R.id.ll_contact})
    public void onClick(View view) {
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {

            case R.id.homeAdd:
            case R.id.ll_friend:
                // Once isFriend is true the add-friend buttons do nothing; without a loaded
                // profile there is no id to send the request to.
                if (!isFriend) {
                    if (userData == null) {
                        return;
                    }
                    AddFriendMsgDialog addFriendMsgDialog = new AddFriendMsgDialog();
                    addFriendMsgDialog.show(getSupportFragmentManager(), "addFriendMsgDialog");
                    // The request is sent only after the user enters a verification message in the
                    // dialog, and that message goes to both the server and the chat-service
                    // contact request.
                    addFriendMsgDialog.setSendVerifyMsg(new AddFriendMsgDialog.SendVerifyMsg() {
                        @Override
                        public void verifyMessage(String message) {
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .addFriend(userData.getUserId(), message, "2", "1")
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpResultSubscriber<List<String>>() {

                                        @Override
                                        public void onSuccess(BaseData<List<String>> element) {
                                            // The chat-service contact request is sent only when
                                            // the server accepted, and its result decides the toast.
                                            // It blocks until the chat server answers, so it runs on
                                            // a background thread; TipToast shows on the main thread.
                                            if (element.getStatusCode() == 0) {
                                                ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
                                                    try {
                                                        EMClient emClient = EMClient.getInstance();
                                                        emClient.contactManager().addContact(userData.getHxName(), message);
                                                        TipToast.shortTip("发送成功");
                                                    } catch (HyphenateException e) {
                                                        e.printStackTrace();
                                                        TipToast.shortTip("发送失败");
                                                    }
                                                });
                                            } else {
                                                TipToast.shortTip("发送失败");
                                            }
                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {
                                            TipToast.shortTip("网络异常");
                                        }
                                    });
                        }
                    });
                }
                break;
            case R.id.hpBack:
                finish();
                break;
            case R.id.homeBj:
                startActivity(new Intent(this, SelfInfoActivity.class));  //自己编辑
                break;
            case R.id.homeLt:
            case R.id.ll_contact:
                //别人的主页，直接发起私聊
                if (userData == null) {
                    return;
                }
                // Uses the chat name when the profile has one, otherwise the user id, both for the
                // local lookup and for the requests below.
                String huanxinId = userData.getHxName();
                boolean isEmpty = TextUtils.isEmpty(huanxinId);
                if (isEmpty) {
                    huanxinId = userData.getUserId();
                }
                FriendListDBBean friendListDBBean = FriendListDBController.getInstance(HomePageActivity.this).searchById(huanxinId, userData.getUserId());
                // A local friend entry supplies the friend alias and shielding flag, so the chat
                // opens right away without a request.
                if (friendListDBBean != null && friendListDBBean.getUserInfo() != null) {
                    ConnectFriendBean connectFriendBean = friendListDBBean.getUserInfo();
                    PrivateChatActivity.jumpPrivateChatActivity(HomePageActivity.this, new ConnectFriendBean(userData.getUserId(), userData.getNickname(), userData.getUserIcon(), connectFriendBean == null ? "" : connectFriendBean.getAliasFriend(), userData.getHxName(), userData.getSlogan(), connectFriendBean == null ? 0 : connectFriendBean.getIsShielding(), userData.getUserType()));
                } else {
                    // Without a chat name, the user info is fetched again by user id and the chat
                    // opens with no alias and shielding 0.
                    if (isEmpty) {
                        RetrofitManager.getInstance().createReq(HttpService.class).getMessageUesrInfo(huanxinId)
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber<User>() {
                                    @Override
                                    public void onSuccess(BaseData<User> data) {
                                        if (data.getData() != null) {
                                            User user = data.getData();
                                            PrivateChatActivity.jumpPrivateChatActivity(HomePageActivity.this, new ConnectFriendBean(user.getUserId(), user.getNickname(), user.getUserIcon(), "", user.getHxName(), user.getSlogan(), 0, user.getUserType()));
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });
                    } else {
                        // With a chat name, the chat-user lookup is used instead; each returned
                        // element is parsed and opens a private chat.
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .getChatUserInfo(huanxinId, "1")
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber<List<JsonElement>>() {
                                    @Override
                                    public void onSuccess(BaseData<List<JsonElement>> data) {
                                        if (data.getStatusCode() == 0) {
                                            for (JsonElement jsonElement : data.getData()) {
                                                ChatUserInfoBean chatUserInfoBean = GsonUtil.fromJson(jsonElement.toString(), ChatUserInfoBean.class);
                                                PrivateChatActivity.jumpPrivateChatActivity(HomePageActivity.this, new ConnectFriendBean(chatUserInfoBean.getUserId(), chatUserInfoBean.getNickname(), chatUserInfoBean.getUserIcon(), chatUserInfoBean.getAliasFriend(), chatUserInfoBean.getHxName(), chatUserInfoBean.getSlogan(), chatUserInfoBean.getIsShielding(), chatUserInfoBean.getUserType()));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });
                    }
                }
                break;
            case R.id.hpMore:

                // Opens the full album page for the same user id.
                UserAlbumActivity.actionStart(HomePageActivity.this, uId);
                break;
            case R.id.hpShare:
                //分享主页
                if (userData == null) {
                    return;
                }
                EventUtils.createTypeTwentySix(uId, 1);
                // Shares the profile link with the icon clipped by the share parameters, a fixed
                // recommendation line, the nickname, the user id, the value "4", and the whole
                // profile serialized to JSON.
                DialogUtils.showShareDialog(this, userData.getShareUrl(), ImageUtils.getImageUrl(userData.getUserIcon(), ImageUtils.getShareClipParam()), "Ta很有意思，推荐你关注", userData.getNickname(), userData.getUserId(), "4", GsonUtil.toJson(userData));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUser(ChangeUserData changeUserData) {
        initUserDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAblumn(ChangeHomeAblumnBean bean) {
        initAlbumDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroup(ChangeHomeGroupBean bean) {
        initHomeGroups();
    }

    /**
     * Opens the multi-image picker, requiring at least one image and allowing at most the number
     * of free album slots, with the camera enabled and no cropping or compression.
     */
    private void selectPhotoOrMovie() {
        // Limits the picker to the remaining album slots. The result comes back to
        // onActivityResult under request code CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(uploadImgSize())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
    }

    /**
     * Free album slots derived from the list size; with the placeholder and 3 photos the size is
     * 4, so 11 - 4 = 7 = 10 - 3 images may still be added.
     */
    private int uploadImgSize() {
        return 11 - list.size();
    }


}
