package com.sina.lcs.lcs_integral_store.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.ui.fragment.AwardDetailFragment
import com.sina.lcs.lcs_integral_store.ui.fragment.AwardExchangeFragment

/**
 * The user's coin records: one tab with the coins earned and spent, one with the gifts exchanged.
 * The fortune account id comes in the "uf_id" extra and goes to both pages.
 */
class IntegralListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_integral_activity_list)
        val ufId = intent.getStringExtra("uf_id")
        val pages = listOf<Fragment>(AwardDetailFragment.newInstance(ufId), AwardExchangeFragment.newInstance(ufId))
        val titles = listOf(getString(R.string.lcs_integral_list_detail), getString(R.string.lcs_integral_list_exchange))
        val pager = findViewById<ViewPager>(R.id.vp_integral_list)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = pages[position]

            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tab_integral_list).setupWithViewPager(pager)
        findViewById<android.view.View>(R.id.iv_integral_list_back).setOnClickListener { finish() }
    }
}
