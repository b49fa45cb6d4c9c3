/*
 * Lets the user pick phone contacts and invite them into one group, identified by the "gId" extra.
 * onCreate reads the extra and builds the list and adapter. It then asks the permission dispatcher
 * for contact access. Once access is granted, needsReadContacts fills phoneDtoList with the
 * contacts whose number, with spaces stripped, passes AppUtils.isMobile. Each tap flips that
 * entry's select flag, and refreshSelectAllStatus rebuilds selectPhoneList from the flags and
 * restyles the invite button. An invite tap with at least one selection sends the numbers to the
 * server; on success it posts a GroupRefreshBean and closes the screen.
 */
package com.bramerix.cbn4android.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.AllPhoneMemberAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupRefreshBean;
import com.bramerix.cbn4android.bean.PhoneDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.PhoneNumberUtils;
import com.bramerix.cbn4android.utils.TagUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

public class AddGroupPhoneUserActivity extends UMBaseActivity {

    /**
     * Assigned by AddGroupPhoneUserActivity_ViewBinding from the layout, and reset to null by its
     * unbind.
     */
    RecyclerView selectRecycler;
    TextView selectAll;
    TextView selectCancle;
    private AllPhoneMemberAdapter allPhoneMemberAdapter;
    /**
     * phoneDtoList is the same instance handed to the adapter, so it must be changed in place and
     * never reassigned. selectPhoneList is derived from the entries' select flags and only rebuilt
     * by refreshSelectAllStatus.
     */
    private List<PhoneDto> phoneDtoList, selectPhoneList;
    private String gId;

    /**
     * The "gId" key must match the one getIntents reads back.
     */
    public static void jumpAddGroupUserActivity(Context mContext, String gId) {
        Intent intent = new Intent(mContext, AddGroupPhoneUserActivity.class);
        intent.putExtra("gId", gId);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_user);
        // The group id is read before any view setup, so it is in place before the invite button
        // can send it.
        getIntents();
        initViews();

        // Must come after initViews: if READ_CONTACTS is already held, the dispatcher calls
        // needsReadContacts at once, and that adds to phoneDtoList and notifies the adapter, both
        // of which initViews creates.
        AddGroupPhoneUserActivityPermissionsDispatcher.needsReadContactsWithPermissionCheck(this);
    }

    private void initViews() {
        phoneDtoList = new ArrayList<>();
        selectPhoneList = new ArrayList<>();
        // Starts in the same greyed, count-free look that refreshSelectAllStatus uses for an empty
        // selection.
        selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
        selectAll.setText("邀请");
        selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));

        allPhoneMemberAdapter = new AllPhoneMemberAdapter(phoneDtoList, this);
        selectRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectRecycler.setAdapter(allPhoneMemberAdapter);
        allPhoneMemberAdapter.setOnClickListener(new AllPhoneMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selection lives on the PhoneDto itself, so each tap toggles that one entry
                // and the selected set is derived from the flags afterwards.
                if (phoneDtoList.get(position).isSelect()) {
                    phoneDtoList.get(position).setSelect(false);
                } else {
                    phoneDtoList.get(position).setSelect(true);
                }
                refreshSelectAllStatus();
                // Redraws every row so the toggled entry shows its new state.
                allPhoneMemberAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getIntents() {
        // With no intent, gId stays at its null default.
        if (getIntent() == null) {
            return;
        }
        gId = getIntent().getStringExtra("gId");
    }

    /**
     * Rebuilt from scratch on each call, so the selection follows phoneDtoList order and never
     * holds an entry twice.
     */
    private void refreshSelectAllStatus() {
        selectPhoneList.clear();
        for (int i = 0; i < phoneDtoList.size(); i++) {
            if (phoneDtoList.get(i).isSelect()) {
                selectPhoneList.add(phoneDtoList.get(i));
            }
        }
        // For example, 5 contacts with 2 flagged give the selected background, white text and the
        // label "邀请(2)". With 0 flagged, the greyed "邀请" label returns.
        if (selectPhoneList.size() > 0) {
            selectAll.setBackgroundResource(R.drawable.group_select_y_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_ffffff));
            selectAll.setText("邀请(" + selectPhoneList.size() + ")");
        } else {
            selectAll.setBackgroundResource(R.drawable.group_select_n_bg);
            selectAll.setTextColor(getResources().getColor(R.color.color_20FFFFFF));
            selectAll.setText("邀请");
        }
    }

    /**
     * Reached from the view binding's click listeners for both buttons and split by view id.
     */
    void selectOnClick(View view) {
        switch (view.getId()) {

            case R.id.selectAll:
                // With nothing selected, the tap does nothing, which matches the greyed button.
                if (selectPhoneList.size()>0){
                    RetrofitManager.getInstance()
                            .createReq(HttpService.class)
                            .addGroupMemberByPhone(gId, TagUtils.listToSelectPhones(selectPhoneList))
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onSuccess(BaseData baseData) {
                                    // Only status code 0 counts as success; any other code leaves
                                    // the screen open with no toast.
                                    if (baseData.getStatusCode() == 0) {
                                        TipToast.shortTip("邀请已发送");
                                        // Subscribers such as AllGroupUserActivity.refreshUser
                                        // reload the member list from this event before this
                                        // screen closes.
                                        EventBus.getDefault().post(new GroupRefreshBean());
                                        finish();
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable error) {
                                }
                            });
                }
                break;
            case R.id.selectCancle:
                finish();
                break;
        }
    }


    /***
     * 读取联系人权限
     */
    void needsReadContacts() {
        // Called only through the dispatcher, once READ_CONTACTS is held.
        PhoneNumberUtils phoneNumberUtils = new PhoneNumberUtils(this);
        List<PhoneDto> phoneListDtoList = phoneNumberUtils.getPhoneListDto();
        for (int i = 0; i < phoneListDtoList.size(); i++) {
            // Spaces are stripped before the mobile check, and the stored number is replaced by
            // the stripped form. A number written as groups of digits with spaces is therefore
            // both tested and sent without them. Entries that fail the check are left out.
            if (AppUtils.isMobile(phoneListDtoList.get(i).getTelPhone().replaceAll(" ", ""))) {
                phoneListDtoList.get(i).setTelPhone(phoneListDtoList.get(i).getTelPhone().replaceAll(" ", ""));
                phoneDtoList.add(phoneListDtoList.get(i));
            }
        }
        // Matches are appended to phoneDtoList, the adapter's own list, so this notify is enough
        // to show them.
        allPhoneMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher match request code 2 and route to needsReadContacts,
        // deniedReadContacts or neverAskAgainReadContacts.
        AddGroupPhoneUserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 第一次拒绝联系人权限
     */
    void onShowReadContacts(final PermissionRequest request) {
        // The request is handed on; its proceed asks the system again and its cancel ends in
        // deniedReadContacts.
        DialogUtils.permissionOnShowRationaleDialog(this, "手机联系人", request);

    }

    void deniedReadContacts() {
        TipToast.longTip("联系人权限被拒绝");
    }

    /**
     * Reached after a denial when the system no longer offers a rationale.
     */
    void neverAskAgainReadContacts() {
        DialogUtils.permissionDialog(this, "联系人");
    }

    @Override
    protected String getPageName() {
        // Both page-name hooks from UMBaseActivity return empty strings here.
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
