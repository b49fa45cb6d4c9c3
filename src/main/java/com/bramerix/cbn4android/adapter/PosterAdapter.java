/*
 * Shows an array of bitmaps as poster thumbnails, each item 54 dp tall, and frames the item at
 * selectIndex with a drawable background. Clicks and long clicks are passed with their position to
 * the BaseRVAdapter notify methods. setSelectIndex only stores the index, so the caller has to
 * refresh the list for the frame to move.
 */
package com.bramerix.cbn4android.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ScreenUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseRVAdapter;

/**
 * 海报布局适配器
 */

public class PosterAdapter extends BaseRVAdapter {

    private Bitmap[] bitmaps;

    /**
     * Starts at 0, so the first poster is framed before any selection.
     */
    private int selectIndex = 0;

    public PosterAdapter(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with no parent leaves the item without layout params, so they are set here:
        // wrap-content width and 54 dp height.
        View view = View.inflate(parent.getContext(), R.layout.item_poster_adapter, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, ScreenUtils.dipConvertPx(parent.getContext(), 54)));
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        PosterViewHolder posterHolder = (PosterViewHolder) holder;
        posterHolder.ivPoster.setImageBitmap(bitmaps[position]);

        if (selectIndex == position) {
            posterHolder.ivPoster.setBackgroundResource(R.drawable.bg_poster_frame_shape);
        } else {
            // Clearing the background removes the frame a recycled holder may still carry.
            posterHolder.ivPoster.setBackground(null);
        }

        posterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyOnItemClick(v, position);
            }
        });
        posterHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                notifyOnItemLongClick(v, position);
                // Returning true consumes the long press, so a click isn't also delivered.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmaps.length;
    }

    static final class PosterViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPoster;

        public PosterViewHolder(View itemView) {
            super(itemView);

            ivPoster = (ImageView) itemView.findViewById(R.id.ivPoster);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
