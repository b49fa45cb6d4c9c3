/*
 * Shows a poster card with the saved user's avatar and nickname, one or two poster images taken
 * from the bean's float-image field, a price and a name. Construction inflates the layout and
 * caches every child view, and setData then fills them. Taps on the root layout are passed to the
 * ClickPosterLister. show and hide switch only between VISIBLE and GONE.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.TagUtils;

import java.util.List;

public class CtMoviePosterRightView extends LinearLayout implements IShowHide, View.OnTouchListener {
    /**
     * Receives root taps. It stays null until setClickPosterLister is called, and while null a tap
     * does nothing.
     */
    private ClickPosterLister clickPosterLister;

    private LinearLayout ctRightPosterRoot;
    private ImageView tvPosterHead;
    private TextView tvPosterUserName;
    private LinearLayout tvPosterOneLiner;
    private ImageView tvPosterImg;
    private LinearLayout tvPosterTwoLiner;
    private ImageView tvPosterImgOne;
    private ImageView tvPosterImgTwo;
    private TextView tvPosterDetail;
    private TextView tvPosterPrice;
    private TextView tvPosterName;

    public CtMoviePosterRightView(Context context) {
        this(context, null, 0);
    }

    public CtMoviePosterRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtMoviePosterRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_ct_right_poster_view, this);
        ctRightPosterRoot = (LinearLayout) findViewById(R.id.ctRightPosterRoot);

        tvPosterHead = (ImageView) findViewById(R.id.tvPosterHead);
        tvPosterUserName = (TextView) findViewById(R.id.tvPosterUserName);

        tvPosterOneLiner = (LinearLayout) findViewById(R.id.tvPosterOneLiner);
        tvPosterImg = (ImageView) findViewById(R.id.tvPosterImg);

        tvPosterTwoLiner = (LinearLayout) findViewById(R.id.tvPosterTwoLiner);
        tvPosterImgOne = (ImageView) findViewById(R.id.tvPosterImgOne);
        tvPosterImgTwo = (ImageView) findViewById(R.id.tvPosterImgTwo);

        tvPosterDetail = (TextView) findViewById(R.id.tvPosterDetail);
        tvPosterPrice = (TextView) findViewById(R.id.tvPosterPrice);
        tvPosterName = (TextView) findViewById(R.id.tvPosterName);

        // Because onTouch returns true, touches that reach this view itself are consumed here and
        // not passed to views beneath it.
        setOnTouchListener(this);

        ctRightPosterRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickPosterLister!=null) {
                    clickPosterLister.posterClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // Acts only from GONE, so a view that is INVISIBLE stays invisible.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // Acts only from VISIBLE, so an INVISIBLE view is left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public void setData(PosterBean posterBean) {
        // With no saved user this block is skipped, and the avatar and name keep whatever they
        // showed before. An empty nickname likewise keeps the previous text.
        if (AppSharePreferences.getUser()!=null) {
            User user = AppSharePreferences.getUser();
            ImageUtils.showCircleImage(user.getUserIcon(),ImageUtils.getTopicDetailImage(),tvPosterHead,R.mipmap.me_head);
            if (!TextUtils.isEmpty(user.getNickname())) {
                tvPosterUserName.setText(user.getNickname());
            }
        }

        // The float-image field is split into a list of image URLs. If the list is empty the
        // method returns here, so price and name are not updated and keep their old values.
        List<String> tag = TagUtils.signTotList(posterBean.getFloatImg());
        if (tag.size() == 0) {
            return;
        }
        // Two or more URLs switch to the two-image row and use only entries 0 and 1, so a list of
        // three drops the third. Exactly one URL uses the single-image row instead.
        if (tag.size() > 1) {
            tvPosterOneLiner.setVisibility(GONE);
            tvPosterTwoLiner.setVisibility(VISIBLE);
            ImageUtils.showRoundImage(tag.get(0), ImageUtils.getTopicDetailImage(), tvPosterImgOne, R.mipmap.img_holder_vedio, 0);
            ImageUtils.showRoundImage(tag.get(1), ImageUtils.getTopicDetailImage(), tvPosterImgTwo, R.mipmap.img_holder_vedio, 0);
        }else{
            tvPosterOneLiner.setVisibility(VISIBLE);
            tvPosterTwoLiner.setVisibility(GONE);
            ImageUtils.showRoundImage(tag.get(0), ImageUtils.getTopicDetailImage(), tvPosterImg, R.mipmap.img_holder_vedio, 0);

        }
        // The price is appended to the yuan sign in the getter's string form.
        tvPosterPrice.setText("¥"+posterBean.getPrice());
        // An empty name leaves the previous name text in place.
        if (!TextUtils.isEmpty(posterBean.getName())) {
            tvPosterName.setText(posterBean.getName());
        }
    }

    public void setClickPosterLister(ClickPosterLister clickPosterLister){
        this.clickPosterLister = clickPosterLister;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }




    /**
     * Callback fired when the poster root is tapped.
     */
    public interface ClickPosterLister{
        void posterClick();
    }



}
