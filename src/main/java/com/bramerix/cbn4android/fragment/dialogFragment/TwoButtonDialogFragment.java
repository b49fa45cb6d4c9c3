/*
 * Shows a title-less dialog with a title, an optional second line and two tappable texts on the
 * left and right. Each side reports taps through its own listener interface. newInstance packs all
 * the texts and both colors into the arguments. onCreateDialog inflates the layout, binds the four
 * TextViews, attaches click handlers, builds the dialog and then copies the arguments onto the
 * views. Taps never close the dialog themselves, and touching outside does not cancel it, so
 * closing is left to the listeners or the caller. The listeners are kept in fields only and must
 * be set on each instance.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.cbn4android.R;

/**
 * 两个btn弹出性  dialog
 */
public class TwoButtonDialogFragment extends AppCompatDialogFragment {
    //内容
    private Context mContent;
    //title
    private TextView twoTitle;
    //title顶部
    private TextView twoSecondTitle;

    //关闭
    private TextView onLineQuite;

    //扫一扫
    private TextView onLineSao;

    //左边点击回调
    private TwoButtonLeftClickInterface twoButtonLeftClickInterface;

    //右边点击回调
    private TwoButtonRightClickInterface twoButtonRightClickInterface;

    /**
     * 获取对象
     */
    public static TwoButtonDialogFragment newInstance(String title, String secondTitle, String leftMsg, String rightMsg, int leftColor, int rightColor) {
        TwoButtonDialogFragment newFragment = new TwoButtonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("secondTitle", secondTitle);
        bundle.putString("leftMsg", leftMsg);
        bundle.putString("rightMsg", rightMsg);
        // The colors go straight to setTextColor, so they must be ARGB values such as 0xFF333333,
        // not color resource ids.
        bundle.putInt("leftColor", leftColor);
        bundle.putInt("rightColor", rightColor);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept so that the inflater and the dialog are built from the same context.
        mContent = getContext();
        View view = LayoutInflater.from(mContent).inflate(R.layout.no_online_tv_phone_dialog_layout, null);
        // initView has to come first, because both initLister and getData use the TextViews it
        // assigns.
        initView(view);
        initLister();
        AppCompatDialog dialog = new AppCompatDialog(mContent, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(-2, -2));
        dialog.setCanceledOnTouchOutside(false);
        // This runs after setContentView but touches only the inflated views, so its place among
        // the dialog setup steps does not matter as long as initView has run.
        getData();
        return dialog;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no arguments, every view keeps its layout text and color.
        if (getArguments() != null) {
            //title
            String title = getArguments().getString("title");

            //secondTitle
            String secondTitle = getArguments().getString("secondTitle");

            //leftMsg
            String leftMsg = getArguments().getString("leftMsg");

            //rightMsg
            String rightMsg = getArguments().getString("rightMsg");

            //leftColor
            int leftColor = getArguments().getInt("leftColor");

            //rightColor
            int rightColor = getArguments().getInt("rightColor");

            //显示
            twoTitle.setText(title);
            // The second line is hidden with GONE when it is empty, so the layout closes the gap.
            // The title, by contrast, is set even when null, and TextView shows null as empty
            // text.
            if (!TextUtils.isEmpty(secondTitle)) {
                twoSecondTitle.setText(secondTitle);
            } else {
                twoSecondTitle.setVisibility(View.GONE);
            }
            onLineQuite.setText(leftMsg);
            onLineSao.setText(rightMsg);
            // A missing color key reads as 0, which setTextColor treats as fully transparent text.
            onLineQuite.setTextColor(leftColor);
            onLineSao.setTextColor(rightColor);
        }
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        twoTitle = (TextView) view.findViewById(R.id.twoTitle);
        twoSecondTitle = (TextView) view.findViewById(R.id.twoSecondTitle);
        onLineQuite = (TextView) view.findViewById(R.id.onLineQuite);
        onLineSao = (TextView) view.findViewById(R.id.onLineSao);
    }

    /**
     * 添加点击时间
     */
    private void initLister() {
        //左边点击事件
        onLineQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoButtonLeftClickInterface != null) {
                    // The repeat-tap check runs only after a listener is found, so taps without a
                    // listener are ignored outright. When DoubleUtils.isFastLongDoubleClick()
                    // returns true, the tap is dropped.
                    if (DoubleUtils.isFastLongDoubleClick()) {
                        return;
                    }
                    twoButtonLeftClickInterface.tLeftClick();
                }
            }
        });

        //右边点击事件
        onLineSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoButtonRightClickInterface != null) {
                    // Same order as the left side: the listener check comes first, then the
                    // repeat-tap guard.
                    if (DoubleUtils.isFastLongDoubleClick()) {
                        return;
                    }
                    twoButtonRightClickInterface.tRightClick();
                }
            }
        });
    }


    /**
     * 左边点击接口
     */
    public interface TwoButtonLeftClickInterface {
        void tLeftClick();
    }

    /**
     * 右边点击接口
     */
    public interface TwoButtonRightClickInterface {
        void tRightClick();
    }

    /**
     * This can be called before or after showing, since the click handlers read the field at tap
     * time.
     */
    public void setTwoButtonLeftClickInterface(TwoButtonLeftClickInterface twoButtonLeftClickInterface) {
        this.twoButtonLeftClickInterface = twoButtonLeftClickInterface;
    }


    public void setTwoButtonRightClickInterface(TwoButtonRightClickInterface twoButtonRightClickInterface) {
        this.twoButtonRightClickInterface = twoButtonRightClickInterface;
    }
}
