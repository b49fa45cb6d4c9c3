/*
 * Lists the hot topics, 20 per page, with the title "热门话题". Tapping a row opens
 * TopicDetailActivity for that topic with jumpType 0, so follow changes made there are not posted
 * back to this list.
 */
package com.bramerix.cbn4android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.BaseRVAdapter2;
import com.bramerix.cbn4android.adapter.HotDiscussAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

public class TopicListActivity extends BaseContentActivity<TopicDetailDto>{


	@Override
	protected void findViews() {
		TitleView hisTop = (TitleView) findViewById(R.id.hisTop);
		hisTop.setTitleText("热门话题");
	}

	@Override
	protected void getContentHeadData() {
		// There is no header to load here, so the header step goes straight to loading the current
		// page.
		getData(cPage);
	}

	@Override
	protected void getData(int cPage) {
		RetrofitManager
				.getInstance()
				.createReq(HttpService.class)
				.getHotDiscussList(cPage,20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetActivityHttpResultSubscriber());
	}

	@Override
	protected RecyclerView.Adapter newAdapter() {
		HotDiscussAdapter hotDiscussAdapter = new HotDiscussAdapter(TopicListActivity.this,dataList,2);
		hotDiscussAdapter.setOnClickListener(new BaseRVAdapter2.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Assumes the list holds TopicDetailDto items, and passes 0 for jumpType, pos and
				// fromType.
				TopicDetailActivity.jumpTopicDetailActivity(TopicListActivity.this,((TopicDetailDto) dataList.get(position)).getTopicId(),0,0,0);
			}
		});
		return hotDiscussAdapter;
	}

	@Override
	protected void getIntents() {

	}

	@Override
	protected String getPageName() {
		return "";
	}

	@Override
	protected String getPageNumberName() {
		return "";
	}

	@Override
	protected int setContentViewId() {
		return R.layout.activity_topic_list;
	}

}
