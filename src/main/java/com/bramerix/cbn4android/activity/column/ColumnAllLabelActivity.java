/*
 * Shows a list of label entries fetched from getUserAllRelateFollowList in a RecyclerView. The
 * list is loaded in onCreate and loaded again each time a LabelRefreshBean event arrives. Results
 * replace mList in place and the adapter is notified.
 */
package com.bramerix.cbn4android.activity.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.ColumnAllLabelAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.LabelRefreshBean;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnAllLabelActivity extends UMBaseActivity{

    public static void actionStart(Context context){
        context.startActivity(new Intent(context, ColumnAllLabelActivity.class));
    }

    RecyclerView recyclerView;
    TitleView titleView;
    private ColumnAllLabelAdapter adapter;
    /**
     * Shared by reference with the adapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing current data.
     */
    private List<AllLabelBean> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_all_label);
        mList=new ArrayList<>();
        adapter=new ColumnAllLabelAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        initData();

    }

    private void initData(){
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserAllRelateFollowList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AllLabelBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AllLabelBean>> allLabelBeanBaseData) {
                        // Clear before addAll makes each response replace the previous contents
                        // instead of appending to them.
                        mList.clear();
                        mList.addAll(allLabelBeanBaseData.getData());
                        adapter.notifyDataSetChanged();
                    }

                    // Errors are ignored, so the list keeps whatever it showed before.
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }


    /**
     * Delivered on the main thread, so the refetch and adapter update start from the UI thread.
     * Every event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void main(LabelRefreshBean bean) {
        initData();
    }

}
