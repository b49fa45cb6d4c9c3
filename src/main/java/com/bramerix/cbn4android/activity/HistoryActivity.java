/*
 * Shows the user's viewing history as a paged list. It fetches 20 items per page for the stored
 * column, check type and user id, and displays them through `VideoAdapter`. A bus event with
 * status 7 whose message is a content id asks the server to delete that entry when the user is
 * logged in. When the server answers with status code 0, the matching row is removed. The
 * subscription made in `findViews` is dropped in `onDestroy`.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VideoAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.HistoryDto;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.TitleView;

import rx.functions.Action1;

public class HistoryActivity extends BaseContentActivity<HistoryDto> {
    @Override
    protected int setContentViewId() {
        return R.layout.activity_history;
    }

    @Override
    protected void getIntents() {
    }
    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void findViews() {
        ((TitleView) findViewById(R.id.historyTop)).setTitleText("历史纪录");
        doSubscribeUser();
    }
    @Override
    protected void getContentHeadData() {
        // The header load is just the current page `cPage`.
        getData(cPage);
    }

    @Override
    protected void getData(int page) {
        // The page number comes from the base class and the page size is fixed at 20.
        RetrofitManager.getInstance().createReq(HttpService.class).getUserHistoryList(AppSharePreferences.getCurrentColumnId(), AppSharePreferences.getCheckType(), AppSharePreferences.getUserId(), page, 20)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new BaseContentActivity.GetActivityHttpResultSubscriber());
    }
    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_history);
        emptyView.setFirstTxt(R.string.emt_history_first_txt);
        emptyView.setSecondTxt(R.string.emt_history_second_txt);
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter shares `dataList` with the base class, so removals show after
        // `loadMoreWrapper` is notified.
        return new VideoAdapter(dataList, this,2, "", 2);//2:历史列表
    }

    private void doSubscribeUser() {

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().tObservable(UserDataDto.class).compose(TransformUtils.defaultSchedulers())
                .subscribe(new Action1<UserDataDto>() {
                    @Override
                    public void call(UserDataDto dto) {

                        switch (dto.getStatus()) {
                            case 7://删除历史记录
                                // When the user is not logged in, delete events are ignored.
                                if (AppSharePreferences.isLogined()) {
                                    // The loop does not stop at a match, so duplicate rows with
                                    // the same id each send their own delete request.
                                    for (int i = 0; i < dataList.size(); i++) {

                                        if(dataList.get(i) instanceof ContentDto){
                                            // `dto.getMsg()` is the receiver of `equals`, so an
                                            // event with a null message throws here.
                                            if (dto.getMsg().equals(((ContentDto) dataList.get(i)).getContentId())) {

                                                // `onSuccess` finds the row again by id rather than
                                                // using `i`, so the right row is removed even if the
                                                // list changed before the response arrived.
                                                deleteHistory(i,((ContentDto) dataList.get(i)).getContentId());
                                            }
                                        }
                                    }
                                }

                                break;
                        }
                    }
                }));
    }

    /**
     * Deletes the history of the content at position on the server and drops the row on status 0.
     */
    private void deleteHistory(final int position, final String contentId) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .delUserHistory(AppSharePreferences.getUserId(), contentId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        // Any other status code leaves the row in place.
                        if (data.getStatusCode() == 0) {
                            // Only the first row with the id is removed, then the loop stops.
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i) instanceof ContentDto && contentId.equals(((ContentDto) dataList.get(i)).getContentId())) {
                                    dataList.remove(i);
                                    loadMoreWrapper.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription keyed by this activity.
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Needs no extras; the history query reads everything it needs from preferences.
     */
    public static void jumpHistoryActivity(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

}
