/*
 * Draws a fixed seven-day sign-in strip. Each cell shows a day number, a reward score and a petal
 * icon. A cell is highlighted when any record's formatted time equals that position's entry in
 * DateUtils.getMyWeekDay(). Scores come from a score string saved in AppSharePreferences when one
 * exists, otherwise from a built-in list of seven values. Connector lines join neighbouring cells
 * and are hidden before the first cell and after the last.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.PetalDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.TagUtils;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter
        .SignHolder>{
    private Context context;

    private List<PetalDto> signDtos;

    /**
     * Score label per day, indexed by position. It must hold at least seven entries, since each of
     * the seven cells reads one.
     */
    private List<String> stringList;

    public SignAdapter(List<PetalDto> signDtos, Context context) {
        this.signDtos = signDtos;
        this.context = context;
        // A non-empty saved string is parsed by TagUtils.signTotList; an empty or missing one
        // falls back to the built-in scores.
        if (!TextUtils.isEmpty(AppSharePreferences.getScoreList())){
            stringList = TagUtils.signTotList(AppSharePreferences.getScoreList());
        }else {
            stringList = getScoreList();
        }

    }
    /**
     * Seven default scores, one per day; days 4 and 5 both give 350.
     */
    private List<String> getScoreList() {
        List<String> list= new ArrayList<>();
        list.add("100");
        list.add("200");
        list.add("300");
        list.add("350");
        list.add("350");
        list.add("400");
        list.add("450");
        return list;
    }

    @Override
    public SignAdapter.SignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignAdapter
                .SignHolder(LayoutInflater.from(context).inflate(R.layout.sign_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SignAdapter.SignHolder holder, final int position) {
        // Every cell is first reset to the unsigned look, because views are recycled and a cell
        // highlighted earlier would otherwise keep its colours.
        holder.sign_img.setImageResource(R.mipmap.petal_small);
        // Position 0 shows day 1 and position 6 shows day 7.
        holder.sign_time.setText("第"+(position+1)+"天");
        holder.sign_time.setTextColor(context.getResources().getColor(R.color.color_2F3242));
        holder.sign_number.setText(""+stringList.get(position));
        holder.sign_number.setTextColor(context.getResources().getColor(R.color.color_2F3242));
        holder.sign_name.setTextColor(context.getResources().getColor(R.color.color_2F3242));
        holder.sign_line.setBackgroundColor(context.getResources().getColor(R.color.color_ffaeaeae));
        holder.sign_line_left.setBackgroundColor(context.getResources().getColor(R.color.color_ffaeaeae));
        for (int i=0;i<7;i++){
            for (int j=0;j< signDtos.size();j++){
                // Each record's time is formatted and compared with the date string for this
                // position. A single match is enough to switch the cell to the big petal and the
                // highlight colours.
                if (DateUtils.getDatetimes(""+signDtos.get(j).getTime()).equals(DateUtils.getMyWeekDay().get(position))){
                    holder.sign_time.setTextColor(context.getResources().getColor(R.color.color_cc1042));
                    holder.sign_img.setImageResource(R.mipmap.petal_big);
                    holder.sign_number.setTextColor(context.getResources().getColor(R.color.color_333333));
                    holder.sign_name.setTextColor(context.getResources().getColor(R.color.color_333333));

                }
            }
        }
        // The left connector is hidden on the first cell and the right one on the last, so lines
        // appear only between cells.
        if (position==0){
            holder.sign_line_left.setVisibility(View.GONE);
        }else {
            holder.sign_line_left.setVisibility(View.VISIBLE);
        }
        if (position==6){
            holder.sign_line.setVisibility(View.GONE);
        }else {
            holder.sign_line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Seven cells whenever a record list is given, even an empty one; only a null list shows
        // nothing.
        return signDtos == null ? 0 : 7;
    }

    class SignHolder extends RecyclerView.ViewHolder {
        TextView sign_time;
        ImageView sign_img;
        TextView sign_line;
        TextView sign_line_left;
        TextView sign_number;
        TextView sign_name;

        public SignHolder(View itemView) {
            super(itemView);
            sign_time = (TextView)itemView.findViewById(R.id.sign_time);
            sign_img = (ImageView) itemView.findViewById(R.id.sign_img);
            sign_line = (TextView) itemView.findViewById(R.id.sign_line);
            sign_line_left = (TextView) itemView.findViewById(R.id.sign_line_left);
            sign_number = (TextView) itemView.findViewById(R.id.sign_number);
            sign_name = (TextView) itemView.findViewById(R.id.sign_name);

        }
    }
}
