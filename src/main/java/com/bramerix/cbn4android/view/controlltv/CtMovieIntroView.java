/*
 * Programme intro overlay that fills five text views from a MovieDetailDto, given either directly
 * or fetched by programme id. Tapping the overlay hides it. The director, writer and actor rows
 * stay visible and show placeholder text when their field is empty, while the name and intro rows
 * are hidden when empty. A null detail, an all-empty detail, an empty id or a failed request each
 * notify HideCtMovieIntroView so the owner can react.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

/**
 * 节目介绍
 */

public class CtMovieIntroView extends RelativeLayout implements IShowHide {
/**
 * Bound once in init and reused by every setData call.
 */
private TextView tvProgramName,tvDirectors,tvWriters,tvActors,tvProgramIntro;
private HideCtMovieIntroView hideCtMovieIntroView;
    public CtMovieIntroView(Context context) {
        this(context,null,0);
    }

    public CtMovieIntroView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CtMovieIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_ct_movie_intro,this);
        setBackgroundColor(Color.parseColor("#cc000000"));
        tvProgramName=findViewById(R.id.tvProgramName);
        tvDirectors=findViewById(R.id.tvDirectors);
        tvWriters=findViewById(R.id.tvWriters);
        tvActors=findViewById(R.id.tvActors);
        tvProgramIntro=findViewById(R.id.tvProgramIntro);
        // A tap anywhere on the overlay only changes visibility; the HideCtMovieIntroView listener
        // is not called here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * Only a GONE view is made visible; an INVISIBLE view stays as it is.
     */
    @Override
    public void show() {
        if (getVisibility()==GONE) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (getVisibility()==VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Each field is checked with TextUtils.isEmpty, so both null and "" count as missing.
     */
    public void setData(MovieDetailDto movieDetail) {
        if (movieDetail != null) {
            if (!TextUtils.isEmpty(movieDetail.getProgramName())) {
                tvProgramName.setVisibility(VISIBLE);
                tvProgramName.setText(movieDetail.getProgramName());
            } else {
                tvProgramName.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(movieDetail.getDirectors())) {
                tvDirectors.setVisibility(VISIBLE);
                tvDirectors.setText("导演: " + movieDetail.getDirectors());
            } else {
                // An empty director field still shows the row with placeholder text rather than
                // hiding it; the writer and actor rows below do the same.
                tvDirectors.setVisibility(VISIBLE);
                tvDirectors.setText("导演: 暂无");
            }
            if (!TextUtils.isEmpty(movieDetail.getWriters())) {
                tvWriters.setVisibility(VISIBLE);
                tvWriters.setText("编剧: " + movieDetail.getWriters());
            } else {
                tvWriters.setVisibility(VISIBLE);
                tvWriters.setText("编剧: 暂无");
            }
            if (!TextUtils.isEmpty(movieDetail.getActors())) {
                tvActors.setVisibility(VISIBLE);
                tvActors.setText("主演: " + movieDetail.getActors());
            } else {
                tvActors.setVisibility(VISIBLE);
                tvActors.setText("主演: 暂无");
            }
            if (!TextUtils.isEmpty(movieDetail.getProgramIntro())) {
                tvProgramIntro.setVisibility(VISIBLE);
                tvProgramIntro.setText("简介：" + movieDetail.getProgramIntro());

            } else {
                tvProgramIntro.setVisibility(GONE);
            }
            // The overlay is hidden and the listener notified only when all five fields are empty;
            // a detail with any one field set stays on screen.
            if(TextUtils.isEmpty(movieDetail.getProgramName())//节目名称
                    &&TextUtils.isEmpty(movieDetail.getDirectors())//导演
                    &&TextUtils.isEmpty(movieDetail.getWriters())//编剧
                    &&TextUtils.isEmpty(movieDetail.getActors())//主演
                    &&TextUtils.isEmpty(movieDetail.getProgramIntro())//简介
            ){
                hide();
                if (hideCtMovieIntroView!=null) {
                    hideCtMovieIntroView.hideIntroView();
                }
            }
        }else{
            // A null detail notifies the listener but does not call hide().
            if (hideCtMovieIntroView!=null) {
                hideCtMovieIntroView.hideIntroView();
            }
        }
    }

    /**
     * An empty id notifies the listener without sending a request. Otherwise the fetched detail is
     * handed to setData(MovieDetailDto), which also covers a null result.
     */
    public void setData(String programId) {
        if (TextUtils.isEmpty(programId)) {
            if (hideCtMovieIntroView!=null) {
                hideCtMovieIntroView.hideIntroView();
            }
        }else{
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getMovieDetail(AppSharePreferences.getCheckType()
                    ,programId)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<MovieDetailDto>() {

                        @Override
                        public void onSuccess(BaseData<MovieDetailDto> baseData) {
                            MovieDetailDto detailDto = baseData.getData();
                            // The qualified this selects the view's overload and not a member of
                            // the anonymous subscriber.
                            CtMovieIntroView.this.setData(detailDto);
                        }

                        @Override
                        public void onHttpError(Throwable error) {
                            // A failed request is handled like missing data: the listener is told
                            // and the view's visibility is left unchanged.
                            if (hideCtMovieIntroView!=null) {
                                hideCtMovieIntroView.hideIntroView();
                            }
                        }
                    });
        }
    }

    public void setHideCtMovieIntroView(HideCtMovieIntroView hideCtMovieIntroView) {
        this.hideCtMovieIntroView = hideCtMovieIntroView;
    }
}
