/*
 * Loads pages of AttentionLive items for a date chosen from the inherited day offset and shows
 * them with LiveCustomAdapter over dataList. Each response goes to the inherited
 * GetHttpResultSubscriber.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.adapter.LiveCustomAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.DateUtils;

public class LiveCustomFragment extends BaseContentFragment<AttentionLive> {

	@Override
	protected RecyclerView.Adapter newAdapter() {
		return new LiveCustomAdapter(dataList, getActivity());
	}

	@Override
	protected void getData(final int cPage) {
		// A negative day looks back and any other value looks ahead. For example, day = -3 calls
		// getPastWeekDate(3), day = 2 calls getFetureWeekDate(2), and day = 0 takes the forward
		// branch with getFetureWeekDate(0).
		RetrofitManager.getInstance().createReq(HttpService.class).getLiveCustom(uid, checkType, day < 0 ? DateUtils.getPastWeekDate(-day) : DateUtils.getFetureWeekDate(day), cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}

	@Override
	protected void getAttentionHead() {

	}
	@Override
	protected String getPageName() {
		return "";
	}

	@Override
	protected String getPageNumberName() {
		return "";
	}
}
