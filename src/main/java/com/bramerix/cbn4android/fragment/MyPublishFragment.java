/*
 * Shows the content the current user has published in a VideoAdapter, with a publish-themed
 * EmptyView for when the list is empty. The request combines the current column id, checkType, the
 * user id and the stored user's type, all read at call time. The player held by
 * NiceVideoPlayerManager is released whenever the fragment stops being visible to the user.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VideoAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class MyPublishFragment extends BaseContentFragment<ContentDto> {


	@Override
	protected void getAttentionHead() {
	}

	@Override
	protected void getData(final int cPage) {
		// getUesr() is dereferenced directly, so a stored user object must exist before this
		// request runs.
		RetrofitManager.getInstance().createReq(HttpService.class)
				.getUserContentList(AppSharePreferences.getCurrentColumnId(), checkType, AppSharePreferences.getUserId(), AppSharePreferences.getUesr().getUserType(),cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}

	@Override
	protected RecyclerView.Adapter newAdapter() {
		return new VideoAdapter( dataList, getContext(), 1, "", 1);
	}

	@Override
	protected void initEmptyView() {
		emptyView = new EmptyView(getContext());
		emptyView.setPicture(R.mipmap.ic_emt_publish);
		emptyView.setFirstTxt(R.string.emt_publish_first_txt);
		emptyView.setSecondTxt(R.string.emt_publish_second_txt);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the hide case does anything here; becoming visible again leaves the player
		// untouched.
		if (!isVisibleToUser) {
			NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
		}
	}



	@Override
	protected String getPageName() {
		return "我的发布";
	}


	@Override
	protected String getPageNumberName() {
		return "12";
	}
}
