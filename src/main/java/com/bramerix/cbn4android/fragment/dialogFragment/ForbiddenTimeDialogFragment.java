/*
 * Bottom dialog for picking a mute duration in seconds and handing it to OnForbiddenTimeCallBack.
 * The current choice lives in mForbiddenTimeBean. The preset buttons replace it with 1 day, 7 days
 * or -1 for permanent. The custom option clears it to null and opens a CustomDatePicker whose
 * result fills it in. The start button reports the bean and dismisses, or shows a toast when there
 * is no listener or no choice yet. closeAllBtn clears every highlight before one option is marked,
 * so only one appears selected.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseBottomDialogFragment;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.view.CustomDatePicker;

public class ForbiddenTimeDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private View close;
    private TextView start;
    private View m1Day;
    private View m7Day;
    private View mPermanent;
    private View mCustomize;
    private View mCustomizeIcon;
    private TextView mMCustomizeTime;
    /**
     * Defaults to one day (86,400 seconds), so start works without any pick.
     */
    private ForbiddenTimeBean mForbiddenTimeBean = new ForbiddenTimeBean(24 * 3600, "1天");
    private CustomDatePicker mDatePicker;
    private OnForbiddenTimeCallBack onConfirmListener;

    @Override
    protected void initData() {
        // Listeners are attached to start and close, which initView binds, so initView must run
        // first.
        initListener();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_forbidden_time_dialog;
    }

    @Override
    protected void initView(View view) {
        // Built before the views are found; its callbacks touch mMCustomizeTime and mCustomizeIcon
        // only later, when the user acts.
        initDatePicker();
        close = view.findViewById(R.id.tv_fftd_cancel);
        start = view.findViewById(R.id.tv_fftd_start);
        m1Day = view.findViewById(R.id.tv_fftd_1day);
        m1Day.setOnClickListener(this);
        m7Day = view.findViewById(R.id.tv_fftd_7day);
        m7Day.setOnClickListener(this);
        mPermanent = view.findViewById(R.id.tv_fftd_permanent);
        mPermanent.setOnClickListener(this);
        mCustomize = view.findViewById(R.id.ll_fftd_customize);
        mCustomize.setOnClickListener(this);
        mCustomizeIcon = view.findViewById(R.id.iv_fftd_customize_icon);
        mMCustomizeTime = view.findViewById(R.id.tv_fftd_ustomize_time);
    }

    private void initListener() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onConfirmListener && null != mForbiddenTimeBean) {
                    onConfirmListener.onForbiddenTime(mForbiddenTimeBean);
                    dismiss();
                } else {
                    TipToast.shortTip("请选择时长");
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fftd_1day:
                closeAllBtn();
                m1Day.setBackgroundResource(R.drawable.shape_forbidden_select);
                mForbiddenTimeBean = new ForbiddenTimeBean(24 * 3600, "1天");
                break;
            case R.id.tv_fftd_7day:
                closeAllBtn();
                m7Day.setBackgroundResource(R.drawable.shape_forbidden_select);
                mForbiddenTimeBean = new ForbiddenTimeBean(7 * 24 * 3600, "7天");
                break;
            case R.id.tv_fftd_permanent:
                closeAllBtn();
                mPermanent.setBackgroundResource(R.drawable.shape_forbidden_select);
                mForbiddenTimeBean = new ForbiddenTimeBean(-1, "永久");
                break;
            case R.id.ll_fftd_customize:
                closeAllBtn();
                mCustomize.setBackgroundResource(R.drawable.shape_forbidden_select);
                // Stays null until the picker returns a nonzero time, so pressing start in between
                // shows the toast instead of reporting.
                mForbiddenTimeBean = null;
                mDatePicker.show("1970-01-01 00:00");
                break;

            default:
                break;
        }
    }

    /**
     * Also hides the custom time label and icon, so picking a preset drops any earlier custom
     * text.
     */
    private void closeAllBtn() {
        m1Day.setBackgroundResource(R.drawable.shape_forbidden_unselect);
        m7Day.setBackgroundResource(R.drawable.shape_forbidden_unselect);
        mPermanent.setBackgroundResource(R.drawable.shape_forbidden_unselect);
        mCustomize.setBackgroundResource(R.drawable.shape_forbidden_unselect);
        mCustomizeIcon.setVisibility(View.GONE);
        mMCustomizeTime.setVisibility(View.GONE);
    }

    private void initDatePicker() {
        // The range runs from -8 hours to 30 days in milliseconds. After the +8 hour shift in
        // onTimeSelected, reported durations span 0 to 2,620,800 seconds (30 days plus 8 hours).
        mDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Adding 32 hours and subtracting 24 is a net +28,800,000 ms, and the result is
                // then converted to seconds. The lower bound of -28,800,000 ms gives 0, and a
                // timestamp of 3,600,000 - 28,800,000 gives 3600.
                int time = (int) ((timestamp + 32 * 3600 * 1000 - 24 * 3600 * 1000) / 1000);
                // Zero counts as no duration; the bean stays null, so start still refuses.
                if (time == 0) {
                    TipToast.shortTip("请选择禁言的时长");
                    return;
                }
                String strTime = DateUtils.getStrTime(time);
                mMCustomizeTime.setText("禁言" + strTime);
                mCustomizeIcon.setVisibility(View.VISIBLE);
                mMCustomizeTime.setVisibility(View.VISIBLE);
                // The text from DateUtils.getStrTime serves both as the on-screen label and as the
                // bean's timeString.
                mForbiddenTimeBean = new ForbiddenTimeBean(time, strTime);
            }
        }, -8 * 3600 * 1000, 30L * 24 * 3600 * 1000);
        //允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(true);
        mDatePicker.setDismissYAndMAndM();
        //允许循环滚动
        mDatePicker.setScrollLoop(true);
        mDatePicker.setCanShowAnim(false);
        mDatePicker.setTitle("选择时长");
        // Cancelling the picker returns the dialog to the highlighted one-day preset, so the
        // custom option does not stay selected with a null bean.
        mDatePicker.setCustomDateCancelCallback(new CustomDatePicker.CustomDateCancelCallback() {
            @Override
            public void cancel() {
                closeAllBtn();
                mForbiddenTimeBean = new ForbiddenTimeBean(24 * 3600, "1天");
                m1Day.setBackgroundResource(R.drawable.shape_forbidden_select);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker is released together with the fragment.
        mDatePicker.onDestroy();
    }

    /**
     * time is in seconds, with -1 meaning permanent; timeString carries the matching text label.
     */
    public static class ForbiddenTimeBean {
        private int time;
        private String timeString;

        public ForbiddenTimeBean(int time, String timeString) {
            this.time = time;
            this.timeString = timeString;
        }

        public int getTime() {
            return time;
        }

        public String getTimeString() {
            return timeString;
        }
    }

    /**
     * Without a listener, start shows the toast and the dialog stays open.
     */
    public void setOnForbiddenTimeCallBack(OnForbiddenTimeCallBack onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnForbiddenTimeCallBack {
        void onForbiddenTime(ForbiddenTimeBean forbiddenTimeBean);
    }
}
