package com.bramerix.cbn4android.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps in a grid: gapHorizontalDp between columns, gapVerticalDp between rows, and
 * sectionEdgeHPaddingDp / sectionEdgeVPaddingDp around the whole grid. Every column gets the same
 * width because the horizontal space is shared out equally.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final int gapHorizontal;
    private final int gapVertical;
    private final int edgeHorizontal;
    private final int edgeVertical;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        gapHorizontal = (int) (gapHorizontalDp * density + 0.5f);
        gapVertical = (int) (gapVerticalDp * density + 0.5f);
        edgeHorizontal = (int) (sectionEdgeHPaddingDp * density + 0.5f);
        edgeVertical = (int) (sectionEdgeVPaddingDp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each item takes the same share of the edges and gaps.
        int eachWidth = (2 * edgeHorizontal + (spanCount - 1) * gapHorizontal) / spanCount;
        outRect.left = edgeHorizontal + column * (gapHorizontal - eachWidth);
        outRect.right = eachWidth - outRect.left;
        int row = position / spanCount;
        int lastRow = (itemCount - 1) / spanCount;
        outRect.top = row == 0 ? edgeVertical : gapVertical / 2;
        outRect.bottom = row == lastRow ? edgeVertical : gapVertical / 2;
    }
}
