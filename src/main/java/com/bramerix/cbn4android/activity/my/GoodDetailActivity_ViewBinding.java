/*
 * Binds views in GoodDetailActivity's layout to the activity's fields by id and type, and sends
 * clicks on addBtu, nextRe and goodIcon to the activity's single onClick method. Every lookup is
 * required, so the constructor throws if an id is missing from the view tree or the view is of
 * another class. unbind undoes the work: it nulls every field and removes the three click
 * listeners. It can run only once.
 */
package com.bramerix.cbn4android.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerix.cbn4android.R;

public class GoodDetailActivity_ViewBinding implements Unbinder {
    private GoodDetailActivity target;

    /**
     * Keeps the addBtu view so unbind can still remove its listener after the activity's field has
     * been nulled; the other two view fields serve nextRe and goodIcon the same way.
     */
    private View view2131296375;

    private View view2131297576;

    private View view2131296928;

    /**
     * Searches the whole window from its decor view, so the activity's content view must already
     * be set or the required lookups throw.
     */
    public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GoodDetailActivity_ViewBinding(final GoodDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id; the description string goes
        // into that error message.
        view = Utils.findRequiredView(source, R.id.addBtu, "field 'addBtu' and method 'onClick'");
        target.addBtu = Utils.castView(view, R.id.addBtu, "field 'addBtu'", TextView.class);
        view2131296375 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks. All three clickable views
        // share one onClick, so the activity has to tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step and throws on a wrong class.
        target.addEnd = Utils.findRequiredViewAsType(source, R.id.addEnd, "field 'addEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.nextRe, "field 'nextRe' and method 'onClick'");
        target.nextRe = Utils.castView(view, R.id.nextRe, "field 'nextRe'", RelativeLayout.class);
        view2131297576 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.addNext = Utils.findRequiredViewAsType(source, R.id.addNext, "field 'addNext'", ImageView.class);
        target.addNomer = Utils.findRequiredViewAsType(source, R.id.addNomer, "field 'addNomer'", TextView.class);
        target.addName = Utils.findRequiredViewAsType(source, R.id.addName, "field 'addName'", TextView.class);
        target.addAddress = Utils.findRequiredViewAsType(source, R.id.addAddress, "field 'addAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goodIcon, "field 'goodIcon' and method 'onClick'");
        target.goodIcon = Utils.castView(view, R.id.goodIcon, "field 'goodIcon'", ImageView.class);
        view2131296928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.goodName = Utils.findRequiredViewAsType(source, R.id.goodName, "field 'goodName'", TextView.class);
        target.goodDetail = Utils.findRequiredViewAsType(source, R.id.goodDetail, "field 'goodDetail'", TextView.class);
        target.goodPlat = Utils.findRequiredViewAsType(source, R.id.goodPlat, "field 'goodPlat'", TextView.class);
        target.llTip = Utils.findRequiredViewAsType(source, R.id.llTip, "field 'llTip'", LinearLayout.class);
        target.goodTip = Utils.findRequiredViewAsType(source, R.id.goodTip, "field 'goodTip'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodDetailActivity target = this.target;
        // target is cleared before anything else, so a second unbind call fails here instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addBtu = null;
        target.addEnd = null;
        target.nextRe = null;
        target.addNext = null;
        target.addNomer = null;
        target.addName = null;
        target.addAddress = null;
        target.goodIcon = null;
        target.goodName = null;
        target.goodDetail = null;
        target.goodPlat = null;
        target.llTip = null;
        target.goodTip = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // kept views no longer hold it.
        view2131296375.setOnClickListener(null);
        view2131296375 = null;
        view2131297576.setOnClickListener(null);
        view2131297576 = null;
        view2131296928.setOnClickListener(null);
        view2131296928 = null;
    }
}
