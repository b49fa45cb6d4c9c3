/*
 * Binds MineFragment's views to its fields and sends clicks on two of them to the fragment's
 * onClick, then undoes all of it in unbind. The constructor looks up each view by id in source
 * through Butter Knife's required-view helpers, which fail when a view is missing or has the wrong
 * type. The two clickable views are also kept in this object's own fields so unbind can detach
 * their listeners after the fragment's fields are cleared. unbind may run only once per binding; a
 * second call throws.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * Kept here because unbind nulls the fragment's fields first and still needs these views to
     * remove their click listeners.
     */
    private View viewRlSelfInfo;
    private View viewRlMsg;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.rivHead = Utils.findRequiredViewAsType(source, R.id.rivHead, "field 'rivHead'", ImageView.class);
        // Looked up as a plain View first so that the same reference can be cast into the field,
        // stored for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.rlSelfInfo, "field 'rlSelfInfo' and method 'onClick'");
        target.rlSelfInfo = Utils.castView(view, R.id.rlSelfInfo, "field 'rlSelfInfo'", LinearLayout.class);
        viewRlSelfInfo = view;
        // Both listeners forward to the same target.onClick, so the fragment must tell the two
        // views apart by the clicked view, usually its id. DebouncingOnClickListener drops rapid
        // repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rivVip = Utils.findRequiredViewAsType(source, R.id.rivVip, "field 'rivVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlMsg, "field 'rlMsg' and method 'onClick'");
        target.rlMsg = Utils.castView(view, R.id.rlMsg, "field 'rlMsg'", ImageView.class);
        viewRlMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rlMsgIcon = Utils.findRequiredViewAsType(source, R.id.rlMsgIcon, "field 'rlMsgIcon'", ImageView.class);
        target.mRecyclerCenter = Utils.findRequiredViewAsType(source, R.id.mRecyclerCenter, "field 'mRecyclerCenter'", RecyclerView.class);
        target.mRecyclerToolTxt = Utils.findRequiredViewAsType(source, R.id.mRecyclerToolTxt, "field 'mRecyclerToolTxt'", TextView.class);
        target.mRecyclerTool = Utils.findRequiredViewAsType(source, R.id.mRecyclerTool, "field 'mRecyclerTool'", RecyclerView.class);
        target.mRecyclerOther = Utils.findRequiredViewAsType(source, R.id.mRecyclerOther, "field 'mRecyclerOther'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvDesc = null;
        target.rivHead = null;
        target.rlSelfInfo = null;
        target.rivVip = null;
        target.rlMsg = null;
        target.rlMsgIcon = null;
        target.mRecyclerCenter = null;
        target.mRecyclerToolTxt = null;
        target.mRecyclerTool = null;
        target.mRecyclerOther = null;

        // Clearing the listeners stops these views from keeping the fragment reachable through the
        // anonymous listeners, which capture target.
        viewRlSelfInfo.setOnClickListener(null);
        viewRlSelfInfo = null;
        viewRlMsg.setOnClickListener(null);
        viewRlMsg = null;
    }
}
