/*
 * Shows a row of image URLs as thumbnails and marks the one at selectPos with an overlay. A tap
 * only reports its position to the SelectPosLister. The marker moves when the caller passes a new
 * position to setSelectPos, which rebinds every item.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;

import java.util.List;

public class ImgSelectAdapter extends RecyclerView.Adapter<ImgSelectAdapter.SelecHolder> {
    private List<String> list;
    private Context context;
    private int selectPos;
    private SelectPosLister selectPosLister;

    /**
     * notifyDataSetChanged is needed so the previously marked item rebinds and hides its overlay.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public ImgSelectAdapter(List<String> list, Context context, int selectPos) {
        this.list = list;
        this.context = context;
        this.selectPos = selectPos;
    }

    @Override
    public SelecHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelecHolder(LayoutInflater.from(context).inflate(R.layout.selecter_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelecHolder holder, final int position) {
        // A selectPos outside the list marks no item.
        if (position == selectPos) {
            holder.itemSelectRct.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelectRct.setVisibility(View.GONE);
        }
        // Each thumbnail loads its URL with "/w/100" appended, falling back to no_capture.
        ImageUtils.showNomerImage(list.get(position) + "/w/100", holder.itemSelectImg, R.mipmap.no_capture, 0);
        holder.itemSelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (selectPosLister != null){
                    selectPosLister.selPos(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class SelecHolder extends RecyclerView.ViewHolder {
        ImageView itemSelectImg, itemSelectRct;
        RelativeLayout selectRoot;

        public SelecHolder(View itemView) {
            super(itemView);
            selectRoot = (RelativeLayout) itemView.findViewById(R.id.selectRoot);
            ViewGroup.LayoutParams params = selectRoot.getLayoutParams();
            // Each item is 64 dp tall and 16:9 wide; if 64 dp converts to 192 px, the width is 192
            // * 16 / 9 = 341 px. The holder reads the adapter's context, so it must stay a
            // non-static inner class.
            params.height = DpPxUtil.dip2px(context, 64);
            params.width = DpPxUtil.dip2px(context, 64) * 16 / 9;
            selectRoot.setLayoutParams(params);
            itemSelectImg = (ImageView) itemView.findViewById(R.id.itemSelectImg);
            itemSelectRct = (ImageView) itemView.findViewById(R.id.itemSelectRct);
        }
    }

    /**
     * Callback for taps, given the adapter position of the tapped thumbnail.
     */
    public interface SelectPosLister{
        void selPos(int pos);
    }

    public void setSelectPosLister(SelectPosLister selectPosLister) {
        this.selectPosLister = selectPosLister;
    }
}
