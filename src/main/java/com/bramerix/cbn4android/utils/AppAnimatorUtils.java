package com.bramerix.cbn4android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Animations of the live column page's activity panel and its recommend icon.
 */
public class AppAnimatorUtils {

    /**
     * The activity panel pops up from nothing.
     */
    public static void columnAcAnimation(LinearLayout view) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(500);
        set.start();
    }

    /**
     * The activity panel shrinks away towards the recommend icon: its right edge, or its top
     * right corner while the player is not at full scale. The panel is put back to full size
     * before the listener runs, so it shows whole the next time.
     */
    public static void startSmallPropertyAnim(final LinearLayout view, boolean toCorner, int duration,
                                              final ColumnAcLinearGoneAnimatorEndLister lister) {
        view.setPivotX(view.getWidth());
        view.setPivotY(toCorner ? 0 : view.getHeight() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                if (lister != null) {
                    lister.animatorEndLister();
                }
            }
        });
        set.start();
    }

    /**
     * Shakes the icon: it rocks by shakeDegrees to each side while its scale goes from scaleSmall
     * to scaleLarge and back.
     */
    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scaleSmall, scaleLarge, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scaleSmall, scaleLarge, 1f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, -shakeDegrees, shakeDegrees,
                -shakeDegrees, shakeDegrees, -shakeDegrees, shakeDegrees, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, rotation);
        set.setDuration(1000);
        set.start();
    }

    public interface ColumnAcLinearGoneAnimatorEndLister {
        void animatorEndLister();
    }
}
