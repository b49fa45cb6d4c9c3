/*
 * Shows followed movies as rounded posters with a program name and a follow toggle, and keeps each
 * MovieDetailDto's isAttention flag in step with the server. Tapping the poster opens
 * MovieActivity for that program. For a logged-in user, tapping the toggle sends deleteAttention
 * when the flag is 1 and getAttention otherwise, both with type 2 and the program id. Only a
 * response with status code 0 changes anything: the item's flag is flipped, and the row's views
 * are redrawn if the holder still shows that row. Users who are not logged in are sent to
 * RegisterActivity instead.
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
import com.bramerix.cbn4android.activity.MovieActivity;
import com.bramerix.cbn4android.activity.RegisterActivity;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class AttentionMovieAdapter extends RecyclerView.Adapter<AttentionMovieAdapter.AttentionMovieHolder> {

    private List<MovieDetailDto> list;
    private Context context;


    public AttentionMovieAdapter(List<MovieDetailDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public AttentionMovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttentionMovieHolder(LayoutInflater.from(context).inflate(R.layout.attention_movie_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AttentionMovieHolder holder, final int position) {
        ImageUtils.showRoundImage(list.get(position).getImg(), ImageUtils.getMovieDetailImage(), holder.attention_movie_image, R.mipmap.topic_holder, 4);

        // Any value other than 0 is drawn as followed, while the click handler treats only 1 as
        // followed. Both branches set the background, label and color, so a recycled holder never
        // keeps the previous row's toggle state.
        if (list.get(position).getIsAttention() == 0) {

            holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
            holder.recomendText.setText("十关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));

        } else {

            holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
            holder.recomendText.setText("已关注");
            holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // When the name is empty or null the title is not set, so the view keeps whatever text it
        // held from its last bind.
        if (!TextUtils.isEmpty(list.get(position).getProgramName())) {
            holder.attention_movie_title.setText(list.get(position).getProgramName());
        }

        holder.attention_movie_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MovieActivity.jumpToMovieActivity(context, list.get(position).getProgramId(), 0, 0);

            }
        });


        holder.recomendLinaer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login is checked at tap time, not at bind time, so rows already on screen work
                // once the user logs in.
                if (AppSharePreferences.isLogined()) {


                    if (list.get(position).getIsAttention() == 1) {

                        // Nothing changes on screen or in the list until the server answers, and
                        // then only if its status code is 0.
                        RetrofitManager.getInstance().createReq(HttpService.class).deleteAttention(2, list.get(position).getProgramId()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData baseData) {

                                if (baseData.getStatusCode() == 0) {

                                    // The holder may have been recycled for another row by the
                                    // time the response arrives. Comparing getAdapterPosition with
                                    // the captured position makes sure only a holder still showing
                                    // this item is redrawn.
                                    if (holder.getAdapterPosition() == position) {
                                        holder.recomendLinaer.setBackgroundResource(R.drawable.attention_false);
                                        holder.recomendText.setText("十关注");
                                        holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_CC1042));
                                    }

                                    // The model is updated even when the views were not, so the
                                    // next bind of this row draws the new state.
                                    list.get(position).setIsAttention(0);

                                }
                            }

                            // Network errors leave the flag and the views as they were, just as a
                            // non-zero status code does, so the user can tap again.
                            @Override
                            public void onHttpError(Throwable throwable) {

                            }
                        });


                    } else {
                        RetrofitManager.getInstance().createReq(HttpService.class).getAttention(2, list.get(position).getProgramId()).compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData baseData) {

                                if (baseData.getStatusCode() == 0) {


                                    if (holder.getAdapterPosition() == position) {
                                        holder.recomendLinaer.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                                        holder.recomendText.setText("已关注");
                                        holder.recomendText.setTextColor(context.getResources().getColor(R.color.color_999999));
                                    }


                                    // Set to 1 whatever the holder now shows, so the next bind
                                    // draws this item as followed.
                                    list.get(position).setIsAttention(1);

                                }
                            }

                            @Override
                            public void onHttpError(Throwable throwable) {

                            }
                        });


                    }

                } else {

                    RegisterActivity.jumpRegisterActivity(context);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class AttentionMovieHolder extends RecyclerView.ViewHolder {
        ImageView attention_movie_image;
        TextView attention_movie_title;
        TextView recomendText;
        LinearLayout recomendLinaer;
        public AttentionMovieHolder(View itemView) {
            super(itemView);
            attention_movie_image = (ImageView) itemView.findViewById(R.id.attention_movie_image);
            attention_movie_title = (TextView) itemView.findViewById(R.id.attention_movie_title);
            recomendLinaer = (LinearLayout) itemView.findViewById(R.id.recomendLinaer);
            recomendText = (TextView) itemView.findViewById(R.id.recomendText);
        }
    }
}
