/*
 * Lists search-history strings, each with a delete icon. Deleting removes the entry from the
 * adapter's list, calls SearchUtils.deleteSearchData with the same index, and tells
 * NoDataInterfaceLister when the list becomes empty. Tapping the text reports the position to the
 * clickListener inherited from BaseRVAdapter. The in-memory list and the stored search data are
 * matched by index, so both must hold entries in the same order.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseRVAdapter;
import com.bramerix.cbn4android.utils.SearchUtils;

import java.util.List;

public class DeleteHisAdapter extends BaseRVAdapter<String> {
    private List<String> stringList;
    private Context context;

    public DeleteHisAdapter(List<String> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    @Override
    public DisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (new DisHolder(LayoutInflater.from(context).inflate(R.layout.delete_adapter, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DisHolder disHolder = (DisHolder) holder;
        disHolder.delete_adapter_content.setText(stringList.get(position));
        disHolder.delete_adapter_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list entry is removed first, then the stored entry at the same index.
                removeData(position);
                SearchUtils.deleteSearchData(position);
                // The empty check runs after the removal, so deleting the last remaining entry
                // fires noNoDate.
                if(stringList.size()==0){
                    if(noDataInterfaceLister!=null){
                        noDataInterfaceLister.noNoDate();
                    }
                }
            }
        });
        disHolder.delete_adapter_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is inherited from BaseRVAdapter.
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return stringList == null ? 0 : stringList.size();
    }

    //添加数据
    public void addData(int position, String data) {
        stringList.add(position, data);
        notifyItemInserted(position);
    }

    //删除数据
    public void removeData(int position) {
        stringList.remove(position);
        notifyItemRemoved(position);
        // The full refresh after the removal notice rebinds the remaining rows so their captured
        // positions match the new indices. For example, after index 1 of 4 is deleted, the old
        // index 2 rebinds as 1.
        notifyDataSetChanged();
    }

    public class DisHolder extends RecyclerView.ViewHolder {
        public DisHolder(View itemView) {
            super(itemView);
            delete_adapter_content = (TextView) itemView.findViewById(R.id.delete_adapter_content);
            delete_adapter_del = (ImageView) itemView.findViewById(R.id.delete_adapter_del);
        }

        TextView delete_adapter_content;
        ImageView delete_adapter_del;
    }

    /**
     * Called when a deletion leaves the list empty.
     */
    public NoDataInterfaceLister noDataInterfaceLister;

    public void setNoDataInterfaceLister(NoDataInterfaceLister noDataInterfaceLister) {
        this.noDataInterfaceLister = noDataInterfaceLister;
    }
    public interface NoDataInterfaceLister{
        void noNoDate();
    }
}
