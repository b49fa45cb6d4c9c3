/*
 * Shows a failure message passed in through newInstance in a dialog whose button dismisses it;
 * newInstance stores the text under "content", and initData reads it back after initView has bound
 * the views.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;

/**
 * 上传/下载失败提示: the progress dialog's failure state, with the reason and a button to close it.
 */
public class ProgressErrorDialogFragment extends BaseDialogFragment {
    private TextView mErrorText;
    private TextView mKnow;

    /**
     * Use this factory rather than the constructor, since the text travels in the arguments
     * bundle.
     */
    public static ProgressErrorDialogFragment newInstance(String content) {
        ProgressErrorDialogFragment fragment = new ProgressErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_progress_error;
    }

    @Override
    protected void initView(View view) {
        mErrorText = view.findViewById(R.id.progress_error_text);
        mKnow = view.findViewById(R.id.progress_error_know);
        mKnow.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
        // With no arguments or no text, the layout's own text stays in place.
        String content = getArguments() != null ? getArguments().getString("content") : null;
        if (content != null) {
            mErrorText.setText(content);
        }
    }
}
