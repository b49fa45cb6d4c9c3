/*
 * Shows a placeholder page whose title comes from the "title" argument that actionStart sets, plus
 * a button that opens LinksActivity. init reads the argument before initView so the title text can
 * be set, then attaches the button listener.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LinksActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;

/**
 * 占位图Fragment
 */

public class PlaceHolderFragment extends UMBaseFragment {

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    private TextView mPlaceHolderTitle;
    private ImageView mPlaceHolderBg;
    private TextView mPlaceHolderHint;
    private TextView mPlaceHolderBtn;

    private String mTitle;

    /**
     * Passes the title through the arguments Bundle rather than a field, so it is still there when
     * the framework recreates the fragment.
     */
    public static PlaceHolderFragment actionStart(String title) {
        PlaceHolderFragment placeHolderFragment = new PlaceHolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        placeHolderFragment.setArguments(bundle);
        return placeHolderFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_place_holder;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, mTitle stays null and the title view is given null.
        if (arguments != null) {
            mTitle = arguments.getString("title");
        }
        initView(view);
        initListener();
    }

    private void initView(View view) {
        mPlaceHolderTitle = (TextView) view.findViewById(R.id.place_holder_title);
        mPlaceHolderBg = (ImageView) view.findViewById(R.id.place_holder_bg);
        mPlaceHolderHint = (TextView) view.findViewById(R.id.place_holder_hint);
        mPlaceHolderBtn = (TextView) view.findViewById(R.id.place_holder_btn);

        mPlaceHolderTitle.setText(mTitle);
    }

    private void initListener() {
        mPlaceHolderBtn.setOnClickListener(v -> {
            // When AntiShake.check returns true for this view id, the click is dropped and no
            // activity starts.
            if (AntiShake.check(v.getId())) {
                return;
            }
            // mContext is provided by the base fragment.
            LinksActivity.actionStart(mContext);
        });
    }

}
