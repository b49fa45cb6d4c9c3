/*
 * Feeds a list of CategoryDto into an AdapterView, building one icon-and-name cell per entry and
 * reusing recycled cells.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.CategoryDto;

import java.util.List;

/**
 * Grid of apps to record from: each app's icon and name.
 */
public class CategoryAdapter extends BaseAdapter {

    private final List<CategoryDto> categories;
    private final Context context;

    public CategoryAdapter(List<CategoryDto> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no items.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so an index is always in range.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is offered, and a new cell is inflated only when none
        // is.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_record_category, parent, false);
        CategoryDto category = categories.get(position);
        ImageView icon = view.findViewById(R.id.category_icon);
        TextView name = view.findViewById(R.id.category_name);
        // An icon value of 0 means no icon. The image is then cleared, so a recycled cell does not
        // keep the previous app's icon.
        if (category.getAppIc() != 0) {
            icon.setImageResource(category.getAppIc());
        } else {
            icon.setImageDrawable(null);
        }
        name.setText(category.getcName());
        return view;
    }
}
