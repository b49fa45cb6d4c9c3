/*
 * Inflates a layout into a given group and writes the movie title into its title text view.
 * `inflate` must run before `setTitle`, because `tvMovieTitle` is only assigned there. `detach`
 * and `setChannelName` do nothing.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IInflate;

class NormalTopLPanel implements IInflate,ITopL {
    @Override
    public void inflate(Context mContext, ViewGroup group) {
        // When `group` is non-null, `View.inflate` attaches the layout and returns `group` itself.
        // So the lookup below searches the whole group, not just the new layout.
        View v = View.inflate(mContext, getLayoutId(), group);
        tvMovieTitle=v.findViewById(R.id.tvMovieTitle);
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_ct_top_l_normal;
    }

    @Override
    public void detach(ViewGroup fl_top_l) {

    }

    /**
     * Stays null until `inflate` has run.
     */
    private TextView tvMovieTitle;
    @Override
    public void setTitle(String movieTitle) {
        tvMovieTitle.setText(movieTitle);
    }

    @Override
    public void setChannelName(String chanelName) {

    }
}
