/*
 * Binds the views of ColumnAitSearchActivity by resource id into its package-level fields and
 * clears them again on unbind. Each lookup must find a view of the expected type.
 */
package com.bramerix.cbn4android.activity.column;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.TitleView;

public class ColumnAitSearchActivity_ViewBinding implements Unbinder {
    private ColumnAitSearchActivity target;

    public ColumnAitSearchActivity_ViewBinding(ColumnAitSearchActivity target) {
        // Without an explicit root, the window's decor view is searched, so setContentView must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    public ColumnAitSearchActivity_ViewBinding(ColumnAitSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // message names the field that failed.
        target.titleViewAcasTitle = Utils.findRequiredViewAsType(source, R.id.title_view_acas_title, "field 'titleViewAcasTitle'", TitleView.class);
        target.ivAcasSearchBg = Utils.findRequiredViewAsType(source, R.id.iv_acas_search_bg, "field 'ivAcasSearchBg'", ImageView.class);
        target.ivAcasSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_acas_search_icon, "field 'ivAcasSearchIcon'", ImageView.class);
        target.ivAcasSearchDel = Utils.findRequiredViewAsType(source, R.id.iv_acas_search_del, "field 'ivAcasSearchDel'", ImageView.class);
        target.ivAcasShadow = Utils.findRequiredViewAsType(source, R.id.iv_acas_shadow, "field 'ivAcasShadow'", ImageView.class);
        target.etAcasSearchContent = Utils.findRequiredViewAsType(source, R.id.et_acas_search_content, "field 'etAcasSearchContent'", EditText.class);
        target.llAcasIndex = Utils.findRequiredViewAsType(source, R.id.ll_acas_index, "field 'llAcasIndex'", LinearLayout.class);
        target.rvAcasListContent = Utils.findRequiredViewAsType(source, R.id.rv_acas_list_content, "field 'rvAcasListContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ColumnAitSearchActivity target = this.target;
        // A second unbind throws; nulling target first drops this binding's reference to the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field stops the activity from reaching views after unbinding.
        target.titleViewAcasTitle = null;
        target.ivAcasSearchBg = null;
        target.ivAcasSearchIcon = null;
        target.ivAcasSearchDel = null;
        target.ivAcasShadow = null;
        target.etAcasSearchContent = null;
        target.llAcasIndex = null;
        target.rvAcasListContent = null;
    }
}
