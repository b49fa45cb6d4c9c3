/*
 * Poster view with one image: setData loads the poster's special image as a rounded image with a
 * placeholder, and a tap on the image is passed to a listener. show and hide switch only between
 * GONE and VISIBLE.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.interfaces.IShowHide;

public class CtMovieLrregularPosterView extends LinearLayout implements IShowHide {
private ImageView posterImg;
private ClickLrregularPosterLister clickLrregularPosterLister;
    /**
     * Callback for a tap on the poster image; it carries no arguments, so the receiver has to know
     * which poster was set.
     */
    public interface ClickLrregularPosterLister{
        void lrregularPosterClick();
    }
    public CtMovieLrregularPosterView(Context context) {
        this(context,null,0);
    }

    public CtMovieLrregularPosterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CtMovieLrregularPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_ct_right_lrregular_poster_view,this);
        posterImg=findViewById(R.id.posterImg);
        posterImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no listener set, the tap is ignored.
               if (clickLrregularPosterLister!=null) {
                   clickLrregularPosterLister.lrregularPosterClick();
               }
            }
        });
    }

    @Override
    public void show() {
        // Only a GONE view is made visible; an INVISIBLE view stays as it is.
        if(getVisibility()==GONE){
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
       if(getVisibility()==VISIBLE){
          setVisibility(GONE);
       }
    }

    public void setClickLrregularPosterLister(ClickLrregularPosterLister clickLrregularPosterLister) {
        this.clickLrregularPosterLister = clickLrregularPosterLister;
    }

    public void setData(PosterBean posterBean) {
        // posterBean must not be null, because getSpecialImg is called on it directly.
        ImageUtils.showRoundImage(posterBean.getSpecialImg(),ImageUtils.getTopicDetailImage(),posterImg,R.mipmap.img_holder_vedio,0);
    }
}
