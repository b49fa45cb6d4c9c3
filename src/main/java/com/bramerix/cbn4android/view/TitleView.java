/*
 * A title bar inflated from top_layout into this RelativeLayout. It is set up once from the
 * TitleView XML attributes and can be changed afterwards through setters. Both the back icon and
 * the text back button call onBackPressed on the context, so that context must be an Activity. The
 * right-hand text and image clicks go to listeners supplied by callers.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;

public class TitleView extends RelativeLayout {

    /**
     * The only constructor, taking the attribute set that XML inflation supplies.
     */
    public TitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);

    }


    private ImageView topBack;
    private TextView topRightText;
    private TextView topTitle;
    private TextView topLine;
    private ImageView mTopRightImg;
    private TextView mTvTopBack;

    private void initView(final Context context,AttributeSet attrs) {
        // Inflating with this as the root attaches the layout and returns this view, so
        // setBackgroundColor below colours the TitleView itself.
        View view = View.inflate(context, R.layout.top_layout, this);
        topBack = (ImageView)view.findViewById(R.id.topBack);
        topRightText = (TextView) view.findViewById(R.id.topRightText);
        topTitle = (TextView)view.findViewById(R.id.topTitle);
        topLine = (TextView)view.findViewById(R.id.topLine);
        mTopRightImg = (ImageView) view.findViewById(R.id.topRightImg);
        mTvTopBack = (TextView) view.findViewById(R.id.tv_top_back);

        // The attributes are read in any order, but all of them must be read before recycle()
        // below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (typedArray!=null){
            String  title = typedArray.getString(R.styleable.TitleView_title_d_text);
            if (!TextUtils.isEmpty(title)){
                topTitle.setText(title);
            }
            String  rightText = typedArray.getString(R.styleable.TitleView_title_b_right_text);
            if (!TextUtils.isEmpty(rightText)){
                topRightText.setText(rightText);
            }
            // The title colour is always applied, falling back to 0xFFEDEDED when the attribute is
            // absent.
            int titleColor = typedArray.getColor(R.styleable.TitleView_title_e_text_color, 0xFFEDEDED);
            topTitle.setTextColor(titleColor);
            // A missing back-image attribute falls back to R.mipmap.back.
            topBack.setImageResource(typedArray.getResourceId(R.styleable.TitleView_title_a_back_img, R.mipmap.back));
            // R.mipmap.back stands for "no right image". The right image is made visible only when
            // the attribute resolves to some other resource, so naming back itself leaves the
            // image as the layout set it.
            int titleRightImg = typedArray.getResourceId(R.styleable.TitleView_title_g_right_img, R.mipmap.back);
                if (titleRightImg!=R.mipmap.back){
                    mTopRightImg.setVisibility(VISIBLE);
                    mTopRightImg.setImageResource(titleRightImg);
                }
            // The background falls back to 0xFF12121D when the attribute is absent.
            int backgroundColor = typedArray.getColor(R.styleable.TitleView_title_f_background, 0xFF12121D);
            view.setBackgroundColor(backgroundColor);
            // The divider shows unless the attribute is explicitly false.
            boolean showLine = typedArray.getBoolean(R.styleable.TitleView_title_c_show_line, true);
            if (showLine){
                topLine.setVisibility(VISIBLE);
            }else {
                topLine.setVisibility(GONE);
            }
            typedArray.recycle();
        }
        // A click throws ClassCastException if the context is not an Activity.
        topBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                activity.onBackPressed();
            }
        });

        mTvTopBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                activity.onBackPressed();
            }
        });
    }

    public void setTopRightTextListener(OnClickListener onClickListener){
        topRightText.setOnClickListener(onClickListener);

    }

    public void setTopRightImageListener(OnClickListener onClickListener){
        mTopRightImg.setOnClickListener(onClickListener);
    }

    /**
     * Switches from the icon to the text back button, hiding the icon only if it is VISIBLE. An
     * INVISIBLE icon stays as it is.
     */
    public void setmTvTopBack(String text){
        mTvTopBack.setVisibility(VISIBLE);
        mTvTopBack.setText(text);
        if (topBack.getVisibility() == VISIBLE) {
            topBack.setVisibility(GONE);
        }
    }

    public void setTitleText(String titleText){
        topTitle.setText(titleText);
    }

    /**
     * Surrounding whitespace is removed, so " Home " comes back as "Home".
     */
    public String getTitleText(){
        return topTitle.getText().toString().trim();
    }

    public void setTopTopRightImg(int resId){
        mTopRightImg.setVisibility(VISIBLE);
        mTopRightImg.setImageResource(resId);
    }

    /**
     * Changes the existing params object in place to 17f passed through DpPxUtil.dip2px.
     * setLayoutParams is not called, so the new size applies on the next layout pass.
     */
    public void setTopRightImageSize(){
        ViewGroup.LayoutParams layoutParams = mTopRightImg.getLayoutParams();
        layoutParams.width = DpPxUtil.dip2px(getContext(),17f);;
        layoutParams.height = DpPxUtil.dip2px(getContext(),17f);
    }

    public void setTopRightText(String text){
        topRightText.setText(text);
    }

    /**
     * Sets the divider to GONE.
     */
    public void setTopLineVisible(){
        topLine.setVisibility(GONE);
    }


}
