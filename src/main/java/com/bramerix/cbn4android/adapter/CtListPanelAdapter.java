/*
 * Renders a mixed list of ContentDto items and AttentionBean records as three row kinds: programme
 * cards, live-room cards and short-video cards. getItemViewType picks the kind from the object's
 * class and, for an AttentionBean, from its resType (1 movie, 2 live, 3 short video).
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder re-parses the bean's data
 * with Gson into the DTO that row needs. Short-video taps go to the ItemClick listener; programme
 * and live taps finish the hosting Activity and open the programme or live screen. Binding a row
 * near the end of the list asks the LoadMoreListener for more data.
 */
package com.bramerix.cbn4android.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LiveCibnActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class CtListPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds ContentDto and AttentionBean entries; objects of any other class get view type 0.
     */
    private List<Object> contentDtoList;
    private ItemClick itemClick;
    /**
     * View type codes. Any type that is neither MOVIE nor LIVE, including 0, is given the
     * short-video holder.
     */
    private static final int MOVIE = 1000;
    private static final int LIVE = 1001;
    private static final int SVIDEO = 1002;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == MOVIE) {
            // Inflated against the parent with attachToRoot false, so the RecyclerView supplies
            // the layout params.
            return new CtProgramViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_program, viewGroup, false));
        } else if (i == LIVE) {
            return new CtLiveViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapte_ct_listpanel_live, viewGroup, false));
        } else {
            return new CtSVViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_ct_list_panel, viewGroup, false));
        }
    }

    public CtListPanelAdapter(List<Object> contentDtoList) {
        this.contentDtoList = contentDtoList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listeners below capture this bind-time position.
        Object object = contentDtoList.get(position);
        // A ContentDto always maps to SVIDEO, so the cast matches the holder that
        // onCreateViewHolder built.
        if (object instanceof ContentDto) {
            ContentDto contentDto = (ContentDto) object;
            ((CtSVViewHolder) holder).setData(contentDto);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.itemClick(position, contentDto);
                    }
                }
            });
        } else if (object instanceof AttentionBean) {
            AttentionBean attentionBean = (AttentionBean) object;
            // The view type is recomputed from resType so that each cast below matches the holder
            // created for this row.
            int itemViewType = getItemViewType(position);
            if (itemViewType == MOVIE) {
                // getData() is converted to a string and parsed again by Gson, so its toString
                // output must be JSON in the shape of the target DTO.
                MovieDetailDto movieDetailDto = GsonUtil.fromJson(attentionBean.getData().toString(), MovieDetailDto.class);
                ((CtProgramViewHolder) holder).setData(movieDetailDto);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hosting Activity is finished first, then the programme screen is
                        // opened from the same row view's context.
                        closeActivity(((CtProgramViewHolder) holder).itemView);
                        ProgramActivity.jumpToProgramActivity(((CtProgramViewHolder) holder).itemView.getContext(), movieDetailDto.getProgramId(), 0, 0, 0 , AppSharePreferences.getCheckType());
                    }
                });
            } else if (itemViewType == LIVE) {
                AttentionLive attentionLive = GsonUtil.fromJson(attentionBean.getData().toString(), AttentionLive.class);
                ((CtLiveViewHolder) holder).setData(attentionLive);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity(holder.itemView);
                        LiveCibnActivity.jumpLiveActivity(((CtLiveViewHolder) holder).itemView.getContext(), attentionLive);
                    }
                });
            } else if (itemViewType == SVIDEO) {
                // For resType 3 the data is parsed as a ContentDto, so these rows reach ItemClick
                // in the same way as plain ContentDto rows.
                ContentDto contentDto = GsonUtil.fromJson(attentionBean.getData().toString(), ContentDto.class);
                ((CtSVViewHolder) holder).setData(contentDto);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClick != null) {
                            itemClick.itemClick(position, contentDto);
                        }
                    }
                });
            }
        }
        // Fires when fewer than five items lie at or after this position. With 20 items, binding
        // positions 16 to 19 each call loadMore (20 - 16 = 4), so the listener can be called
        // several times before new data arrives.
        if (getItemCount() - position < 5) {
            if (loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        }

    }

    private LoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * Finishes only when the view's context is an Activity; any other context is left alone.
     */
    private void closeActivity(View view) {
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            activity.finish();
        }
    }

    @Override
    public int getItemCount() {
        if (contentDtoList == null) return 0;
        else return contentDtoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A ContentDto is always SVIDEO; an AttentionBean is typed by its resType.
        Object object = contentDtoList.get(position);
        if (object instanceof ContentDto) {
            return SVIDEO;
        } else if (object instanceof AttentionBean) {
            AttentionBean bean = (AttentionBean) object;
            if (bean == null) return 0;
            //1为电影
            if (bean.getResType() == 1) {
                return MOVIE;
            }//2为直播
            else if (bean.getResType() == 2) {
                return LIVE;
            }
            //3为短视频
            else if (bean.getResType() == 3) {
                return SVIDEO;
            }
            // An unknown resType returns 0: it gets the short-video holder, and onBindViewHolder
            // binds no data or click handler to it.
            return 0;
        }
        return 0;
    }

    static class CtSVViewHolder extends RecyclerView.ViewHolder {

        ImageView ivListPanelItemCover;
        TextView tvListPanelItemTitle, tvListPanelItemVDuration;

        public CtSVViewHolder(@NonNull View itemView) {
            super(itemView);
            ivListPanelItemCover = itemView.findViewById(R.id.ivListPanelItemCover);
            tvListPanelItemTitle = itemView.findViewById(R.id.tvListPanelItemTitle);
            tvListPanelItemVDuration = itemView.findViewById(R.id.tvListPanelItemVDuration);
        }

        public void setData(ContentDto contentDto) {
            ImageUtils.showImage(contentDto.getContentImg(), ImageUtils.getMovieImage(), ivListPanelItemCover);
            // An empty title is cleared explicitly so a recycled row does not keep the previous
            // title.
            if (!TextUtils.isEmpty(contentDto.getTitle())) {
                tvListPanelItemTitle.setText(contentDto.getTitle());
            } else {
                tvListPanelItemTitle.setText("");
            }
            // videoTime is multiplied by 1000 before formatting; for example, 90 becomes 90000
            // when passed to formatDuring.
            tvListPanelItemVDuration.setText(DateUtils.formatDuring(contentDto.getVideoTime() * 1000));
        }
    }

    //专辑推荐item
    static class CtProgramViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that the superclass stores in its public itemView field.
         */
        private View itemView;
        ImageView tvImg;
        TextView tvTitle, atPro;

        public CtProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvImg = itemView.findViewById(R.id.tvImg);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            atPro = itemView.findViewById(R.id.atPro);
        }

        public void setData(MovieDetailDto programInfo) {
            ImageUtils.showRoundImage(programInfo.getImg(),ImageUtils.getContentBigImage(),tvImg,R.mipmap.img_holder_vedio,0);
            if (!TextUtils.isEmpty(programInfo.getProgramTitle())) {
                tvTitle.setText(programInfo.getProgramTitle());
            } else {
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(programInfo.getProgramName())) {
                // The programme name is wrapped in 《 》 title brackets, so a name X shows as 《X》.
                atPro.setText("《" + programInfo.getProgramName() + "》");
            } else {
                atPro.setText("");
            }
        }
    }

    /**
     * Unlike the other holders, this is a non-static inner class, so each instance keeps a
     * reference to the adapter.
     */
    public class CtLiveViewHolder extends RecyclerView.ViewHolder {
        ImageView aoImage;//图片
        TextView aoTime, aoPlay;//开播时间，已播人数
        TextView aoName;//直播间名称

        public CtLiveViewHolder(@NonNull View itemView) {
            super(itemView);
            aoImage = itemView.findViewById(R.id.aoImage);
            aoTime = itemView.findViewById(R.id.aoTime);
            aoPlay = itemView.findViewById(R.id.aoPlay);
            aoName = itemView.findViewById(R.id.aoName);
        }

        /**
         * The name and start time are cleared when empty so recycled rows drop the previous room's
         * text.
         */
        public void setData(AttentionLive attentionLive) {
            ImageUtils.showRoundImage(attentionLive.getWikiCover(), ImageUtils.getContentBigImage(), aoImage, R.mipmap.img_holder_vedio, 0);
            if (!TextUtils.isEmpty(attentionLive.getWikiTitle())) {
                aoName.setText(attentionLive.getWikiTitle());
            } else {
                aoName.setText("");
            }
            if (!TextUtils.isEmpty(attentionLive.getStartdate())) {
                aoTime.setText(attentionLive.getStartdate());
            } else {
                aoTime.setText("");
            }
        }
    }

    /**
     * Receives only short-video rows, from both plain ContentDto entries and resType-3 beans.
     */
    public interface ItemClick {
        void itemClick(int position, ContentDto contentDto);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

}
