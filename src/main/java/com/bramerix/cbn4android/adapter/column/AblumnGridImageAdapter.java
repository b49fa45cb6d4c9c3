package com.bramerix.cbn4android.adapter.column;

import android.content.Context;

import com.bramerix.cbn4android.adapter.photo.GridImageAdapter;

/**
 * The album upload's grid of picked pictures: the same grid as GridImageAdapter.
 */
public class AblumnGridImageAdapter extends GridImageAdapter {

    public AblumnGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }
}
