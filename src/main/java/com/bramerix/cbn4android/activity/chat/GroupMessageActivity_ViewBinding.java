/*
 * Wires GroupMessageActivity's logo, name, signature, member-count and member-grid views into its
 * fields, and sends clicks on the join button to its onClick method. The join button is stored
 * both in jogin_group and in view2131297283, so unbind can detach its listener later. unbind nulls
 * every field this class set, and calling it twice throws IllegalStateException.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

/**
 * GroupMessageActivity绑定类
 */

public class GroupMessageActivity_ViewBinding implements Unbinder {
    private GroupMessageActivity target;
    private View view2131297283;

    public GroupMessageActivity_ViewBinding(GroupMessageActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity layout
        // resolve.
        this(target, target.getWindow().getDecorView());
    }

    public GroupMessageActivity_ViewBinding(final GroupMessageActivity target, View source) {
        this.target = target;

        target.group_message_logo = Utils.findRequiredViewAsType(source, R.id.group_message_logo, "field 'group_message_logo'", ImageView.class);
        target.group_message_name = Utils.findRequiredViewAsType(source, R.id.group_message_name, "field 'group_message_name'", TextView.class);
        target.group_message_nature = Utils.findRequiredViewAsType(source, R.id.group_message_nature, "field 'group_message_nature'", TextView.class);
        target.group_message_num = Utils.findRequiredViewAsType(source, R.id.group_message_num, "field 'group_message_num'", TextView.class);
        target.group_message_recycler = Utils.findRequiredViewAsType(source, R.id.group_message_recycler, "field 'group_message_recycler'", RecyclerView.class);

        View view;
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a Button and fails with the field named in the message otherwise.
        view = Utils.findRequiredView(source, R.id.jogin_group, "field 'jogin_group' and method 'onClick'");
        target.jogin_group = Utils.castView(view, R.id.jogin_group, "field 'jogin_group'", Button.class);
        view2131297283 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener suppresses a click that arrives right after another one it
            // handled, which keeps a quick double tap from calling onClick twice.
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the views makes any repeated unbind stop at the check
        // above.
        this.target = null;

        target.group_message_logo = null;
        target.group_message_name = null;
        target.group_message_nature = null;
        target.group_message_num = null;
        target.group_message_recycler = null;
        target.jogin_group = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2131297283.setOnClickListener(null);
        view2131297283 = null;
    }
}
