/*
 * Shows a screen with three tabs. Each tab is a BaseContentFragment built with the same first
 * argument and its own key "1", "2" or "3", and is paired by index with a title. Both lists go to
 * FragmentViewPagerAdapter. The pager is then bound to the TabPageIndicator, and only after that
 * is the indicator styled.
 */
package com.bramerix.cbn4android.activity.my

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.bramerix.baselibrary.utils.DpPxUtil
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter
import com.bramerix.cbn4android.base.BaseContentFragment
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.view.TabPageIndicator
import kotlinx.android.synthetic.main.activity_my_shop_order.*

class MyShopOrderActivity:UMBaseActivity(){
    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MyShopOrderActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_shop_order)
        var titles = mutableListOf<String>()
        titles.add("全部")
        titles.add("待发货")
        titles.add("待收货")

        // This order must match titles, because the adapter pairs fragments[i] with titles[i].
        var fragments = mutableListOf<BaseContentFragment<*>>()
        fragments.add(BaseContentFragment.newInstance(14,"1",titles[0]))
        fragments.add(BaseContentFragment.newInstance(14,"2",titles[1]))
        fragments.add(BaseContentFragment.newInstance(14,"3",titles[2]))

        // There are only three pages, so a limit of 3 keeps every tab's fragment alive while
        // switching tabs.
        gViewPager.setOffscreenPageLimit(3)
        gViewPager.adapter=FragmentViewPagerAdapter(supportFragmentManager, fragments, titles)
        gTablayout.setViewPager(gViewPager)
        setTabPagerIndicator()
    }
    private fun setTabPagerIndicator(){
        gTablayout.indicatorMode = TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME
        gTablayout.setDividerColor(Color.parseColor("#12121D"))
        gTablayout.setIndicatorColor(Color.parseColor("#CC1042"))
        gTablayout.setIndicatorHeight(8)
        gTablayout.setTextColorSelected(Color.parseColor("#CC1042"))
        gTablayout.setTextColor(Color.parseColor("#9296A8"))
        // Text size is turned from 18dp into pixels, but the indicator height above is passed as a
        // raw 8 with no conversion.
        gTablayout.setTextSize(DpPxUtil.dip2px(mContext,18f))
    }
}
