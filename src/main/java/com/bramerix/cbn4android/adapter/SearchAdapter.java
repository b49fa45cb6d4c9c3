/*
 * Lists hot-search entries as tappable tags, inflating a search_tag view per row. Taps are
 * reported to the clickListener field, which this class does not declare, so it comes from
 * BaseRVAdapter. The list and context passed to the constructor are kept and read by position, and
 * the row count follows the list's current size.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseRVAdapter;
import com.bramerix.cbn4android.bean.HotSearchDto;

import java.util.List;

public class SearchAdapter  extends BaseRVAdapter<HotSearchDto> {

    private Context context;
    /**
     * Rows are read straight from this list by position, not from any data held by BaseRVAdapter.
     */
    private List<HotSearchDto> stringList;


    public SearchAdapter(List<HotSearchDto> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchAdapter.SearchHolder(LayoutInflater.from(context).inflate(R.layout.search_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    // The cast holds because onCreateViewHolder always returns a SearchHolder.
    final SearchAdapter.SearchHolder holder = (SearchAdapter.SearchHolder) viewHolder;
        // An empty title clears the tag's text.
        if (!TextUtils.isEmpty(stringList.get(position).getTitle())){
            holder.searchItem.setText(stringList.get(position).getTitle());
        } else {
            holder.searchItem.setText("");
        }
        // A new listener is attached on every bind and reports the position captured at bind time.
        // The null check runs only when the tag is tapped, so a listener set after binding still
        // receives clicks.
        holder.searchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return stringList == null ? 0 : stringList.size();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        TextView searchItem;

        public SearchHolder(View itemView) {
            super(itemView);
            searchItem = (TextView)itemView.findViewById(R.id.searchItem);
        }
    }
}
