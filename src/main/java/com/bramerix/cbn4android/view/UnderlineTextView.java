/*
 * A LinearLayout that inflates a text label with an underline view below or beside it and switches
 * the pair between a selected and an unselected look. The XML constructor reads the label text and
 * the starting selection from styled attributes before initView applies them, and setSelect later
 * reapplies the same styling. In both states the underline stays visible and only its drawable
 * background and the text colour change.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

/**
 * 带下划线的TextView
 */
public class UnderlineTextView extends LinearLayout {
    TextView textView;
    View underline;
    private Context context;

    private int underLineColor;
    private int underlinePadding;
    private String text;
    /**
     * Current selection state, set from the XML attribute or by setSelect, and returned by
     * getSelectable.
     */
    private boolean isSelect;

    /**
     * Code-only construction reads no attributes, so text stays null and isSelect stays false, and
     * the view starts unselected with an empty label.
     */
    public UnderlineTextView(Context context) {
        super(context);
        initView(context);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes must be read before initView runs, because initView uses text and
        // isSelect right away.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
        if (a != null) {
            // The default padding is 2dp converted to pixels.
            underLineColor = a.getColor(R.styleable.UnderlineTextView_underline_b_color,
                    context.getResources().getColor(R.color.color_333333));
            underlinePadding = (int) a.getDimension(R.styleable.UnderlineTextView_underline_c_padding,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            text = a.getString(R.styleable.UnderlineTextView_underline_d_text);
            isSelect = a.getBoolean(R.styleable.UnderlineTextView_underline_a_select, false);
            // Recycling the TypedArray returns it to the system pool, so it must not be read after
            // this line.
            a.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // and the returned view is this same layout, which the lookups below search.
        View view = View.inflate(context, R.layout.layout_underline, this);
        this.context = context;
        textView = view.findViewById(R.id.text);
        underline = view.findViewById(R.id.underline);
        textView.setText(text);
        // Selected uses the visible underline drawable and the light text colour; unselected swaps
        // in the hidden-style drawable and the muted colour.
        if (isSelect) {
            underline.setVisibility(View.VISIBLE);
            underline.setBackground(context.getResources().getDrawable(R.drawable.under_line_drawable));
            textView.setTextColor(context.getResources().getColor(R.color.color_EDEDED));
        } else {
            underline.setVisibility(View.VISIBLE);
            underline.setBackground(context.getResources().getDrawable(R.drawable.under_line_drawable_hide));
            textView.setTextColor(context.getResources().getColor(R.color.color_9296A8));
        }
    }


    /**
     * Repeats the styling branch of initView for the new state, and depends on initView having set
     * textView, underline and context, which every constructor does.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        if (isSelect) {
            underline.setVisibility(View.VISIBLE);
            underline.setBackground(context.getResources().getDrawable(R.drawable.under_line_drawable));
            textView.setTextColor(context.getResources().getColor(R.color.color_EDEDED));
        } else {
            underline.setVisibility(View.VISIBLE);
            underline.setBackground(context.getResources().getDrawable(R.drawable.under_line_drawable_hide));
            textView.setTextColor(context.getResources().getColor(R.color.color_9296A8));
        }
    }

    public boolean getSelectable() {
        return isSelect;
    }

}
