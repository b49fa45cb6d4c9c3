/*
 * Lets the user pick people to invite into one group. It reads the group id and current member
 * list from the Intent, loads every user from the server, drops those already in the group, and
 * shows the rest in a tappable list. Taps toggle each User's own select flag, and selectUserList
 * is rebuilt from those flags whenever a count is needed. The invite button asks for confirmation
 * in a two-button dialog, then sends the chosen ids. When the server answers with status 0, or the
 * request fails, it posts GroupRefreshBean on EventBus and closes the page.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.AllGroupMemberAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.TagUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：
 * 1.群组选择用户的页面
 */
public class SelectGroupUserActivity extends UMBaseActivity {

    //群ID
    private String gId;

    //未加入群的所有用户列表
    private List<User> userList;

    //当前已选择用户列表
    private List<User> selectUserList;

    //群成员
    private List<User> groupList;

    //群成员个数
    private int gSize;

    //可选用户adapter
    private AllGroupMemberAdapter allGroupMemberAdapter;

    /**
     * These four view fields are assigned by SelectGroupUserActivity_ViewBinding in the same
     * package, so they are not private; initNormal assumes they are already set.
     */
    TextView selectAll;
    TextView selectCancle;
    RecyclerView selectRecycler;
    LinearLayout noSelectLinear;

    /**
     * 页面跳转方法
     */
    public static void jumpSelectGroupUserActivity(Context mContext, String gId, List<User> groupList) {
        Intent intent = new Intent(mContext, SelectGroupUserActivity.class);
        intent.putExtra("gId", gId);
        Bundle bundle =  new Bundle();
        // The member list travels as a serializable extra, so the caller's List instance must
        // itself be Serializable or this cast throws ClassCastException.
        bundle.putSerializable("groupList", (Serializable) groupList);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_user);

        // Order matters: gSize must be known before any tap is handled, and initNormal must create
        // userList and the adapter before getDatas can deliver a response into them.
        getIntents();
        initNormal();
        getDatas();
    }

    private void getIntents() {
        if(getIntent() == null) {
            return;
        }
        gId = getIntent().getStringExtra("gId");
        groupList = (List<User>) getIntent().getExtras().getSerializable("groupList");
        // Without a member list gSize stays 0, so the invite limit becomes the full 10.
        if(groupList != null) {
            gSize = groupList.size();
        }
    }

    private void getDatas() {
        // Both request arguments are 0. Only a response with status code 0 changes the page; any
        // other status leaves the list as it was.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getGroupAllUser(0, 0)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(BaseData<List<User>> listBaseData) {
                        if(listBaseData.getStatusCode() == 0) {
                            userList.clear();
                            List<User> newUserLists = listBaseData.getData();
                            if(groupList != null && groupList.size() != 0) {
                                // 过滤掉已经在群里的用户
                                for(int i = newUserLists.size() - 1; i >= 0; i--) {
                                    // j runs from size down to 1 and indexes with j - 1.
                                    for(int j = groupList.size(); j > 0; j--) {
                                        if(groupList.get(j - 1).getUserId().equals(newUserLists.get(i).getUserId())) {
                                            groupList.remove(j - 1);
                                            newUserLists.remove(i);
                                            break;
                                        }
                                    }
                                }

                                userList.addAll(newUserLists);
                            } else {
                                userList.addAll(newUserLists);
                            }


                            //页面控制显示隐藏
                            if(userList.size() == 0) {
                                selectRecycler.setVisibility(View.GONE);
                                noSelectLinear.setVisibility(View.VISIBLE);
                            } else {
                                selectRecycler.setVisibility(View.VISIBLE);
                                noSelectLinear.setVisibility(View.GONE);
                            }

                            // A full refresh is used because the list contents were replaced
                            // wholesale.
                            allGroupMemberAdapter.notifyDataSetChanged();

                        }
                    }

                    // Network errors show their message, and the list keeps whatever state it had.
                    @Override
                    public void onHttpError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()))
                            TipToast.shortTip(e.getMessage());
                    }
                });
    }

    private void initNormal() {
        userList = new ArrayList<>();
        selectUserList = new ArrayList<>();
        // The invite button starts in its inactive style with no count; refreshSelectAllStatus
        // switches it between the two styles afterwards.
        selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
        selectAll.setText("邀请");
        selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));

        // The adapter holds this same userList instance, so changes to it become visible after
        // notifyDataSetChanged.
        allGroupMemberAdapter = new AllGroupMemberAdapter(SelectGroupUserActivity.this, userList, 2, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectGroupUserActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectRecycler.setLayoutManager(layoutManager);
        selectRecycler.setAdapter(allGroupMemberAdapter);
        allGroupMemberAdapter.setOnClickListener(new AllGroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Deselecting is always allowed. Selecting is allowed only while the current count
                // is below 10 - gSize. Example: with 7 members, three users can be chosen, and a
                // fourth tap shows "最多只能选择3人" and leaves that user unselected.
                if(userList.get(position).isSelect()) {
                    userList.get(position).setSelect(false);
                    refreshSelectAllStatus();
                    allGroupMemberAdapter.notifyDataSetChanged();
                } else {
                    // 群总人数上限为10人
                    if(getSelectSize() < (10 - gSize)) {
                        if(!userList.get(position).isSelect()) {
                            userList.get(position).setSelect(true);
                        }
                        refreshSelectAllStatus();
                        allGroupMemberAdapter.notifyDataSetChanged();
                    } else {
                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("最多只能选择" + (10 - gSize) + "人");
                        tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        return;
                    }

                }
            }
        });

    }

    /**
     * Rebuilds selectUserList from the flags as a side effect and returns its size, so the count
     * is current even if refreshSelectAllStatus has not yet run.
     */
    private int getSelectSize() {
        selectUserList.clear();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelect()) {
                selectUserList.add(userList.get(i));
            }
        }

        return selectUserList.size();
    }

    /**
     * Performs the same rebuild as getSelectSize. It then shows the button active with the count,
     * such as "邀请(2)", or resets it to the plain label when nothing is selected.
     */
    private void refreshSelectAllStatus() {
        selectUserList.clear();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelect()) {
                selectUserList.add(userList.get(i));
            }
        }

        if(selectUserList.size() > 0) {
            selectAll.setBackgroundResource(R.drawable.group_select_y_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_ffffff));
            selectAll.setText("邀请(" + selectUserList.size() + ")");
        } else {
            selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));
            selectAll.setText("邀请");
        }
    }


    /**
     * Both buttons share this handler and are told apart by view id. The invite button does
     * nothing while selectUserList is empty, and that list reflects the rebuild done after the
     * last tap.
     */
    void selectOnClick(View view){
        switch (view.getId()) {
            case R.id.selectAll:
                if(selectUserList.size() > 0) {
                    // Up to three selected people are named in full. Larger selections add a
                    // count, so five selections end in "等5位加入群组".
                    final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(selectUserList.size() <= 3 ?
                            "邀请" + TagUtils.listToSelectNames(selectUserList) + "加入群组": "邀请" +
                                    TagUtils.listToSelectNames(selectUserList) + "等" + (selectUserList.size()) + "位加入群组", "", "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_4A90E2));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");

                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                        @Override
                        public void tLeftClick() {
                            twoButtonDialogFragment.dismiss();
                        }
                    });

                    twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                        @Override
                        public void tRightClick() {
                            // The ids sent come from selectUserList as it stands when the confirm
                            // button is pressed.
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .addGroupMemberByUserId(gId, TagUtils.listToSelectIds(selectUserList))
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // A non-zero status leaves the page open with the
                                            // selection intact.
                                            if(baseData.getStatusCode() == 0) {
                                                EventBus.getDefault().post(new GroupRefreshBean());
                                                SelectGroupUserActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void onHttpError(Throwable throwable) {
                                            if (!TextUtils.isEmpty(throwable.getMessage()))
                                                TipToast.shortTip(throwable.getMessage());

                                            // A failed request still triggers a group refresh and
                                            // closes the page, after showing any error message.
                                            EventBus.getDefault().post(new GroupRefreshBean());
                                            SelectGroupUserActivity.this.finish();
                                        }
                                    });
                        }
                    });

                }

                break;
            case R.id.selectCancle:
                finish();
                break;
        }
    }

    /**
     * Both name hooks of UMBaseActivity get an empty string here.
     */
    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
