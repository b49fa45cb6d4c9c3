/*
 * Fills the base list fragment's hooks for the user's program page. It supplies a MovieAdapter
 * over dataList, a MINE_PROGRAM page event and an empty view whose text is specific to programs.
 */
package com.bramerix.cbn4android.fragment.my;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.MovieAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.view.EmptyView;

public class MovieFragment extends BaseContentFragment<AttentionBean> {

    @Override
    protected void getData(int page) {

    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Unlike the other lists here, this adapter takes the activity first and dataList second,
        // and the remaining arguments are passed as given.
        return new MovieAdapter(getActivity(), dataList, 1, "");
    }

    @Override
    protected void addFragmentLocalPageEvent() {
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_PROGRAM);
    }


    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // This is the same empty picture that CollectFragment uses; only the two texts differ.
        emptyView.setPicture(R.mipmap.ic_emt_collect);
        emptyView.setFirstTxt(R.string.emt_collect_program_first_txt);
        emptyView.setSecondTxt(R.string.emt_collect_program_second_txt);
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected String getPageName() {
            return "我的影片";
    }

    @Override
    protected String getPageNumberName() {
        return "18";
    }
}
