/*
 * Lists the user's saved addresses through BaseContentActivity and lets the user edit or delete
 * one, or pick one when the screen is opened with a nonzero type. The list is filled by the
 * userAddress request. It is reloaded after a successful delete and whenever a RefresfAddressBean
 * is posted on EventBus. Picking a row posts that UserAddress on EventBus and finishes, so the
 * caller gets the choice through its own subscriber. findViews attaches the row listener to
 * addressListAdapter, so it depends on newAdapter having created that adapter first.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.AddressListAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefresfAddressBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateAddressBean;
import com.bramerix.cbn4android.bean.my.UserAddress;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressActivity extends BaseContentActivity<UserAddress> {

    /**
     * Filled in by AddressActivity_ViewBinding, and its clicks reach onClick.
     */
    TextView addAddress;

    /**
     * Read from the "type" extra and 0 by default. With 0, tapping a row does nothing, and any
     * other value turns a row tap into returning that address.
     */
    private int type;
    private AddressListAdapter addressListAdapter;

    public static void actionStart(Context context, int type) {
        Intent i = new Intent(context, AddressActivity.class);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_adress;
    }

    @Override
    protected void findViews() {
        // The isRegistered check stops a repeated findViews call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addressListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // 防止快速点击
                if (AntiShake.check(view.getId())) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.itemEdit:
                        // position is a final capture, so the dialog callbacks below read the same
                        // index that was tapped.
                        AddAddressActivity.actionStart(AddressActivity.this, (UserAddress) dataList.get(position));
                        break;
                    case R.id.itemDelete:
                        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("删除收件信息", "确定要删除该信息吗？"
                                , "取消", "确定", getResources().getColor(R.color.color_4a90e2)
                                , getResources().getColor(R.color.color_cc1042));
                        twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                        // The left button only closes the dialog, so cancelling leaves the list
                        // untouched.
                        twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                            @Override
                            public void tLeftClick() {
                                twoButtonDialogFragment.dismiss();
                            }
                        });
                        twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                            @Override
                            public void tRightClick() {
                                // Reads dataList at the captured position only when confirm is
                                // tapped, so this expects the list not to change while the dialog
                                // is open.
                                deleteAddress((UserAddress) dataList.get(position), ((UserAddress) dataList.get(position)).getUserAddressId());
                                twoButtonDialogFragment.dismiss();
                            }
                        });
                        break;
                    case R.id.itemRoot:
                        // Only in picking mode (type not 0) does a row tap hand the address back.
                        if(type != 0){
                            // Posts the bare UserAddress object, which reaches any subscriber that
                            // takes a UserAddress, and then closes this screen.
                            EventBus.getDefault().post((UserAddress) dataList.get(position));
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final UserAddress uAddress, int addressId) {
        // Deletes by id. On status 0 it posts an UpdateAddressBean of type 2 that carries the
        // removed address, then reloads the list. A nonzero status or an HTTP error leaves the
        // list as it was, and the user is shown nothing.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .deleteAddress(addressId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (data.getStatusCode() == 0) {
                            UpdateAddressBean updateAddressBean = new UpdateAddressBean();
                            updateAddressBean.setType(2);
                            updateAddressBean.setUserAddress(uAddress);
                            EventBus.getDefault().post(updateAddressBean);
                            // getData sends no page to the server, so this reloads the whole list.
                            getData(0);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error) {

                    }
                });
    }

    @Override
    protected void getIntents() {
        // With no intent, type stays 0 and the screen only lists addresses.
        if(getIntent() == null){
            return;
        }
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    protected void getContentHeadData() {
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        // The page argument is not sent, so every call fetches the full list. The result goes to
        // GetActivityHttpResultSubscriber.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userAddress()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetActivityHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter wraps the inherited dataList and is also kept in a field so that findViews
        // can attach the row click listener.
        addressListAdapter = new AddressListAdapter(dataList);
        return addressListAdapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.empty_address);
        emptyView.setFirstTxt(R.string.emt_address_first_txt);
        emptyView.setSecondTxt(R.string.emt_integral_second_txt);
    }


    /**
     * Passing null to AddAddressActivity.actionStart opens it to create a new address, unlike the
     * row edit action, which passes an existing one.
     */
    public void onClick(View view) {
        // 防止快速点击
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.addAddress:
                AddAddressActivity.actionStart(AddressActivity.this,null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddress(RefresfAddressBean refresfAddressBean) {
        // Resets cPage to 0 before reloading so the list starts again from the first page.
        cPage = 0;
        getData(cPage);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps EventBus from holding on to, and delivering events to, the destroyed
        // activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
