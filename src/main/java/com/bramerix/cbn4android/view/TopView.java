/*
 * A top bar inflated from top_view_layout, with a back icon, a text button showing favourite
 * state, a second image button, a title and a divider. It reads only the title from the TitleView
 * styleable. The back icon calls onBackPressed on the context, which must therefore be an
 * Activity. The two other buttons forward clicks to listeners callers supply, and setters switch
 * each part's look or visibility.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class TopView extends RelativeLayout {
    private ImageView topBack;
    private TextView topImage1; // 是否收藏
    private ImageView topImage2;
    private TextView topTitle;
    private TextView topLine;

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(final Context context,AttributeSet attrs) {
        View view = View.inflate(context, R.layout.top_view_layout, this);
        topBack = (ImageView)view.findViewById(R.id.topBack);
        topImage1 = (TextView) view.findViewById(R.id.topImage1);
        topImage2 = (ImageView) view.findViewById(R.id.topImage2);
        topTitle = (TextView)view.findViewById(R.id.topTitle);
        topLine = (TextView)view.findViewById(R.id.topLine);

        // Shares the TitleView attribute set but reads only title_d_text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (typedArray!=null){
            String  title = typedArray.getString(R.styleable.TitleView_title_d_text);
            // Applied even when the attribute is absent; getString then gives null and the title
            // shows empty text.
            topTitle.setText(title);
            typedArray.recycle();
        }

        topBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click throws ClassCastException if the context is not an Activity.
                Activity activity = (Activity) context;
                activity.onBackPressed();
            }
        });
    }


    public void setLeftImage1Listener(OnClickListener onClickListener){
        topImage1.setOnClickListener(onClickListener);
    }

    public void setLeftImage2Listener(OnClickListener onClickListener){
        topImage2.setOnClickListener(onClickListener);
    }


    public void setTitleText(String titleText){
        topTitle.setText(titleText);
    }

    /**
     * true gives the login_rect_bg_enable_false background, "已收藏" and color_12121D text; false
     * gives attention_false, "收藏" and color_ffffff text. All three properties change together, so
     * the button always matches the state passed in.
     */
    public void setImageView1Values(boolean hasCollect){
        if (hasCollect) {
            topImage1.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            topImage1.setText("已收藏");
            topImage1.setTextColor(getResources().getColor(R.color.color_12121D));
        }else {
            topImage1.setBackgroundResource(R.drawable.attention_false);
            topImage1.setText("收藏");
            topImage1.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }


    public void setImageView2(int resId){
        topImage2.setImageResource(resId);
    }

    /**
     * Sets the divider to GONE.
     */
    public void setTopLineVisible(){
        topLine.setVisibility(GONE);
    }

    /**
     * The visibility methods below only switch between GONE and VISIBLE, so a view that is
     * INVISIBLE is left unchanged.
     */
    public void setTopTitleVisible(){
        if (topTitle.getVisibility() == GONE) {
            topTitle.setVisibility(VISIBLE);
        }
    }

    public void setTopImage1Visible() {
        if (topImage1.getVisibility() == GONE) {
            topImage1.setVisibility(VISIBLE);
        }
    }

    public void setTopTitleGone(){
        if (topTitle.getVisibility() == VISIBLE) {
            topTitle.setVisibility(GONE);
        }
    }

    public void setTopImage1Gone() {
        if (topImage1.getVisibility() == VISIBLE) {
            topImage1.setVisibility(GONE);
        }
    }
}
