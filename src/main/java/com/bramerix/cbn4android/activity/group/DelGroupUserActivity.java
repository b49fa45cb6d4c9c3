/*
 * Lets the user pick members of one group and remove them through a confirmation dialog and a
 * network request. The launcher packs the group id and the full member list into the Intent, and
 * onCreate reads them back before building the list. initNormal keeps only the removable members
 * in userList and shows them in the RecyclerView. Each tap flips a member's select flag and
 * rebuilds selectUserList, which is shared state. The Done button, the confirmation dialog and the
 * request all read that list.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.AllGroupMemberAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.TagUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DelGroupUserActivity extends UMBaseActivity {
    TextView selectAll;
    TextView selectCancle;
    RecyclerView selectRecycler;
    private AllGroupMemberAdapter allGroupMemberAdapter;
    private List<User> groupList;
    private List<User> userList;
    private List<User> selectUserList;
    private String gId;

    /**
     * The users list is cast to Serializable and put in a Bundle, so the List implementation
     * passed in must itself be serializable or the extra cannot be written.
     */
    public static void jumpDelGroupUserActivity(Context context, String gId, List<User> users) {
        Intent intent = new Intent(context, DelGroupUserActivity.class);
        intent.putExtra("gId", gId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupList", ((Serializable) users));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_group_user);
        // The extras must be read before initNormal, because the filtering there works on
        // groupList.
        getIntents();
        initNormal();
    }

    private void getIntents() {

        if (getIntent() == null)
            return;
        gId = getIntent().getStringExtra("gId");
        // Whatever list the launcher stored under "groupList" comes back here, and it may be null
        // if none was stored; initNormal checks for that.
        groupList = (List<User>) getIntent().getExtras().getSerializable("groupList");

    }

    /**
     * This relies on selectAll and selectRecycler already being bound to views. It keeps a member
     * only when their user id is non-empty, they are not an admin (isAdmin != 1), and they are not
     * the logged-in user. For example, a group of an admin, the current user and two others yields
     * a list of those two.
     */
    private void initNormal() {
        userList = new ArrayList<>();
        if(groupList!=null) {
            for (int i = 0; i < groupList.size(); i++) {
                if (!TextUtils.isEmpty(groupList.get(i).getUserId())
                        && groupList.get(i).getIsAdmin() != 1 && !groupList.get(i).getUserId().equals(AppSharePreferences
                        .getUser().getUserId()))
                    userList.add(groupList.get(i));
            }
        }
        selectUserList = new ArrayList<>();
        selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
        selectAll.setText("完成");
        selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));
        // The adapter gets the same userList instance, so select flags set in the click handler
        // show after notifyDataSetChanged.
        allGroupMemberAdapter = new AllGroupMemberAdapter(this, userList, 2, "");
        selectRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectRecycler.setAdapter(allGroupMemberAdapter);
        allGroupMemberAdapter.setOnClickListener(new AllGroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (userList.get(pos).isSelect())//选中
                    userList.get(pos).setSelect(false);
                else
                    userList.get(pos).setSelect(true);
                refreshSelectAllStatus();
                allGroupMemberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The selection is rebuilt from scratch on each call, so selectUserList follows userList order
     * rather than tap order. The button label then shows the count: two selected gives "完成(2)",
     * and none gives the plain dimmed label.
     */
    private void refreshSelectAllStatus() {
        selectUserList.clear();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelect()) {
                selectUserList.add(userList.get(i));
            }
        }
        if (selectUserList.size() > 0) {
            selectAll.setBackgroundResource(R.drawable.group_select_y_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_ffffff));
            selectAll.setText("完成(" + selectUserList.size() + ")");
        } else {
            selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));
            selectAll.setText("完成");
        }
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
     * This is reached through the view binding for both text views. The Done id does nothing while
     * the selection is empty, and the cancel id simply closes the screen.
     */
    void selectOnClick(View view) {
        switch (view.getId()) {
            case R.id.selectAll://完成
                if (selectUserList.size() > 0) {
                    // With up to three selected members the title lists their names. With more, it
                    // appends the total, so five members gives the names followed by "等5位成员？".
                    String titile = selectUserList.size() <= 3 ? "您确定要移出群成员" + TagUtils.listToSelectNames(selectUserList) + "？" : "您确定要移出群成员" + TagUtils
                            .listToSelectNames(selectUserList) + "等" + (selectUserList.size()) + "位成员？";
                    final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(titile, "", "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                            // The request sends the group id and the selected ids, and it runs on
                            // the schedulers from TransformUtils.defaultSchedulers.
                            RetrofitManager.getInstance().createReq(HttpService.class).delGroupMember(gId, TagUtils
                                    .listToSelectIds(selectUserList)).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new
                                    HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {
                                    // The group refresh event is posted and the screen closed only
                                    // when statusCode is 0. Any other code leaves the screen open
                                    // with the selection intact.
                                    if (data.getStatusCode() == 0) {
                                        EventBus.getDefault().post(new GroupRefreshBean());
                                        DelGroupUserActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {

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
}
