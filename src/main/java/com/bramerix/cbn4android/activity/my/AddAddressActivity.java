/*
 * Form for creating or editing a shipping address: recipient name, phone, region (province, city
 * and county) and street detail, plus a default flag. actionStart passes an optional UserAddress;
 * null means a new address. onCreate reads it, loads the region tree from cache or network, builds
 * the AreaPickerView and fills the form. The region id and name fields are set either by that
 * prefill or by the picker callback, and the save request reads them. On success the activity
 * posts two EventBus events and closes.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefresfAddressBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateAddressBean;
import com.bramerix.cbn4android.bean.my.UserAddress;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.address.AddressBean;
import com.bramerix.cbn4android.view.address.AreaPickerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends UMBaseActivity {
    RelativeLayout llName;
    RelativeLayout llPhone;
    RelativeLayout llAddress;
    RelativeLayout llDetail;
    TextView adName;
    TextView adPhone;
    TextView adAddress;
    TextView adDetail;
    Switch ll_switch;
    TextView saveAddress;
    private UserAddress userAddress;
    /**
     * Indexes of the chosen province, city and county in addressBeans, as set by the picker or the
     * prefill search. Stays null until one of them sets it.
     */
    private int[] pos;
    /**
     * The region tree. The same list object is handed to AreaPickerView, and getAddressDatas
     * appends to it later.
     */
    private List<AddressBean> addressBeans;
    private AreaPickerView areaPickerView;
    /**
     * These six fields are sent as they are by addOrUpdateAddress. For a new address with no
     * region picked they are still null, but save is blocked then, because adAddress is empty.
     */
    private String provinceId;
    private String province;
    private String cityId;
    private String city;
    private String countyId;
    private String county;

    public static void actionStart(Context context, UserAddress userAddress) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("userAddress", userAddress);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        getIntents();

        initAddress();
    }

    /**
     * Fills the form only when editing, then finds the picker position of the saved region in
     * addressBeans as it stands at this call.
     */
    private void initDatas() {
        if (userAddress != null) {
            if (!TextUtils.isEmpty(userAddress.getName())) {
                adName.setText(userAddress.getName());
            }
            if (!TextUtils.isEmpty(userAddress.getPhone())) {
                adPhone.setText(userAddress.getPhone());
            }
            // Builds the region text from the saved names, separated by spaces, for example "P C
            // X", without checking any of them for emptiness.
            adAddress.setText(userAddress.getProvince() + " " + userAddress.getCity() + " " + userAddress.getCounty());
            if (!TextUtils.isEmpty(userAddress.getAddress())) {
                adDetail.setText(userAddress.getAddress());
            }
            // Only a value of exactly 1 turns the switch on; any other value turns it off.
            if (userAddress.getIsDefault() == 1) {
                ll_switch.setChecked(true);
            } else {
                ll_switch.setChecked(false);
            }
            provinceId = userAddress.getProvinceId();
            province = userAddress.getProvince();
            cityId = userAddress.getCityId();
            city = userAddress.getCity();
            countyId = userAddress.getCountyId();
            county = userAddress.getCounty();
            if (addressBeans.size() != 0) {
                // 在省/市/区列表中查找已保存地址对应的位置
                forlabel:
                for (int i = 0; i < addressBeans.size(); i++) {
                    // Ids are compared with the saved id as the receiver, so an address bean with
                    // a null id throws. Example: province at i=2, city at j=0, county at k=3 gives
                    // pos = {2, 0, 3}.
                    if (addressBeans.get(i).getAddressId().equals(provinceId)) {
                        for (int j = 0; j < addressBeans.get(i).getCity().size(); j++) {
                            if (addressBeans.get(i).getCity().get(j).getAddressId().equals(cityId)) {
                                for (int k = 0; k < addressBeans.get(i).getCity().get(j).getCounty().size(); k++) {
                                    if (addressBeans.get(i).getCity().get(j).getCounty().get(k).getAddressId().equals(countyId)) {
                                        selectNomerPos(i, j, k);
                                        break forlabel;
                                    }
                                }
                                // Leaves the search as soon as the city matches, even if no county
                                // matched, so pos keeps its earlier value.
                                break forlabel;
                            }
                        }
                        // Leaves the search after the first province match, whether or not a city
                        // matched.
                        break forlabel;
                    }
                }

            }
        }

    }

    /**
     * Stores the varargs array itself, so pos always holds exactly the indexes passed.
     */
    private void selectNomerPos(int... position) {
        pos = position;
    }

    private void getIntents() {
        if (getIntent() == null) return;
        // Null when the extra is absent, which puts the screen in add mode.
        userAddress = (UserAddress) getIntent().getSerializableExtra("userAddress");
    }

    /**
     * Fetches from the network when the cache is empty or the new-address flag is set. Otherwise
     * it copies the cached list. The picker and the prefill both run right after, using whatever
     * addressBeans holds at that point.
     */
    private void initAddress() {
        addressBeans = new ArrayList<>();
        List<AddressBean> addressList = AppSharePreferences.getAddressList();
        if (addressList.size() == 0) {
            getAddressDatas();
        } else {
            boolean haveAddres = AppSharePreferences.getHaveNewAddress();
            if (haveAddres)
                getAddressDatas();
            else
                addressBeans.addAll(addressList);
        }
        areaPickerView = new AreaPickerView(this, R.style.transparentBackgroundDiaolg, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... position) {
                // pos is stored for any length, but the region fields and text change only when
                // all three indexes are given. For example callback(1, 4, 0) takes province 1, its
                // city 4 and that city's county 0.
                pos = position;
                if (position.length == 3) {
                    provinceId = addressBeans.get(position[0]).getAddressId();
                    province = addressBeans.get(position[0]).getName();
                    cityId = addressBeans.get(position[0]).getCity().get(position[1]).getAddressId();
                    city = addressBeans.get(position[0]).getCity().get(position[1]).getName();
                    countyId = addressBeans.get(position[0]).getCity().get(position[1]).getCounty().get(position[2]).getAddressId();
                    county = addressBeans.get(position[0]).getCity().get(position[1]).getCounty().get(position[2]).getName();
                    adAddress.setText(province + " " + city + " " + county);
                }
            }
        });
        initDatas();
    }

    /**
     * Only a zero status code adds the result and caches it as JSON. Any other status, or a
     * network error, leaves the list and the cache unchanged.
     */
    private void getAddressDatas() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAddress()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AddressBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AddressBean>> mData) {
                        if (mData.getStatusCode() == 0) {
                            addressBeans.addAll(mData.getData());
                            AppSharePreferences.saveAddressList(GsonUtil.toJson(mData.getData()));
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    public void onClick(View view) {
        // A repeated click that AntiShake flags on the same view is dropped before any dialog
        // opens or any save starts.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.llName:
                // Each text dialog opens prefilled with the field's trimmed text. An empty reply
                // is ignored, so the field cannot be cleared this way.
                SendMessageDialogFragment sendMessageDialogFragment = SendMessageDialogFragment.newFragment("请输入收件人姓名", adName.getText().toString().trim(), 15);
                sendMessageDialogFragment.show(getSupportFragmentManager(), "sendMessageDialogFragment1");
                sendMessageDialogFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String message) {
                        if (!TextUtils.isEmpty(message))
                            adName.setText(message);
                    }

                    @Override
                    public void maxLenthTip() {

                    }
                });
                break;
            case R.id.llPhone:
                SendMessageDialogFragment sendMessageDialogFragment1 = SendMessageDialogFragment.newFragment("请输入手机号", adPhone.getText().toString().trim(), 6, 11);
                sendMessageDialogFragment1.show(getSupportFragmentManager(), "sendMessageDialogFragment2");
                sendMessageDialogFragment1.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String message) {
                        if (!TextUtils.isEmpty(message))
                            adPhone.setText(message);
                    }

                    @Override
                    public void maxLenthTip() {

                    }
                });
                break;
            case R.id.llDetail:
                SendMessageDialogFragment sendMessageDialogFragment3 = SendMessageDialogFragment.newFragment("请输入详细信息", adDetail.getText().toString().trim(), 100);
                sendMessageDialogFragment3.show(getSupportFragmentManager(), "sendMessageDialogFragment3");
                sendMessageDialogFragment3.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String message) {
                        if (!TextUtils.isEmpty(message))
                            adDetail.setText(message);
                    }

                    @Override
                    public void maxLenthTip() {

                    }
                });
                break;
            case R.id.llAddress:
                // Shows the picker and moves it to the last chosen or prefilled position in pos.
                areaPickerView.show();
                areaPickerView.setSelect(pos);
                break;
            case R.id.ll_switch:
                // Flips the switch by hand, so the default flag read at save time follows each
                // tap.
                ll_switch.setChecked(!ll_switch.isChecked());
                break;
            case R.id.saveAddress:
                // Checks run in order: name, phone, region, detail, then phone format. The first
                // failure shows its toast and stops the save, so only one message appears per tap.
                if (TextUtils.isEmpty(adName.getText().toString().trim())) {
                    TipToast.shortTip("请输入收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(adPhone.getText().toString().trim())) {
                    TipToast.shortTip("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(adAddress.getText().toString().trim())) {
                    TipToast.shortTip("请输入所在地区");
                    return;
                }
                if (TextUtils.isEmpty(adDetail.getText().toString().trim())) {
                    TipToast.shortTip("请输入详细地址");
                    return;
                }

                if (!AppUtils.isMobile(adPhone.getText().toString().trim())) {
                    TipToast.shortTip("请输入正确的手机号码");
                    return;
                }
                addOrUpdateAddress(adName.getText().toString().trim(), adPhone.getText().toString().trim(), adDetail.getText().toString().trim());
                break;
        }
    }

    /**
     * Sends id 0 for a new address, or the existing id when editing, so one endpoint both adds and
     * updates. The default flag is sent as 1 or 0 from the switch.
     */
    private void addOrUpdateAddress(String name, String phone, String address) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .address(userAddress == null ? 0 : userAddress.getUserAddressId(), name, phone, province, provinceId, city, cityId, county, countyId, address, (ll_switch.isChecked() ? 1 : 0))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UserAddress>() {
                    @Override
                    public void onSuccess(BaseData<UserAddress> mData) {
                        // On status 0 this posts an UpdateAddressBean of type 1 carrying the
                        // address from the server, then a RefresfAddressBean, then closes. Any
                        // other status, or an error, keeps the form open and shows no message.
                        if (mData.getStatusCode() == 0) {
                            UpdateAddressBean addressBean = new UpdateAddressBean();
                            addressBean.setType(1);
                            addressBean.setUserAddress(mData.getData());
                            EventBus.getDefault().post(addressBean);
                            EventBus.getDefault().post(new RefresfAddressBean());
                            finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }
}
