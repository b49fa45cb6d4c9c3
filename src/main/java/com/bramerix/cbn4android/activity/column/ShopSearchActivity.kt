/*
 * Searches goods within one shop and shows the matches in a two-column grid. The shop id arrives
 * as an intent extra written by actionStart and read in getIntents. In findViews, the search
 * button and the Enter key both store the trimmed query in key, reset cPage to 0 and call getData,
 * which runs search. Each request combines shopId, key and the page number with a page size of 20.
 * refreshBindList shows or hides the empty layout depending on whether dataList holds anything.
 */
package com.bramerix.cbn4android.activity.column

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.adapter.column.ColumnShopsAdapter
import com.bramerix.cbn4android.base.BaseContentActivity
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.view.EmptyView

class ShopSearchActivity : BaseContentActivity<GoodsBean>() {

    private var shopId = 0

    /**
     * Holds the trimmed query of the last submitted search. search always sends this value, not
     * the live box text, so later pages keep the submitted query even if the box has been edited
     * since.
     */
    private var key = ""

    override fun findViews() {
        // Starts with the refresh indicator off, because nothing loads until the user submits a
        // query.
        swipeRefreshLayout.isRefreshing = false
        //EditText获取焦点并显示软件盘
        findViewById<EditText>(R.id.resultEdit).postDelayed({
            // Runs 400 ms after being posted on the edit text, so focus and the soft keyboard are
            // requested after that delay rather than during view setup.
            findViewById<EditText>(R.id.resultEdit).requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findViewById<EditText>(R.id.resultEdit), 0)
        }, 400)

        findViewById<ImageView>(R.id.searcResultBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.resultSearch).setOnClickListener {
            hideSoftInput(mContext, findViewById<TextView>(R.id.resultSearch))
            val s = findViewById<EditText>(R.id.resultEdit).text.toString()
            // Whitespace-only input is ignored: for example, "  " leaves key, cPage and the list
            // untouched.
            if (!TextUtils.isEmpty(s.trim())) {
                // Resetting to page 0 makes a new query start from the first page instead of
                // continuing the previous query's paging.
                cPage = 0
                swipeRefreshLayout.visibility = View.VISIBLE
                key = findViewById<EditText>(R.id.resultEdit).text.toString().trim()
                getData(cPage)
            }
        }

        findViewById<EditText>(R.id.resultEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Enables the button for any non-empty text, including spaces only; the click
                // handler then filters those out.
                findViewById<TextView>(R.id.resultSearch).isEnabled = !TextUtils.isEmpty(s)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Only the ACTION_DOWN of Enter triggers a search, so the down and up events of one press
        // run it once. Every path returns false, leaving the event unconsumed.
        findViewById<EditText>(R.id.resultEdit).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                // 先隐藏键盘
                if (event.action == KeyEvent.ACTION_DOWN) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    //进行搜索操作
                    val s = findViewById<EditText>(R.id.resultEdit).text.toString()
                    // Same emptiness check as the button, but here trimming removes every char up
                    // to ' ', which includes control characters as well as the space.
                    if (!TextUtils.isEmpty(s.trim { it <= ' ' })) {
                        cPage = 0
                        swipeRefreshLayout.visibility = View.VISIBLE
                        key = findViewById<EditText>(R.id.resultEdit).text.toString().trim()
                        getData(cPage)
                        return@setOnKeyListener false
                    } else {
                        return@setOnKeyListener false
                    }
                }
            }
            false
        }
    }

    override fun getIntents() {
        // Stays 0 when the "shopId" extra is absent.
        shopId = intent.getIntExtra("shopId", 0)
    }

    override fun newAdapter(): RecyclerView.Adapter<*> {
        // The cast keeps the same list object, so the click handler indexes the very data the
        // adapter is showing.
        val list = dataList as List<GoodsBean>
        val columnShopsAdapter = ColumnShopsAdapter(list)
        columnShopsAdapter.setOnItemClickListener { adapter, view, position ->
            ShopDetailsActivity.actionStart(mContext, (list[position] as GoodsBean).goodsId)
        }
        return columnShopsAdapter
    }

    override fun createLinearLayoutManage(): RecyclerView.LayoutManager {
        // Two columns per row.
        return GridLayoutManager(this, 2)
    }

    override fun initEmptyView() {
        emptyView = EmptyView(this)
        emptyView.setPicture(R.color.color_00000000)
    }


    /**
     * Called with cPage from both submit handlers, so all loading goes through search.
     */
    override fun getData(page: Int) {
        search(page)
    }

    private fun search(page: Int) {
        // Page size is fixed at 20. The !! calls throw if the service or the call is null, and the
        // result is delivered to a GetActivityHttpResultSubscriber on the default schedulers.
        RetrofitManager.getInstance().createReq(HttpService::class.java)!!.
                searchHetvGoods(shopId, key, page, 20)!!.compose(TransformUtils.defaultSchedulers())
                .subscribe(GetActivityHttpResultSubscriber())
    }


    override fun refreshBindList() {
        // The empty layout is visible only when dataList has no items.
        if (dataList.size > 0) {
            findViewById<View>(R.id.empty_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.empty_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the keyboard attached to the given view's window.
     */
    fun hideSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun getContentHeadData() {

    }

    override fun setContentViewId(): Int {
        return R.layout.activity_column_shop_search
    }

    companion object {
        /**
         * Writes the "shopId" extra that getIntents reads back.
         */
        fun actionStart(context: Context, shopId: Int) {
            val intent = Intent(context, ShopSearchActivity::class.java)
            intent.putExtra("shopId", shopId)
            context.startActivity(intent)
        }
    }
}
