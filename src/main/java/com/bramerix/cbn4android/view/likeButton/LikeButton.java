package com.bramerix.cbn4android.view.likeButton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerix.cbn4android.R;

/**
 * The favourite button of the detail screens: an icon for "collected" and one for "not
 * collected". A click (onClick) toggles it with a bounce; setLiked shows a state as it is.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {

    private final ImageView mIcon;
    private boolean mLiked;
    private AnimatorSet mAnimatorSet;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLiked(false);
        setOnClickListener(this);
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        mIcon.setImageResource(liked ? R.mipmap.collect_true : R.mipmap.collect_false);
    }

    /**
     * Toggles the state; becoming liked bounces the icon.
     */
    @Override
    public void onClick(View v) {
        setLiked(!mLiked);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mIcon.setScaleX(1f);
        mIcon.setScaleY(1f);
        if (mLiked) {
            mIcon.setScaleX(0.2f);
            mIcon.setScaleY(0.2f);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(ObjectAnimator.ofFloat(mIcon, SCALE_X, 0.2f, 1f),
                    ObjectAnimator.ofFloat(mIcon, SCALE_Y, 0.2f, 1f));
            mAnimatorSet.setDuration(350);
            mAnimatorSet.setInterpolator(new OvershootInterpolator(4));
            mAnimatorSet.start();
        }
    }
}
