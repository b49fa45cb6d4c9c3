/*
 * Wires the three views of AddFriendListActivity to its fields by id and clears them again on
 * unbind. The constructor looks each view up under a root view, failing if an id is missing or has
 * the wrong type, and unbind may run only once.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class AddFriendListActivity_ViewBinding implements Unbinder {
    private AddFriendListActivity target;

    @UiThread
    public AddFriendListActivity_ViewBinding(AddFriendListActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddFriendListActivity_ViewBinding(AddFriendListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class, with the quoted field name in the message.
        target.rvAaflFruendList = Utils.findRequiredViewAsType(source, R.id.rv_aafl_fruend_list, "field 'rvAaflFruendList'", RecyclerView.class);
        target.sDel = Utils.findRequiredViewAsType(source, R.id.sDel, "field 'sDel'", ImageView.class);
        target.sContent = Utils.findRequiredViewAsType(source, R.id.sContent, "field 'sContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFriendListActivity target = this.target;
        // A second unbind call fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAaflFruendList = null;
        target.sDel = null;
        target.sContent = null;
    }
}
