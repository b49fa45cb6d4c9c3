/*
 * Shows hot-search titles as text rows and hands the tapped row's title to a VsTextOnClickLister
 * set after construction. Taps do nothing until that listener is set. The list is read by
 * reference on every bind and click, and a null list gives zero rows.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.HotSearchDto;

import java.util.List;

public class VoiceSearchAdapter extends RecyclerView.Adapter<VoiceSearchAdapter.VoiceSearchHolder> {

    /**
     * Held by reference and not copied, so changes to it need the matching adapter notification.
     */
    private List<HotSearchDto> stringList;

    private Context context;

    private VsTextOnClickLister vsTextOnClickLister;

    public VoiceSearchAdapter(List<HotSearchDto> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    @Override
    public VoiceSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceSearchHolder(LayoutInflater.from(context).inflate(R.layout.voice_search_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VoiceSearchHolder holder, final int position) {
        holder.vsText.setText(stringList.get(position).getTitle());
        // The listener captures the bind-time position and reads the title again at click time, so
        // the list must not shift in between.
        holder.vsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vsTextOnClickLister != null) {
                    vsTextOnClickLister.vsTextClick(stringList.get(position).getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList == null ? 0 : stringList.size();
    }

    public class VoiceSearchHolder extends RecyclerView.ViewHolder {
        TextView vsText;

        public VoiceSearchHolder(View itemView) {
            super(itemView);
            vsText = (TextView) itemView.findViewById(R.id.vsText);
        }
    }

    /**
     * Receives the title text itself, not the row position.
     */
    public interface VsTextOnClickLister {
        void vsTextClick(String text);
    }

    public void setVsTextOnClickLister(VsTextOnClickLister vsTextOnClickLister) {
        this.vsTextOnClickLister = vsTextOnClickLister;
    }
}
