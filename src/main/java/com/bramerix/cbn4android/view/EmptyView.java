/*
 * Placeholder made of a picture and two text lines, inflated from a layout when the view is
 * constructed. Callers then fill each part by resource ID.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class EmptyView extends FrameLayout {

    private ImageView ivPic;
    private TextView tvFirstTxt;
    private TextView tvSecondTxt;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init inflates the layout and fills the three child fields, and the setters dereference those
     * fields, so this call must stay in the constructor.
     */
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_empty_publish, this);
        ivPic = findViewById(R.id.ivPic);
        tvFirstTxt = findViewById(R.id.tvFirstTxt);
        tvSecondTxt = findViewById(R.id.tvSecondTxt);
    }

    public void setPicture(int resId) {
        ivPic.setImageResource(resId);
    }

    /**
     * resId must name a string resource. It is resolved through this view's resources before being
     * set, as in setSecondTxt.
     */
    public void setFirstTxt(int resId) {
        tvFirstTxt.setText(getResources().getString(resId));
    }

    public void setSecondTxt(int resId) {
        tvSecondTxt.setText(getResources().getString(resId));
    }
}
