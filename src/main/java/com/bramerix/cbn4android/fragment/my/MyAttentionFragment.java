/*
 * Lists the columns the user follows and lets each row be unfollowed. getData fetches the whole
 * list in one request, keyed by the stored current column id and checkType. newAdapter wires each
 * row's cancel button to a delete request; on success the list is cleared, both the inner adapter
 * and the base class's loadMoreWrapper redraw, and the list is fetched again. The empty view shows
 * either a no-follows message or a no-network message, depending on connectivity at the moment it
 * is built.
 */
package com.bramerix.cbn4android.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.AttentionColumnAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

public class MyAttentionFragment extends BaseContentFragment<ColumnBean> {

    /**
     * Kept as a field so the delete callback, which runs later, can tell this adapter to redraw
     * after dataList is cleared.
     */
    private AttentionColumnAdapter attentionColumnAdapter;


    @Override
    protected void getAttentionHead() {

    }


    @Override
    protected void getData(int page) {
        // The page argument is not sent, so every call returns the full followed-column list
        // rather than one page.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAttentionColumn(AppSharePreferences.getCurrentColumnId(), (checkType))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }


    @Override
    protected RecyclerView.Adapter newAdapter() {

        attentionColumnAdapter = new AttentionColumnAdapter(dataList);
        attentionColumnAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.attention_cancel:
                        // The first argument is the fixed value "3". The column id and the stored
                        // check type are turned into strings by appending an empty string. The row
                        // is read from dataList when the button is clicked, so position must still
                        // point at the row that was tapped.
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .setDeleteCurrentAttention("3", ((ColumnBean) dataList.get((position))).getColumnId() + "", AppSharePreferences.getCheckType() + "")
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {

                                        // The list is emptied and both adapters are notified
                                        // before getData(0) refills it, so the removed column
                                        // disappears at once instead of waiting for the new reply.
                                        dataList.clear();
                                        attentionColumnAdapter.notifyDataSetChanged();
                                        loadMoreWrapper.notifyDataSetChanged();
                                        getData(0);
                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {

                                    }
                                });

                    default:
                        break;

                }
            }
        });
        return attentionColumnAdapter;
    }


    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // Connectivity is checked only when the empty view is built, so the message reflects the
        // network state at that moment and not at later loads.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.icon_empty_group);
            emptyView.setFirstTxt(R.string.emt_column_first_txt);
            emptyView.setSecondTxt(R.string.emt_column_second_txt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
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
