/*
 * Supplies RecyclerView rows inflated from bind_lan_control_adapter_layout. Each row is wrapped in
 * a holder that looks up a container layout, a selection icon and two text views labelled for a
 * name and an IP.
 */
package com.bramerix.cbn4android.adapter.bindLan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;

public class BindAndLanControlAdapter extends RecyclerView.Adapter<BindAndLanControlAdapter.BindAndLanHolder> {
    private Context context;

    /**
     * The context is kept only so that onCreateViewHolder can get a LayoutInflater from it.
     */
    public BindAndLanControlAdapter(Context context){
        this.context = context;
    }
    @Override
    public BindAndLanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row's layout params from XML resolve against the list, while
        // attachToRoot false leaves attaching the row to the RecyclerView.
        return new BindAndLanHolder(
                LayoutInflater.from(context).inflate(R.layout.bind_lan_control_adapter_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(BindAndLanHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * The view lookups run once, when a holder is created, so binding can reuse these fields; as
     * an inner class, each holder also keeps a reference to its adapter.
     */
    public class BindAndLanHolder extends RecyclerView.ViewHolder{
        RelativeLayout bindRelative;
        ImageView bSelect;
        TextView bindName,bindIp;
        public BindAndLanHolder(View itemView) {
            super(itemView);
            bindRelative = (RelativeLayout) itemView.findViewById(R.id.bindRelative);
            bSelect = (ImageView) itemView.findViewById(R.id.bSelect);
            bindName = (TextView) itemView.findViewById(R.id.bindName);
            bindIp = (TextView) itemView.findViewById(R.id.bindIp);
        }
    }
}
