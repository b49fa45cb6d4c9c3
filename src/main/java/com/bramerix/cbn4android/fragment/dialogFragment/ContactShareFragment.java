/*
 * Shows a titled grid of ConnectCheckBean entries, with a confirm label that ends in their count.
 * newInstance packs the title, the confirm label and the list into the arguments. initView binds
 * the views and a five-column grid, and initData unpacks the arguments into a ContactShareAdapter.
 * Cancel dismisses, while confirm only calls the registered ClickSureLister and leaves closing to
 * that listener.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.group.ContactShareAdapter;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;

import java.io.Serializable;
import java.util.List;

public class ContactShareFragment extends BaseDialogFragment{

    private List<ConnectCheckBean> checkList;
    private RecyclerView llRecycler;
    private ContactShareAdapter adapter;
    private TextView llTitle;
    private String title;
    private String rTitle;
    private TextView llSure;
    private TextView llCancle;
    private ClickSureLister clickSureLister;


    /**
     * The list is stored as a Serializable, so the List passed in must be a serializable
     * implementation or the cast throws.
     */
    public static ContactShareFragment newInstance(String title, List<ConnectCheckBean> checkList, String rTitle){
        ContactShareFragment contactShareFragment=new ContactShareFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        bundle.putString("rTitle",rTitle);
        bundle.putSerializable("checkList", (Serializable) checkList);
        contactShareFragment.setArguments(bundle);
        return contactShareFragment;
    }



    @Override
    protected int setLayout() {
        return R.layout.fragment_contact_share;
    }

    @Override
    protected void initView(View view) {
        llTitle = (TextView) view.findViewById(R.id.llTitle);
        llRecycler = (RecyclerView) view.findViewById(R.id.llRecycler);
        llCancle = (TextView) view.findViewById(R.id.llCancle);
        llSure = (TextView) view.findViewById(R.id.llSure);
        // Five entries per row.
        llRecycler.setLayoutManager(new GridLayoutManager(getContext(),5));
        initLister();
    }

    /**
     * 点击事件
     */
    private void initLister() {
        llCancle.setOnClickListener(view -> dismiss());
        llSure.setOnClickListener(view -> {
            if (clickSureLister!=null){
                clickSureLister.clickSure();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses views bound in initView, so that must run first. Without arguments no adapter is
        // set and the views keep their layout defaults.
        Bundle arguments = getArguments();
        if (arguments==null)
            return;
        checkList= (List<ConnectCheckBean>) arguments.getSerializable("checkList");
        title = arguments.getString("title");
        rTitle=arguments.getString("rTitle");
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
            llTitle.setText(title);
        adapter=new ContactShareAdapter(checkList);
        llRecycler.setAdapter(adapter);
        // The label and the count are joined directly, e.g. a label "Send" with three entries
        // shows "Send3".
        llSure.setText(rTitle+checkList.size());
    }

    /**
     * Without a listener the confirm button does nothing.
     */
    public void setClickSureLister(ClickSureLister clickSureLister) {
        this.clickSureLister = clickSureLister;
    }

    public interface ClickSureLister{
        void clickSure();
    }
}
