/*
 * Top-left header for live playback. inflate attaches its layout to the container and keeps its
 * two text views, which the ITopL setters write to. The setters need inflate to have run first,
 * since that is where the views are found. detach leaves the views in place.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IInflate;

class LiveTopLPanel implements IInflate ,ITopL{
    private TextView tvLiveChannel;
    private TextView tvLiveProgramName;
    @Override
    public void inflate(Context context, ViewGroup container) {
        // When a root is given, View.inflate returns the container itself, so both lookups search
        // the whole container.
        View view =  View.inflate(context,getLayoutId(),container);
        tvLiveChannel = view.findViewById(R.id.tvLiveChannel);
        tvLiveProgramName = view.findViewById(R.id.tvLiveProgramName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ct_top_l_live;
    }

    @Override
    public void detach(ViewGroup container) {

    }

    @Override
    public void setTitle(String programName) {
        tvLiveProgramName.setText(programName);
    }

    @Override
    public void setChannelName(String channelName) {
        // A colon is appended. Example: "News" is shown as "News:".
        tvLiveChannel.setText(channelName+":");
    }
}
