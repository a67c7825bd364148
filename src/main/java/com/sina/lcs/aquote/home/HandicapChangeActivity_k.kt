/*
 * Builds a tab strip from four titles in onCreate and then fills a list of four fragments: three
 * SingleStockChange instances and one PlateStockChangeFragment that receives the launching
 * intent's chartsBean extra. initTabLayout runs before initData, and the tabs and the fragment
 * list are built independently.
 */
package com.sina.lcs.aquote.home

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment
import com.sina.lcs.aquote.home.fragment.SingleStockChange
import com.sina.lcs.quotation.R

class HandicapChangeActivity_k : BaseActivity() {

    /**
     * Tabs are added in this order, so index 0 is 板块异动 and index 3 is 快讯.
     */
    var titles: List<String> = arrayListOf("板块异动", "个股异动", "涨跌分布","快讯")
    /**
     * Null until initData runs; entries keep insertion order, so the plate fragment sits at index
     * 3.
     */
    private var fragments: ArrayList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handicap_change)
        initTabLayout(titles)
        initData()


    }

    private fun initData(){
        fragments = arrayListOf()
        fragments?.add(SingleStockChange())
        fragments?.add(SingleStockChange())
        fragments?.add(SingleStockChange())
        val fragmentExercisePlate = PlateStockChangeFragment()
        var bundle = Bundle()
        // Copies the Parcelable under the same key; if the intent lacks chartsBean, the bundle
        // stores null for it.
        bundle.putParcelable("chartsBean", intent.getParcelableExtra("chartsBean"))
        fragmentExercisePlate.arguments = bundle
        fragments?.add(fragmentExercisePlate)
    }

    private fun addTab(tabLayout: TabLayout, text: String) {
        val tab = tabLayout.newTab().setCustomView(R.layout.item_quotation_detail_fragment_bottom_tab)
        (tab.customView as TextView?)!!.text = text
        tabLayout.addTab(tab)
    }

    /**
     * 初始化
     */
    private fun initTabLayout(titles: List<String>) {
        val tabLayout: TabLayout? = findViewById(R.id.tab_layout)
        // Without a tab_layout view in the layout, no tabs are added and no error is raised.
        if (tabLayout != null) {
            // Clearing first keeps a repeated call from duplicating tabs.
            tabLayout.removeAllTabs()
            for (item in titles) {
                addTab(tabLayout, item)
            }
        }
    }
}
