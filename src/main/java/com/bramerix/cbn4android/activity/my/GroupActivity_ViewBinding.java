/*
 * Finds the title bar and the expandable list in GroupActivity's view tree and stores them in the
 * activity's fields. unbind nulls both and throws if called a second time. Either lookup throws if
 * its id is missing or the view has another class.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class GroupActivity_ViewBinding implements Unbinder {
    private GroupActivity target;

    /**
     * Looks up from the window's decor view, so the content view must be set first.
     */
    public GroupActivity_ViewBinding(GroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupActivity_ViewBinding(GroupActivity target, View source) {
        this.target = target;

        target.groupTop = Utils.findRequiredViewAsType(source, R.id.groupTop, "field 'groupTop'", TitleView.class);
        target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        GroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupTop = null;
        target.expandView = null;
    }
}
