/*
 * Handles entry of a four-character pairing code and four shortcut buttons that open LinksActivity
 * with different arguments. init collects the EditText children of the input row in layout order
 * and wires them so a typed character moves focus forward, delete moves back, and filling the
 * fourth box sends the joined code to bindingTv. A global layout listener measures the soft
 * keyboard and grows a placeholder so the boxes can scroll above it. The public openAnim and
 * closeAnim switch the boxes between a closed and an open size and shrink or restore a weighted
 * placeholder; the current box height also decides whether touches on a box are consumed. On
 * status 0 or 4008 the response is passed on through EventBus, the keyboard is hidden, the boxes
 * are closed and MainActivity's link dialog is closed.
 */
package com.bramerix.cbn4android.fragment.links;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainLinkModeFragment extends UMBaseFragment implements View.OnClickListener {

    private ImageView mPlaceholder;

    /**
     * Box sizes in pixels: the closed size is read from the first box's layout params in init, and
     * the open size is derived from it.
     */
    private int mEditTextOpen;
    private int mEditTextClose;

    private ScrollView mScrollView;

    /**
     * Filled in child order of the input row, so index 0 is the first box and index 3 is the one
     * that triggers the request.
     */
    private ArrayList<EditText> mEditTexts = new ArrayList<>();
    private View mKBH;
    /**
     * Largest keyboard height seen so far; it starts at 0 and only grows.
     */
    private int mRealKeyboardHeight;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mode_main_link;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {

        // The layout's root view must be a ScrollView, or this cast throws.
        mScrollView = (ScrollView) rootView;

        rootView.findViewById(R.id.ll_fmml_link1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_fmml_link2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_fmml_link3).setOnClickListener(this);
        rootView.findViewById(R.id.ll_fmml_link4).setOnClickListener(this);
        rootView.findViewById(R.id.ll_fmml_base).setOnClickListener(this);


        mPlaceholder = rootView.findViewById(R.id.iv_fmml_placeholder);
        mKBH = rootView.findViewById(R.id.iv_fmml_kb_placeholder);

        LinearLayout inputs = rootView.findViewById(R.id.ll_fmml_input);

        // Only EditText children are collected; any other child of the row is skipped.
        for (int i = 0; i < inputs.getChildCount(); i++) {
            View childAt = inputs.getChildAt(i);
            if (childAt instanceof EditText) {

                EditText editText = (EditText) childAt;

                // Returning true while the box is at its open height consumes the touch, so the
                // EditText does not get it; at the closed height it gets it.
                editText.setOnTouchListener((v, event) -> {
                    // 展开状态下拦截触摸
                    return editText.getLayoutParams().height == mEditTextOpen;
                });

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Acts only when a box holds exactly one character, so setText("") in
                        // checkInputIndex and closeAnim never moves focus or sends a request.
                        if (editText.getText().length() == 1) {
                            if (mEditTexts.indexOf(editText) == 3) {
                                // 调用连线接口开始连线
                                linkCode();
                            } else {
                                checkInputIndex(mEditTexts.indexOf(editText) + 1);
                            }
                        }
                    }
                });

                editText.setOnKeyListener((view, keyCode, event) -> {

                    // Delete on key down clears the previous box and focuses it; in the first box
                    // nothing happens. Going back to index 0 also clears every box through
                    // checkInputIndex. Returning false lets the EditText handle the key as well.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mEditTexts.indexOf(editText) != 0) {
                            int currIndex = mEditTexts.indexOf(editText);
                            EditText previousEdit = mEditTexts.get(currIndex - 1);
                            previousEdit.setText("");

                            checkInputIndex(currIndex - 1);
                        }
                    }

                    return false;
                });

                mEditTexts.add(editText);
            }
        }
        // Throws if the input row has no EditText child.
        mEditTextClose = mEditTexts.get(0).getLayoutParams().height;

        // Keeps a 34:47 ratio using float division, then truncates. Example: a closed size of 68
        // px gives 68 / 34 × 47 = 94 px; 50 px gives 69.1, stored as 69.
        mEditTextOpen = (int) (mEditTextClose / 34f * 47);
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mScrollView.getWindowVisibleDisplayFrame(r);
                // The difference between the root height and the visible frame covers both the
                // keyboard and the status bar.
                int heightDiff = mScrollView.getRootView().getHeight() - (r.bottom - r.top);
                // 状态栏高度
                int statusBarHeight = 0;
                // The status bar height is read through reflection on the platform's internal
                // dimen class; if that fails it stays 0 and the keyboard height then includes the
                // status bar.
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
                    statusBarHeight = getActivity().getResources().getDimensionPixelSize(x);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                int heightKB = heightDiff - statusBarHeight;


                // Only a height above 200 px and above any earlier one is used, so closing the
                // keyboard never shrinks the placeholder.
                if (heightKB > mRealKeyboardHeight && heightKB > 200) {
                    mRealKeyboardHeight = heightKB;
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // i is the screen height less 468 dp, and offset is how far the keyboard
                    // reaches past it. Example: a 1920 px screen at density 3 gives 1920 − 1404 =
                    // 516; an 800 px keyboard then gives an offset of 284.
                    int i = dm.heightPixels - DpPxUtil.dip2px(getActivity(), 468f);
                    int offset = mRealKeyboardHeight - i;
                    LogUtils.i("键盘", String.valueOf(offset) + "给他增加的高度" + "keyboard height(单位像素) = " + mRealKeyboardHeight);
                    if (offset > 50) {
                        mKBH.getLayoutParams().height = offset;
                        mKBH.requestLayout();

                        // The 100 ms delay lets the new placeholder height be laid out before
                        // scrolling to the bottom; focus then returns to the first box with all
                        // boxes cleared.
                        mKBH.postDelayed(() -> {
                            // 滚动到最下面 才能真的看到出对应的键盘高度
                            scrollViewBottom();
                            checkInputIndex(0);
                        }, 100);

                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

        if (getActivity() == null) return;

        // Tapping the background hides the keyboard when a view has focus, and does nothing else.
        if (view.getId() == R.id.ll_fmml_base) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getActivity().getCurrentFocus();
            if (v == null || imm == null) {
                return;
            }
            IBinder windowToken = v.getApplicationWindowToken();
            if (windowToken != null)
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);

            return;
        }

        // The argument does not follow the button order: link1 passes 0, link2 passes 2, link3
        // passes 3 and link4 passes 1.
        switch (view.getId()) {
            case R.id.ll_fmml_link1:
                LinksActivity.actionStart(getContext(), 0);
                break;
            case R.id.ll_fmml_link2:
                LinksActivity.actionStart(getContext(), 2);
                break;
            case R.id.ll_fmml_link3:
                LinksActivity.actionStart(getContext(), 3);
                break;
            case R.id.ll_fmml_link4:
                LinksActivity.actionStart(getContext(), 1);
                break;
        }
    }

    private void linkCode() {

        StringBuilder code = new StringBuilder();
        for (EditText edit : mEditTexts) {
            code.append(edit.getText());
        }

        String string = code.toString();

        // Any code that is not exactly four characters long, such as one with an empty box, sends
        // no request.
        if (string.length() != 4) {
            // 输入有问题
            return;
        }

        MainActivity activity = ((MainActivity) getActivity());

        if (activity == null) return;

        // Only the check type and the code are filled; the other arguments are sent as empty
        // strings and 0.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .bindingTv("",
                        AppSharePreferences.getCheckType(),
                        "",
                        "",
                        string,
                        0)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<BindingDeviceAndColumnBean>() {
                    @Override
                    public void onSuccess(BaseData<BindingDeviceAndColumnBean> data) {

                        // Status 0 appends the returned user to the stored bound-user list, saves
                        // it and posts a TabRefreshBean carrying 6 and that user's id.
                        if (data.getStatusCode() == 0) {

                            // 把后台返回的用户加入本地绑定列表
                            List<User> modeList = AppSharePreferences.getBindUserList();
                            User userObj = data.getData().getUserObj();
                            modeList.add(userObj);
                            AppSharePreferences.saveBindUserList(GsonUtil.toJson(modeList));

                            TipToast.shortTip("连线成功");
                            EventBus.getDefault().post(new TabRefreshBean(6, userObj.getUserId()));
                            // 收起软键盘
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditTexts.get(0).getWindowToken(), 0);
                            closeAnim();
                            activity.closeLinkDialogPage();
                            FriendListDBController.getInstance(activity).initData();
                        } else if (data.getStatusCode() == 4008) {
                            EventBus.getDefault().post(
                                    new TabCheckBean(data.getData().getCheckType(), data.getData().getUserObj().getUserId()));
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditTexts.get(0).getWindowToken(), 0);
                            closeAnim();
                            activity.closeLinkDialogPage();
                            FriendListDBController.getInstance(activity).initData();
                        } else {
                            TipToast.shortTip("配对码输入错误，请重新输入");
                        }
                        // Every response ends by clearing all boxes and focusing the first one;
                        // any other status only shows the wrong-code toast.
                        checkInputIndex(0);
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        TipToast.shortTip("配对码输入错误，请重新输入");
                        checkInputIndex(0);
                    }
                });

    }

    private void checkInputIndex(int index) {
        // Focuses the given box; index 0 also clears every box, which makes this call the reset
        // used after a request and when the keyboard first appears.
        mEditTexts.get(index).requestFocus();
        if (index == 0)
            for (EditText editText : mEditTexts) {
                editText.setText("");
            }
    }

    public void scrollViewBottom() {
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    public void scrollViewTop() {
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    public void openAnim() {

        if (mEditTexts.size() == 0) return;

        if (mScrollView == null) return;

        if (getActivity() == null) return;

        mEditTexts.get(0).requestFocus();

        // The box size and the placeholder weight animate together over 300 ms, and width is set
        // equal to height, so the boxes stay square.
        ValueAnimator anim = ValueAnimator.ofInt(mEditTextClose, mEditTextOpen);
        anim.setDuration(300);
        anim.addUpdateListener(valueAnimator -> {

            int animatedValue = (Integer) valueAnimator.getAnimatedValue();

            for (EditText editText : mEditTexts) {
                editText.getLayoutParams().height = animatedValue;
                editText.getLayoutParams().width = animatedValue;
                editText.requestLayout();

            }

        });
        anim.start();

        // Shrinking the placeholder's weight from 7 to 0 gives its space to the input area as the
        // boxes grow.
        ValueAnimator weight = ValueAnimator.ofFloat(7, 0);
        weight.setDuration(300);
        weight.addUpdateListener(valueAnimator -> {
            ((LinearLayout.LayoutParams) mPlaceholder.getLayoutParams()).weight = (float) valueAnimator.getAnimatedValue();
            mPlaceholder.requestLayout();
        });
        weight.start();

        for (EditText editText : mEditTexts) {
            editText.setBackgroundResource(R.drawable.selector_edittext_pairing_bg);
        }
    }

    /**
     * Unlike openAnim, this runs without a host activity; it also empties every box, which does
     * not trigger the text listener.
     */
    public void closeAnim() {
        if (mEditTexts.size() == 0) return;
        if (mScrollView == null) return;

        ValueAnimator anim = ValueAnimator.ofInt(mEditTextOpen, mEditTextClose);
        anim.setDuration(300);
        anim.addUpdateListener(valueAnimator -> {

            int animatedValue = (Integer) valueAnimator.getAnimatedValue();

            for (EditText editText : mEditTexts) {
                editText.getLayoutParams().height = animatedValue;
                editText.getLayoutParams().width = animatedValue;
                editText.requestLayout();

            }

        });
        anim.start();

        ValueAnimator weight = ValueAnimator.ofFloat(0, 7);
        weight.setDuration(300);
        weight.addUpdateListener(valueAnimator -> {
            ((LinearLayout.LayoutParams) mPlaceholder.getLayoutParams()).weight = (float) valueAnimator.getAnimatedValue();
            mPlaceholder.requestLayout();
        });
        weight.start();

        for (EditText editText : mEditTexts) {
            editText.setText("");

            editText.setBackgroundResource(R.drawable.shape_link_dialog_edit_def_btn_bg);

        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getContext() == null) return;

        // Hiding the page hides the keyboard, using the first box's window token.
        if (!isVisibleToUser) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditTexts.get(0).getWindowToken(), 0);
        }
    }
}
