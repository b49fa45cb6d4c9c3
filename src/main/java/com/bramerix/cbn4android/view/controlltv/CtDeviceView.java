/*
 * Device panel for casting control that inflates a layout holding a button and a vertical list
 * backed by BindAndLanControlAdapter. Tapping the panel background hides it. The button calls
 * updateOnUserList, then finishes the host Activity when the context is one and posts a
 * HideFloatingWinBean on the default EventBus. Showing the panel from GONE also calls updateData.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.bindLan.BindAndLanControlAdapter;
import com.bramerix.cbn4android.bean.HideFloatingWinBean;
import com.bramerix.cbn4android.interfaces.IShowHide;

import org.greenrobot.eventbus.EventBus;

public class CtDeviceView extends FrameLayout implements IShowHide {
    private Context mContent;
    private TextView ctBtu;
    private RecyclerView ctRecyclerView;
    private BindAndLanControlAdapter bindAndLanControlAdapter;

    public CtDeviceView(Context context) {
        this(context, null);
    }

    public CtDeviceView( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtDeviceView( Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContent = context;
        View inflate = View.inflate(getContext(), R.layout.layout_ct_device, this);
        ctBtu = ((TextView) inflate.findViewById(R.id.ctBtu));
        ctRecyclerView = ((RecyclerView) inflate.findViewById(R.id.ctRecyclerView));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives the constructor's context, which is also kept in mContent.
        bindAndLanControlAdapter = new BindAndLanControlAdapter(mContent);
        ctRecyclerView.setLayoutManager(linearLayoutManager);
        ctRecyclerView.setAdapter(bindAndLanControlAdapter);
        updateOnUserList();

        // Taps that no child view consumes hide the panel; it stays in the layout as GONE.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        initLister();
    }

    private void initLister() {
        ctBtu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOnUserList();
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        Context parent = getContext();
        // When the context is not an Activity, nothing is finished, but the event below is still
        // posted.
        if (parent instanceof Activity) {
            ((Activity) parent).finish();
        }
        EventBus.getDefault().post(new HideFloatingWinBean());
    }

    private void updateOnUserList() {
        updateData();
    }

    @Override
    public void show() {
        // Only a change from GONE shows and refreshes the panel; INVISIBLE is left as it is.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            updateData();
        }
    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    private void bindingTv(String tvName) {
    }

    private void updateData() {
    }

}
