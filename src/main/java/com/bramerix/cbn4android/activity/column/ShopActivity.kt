/*
 * Shows a shop's goods in a two-column grid with paging driven by the base content activity. Page
 * 0 comes from getContentHeadData and later pages from getData, and both call getList. getList
 * fetches 20 goods per page for itemId and type. Each reply also fills the header logo and title
 * and stores shopId for the search button. New items are merged into dataList while localList
 * holds the previous page's raw items, so duplicates between consecutive pages are dropped. A page
 * shorter than 20 marks the end; otherwise cPage advances.
 */
package com.bramerix.cbn4android.activity.column

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.adapter.column.ColumnShopsAdapter
import com.bramerix.cbn4android.base.BaseContentActivity
import com.bramerix.cbn4android.bean.ShopsBean
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake
import com.bramerix.cbn4android.view.EmptyView
import org.jetbrains.anko.find

/**
 * 商店详情
 */

class ShopActivity : BaseContentActivity<String>() {
    companion object {
        /**
         * When type is absent, getIntents reads it as 1.
         */
        fun actionStart(context: Context, itemId: String, type: Int) {
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("itemId", itemId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private lateinit var itemId: String
    private var type = 1
    /**
     * shopId stays 0 until a response arrives, so a search opened earlier receives 0.
     */
    private var shopId = 0
    override fun findViews() {
        find<ImageView>(R.id.topBack).setOnClickListener {
            finish()
        }
        find<ImageView>(R.id.topSearch).setOnClickListener {
            // A true result from AntiShake.check drops the tap.
            if (AntiShake.check(it.id)) return@setOnClickListener
            ShopSearchActivity.actionStart(mContext, shopId)
        }
    }

    override fun getIntents() {
        itemId = intent.getStringExtra("itemId")
        type = intent.getIntExtra("type", 1)
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_shop
    }

    override fun getContentHeadData() {
        getList(0)
    }

    override fun getData(p: Int) {
        getList(p)
    }

    override fun newAdapter(): RecyclerView.Adapter<*>? {
        // The cast returns the same dataList object, so position lookups in the click listener see
        // items added later.
        val list = dataList as List<GoodsBean>
        val colAdapter = ColumnShopsAdapter(list)
        colAdapter.setOnItemClickListener { _, _, position ->
            ShopDetailsActivity.actionStart(mContext, list[position].goodsId)
        }
        return colAdapter
    }

    override fun createLinearLayoutManage(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }


    /**
     * type 默认为1
     */
    private fun getList(page: Int) {
        val service = RetrofitManager.getInstance().createReq(HttpService::class.java)
        // The page size of 20 must match the `>= 20` end-of-list test below.
        service.getHetvShopGoodsList(itemId, type, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<ShopsBean>() {
                    override fun onSuccess(response: BaseData<ShopsBean>) {
                        ImageUtils.showCircleImage(
                                response.data.shopInfo.logo,
                                ImageUtils.getUserHeadImage(),
                                find(R.id.topLogo),
                                R.mipmap.my_head)
                        find<TextView>(R.id.topTitle).text = response.data.shopInfo.name
                        shopId = response.data.shopInfo.shopId
                        swipeRefreshLayout.isRefreshing = false
                        // 判断是不是刷新
                        if (cPage == 0) {
                            dataList.clear()
                            localList.clear()
                        }
                        for (item in response.data.data) {
                            // This compares by equals against the previous page only. If a page-0
                            // item reappears on page 1 because the server list shifted, it is
                            // skipped.
                            if (!localList.contains(item)) {
                                dataList.add(item)
                            }
                        }
                        localList.clear()
                        if (dataList.size == 0) {
                            // The empty view is set only when no header view is present.
                            if (!loadMoreWrapper.isAddHeadview) {
                                loadMoreWrapper.setEmptyView(emptyView)
                            }
                        } else {
                            loadMoreWrapper.setUseEmpty(false)
                        }
                        // This page is remembered for the duplicate check on the next page.
                        localList.addAll(response.data.data)
                        if (cPage == 0) {
                            addProgramPoster()
                        }
                        clearSameDate()
                        // With 20 items the state becomes complete and cPage goes from 0 to 1.
                        // With 7 items the list ends and cPage stays put.
                        if (response.data.data.size >= 20) {
                            loadMoreWrapper.loadState = loadMoreWrapper.LOADING_COMPLETE
                            cPage += 1
                            isEnd = false
                        } else {
                            isEnd = true
                            loadMoreWrapper.loadState = loadMoreWrapper.LOADING_END
                        }
                        refreshBindList()
                    }

                    override fun onHttpError(throwable: Throwable) {
                        // cPage is left unchanged on failure, so a retry requests the same page.
                        // Setting the load state back to complete allows that retry.
                        swipeRefreshLayout.isRefreshing = false
                        loadMoreWrapper.setEmptyView(emptyView)
                        loadMoreWrapper.loadState = loadMoreWrapper.LOADING_COMPLETE
                        refreshBindList()
                    }
                })
    }

    /**
     * Holds the raw items of the most recent page, including any already filtered out as
     * duplicates.
     */
    private val localList = mutableListOf<GoodsBean>()
    override fun initEmptyView() {
        emptyView = EmptyView(this)
        // A fully transparent color is passed as the empty view's picture.
        emptyView?.setPicture(R.color.color_00000000)
    }
}
