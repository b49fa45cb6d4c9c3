package com.bramerix.cbn4android.adapter.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.PictureItemListener;

import java.util.List;

/**
 * The pictures of one album post, in the post's nested grid; a tap reports the picture's index.
 */
public class PictureItemAdapter extends RecyclerView.Adapter<PictureItemAdapter.Holder> {
    private final Context mContext;
    private final List<String> mList;
    private final PictureItemListener listener;

    public PictureItemAdapter(Context context, List<String> list, PictureItemListener listener) {
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(mContext).load(ImageUtils.getImageUrl(mList.get(position))).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCLick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_picture_image);
        }
    }
}
