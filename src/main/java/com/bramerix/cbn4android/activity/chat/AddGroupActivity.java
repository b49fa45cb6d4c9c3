/*
 * Lets the user pick friends from the local friend database and add them to an existing group
 * chat, then announces each addition as a system message in the group's chat room. Friends are
 * read once into mContactList, the master list, while mDefauList is the list object held by
 * ContactAdapter and is rebuilt in place for search results or the full list; refreshData then
 * redraws the letter index and the adapter. Ticks in the adapter flow through checkBeans into
 * selectList, which drives the header chips and the done button. Group details fetched at start
 * are kept in mConnectGroupBean, which joinGroups needs to send the messages.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.ContactAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshChatGroupBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.bramerix.cbn4android.view.HeadSearchView;
import com.bramerix.cbn4android.view.LetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends UMBaseActivity {
    @BindView(R.id.llBack)
    TextView llBack;
    @BindView(R.id.llContactHead)
    HeadSearchView llContactHead;
    @BindView(R.id.llFriend)
    TextView llFriend;
    @BindView(R.id.llRecycler)
    RecyclerView llRecycler;
    @BindView(R.id.llHead)
    RecyclerViewHeader llHead;
    @BindView(R.id.llIndex)
    LetterView llIndex;
    @BindView(R.id.llBtu)
    TextView llBtu;
    /**
     * Passed to ContactAdapter as false, so the adapter reports ticks through contactCheckMulit.
     */
    private boolean isSingle = false;
    /**
     * Shared with ContactAdapter by reference; it is cleared and refilled in place for search
     * results and for the full list.
     */
    private List<ConnectBean> mDefauList;
    private List<ConnectBean> mContactList;
    //选择的好友
    private List<ConnectCheckBean> selectList;
    /**
     * Current members of the group, taken from a static field of GroupChatActivity, and used to
     * mark friends who are already in the group.
     */
    private List<GroupUserBean> groupList;
    private ContactAdapter contactAdapter;
    private int groupId;
    /**
     * Stays null until the group-detail request succeeds; joinGroups sends no announcements while
     * it is null.
     */
    private ConnectGroupBean mConnectGroupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_del);
        if (getIntent() != null) {
            // Defaults to 0 when the extra is missing.
            groupId = getIntent().getIntExtra("groupId", 0);
            groupList = GroupChatActivity.groupUsers;
        }
        // initViews must run first, because it creates the lists and the adapter that initLister
        // and initDatas use.
        initViews();
        initLister();
        initDatas();

    }

    public static void actionStart(Context context, int groupId) {
        Intent intent = new Intent(context, AddGroupActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * 从数据库中获取好友列表，并标记已在群内的好友
     */
    private void initDatas() {
        List<FriendListDBBean> list = FriendListDBController.getInstance(this).searchAll();
        for (FriendListDBBean bean : list) {
            // Only entries of friend type 2 are offered; every other kind of stored entry is
            // skipped.
            if (bean.getFriendType() == 2) {
                ConnectFriendBean userInfo = bean.getUserInfo();
                ConnectBean connectBean = new ConnectBean(bean.getFriendType(), bean.getInfo(), TextUtils.isEmpty(userInfo.getAliasFriend()) ? userInfo.getNickname() : userInfo.getAliasFriend());
                for (int i = 0; i < groupList.size(); i++) {
                    if (groupList.get(i).getUserId().equals(userInfo.getUserId())) {
                        userInfo.setInGroup(true);
                        // The member flag is set on userInfo, then userInfo is serialized back
                        // into the bean's JSON info, so the adapter sees the in-group state
                        // through that info.
                        connectBean.setInfo(new JsonParser().parse(GsonUtil.toJson(userInfo)));
                    }
                }
                mContactList.add(connectBean);
            }
        }
        // Sorted once here with the contact comparator; mDefauList copies this order.
        Collections.sort(mContactList, new ChineseCharacterUtil.ChineseComparatorContact());
        mDefauList.addAll(mContactList);
        refreshData();

        //获取群详情
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .chatGroupDetail(groupId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConnectGroupBean>() {
                    @Override
                    public void onSuccess(BaseData<ConnectGroupBean> data) {
                        if (data.getStatusCode() == 0) {
                            mConnectGroupBean = data.getData();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    private void refreshData() {
        // The friend header label is hidden when nothing is shown, such as after a search with no
        // match.
        if (mDefauList.size() == 0) {
            llFriend.setVisibility(View.GONE);
        } else {
            llFriend.setVisibility(View.VISIBLE);
        }
        // The letter index is rebuilt from whatever is currently displayed, so a search shrinks
        // the index to the initials of the matches.
        List<String> initials= ChineseCharacterUtil.getHanzi2Pinyins(mDefauList);
        Collections.sort(initials, new ChineseCharacterUtil.ChineseComparatorString());
        llIndex.setData(initials);
        contactAdapter.notifyDataSetChanged();
    }

    private void initLister() {
        llIndex.setUpdateListView(new LetterView.UpdateListView() {
            @Override
            public void updateListView(final String letter) {
                // Scrolls to the first type-2 entry whose display name, alias first and nickname
                // otherwise, starts with a character whose uppercase initial equals the tapped
                // letter; if none matches, nothing moves.
                for (int i = 0; i < mDefauList.size(); i++) {
                    if (mDefauList.get(i).getFriendType() == 2) {
                        ConnectFriendBean userFriendInfo = mDefauList.get(i).getUserFriendInfo();
                        String name = TextUtils.isEmpty(userFriendInfo.getAliasFriend()) ? userFriendInfo.getNickname() : userFriendInfo.getAliasFriend();
                        if (letter.equals(ChineseCharacterUtil.getUpperCase(name.charAt(0),false))) {
                            llRecycler.smoothScrollToPosition(i);
                            return;
                        }
                    }
                }
            }
        });
        contactAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {
            @Override
            public void contactCheckMulit(ConnectBean bean) {
                checkBeans(bean);
            }

            @Override
            public void contactCheckSingle(ConnectBean bean) {

            }
        });
        llContactHead.setMultileTextChange(new HeadSearchView.MultileTextChange() {
            @Override
            public void textChange(String content) {
                if (!TextUtils.isEmpty(content)) {
                    gotoSearchData(content.toString());
                } else {
                    gotoFriendData();
                }
            }

            @Override
            public void mulitDeleteText(ConnectCheckBean connectCheckBean) {
                // A chip removed from the header is dropped from selectList only when its bean is
                // no longer checked.
                if (!connectCheckBean.isCheck()) {
                    selectList.remove(connectCheckBean);
                }
                if (connectCheckBean.getType() == 2) {
                    // Friend-type chips also refresh their row in the adapter so the row's tick
                    // matches the header.
                    contactAdapter.notifyItemChanged(connectCheckBean);
                }
                initLlBtuViews();
            }
        });
    }

    private void gotoSearchData(String content) {
        mDefauList.clear();
        for (int i = 0; i < mContactList.size(); i++) {
            // Filters on getFristChar with a case-sensitive substring test and re-sorts the hits
            // before redrawing.
            if (mContactList.get(i).getFristChar().contains(content)) {
                mDefauList.add(mContactList.get(i));
            }
        }
        Collections.sort(mDefauList, new ChineseCharacterUtil.ChineseComparatorContact());
        refreshData();
    }

    private void gotoFriendData() {
        mDefauList.clear();
        // Before the full list is restored, the check state of each selected friend is copied onto
        // the matching master entry by user id, so ticks made during a search survive clearing it.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getType() == 2) {
                for (int i1 = 0; i1 < mContactList.size(); i1++) {
                    if (mContactList.get(i1).getUserFriendInfo().getUserId().equals(selectList.get(i).getId())) {
                        mContactList.get(i1).setCheck(selectList.get(i).isCheck());
                    }
                }
            }
        }
        mDefauList.addAll(mContactList);
        refreshData();
    }

    private void initViews() {
        mDefauList = new ArrayList<>();
        mContactList = new ArrayList<>();
        selectList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        llRecycler.setLayoutManager(manager);
        // The RecyclerViewHeader is attached to the list so it scrolls together with the rows.
        llHead.attachTo(llRecycler);

        // The adapter receives mDefauList itself, which is why later code never reassigns that
        // field.
        contactAdapter = new ContactAdapter(mDefauList, isSingle);
        llRecycler.setAdapter(contactAdapter);
        // Called here so the done button starts in its empty state before any selection.
        initLlBtuViews();
    }

    private void checkBeans(ConnectBean bean) {
        // A fresh bean is built on every tick, so it carries the current check state and, for
        // friends, the id, icon, chat id and alias.
        ConnectCheckBean checkBean = new ConnectCheckBean();
        checkBean.setType(bean.getFriendType());
        checkBean.setCheck(bean.isCheck());

        if (bean.getFriendType() == 2) {
            ConnectFriendBean userFriendInfo = bean.getUserFriendInfo();
            checkBean.setId(userFriendInfo.getUserId());
            checkBean.setIcon(userFriendInfo.getUserIcon());
            checkBean.setHxId(userFriendInfo.getHxName());
            checkBean.setGroupOwnAlias(userFriendInfo.getAliasFriend());
        }
        if (checkBean.isCheck()) {
            selectList.add(checkBean);
        } else {
            // List.remove of a freshly built bean removes an entry only if ConnectCheckBean's
            // equals treats the two as equal.
            selectList.remove(checkBean);
        }
        // The header search view adds or removes the matching chip according to the bean's check
        // flag.
        llContactHead.changeCheckViews(checkBean);
        initLlBtuViews();
    }

    private void initLlBtuViews() {
        llBtu.setText("完成");
        llBtu.setTextColor(getResources().getColor(R.color.color_EDEDED));
        // With selections the button shows the count and turns active; for example, three selected
        // friends give the text "完成3" in white on the selected background.
        if (selectList.size() > 0) {
            llBtu.setText("完成" + selectList.size());
            llBtu.setTextColor(getResources().getColor(R.color.color_ffffff));
            llBtu.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
        } else {
            llBtu.setTextColor(getResources().getColor(R.color.color_EDEDED));
            llBtu.setBackground(null);
        }
    }


    @OnClick({R.id.llBack, R.id.llBtu})
    public void onClick(View view) {
        // Clicks that AntiShake.check reports for this view id are ignored, so a quick double tap
        // does not fire twice.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llBtu:
                // With nothing selected the done button does nothing.
                if (selectList.size() > 0)
                    joinGroups();
                break;
        }
    }

    /**
     * 添加群成员，并发送环信系统消息
     */
    private void joinGroups() {
        // Sends the group id, a fixed 1, and the selection converted by TagUtils in one request;
        // everything below runs only after a zero status code.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .addGroup(groupId, 1, TagUtils.listToSelectAddGroupUser(selectList))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.getStatusCode() == 0) {
                            // The local friend database is reloaded and a RefreshChatGroupBean
                            // event is posted even if no announcement can be sent.
                            FriendListDBController.getInstance(getApplicationContext()).initData();
                            EventBus.getDefault().post(new RefreshChatGroupBean());
                            // Without group details the method returns before finish, so the
                            // screen stays open after a successful add.
                            if (mConnectGroupBean == null) {
                                return;
                            }
                            // One system message is sent per selected friend, naming the current
                            // user as inviter and the friend's alias and id as invitee.
                            for (ConnectCheckBean bean : selectList) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("type", 1);
                                    jsonObject.put("inviterName", AppSharePreferences.getUser().getNickname());
                                    jsonObject.put("inviterId", AppSharePreferences.getUserId());
                                    jsonObject.put("inviteeName", bean.getGroupOwnAlias());
                                    jsonObject.put("inviteeId", bean.getId());
                                } catch (JSONException e) {
                                }
                                // The flag is "1" when the owner id equals the current user id.
                                String ownerFlag = mConnectGroupBean.getRoomOwnerId().equals(AppSharePreferences.getUserId()) ? "1" : "0";
                                EmUtils.sendSystemChatMsg(mConnectGroupBean.getChatObj().getChatRoomId(), jsonObject, mConnectGroupBean.getOwnAlias(), new GroupMsgDataBean(mConnectGroupBean.getTitle(),
                                        mConnectGroupBean.getColumnGroupId() + "", mConnectGroupBean.getChatId() + "", ownerFlag, ""), 1, new EmUtils.SendColumnChatMsgResultListener() {
                                    @Override
                                    public void onSuccess(EMMessage message) {
                                        EventBus.getDefault().post(new RefreshChatGroupBean());
                                    }

                                    @Override
                                    public void sendChatMsgError(List<EMMessage> messages) {

                                    }
                                });
                            }
                            // Finishes as soon as the sends are started; each send that succeeds
                            // posts another refresh event from its own callback.
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }


}
