/*
 * Shows CategoryEntity names as buttons, one per row, and gives the row whose position equals
 * nomerPosition a selected background while every other row gets the plain one. The adapter does
 * not act on clicks itself. Each button passes its bound position to the OnCategoryClickLister set
 * by the caller. The caller can then call setNomerPosition to move the highlight, and that call
 * rebinds every row.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.CategoryEntity;

import java.util.List;

public class AllCategoryTopicAdapter extends RecyclerView.Adapter<AllCategoryTopicAdapter.AllCategoryHolder> {

    private List<CategoryEntity> stringList;
    private Context context;
    /**
     * Position of the highlighted row. A value outside 0 to size-1, such as -1, matches no row, so
     * nothing is highlighted.
     */
    private int nomerPosition;
    private OnCategoryClickLister onCategoryClickLister;

    public AllCategoryTopicAdapter(List<CategoryEntity> stringList, Context context, int nomerPosition) {
        this.stringList = stringList;
        this.context = context;
        this.nomerPosition = nomerPosition;
    }

    @Override
    public AllCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllCategoryHolder(LayoutInflater.from(context).inflate(R.layout.all_categorytopic_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AllCategoryHolder holder, final int position) {

        holder.category_adapter_title.setText(stringList.get(position).getName());

        // Both branches set a background, so a recycled holder never keeps the selected look of
        // the row it showed before.
        if (nomerPosition == position) {

            holder.category_adapter_title.setBackground(context.getResources().getDrawable(R.drawable.alltopic_selected));

        } else {

            holder.category_adapter_title.setBackground(context.getResources().getDrawable(R.drawable.alltopic_select));
        }


        // A new listener is made on each bind and captures that bind's position. With no
        // OnCategoryClickLister set, taps do nothing.
        holder.category_adapter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onCategoryClickLister != null) {

                    onCategoryClickLister.onCategoryClickLister(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return stringList == null ? 0 : stringList.size();
    }


    public class AllCategoryHolder extends RecyclerView.ViewHolder {
        Button category_adapter_title;

        public AllCategoryHolder(View itemView) {
            super(itemView);
            category_adapter_title = (Button) itemView.findViewById(R.id.category_adapter_title);
        }
    }

    public void setNomerPosition(int nomerPosition) {
        this.nomerPosition = nomerPosition;
        // notifyDataSetChanged rebinds every visible row, which clears the old highlight and draws
        // the new one. Without it, rows would keep their old background until they are rebound.
        notifyDataSetChanged();
    }

    public void setOnCategoryClickLister(OnCategoryClickLister onCategoryClickLister) {
        this.onCategoryClickLister = onCategoryClickLister;
    }

    public interface OnCategoryClickLister {


        void onCategoryClickLister(int position);
    }
}
