/*
 * Shows one order's details and runs its checkout. A launcher packs the order id, mode flags and
 * an optional order bean into the intent. onCreate builds either the read-only confirmed view or
 * the editable unconfirmed view, and the unconfirmed view fetches goods, prize and address data
 * from the server. Address picks and edits come back as EventBus events. Submitting an order, or
 * finding a prize already exchanged, sets mConfirm and rebuilds the screen as confirmed. The
 * visibility of the address widgets doubles as state that later click and event handlers read.
 */
package com.bramerix.cbn4android.activity.e_commerce;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.AddAddressActivity;
import com.bramerix.cbn4android.activity.my.AddressActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateAddressBean;
import com.bramerix.cbn4android.bean.GoodsInfoBean;
import com.bramerix.cbn4android.bean.OrderDetailsBean;
import com.bramerix.cbn4android.bean.PrizeDetailBean;
import com.bramerix.cbn4android.bean.my.UserAddress;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.PriceUtil;
import com.bramerix.cbn4android.view.TitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * @desc 订单
 */
public class OrderDetailsActivity extends UMBaseActivity {
    @BindView(R.id.tv_aod_title)
    TitleView tvAodTitle;
    @BindView(R.id.iv_aod_details_platform_icon)
    ImageView ivAodDetailsPlatformIcon;
    @BindView(R.id.iv_aod_details_platform_name)
    TextView ivAodDetailsPlatformName;
    @BindView(R.id.tv_aod_express_msg)
    TextView tvAodExpressMsg;
    @BindView(R.id.tv_aod_order_line)
    ImageView tvAodOrderLine;
    @BindView(R.id.iv_aod_addr_more)
    ImageView ivAodAddrMore;
    @BindView(R.id.tv_aod_name)
    TextView tvAodName;
    @BindView(R.id.tv_aod_phone)
    TextView tvAodPhone;
    @BindView(R.id.tv_aod_addr)
    TextView tvAodAddr;
    @BindView(R.id.iv_aod_commodity_doc)
    TextView ivAodCommodityDoc;
    @BindView(R.id.iv_aod_commodity_image)
    ImageView ivAodCommodityImage;
    @BindView(R.id.iv_aod_commodity_name)
    TextView ivAodCommodityName;
    @BindView(R.id.tv_aod_order_money)
    TextView tvAodOrderMoney;
    @BindView(R.id.m_type)
    TextView mType;
    @BindView(R.id.tv_aod_order_pay_type)
    TextView tvAodOrderPayType;
    @BindView(R.id.tv_aod_order_time)
    TextView tvAodOrderTime;
    @BindView(R.id.tv_aod_order_num)
    TextView tvAodOrderNum;
    @BindView(R.id.tv_aod_all_money)
    TextView tvAodAllMoney;
    @BindView(R.id.tv_aod_place_order)
    TextView tvAodPlaceOrder;
    @BindView(R.id.iv_aod_order_details_bg)
    ImageView ivAodOrderDetailsBg;
    @BindView(R.id.m_tips)
    TextView mTips;
    @BindView(R.id.m_tips_doc)
    TextView mTipsDoc;
    @BindView(R.id.iv_aod_addr_bg)
    ImageView ivAodAddrBg;
    @BindView(R.id.iv_aod_low_bar)
    ImageView ivAodLowBar;
    @BindView(R.id.iv_aod_padding)
    ImageView ivAodPadding;
    @BindView(R.id.tv_aod_order_num_cut)
    ImageView tvAodOrderNumCut;

    @BindView(R.id.tv_aod_order_num_add)
    ImageView tvAodOrderNumAdd;
    /**
     * Id passed to the goods-info, prize-detail and order-submit requests.
     */
    private String mId;
    /**
     * Comes from the launcher: 1 is a mall exchange with adjustable quantity, 2 is a won prize.
     * Any other value gets only the static unconfirmed setup and no request.
     */
    private int mCommodityType;
    private int mActivityId;
    /**
     * True once the order exists. It selects the read-only layout and makes the address handlers
     * and click branches ignore input.
     */
    boolean mConfirm;
    /**
     * Address sent with the order. It is set from the default-address load, a picked address or an
     * edited address, and cleared when that address is deleted.
     */
    private UserAddress mUserAddress;
    /**
     * The launcher's bean, later replaced by the server's copy when a prize turns out to be
     * already exchanged or an order is submitted.
     */
    OrderDetailsBean mOrderDetailsBean;

    /**
     * The bean is sent as a JSON string and parsed back with GsonUtil in onCreate. The bean may be
     * null when only an id is needed.
     */
    public static void actionStart(Context context, String id, boolean confirm, int commodityType, OrderDetailsBean orderDetailsBean, int aid) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("confirm", confirm);
        intent.putExtra("commodityType", commodityType);
        intent.putExtra("orderDetailsBean", GsonUtil.toJson(orderDetailsBean));
        intent.putExtra("activityId", aid);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Registration happens before the views are built, so address events can reach setAddress
        // and editAddress for the whole life of the screen. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("id");
            mConfirm = bundle.getBoolean("confirm");
            mCommodityType = bundle.getInt("commodityType");
            mActivityId = bundle.getInt("activityId");
            mOrderDetailsBean = GsonUtil.fromJson(bundle.getString("orderDetailsBean"), OrderDetailsBean.class);
        }
        // Binding must come after setContentView and before either init method, because both write
        // to the bound views at once.
        ButterKnife.bind(this);
        if (mConfirm) {
            initConfirmView();
        } else {
            initUnconfirmedView();
        }
        //添加收件地址的更多
        tvAodTitle.setTopRightTextListener(view -> {
            // Opens the address list with 0 when the order is confirmed and with 1 otherwise.
            AddressActivity.actionStart(this, mConfirm ? 0 : 1);

        });

    }

    /**
     * 初始化确认界面
     */
    final void initConfirmView() {
        // Sets up the read-only layout: quantity buttons hidden, date and tip shown, and the main
        // button relabelled "contact customer service". Callers run it from onCreate and again
        // after a prize check or order submit comes back from the server. If mOrderDetailsBean is
        // null, only this static setup runs.
        tvAodExpressMsg.setVisibility(View.VISIBLE);//显示发货状态
        tvAodOrderNumAdd.setVisibility(View.GONE);//关闭调整数量的按钮

        tvAodOrderNumCut.setVisibility(View.GONE);
        tvAodOrderTime.setVisibility(View.VISIBLE);//显示订单时间
        tvAodPlaceOrder.setText("联系客服");
        mTips.setVisibility(View.VISIBLE);
        mTipsDoc.setVisibility(View.VISIBLE);
        if (mOrderDetailsBean != null) {
            // Passing false hides the address arrow, which also stops address taps and edit events
            // from changing the address.
            showAddress(mOrderDetailsBean.getReceiptUserName(), mOrderDetailsBean.getReceiptUserAdrr(), mOrderDetailsBean.getReceiptUserPhone(), false);
            // The order time is scaled by 1000 and turned into a string before formatting, so
            // 1600000000 becomes "1600000000000".
            tvAodOrderTime.setText("下单日期：" + DateUtils.stampToDate(mOrderDetailsBean.getOrderTime() * 1000L + ""));
            tvAodOrderNum.setText("数量：" + mOrderDetailsBean.getNum());
            tvAodAllMoney.setText("合计：¥" + mOrderDetailsBean.getRealPay());
            // The goods JSON is parsed as GoodsInfoBean when type is 1 and as PrizeDetailBean
            // otherwise, so the two branches read different field names.
            if (mOrderDetailsBean.getType() == 1) {//兑换商品
                GoodsInfoBean goodsInfoBean = GsonUtil.fromJson(mOrderDetailsBean.getGoods(), GoodsInfoBean.class);
                ImageUtils.showImage(goodsInfoBean.getSponsorLogo(), ImageUtils.getTopicDetailImage(), ivAodDetailsPlatformIcon);
                ivAodDetailsPlatformName.setText(goodsInfoBean.getSponsor());
                ImageUtils.showImage(goodsInfoBean.getImg(), ImageUtils.getTopicDetailImage(), ivAodCommodityImage);
                ivAodCommodityName.setText(goodsInfoBean.getTitle());
                ivAodCommodityDoc.setText(goodsInfoBean.getDes());
                tvAodOrderMoney.setText("¥" + goodsInfoBean.getMinPrice());
                mTipsDoc.setText(goodsInfoBean.getRemark());

            } else {//兑换奖品
                mType.setText("奖品");
                // Strikes through the prize's listed price, with anti-aliasing kept on, and the
                // pay-type row is hidden further down.
                tvAodOrderMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                PrizeDetailBean prizeDetailBean = GsonUtil.fromJson(mOrderDetailsBean.getGoods(), PrizeDetailBean.class);
                ImageUtils.showImage(prizeDetailBean.getSponsorLogo(), ImageUtils.getTopicDetailImage(), ivAodDetailsPlatformIcon);
                ivAodDetailsPlatformName.setText(prizeDetailBean.getSponsor());
                ImageUtils.showImage(prizeDetailBean.getImg(), ImageUtils.getTopicDetailImage(), ivAodCommodityImage);
                ivAodCommodityName.setText(prizeDetailBean.getName());
                ivAodCommodityDoc.setText(prizeDetailBean.getDesc());
                tvAodOrderMoney.setText("¥" + prizeDetailBean.getPrice());
                mTipsDoc.setText(prizeDetailBean.getRemark());
                tvAodOrderPayType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化未确认界面
     */
    private void initUnconfirmedView() {
        // Sets up the editable layout. The data then arrives by asynchronous requests whose
        // callbacks fill the views, so the screen may briefly show empty fields. Failed requests
        // and non-zero status codes are ignored, except for the address load.
        tvAodExpressMsg.setVisibility(View.GONE);
        tvAodOrderTime.setVisibility(View.GONE);
        tvAodPlaceOrder.setText("提交订单");
        mTips.setVisibility(View.GONE);
        mTipsDoc.setVisibility(View.GONE);
        if (mCommodityType == 2) {//获得的奖品
            tvAodOrderNumAdd.setVisibility(View.GONE);
            tvAodOrderNumCut.setVisibility(View.GONE);
            //设置中划线并加清晰
            tvAodOrderMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mType.setText("奖品");
            tvAodOrderPayType.setVisibility(View.GONE);
            //判断用户是否已经领取
            RetrofitManager.getInstance().createReq(HttpService.class).prizeDetail(mId, 1).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<OrderDetailsBean>() {
                @Override
                public void onHttpError(Throwable e) {

                }

                @Override
                public void onSuccess(BaseData<OrderDetailsBean> listBaseData) {
                    if (listBaseData.getStatusCode() == 0) {
                        OrderDetailsBean orderDetailsBean = listBaseData.getData();
                        if(orderDetailsBean.getIsExchange()==1){//已经兑换
                            mOrderDetailsBean = orderDetailsBean;
                            mConfirm = true;
                            initConfirmView();
                        }else{//未兑换
                            setDefaultAddr();
                            PrizeDetailBean prizeDetailBean = GsonUtil.fromJson(orderDetailsBean.getGoods(), PrizeDetailBean.class);
                            ImageUtils.showImage(prizeDetailBean.getImg(), ImageUtils.getTopicDetailImage(), ivAodCommodityImage);
                            ImageUtils.showImage(prizeDetailBean.getSponsorLogo(), ImageUtils.getTopicDetailImage(), ivAodDetailsPlatformIcon);
                            ivAodDetailsPlatformName.setText(prizeDetailBean.getSponsor());

                            ivAodCommodityName.setText(prizeDetailBean.getName());
                            ivAodCommodityDoc.setText(prizeDetailBean.getDesc());
                            tvAodOrderMoney.setText("¥" + prizeDetailBean.getPrice());
                        }
                    }
                }
            });

        } else if (mCommodityType == 1) {//商城兑换
            // Mall goods allow changing the quantity. The total starts at one unit's min price,
            // and the click handler recalculates it.
            tvAodOrderNumAdd.setVisibility(View.VISIBLE);
            tvAodOrderNumCut.setVisibility(View.VISIBLE);
            mType.setText("");
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getGoodsInfo(mId).compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<GoodsInfoBean>() {
                        @Override
                        public void onHttpError(Throwable e) {

                        }

                        @Override
                        public void onSuccess(BaseData<GoodsInfoBean> listBaseData) {
                            if (listBaseData.getStatusCode() == 0) {
                                GoodsInfoBean goodsInfoBean = listBaseData.getData();
                                ImageUtils.showImage(goodsInfoBean.getImg(), ImageUtils.getTopicDetailImage(), ivAodCommodityImage);
                                ImageUtils.showImage(goodsInfoBean.getSponsorLogo(), ImageUtils.getTopicDetailImage(), ivAodDetailsPlatformIcon);
                                ivAodDetailsPlatformName.setText(goodsInfoBean.getSponsor());
                                ivAodCommodityName.setText(goodsInfoBean.getTitle());
                                ivAodCommodityDoc.setText(goodsInfoBean.getDes());
                                tvAodOrderMoney.setText("¥" + goodsInfoBean.getMinPrice());
                                tvAodAllMoney.setText("¥" + goodsInfoBean.getMinPrice());
                            }
                        }
                    });
            // Starts at the same time as the goods request, so the two callbacks may finish in
            // either order.
            setDefaultAddr();

        }


    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddr() {
        // Uses the first address in the returned list as the default. An empty list, a non-zero
        // status or a network error all show the "add address" placeholder. mUserAddress is set
        // only when an address is found.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userAddress().compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<UserAddress>>() {
                    @Override
                    public void onHttpError(Throwable e) {
                        showNoAddress();
                    }

                    @Override
                    public void onSuccess(BaseData<List<UserAddress>> listBaseData) {
                        if (listBaseData.getStatusCode() == 0) {//设置默认地址
                            if (listBaseData.getData().size() == 0) {//没有设置收货地址，
                                showNoAddress();
                            } else {
                                UserAddress userAddress = listBaseData.getData().get(0);
                                mUserAddress = userAddress;
                                showAddress(userAddress, true);
                            }
                        } else {
                            showNoAddress();
                        }
                    }
                });
    }

    /**
     * 未添加收货地址
     */
    private void showNoAddress() {
        // The placeholder puts "新增地址" in the name field with 21dp padding above and below, and
        // hides phone and address. onViewClicked reads the hidden address line as meaning that no
        // address exists.
        tvAodName.setText("新增地址");
        tvAodName.setPadding(0, DpPxUtil.dip2px(this, 21), 0, DpPxUtil.dip2px(this, 21));
        tvAodPhone.setVisibility(View.GONE);
        tvAodAddr.setVisibility(View.GONE);
        ivAodAddrMore.setVisibility(View.VISIBLE);
    }

    /**
     * Joins province, city, county and street address with single spaces, e.g. "A B C 12 Road".
     */
    private void showAddress(UserAddress userAddress, boolean show) {
        showAddress(
                userAddress.getName(),
                userAddress.getProvince() + " " + userAddress.getCity() + " " + userAddress.getCounty() + " " + userAddress.getAddress(),
                userAddress.getPhone(),
                show
        );
    }

    /**
     * 显示收货地址
     */
    private void showAddress(String name, String addr, String phone, boolean show) {
        tvAodName.setText(name);
        // Only top padding is set, which undoes the bottom padding the placeholder added.
        tvAodName.setPadding(0, DpPxUtil.dip2px(this, 21), 0, 0);
        tvAodPhone.setVisibility(View.VISIBLE);
        tvAodPhone.setText(phone);
        tvAodAddr.setVisibility(View.VISIBLE);
        tvAodAddr.setText(addr);
        // The arrow's visibility gates both the address tap and editAddress, so show decides
        // whether the address can still be changed.
        if (show) {
            ivAodAddrMore.setVisibility(View.VISIBLE);
        } else {
            ivAodAddrMore.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.iv_aod_addr_bg, R.id.tv_aod_order_num_cut, R.id.tv_aod_order_num_add, R.id.tv_aod_place_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps do nothing once confirmed or while the arrow is hidden. With no address yet,
            // the tap opens the add-address screen. Otherwise it opens the address list with 1.
            case R.id.iv_aod_addr_bg://选择收货地址，传递参数标记选择
                if (!mConfirm) {
                    if (ivAodAddrMore.getVisibility() == View.VISIBLE) {
                        if (tvAodAddr.getVisibility() == View.GONE) {//添加地址
                            AddAddressActivity.actionStart(this, null);
                        } else {
                            AddressActivity.actionStart(this, 1);
                        }
                    }

                }

                break;
            case R.id.tv_aod_order_num_cut://减少
                // The quantity is read back from the TextView, so that text is the only store of
                // the current count.
                int numCut = Integer.valueOf(tvAodOrderNum.getText().toString());
                numCut--;
                // A decrement that would reach 0 returns with nothing changed, so the minimum is
                // 1. Reaching exactly 1 swaps in the default minus icon.
                if (numCut <= 0) {//数量最小为1
                    return;
                } else if (numCut == 1) {
                    tvAodOrderNumCut.setImageResource(R.mipmap.icon_order_subtract_default);
                }
                tvAodOrderNum.setText(numCut + "");
                if (mCommodityType == 1) {//商城兑换
                    //重新计算总结
                    Double price = Double.valueOf(tvAodOrderMoney.getText().toString().replace("¥", ""));
                    tvAodAllMoney.setText(PriceUtil.formatPrice("合计：¥" + price * numCut));
                }

                break;
            case R.id.tv_aod_order_num_add://增加
                int numAdd = Integer.valueOf(tvAodOrderNum.getText().toString());
                // No upper bound is checked. Going from 1 to 2 switches the minus icon back to its
                // active image.
                numAdd++;
                if (numAdd == 2) {
                    tvAodOrderNumCut.setImageResource(R.mipmap.icon_order_subtract);
                }
                tvAodOrderNum.setText(numAdd + "");
                if (mCommodityType == 1) {
                    //重新计算总结
                    Double price = Double.valueOf(tvAodOrderMoney.getText().toString().replace("¥", ""));
                    tvAodAllMoney.setText(PriceUtil.formatPrice("合计：¥" + price * numAdd));
                }

                break;
            case R.id.tv_aod_place_order://确认下单
                // Once confirmed, the button dials customer service through the permission
                // dispatcher, which calls needCall only after CALL_PHONE is granted.
                if (mConfirm) {//联系客服
                    OrderDetailsActivityPermissionsDispatcher.needCallWithPermissionCheck(this);
                } else {//提交订单
                    // A hidden phone line means the placeholder is showing, so no address has been
                    // chosen.
                    if (tvAodPhone.getVisibility() == View.GONE) {
                        TipToast.tip("您还没填写收件信息");
                        return;
                    }
                    // The dialog warns that recipient details cannot be changed after submitting.
                    // Only the right-hand "确定" button sends the order.
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("提交后收件信息不能修改\n请确认该收件地址", "", "取消",
                            "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.colorAccent));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                        twoButtonDialogFragment.dismiss();
                        // Sends the activity id, item id, quantity text, chosen address id and
                        // commodity type. On status 0 the returned order becomes mOrderDetailsBean
                        // and the screen switches to the confirmed view. Errors and other statuses
                        // leave the form as it was.
                        RetrofitManager.getInstance().createReq(HttpService.class).addUserOrder(mActivityId, mId, tvAodOrderNum.getText().toString(), mUserAddress.getUserAddressId(), mCommodityType)
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber<OrderDetailsBean>() {
                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }

                                    @Override
                                    public void onSuccess(BaseData<OrderDetailsBean> listBaseData) {
                                        if (listBaseData.getStatusCode() == 0) {
                                            mConfirm = true;
                                            mOrderDetailsBean = listBaseData.getData();
                                            initConfirmView();
                                        }
                                    }
                                });
                    });


                }

                break;
        }
    }

    /**
     * 接收选中的地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAddress(UserAddress userAddress) {
        // Picks sent after the order is confirmed are dropped, so the submitted address stays on
        // screen.
        if (mConfirm) {
            return;
        }
        showAddress(userAddress, true);
        mUserAddress = userAddress;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editAddress(UpdateAddressBean updateAddressBean) {
        // Acts only when no address is selected yet or the event's address id matches the selected
        // one, and only while the form is still editable with the arrow showing.
        if (mUserAddress == null || mUserAddress.getUserAddressId() == updateAddressBean.getUserAddress().getUserAddressId()) {//选中的是当前选中的地址
            if (!mConfirm) {
                if (ivAodAddrMore.getVisibility() == View.VISIBLE) {
                    // Type 1 replaces the shown address with the edited one. Type 2 clears the
                    // selection and reloads the first address from the server as the new default.
                    // Other types are ignored.
                    if (updateAddressBean.getType() == 1) {//修改地址，显示修改后的地址
                        mUserAddress = updateAddressBean.getUserAddress();
                        showAddress(updateAddressBean.getUserAddress(), true);
                    } else if (updateAddressBean.getType() == 2) {//删除地址，设置默认地址为第一个
                        mUserAddress = null;
                        setDefaultAddr();
                    }


                }
            }

        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check mirrors the guard in onCreate, so unregister runs only for a
        // registered instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns silently when no customer-service phone is stored. Otherwise it opens the dialer
     * with "tel:" plus that number filled in.
     */
    void needCall() {
        if(TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone()))
            return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + AppSharePreferences.getCustomerServicePhone()));
        startActivity(intent);
    }

    /**
     * 需要向用户说明权限用途时调用
     */
    void onShowCall(PermissionRequest request) {
        // The dispatcher calls this with a request whose proceed asks for the permission again and
        // whose cancel leads to onPermissionCall.
        DialogUtils.permissionOnShowRationaleDialog(this, "拨打电话", request);
    }

    /**
     * 权限被拒绝时调用
     */
    void onPermissionCall() {
        TipToast.longTip("拨打电话权限被拒绝");
    }

    /**
     * 权限被永久拒绝后调用
     */
    void onNeverCall() {
        // Called when the permission is denied and the system will no longer show a rationale.
        DialogUtils.permissionDialog(this, "拨打电话");

    }
}
