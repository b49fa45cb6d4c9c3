/*
 * Shows a comment count in an inflated layout: bindData stores the number and passes it to
 * collectionStatus, which chooses the label text, gravity and color. A count of zero shows a fixed
 * centered label instead of a digit.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class DiscussView extends RelativeLayout {
    private Context context;
    private LinearLayout discuss_root;
    private TextView discuss_text;
    private int discussNumber;

    public DiscussView(Context context) {
        this(context, null);
    }

    public DiscussView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here, so init runs once per instance whichever constructor
     * is used.
     */
    public DiscussView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to it, which is why the
        // findViewById calls on this view find them right away.
        LayoutInflater.from(context).inflate(R.layout.discuss_view_layout, this );
        discuss_root = (LinearLayout) findViewById(R.id.discuss_root);
        discuss_text = (TextView) findViewById(R.id.discuss_text);
    }
    public void bindData(int number){
        discussNumber  = number;
        collectionStatus(number);
    }
    /**
     * Counts above 99 are capped as the text 99+, so 150 shows 99+ and 42 shows 42. Any nonzero
     * count, negatives included, is only vertically centered, and both branches set the same
     * color.
     */
    public void collectionStatus(int number) {
        if (number == 0) {
            discuss_text.setText("评论");
            discuss_text.setGravity(Gravity.CENTER);
            discuss_text.setTextColor(context.getResources().getColor(R.color.color_404B6A));
        }else {
            if (number>99) {
                discuss_text.setText("99+");
            }else {
                discuss_text.setText(number+"");
            }
            discuss_text.setGravity(Gravity.CENTER_VERTICAL);
            discuss_text.setTextColor(context.getResources().getColor(R.color.color_404B6A));
        }
    }
}
