/*
 * Shows a progress dialog whose circle and animated text advance together until setState swaps the
 * animated text for an image and a result message. newInstance stores a type in the arguments.
 * initData reads that type, using -1 if it is absent, and sendProgress only moves the bars for
 * type 0 or 2. The progress label doubles as a cancel button and forwards taps to the
 * OpenTVListener only while it reads the cancel string.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.interfaces.OpenTVListener;
import com.bramerix.cbn4android.view.AnimTextView;
import com.bramerix.cbn4android.view.ProgressView.MagicProgressCircle;

/**
 * 进度条对话框
 */

public class ProgressDialogFragment extends BaseDialogFragment{
    private AnimTextView mAtv;
    private TextView mProgressText;
    private ImageView mAiv;
    private MagicProgressCircle mMpc;
    private RelativeLayout mParent;
    /**
     * Copied from the arguments in initData. Types 0 and 2 enable progress updates, and type 2
     * also switches the label to the saving text.
     */
    private int type;
    private OpenTVListener mOpenTVListener;

    public static ProgressDialogFragment newInstance(int type){
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }
    @Override
    protected void initView(View view) {
        mParent = view.findViewById(R.id.parent);
        mMpc = view.findViewById(R.id.mpc);
        mAtv = view.findViewById(R.id.atv);
        mAiv = view.findViewById(R.id.aiv);
        mProgressText = view.findViewById(R.id.progress_text);
        mProgressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing against the localized cancel string means the callback fires only
                // while the label still says cancel. After initData sets the saving text for type
                // 2, or setState writes a result, taps are ignored.
                if(mOpenTVListener != null && mProgressText.getText().toString().trim().equals(getResources().getString(R.string.cancel))){
                    mOpenTVListener.openTvCallBack();
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_progress;
    }

    @Override
    protected void initData() {
        // Reads mProgressText, so the views looked up in initView must already exist.
        type = getArguments().getInt("type",-1);
        if(type == 2){
            mProgressText.setText(getResources().getText(R.string.save_ing));
        }
        sendProgress(0.0f);
    }

    public void setmOpenTVListener(OpenTVListener mOpenTVListener) {
        this.mOpenTVListener = mOpenTVListener;
    }

    /**
     * 更新进度条
     *
     * @param percent 百分比
     */
    public void sendProgress(float percent) {
        if (type == 0 || type == 2) {
            // Once setState hides mAtv, later calls are dropped, so a late progress event cannot
            // pull a finished bar back below full.
            if (mAtv.getVisibility() == View.VISIBLE) {
                mMpc.setSmoothPercent(percent);
                mAtv.setSmoothPercent(percent);
            }
        }
    }

    /**
     * 设置操作状态
     *
     * @param state 状态码（1：推送成功 2：保存成功）
     */
    public void setState(int state) {
        // Both bars are filled for any state, but only states 1 and 2 also swap the animated text
        // for the image and set a message.
        mMpc.setSmoothPercent(1.0f);
        mAtv.setSmoothPercent(1.0f);
        if (state == 1) {
            mAtv.setVisibility(View.GONE);
            mAiv.setVisibility(View.VISIBLE);
            mProgressText.setText(getResources().getText(R.string.push_success));
        }else if(state == 2){
            mAtv.setVisibility(View.GONE);
            mAiv.setVisibility(View.VISIBLE);
            mProgressText.setText(getResources().getText(R.string.save_success));
        }
    }
}
