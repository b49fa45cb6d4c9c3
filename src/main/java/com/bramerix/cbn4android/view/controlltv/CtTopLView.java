/*
 * Top-left header that keeps one panel per TopLType in a SparseArray keyed by getValue, filled
 * once in init. setTopLType selects a panel, inflates it into this view when it implements
 * IInflate, and passes it any non-empty title and channel name. setTitle forwards later titles to
 * the selected panel.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.interfaces.IInflate;

public class CtTopLView extends LinearLayout {
    private SparseArray<ITopL> sparseArray;
    private ITopL iTopL;

    public CtTopLView(Context context) {
        this(context, null, 0);
    }

    public CtTopLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtTopLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        sparseArray = new SparseArray<>();
        sparseArray.put(TopLType.NORMAL.getValue(), new NormalTopLPanel());
        sparseArray.put(TopLType.LIVE.getValue(), new LiveTopLPanel());
    }

    public void setTopLType(TopLType topLType,String title,String channelName){
        // A type with no registered panel leaves iTopL null, and nothing is inflated or set.
        iTopL = sparseArray.get(topLType.getValue());
        if (iTopL != null) {
            if (iTopL instanceof IInflate) {
                IInflate inflate = (IInflate) iTopL;
                // Each call inflates the selected panel into this view again.
                if (inflate!=null) {
                    inflate.inflate(getContext(),this);
                }
            }

            if (!TextUtils.isEmpty(title)) {
                iTopL.setTitle(title);
            }

            if (!TextUtils.isEmpty(channelName)) {
                iTopL.setChannelName(channelName);
            }




        }
    }

    /**
     * Needs an earlier setTopLType with a registered type, because iTopL is used here without a
     * null check. An empty title is ignored.
     */
    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)) {
            iTopL.setTitle(title);
        }
    }


}
