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
 * The apps the recording page can start: icon and name.
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<CategoryDto> list;
    private final Context context;

    public CategoryAdapter(List<CategoryDto> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        CategoryDto dto = list.get(position);
        ImageView icon = convertView.findViewById(R.id.item_category_icon);
        TextView name = convertView.findViewById(R.id.item_category_name);
        icon.setImageResource(dto.getAppIc());
        name.setText(dto.getcName());
        return convertView;
    }
}
