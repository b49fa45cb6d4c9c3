/*
 * Pages through the followed-content index feed for checkType and shows it with
 * ContentListAttentionAdapter inside the fragment_recomend layout. The NiceVideoPlayerManager
 * player is released both in onStop and when the fragment is hidden. Hiding also sets the
 * inherited cPage field back to 0.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAttentionAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

public class RecomendAttentionFragment extends BaseContentFragment<ContentDto> {




	@Override
	protected void getAttentionHead() {

	}

	@Override
	protected void getData(final int cPage) {
		RetrofitManager.getInstance().createReq(HttpService.class).getIndexFollow(checkType, cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent returns the layout unattached and without layout params
		// taken from container.
		return inflater.inflate(R.layout.fragment_recomend, null);
	}

	@Override
	protected RecyclerView.Adapter newAdapter() {
		// The last two arguments are getPageName() and getPageNumberName(), and both return an
		// empty string in this class.
		return new ContentListAttentionAdapter(dataList, getActivity(),0,0,getPageName(),getPageNumberName());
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
			// This assigns the inherited field. getData's parameter of the same name shadows it,
			// so each request uses the page value its caller passes in.
			cPage = 0;
		}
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
