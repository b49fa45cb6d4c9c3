/*
 * Takes everything from FunsFragment except the request. getData fetches page cPage of topic movie
 * fans for uid, with the fixed arguments 2 and 20, and passes the result to the inherited
 * subscriber.
 */
package com.bramerix.cbn4android.fragment;

import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

public class MovieFansFragment extends FunsFragment {
	@Override
	protected void getData(final int cPage) {
		RetrofitManager.getInstance().createReq(HttpService.class).getTopicMovieFans(uid, 2, cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetHttpResultSubscriber());
	}
}
