/*
 * Draws text with an outline by keeping a second, private TextView built from the same constructor
 * arguments, whose paint strokes its glyphs 4 pixels wide in color_ffffff. Layout params, text,
 * measuring and layout are copied onto that copy as this view goes through them. onDraw paints the
 * copy first, so the normal filled text lands on top of the stroke.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Only this class touches it; it is measured, laid out and drawn here rather than through a
     * parent.
     */
    private TextView borderText = null;// 用于描边的TextView

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }
    public StrokeTextView(Context context,AttributeSet attrs) {
        super(context,attrs);
        borderText = new TextView(context, attrs);
        init();
    }
    public StrokeTextView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor after borderText exists. The gravity is copied only at this
     * point, so later setGravity calls on this view do not reach the outline.
     */
    public void init(){
        TextPaint tp1 = borderText.getPaint();
        tp1.setStrokeWidth(4);// 设置描边宽度
        tp1.setStyle(Paint.Style.STROKE);// 对文字只描边
        borderText.setTextColor(getResources().getColor(R.color.color_ffffff));// 设置描边颜色
        borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);//同步描边TextView的布局参数
    }

    // 设置文字内容
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text is copied only when it differs, so repeated measure passes with unchanged text do
        // not request another redraw.
        CharSequence tt1 = borderText.getText();
        if (tt1 == null || !tt1.equals(this.getText())) {
            borderText.setText(getText());
            this.postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so the outline copy matches this view's size.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Given the same bounds as this view, so the stroke lines up with the filled glyphs.
        borderText.layout(left, top, right, bottom);
    }

    // 绘制控件
    @Override
    protected void onDraw(Canvas canvas) {
        borderText.draw(canvas);//先绘制描边
        super.onDraw(canvas);
    }
}
