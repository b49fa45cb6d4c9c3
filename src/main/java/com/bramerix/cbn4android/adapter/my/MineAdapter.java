/*
 * Shows a list of menu entries, each with an icon resource id and a label, using a plain
 * RecyclerView adapter instead of the quick-adapter base. A tap on an entry's root view hands that
 * entry's type string to the MineRootClickLister set by the host, so the host branches on that
 * string rather than on a position.
 */
package com.bramerix.cbn4android.adapter.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.MineBean;

import java.util.List;

/**
 * 我的首页marginAdapter
 */

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.MineHolder> {

    private Context context;
    private List<MineBean> mineBeans;
    /**
     * Optional; taps do nothing until setMineRootClickLister is called.
     */
    private MineRootClickLister mineRootClickLister;


    public interface MineRootClickLister {
        /**
         * Receives the tapped entry's type string, not its index.
         */
        void mrClickposition(String position);
    }

    public MineAdapter(List<MineBean> mineBeans, Context context) {
        this.mineBeans = mineBeans;
        this.context = context;
    }

    @Override
    public MineAdapter.MineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the parent's layout params apply while RecyclerView
        // itself attaches the view.
        return new MineHolder(LayoutInflater.from(context).inflate(R.layout.mine_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MineAdapter.MineHolder holder, final int position) {
        // getmId is used directly as a drawable resource id.
        holder.mineImg.setImageResource(mineBeans.get(position).getmId());
        holder.mineText.setText(mineBeans.get(position).getName());
        holder.mineRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineRootClickLister != null) {
                    mineRootClickLister.mrClickposition(mineBeans.get(position).getTypeString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mineBeans == null ? 0 : mineBeans.size();
    }

    class MineHolder extends RecyclerView.ViewHolder {
        LinearLayout mineRoot;
        ImageView mineImg;
        TextView mineText;

        private MineHolder(View itemView) {
            super(itemView);
            mineRoot = (LinearLayout) itemView.findViewById(R.id.mineRoot);
            mineImg = (ImageView) itemView.findViewById(R.id.mineImg);
            mineText = (TextView) itemView.findViewById(R.id.mineText);
        }
    }

    public void setMineRootClickLister(MineRootClickLister mineRootClickLister) {
        this.mineRootClickLister = mineRootClickLister;
    }
}
