/*
 * Lists the topics the current user follows, page by page, in a RecoverAdapter, and shows a
 * topic-themed EmptyView when there are none. Requests go out with the stored user id, the fixed
 * value 1, cPage and 20. Their results reach the inherited GetHttpResultSubscriber.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.RecoverAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

public class MyTopicFragment extends BaseContentFragment<TopicDetailDto> {


	@Override
	protected void getAttentionHead() {

	}

	@Override
	protected void getData(final int cPage) {
		// The user id comes from AppSharePreferences on each call rather than from the inherited
		// uid field.
		RetrofitManager.getInstance().createReq(HttpService.class)
				.getUserAttentionTopicList(AppSharePreferences.getUserId(), 1, cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}

	@Override
	protected RecyclerView.Adapter newAdapter() {
		return new RecoverAdapter( dataList, getActivity(), 1 ,0);
	}

	@Override
	protected void initEmptyView() {
		emptyView = new EmptyView(getContext());
		emptyView.setPicture(R.mipmap.ic_emt_topic);
		emptyView.setFirstTxt(R.string.emt_topic_first_txt);
		emptyView.setSecondTxt(R.string.emt_topic_second_txt);
	}

	@Override
	protected String getPageName() {
		return "我的话题";
	}
	@Override
	protected String getPageNumberName() {
		return "17";
	}

}
