/*
 * Lists BindListDto entries as nicknames, colored by online state, with a connect marker and a
 * report icon on each row. The marker is shown only on the row whose hxName equals that of the
 * user returned by AppSharePreferences.getOnlineUser. Name taps reach OnNameClickLister only for
 * online rows, while taps on the report icon reach UnBindPositionLister for every row. Both
 * callbacks get the bound position, and with no listener set a tap does nothing.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.BindListDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class BindLisAdapter extends RecyclerView.Adapter<BindLisAdapter.BindHolder> {

    private List<BindListDto> bindListDtos;
    private Context context;
    private OnNameClickLister onNameClickLister;
    private UnBindPositionLister unBindPositionLister;
    public BindLisAdapter(List<BindListDto> bindListDtos, Context context) {
        this.bindListDtos = bindListDtos;
        this.context = context;
    }

    @Override
    public BindHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        return new BindHolder(LayoutInflater.from(context).inflate(R.layout.binding_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(BindHolder holder, final int position) {

        // getData() must be non-null for every row, since its nickname here and its hxName below
        // are read without a check.
        holder.bindName.setText(bindListDtos.get(position).getData().getNickname());
        // An isonline value of 1 means online and gets the dark color. Any other value gets grey,
        // and the click handler below also ignores name taps on that row.
        if (bindListDtos.get(position).getIsonline() == 1) {

            holder.bindName.setTextColor(context.getResources().getColor(R.color.color_333333));

        } else {

            holder.bindName.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // With no online user every marker is hidden. With one, its hxName must be non-null
        // because equals is called on it. Every branch sets the visibility, so recycled rows never
        // show a stale marker.
        if (AppSharePreferences.getOnlineUser() != null) {
            if (AppSharePreferences.getOnlineUser().getHxName().equals(bindListDtos.get(position).getData().getHxName())) {

                holder.bindConnect.setVisibility(View.VISIBLE);
            } else {
                holder.bindConnect.setVisibility(View.GONE);
            }
        } else {
            holder.bindConnect.setVisibility(View.GONE);
        }

        holder.bindName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on offline rows are dropped here, so the listener only ever receives
                // positions of online entries.
                if (bindListDtos.get(position).getIsonline() == 1) {

                    if (onNameClickLister != null) {

                        onNameClickLister.nameClickLister(position);
                    }
                }

            }
        });

        // There is no online check here, so the unbind callback fires for offline rows too.
        holder.bindReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (unBindPositionLister != null) {
                    unBindPositionLister.unbindPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return bindListDtos == null?0:bindListDtos.size();
    }

    class BindHolder extends RecyclerView.ViewHolder {
        LinearLayout bindConnect;
        TextView bindName;
        ImageView bindReport;
        public BindHolder(View itemView) {
            super(itemView);
            bindConnect = (LinearLayout) itemView.findViewById(R.id.bindConnect);
            bindName = (TextView) itemView.findViewById(R.id.bindName);
            bindReport = (ImageView) itemView.findViewById(R.id.bindReport);
        }
    }

    public void setUnBindPositionLister(UnBindPositionLister unBindPositionLister) {
        this.unBindPositionLister = unBindPositionLister;
    }

    public void setOnNameClickLister(OnNameClickLister onNameClickLister) {
        this.onNameClickLister = onNameClickLister;
    }

    public interface OnNameClickLister{

        void nameClickLister(int position);

    }


    public interface UnBindPositionLister{

        void unbindPosition(int positon);
    }
}
