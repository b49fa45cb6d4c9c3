/*
 * Supplies an AdapterView with one image cell per string in the list. Each string is turned into a
 * URL by ImageUtils.getImageUrl and loaded with Glide. Cells reuse a convertView and find its
 * ImageView again through a holder stored as the view's tag.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Must be non-null; getCount and getView read it without a check.
     */
    private List<String> mList;

    public GridViewAdapter(List<String> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated and tagged with its holder only when there is no view to reuse; a
        // reused view gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_item, null);
            holder.imageView = convertView.findViewById(R.id.item_picture_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The load runs on every call, including reuse, so the new request replaces the image the
        // recycled cell showed.
        Glide.with(parent.getContext()).load(ImageUtils.getImageUrl(mList.get(position))).into(holder.imageView);
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
    }
}
