/*
 * Binds the title view and recycler view of ColumnAllLabelActivity by resource id into its fields
 * and clears them on unbind.
 */
package com.bramerix.cbn4android.activity.column;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class ColumnAllLabelActivity_ViewBinding implements Unbinder {
    private ColumnAllLabelActivity target;

    public ColumnAllLabelActivity_ViewBinding(ColumnAllLabelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ColumnAllLabelActivity_ViewBinding(ColumnAllLabelActivity target, View source) {
        this.target = target;

        // Throws if either id is missing or has another type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ColumnAllLabelActivity target = this.target;
        // Unbinding twice throws; target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.recyclerView = null;
    }
}
