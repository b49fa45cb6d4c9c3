/*
 * Shows a petal score history. Each PetalDto row displays a title, the score with a plus sign in
 * front, and a time text built by DateUtils from the item's time value. The list is kept by
 * reference, and a null list shows no rows.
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
import com.bramerix.cbn4android.bean.PetalDto;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

/**
 * 花瓣列表
 */
public class ScroListAdapter extends RecyclerView.Adapter<ScroListAdapter.ScoreListHolder> {
    private List<PetalDto> petalDtos;
    private Context context;

    public ScroListAdapter(List<PetalDto> petalDtos, Context context) {
        this.petalDtos = petalDtos;
        this.context = context;
    }

    @Override
    public ScoreListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreListHolder(LayoutInflater.from(context).inflate(R.layout.score_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ScoreListHolder holder, int position) {
        // An empty or null title leaves the view's existing text in place.
        if (!TextUtils.isEmpty(petalDtos.get(position).getTitle())){
            holder.sName.setText(petalDtos.get(position).getTitle());
        }
        // The plus sign is added unconditionally, so a score of 5 shows as +5.
        holder.sNumber.setText("+"+petalDtos.get(position).getScore());
        // The time value is first turned into a string by concatenation, so a time of 1500 reaches
        // DateUtils as "1500".
        holder.sTime.setText(DateUtils.getTimeStateNew(""+petalDtos.get(position).getTime()));
    }

    @Override
    public int getItemCount() {
        return petalDtos == null ? 0:petalDtos.size();
    }
    /**
     * Caches the score, title and time text views for one row.
     */
    class ScoreListHolder extends RecyclerView.ViewHolder{
        TextView sNumber,sName,sTime;
        public ScoreListHolder(View itemView) {
            super(itemView);
            sNumber = itemView.findViewById(R.id.sNumber);
            sName = itemView.findViewById(R.id.sName);
            sTime = itemView.findViewById(R.id.sTime);
        }
    }
}
