/*
 * Binds a list of strings to a RecyclerView, one text chip per string.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

import java.util.List;

/**
 * Tags of a programme (actors, writers, areas): one text chip each.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    private final List<String> tags;
    private final Context context;

    public TagAdapter(List<String> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each chip is inflated from search_tag without attaching it, since RecyclerView adds it
        // itself.
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.search_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // Only the text changes per position; the recycled chip is reused as it is.
        holder.tag.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips.
        return tags == null ? 0 : tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, not on every bind.
            tag = itemView.findViewById(R.id.searchItem);
        }
    }
}
