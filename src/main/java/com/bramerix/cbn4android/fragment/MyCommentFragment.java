/*
 * Pages through the current user's comments and shows them with DiscussAdapter, falling back to a
 * comment-themed EmptyView. It extends the raw BaseContentFragment, so dataList has no element
 * type here and reaches the adapter untyped.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.DiscussAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

public class MyCommentFragment extends BaseContentFragment {


	@Override
	protected void getAttentionHead() {

	}

	@Override
	protected void getData(final int cPage) {
		// The user id is read from AppSharePreferences on every call, so a different stored user
		// takes effect on the next page request. cPage and a fixed 20 are passed through
		// unchanged.
		RetrofitManager.getInstance().createReq(HttpService.class)
				.getUserCommentList(AppSharePreferences.getUserId(), cPage, 20).compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}

	@Override
	protected void initEmptyView() {
		emptyView = new EmptyView(getContext());
		emptyView.setPicture(R.mipmap.ic_emt_comment);
		emptyView.setFirstTxt(R.string.emt_comment_first_txt);
		emptyView.setSecondTxt(R.string.emt_comment_second_txt);
	}

	@Override
	protected RecyclerView.Adapter newAdapter() {
		return new DiscussAdapter(dataList, getActivity(),1);
	}



	@Override
	protected String getPageName() {
		return "我的评论";
	}

	@Override
	protected String getPageNumberName() {
		return "13";
	}
}
