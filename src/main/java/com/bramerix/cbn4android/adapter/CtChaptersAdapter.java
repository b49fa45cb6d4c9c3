/*
 * Shows chapters as fixed 38dp square cells labelled with the chapter number, and highlights the
 * cell whose adapter position equals curChapter. Taps go to an optional ItemClick listener along
 * with the tapped ChapterEntity. setCurChapter only stores the index and sends no change notice,
 * so the highlight moves only when rows are next rebound.
 */
package com.bramerix.cbn4android.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.ChapterEntity;

import java.util.List;

public class CtChaptersAdapter extends RecyclerView.Adapter<CtChaptersAdapter.CtChaptersViewHolder> {
    private List<ChapterEntity> chapterEntityList;
    private ItemClick itemClick;
    /**
     * Adapter position of the highlighted cell, compared with the bind position rather than the
     * chapter number; starts on the first cell.
     */
    private int curChapter = 0;

    public CtChaptersAdapter(List<ChapterEntity> chapterEntityList) {
        this.chapterEntityList = chapterEntityList;
    }

    @NonNull
    @Override
    public CtChaptersViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the next line sets layout params explicitly.
        View itemView = View.inflate(viewGroup.getContext(), R.layout.adapter_ct_chapters, null);
        // Converts 38dp to pixels for both width and height, which keeps every cell square.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(DpPxUtil.dip2px(viewGroup.getContext(), 38), DpPxUtil.dip2px(viewGroup.getContext(), 38)));
        return new CtChaptersViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CtChaptersViewHolder holder, int i) {
        ChapterEntity chapterEntity = chapterEntityList.get(i);
        // A new listener is set on each bind and captures this row's entity, so a recycled view
        // reports the chapter it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.click(chapterEntity);
                }
            }
        });
        holder.setData(chapterEntity);
        // Both branches set a background, because a recycled holder keeps the colour from its
        // previous row.
        if (curChapter == i) {
            holder.setSelectedState();
        } else {
            holder.setNormalState();
        }
    }

    @Override
    public int getItemCount() {
        return chapterEntityList == null ? 0 : chapterEntityList.size();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Negative values are clamped to 0, so -1 highlights the first cell; an index past the end
     * highlights no cell.
     */
    public void setCurChapter(int curChapter) {
        this.curChapter = curChapter;
        if (curChapter < 0) {
            this.curChapter = 0;
        }
    }

    static class CtChaptersViewHolder extends RecyclerView.ViewHolder {

        TextView tvChapter;

        public CtChaptersViewHolder(@NonNull View itemView) {
            super(itemView);
            tvChapter = itemView.findViewById(R.id.tvChapter);
        }

        public void setData(ChapterEntity chapterEntity) {
            // Appending "" turns the number into a string before it is passed to setText.
            tvChapter.setText(chapterEntity.getNum() + "");
        }

        //未选择时的状态
        public void setNormalState() {
            tvChapter.setBackgroundColor(Color.parseColor("#ff2f3242"));
        }

        //选择后的状态
        public void setSelectedState() {
            tvChapter.setBackgroundColor(Color.parseColor("#CC1042"));
        }
    }

    public interface ItemClick {
        void click(ChapterEntity chapterEntity);
    }
}
