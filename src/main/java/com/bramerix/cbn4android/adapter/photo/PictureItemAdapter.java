/*
 * Builds each cell in code as a square, center-cropped image with a 2 dp margin, and loads the
 * picture into it with Glide after passing its path through ImageUtils.getImageUrl. A click sends
 * the PictureItemListener the cell's position at the time of the click.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.interfaces.PictureItemListener;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pictures of one group-album post in a small grid of square cells; a click reports which
 * picture.
 */
public class PictureItemAdapter extends RecyclerView.Adapter<PictureItemAdapter.PictureHolder> {

    private final Context context;
    private final List<String> paths;
    private final PictureItemListener listener;

    public PictureItemAdapter(Context context, List<String> paths, PictureItemListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareImageView image = new SquareImageView(context);
        // 2 dp in pixels, truncated: density 3.0 gives 6 px and density 1.5 gives 3 px.
        int margin = (int) (context.getResources().getDisplayMetrics().density * 2);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PictureHolder(image);
    }

    @Override
    public void onBindViewHolder(final PictureHolder holder, int position) {
        Glide.with(context).load(ImageUtils.getImageUrl(paths.get(position))).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getAdapterPosition rather than the bound position, so a shift in the list
                // still reports the current index.
                listener.onCLick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PictureHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    /**
     * A cell as tall as it is wide.
     */
    private static class SquareImageView extends android.support.v7.widget.AppCompatImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec in both directions, so the height is measured the same way as
            // the width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
