/*
 * Settings-style row that inflates view_mine_item into itself. When attributes are given, it sets
 * the title text and icon from mine_item_b_title and mine_item_a_icon. initView must run before
 * initAttribute, because initAttribute writes into the views that initView looks up.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class MineItemView extends RelativeLayout {
    private ImageView icIcon;
    private TextView title;
    /**
     * Kept so that initView and initAttribute, which take no Context parameter, can inflate the
     * layout and read attributes.
     */
    private Context context;

    /**
     * Without an AttributeSet, the title and icon are left as the layout defines them.
     */
    public MineItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAttribute(attrs);
    }

    public MineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAttribute(attrs);
    }

    private void initAttribute(AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        // An absent attribute gives null, which leaves the text or image empty.
        String titleText = tArray.getString(R.styleable.MineItemView_mine_item_b_title);
        Drawable drawable = tArray.getDrawable(R.styleable.MineItemView_mine_item_a_icon);

        title.setText(titleText);
        icIcon.setImageDrawable(drawable);
        tArray.recycle();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_mine_item, this);
        title = (TextView) view.findViewById(R.id.tvTitle);
        icIcon = (ImageView) view.findViewById(R.id.icIcon);


    }
}
