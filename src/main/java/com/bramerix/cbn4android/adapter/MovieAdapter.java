/*
 * Shows a list of AttentionBean results, each holding a resource type and a JSON payload: type 1
 * is parsed as a program (MovieDetailDto) and type 8 as a column (ColumnBean). onBindViewHolder
 * parses the payload on every bind and fills the poster, a title with the search term highlighted,
 * a tag row of actors or hosts, a director, a show time and a collect button. On success the
 * collect button's attention request writes the new isAttention value back into the item's JSON,
 * so later binds and clicks see it. Tapping a row posts an EventBus event and opens the program or
 * column detail screen.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.column.OperationDetailsActivity;
import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.TagUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {

    private Context context;
    private List<AttentionBean> list;
    /**
     * When 0, the collect button is hidden on every row; any other value shows it for programs,
     * while column rows hide it regardless.
     */
    private int type;
    /**
     * One density-independent pixel converted to pixels, used as padding around the director
     * label.
     */
    private int textPadd;
    /**
     * Search term highlighted in titles; it must be non-null when a non-empty title is bound,
     * because String.contains(null) throws NullPointerException.
     */
    private String  searchMsg;

    public MovieAdapter(Context context, List<AttentionBean> list, int type, String searchMsg) {
        this.context = context;
        this.list = list;
        this.type = type;
        textPadd= DpPxUtil.dip2px(context,1);
        this.searchMsg=searchMsg;
    }

    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieHolder(LayoutInflater.from(context).inflate(R.layout.movie_adapter_item, parent, false));
    }

    /**
     * Holders are recycled, so each bind first resets the button visibility and clears the
     * duration text before filling type-specific views; a resType other than 1 or 8 gets only
     * these resets.
     */
    @Override
    public void onBindViewHolder(MovieHolder holder, final int position) {
        if (type == 0) {
            holder.movie_adapter_follow.setVisibility(View.GONE);
        } else {
            holder.movie_adapter_follow.setVisibility(View.VISIBLE);
        }
        holder.movideDur.setText("");
        if (list.get(position).getResType() == 1) {
            // The payload is turned back into a string and parsed here and again in both click
            // listeners, so all three read the same JSON, including isAttention values written
            // back after a collect request.
            final MovieDetailDto programBean = GsonUtil.fromJson(list.get(position).getData().toString(), MovieDetailDto.class);
            ImageUtils.showRoundImage(programBean.getImg(), ImageUtils.getMovieDetailImage(), holder.movie_iamge, R.mipmap.img_default_movie,4);

            // isAttention 0 means not collected, shown as white text on the attention_false
            // background; any other value shows the collected label with black text.
            if (programBean.getIsAttention() == 0) {
                holder.movie_adapter_follow.setBackgroundResource(R.drawable.attention_false);
                holder.movie_adapter_follow.setText("收藏");
                holder.movie_adapter_follow.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            } else {
                holder.movie_adapter_follow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                holder.movie_adapter_follow.setText("已收藏");
                holder.movie_adapter_follow.setTextColor(context.getResources().getColor(R.color.color_000000));
            }
              holder.movieVoctor.setText("主演：");
               // The actor row is shown only for a non-empty actors string; the tag adapter below
               // is set either way.
               if(!TextUtils.isEmpty( programBean.getActors()))
               {
                     holder.movie_adapter_voctor_linear.setVisibility(View.VISIBLE);
               }
               else {
                   holder.movie_adapter_voctor_linear.setVisibility(View.GONE);
               }
            // The tag row gets one tag per element of TagUtils.stringTotList(actors), each
            // inflated from movie_adapter_tag_item.
            holder.movie_adapter_tagLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(TagUtils.stringTotList(programBean.getActors())) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.movie_adapter_tag_item,
                            holder.movie_adapter_tagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            if (!TextUtils.isEmpty(programBean.getProgramName())) {
                // Only the first occurrence is highlighted. Example: name "Red River" with search
                // "River" gives index 4 and length 5, so one is "Red ", two is "River" and three
                // is empty. Each part is HTML-escaped before the match is wrapped in a colored
                // font tag and parsed by Html.fromHtml.
                if (programBean.getProgramName().contains(searchMsg)) {
                    int index = programBean.getProgramName().indexOf(searchMsg);
                    int length = searchMsg.length();
                    String one = programBean.getProgramName().substring(0, index);
                    String two = programBean.getProgramName().substring(index, index + length);
                    String three = programBean.getProgramName().substring(index + length, programBean.getProgramName().length());
                    Spanned spanned = Html.fromHtml(TextUtils.htmlEncode(one) + "<font color=#cc1042>" + TextUtils.htmlEncode(two) + "</font>" + TextUtils.htmlEncode(three));
                    holder.movie_adapter_title.setText(spanned);
                } else {
                    holder.movie_adapter_title.setText(programBean.getProgramName());
                }
            }
            if (!TextUtils.isEmpty(programBean.getDirectors()))
            {
                // Only the first director is shown, padded with two spaces on each side.
                if (TagUtils.stringTotList(programBean.getDirectors()).size()>0)
                {
                    holder.movie_adapter_daoyan_linear.setVisibility(View.VISIBLE);
                    holder.movie_adapter_daoyan.setVisibility(View.VISIBLE);
                    holder.movie_adapter_daoyan.setText("  "+ TagUtils.stringTotList(programBean.getDirectors()).get(0)+"  ");
                    holder.movie_adapter_daoyan.setPadding(textPadd,textPadd,textPadd,textPadd);
                }
            }
            else
            {
                holder.movie_adapter_daoyan_linear.setVisibility(View.GONE);
                holder.movie_adapter_daoyan.setVisibility(View.GONE);
            }

        } else if(list.get(position).getResType() == 8) {
            final ColumnBean sn=GsonUtil.fromJson(list.get(position).getData().toString(),ColumnBean.class);
            ImageUtils.showRoundImage(sn.getImgTall(), ImageUtils.getMovieDetailImage(), holder.movie_iamge, R.mipmap.img_default_movie,4);
            // Column rows always hide the collect button, overriding the visibility set from type
            // above; the button style below is still applied.
            holder.movie_adapter_follow.setVisibility(View.GONE);
            if(sn.getIsColumnAttention()==0)
            {
                holder.movie_adapter_follow.setBackgroundResource(R.drawable.attention_false);
                holder.movie_adapter_follow.setText("收藏");
                holder.movie_adapter_follow.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            }
            else
            {
                holder.movie_adapter_follow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                holder.movie_adapter_follow.setText("已收藏");
                holder.movie_adapter_follow.setTextColor(context.getResources().getColor(R.color.color_000000));

            }
            if (!TextUtils.isEmpty(sn.getName())) {
                if (sn.getName().contains(searchMsg))
                {
                    int index = sn.getName().indexOf(searchMsg);
                    int length = searchMsg.length();
                    String one = sn.getName().substring(0, index);
                    String two = sn.getName().substring(index, index + length);
                    String three = sn.getName().substring(index + length, sn.getName().length());
                    Spanned spanned = Html.fromHtml(TextUtils.htmlEncode(one) + "<font color=#cc1042>" + TextUtils.htmlEncode(two) + "</font>" + TextUtils.htmlEncode(three));
                    holder.movie_adapter_title.setText(spanned);
                } else {
                    holder.movie_adapter_title.setText(sn.getName());
                }
            }
            // Columns have no director, so that row is hidden, and the tag row lists hosts under
            // the host label instead of actors.
            holder.movie_adapter_daoyan_linear.setVisibility(View.GONE);
            holder.movieVoctor.setText("主持人：");
            if(!TextUtils.isEmpty( sn.getHost()))
            {
                holder.movie_adapter_voctor_linear.setVisibility(View.VISIBLE);
            }
            else {
                holder.movie_adapter_voctor_linear.setVisibility(View.GONE);
            }
            holder.movie_adapter_tagLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(TagUtils.stringTotList(sn.getHost())) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.movie_adapter_tag_item,
                            holder.movie_adapter_tagLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            // An empty show time leaves the text cleared at the start of the bind.
            if(!TextUtils.isEmpty( sn.getShowTime()))
            {
                holder.movideDur.setText(sn.getShowTime());
            }

        }
        // The listener captures this bind's position and is replaced on each rebind.
        holder.movie_adapter_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to registration instead. Only program rows
                // (resType 1) send a request; a tap on a column row while logged in does nothing.
                if (AppSharePreferences.isLogined()) {
                    if (list.get(position).getResType() == 1)
                    {
                        final MovieDetailDto programBean = GsonUtil.fromJson(list.get(position).getData().toString(), MovieDetailDto.class);
                        if (programBean.getIsAttention() == 0) {
                            // Not yet collected, so this requests adding the attention for the
                            // program id; callbacks run on the schedulers chosen by
                            // TransformUtils.defaultSchedulers().
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .getAttention(2, programBean.getProgramId())
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // If the holder now sits at another position, the
                                            // callback returns before restyling the button or
                                            // updating the list item.
                                            if (holder.getAdapterPosition() != position) return;
                                            holder.movie_adapter_follow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
                                            holder.movie_adapter_follow.setText("已收藏");
                                            // Writing isAttention into the item's JSON makes the
                                            // next bind and the next click parse the collected
                                            // state.
                                            list.get(position).getData().getAsJsonObject().addProperty("isAttention", 1);
                                            holder.movie_adapter_follow.setTextColor(context.getResources().getColor(R.color.color_000000));
                                        }

                                        // On an HTTP error nothing changes, so the button keeps
                                        // its previous state.
                                        @Override
                                        public void onHttpError(Throwable throwable) {

                                        }
                                    });
                        } else {
                            // Already collected, so this removes the attention; success mirrors
                            // the add path, with isAttention set back to 0.
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .deleteAttention(2, programBean.getProgramId())
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            if (holder.getAdapterPosition() != position) return;
                                            holder.movie_adapter_follow.setBackgroundResource(R.drawable.attention_false);
                                            holder.movie_adapter_follow.setText("收藏");
                                            list.get(position).getData().getAsJsonObject().addProperty("isAttention", 0);
                                            holder.movie_adapter_follow.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                                        }

                                        @Override
                                        public void onHttpError(Throwable throwable) {


                                        }
                                    });
                        }
                    }

                } else {
                    RegisterActivity.jumpRegisterActivity(context);
                }

            }
        });
        holder.movie_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before the type check, so it is sent for every row tap,
                // including types that open no screen.
                EventBus.getDefault().post(new UserDataDto(29, "", 0));
                int resType = list.get(position).getResType();
                if (resType == 1) {
                    MovieDetailDto programBean = GsonUtil.fromJson(list.get(position).getData().toString(), MovieDetailDto.class);
                // Opens the program screen with the program id and this row's adapter position.
                ProgramActivity.jumpToProgramActivity(context, programBean.getProgramId(), 1, position,0, AppSharePreferences.getCheckType());
                }else if(resType==8){
                    ColumnBean sn=GsonUtil.fromJson(list.get(position).getData().toString(),ColumnBean.class);
                    // Column rows open the operation details screen with the column's user id and
                    // name.
                    OperationDetailsActivity.actionStart(context, sn.getUserId(),sn.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }
    /**
     * Stores the term without notifying; titles change only on their next bind.
     */
    public void setSearchMsg(String searchMsg)
    {
        this.searchMsg=searchMsg;
    }

    /**
     * Caches every view lookup once per holder so binds do not search the layout again.
     */
    public class MovieHolder extends RecyclerView.ViewHolder {
        TextView movie_adapter_follow, movie_adapter_title, movie_adapter_daoyan,movideDur;
        TagFlowLayout movie_adapter_tagLayout;
        LinearLayout movie_list_item,movie_adapter_daoyan_linear,movie_adapter_voctor_linear;
        TextView movieVoctor;
        ImageView movie_iamge;

        public MovieHolder(View itemView) {
            super(itemView);
            movie_list_item = itemView.findViewById(R.id.movie_list_item);
            movie_iamge = itemView.findViewById(R.id.movie_iamge);
            movie_adapter_follow = itemView.findViewById(R.id.movie_adapter_follow);
            movie_adapter_title = itemView.findViewById(R.id.movie_adapter_title);
            movie_adapter_daoyan = itemView.findViewById(R.id.movie_adapter_daoyan);
            movie_adapter_tagLayout = itemView.findViewById(R.id.movie_adapter_tagLayout);
            movie_adapter_daoyan_linear=itemView.findViewById(R.id.movie_adapter_daoyan_linear);
            movie_adapter_voctor_linear=itemView.findViewById(R.id.movie_adapter_voctor_linear);
            movieVoctor=itemView.findViewById(R.id.movieVoctor);
            movideDur=itemView.findViewById(R.id.movideDur);

        }
    }
}
