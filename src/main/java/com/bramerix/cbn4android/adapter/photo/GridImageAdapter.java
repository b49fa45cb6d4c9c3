/*
 * Shows list, the caller's picked media, followed by one add cell while list.size() is below
 * selectMax. The add cell is always at position list.size() and exists only in that case, so
 * getItemCount and getItemViewType agree on it. Delete edits list in place and sends the matching
 * notify calls, so the caller's list stays in step without a reload. Taps on picked cells go to
 * the optional OnItemClickListener; taps on the add cell go to the onAddPicClickListener given at
 * construction.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures and videos picked for an upload, with an "add" cell at the end while
 * fewer than the most allowed are picked. Each picked cell has a delete button and videos show
 * their length. A picked cell reports its position; the add cell asks for more.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The most media the grid holds; once list reaches this count the add cell is dropped.
     */
    private int selectMax = 9;
    private OnItemClickListener mOnItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The picked media; the adapter shows this list itself, so removing a cell removes it there.
     */
    public void setList(List<LocalMedia> list) {
        // Doesn't notify; a list set after the grid is laid out shows only after a notify call.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: 3 picked gives 4 cells (3 media plus add), and 9 picked gives 9 cells
        // with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only while the add cell is counted; otherwise positions stop
        // at list.size() - 1 and every cell is media.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Clears any picture a recycled holder still shows from a media cell.
            holder.image.setImageDrawable(null);
            holder.add.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the delete button's space in the layout.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        boolean video = PictureMimeType.pictureToVideo(media.getPictureType()) == PictureConfig.TYPE_VIDEO;
        holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden; only the visibility depends on whether the
        // media is a video.
        holder.duration.setText(NiceUtil.formatTime(media.getDuration()));
        // Prefers the compressed file, then the cropped one, then the original path.
        String path = media.isCompressed() ? media.getCompressPath()
                : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(holder.itemView.getContext()).load(path).into(holder.image);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than the bound position, since earlier deletes shift the
                // cells; NO_POSITION or an index past the media is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Example: selectMax 9 with 9 picked and one deleted leaves 8, so the add cell
                    // comes back at position 8.
                    if (list.size() == selectMax - 1) {
                        // The grid was full: the add cell comes back after the picked media.
                        notifyItemInserted(list.size());
                    }
                    // Rebinds the cells from the removed index onward so each delete listener and
                    // item click works with its new position.
                    notifyItemRangeChanged(index, list.size() + 1);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * One layout serves both cell types; binding toggles which of the views show.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView delete;
        final TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.grid_image_fiv);
            add = itemView.findViewById(R.id.grid_image_add);
            delete = itemView.findViewById(R.id.grid_image_del);
            duration = itemView.findViewById(R.id.grid_image_duration);
        }
    }
}
