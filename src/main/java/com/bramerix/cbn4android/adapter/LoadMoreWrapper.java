/*
 * Wraps another RecyclerView adapter and adds up to three extra rows around its items: an optional
 * header row, a footer row that shows the load-more state, and an empty-state row that replaces
 * everything while it is active. getItemCount and getItemViewType decide which row sits at each
 * position. onCreateViewHolder and onBindViewHolder then route each row either to the wrapper's
 * own holders or to the inner adapter, with the position shifted past the header. The header and
 * empty views live in container layouts that addHeaderView and setEmptyView create on first use,
 * and setLoadState drives the footer and rebinds the list.
 */
package com.bramerix.cbn4android.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

/**
 * Describe: 增加脚布局
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner adapter whose items fill the rows between header and footer; its positions are the
     * wrapper positions minus getHeaderLayoutCount().
     */
    private RecyclerView.Adapter adapter;

    /**
     * Row type for inner items when the inner adapter is not one whose own view types are passed
     * through.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Footer state, starting as LOADING_COMPLETE; onBindViewHolder maps it to footer visibility,
     * and any value outside 1 to 3 leaves the footer views as they were.
     */
    private int loadState = 2;
    /**
     * 正在加载
     */
    public final int LOADING = 1;
    /**
     * 加载完成
     */
    public final int LOADING_COMPLETE = 2;
    /**
     * 加载到底
     */
    public final int LOADING_END = 3;

    /**
     * Single row that holds every added header view, stacked vertically; it counts as one row
     * however many headers it contains.
     */
    private LinearLayout mHeaderLayout;
    /**
     * Container for the empty-state view, created on the first setEmptyView call and reused after
     * that.
     */
    private FrameLayout mEmptyLayout;
    public static final int HEADER_VIEW = 0x00000111;
    public static final int EMPTY_VIEW = 0x00000555;
    /**
     * Set by addHeaderView and cleared by deleteHeaderView; setEmptyView reads it to choose the
     * insert position.
     */
    public boolean isAddHeadview = false;
    /**
     * While true, getItemCount reports one row and getItemViewType returns EMPTY_VIEW for it, so
     * inner items, header and footer are not shown.
     */
    private boolean isUseEmpty;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Checks run in priority order: empty state, header at position 0, footer at the last
     * position, then inner items. Example with a header and 3 inner items: position 0 is the
     * header, 1 to 3 map to inner positions 0 to 2, and 4 is the footer. Only ContentListAdapter
     * and AttentionBasicsAdapter contribute their own view types; any other inner adapter yields
     * TYPE_ITEM for every inner row.
     */
    @Override
    public int getItemViewType(int position) {
            if (isUseEmpty) {
                return EMPTY_VIEW;
            }
            if (getHeaderLayoutCount() == 1 && position == 0 ) {
                return HEADER_VIEW;
            }
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                if (adapter instanceof ContentListAdapter) {
                    return adapter.getItemViewType(position - getHeaderLayoutCount());
                } else if (adapter instanceof AttentionBasicsAdapter) {
                    return adapter.getItemViewType(position - getHeaderLayoutCount());
                }
                return TYPE_ITEM;
            }

    }

    /**
     * Footer holders are inflated fresh, while empty and header types wrap the single shared
     * container views; every other type is created by the inner adapter, so inner view types must
     * differ from TYPE_FOOTER, HEADER_VIEW and EMPTY_VIEW.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            holder = new FootViewHolder(view);
        }else if(viewType == EMPTY_VIEW){
            holder = new EmptyViewHolder(mEmptyLayout);
        }else if(viewType == HEADER_VIEW){
            holder = new HeaderViewHolder(mHeaderLayout);
        }else {
            holder = adapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING shows spinner and text; LOADING_COMPLETE makes them INVISIBLE so the footer
            // keeps its height; LOADING_END swaps them for the end-of-list layout.
            switch (loadState) {
                case LOADING:
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE:
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END:
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.GONE);
                    footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        } else if(holder instanceof EmptyViewHolder){
            //不处理该部分
        }else if(holder instanceof HeaderViewHolder){
            //不处理该部分
        }else {
            // Shift the position back past the header so the inner adapter sees its own 0-based
            // index.
            adapter.onBindViewHolder(holder, position - getHeaderLayoutCount());
        }
    }

    /**
     * Inflates with the group's context and layout params but does not attach the view
     * (attachToRoot is false); it is then placed in the empty container.
     */
    public void setEmptyView (int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }


    /**
     * Returns 1 only when an empty view has been set, empty mode is on and the inner adapter has
     * no items; otherwise 0.
     */
    public int getEmptyViewCount() {

        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!isUseEmpty) return 0;
        if (adapter.getItemCount() != 0) return 0;
        return 1;

    }

    /**
     * Only stores the flag with no notify call, so the list reflects it after the next data change
     * notification.
     */
    public void setUseEmpty(boolean isUseEmpty) {
        this.isUseEmpty = isUseEmpty;
    }


    /**
     * On the first call this builds the FrameLayout container, full width and wrap-content height
     * unless the given view carries its own layout params, whose width and height are copied.
     * Later calls only swap the child. Turning on empty mode here means getItemCount returns 1
     * until setUseEmpty(false).
     */
    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        isUseEmpty = true;
        // An insert is announced only when the container was just created and the inner adapter is
        // empty; position 1 is used when a header was added, 0 otherwise.
        if (insert) {
            if (isAddHeadview && getEmptyViewCount() == 1) {
                notifyItemInserted(1);
            }else if(getEmptyViewCount() == 1){
                notifyItemInserted(0);
            }

        }
    }

    /**
     * 1 when the header container exists and holds at least one view, else 0; a header row always
     * occupies position 0.
     */
    public int getHeaderLayoutCount() {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }
    public void addHeaderView (View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderLayout.setLayoutParams(lp);
        }
        // Index 0 puts the newest header at the top of the stack.
        mHeaderLayout.addView(header,0);
        // Only the first header creates a new row; later ones grow the existing row, so no insert
        // is announced for them.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        isAddHeadview = true;
    }

    /**
     * destroy the HeaderView Layout
     */
    public void deleteHeaderView () {
        // Removes every header view at once, and announces removal of row 0 only if a header row
        // was showing.
        if (getHeaderLayoutCount() == 1) {
            mHeaderLayout.removeAllViews();
            notifyItemRemoved(0);
        }
        isAddHeadview = false;
    }


    /**
     * Inner count plus one footer plus the header row if any; for example, 10 inner items with a
     * header give 12. In empty mode the result is 1 regardless of the inner count.
     */
    @Override
    public int getItemCount() {
        if(isUseEmpty) {
          return 1;
        }
        return adapter.getItemCount() + 1+getHeaderLayoutCount();
    }

    /**
     * For a GridLayoutManager, installs a span lookup so the footer fills the whole width while
     * every other row, header and empty row included, takes one span. The layout manager must
     * already be set when the adapter is attached, and the new lookup replaces any set earlier.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Looks up the spinner, loading text and end-of-list layout from layout_refresh_footer once
     * per holder.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }
    private static final  class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // notifyDataSetChanged rebinds every row, not just the footer, so each state change
        // redraws the whole list.
        notifyDataSetChanged();
    }

}
