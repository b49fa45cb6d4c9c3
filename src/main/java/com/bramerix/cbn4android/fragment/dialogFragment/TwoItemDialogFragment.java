/*
 * Shows a title-less dialog with two stacked tappable texts, top and bottom. Their labels and
 * colors come from the arguments, and their taps go to a single TopAndBottomClickInterface
 * listener. onCreateDialog inflates the layout, binds the two views, attaches click handlers,
 * builds the dialog and then copies the arguments onto the views. Taps do not close the dialog.
 * Touching outside does cancel it, and that path calls no listener method.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

/**
 * 两个item选择，dialog
 */
public class TwoItemDialogFragment extends AppCompatDialogFragment {
    private TextView topBtu;
    private TextView botBtu;
    /**
     * Set on each onCreateDialog call and used both for inflation and for the dialog.
     */
    private Context mContext;

    //接口实现类
    private TopAndBottomClickInterface topAndBottomClickInterface;


    /**
     * 获取对象
     */
    public static TwoItemDialogFragment newInstance(String topMsg, String botMsg, int topColor, int botColor) {
        TwoItemDialogFragment twoItemDialogFragment = new TwoItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topMsg", topMsg);
        bundle.putString("botMsg", botMsg);
        bundle.putInt("topColor", topColor);
        // The colors are raw ARGB ints handed to setTextColor, not resource ids.
        bundle.putInt("botColor", botColor);
        twoItemDialogFragment.setArguments(bundle);
        return twoItemDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.unbind_dialog, null);
        // initView must run before initLister and getData, which both use topBtu and botBtu.
        initView(view);
        initLister();
        AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.DialogNoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(-2, -2));
        dialog.setCanceledOnTouchOutside(true);
        getData();
        return dialog;
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (getArguments() != null) {
            //第一个btu显示的内容
            String topMsg = getArguments().getString("topMsg");
            //第二个btu显示的内容
            String botMsg = getArguments().getString("botMsg");
            //第一个颜色
            int topColor = getArguments().getInt("topColor");
            //第二个颜色
            int botColor = getArguments().getInt("botColor");

            // A missing text key gives null, which TextView shows as empty. A missing color key
            // gives 0, which means transparent text.
            topBtu.setText(topMsg);
            topBtu.setTextColor(topColor);
            botBtu.setText(botMsg);
            botBtu.setTextColor(botColor);
        }
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        topBtu = (TextView) view.findViewById(R.id.topBtu);
        botBtu = (TextView) view.findViewById(R.id.botBtu);
    }

    /**
     * 上面和下面点击回调
     */
    private void initLister() {
        topBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the dialog is shown.
                // With no listener set, taps do nothing.
                if (topAndBottomClickInterface != null) {
                    topAndBottomClickInterface.topClick();
                }
            }
        });
        botBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topAndBottomClickInterface != null) {
                    topAndBottomClickInterface.botClick();
                }
            }
        });
    }


    //上面和下面的点击回调
    public interface TopAndBottomClickInterface {
        void topClick();

        void botClick();
    }

    public void setTopAndBottomClickInterface(TopAndBottomClickInterface topAndBottomClickInterface) {
        this.topAndBottomClickInterface = topAndBottomClickInterface;
    }
}
