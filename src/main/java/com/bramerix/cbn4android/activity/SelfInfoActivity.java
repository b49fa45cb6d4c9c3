/*
 * Shows and edits the signed-in user's profile, and signs the user out. Avatar, nickname, slogan
 * and phone come from the stored User. Three dialogs are built once in onCreate and reused: one to
 * pick an avatar, one to edit a text field, and one to confirm logout. A text edit goes from the
 * edit dialog's confirm button to updateInfo, which posts one field to the server; on status 0 it
 * writes the returned value to the views, the stored User and an RxBus event. An avatar goes from
 * TakePhoto through takeSuccess to updateIcon, which hashes the file, fetches an upload token,
 * uploads the file under the hash and then calls updateInfo with that key. The fields imgDir and
 * key carry state across these asynchronous steps.
 */
package com.bramerix.cbn4android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.MD5Util;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.RxBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for the profile rows, as the TakePhoto result listener, and as the
 * InvokeListener that runs TakePhoto's permission checks.
 */
public class SelfInfoActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private RelativeLayout rlHead;
    private RelativeLayout rlName;
    private RelativeLayout rlSign;
    private RelativeLayout rlPhoneNum;
    private Button btnLogout;
    private ImageView rivHead;
    private TextView tvNickName;
    private TextView tvSelfSign;
    private TextView tvPhoneNum;
    private Dialog headDialog;
    private Dialog changeDialog;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private EditText etContent;
    private TextView tvEtNum;
    private TextView tvEtSum;
    private TextView tvChange;
    private TextView tvCancel;
    private TextView tvTitle;

    /**
     * These tags choose which single profile field showChangeDialog sets up and which key
     * updateInfo sends.
     */
    private final int NICKNAME_TAG = 1;
    private final int SIGN_TAG = 2;
    private final int ICON_TAG = 3;
    private User user;
    /**
     * Holds the path of the last picked or captured image. takeSuccess sets it, and updateIcon
     * reads it for both the hash and the upload.
     */
    private String imgDir;
    private ProgressBar progressBar;
    /**
     * Holds the MD5 of the image file, which serves as the upload object key. updateIcon sets it
     * before the token request, and updateInfo's ICON_TAG branch reads it later, so each new
     * updateIcon call replaces it.
     */
    private String key = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so takePhoto exists and restores its saved state early.
        // initHeadDialog later passes the field itself to configTakePhotoOption and relies on it
        // being non-null.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info);
        rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        rlSign = (RelativeLayout) findViewById(R.id.rlSign);
        rlPhoneNum = (RelativeLayout) findViewById(R.id.rlPhoneNum);
        btnLogout = (Button) findViewById(R.id.btnLogout);
        rivHead = (ImageView) findViewById(R.id.rivHead);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvSelfSign = (TextView) findViewById(R.id.tvSelfSign);
        tvPhoneNum = (TextView) findViewById(R.id.tvPhoneNum);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The order matters: initData fills the views, then the three dialogs are built.
        // showChangeDialog needs the edit views from initChangeDialog, and the logout button needs
        // exitDailog from initEditDialog.
        initData();
        initHeadDialog();
        initChangeDialog();
        initEditDialog();
        rlHead.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    /**
     * Copies the cached user into the views. Each field is set only when non-empty, so the layout
     * defaults stay otherwise. A null user leaves every view at its default, and later updates
     * then skip changing the user object.
     */
    private void initData() {
        user = AppSharePreferences.getUesr();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserIcon())) {
                ImageUtils.showCircleImage(user.getUserIcon(), ImageUtils.getTopicDetailImage(), rivHead, R.mipmap.user_head);
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                tvNickName.setText(user.getNickname());
            }
            if (!TextUtils.isEmpty(user.getSlogan())) {
                tvSelfSign.setText(user.getSlogan());
            }
            if (!TextUtils.isEmpty(user.getPhone())) {
                tvPhoneNum.setText(user.getPhone());
            }
        }
    }

    /**
     * Sends exactly one key chosen by type, so updateInfo(SIGN_TAG, "hi") posts {"slogan":"hi"}.
     * An unknown type sends an empty map. For ICON_TAG the content is the upload key, but the
     * success branch reads the field key instead of content.
     */
    private void updateInfo(final int type, final String content) {
        Map<String, String> map = new HashMap<>();
        if (type == NICKNAME_TAG) {
            map.put("nickname", content);
        } else if (type == SIGN_TAG) {
            map.put("slogan", content);
        } else if (type == ICON_TAG) {
            map.put("userIcon", content);
        }
        RetrofitManager.getInstance().createReq(HttpService.class).updateUserData(map)
                .compose(TransformUtils.<BaseData<User>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<User>() {
                    @Override
                    public void onSuccess(BaseData<User> response) {
                        // Status 0 applies the server's returned values. Status 1120 only shows
                        // the server's message, and any other status is ignored silently.
                        if (response.getStatusCode() == 0) {
                            if (type == NICKNAME_TAG) {
                                tvNickName.setText(response.getData().getNickname());
                                if (user != null) {
                                    user.setNickname(response.getData().getNickname());
                                }
                            } else if (type == SIGN_TAG) {
                                tvSelfSign.setText(response.getData().getSlogan());
                                if (user != null) {
                                    user.setSlogan(response.getData().getSlogan());
                                }
                            } else if (type == ICON_TAG) {
                                // The view loads from the bare key at user-head size. The stored
                                // user instead gets the full URL from ImageUtils.getImageUrl(key,
                                // "").
                                ImageUtils.showCircleImage(key, ImageUtils.getUserHeadImage(), rivHead, R.mipmap.user_head);
                                if (user != null) {
                                    user.setUserIcon(ImageUtils.getImageUrl(key, ""));
                                }
                            }
                            // Saves the user whatever the type, then posts a UserDataDto with code
                            // 1, the same event logout posts after clearing local data.
                            AppSharePreferences.saveUser(user);
                            RxBus.getInstance().post(new UserDataDto(1, "", 0));
                        } else if (response.getStatusCode() == 1120) {
                            TipToast.shortTip(response.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // Any transport or parse error shows one generic failure toast, and the
                        // views and stored user stay unchanged.
                        TipToast.longTip("修改失败");
                    }
                });
    }

    /**
     * Shows the progress bar for the whole hash, token and upload chain. Each exit path hides it:
     * upload complete (success or not), token request error, or an exception thrown in this
     * method.
     */
    private void updateIcon() {
        progressBar.setVisibility(View.VISIBLE);
        final UploadManager uploadManager = new UploadManager();
        try {
            // Hashes the file synchronously before any network call. A failure here, such as an
            // unreadable imgDir, goes to the catch block, and no request is made.
            key = MD5Util.getFileMD5String(new File(imgDir));
            RetrofitManager.getInstance().createReq(HttpService.class).getUpTokenDto()
                    .compose(TransformUtils.<BaseData<UpTokenDto>>defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                        @Override
                        public void onSuccess(BaseData<UpTokenDto> response) {
                            // Saves the token in preferences and also uses it at once for this
                            // upload.
                            AppSharePreferences.saveQiNiuToken(response.getData().getUpToken());
                            // Uploads the local file at imgDir under the hash as object name. The
                            // final null means no extra upload options.
                            uploadManager.put(imgDir, key, response.getData().getUpToken(),
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            // The key parameter here hides the field and holds the
                                            // key reported by the upload. Only an OK upload
                                            // triggers updateInfo. The bar is hidden right away,
                                            // before the profile update request finishes.
                                            if (info.isOK()) {
                                                updateInfo(ICON_TAG, key);
                                            }
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }, null);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwarded so a capture or crop in progress survives the activity being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so camera, gallery and crop results reach TakePhoto, which then calls
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant arrays into a permission type. handlePermissionsResult then resumes
        // the invokeParam stored by invoke when its check returned WAIT.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlHead:
                headDialog.show();
                break;
            case R.id.rlName:
                showChangeDialog(NICKNAME_TAG);
                break;
            case R.id.rlSign:
                showChangeDialog(SIGN_TAG);
                break;
            case R.id.btnLogout:
                // exitDailog is created in initEditDialog, which onCreate runs before any click
                // can arrive.
                exitDailog.show();
                break;
        }
    }

    private void initHeadDialog() {
        // Every capture or gallery pick writes its cropped output to the same fixed file under
        // temp on external storage, so each pick overwrites the one before. Missing parent folders
        // are created first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + "1.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        final Uri imageUri = Uri.fromFile(file);
        //这个参数是确定是否开启系统图库的
        configTakePhotoOption(takePhoto);
        headDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = headDialog.getWindow();
        window.setContentView(R.layout.dialog_head_choose);
        TextView tvTakePhone = (TextView) window.findViewById(R.id.tvTakePhone);
        TextView tvChoosePic = (TextView) window.findViewById(R.id.tvChoosePic);
        TextView tvCancelHead = (TextView) window.findViewById(R.id.tvCancel);
        tvTakePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            }
        });
        tvChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            }
        });
        tvCancelHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headDialog.dismiss();
            }
        });
        headDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog width is 68% of the display width, cut to an int; a 1080 px wide display
        // gives 734 px.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = headDialog.getWindow().getAttributes();
        // 设置尺寸
        lp.width = (int) (display.getWidth() * 0.68);
        headDialog.getWindow().setAttributes(lp);

    }

    private void initChangeDialog() {
        changeDialog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = changeDialog.getWindow();
        window.setContentView(R.layout.dialog_info_change);
        etContent = (EditText) window.findViewById(R.id.etContent);
        tvEtNum = (TextView) window.findViewById(R.id.tvEtNum);
        tvEtSum = (TextView) window.findViewById(R.id.tvEtSum);
        tvChange = (TextView) window.findViewById(R.id.tvChange);
        tvCancel = (TextView) window.findViewById(R.id.tvCancel);
        tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        // Shows the soft keyboard when the edit box gains focus and hides it when focus leaves.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput(etContent);
                } else {
                    hideSoftInput(etContent);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter shows the length of the whole text, not the size of the change. The
                // LengthFilter set in showChangeDialog caps it at 6 or 30.
                String content = etContent.getText().toString();
                int num = content.length();
                Log.e(TAG, "onTextChanged: " + num);
                tvEtNum.setText(content.length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the text before dismissing, so the next open starts empty. The cleared
                // text also fires onTextChanged, which sets the counter to 0.
                etContent.setText("");
                changeDialog.dismiss();
            }
        });
        changeDialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = changeDialog.getWindow().getAttributes();
        // 设置尺寸
        lp.width = (int) (display.getWidth() * 0.68);
        changeDialog.getWindow().setAttributes(lp);
        // Blocks dismissal by touching outside, so the dialog only closes through the buttons,
        // which both clear the text.
        changeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reconfigures the one shared edit dialog for the tag: title, prefilled text or hint, length
     * cap and counter limit. It also rebinds tvChange on every call, so confirm always uses the
     * tag of the latest open.
     */
    private void showChangeDialog(final int tag) {
        etContent.requestFocus();
        // Resets the counter before any prefill. If text is then set, onTextChanged overwrites the
        // counter with its length, so a stored nickname "Tom" shows 3 out of 6.
        tvEtNum.setText("0");
        if (tag == NICKNAME_TAG) {
            tvTitle.setText("修改昵称");
            if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                etContent.setText(user.getNickname());
                etContent.setSelection(etContent.getText().toString().length());
            } else {
                etContent.setHint("请输入您想要的昵称");
            }
            // Caps nicknames at 6 characters and shows 6 as the limit.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            tvEtSum.setText("6");
        } else if (tag == SIGN_TAG) {
            tvTitle.setText("修改个性签名");
            // Here the 30-character cap is set before the stored slogan is placed in the box.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            if (user != null && !TextUtils.isEmpty(user.getSlogan())) {
                etContent.setText(user.getSlogan());
                etContent.setSelection(etContent.getText().toString().length());
            } else {
                etContent.setHint("没有个性签名才是最个性的");
            }
            tvEtSum.setText("30");
        }
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming is rejected with a prompt. Otherwise the
                // untrimmed text is sent, so "  a " is posted as is.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    if (tag == NICKNAME_TAG) {
                        updateInfo(NICKNAME_TAG, etContent.getText().toString());
                    } else if (tag == SIGN_TAG) {
                        updateInfo(SIGN_TAG, etContent.getText().toString());
                    }
                    // Closes the dialog without waiting for the server. The result is applied
                    // later in updateInfo's callback.
                    etContent.setText("");
                    changeDialog.dismiss();
                } else {
                    TipToast.longTip("请输入");
                }
            }
        });
        changeDialog.show();
    }


    /**
     * Creates the TakePhoto helper lazily on first call. TakePhotoImpl is wrapped in a
     * TakePhotoInvocationHandler proxy bound to this activity, so each call first passes through
     * invoke for a permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Takes the picked image's original path; no compression is applied, per
        // configTakePhotoOption. It then starts the upload chain.
        headDialog.dismiss();
        imgDir = result.getImage().getOriginalPath();
        updateIcon();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        headDialog.dismiss();
    }

    @Override
    public void takeCancel() {
        headDialog.dismiss();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission that the requested TakePhoto method needs. On WAIT the call is
        // kept in invokeParam so onRequestPermissionsResult can resume it once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Turns on the library's own gallery and rotation correction, and turns off compression (no
     * compress config, flag false), so takeSuccess gets an uncompressed file.
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//使用自带相册
        builder.setCorrectImage(true);//纠正图片旋转
        takePhoto.setTakePhotoOptions(builder.create());

        //不开启压缩
        takePhoto.onEnableCompress(null, false);
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Crops output to 500 by 500 using the library's own cropper rather than a system crop
        // app.
        builder.setOutputX(500).setOutputY(500);
        builder.setWithOwnCrop(true);//使用自带的裁剪
        return builder.create();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View view) {
        // Hides the keyboard that belongs to the given view's window.
        InputMethodManager inputMethodManager
                = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(View view) {
        // Asks to show the keyboard for the given view's window token.
        InputMethodManager inputMethodManager
                = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInputFromInputMethod(view.getWindowToken(), 0);
    }
    /**
     * Asks the server to log out first, and changes local state only when that succeeds. It signs
     * out of EmUtils, then clears the online user, login flags, stored user and user id. It resets
     * RetrofitManager so later requests are built afresh, posts events with codes 13 and 1, and
     * closes this screen. On an HTTP error it only shows a toast, and the local session stays as
     * it was.
     */
    public void logout(){
        RetrofitManager.getInstance().createReq(HttpService.class).logout()
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData response) {
                        EmUtils.loginOutEm();
                        AppSharePreferences.clearOnlineUser();
                        RxBus.getInstance().post(new UserDataDto(13, "", 0));
                        AppSharePreferences.saveIsLoginByChinese("否");
                        AppSharePreferences.logout();
                        AppSharePreferences.clearUesr();
                        AppSharePreferences.clearUesrId();
                        RetrofitManager.resetRetrofitManager();
                        RxBus.getInstance().post(new UserDataDto(1, "", 0));
                        SelfInfoActivity.this.finish();


                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.shortTip("退出登录失败");
                    }
                });

    }

    /**
     * Builds the logout confirm dialog once, at the full display width, unlike the two 68%
     * dialogs.
     */
    private void initEditDialog() {
        exitDailog = new Dialog(this, R.style.DialogTwoItemStyle);
        Window window = exitDailog.getWindow();
        window.setContentView(R.layout.exit_dialog_layout);
        initExitDialog(window);
        exitDailog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = exitDailog.getWindow().getAttributes();
        // 设置尺寸
        lp.width = display.getWidth();
        exitDailog.getWindow().setAttributes(lp);
    }

    private void initExitDialog(Window window) {
        exit_sure = (TextView) window.findViewById(R.id.exit_sure);
        exit_cancle = (TextView) window.findViewById(R.id.exit_cancle);
        exit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first. Logout then runs asynchronously, and the activity
                // closes only if it succeeds.
                exitDailog.dismiss();
                logout();
            }
        });
        exit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDailog.dismiss();
            }
        });
    }
    /**
     * These fields are declared down here but set in initExitDialog and initEditDialog, both
     * called from onCreate.
     */
    private TextView exit_sure, exit_cancle;
    private Dialog exitDailog;
}
