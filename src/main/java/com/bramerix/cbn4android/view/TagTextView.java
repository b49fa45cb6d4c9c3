/*
 * Shows tag words inside a spannable text as coloured pill images. For each TagBean,
 * setContentAndTag inflates the tag layout, sets its label and background colour, and draws that
 * view into a bitmap. The bitmap is laid as an ImageSpan over the first place the tag's text
 * occurs in the string, and the text is set once every tag is placed. MyImageSpan draws each image
 * centred on the line's glyphs instead of resting it on the baseline.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

import java.util.List;

public class TagTextView extends android.support.v7.widget.AppCompatTextView {
    private Context mContext;

    public TagTextView(Context context) {
        super(context);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * Each tag string must occur in sps; otherwise indexOf gives -1 and setSpan throws. Tags with
     * the same text all land on that text's first occurrence. tagColor must be a string
     * Color.parseColor accepts, such as "#FF5722", or it throws IllegalArgumentException.
     */
    public void setContentAndTag(SpannableString sps, List<TagBean> tags) {
        for (int i = 0; i < tags.size(); i++) {
            TagBean tag = tags.get(i);
            View itemLiveRoomTag = LayoutInflater.from(mContext).inflate(R.layout.view_live_char_room_item_tag, null);
            TextView livingTagText = (TextView) itemLiveRoomTag.findViewById(R.id.tv_vlcrit_tag);
            livingTagText.setText(tag.getTagString());
            // mutate() gives this background its own state, so recolouring it does not change
            // other drawables loaded from the same resource. The cast requires the tag's
            // background to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable) livingTagText.getBackground().mutate();
            myGrad.setColor(Color.parseColor(tag.getTagColor()));

            Bitmap tagBitmap = convertViewToBitmap(itemLiveRoomTag);

            Drawable d = new BitmapDrawable(tagBitmap);

            // The width and height are only known after convertViewToBitmap has measured and laid
            // out the view. They are the label's size, not the whole inflated item's.
            d.setBounds(0, 0, livingTagText.getWidth(), livingTagText.getHeight());
            MyImageSpan span = new MyImageSpan(d, ImageSpan.ALIGN_BASELINE);
            int start = sps.toString().indexOf(tag.getTagString());
            sps.setSpan(span, start, start + tag.getTagString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(sps);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the detached view take its natural size before it is laid out at the
        // origin and cached as a bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;

    }

    // 前count个标签文字的总长度
    private int getLastLength(List<TagBean> tags, int count) {
        int length = 0;
        for (int i = 0; i < count; i++) {
            length += tags.get(i).getTagString().length();
        }
        return length;
    }

    private static class MyImageSpan extends ImageSpan {


        MyImageSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }


        /**
         * Draws the drawable at x, shifted vertically to the centre of the text's glyphs rather
         * than the baseline.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // 使标签图片与文字垂直居中
            float transY = (y + y + fm.ascent + fm.descent) / 2 - b.getBounds().bottom / 2-2;
            // save/restore keeps the translation from shifting anything drawn after this span.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * The text a tag covers in the content, plus a colour string parsed with Color.parseColor.
     */
    public static class TagBean {
        private String tagString;
        private String tagColor;

        public TagBean(String tagString, String tagColor) {
            this.tagString = tagString;
            this.tagColor = tagColor;
        }

        public String getTagString() {
            return tagString;
        }

        public String getTagColor() {
            return tagColor;
        }
    }
}
