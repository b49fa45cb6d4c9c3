/*
 * Lets the user pick chat groups and contacts from the local friend database and share content to
 * them. Picking works in one of two modes: in single mode, a tap opens a confirm dialog for one
 * target; in multi mode, taps build up `selectList`, and `llBtu` sends `shareType` and
 * `shareString` to every pick through `EmUtils`. `mGroupList` and `mContactList` are the full
 * sorted lists, loaded once. Search text or its absence refills the two `mDefau` lists in place,
 * and those lists are the ones the adapters display. `refreshData` then hides empty section
 * headers and rebuilds the letter index.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.ContactAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.closeactivity.CloseShareActivityBean;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.fragment.dialogFragment.ContactShareFragment;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ChineseCharacterUtil;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.HeadSearchView;
import com.bramerix.cbn4android.view.LetterView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactActivity extends UMBaseActivity {
    HeadSearchView llContactHead;
    NestedScrollView llScroll;
    RecyclerView llRecycler;
    RecyclerView headRecycler;
    LetterView llIndex;
    TextView llGroup;
    TextView llFriend;
    TextView llBtu;
    /**
     * True for single-pick mode, false for multi-pick; `llBtu` switches between them at runtime.
     */
    private boolean isSingle;
    /**
     * When true, group entries (`friendType` 1) are left out of the lists entirely.
     */
    private boolean mNotGroup;
    /**
     * `shareType` and `shareString` are passed unchanged to `EmUtils.sendMultipleChatMsg` for each
     * target.
     */
    private int shareType;
    private String shareString;
    /**
     * `mGroupList` and `mContactList` are the full sorted master lists; searches filter from them
     * and never shrink them.
     */
    private List<ConnectBean> mGroupList;
    private List<ConnectBean> mContactList;
    /**
     * These two lists are the exact instances handed to the adapters, so they must be cleared and
     * refilled in place; assigning new lists would leave the adapters showing stale data.
     */
    private List<ConnectBean> mDefauGroupltList;
    private List<ConnectBean> mDefauFriendtList;
    private List<ConnectBean> mSearchGroupList;
    private List<ConnectBean> mSearchFriendList;
    private ContactAdapter groupAdapter;
    private ContactAdapter contactAdapter;
    /**
     * Current picks; drives the header chips, the count on `llBtu` and the final send loop.
     */
    private ArrayList<ConnectCheckBean> selectList;

    /**
     * Defaults `isFriend` to false, so groups are included.
     */
    public static void actionStart(Context mContext, boolean isSingleShare, List<ConnectCheckBean> listObj, int mShareType, String mShareString) {
        actionStart(mContext, isSingleShare, listObj, mShareType, mShareString, false);
    }

    /**
     * @param isSingleShare 是单选还是多选
     * @param listObj       选择列表数据
     * @param mShareType    shareType
     * @param mShareString  shareString
     * @param isFriend true 联系人 false 列表
     */
    public static void actionStart(Context mContext, boolean isSingleShare, List<ConnectCheckBean> listObj, int mShareType, String mShareString, boolean isFriend){
        Intent intent = new Intent(mContext, ContactActivity.class);
        intent.putExtra("isSingle", isSingleShare);
        // The cast needs a serializable `List` implementation such as `ArrayList`; otherwise it
        // throws `ClassCastException`.
        intent.putExtra("listobj", (Serializable) listObj);
        intent.putExtra("shareType", mShareType);
        intent.putExtra("shareString", mShareString);
        intent.putExtra("notGroup", isFriend);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setSwipeBackEnable(false);
        // Order matters: `initViews` reads `isSingle` and `selectList` set here, `initLister`
        // needs the adapters from `initViews`, and `initDatas` fills lists those adapters already
        // hold.
        getIntents();
        initViews();
        initLister();
        initDatas();
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        // Missing extras fall back to multi mode, type 0 and groups included.
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        shareType = getIntent().getIntExtra("shareType", 0);
        shareString = getIntent().getStringExtra("shareString");
        mNotGroup = getIntent().getBooleanExtra("notGroup", false);
        // A new list, so adding and removing picks here leaves the caller's list untouched, though
        // the items themselves are shared.
        selectList = new ArrayList<>();
        List<ConnectCheckBean> listObj = (List<ConnectCheckBean>) getIntent().getSerializableExtra("listobj");
        if (listObj != null) {
            selectList.addAll(listObj);
        }
    }

    private void initViews() {
        mDefauGroupltList = new ArrayList<>();
        mDefauFriendtList = new ArrayList<>();
        mGroupList = new ArrayList<>();
        mContactList = new ArrayList<>();
        mSearchGroupList = new ArrayList<>();
        mSearchFriendList = new ArrayList<>();

        // With nested scrolling off, the outer `NestedScrollView` scrolls both lists as one page,
        // which `scrollToView` relies on.
        headRecycler.setNestedScrollingEnabled(false);
        llRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager llLinearLayoutManager = new LinearLayoutManager(this);
        llLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        llRecycler.setLayoutManager(llLinearLayoutManager);

        // Each adapter holds its `mDefau` list by reference; `refreshData` only has to notify it.
        contactAdapter = new ContactAdapter(mDefauFriendtList, isSingle);
        llRecycler.setAdapter(contactAdapter);

        LinearLayoutManager llLinearLayoutManagerHead = new LinearLayoutManager(this);
        llLinearLayoutManagerHead.setOrientation(LinearLayoutManager.VERTICAL);
        headRecycler.setLayoutManager(llLinearLayoutManagerHead);

        groupAdapter = new ContactAdapter(mDefauGroupltList, isSingle);
        headRecycler.setAdapter(groupAdapter);

        // Sets the button and mode before any data loads, then adds one header chip per item
        // passed in.
        initLlBtuViews();
        for (int i = 0; i < selectList.size(); i++) {
            llContactHead.changeCheckViews(selectList.get(i));
        }

    }

    private void initDatas() {
        List<FriendListDBBean> lists = FriendListDBController.getInstance(this).searchAll();
        for (FriendListDBBean item : lists) {
            // Type 1 is a group, skipped when `mNotGroup` is set; type 2 is a contact; any other
            // type is ignored.
            if (item.getFriendType() == 1 && !mNotGroup) {//群聊
                mGroupList.add(new ConnectBean(item.getFriendType(), item.getInfo(), TextUtils.isEmpty(item.getGroupFriendInfo().getTitle()) ? "" : item.getGroupFriendInfo().getTitle()));
            } else if (item.getFriendType() == 2) {
                // A contact's label is its alias, or its nickname when the alias is empty; a
                // group's label is its title, or "" when empty.
                mContactList.add(new ConnectBean(item.getFriendType(), item.getInfo(), TextUtils.isEmpty(item.getUserInfo().getAliasFriend()) ?
                        item.getUserInfo().getNickname() :
                        item.getUserInfo().getAliasFriend()));
            }
        }
        // Both master lists are sorted before copying, so the default view is in sorted order.
        Collections.sort(mContactList, new ChineseCharacterUtil.ChineseComparatorContact());
        Collections.sort(mGroupList, new ChineseCharacterUtil.ChineseComparatorGroup());

        // The copy shares the same `ConnectBean` objects, so check states set below still show in
        // the group adapter.
        mDefauGroupltList.addAll(mGroupList);

        // Group and friend check states are restored here. Group ids are parsed as in
        // gotoFriendData.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getType() == 1) {
                for (int j = 0; j < mGroupList.size(); j++) {
                    // The stored id must parse as an integer; a non-numeric id makes
                    // `Integer.valueOf` throw `NumberFormatException`.
                    if (mGroupList.get(j).getGroupFriendInfo().getColumnGroupId() == Integer.valueOf(selectList.get(i).getId())) {
                        mGroupList.get(j).setCheck(selectList.get(i).isCheck());
                    }
                }
            } else if (selectList.get(i).getType() == 2) {
                for (int j = 0; j < mContactList.size(); j++) {
                    if (mContactList.get(j).getUserFriendInfo().getUserId().equals(selectList.get(i).getId())) {
                        mContactList.get(j).setCheck(selectList.get(i).isCheck());
                    }
                }
            }
        }
        mDefauFriendtList.addAll(mContactList);
        refreshData();
    }

    private void refreshData() {
        // A section header is hidden whenever its list is empty, for example when a search matches
        // no groups.
        if (mDefauGroupltList.size() == 0) {
            llGroup.setVisibility(View.GONE);
        } else {
            llGroup.setVisibility(View.VISIBLE);
        }
        if (mDefauFriendtList.size() == 0) {
            llFriend.setVisibility(View.GONE);
        } else {
            llFriend.setVisibility(View.VISIBLE);
        }
        // The index is built only from the visible friends, so a search narrows the letters
        // offered too.
        List<String> frist = ChineseCharacterUtil.getHanzi2Pinyins(mDefauFriendtList);
        Collections.sort(frist, new ChineseCharacterUtil.ChineseComparatorString());
        llIndex.setData(frist);
        groupAdapter.notifyDataSetChanged();
        contactAdapter.notifyDataSetChanged();
    }

    private void initLister() {
        llIndex.setUpdateListView(new LetterView.UpdateListView() {
            @Override
            public void updateListView(String string) {
                // Scans the visible friends in order and scrolls to the first one whose name
                // starts with the tapped letter; later matches are ignored.
                for (int i = 0; i < mDefauFriendtList.size(); i++) {
                    if ((mDefauFriendtList.get(i)).getFriendType() != 1) {
                        ConnectFriendBean userInfo = mDefauFriendtList.get(i).getUserFriendInfo();
                        // Uses the same alias-then-nickname choice as the list labels, so index
                        // letters line up with what is shown.
                        String fir = ChineseCharacterUtil.getUpperCase((
                                TextUtils.isEmpty(userInfo.getAliasFriend()) ? userInfo.getNickname() : userInfo.getAliasFriend()
                        ).charAt(0), false);
                        if (string.equals(fir)) {
                            scrollToView(i);
                            return;
                        }
                    }
                }

            }
        });

        // Both adapters share the same handlers; `connectBean.getFriendType()` tells groups from
        // contacts downstream.
        groupAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {
            @Override
            public void contactCheckSingle(ConnectBean connectBean) {
                singleShare(connectBean);
            }

            @Override
            public void contactCheckMulit(ConnectBean connectBean) {
                checkBeans(connectBean);
            }
        });
        contactAdapter.setContactChangeLiser(new ContactAdapter.ContactChangeLiser() {
            @Override
            public void contactCheckSingle(ConnectBean connectBean) {
                singleShare(connectBean);
            }

            @Override
            public void contactCheckMulit(ConnectBean connectBean) {
                checkBeans(connectBean);
            }
        });
        llContactHead.setSingleTextChange(new HeadSearchView.SingleTextChange() {
            @Override
            public void textChange(CharSequence text) {
                // Any non-empty text filters; clearing the box restores the full lists with check
                // states reapplied.
                if (!TextUtils.isEmpty(text)) {
                    gotoSearchData(text.toString());
                } else {
                    gotoFriendData();
                }
            }
        });
        llContactHead.setMultileTextChange(new HeadSearchView.MultileTextChange() {
            @Override
            public void textChange(String text) {
                if (!TextUtils.isEmpty(text)) {
                    gotoSearchData(text.toString());
                } else {
                    gotoFriendData();
                }
            }

            @Override
            public void mulitDeleteText(ConnectCheckBean mData) {
                // The entry leaves `selectList` only when it is unchecked; the matching adapter
                // row is then refreshed by type.
                if (!mData.isCheck()) {
                    selectList.remove(mData);
                }
                if (mData.getType() == 1) {
                    groupAdapter.notifyItemChanged(mData);
                } else {
                    contactAdapter.notifyItemChanged(mData);
                }
                // Updates the count on `llBtu` and the adapters' selection limit after the
                // removal.
                initLlBtuViews();
            }
        });
    }

    private void scrollToView(int i) {
        if (mDefauGroupltList.size() > 0) {
            // Skips past every group row plus both headers, then the tapped row; for example, with
            // 3 groups and i = 5, the offset is 9 × dp_64 + 2 × dp_40.
            int which = (int) ((mDefauGroupltList.size() + i + 1) * getResources().getDimension(R.dimen.dp_64) + getResources().getDimension(R.dimen.dp_40) * 2);
            llScroll.smoothScrollTo(0, which);
        } else {
            // With no group rows, only one header precedes the friends; for example, i = 0 gives
            // dp_64 + dp_40.
            int which = (int) ((i + 1) * getResources().getDimension(R.dimen.dp_64) + getResources().getDimension(R.dimen.dp_40));
            llScroll.smoothScrollTo(0, which);
        }
    }

    private void singleShare(ConnectBean connectBean) {
        // Builds a one-item pick list with the type-specific id, icon and chat id for the dialog;
        // confirming only dismisses it, and no message is sent here.
        List<ConnectCheckBean> listCheck = new ArrayList<>();
        ConnectCheckBean item = new ConnectCheckBean();
        item.setType(connectBean.getFriendType());
        if (connectBean.getFriendType() == 1) {
            item.setIcon(connectBean.getGroupFriendInfo().getHeadImg());
            item.setId(String.valueOf(connectBean.getGroupFriendInfo().getColumnGroupId()));
            item.setHxId(connectBean.getGroupFriendInfo().getChatObj().getChatRoomId());
        } else if (connectBean.getFriendType() == 2) {
            item.setId(connectBean.getUserFriendInfo().getUserId());
            item.setIcon(connectBean.getUserFriendInfo().getUserIcon());
            item.setHxId(connectBean.getUserFriendInfo().getHxName());
        }
        listCheck.add(item);
        ContactShareFragment contactShareFragment = ContactShareFragment.newInstance("发送给：", listCheck, "发送");
        contactShareFragment.show(getSupportFragmentManager(), "contactShareFragment");
        contactShareFragment.setClickSureLister(new ContactShareFragment.ClickSureLister() {
            @Override
            public void clickSure() {
                contactShareFragment.dismiss();
            }
        });
    }

    private void gotoFriendData() {
        // Check states are copied back from `selectList` so rows picked or unpicked during a
        // search show correctly in the full list.
        mDefauGroupltList.clear();
        mDefauFriendtList.clear();
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getType() == 1) {
                for (int j = 0; j < mGroupList.size(); j++) {
                    if (mGroupList.get(j).getGroupFriendInfo().getColumnGroupId() == Integer.valueOf(selectList.get(i).getId())) {
                        mGroupList.get(j).setCheck(selectList.get(i).isCheck());
                    }
                }
            } else {
                for (int j = 0; j < mContactList.size(); j++) {
                    if (mContactList.get(j).getUserFriendInfo().getUserId().equals(selectList.get(i).getId())) {
                        mContactList.get(j).setCheck(selectList.get(i).isCheck());
                    }
                }
            }
        }
        mDefauGroupltList.addAll(mGroupList);
        mDefauFriendtList.addAll(mContactList);
        refreshData();
    }

    private void gotoSearchData(String regx) {
        mSearchGroupList.clear();
        mSearchFriendList.clear();
        mDefauGroupltList.clear();
        mDefauFriendtList.clear();

        for (int i = 0; i < mGroupList.size(); i++) {
            // A plain, case-sensitive substring test against each entry's `getFristChar` value.
            if (mGroupList.get(i).getFristChar().contains(regx)) {
                mSearchGroupList.add(mGroupList.get(i));
            }
        }
        for (int i = 0; i < mContactList.size(); i++) {
            if (mContactList.get(i).getFristChar().contains(regx)) {
                mSearchFriendList.add(mContactList.get(i));
            }
        }
        // Re-sorted with the same comparators as the master lists.
        Collections.sort(mSearchFriendList, new ChineseCharacterUtil.ChineseComparatorContact());
        Collections.sort(mSearchGroupList, new ChineseCharacterUtil.ChineseComparatorGroup());
        mDefauGroupltList.addAll(mSearchGroupList);
        mDefauFriendtList.addAll(mSearchFriendList);
        refreshData();
    }

    private void checkBeans(ConnectBean connectBean) {
        ConnectCheckBean item = new ConnectCheckBean();
        item.setType(connectBean.getFriendType());
        // The pick mirrors the bean's current check state; true adds it to `selectList`, false
        // removes it.
        item.setCheck(connectBean.isCheck());
        if (connectBean.getFriendType() == 1) {
            ConnectGroupBean groupFriendInfo = connectBean.getGroupFriendInfo();
            item.setId(String.valueOf(groupFriendInfo.getColumnGroupId()));
            item.setIcon(groupFriendInfo.getHeadImg());
            item.setHxId(groupFriendInfo.getChatObj().getChatRoomId());
            // The group name, chat id, own alias and owner flag are only read later by the multi
            // send in `onClick`.
            item.setGroupName(groupFriendInfo.getTitle());
            item.setChatId(groupFriendInfo.getChatId());
            item.setGroupOwnAlias(groupFriendInfo.getOwnAlias());
            // "1" when the room owner id equals the current user id, otherwise "0".
            item.setGroupOwner(groupFriendInfo.getRoomOwnerId().equals(AppSharePreferences.getUserId()) ? "1" : "0");
        } else {
            ConnectFriendBean userFriendInfo = connectBean.getUserFriendInfo();
            item.setId(userFriendInfo.getUserId());
            item.setIcon(userFriendInfo.getUserIcon());
            item.setHxId(userFriendInfo.getHxName());
        }

        if (item.isCheck()) {
            selectList.add(item);
        } else {
            // `remove` matches through `ConnectCheckBean.equals`, so this freshly built item
            // removes an entry only as that method defines equality.
            selectList.remove(item);
        }
        llContactHead.changeCheckViews(item);
        initLlBtuViews();
    }

    private void initLlBtuViews() {
        // In single mode, the button always looks inactive, since tapping it only switches modes.
        if (isSingle) {
            llBtu.setText("完成");
            llBtu.setTextColor(getResources().getColor(R.color.color_9296A8));
            llBtu.setBackground(getResources().getDrawable(R.drawable.top_right_unselect));
        } else {
            llBtu.setText("完成");
            llBtu.setTextColor(getResources().getColor(R.color.color_EDEDED));
            if (selectList.size() > 0) {
                // The count is appended; for example, 3 picks gives "完成3" in white on the selected
                // background.
                llBtu.setText("完成" + selectList.size());
                llBtu.setTextColor(getResources().getColor(R.color.color_ffffff));
                llBtu.setBackground(getResources().getDrawable(R.drawable.shape_attention_select));
            } else {
                llBtu.setTextColor(getResources().getColor(R.color.color_9296A8));
                llBtu.setBackground(getResources().getDrawable(R.drawable.top_right_unselect));
            }
        }
        // Pushes the current mode to the header view and both adapters, then redraws the lists.
        llContactHead.updateViews(isSingle);
        if (contactAdapter != null && groupAdapter != null) {
            groupAdapter.setSingle(isSingle);
            contactAdapter.setSingle(isSingle);
            groupAdapter.notifyDataSetChanged();
            contactAdapter.notifyDataSetChanged();
            // Both adapters are told the current number of picks.
            groupAdapter.setSelectMax(selectList.size());
            contactAdapter.setSelectMax(selectList.size());
        }
    }

    public void onClick(View v) {
        // A true result from `AntiShake.check` means a repeated click on the same view, which is
        // ignored.
        if (AntiShake.check(v.getId())) {     //判断是否多次点击
            return;
        }
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llBtu:
                // In single mode, pressing switches to multi mode instead of sending.
                if (isSingle) {
                    isSingle = false;
                    initLlBtuViews();
                } else if (selectList.size() > 0) {
                    // The confirm dialog lists every current pick.
                    ContactShareFragment contactShareFragment = ContactShareFragment.newInstance("发送给：", selectList, "发送");
                    contactShareFragment.show(getSupportFragmentManager(), "contactShareFragment");
                    contactShareFragment.setClickSureLister(new ContactShareFragment.ClickSureLister() {
                        @Override
                        public void clickSure() {
                            // Sends one message per pick; type 1 also carries group data built
                            // from the stored group fields.
                            for (ConnectCheckBean item : selectList) {
                                GroupMsgDataBean groupMsgDataBean = null;
                                String alias = null;
                                int type = item.getType();
                                if (type == 1) {
                                    groupMsgDataBean = new GroupMsgDataBean(item.getGroupName(), item.getId(), item.getChatId() + "", item.getGroupOwner(), "");
                                    alias = item.getGroupOwnAlias();
                                } else {
                                    alias = null;
                                }
                                // Without a group alias, for example for any contact, the sender
                                // name falls back to the current user's nickname.
                                alias = TextUtils.isEmpty(alias) ? AppSharePreferences.getUser().getNickname() : alias;
                                EmUtils.sendMultipleChatMsg(item.getHxId(), type, shareType, shareString, alias, groupMsgDataBean, new EmUtils.SendColumnChatMsgResultListener() {
                                    @Override
                                    public void onSuccess(EMMessage message) {

                                    }

                                    @Override
                                    public void sendChatMsgError(List<EMMessage> list) {

                                    }
                                });
                            }
                            // The toast and events fire right after the sends are started, without
                            // waiting for their result callbacks.
                            TipToast.shortTip("已发送");
                            EventBus.getDefault().post(new WXCallBackAddScoreBean(true));
                            contactShareFragment.dismiss();
                            // Posts the close event for the share screen, then finishes this one.
                            EventBus.getDefault().post(new CloseShareActivityBean());
                            finish();
                        }
                    });
                } else {
                    // In multi mode with nothing picked, the button returns to single mode and
                    // clears any leftover state.
                    isSingle = true;
                    selectList.clear();
                    initLlBtuViews();
                }
                break;
        }
    }

}
