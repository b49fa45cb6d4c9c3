package com.bramerix.cbn4android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Horizontal row of tags (actors, areas, hot searches) that scrolls sideways.
 */
public class MyManager extends LinearLayoutManager {

    public MyManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
