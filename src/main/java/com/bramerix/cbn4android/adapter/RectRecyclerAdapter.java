/*
 * Lists recommended topics, each with a rounded image, a title and a follow button, and lets the
 * user follow or unfollow a topic through the server. Each row's button style comes from the
 * TopicDetailDto isAttention flag. A tap on the button checks login first: logged-out users go to
 * the register screen, and logged-in users trigger a getAttention or deleteAttention request. The
 * row is redrawn and the flag in the shared list is flipped only when the request succeeds. A tap
 * elsewhere on the row opens the topic detail screen.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.activity.TopicDetailActivity;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

/**
 * 推荐关注内容适配器
 */
public class RectRecyclerAdapter extends RecyclerView.Adapter<RectRecyclerAdapter.RectRecyclerHolder>{
    private List<TopicDetailDto> stringList;
    private Context context;
    /**
     * Applies to every row alike. Rows whose button is hidden still open the topic when tapped.
     */
    private int isShowAttention ;  //1显示，其他不显示

    public RectRecyclerAdapter(List<TopicDetailDto> stringList, Context context ,int isShowAttention) {
        this.stringList = stringList;
        this.context = context;
        this.isShowAttention = isShowAttention;

    }

    @Override
    public RectRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RectRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.rect_recycler_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RectRecyclerHolder holder, final int position) {
        //判断是否显示关注按钮
        if(isShowAttention == 1){
            // Visibility is set in both branches on every bind because holders are reused for
            // other positions.
            holder.recomendLinaer.setVisibility(View.VISIBLE);
        }else {
            holder.recomendLinaer.setVisibility(View.GONE);
        }

        //设置话题图片
        ImageUtils.showRoundImage(stringList.get(position).getImg(),ImageUtils.getTopicDetailImage(),holder.rectImage,R.mipmap.topic_holder, 4);
        //热门话题
        if (!TextUtils.isEmpty(stringList.get(position).getTitle())){
            holder.rectText.setText(stringList.get(position).getTitle());
        }
        //是否关注
        if(stringList.get(position).getIsAttention() == 1){
           // A value of 1 draws the followed style with grey text; any other value falls through
           // to the follow prompt style below.
           holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.recomendText.setText("已关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }else {
           holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
            holder.recomendText.setText("十关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
        }


        //点击关注按钮
        holder.recomendLinaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at tap time, not at bind time, so a user who logs in while the
                // list is on screen can follow without a rebind.
                if (AppSharePreferences.isLogined()){
                    // Zero sends a follow request and any other value sends an unfollow request;
                    // both calls pass the same leading argument 1 with the topic id.
                    if (stringList.get(position).getIsAttention() == 0){
                        //关注单个话题
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .getAttention(1,stringList.get(position).getTopicId()).compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData models) {
                                        // The button and the list entry change only after the
                                        // server reports success, so the row and the data stay
                                        // matched. Writing isAttention back makes later binds of
                                        // this position draw the followed state too.
                                        holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                                        holder.recomendText.setText("已关注");
                                        holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
                                        stringList.get(position).setIsAttention(1);
                                    }

                                    // On a failed follow, both the button and isAttention stay as
                                    // they were.
                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });
                    }else {
                        // Unfollow mirrors the follow call, using deleteAttention with the same
                        // arguments.
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .deleteAttention(1,stringList.get(position).getTopicId()).compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData models) {

                                        // Restores the follow prompt style and sets isAttention to
                                        // 0 so that a rebind matches what is on screen.
                                        holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
                                        holder.recomendText.setText("十关注");
                                        holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                                        stringList.get(position).setIsAttention(0);
                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });

                    }
                }else {
                    // Logged-out users are sent to registration and no request is made.
                    RegisterActivity.jumpRegisterActivity(context);
                }


            }
        });

        //点击话题
        holder.rectBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row background has its own listener, separate from the follow button's,
                    // so tapping the button does not also open the topic. The topic id is passed
                    // with three zeros as they stand.
                    TopicDetailActivity.jumpTopicDetailActivity(context,stringList.get(position).getTopicId(),0,0,0);

                }
            });
    }

    @Override
    public int getItemCount() {
         // A null list yields zero rows.
         return stringList == null ? 0: stringList.size();
    }

    /**
     * Holds one row's views, looked up once at inflation. recomendLinaer is the clickable follow
     * container; its background and child text change with the follow state.
     */
    public class RectRecyclerHolder extends RecyclerView.ViewHolder {
        LinearLayout rectBg;
        TextView rectText;//热门话题
        ImageView rectImage; //话题图片
        LinearLayout recomendLinaer;//关注按钮
        TextView recomendText;//关注文字
        public RectRecyclerHolder(View itemView) {
            super(itemView);
            rectText = itemView.findViewById(R.id.rectText);
            rectImage = itemView.findViewById(R.id.rectImage);
            rectBg = itemView.findViewById(R.id.rectBg);
            recomendLinaer = itemView.findViewById(R.id.recomendLinaer);
            recomendText = itemView.findViewById(R.id.recomendText);

        }
    }
}
