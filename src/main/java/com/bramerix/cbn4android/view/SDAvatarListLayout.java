/*
 * Builds five SDCircleImageView children in the constructor and keeps them in mImageViews. The
 * screen gets that list to load images into. A click listener on the layout itself forwards taps
 * to mClickCallback when one is set.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of overlapping round avatars (five), filled by the screen through ShowAvatarListener; a
 * tap on the row goes to ClickCallback.
 */
public class SDAvatarListLayout extends LinearLayout {

    private static final int AVATAR_COUNT = 5;

    private final List<SDCircleImageView> mImageViews = new ArrayList<>();
    private ClickCallback mClickCallback;

    public interface ShowAvatarListener {
        void showImageView(List<SDCircleImageView> imageViews);
    }

    public interface ClickCallback {
        void CallBack();
    }

    public SDAvatarListLayout(Context context) {
        this(context, null);
    }

    public SDAvatarListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 28 dp, e.g. 84 pixels at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        for (int i = 0; i < AVATAR_COUNT; i++) {
            SDCircleImageView imageView = new SDCircleImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                // Each avatar after the first slides a third of its size under the previous one.
                // At 84 pixels that is a -28 margin, so the row is 84 + 4 × 56 = 308 pixels wide.
                params.leftMargin = -size / 3;
            }
            addView(imageView, params);
            mImageViews.add(imageView);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.CallBack();
                }
            }
        });
    }

    /**
     * Hands the avatar views to the listener to fill, right away.
     */
    public void setAvatarListListener(ShowAvatarListener listener) {
        // The listener must not be null; it gets the layout's own list, not a copy.
        listener.showImageView(mImageViews);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }
}
