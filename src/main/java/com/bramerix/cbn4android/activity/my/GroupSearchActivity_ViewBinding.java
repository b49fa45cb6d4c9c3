/*
 * Assigns the eight search-screen views to GroupSearchActivity's fields by id and type, and clears
 * them again on unbind. No click listeners are attached here; the activity installs its own in
 * initLister, so binding must happen before that runs. Every lookup is required: a missing id or a
 * view of another class throws while the constructor runs.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.cbn4android.R;

public class GroupSearchActivity_ViewBinding implements Unbinder {
    private GroupSearchActivity target;

    /**
     * Searches from the window's decor view, so the activity's layout must already be set.
     */
    public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupSearchActivity_ViewBinding(GroupSearchActivity target, View source) {
        this.target = target;

        target.sCancle = Utils.findRequiredViewAsType(source, R.id.sCancle, "field 'sCancle'", TextView.class);
        target.sDel = Utils.findRequiredViewAsType(source, R.id.sDel, "field 'sDel'", ImageView.class);
        target.sContent = Utils.findRequiredViewAsType(source, R.id.sContent, "field 'sContent'", EditText.class);
        target.sRecycler = Utils.findRequiredViewAsType(source, R.id.sRecycler, "field 'sRecycler'", RecyclerView.class);
        target.sHead = Utils.findRequiredViewAsType(source, R.id.sHead, "field 'sHead'", RecyclerViewHeader.class);
        target.sGroup = Utils.findRequiredViewAsType(source, R.id.sGroup, "field 'sGroup'", TextView.class);
        target.headRecycler = Utils.findRequiredViewAsType(source, R.id.headRecycler, "field 'headRecycler'", RecyclerView.class);
        target.sFriend = Utils.findRequiredViewAsType(source, R.id.sFriend, "field 'sFriend'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second call throws IllegalStateException. The activity
        // must not touch these views after this runs.
        GroupSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sCancle = null;
        target.sDel = null;
        target.sContent = null;
        target.sRecycler = null;
        target.sHead = null;
        target.sGroup = null;
        target.headRecycler = null;
        target.sFriend = null;
    }
}
