package com.sina.lcs.lcs_integral_store.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.ui.fragment.AwardDetailFragment
import com.sina.lcs.lcs_integral_store.ui.fragment.AwardExchangeFragment

/**
 * The coin records of the account named by the "uf_id" extra: the coin details and the gift
 * exchanges, one tab each.
 */
class IntegralListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_integral_activity_integral_list)
        val ufId = intent.getStringExtra("uf_id")
        val pages = listOf<Pair<String, Fragment>>(
            "盈币明细" to AwardDetailFragment.newInstance(ufId),
            "兑换记录" to AwardExchangeFragment.newInstance(ufId)
        )
        val pager = findViewById<ViewPager>(R.id.integral_list_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position].second
            override fun getPageTitle(position: Int) = pages[position].first
        }
        findViewById<TabLayout>(R.id.integral_list_tabs).setupWithViewPager(pager)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
