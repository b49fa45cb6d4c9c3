/*
 * Header for a topic page showing its picture, title, introduction and fan count. The constructors
 * inflate the layout into this view and keep its four children, and setHotTopicData fills them
 * from a TopicDetailDto.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.TopicDetailDto;

//话题头部视图
public class HotTopicView extends LinearLayout {

    private Context context;
    private ImageView ivHotDisPic;
    private TextView tvHotDisTitle;
    private TextView tvHotDisDesc;
    private TextView tvHotDisFansCount;

    public HotTopicView(Context context) {
        this(context, null, 0);
    }

    public HotTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hot_topic_layout, this);
        ivHotDisPic = (ImageView) findViewById(R.id.ivHotDisPic);
        tvHotDisTitle = (TextView) findViewById(R.id.tvHotDisTitle);
        tvHotDisDesc = (TextView) findViewById(R.id.tvHotDisDesc);
        tvHotDisFansCount = (TextView) findViewById(R.id.tvHotDisFansCount);
    }

    /**
     * A null topic leaves the view unchanged. The fan count is always written, e.g. 12 becomes
     * "12位粉丝", while title and introduction are written only when non-empty, so otherwise the
     * earlier text stays.
     */
    public void setHotTopicData(TopicDetailDto topicDetailDto) {
        if (topicDetailDto != null) {
            tvHotDisFansCount.setText(topicDetailDto.getFansTotal() + "位粉丝");
            // Loads the topic image with rounded corners through ImageUtils, sized by
            // getTopicDetailImage.
            ImageUtils.showRoundImage(topicDetailDto.getImg(),
                    ImageUtils.getTopicDetailImage(), ivHotDisPic, R.mipmap.forward, 4);
            if (!TextUtils.isEmpty(topicDetailDto.getTitle()))
                tvHotDisTitle.setText(topicDetailDto.getTitle());
            if (!TextUtils.isEmpty(topicDetailDto.getIntroduction()))
                tvHotDisDesc.setText(topicDetailDto.getIntroduction());
        }
    }
}
