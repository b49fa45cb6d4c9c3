/*
 * Shows every topic category in a vertical list and hosts, in allTopicFramelayout, a content
 * fragment for the selected category. The category list is fetched once at start. When it arrives,
 * the category passed in the intent is highlighted and its fragment shown, or the first category
 * is shown when the extra is 0. Tapping a category highlights it and replaces the fragment, so the
 * frame holds one category's fragment at a time.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.AllCategoryTopicAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.CategoryEntity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部话题页面
 */

public class AllTopicActivity extends UMBaseActivity{
    private TitleView allTopicTop;
    private RecyclerView allTopicRecycler;
    private LinearLayoutManager linearLayoutManager;
    private AllCategoryTopicAdapter allCategoryTopicAdapter;
    private int category;
    /**
     * Holds the fetched categories; the positions the adapter reports on tap index into this list.
     */
    private List<CategoryEntity> stringList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        // Created before initViews because the adapter is built from this list.
        stringList = new ArrayList<>();
        // getIntents runs before getDatas because the response handler compares against category,
        // and initViews runs before initOnClickLister because the listener is set on the adapter.
        getIntents();
        initViews();
        getDatas();
        initOnClickLister();
    }

    /**
     * 获取Intents内容
     */
    private void getIntents() {
        if (getIntent() == null)
            return;
        category = getIntent().getIntExtra("category",0);
        // The inherited objectId is set empty because this page is not tied to a single object.
        objectId = "";
    }

    /**
     * 全部话题的栏目的点击事件
     */
    private void initOnClickLister() {
        allCategoryTopicAdapter.setOnCategoryClickLister(new AllCategoryTopicAdapter.OnCategoryClickLister() {
            @Override
            public void onCategoryClickLister(int position) {
                allCategoryTopicAdapter.setNomerPosition(position);
                // The fragment is created with type code 19 and the category id as a string, so id
                // 7 gives "7".
                getSupportFragmentManager().beginTransaction().replace(R.id.allTopicFramelayout, BaseContentFragment.newInstance(19, stringList.get(position).getCategoryId()+"", AllTopicActivity.this)).commit();
            }
        });
    }

    /**
     * 获取全部话题的数据源
     */
    private void getDatas(){
        RetrofitManager.getInstance().createReq(HttpService.class).getCategory().compose(TransformUtils.<BaseData<List<CategoryEntity>>> defaultSchedulers()).subscribe(new HttpResultSubscriber<List<CategoryEntity>>() {
            @Override
            public void onHttpError(Throwable e) {

            }

            @Override
            public void onSuccess(BaseData<List<CategoryEntity>> data) {
                stringList.addAll(data.getData());
                // A category of 0 means nothing is preselected: the adapter is refreshed and the
                // first category, if any, is shown. The adapter is notified only in this branch.
                if (category==0){
                    allCategoryTopicAdapter.notifyDataSetChanged();
                    //默认替换为第一个栏目的数据
                    if (!stringList.isEmpty())
                        getSupportFragmentManager().beginTransaction().replace(R.id.allTopicFramelayout, BaseContentFragment.newInstance(19, stringList.get(0).getCategoryId()+"", AllTopicActivity.this)).commit();
                }
                // With category 7 and ids [3, 7, 9], position 1 is highlighted and the fragment
                // for "7" is shown, then the method returns. If no id matches, nothing is
                // highlighted here.
                for (int i=0;i<stringList.size();i++){
                    if (category==stringList.get(i).getCategoryId()){
                        allCategoryTopicAdapter.setNomerPosition(i);
                        getSupportFragmentManager().beginTransaction().replace(R.id.allTopicFramelayout, BaseContentFragment.newInstance(19, stringList.get(i).getCategoryId()+"", AllTopicActivity.this)).commit();
                        return;
                    }
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        allTopicTop= (TitleView) findViewById(R.id.allTopicTop);
        allTopicTop.setTitleText("全部话题");
        allTopicRecycler= (RecyclerView)findViewById(R.id.allTopicRecycler);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allTopicRecycler.setLayoutManager(linearLayoutManager);
        // The adapter is built over stringList, which is still empty at this point and filled when
        // the response arrives.
        allCategoryTopicAdapter=new AllCategoryTopicAdapter(stringList,this,0);
        allTopicRecycler.setAdapter(allCategoryTopicAdapter);
    }

    /**
     * category is the id of the category to open, and 0 opens the first one.
     */
    public static void jumpAllTopicActivity(Context context,int category){
        Intent intent=new Intent(context,AllTopicActivity.class);
        intent.putExtra("category",category);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "全部话题";
    }

    @Override
    protected String getPageNumberName() {
        return "31";
    }
}
