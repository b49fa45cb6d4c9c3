/*
 * Shows one titled section per ColumnAttentionBean, each holding a horizontal RecyclerView of that
 * section's users. Each bind creates a new FwColumnOperationAdapter over the section's User list.
 * Tapping a user opens OperationDetailsActivity with that user's id and nickname.
 */
package com.bramerix.cbn4android.adapter.column;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.OperationDetailsActivity;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.ColumnAttentionBean;

import java.util.List;

public class ColumnAttentionAdapter extends BaseQuickAdapter<ColumnAttentionBean, BaseViewHolder> {

    private String uId;

    public ColumnAttentionAdapter(List<ColumnAttentionBean> list, String uid) {
        super(R.layout.item_column_attention, list);
        this.uId = uid;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ColumnAttentionBean item) {
        RecyclerView recyclerView = viewHolder.getView(R.id.recycler_view);
        List<User> mlist =item.getData();
        // A new nested adapter and layout manager are attached on every bind, so a recycled row
        // never shows the previous section's users.
        FwColumnOperationAdapter adapter = new FwColumnOperationAdapter(mlist,"");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        viewHolder.setText(R.id.name,item.getTitle());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mlist, the same list given to the nested adapter, so it picks
                // the tapped user.
                OperationDetailsActivity.actionStart(mContext,mlist.get(position).getUserId(),mlist.get(position).getNickname());
            }
        });
    }
}
