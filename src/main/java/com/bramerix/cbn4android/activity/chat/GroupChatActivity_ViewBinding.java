/*
 * Binds GroupChatActivity's message-tip and forbidden-mask text views, and sends clicks on the
 * top-right image and the forbidden-list row to onViewClicked2, on top of the BaseChatActivity
 * bindings. The constructor lets the base class bind its views first. unbind clears this class's
 * fields and listeners before the base class clears its own, and a second unbind throws.
 */
package com.bramerix.cbn4android.activity.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

/**
 * GroupChatActivity绑定类
 */

public class GroupChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
    private GroupChatActivity target;
    private View view2131298137;
    private View view2131297442;

    public GroupChatActivity_ViewBinding(GroupChatActivity target) {
        // Searches from the window's decor view, so ids anywhere in the activity layout resolve.
        this(target, target.getWindow().getDecorView());
    }

    public GroupChatActivity_ViewBinding(final GroupChatActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each required lookup fails with an error naming the field if the layout lacks that id or
        // the view has the wrong type.
        target.mMsgTips = Utils.findRequiredViewAsType(source, R.id.tv_apc_msg_tips, "field 'mMsgTips'", TextView.class);
        target.mForbiddenMask = Utils.findRequiredViewAsType(source, R.id.tv_apc_forbidden, "field 'mForbiddenMask'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.topRightImg, "method 'onViewClicked2'");
        view2131298137 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pac_forbidden_list, "method 'onViewClicked2'");
        view2131297442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2(p0);
            }

        });
    }

    @Override
    public void unbind() {
        GroupChatActivity target = this.target;
        // Clearing target first means a repeated unbind stops at this check instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgTips = null;
        target.mForbiddenMask = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        view2131298137.setOnClickListener(null);
        view2131298137 = null;
        view2131297442.setOnClickListener(null);
        view2131297442 = null;

        super.unbind();
    }
}
