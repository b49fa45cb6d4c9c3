/*
 * Robolectric test of GridImageAdapter in a three-column RecyclerView: with a limit of three and
 * two picked items the grid shows an extra add cell whose tap reaches the listener. Tapping a
 * cell's delete removes that item from the very list the test passed in, and the item count
 * follows later additions to that list.
 */
package com.bramerix.cbn4android.adapter.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.cbn4android.R;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridImageAdapterTest {

    /**
     * The upload grid: picked media then an "add" cell while fewer than the most are picked; the
     * add cell asks for more, a delete takes the media out of the screen's own list.
     */
    @Test
    public void addCellAndDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the anonymous listener can count taps.
        final int[] addClicks = {0};
        GridImageAdapter adapter = new GridImageAdapter(activity, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                addClicks[0]++;
            }
        });
        // Only the second item is a video; its cell is the one checked for a visible duration
        // label.
        List<LocalMedia> picked = new ArrayList<>(Arrays.asList(
                new LocalMedia("/sdcard/a.jpg", 0, 1, "image/jpeg"),
                new LocalMedia("/sdcard/b.mp4", 12_000, 2, "video/mp4")));
        adapter.setList(picked);
        adapter.setSelectMax(3);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(adapter);
        // A fixed 900 by 900 size gives the grid room to lay out all three cells, so each position
        // has a view holder.
        activity.setContentView(grid, new FrameLayout.LayoutParams(900, 900));
        shadowOf(Looper.getMainLooper()).idle();

        // Two media plus the add cell, since two is fewer than the limit of three.
        assertEquals(3, adapter.getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, addClicks[0]);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.grid_image_duration).getVisibility());

        // Deleting position 0 takes a.jpg out of picked itself, so b.mp4 moves to index 0 and the
        // count falls to one item plus the add cell.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_image_del).performClick();
        assertEquals(1, picked.size());
        assertEquals("/sdcard/b.mp4", picked.get(0).getPath());
        assertEquals(2, adapter.getItemCount());

        picked.add(new LocalMedia("/sdcard/c.jpg", 0, 1, "image/jpeg"));
        picked.add(new LocalMedia("/sdcard/d.jpg", 0, 1, "image/jpeg"));
        // b.mp4, c.jpg and d.jpg reach the limit of three, so the expected count is 3 with no add
        // cell.
        assertEquals("no add cell once the most are picked", 3, adapter.getItemCount());
    }
}
