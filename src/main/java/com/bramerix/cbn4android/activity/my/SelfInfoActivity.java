/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, gender, birthday and
 * hometown, plus phone and third-party binding icons and a logout action. onCreate reads the
 * stored user into views and fields first, then builds the address picker, dialogs and date picker
 * that depend on those fields, and wires click handling. Edits from the dialogs, pickers and
 * avatar upload funnel into updateInfo, which posts a field map to the server and, on success,
 * copies returned values into the shared user object, saves it and posts EventBus events. Avatar
 * changes run through a picture picker, an upload keyed by the file's MD5, then updateInfo.
 */
package com.bramerix.cbn4android.activity.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.MD5Util;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeUserData;
import com.bramerix.cbn4android.bean.ThridPartDto;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.fragment.dialogFragment.GenderFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.CustomDatePicker;
import com.bramerix.cbn4android.view.address.AddressBean;
import com.bramerix.cbn4android.view.address.AreaPickerView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import butterknife.BindView;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SelfInfoActivity extends BaseActivity
        implements View.OnClickListener {
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rlName)
    RelativeLayout rlName;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.riv_head)
    ImageView rivHead;
    @BindView(R.id.tvSelfSign)
    TextView tvSelfSign;
    @BindView(R.id.rlSign)
    RelativeLayout rlSign;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rBind)
    RelativeLayout rBind;
    @BindView(R.id.b_wechat)
    ImageView bWechat;
    @BindView(R.id.b_qq)
    ImageView bQq;
    @BindView(R.id.b_sina)
    ImageView bSina;
    @BindView(R.id.b_phone)
    ImageView bPhone;
    @BindView(R.id.rlHome)
    RelativeLayout rlHome;
    @BindView(R.id.rlBirthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rlGender)
    RelativeLayout rlGender;
    @BindView(R.id.rlAdress)
    RelativeLayout rlAdress;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvHome)
    TextView tvHome;
    /**
     * Badge shown only when the stored user is a big-V account.
     */
    @BindView(R.id.iv_big_v)
    ImageView mBigV;
    /**
     * mMyRight2 and mMyRight are the arrow icons that initData hides for big-V accounts.
     */
    @BindView(R.id.mIvZhuhao3)
    ImageView mMyRight2;
    @BindView(R.id.mIvZhuhao2)
    ImageView mMyRight;
    /**
     * Stored user loaded once in initData; updateInfo edits and saves this same object, and it may
     * be null when nothing is stored.
     */
    private User user;
    private CustomDatePicker mDatePicker;
    /**
     * Hometown ids and names, filled from the stored user in initData and replaced when the area
     * picker returns a full choice.
     */
    private String provinceId, cityId, countyId;
    private String province, city, county;
    private Dialog headDialog;
    private SendMessageDialogFragment nicknameDialogFragment;
    private SendMessageDialogFragment signDialogFragment;
    /**
     * Field selectors for updateInfo: each decides which request key is sent and which user field
     * the response updates.
     */
    private final int NICKNAME_TAG = 1;
    private final int SIGN_TAG = 2;
    private final int ICON_TAG = 3;
    private final int GENDER_TAG = 4;
    private final int BIRTHDAY_TAG = 5;
    private final int CITY_TAG = 6;
    /**
     * Storage key of the latest avatar upload; set in updateIcon and read in updateInfo's icon
     * branch, null before any upload starts.
     */
    private String key = null;
    private Dialog exitDailog;
    private TextView exit_sure, exit_cancle;
    private List<AddressBean> addressBeans;
    private AreaPickerView areaPickerView;
    /**
     * Preset province, city and county indices for the area picker; stays null until the stored
     * hometown is found or the user picks one.
     */
    private int[] pos;
    /**
     * True for big-V accounts; onClick uses it to block head and nickname edits.
     */
    private boolean mIsBigV;

    /**
     * The init order matters: initData fills provinceId, cityId and countyId from the stored user
     * before initAddress searches the address list for them, so swapping these two calls would
     * leave pos unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info);
        initData();
        initAddress();
        initHeadDialog();
        initEditDialog();
        initBindData();
        initDatePicker();
        rlHead.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        rBind.setOnClickListener(this);
        rlAdress.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlHome.setOnClickListener(this);


    }

    /**
     * Resets the three third-party icons to unbound first, so only accounts in the current list
     * end up shown as bound; the phone icon depends only on whether a phone number is stored. When
     * logged out everything shows unbound; when logged in but no user is stored, only the
     * third-party icons are reset and the phone icon keeps its previous image.
     */
    private void initBindData() {

        if (AppSharePreferences.isLogined()){
            User mUser = AppSharePreferences.getUser();
            getBindStatusFalse();
            if (mUser != null) {
                if (!TextUtils.isEmpty(mUser.getPhone())) {
                    bPhone.setImageResource(R.mipmap.small_phone_true);
                } else {
                    bPhone.setImageResource(R.mipmap.small_phone_false);
                }
                // A null account list leaves the reset icons as they are, and an empty list does
                // the same.
                if (mUser.getThirdPartAccount() != null) {
                    if (mUser.getThirdPartAccount().size() == 0) {
                        getBindStatusFalse();
                    } else {
                        checkBindStatusTrue(mUser.getThirdPartAccount());
                    }
                }
            }
        }else {
            bPhone.setImageResource(R.mipmap.small_phone_false);
            getBindStatusFalse();
        }

    }

    /**
     * Lists of one or two entries mark each entry's type individually through checkBindType; a
     * list of exactly three marks all three bound without reading types; any other size changes
     * nothing. Example: types 2 and 3 set bWechat and bSina to bound while bQq keeps the unbound
     * image from the earlier reset.
     */
    private void checkBindStatusTrue(List<ThridPartDto> thirdPartAccountList) {
        if (thirdPartAccountList.size() == 1) {
            checkBindType(Integer.valueOf(thirdPartAccountList.get(0).getType()));
        } else if (thirdPartAccountList.size() == 2) {
            checkBindType(Integer.valueOf(thirdPartAccountList.get(0).getType()));
            checkBindType(Integer.valueOf(thirdPartAccountList.get(1).getType()));
        } else if (thirdPartAccountList.size() == 3) {
            getBindStatusTrue();
        }
    }

    /**
     * Uses the cached address list unless it is empty or the stored flag says newer data exists;
     * in those cases getAddressDatas appends to addressBeans in its request callback. The picker
     * is then built over this same addressBeans list, and the saved hometown ids are located to
     * preset pos.
     */
    private void initAddress() {
        addressBeans = new ArrayList<>();
        List<AddressBean> addressList = AppSharePreferences.getAddressList();
        if (addressList.size() == 0) {
            getAddressDatas();
        } else {
            boolean haveNewAddress = AppSharePreferences.getHaveNewAddress();
            if (haveNewAddress) {
                getAddressDatas();
            } else {
                addressBeans.addAll(addressList);
            }
        }

        areaPickerView = new AreaPickerView(this, R.style.transparentBackgroundDiaolg, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... poss) {
                // pos keeps the picker's last choice so the next rlHome click reopens it at the
                // same place.
                pos = poss;
                // Only a full province-city-county choice is used; the indices walk the nested
                // lists, so (2, 0, 5) takes the third province, its first city and that city's
                // sixth county. tvHome shows only province and city, but all six values go to
                // updateInfo in the order its CITY_TAG branch reads them.
                if (poss.length == 3) {
                    provinceId = addressBeans.get(poss[0]).getAddressId();
                    province = addressBeans.get(poss[0]).getName();
                    cityId = addressBeans.get(poss[0]).getCity().get(poss[1]).getAddressId();
                    city = addressBeans.get(poss[0]).getCity().get(poss[1]).getName();
                    countyId = addressBeans.get(poss[0]).getCity().get(poss[1]).getCounty().get(poss[2]).getAddressId();
                    county = addressBeans.get(poss[0]).getCity().get(poss[1]).getCounty().get(poss[2]).getName();
                    tvHome.setText(province + " " + city + " ");
                    //保存信息
                    updateInfo(CITY_TAG, province, provinceId, city, cityId, county, countyId);
                }
            }
        });
        // Finds the indices of the stored province, city and county among the entries addressBeans
        // holds now. The search stops at the first matching province: if its city or county id is
        // absent, the method returns without setting pos, so the picker opens without a preset.
        // With no stored hometown the ids are null and equals never matches.
        if (addressBeans.size() != 0) {
            for (int i = 0; i < addressBeans.size(); i++) {
                if (addressBeans.get(i).getAddressId().equals(provinceId)) {
                    for (int j = 0; j < addressBeans.get(i).getCity().size(); j++) {
                        if (addressBeans.get(i).getCity().get(j).getAddressId().equals(cityId)) {
                            for (int k = 0; k < addressBeans.get(i).getCity().get(j).getCounty().size(); k++) {
                                if (addressBeans.get(i).getCity().get(j).getCounty().get(k).getAddressId().equals(countyId)) {
                                    selectNomerPos(i, j, k);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Stores the three indices as the preset that areaPickerView.setSelect receives when the
     * hometown row is opened.
     */
    private void selectNomerPos(int... poss) {
        pos = poss;
    }


    /**
     * Birthdays can be chosen from the start of 1940 up to the current moment, by date only. The
     * callback shows the chosen date and sends it as whole seconds, e.g. 1500000000123 ms becomes
     * "1500000000" after integer division.
     */
    private void initDatePicker() {
        long beginTimestamp = DateUtils.str2Long("1940-01-01", false);
        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvBirthday.setText(DateUtils.long2Str(timestamp, false));
                updateInfo(BIRTHDAY_TAG, String.valueOf(timestamp / 1000));
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(true);
        mDatePicker.setCanShowPreciseTime(false);
        mDatePicker.setScrollLoop(false);
        mDatePicker.setCanShowAnim(false);
    }

    /**
     * On status 0, appends the server list into addressBeans and caches it as JSON for later
     * launches; other statuses and HTTP errors leave the list unchanged.
     */
    private void getAddressDatas() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAddress()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AddressBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AddressBean>> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            addressBeans.addAll(baseData.getData());
                            AppSharePreferences.saveAddressList(GsonUtil.toJson(baseData.getData()));
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t) {

                    }
                });
    }

    private void getBindStatusFalse() {
        bWechat.setImageResource(R.mipmap.small_wechat_false);
        bQq.setImageResource(R.mipmap.small_qq_false);
        bSina.setImageResource(R.mipmap.small_sina_false);
    }

    private void getBindStatusTrue() {
        bWechat.setImageResource(R.mipmap.small_wechat_true);
        bQq.setImageResource(R.mipmap.small_qq_true);
        bSina.setImageResource(R.mipmap.small_sina_true);
    }

    /**
     * Marks one account bound by type code: 1 sets bQq, 2 sets bWechat, 3 sets bSina; any other
     * code is ignored.
     */
    private void checkBindType(int type) {
        switch (type) {
            case 1:
                bQq.setImageResource(R.mipmap.small_qq_true);
                break;
            case 2:
                bWechat.setImageResource(R.mipmap.small_wechat_true);
                break;
            case 3:
                bSina.setImageResource(R.mipmap.small_sina_true);
                break;
        }

    }

    /**
     * Copies the stored user into the views and hometown fields; with no stored user every view
     * keeps its layout default and mIsBigV stays false, so all rows remain editable.
     */
    private void initData() {
        user = AppSharePreferences.getUser();
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getUserIcon())) {
            ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(), rivHead,
                    R.mipmap.my_head);
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            tvNickName.setText(user.getNickname());
        }
        if (!TextUtils.isEmpty(user.getSlogan())) {
            tvSelfSign.setText(user.getSlogan());
        } else {
            tvSelfSign.setText(getResources().getString(R.string.user_slogan));
        }
        // Gender codes 0, 1 and 2 map to the same three labels that getGenderType maps back; any
        // other code leaves the layout text.
        if (user.getGender() == 0) {
            tvGender.setText("保密");
        } else if (user.getGender() == 1) {
            tvGender.setText("男");
        } else if (user.getGender() == 2) {
            tvGender.setText("女");
        }
        // A zero birthday is skipped. The text set here is what rlBirthday later hands to the date
        // picker as its starting value.
        if (user.getBirthday() != 0) {

            tvBirthday.setText(DateUtils.stampToDateString(user.getBirthday()));
        }
        // These ids are what initAddress searches for to preset the picker.
        if (user.getHomeTown() != null) {
            tvHome.setText(user.getHomeTown().getAddress());
            provinceId = user.getHomeTown().getProvinceId();
            province = user.getHomeTown().getProvince();
            cityId = user.getHomeTown().getCityId();
            city = user.getHomeTown().getCity();
            countyId = user.getHomeTown().getCountyId();
            county = user.getHomeTown().getCounty();
        }
        //根据大V显示
        mIsBigV = user.isBugV();
        mBigV.setVisibility(mIsBigV ? View.VISIBLE : View.GONE);
        // Big-V accounts hide the gender, birthday, hometown and address rows and both arrow
        // icons; onClick also ignores the head and nickname rows for them, while the signature row
        // stays editable.
        if (mIsBigV) {
            rlGender.setVisibility(View.GONE);
            rlBirthday.setVisibility(View.GONE);
            rlHome.setVisibility(View.GONE);
            rlAdress.setVisibility(View.GONE);

            mMyRight2.setVisibility(View.INVISIBLE);
            mMyRight.setVisibility(View.GONE);
        }
    }

    /**
     * values is positional per type: one value for every tag except CITY_TAG, which needs six in
     * the order province, provinceId, city, cityId, county, countyId. With no network it only
     * shows a toast and sends nothing; a type matching no branch sends an empty map.
     */
    private void updateInfo(final int type, String... values) {
        if (!Utils.isNetAvailable()) {
            TipToast.shortTip("网络不给力，请检查网络");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (type == NICKNAME_TAG) {
            params.put("nickname", values[0]);
        } else if (type == SIGN_TAG) {
            params.put("slogan", values[0]);
        } else if (type == ICON_TAG) {
            params.put("userIcon", values[0]);
        } else if (type == GENDER_TAG) {
            params.put("gender", values[0]);
        } else if (type == BIRTHDAY_TAG) {
            params.put("birthday", values[0]);
        } else if (type == CITY_TAG) {
            params.put("province", values[0]);
            params.put("provinceId", values[1]);
            params.put("city", values[2]);
            params.put("cityId", values[3]);
            params.put("county", values[4]);
            params.put("countyId", values[5]);
        }
        DialogUtils.activityDialogStart(this,"update_userinfo");
        RetrofitManager.getInstance().createReq(HttpService.class)
                .updateUserData(params)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> baseData) {
                        // Nickname, sign, icon, gender, birthday and city copy server data into
                        // user. Gender and birthday show the text already set before the request.
                        // The stored user is then saved and two events are posted so other screens
                        // refresh.
                        if (baseData.getStatusCode() == 0) {
                            if (type == NICKNAME_TAG) {
                                tvNickName.setText(baseData.getData().getNickname());
                                if (user != null){
                                    user.setNickname(baseData.getData().getNickname());
                                }
                            } else if (type == SIGN_TAG) {
                                tvSelfSign.setText(baseData.getData().getSlogan());
                                if (user!=null){
                                    user.setSlogan(baseData.getData().getSlogan());
                                }
                            } else if (type == ICON_TAG) {
                                // The avatar is redrawn from the field key set by updateIcon
                                // rather than from the response, and the stored icon URL is built
                                // from that same key.
                                ImageUtils.showCircleImage(key, ImageUtils.getTopicDetailImage(), rivHead,
                                        R.mipmap.my_head);
                                if (user!=null){
                                    user.setUserIcon(ImageUtils.getImageUrl(key, ""));
                                }
                            } else if (type == GENDER_TAG) {
                                if (user!=null){
                                    user.setGender(baseData.getData().getGender());
                                }
                            } else if (type == BIRTHDAY_TAG) {
                                if (user!=null){
                                    user.setBirthday(baseData.getData().getBirthday());
                                }
                            } else if (type == CITY_TAG) {
                                if (user!=null){
                                    user.setHomeTown(baseData.getData().getHomeTown());
                                }
                            }

                            AppSharePreferences.saveUser(user);
                            EventBus.getDefault().post(new UserDataDto(1, "", 0));
                            EventBus.getDefault().post(new ChangeUserData());
                        } else if(baseData.getStatusCode()==1120){
                            TipToast.shortTip(baseData.getMessage());
                        }else {


                                TipToast.shortTip(baseData.getMessage());


                        }
                    }

                    @Override
                    public void onHttpError(Throwable t) {
                        // Connection failures, recognised by their message text, get a network
                        // hint; any other error gets a generic failure toast.
                        if (t.getMessage().contains("failed to connect to")) {

                            TipToast.longTip("请检查网络");

                        } else {
                            TipToast.longTip("修改失败");
                        }
                    }
                });
    }

    /**
     * Runs in three steps: hash the local file into key, fetch an upload token, then upload the
     * file under that key; only a successful upload calls updateInfo(ICON_TAG, key). The progress
     * bar stays visible across the whole chain, which makes onClick drop taps, and each exit path
     * hides it again.
     */
    private void updateIcon(final String imgDir) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final UploadManager uploadManager = new UploadManager();
        try {
            // The file's MD5 is the storage key, so the same image content always uploads under
            // the same key; any exception thrown while hashing or starting the request lands in
            // the catch below.
            key = MD5Util.getFileMD5String(new File(imgDir));
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUpTokenDto()
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                        @Override
                        public void onSuccess(BaseData<UpTokenDto> baseData) {
                            // The token is saved to preferences before it is used for this upload.
                            AppSharePreferences.saveQiNiuToken(baseData.getData().getUpToken());
                            uploadManager.put(imgDir, key, baseData.getData().getUpToken(),
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            if (info.isOK()) {
                                                updateInfo(ICON_TAG, key);
                                            }
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }, null);
                        }

                        @Override
                        public void onHttpError(Throwable t) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only picker results with RESULT_OK are handled; each returned item's cropped path starts its
     * own upload chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : result) {
                        updateIcon(media.getCutPath());
                    }
                    break;
            }
        }
    }

    /**
     * Refreshes binding icons on return, for example from the binding screen opened by rBind; when
     * logged out, the icons keep what onCreate set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppSharePreferences.isLogined()){
            initBindData();
        }

    }

    /**
     * Every tap is dropped while an avatar upload shows the progress bar, so no second edit starts
     * mid-upload.
     */
    @Override
    public void onClick(View v) {

        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnLogout:

                exitDailog.show();

                break;
            case R.id.rlHead:
                if (mIsBigV) {
                    return;
                }
                headDialog.show();


                break;
            case R.id.rlName:
                if (mIsBigV) {
                    return;
                }
                // The last argument is the length limit; 8 here and 30 for the signature match the
                // limits named in the tips below.
                nicknameDialogFragment = SendMessageDialogFragment.newFragment("请输入昵称", user != null ? user.getNickname() : "", 8);
                nicknameDialogFragment.show(getSupportFragmentManager(), "sendMessageFragment");
                nicknameDialogFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String message) {
                        updateInfo(NICKNAME_TAG, message);
                    }

                    @Override
                    public void maxLenthTip() {
                        TipToast.shortTip("昵称仅限8个字");
                    }
                });


                break;
            case R.id.rlSign:
                signDialogFragment = SendMessageDialogFragment.newFragment("没有个性签名才是最个性的", user != null ? user.getSlogan() : "", 30);
                signDialogFragment.show(getSupportFragmentManager(), "sendMessageFragment");
                signDialogFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String message) {
                        updateInfo(SIGN_TAG, message);
                    }

                    @Override
                    public void maxLenthTip() {
                        TipToast.shortTip("个性签名仅限30个字");
                    }
                });

                break;

            case R.id.rBind:
                // A logged-in user with a stored profile goes to the binding screen; otherwise the
                // register screen opens.
                if (AppSharePreferences.isLogined() && AppSharePreferences.getUser() != null) {
                    BindCodeStatuActivity.jumpBindCodeStatuActivity(this);
                } else {
                    RegisterActivity.jumpRegisterActivity(this);
                }

                break;

            case R.id.rlBirthday:
                // Opens at the shown birthday, or at today's date when the text is empty.
                mDatePicker.show(!TextUtils.isEmpty(tvBirthday.getText().toString()) ? tvBirthday.getText().toString() : DateUtils.long2Str(System.currentTimeMillis(), false));
                break;
            case R.id.rlGender:
                // The dialog gets an empty preselection for "保密" and the shown label otherwise; a
                // non-empty pick updates tvGender at once and sends its code from getGenderType.
                final GenderFragmentDialog genderFragmentDialog = GenderFragmentDialog.newInstance("保密".equals(tvGender.getText().toString().trim()) ? ""
                        : tvGender.getText().toString().trim());
                genderFragmentDialog.show(getSupportFragmentManager(), "genderFragmentDialog");
                genderFragmentDialog.setSelectTextStringLister(new GenderFragmentDialog.SelectTextStringLister() {
                    @Override
                    public void selectText(String text) {
                        genderFragmentDialog.dismiss();
                        if (!TextUtils.isEmpty(text)) {
                            tvGender.setText(text);
                            updateInfo(GENDER_TAG, String.valueOf(getGenderType(text)));
                        }

                    }
                });

                break;
            case R.id.rlAdress:
                AddressActivity.actionStart(this, 0);
                break;

            case R.id.rlHome:
                // pos may still be null here if the stored hometown was not found and nothing has
                // been picked yet.
                areaPickerView.show();
                areaPickerView.setSelect(pos);

                break;

        }
    }

    /**
     * Builds the avatar source dialog: taking a photo goes through the camera permission check,
     * choosing a picture opens the gallery, and each option dismisses the dialog.
     */
    private void initHeadDialog() {

        headDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = headDialog.getWindow();
        window.setContentView(R.layout.dialog_head_choose);
        TextView text_get_photo = (TextView) window.findViewById(R.id.tvTakePhone);
        TextView text_pick_photo = (TextView) window.findViewById(R.id.tvChoosePic);
        TextView text_cancel_photo = (TextView) window.findViewById(R.id.tvCancel);
        text_get_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                SelfInfoActivityPermissionsDispatcher.needWithPermissionCheck(SelfInfoActivity.this);
                headDialog.dismiss();
            }
        });

        //从相册选择
        text_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelect(true);
                headDialog.dismiss();
            }
        });
        //取消
        text_cancel_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                headDialog.dismiss();
            }
        });
        headDialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = headDialog.getWindow().getAttributes();
        // Dialog width is 68% of the display width, truncated: on a 1080-pixel-wide display it is
        // (int) 734.4 = 734.
        params.width = (int) (display.getWidth() * 0.68);
        headDialog.getWindow().setAttributes(params);
    }

    /**
     * Inverse of the label mapping in initData: "男" gives 1, "女" gives 2, and any other text,
     * including "保密" or empty, gives 0.
     */
    private int getGenderType(String genderString) {
        return "男".equals(genderString) ? 1 : ("女".equals(genderString) ? 2 : 0);
    }

    /**
     * Hides the soft keyboard attached to v's window.
     */
    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Server logout comes first; only on success is local state torn down: EmUtils logs out, login
     * data, user and user id are cleared, two events are posted, and the Retrofit manager is
     * rebuilt before the register screen opens and this activity finishes. On failure nothing
     * local changes and a toast is shown.
     */
    public void logout() {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .logout()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        //退出登录  环信退出
                        EmUtils.loginOutEm();
                        AppSharePreferences.logout();
                        EventBus.getDefault().post(new UserDataDto(1, "loginOut", 0));
                        EventBus.getDefault().post(new UserDataDto(13, "", 0));
                        AppSharePreferences.saveIsLoginByChinese("否");
                        AppSharePreferences.clearUesr();
                        AppSharePreferences.clearUesrId();
                        AppSharePreferences.saveCloseGroupId(-1);
                        //重构Retrofit
                        RetrofitManager.resetRetrofitManager();

                        RegisterActivity.jumpRegisterActivity(mContext);
                       finish();



                    }

                    @Override
                    public void onHttpError(Throwable t) {
                        TipToast.shortTip("退出登录失败");
                    }
                });
    }

    @Override
    protected String getCurrentPageName() {
        // Also stores the page name in the inherited currentPageName field as a side effect.
        currentPageName = EventPageName.MINE_INFO;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
    // Reports this page's visit using the inherited bSt and bEt values.
    EventUtils.createTypeFive(bSt,bEt, EventPageName.MINE_INFO);
    }

    /**
     * 退出登录Dialog
     */
    private void initEditDialog() {

        // The logout confirmation dialog spans the full display width, unlike the avatar dialog.
        exitDailog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = exitDailog.getWindow();
        window.setContentView(R.layout.exit_dialog_layout);
        initExitDialog(window);
        exitDailog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = exitDailog.getWindow().getAttributes();
        params.width = display.getWidth();
        exitDailog.getWindow().setAttributes(params);

    }

    /**
     * Confirming dismisses the dialog and starts logout; cancelling only dismisses.
     */
    private void initExitDialog(Window window) {

        exit_sure = (TextView) window.findViewById(R.id.exit_sure);
        exit_cancle = (TextView) window.findViewById(R.id.exit_cancle);
        exit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDailog.dismiss();
                logout();
            }
        });
        exit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDailog.dismiss();
            }
        });
    }

    /**
     * Both branches return through onActivityResult with CHOOSE_REQUEST and crop to a 1:1 square;
     * true opens the gallery, false opens the camera directly.
     */
    private void imageSelect(boolean isGallery) {
        if (isGallery) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式
                    .maxSelectNum(2)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
        } else {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)// 主题样式
                    .maxSelectNum(2)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the date picker created in onCreate.
        mDatePicker.onDestroy();
    }

    @Override
    protected void hideInputKeyBoard() {
        // Dismisses whichever text-entry dialogs exist; both stay null until their rows are first
        // tapped.
        if (nicknameDialogFragment != null) {
            nicknameDialogFragment.dismiss();
        }
        if (signDialogFragment != null) {
            signDialogFragment.dismiss();
        }
    }


    /**
     * Reached only through the generated dispatcher once camera permission is granted; opens the
     * camera picker.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void need() {
        imageSelect(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the dispatcher can call need, denied or never.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        SelfInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Explains the camera request before asking again; request lets the dialog proceed or cancel.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void show(PermissionRequest request) {
        DialogUtils.permissionOnShowRationaleDialog(this, "相机", request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void denied() {
        // Denial only shows a toast; the avatar dialog can be opened again to retry.
        TipToast.longTip("相机权限被拒绝");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void never() {
        // Once the system stops asking, a dialog is shown instead of a new request.
        DialogUtils.permissionDialog(this, "相机");
    }

}
