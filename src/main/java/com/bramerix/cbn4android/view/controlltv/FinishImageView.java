/*
 * An image view showing the back icon. When tapped inside an Activity, it saves a poster state to
 * preferences and finishes that Activity. Outside an Activity the tap does nothing.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.utils.AppSharePreferences;

public class FinishImageView extends AppCompatImageView {

    public FinishImageView(Context context) {
        this(context, null);
    }

    public FinishImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.mipmap.back);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof Activity) {
                    // The poster state is written before finish is called. With a non-Activity
                    // context neither step runs.
                    AppSharePreferences.savePosterState(new AdStateAndPro(1, "aaa"));
                    ((Activity) context).finish();
                }
            }
        });
    }
}
