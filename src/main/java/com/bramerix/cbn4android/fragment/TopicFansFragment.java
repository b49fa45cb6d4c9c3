/*
 * Reuses FunsFragment unchanged except for the request. Each page comes from getTopicMovieFans
 * with the inherited uid, a fixed 1, pageNum and 20, and results go to BaseContentFragment's
 * shared subscriber.
 */
package com.bramerix.cbn4android.fragment;

import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

public class TopicFansFragment extends FunsFragment {
    @Override
    protected void getData(int pageNum) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getTopicMovieFans(uid,1,pageNum,20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseContentFragment.GetHttpResultSubscriber());
    }
}
