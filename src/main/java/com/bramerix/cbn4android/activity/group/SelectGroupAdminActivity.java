/*
 * Shows the non-admin members of a group received through the launching Intent, lets the user
 * filter them by text and mark at most one, then, after a yes/no dialog, sends that member's id in
 * the assignGroupAdmin request. userList is handed to the adapter and is refilled in place before
 * each notifyDataSetChanged, while oldUserList keeps the unfiltered non-admin members that every
 * search starts from. The same User objects are shared by all the lists, so a select flag set
 * through one list is seen in all. onCreate must read the extras before initViews builds the lists
 * and adapter, and both must run before initViewDatas fills them. After a successful assignment
 * three EventBus events are posted, and for groups of type 1 each user in the group's TV user list
 * is messaged before the page closes.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.SelectAdminAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PictureSelectEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.SelectGropuAdminRefrsh;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.TagUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectGroupAdminActivity extends UMBaseActivity {
    private SelectAdminAdapter selectAdminAdapter;
    @BindView(R.id.selectAll)
    TextView selectAll;
    @BindView(R.id.selectCancle)
    TextView selectCancle;
    @BindView(R.id.recycler_attention)
    RecyclerView recyclerAttention;
    @BindView(R.id.allUserEdit)
    EditText allUserEdit;
    @BindView(R.id.selectGroupAdminRecyclerHead)
    RecyclerViewHeader selectGroupAdminRecyclerHead;
    @BindView(R.id.sDel)
    ImageView sDel;
    @BindView(R.id.sSearch)
    TextView sSearch;
    /**
     * Members whose name fields contain the current search text; each search rebuilds it and then
     * copies it into userList.
     */
    private List<User> searchUserList;
    /**
     * Selected members among those now in userList, rebuilt by refreshSelectStatus; the click
     * handler keeps it to at most one entry, and the confirm button reads it.
     */
    private List<User> selectUserList;
    /**
     * Backing list of the adapter, holding the rows on screen; it is cleared and refilled but
     * never reassigned, so the adapter keeps working on the same list.
     */
    private List<User> userList;
    /**
     * Every member passed in by the launcher, admins included; only initViewDatas reads it.
     */
    private List<User> groupList;
    /**
     * Non-admin members, the base that each search filters from.
     */
    private List<User> oldUserList;
    private GroupDetailDto mGroupDetailDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_admin);
        // Must run first because initViewDatas iterates groupList.
        getIntents();
        initViews();
        initViewDatas();
    }

    /**
     * 跳转当前activity
     */
    public static void jumpSelectGroupAdminActivityy(Context mContext, GroupDetailDto mGroupDetailDto, List<User> mList) {
        Intent mIntent = new Intent(mContext, SelectGroupAdminActivity.class);
        mIntent.putExtra("mGroupDetailDto", mGroupDetailDto);
        Bundle mBundle = new Bundle();
        // The list is cast to Serializable, so callers must pass a serializable implementation
        // such as ArrayList, or the cast throws; the keys used here must match the ones read in
        // getIntents.
        mBundle.putSerializable("groupList", (Serializable) mList);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }

    /**
     * 获取Intent传递参数
     */
    private void getIntents() {
        if (getIntent() == null) {
            return;
        }

        // groupList comes from the extras Bundle and the dto comes straight from the Intent,
        // matching how jumpSelectGroupAdminActivityy stored them.
        groupList = (List<User>) getIntent().getExtras().getSerializable("groupList");
        mGroupDetailDto = (GroupDetailDto) getIntent().getSerializableExtra("mGroupDetailDto");
    }

    private void initViews() {
        searchUserList = new ArrayList<>();
        selectUserList = new ArrayList<>();
        userList = new ArrayList<>();
        oldUserList = new ArrayList<>();
        // The done button starts in the same unselected style that refreshSelectStatus applies
        // when nothing is selected.
        selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
        selectAll.setText("完成");
        selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));
        // The adapter gets userList itself, and setSelectMsg later passes it the current search
        // text.
        selectAdminAdapter = new SelectAdminAdapter(userList, this, "");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAttention.setLayoutManager(mLinearLayoutManager);
        recyclerAttention.setAdapter(selectAdminAdapter);
        selectGroupAdminRecyclerHead.attachTo(recyclerAttention);
        allUserEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of Enter acts, so one press runs once; text that is empty
                // after trimming restores the full non-admin list instead of searching.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (TextUtils.isEmpty(allUserEdit.getText().toString().trim())) {
                        //恢复显示全部成员
                        initViewDatas();
                    } else {
                        selectFromAllUser(allUserEdit.getText().toString().trim());//进行查询
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        selectAdminAdapter.setOnClickListener(new SelectAdminAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single choice: tapping the selected row clears it, and tapping another row
                // selects it and clears every other row, so at most one row is selected.
                if (userList.get(position).isSelect()) {
                    userList.get(position).setSelect(false);
                } else {
                    for (int i = 0; i < userList.size(); i++) {
                        if (i == position) {
                            userList.get(i).setSelect(true);
                        } else {
                            userList.get(i).setSelect(false);
                        }
                    }
                }

                // The recount happens before the redraw so the done button's style matches the new
                // selection.
                refreshSelectStatus();
                selectAdminAdapter.notifyDataSetChanged();
            }
        });

        allUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by typing or through sDel, resets the list and the selection
                // at once, without waiting for Enter or the search button.
                if (!TextUtils.isEmpty(s)) {
                    sDel.setVisibility(View.VISIBLE);
                } else {
                    initViewDatas();
                    sDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes through onTextChanged with empty text, which reloads the full list.
                allUserEdit.setText("");
            }
        });

    }


    /**
     * 数据初始化
     */
    private void initViewDatas() {
        // Both lists are rebuilt from groupList, skipping members whose isAdmin is 1; every
        // remaining member's select flag and the adapter's search text are also cleared, so a
        // reset always ends with nothing selected.
        userList.clear();
        oldUserList.clear();
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getIsAdmin() != 1){//排除已经是管理员的成员
                userList.add(groupList.get(i));
                oldUserList.add(groupList.get(i));
            }
        }

        for (int m = 0; m < userList.size(); m++) {
            userList.get(m).setSelect(false);
        }
        selectAdminAdapter.setSelectMsg("");
        selectAdminAdapter.notifyDataSetChanged();
        refreshSelectStatus();
    }

    /**
     * 查询所有的User
     */
    private void selectFromAllUser(String str) {
        //模糊匹配


        searchUserList.clear();
        // Searching starts from the full non-admin set in oldUserList rather than the current
        // rows, so a new term is never a filter of a previous result.
        userList.clear();
        userList.addAll(oldUserList);
        for (int j = 0; j < userList.size(); j++) {
            // Members with a mark name match on mark name or nickname, and others match on
            // nickname or phone. Example: for "ab", a member with no mark name and nickname "xabx"
            // is kept, but a member with mark name "cd", nickname "zz" and phone "ab1" is dropped
            // because phone is not checked for them.
            if (!TextUtils.isEmpty(userList.get(j).getMarkName())) {
                if (userList.get(j).getMarkName().contains(str) || userList.get(j).getNickname().contains(str)) {
                    searchUserList.add(userList.get(j));
                }
            } else {
                if (userList.get(j).getNickname().contains(str) || userList.get(j).getPhone().contains(str)) {
                    searchUserList.add(userList.get(j));
                }
            }
        }

            // Matches lose their select flag, so every search ends with nothing selected; members
            // left out keep their flags but are not counted by refreshSelectStatus, because they
            // are absent from userList.
            for (int k = 0; k < searchUserList.size(); k++) {
                searchUserList.get(k).setSelect(false);
            }
            userList.clear();
            selectAdminAdapter.setSelectMsg(str);
            userList.addAll(searchUserList);
            selectAdminAdapter.notifyDataSetChanged();
            refreshSelectStatus();
    }

    /**
     * 刷新当前选择状态
     */
    private void refreshSelectStatus() {
        // Built only from userList, so a selection on a member hidden by a search is ignored.
        selectUserList.clear();
        for (int s = 0; s < userList.size(); s++) {
            if (userList.get(s).isSelect()) {
                selectUserList.add(userList.get(s));
            }
        }

        // Only the look changes: the text is the same in both branches and the button stays
        // clickable, and selectOnClick ignores it when nothing is selected.
        if (selectUserList.size() > 0) {
            selectAll.setBackgroundResource(R.drawable.group_select_y_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_ffffff));
            selectAll.setText("完成");
        } else {
            selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));
            selectAll.setText("完成");
        }
    }

    @OnClick({R.id.sSearch, R.id.selectAll, R.id.selectCancle})
    void selectOnClick(View view) {
        switch (view.getId()) {
            case R.id.sSearch:
                // A search runs only for non-blank text; blank text does nothing here.
                if (!TextUtils.isEmpty(allUserEdit.getText().toString().trim())) {
                    hideSoftInput(this, view);
                    selectFromAllUser(allUserEdit.getText().toString().trim());//进行查询
                }
                break;
            case R.id.selectAll://确定选择

                final TwoButtonDialogFragment twoButtonDialogFragment;
                // With nothing selected the click does nothing.
                if (selectUserList.size() > 0) {
                    // The dialog names the chosen member by mark name, else by phone, else by
                    // nickname.
                    twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定选择" + (!TextUtils.isEmpty(selectUserList.get(0).getMarkName()) ? selectUserList.get(0).getMarkName() :
                            !TextUtils.isEmpty(selectUserList.get(0).getPhone()) ? selectUserList.get(0).getPhone() : selectUserList.get(0).getNickname())
                            + "为新群主,你将自动放弃群主身份", "", "否", "是", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                            // Sends the group id with the ids from selectUserList; the list is
                            // read again when the reply arrives to build the event payload.
                            RetrofitManager.getInstance().createReq(HttpService.class).assignGroupAdmin(mGroupDetailDto.getId(),
                                    TagUtils.listToSelectIds(selectUserList)).compose(TransformUtils.<BaseData>defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData data) {
                                    // Only statusCode 0 counts as success; any other code, like
                                    // onHttpError, leaves the page open.
                                    if (data.getStatusCode() == 0) {//请求成功
                                        EventBus.getDefault().post(new SelectGropuAdminRefrsh());
                                        EventBus.getDefault().post(new PictureSelectEventBusBean(TagUtils.listToSelectIds(selectUserList)));
                                        EventBus.getDefault().post(new PhotoDataRefreshBean());
                                        // For type 1 groups finish is left to initTvUserList, so
                                        // the TV users are messaged before the page closes.
                                        if(mGroupDetailDto.getType() == 1){//先通知电视用户，再关闭页面
                                            initTvUserList(mGroupDetailDto.getTvId());
                                        }else {
                                            finish();
                                        }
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


    private void initTvUserList(String tvId) {
        // Fetches the TV's users and sends each one an EmUtils message with code 8, addressed by
        // hxName; the page finishes on statusCode 0 or on error but stays open for any other
        // status code.
        RetrofitManager.getInstance().createReq(HttpService.class).getTvUserList(tvId).compose(TransformUtils.<BaseData<List<User>>>defaultSchedulers()).subscribe(new HttpResultSubscriber<List<User>>() {
            @Override
            public void onSuccess(BaseData<List<User>> data) {
                if (data.getStatusCode() == 0) {//请求成功
                    if (data.getData().size() > 0) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            EmUtils.sendEmMsg(8, data.getData().get(i).getHxName());

                        }

                    }
                    finish();
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                finish();
            }


        });
    }

    /**
     * Static helper used by the search button; it passes flag 0, where the Enter path passes
     * HIDE_NOT_ALWAYS.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
