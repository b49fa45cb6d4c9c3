/*
 * Lists the current user's followed movies page by page in a MovieAdapter, with a program-themed
 * EmptyView for when there is nothing to show. The user id is read from AppSharePreferences at
 * each request, not taken from the inherited uid field.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.MovieAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

public class MovieFragment extends BaseContentFragment<MovieDetailDto> {



	@Override
	protected void getAttentionHead() {

	}

	@Override
	protected void getData(final int cPage) {
		// Each call asks for page cPage with the fixed arguments 2 and 20. The response goes to
		// GetHttpResultSubscriber on the schedulers set by TransformUtils.defaultSchedulers().
		RetrofitManager.getInstance().createReq(HttpService.class)
				.getUserAttentionMovieList(AppSharePreferences.getUserId(), 2, cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}


	@Override
	protected RecyclerView.Adapter newAdapter() {
		return  new MovieAdapter(getActivity(), dataList, 1, "");
	}

	@Override
	protected void initEmptyView() {
		emptyView = new EmptyView(getContext());
		emptyView.setPicture(R.mipmap.ic_emt_program);
		emptyView.setFirstTxt(R.string.emt_program_first_txt);
		emptyView.setSecondTxt(R.string.emt_program_second_txt);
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
