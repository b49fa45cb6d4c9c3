/*
 * Fetches category content for checkType and uid page by page into the fragment_recomend layout,
 * using the adapter the base class provides, since newAdapter is not overridden. Like its sibling
 * feeds, it releases the NiceVideoPlayerManager player in onStop and on hide, and resets the
 * inherited cPage to 0 on hide.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class RecommendFragment extends BaseContentFragment<ContentDto> {




	@Override
	protected void getAttentionHead() {

	}

	/**
	 * Left empty, so this fragment never builds an EmptyView of its own, unlike the other list
	 * fragments here.
	 */
	@Override
	protected void initEmptyView() {

	}

	@Override
	protected void getData(final int cPage) {
		RetrofitManager.getInstance().createReq(HttpService.class).getCategoryContentList(checkType, uid, cPage, 20 )
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recomend, null);
	}



	@Override
	public void onStop() {
		super.onStop();
		NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
			// This is the inherited field; getData's same-named parameter shadows it, so requests
			// use whatever page value the caller passes.
			cPage = 0;
		}
	}
	@Override
	protected String getPageName() {
		return "推荐下内容页面";
	}

	@Override
	protected String getPageNumberName() {
		return "30";
	}
}
