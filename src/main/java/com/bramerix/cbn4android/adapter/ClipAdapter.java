/*
 * Shows image URLs in a single row where every thumbnail gets an equal share of the width. The
 * height is fixed at dp_62. On each bind the width is recomputed from the current orientation and
 * the item count, so the row refits after rotation or a change in the list.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;

import java.util.List;

public class ClipAdapter extends RecyclerView.Adapter<ClipAdapter.ImgHolder> {
    private List<String> stringList;
    private Context mContent;

    public ClipAdapter(List<String> stringList, Context mContent) {
        this.stringList = stringList;
        this.mContent = mContent;
    }

    @Override
    public ImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImgHolder holder, int position) {
        int orient = mContent.getResources().getConfiguration().orientation;
        ViewGroup.LayoutParams layoutParams = holder.clipImg.getLayoutParams();
        // The values 2 and 1 are Android's Configuration.ORIENTATION_LANDSCAPE and
        // ORIENTATION_PORTRAIT. For any other value the width from the layout is kept.
        if (orient == 2) {
            // In landscape, dp_80 is subtracted from getScreenHeight before the result is split by
            // item count.
            layoutParams.width = (MainApplication.getScreenHeight() - (int) mContent.getResources().getDimension(R.dimen.dp_80)) / stringList.size();
        }else if (orient==1){
            // For example, a screen width of 1080 with 5 images gives each thumbnail 216 px. The
            // list cannot be empty here, because binding happens only for existing items.
            layoutParams.width = MainApplication.getScreenWidth() / stringList.size();
        }
        layoutParams.height = (int) mContent.getResources().getDimension(R.dimen.dp_62);
        holder.clipImg.setLayoutParams(layoutParams);
        ImageUtils.showNomerImage(stringList.get(position), holder.clipImg, 0);
    }

    @Override
    public int getItemCount() {
        return stringList == null ? 0 : stringList.size();
    }

    public class ImgHolder extends RecyclerView.ViewHolder {
        ImageView clipImg;

        public ImgHolder(View itemView) {
            super(itemView);
            clipImg = (ImageView) itemView.findViewById(R.id.clipImg);

        }
    }

}
