/*
 * Shows one prize by its id and lets the user redeem it to a delivery address, or, once it is
 * redeemed, call customer service. onCreate registers on the EventBus and requests the prize
 * detail, whose isExchange flag sets goodType. The value 2 means redeemed, and the screen is
 * filled from the order. The value 1 means not redeemed, and the screen is filled from the goods
 * JSON plus the user's first saved address. Clicks, address events and the redeem request all
 * branch on goodType, and a successful redeem switches the screen to the redeemed state in place.
 */
package com.bramerix.cbn4android.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshGoodList;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateAddressBean;
import com.bramerix.cbn4android.bean.GoodsInfoBean;
import com.bramerix.cbn4android.bean.OrderDetailsBean;
import com.bramerix.cbn4android.bean.PrizeDetailBean;
import com.bramerix.cbn4android.bean.my.UserAddress;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class GoodDetailActivity extends UMBaseActivity {

    @BindView(R.id.goodIcon)
    ImageView goodIcon;
    @BindView(R.id.goodName)
    TextView goodName;
    @BindView(R.id.goodDetail)
    TextView goodDetail;
    @BindView(R.id.goodPlat)
    TextView goodPlat;
    @BindView(R.id.addName)
    TextView addName;
    @BindView(R.id.addAddress)
    TextView addAddress;
    @BindView(R.id.addNext)
    ImageView addNext;
    @BindView(R.id.nextRe)
    RelativeLayout nextRe;
    @BindView(R.id.addNomer)
    TextView addNomer;
    @BindView(R.id.addEnd)
    TextView addEnd;
    @BindView(R.id.llTip)
    LinearLayout llTip;
    @BindView(R.id.goodTip)
    TextView goodTip;
    @BindView(R.id.addBtu)
    TextView addBtu;


    public static void actionStart(Context context, int id) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private int id;
    /**
     * Order for a redeemed prize, returned by prizeDetail or addUserOrder. Its goods field is a
     * JSON string parsed into GoodsInfoBean.
     */
    private OrderDetailsBean mOrderDetailsBean;
    /**
     * Parsed goods of a prize that is not yet redeemed. commitGoods needs its activity id and
     * prize id and returns early while this is null.
     */
    private PrizeDetailBean prizeDetailBean;
    /**
     * Address the prize would ship to. Null means none is chosen, which blocks redeeming and sends
     * the address row to the add-address screen.
     */
    private UserAddress mUserAddress;
    //1：还没有兑换，有地址栏  2：已经兑换

    private int goodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        // EventBus throws if the same subscriber registers twice, hence the check. setAddress and
        // editAddress receive events only while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getIntents();
    }

    private void getIntents() {
        if (getIntent() == null) {
            return;
        }
        id = getIntent().getIntExtra("id", 0);
        // A response with a non-zero status code is ignored, and onHttpError is empty, so after a
        // failure the views keep their layout defaults.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .prizeDetail(String.valueOf(id), 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<OrderDetailsBean>() {
                    @Override
                    public void onSuccess(BaseData<OrderDetailsBean> o) {
                        if (o.getStatusCode() == 0) {
                            OrderDetailsBean mData = o.getData();
                            // isExchange 1 means the order already carries the receipt name, phone
                            // and address, so those are shown instead of loading the user's
                            // addresses.
                            if (mData.getIsExchange() == 1) {
                                goodType = 2;
                                mOrderDetailsBean = mData;
                                showAddress();
                                showDetails();
                            } else {
                                // Any other isExchange value counts as not redeemed. The default
                                // address is fetched while the goods JSON is shown, and an empty
                                // name or intro leaves the layout text in place.
                                goodType = 1;
                                setDefaultAddr();
                                prizeDetailBean = GsonUtil.fromJson(mData.getGoods(), PrizeDetailBean.class);
                                ImageUtils.showRoundImage(prizeDetailBean.getImg(), ImageUtils.getTopicDetailImage(),
                                        goodIcon
                                        , 4);
                                if (!TextUtils.isEmpty(prizeDetailBean.getName())) {
                                    goodName.setText(prizeDetailBean.getName());
                                }
                                if (!TextUtils.isEmpty(prizeDetailBean.getIntro())) {
                                    goodDetail.setText(prizeDetailBean.getIntro());
                                }

                                // exchangeDate is turned into a string by appending "" before
                                // DateUtils.getDatetimes formats it for the second line of
                                // goodPlat.
                                goodPlat.setText("由《" + prizeDetailBean.getSponsor() + "》提供\n\n" +
                                        "兑换截止：" + DateUtils.getDatetimes(prizeDetailBean.getExchangeDate() + ""));
                            }
                            // Runs after either branch has set goodType, so the button label and
                            // the tip visibility match the state.
                            showAddBtuText();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }


    /**
     * Fills the goods area from the order's goods JSON. Unlike the unredeemed branch, it uses des
     * instead of intro and the convert date instead of the exchange date, and it also sets goodTip
     * from the remark.
     */
    private void showDetails() {
        GoodsInfoBean bean = GsonUtil.fromJson(mOrderDetailsBean.getGoods(), GoodsInfoBean.class);
        ImageUtils.showRoundImage(bean.getImg(), ImageUtils.getTopicDetailImage(),
                goodIcon
                , 4);
        if (!TextUtils.isEmpty(bean.getName())) {
            goodName.setText(bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getDes())) {
            goodDetail.setText(bean.getDes());
        }

        goodPlat.setText("由《" + bean.getSponsor() + "》提供\n\n" +
                "兑换日期：" + DateUtils.getDatetimes(bean.getConvertDate() + ""));

        goodTip.setText(bean.getRemark());
    }

    /**
     * Sets the receipt name and phone, joined by two spaces, and the receipt address. Unlike the
     * overload that takes a UserAddress, it changes no visibility.
     */
    private void showAddress() {
        if (mOrderDetailsBean != null) {
            addName.setText(mOrderDetailsBean.getReceiptUserName() + "  " + mOrderDetailsBean.getReceiptUserPhone());
            addAddress.setText(mOrderDetailsBean.getReceiptUserAdrr());
        }
    }

    /**
     * goodType 1 hides addEnd and the tip block. Any other value shows both, hides the next arrow
     * and gives the button the label that dials customer service in onClick.
     */
    private void showAddBtuText() {
        if (goodType == 1) {
            addBtu.setText("确认兑换");
            addEnd.setVisibility(View.GONE);
            llTip.setVisibility(View.GONE);
        } else {
            addEnd.setVisibility(View.VISIBLE);
            addNext.setVisibility(View.GONE);
            addBtu.setText("联系客服");
            llTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the first saved address as the default. An empty list, a non-zero status and a network
     * error all fall back to the add-address prompt, and in those cases mUserAddress is not
     * assigned.
     */
    private void setDefaultAddr() {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .userAddress()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<UserAddress>>() {
                    @Override
                    public void onSuccess(BaseData<List<UserAddress>> o) {
                        if (o.getStatusCode() == 0) {
                            if (o.getData().size() == 0) {
                                showNoAddress();
                            } else {
                                UserAddress mData = o.getData().get(0);
                                mUserAddress = mData;
                                showAddress(mUserAddress);
                            }
                        } else {
                            showNoAddress();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        showNoAddress();
                    }
                });
    }


    private void showNoAddress() {
        addNomer.setText("新增地址");
        addNomer.setVisibility(View.VISIBLE);
        addName.setVisibility(View.GONE);
        addAddress.setVisibility(View.GONE);
        addNext.setVisibility(View.VISIBLE);
    }


    /**
     * The address line is province, city, county and street concatenated without separators.
     */
    private void showAddress(UserAddress mData) {
        addNomer.setVisibility(View.GONE);
        addName.setVisibility(View.VISIBLE);
        addAddress.setVisibility(View.VISIBLE);
        addNext.setVisibility(View.VISIBLE);
        addName.setText(mData.getName() + "  " + mData.getPhone());
        addAddress.setText(mData.getProvince() + mData.getCity() + mData.getCounty()
                + mData.getAddress());
    }

    /**
     * A click is dropped when AntiShake.check returns true for the view id.
     */
    @OnClick({R.id.goodIcon, R.id.addBtu, R.id.nextRe})
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.goodIcon:
                // For an unredeemed prize the link comes from prizeDetailBean. Otherwise the
                // order's goods JSON is parsed again to get its link, and an empty link does
                // nothing.
                if (goodType == 1) {
                    if (prizeDetailBean != null && !TextUtils.isEmpty(prizeDetailBean.getLink())) {
                        ActivitiesActivity.jumpActivitiesActivity(this, prizeDetailBean.getLink(), "详情", 0);
                    }
                } else {
                    if (mOrderDetailsBean != null) {
                        GoodsInfoBean bean = GsonUtil.fromJson(mOrderDetailsBean.getGoods(), GoodsInfoBean.class);
                        if (!TextUtils.isEmpty(bean.getLink())) {
                            ActivitiesActivity
                                    .jumpActivitiesActivity(this, bean.getLink(), "详情", 0);
                        }
                    }
                }
                break;
            case R.id.addBtu:
                // Redeeming needs an address. Without one, a tip dialog is shown. With one, a
                // two-button dialog asks for confirmation, and only its right button runs
                // commitGoods.
                if (goodType == 1) {
                    if (mUserAddress == null) {
                        TipMessageFragmentDialog dialog =
                                TipMessageFragmentDialog.newInstance("您还没填写收件信息");
                        dialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        return;
                    }
                    final TwoButtonDialogFragment twoButtonDialogFragment =
                            TwoButtonDialogFragment.newInstance("提交后收件信息不能修改\n请确认该收件地址", "", "取消", "确定", getResources().getColor(R.color.color_4a90e2),
                                    getResources().getColor(R.color.color_cc1042));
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
                            twoButtonDialogFragment.dismiss();
                            commitGoods();
                        }
                    });
                } else {
                    // The dispatcher calls onNeeds directly when CALL_PHONE is already held, and
                    // asks for the permission otherwise.
                    GoodDetailActivityPermissionsDispatcher.onNeedsWithPermissionCheck(this);
                }
                break;
            case R.id.nextRe:
                // The address row only reacts while goodType is 1.
                if (goodType == 1) {
                    if (mUserAddress == null) {
                        //新增地址
                        AddAddressActivity.actionStart(this, null);
                    } else {
                        //去修改地址
                        AddressActivity.actionStart(this, 1);
                    }
                }
                break;
        }
    }

    /**
     * Sends the activity id, the prize id as a string, "1", the chosen address id and 2. Its only
     * caller runs after onClick has checked that mUserAddress is set.
     */
    private void commitGoods() {
        if (prizeDetailBean == null) {
            return;
        }
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .addUserOrder(prizeDetailBean.getActivityId()
                        , String.valueOf(prizeDetailBean.getPrizeId())
                        , "1"
                        , mUserAddress.getUserAddressId(), 2)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<OrderDetailsBean>() {
                    @Override
                    public void onSuccess(BaseData<OrderDetailsBean> o) {
                        // With the returned order, the screen switches to the redeemed state in
                        // place, and RefreshGoodList is posted for other subscribers. Either kind
                        // of failure shows the same toast and leaves goodType at 1.
                        if (o.getStatusCode() == 0) {
                            goodType = 2;
                            OrderDetailsBean mData = o.getData();
                            mOrderDetailsBean = mData;
                            showAddBtuText();
                            showAddress();
                            showDetails();
                            EventBus.getDefault().post(new RefreshGoodList());
                        } else {
                            TipToast.longTip("兑换失败，请重试");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.longTip("兑换失败，请重试");
                    }
                });
    }




    /**
     * A posted UserAddress replaces the selection only while goodType is 1; after redeeming, the
     * receipt address shown is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAddress(UserAddress userAddress) {
        if (goodType == 1) {
            showAddress(userAddress);
            mUserAddress = userAddress;
        }
    }

    /**
     * Acts only when no address is selected or the edited address has the selected id. Type 1
     * replaces and shows the address, type 2 clears the selection and reloads the default, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editAddress(UpdateAddressBean mData) {
        if (mUserAddress == null || mUserAddress.getUserAddressId() == mData.getUserAddress().getUserAddressId()) {
            if (goodType == 1) {
                if (mData.getType() == 1) {
                    mUserAddress = mData.getUserAddress();
                    showAddress(mData.getUserAddress());
                } else if (mData.getType() == 2) {
                    mUserAddress = null;
                    setDefaultAddr();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs once CALL_PHONE is granted. With no stored customer-service phone it returns; otherwise
     * it opens the dialer with a tel: URI for that number.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void onNeeds() {
        if (TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" +AppSharePreferences.getCustomerServicePhone());
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * The dispatcher matches the request code and calls onNeeds, onNever or onPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GoodDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The PermissionRequest passed in asks again on proceed and calls onPermission on cancel.
     */
    @OnShowRationale({Manifest.permission.CALL_PHONE})
    void onShow(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(GoodDetailActivity.this, "拨打电话", request);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPermission() {
        TipToast.longTip("拨打电话权限被拒绝");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onNever() {
        DialogUtils.permissionDialog(GoodDetailActivity.this, "拨打电话");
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
