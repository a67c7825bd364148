/*
 * Shows three tabbed pages, titled 资讯, 公告 and 研报, in a TabLayout kept in step with a ViewPager.
 * initView builds the tabs and the fragments in one loop, so tab index and page index always
 * match. Each fragment gets an argument "type" of 0, 1 or 2. The tab listener moves the pager and
 * restyles the tab, and the page listener selects the tab, so either control drives the other.
 * getTabLayoutView inflates each tab's custom view and gives it its first look.
 */
package com.sina.lcs.quotation.optional.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.ViewPagerFragmentListAdapter
import com.sina.lcs.quotation.optional.ui.tab.NewsBulletinResearchFragment

/**
 * desc   : 资讯 公告 研报
 */
class NewsBulletinResearchActivity : AppCompatActivity() {
    /**
     * Index of the tab drawn as highlighted when the tab views are first built; nothing here
     * changes it, so only tab 0 starts highlighted.
     */
    private var mCurrentTab: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_bulletin_research)
        initView()
    }

    /**
     * Tabs are added before the tab listener is registered, so the first tab's automatic selection
     * fires no callback; that is why getTabLayoutView has to style the first tab itself.
     */
    private fun initView() {
        val fragments = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        titleList.add("资讯")
        titleList.add("公告")
        titleList.add("研报")
////////////////////////tablayout设置
        titleList.forEachIndexed { index, str ->
            findViewById<TabLayout>(R.id.tabLayout_newsBulRes_activity).addTab(findViewById<TabLayout>(R.id.tabLayout_newsBulRes_activity).newTab())
            findViewById<TabLayout>(R.id.tabLayout_newsBulRes_activity).getTabAt(index)?.customView = getTabLayoutView(str, index)
            // The fragment is chosen by the title, and each title is added once, so fragments[i]
            // is the page for tab i. For example, "公告" at index 1 becomes the page at position 1
            // with type 1.
            when (str) {
                "资讯" -> {
                    val bundleNews = Bundle()
                    bundleNews.putInt("type", 0)
                    fragments.add(NewsBulletinResearchFragment().apply {
                        arguments = bundleNews
                    })
                }
                "公告" -> {
                    val bundleAnnouncement = Bundle()
                    bundleAnnouncement.putInt("type", 1)
                    fragments.add(NewsBulletinResearchFragment().apply {
                        arguments = bundleAnnouncement
                    })
                }
                "研报" -> {
                    val bundleStudy = Bundle()
                    bundleStudy.putInt("type", 2)
                    fragments.add(NewsBulletinResearchFragment().apply {
                        arguments = bundleStudy
                    })
                }
            }
        }
        findViewById<TabLayout>(R.id.tabLayout_newsBulRes_activity).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // This check breaks the loop between the two listeners: a swipe selects the tab
                // through onPageSelected, and this callback then finds the pager already on that
                // position, so it does not set it again. setCurrentItem(..., false) jumps to the
                // page without animation.
                if (findViewById<ViewPager>(R.id.vp_newsBulRes_activity).currentItem != tab.position) {
                    findViewById<ViewPager>(R.id.vp_newsBulRes_activity).setCurrentItem(tab.position, false)
                }
                // Highlighting turns on the underline view and the accent text color, the same
                // look getTabLayoutView gives the starting tab.
                tab.customView!!.isSelected = true
                if (tab.customView != null) {
                    val view = tab.customView!!.findViewById<TextView>(R.id.tv_quoteDetailList_item)
                    tab.customView!!.findViewById<View>(R.id.view_quoteDetailList_item).visibility = View.VISIBLE
                    view.setTextColor(Color.parseColor("#FF4400"))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Reverses onTabSelected: hides the underline but keeps its space (INVISIBLE, not
                // GONE), so the tab's size does not change, and restores the muted text color.
                tab.customView!!.isSelected = false
                if (tab.customView != null) {
                    val view = tab.customView!!.findViewById<TextView>(R.id.tv_quoteDetailList_item)
                    tab.customView!!.findViewById<View>(R.id.view_quoteDetailList_item).visibility = View.INVISIBLE
                    view.setTextColor(Color.parseColor("#77808F"))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
///////////////////////vp

        findViewById<ViewPager>(R.id.vp_newsBulRes_activity).apply {
            // The fragments list is passed in tab order, so pager positions line up with the tab
            // indexes.
            adapter = ViewPagerFragmentListAdapter(supportFragmentManager, 1, fragments)
        }
        findViewById<ViewPager>(R.id.vp_newsBulRes_activity).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step when the user swipes. select() calls onTabSelected, and
            // that returns early on the position check.
            override fun onPageSelected(position: Int) {
                findViewById<TabLayout>(R.id.tabLayout_newsBulRes_activity)?.getTabAt(position)?.select()
            }
        })
    }

    private fun getTabLayoutView(tabName:String,index:Int):View{
        // The view is inflated with no parent, so its layout params come from the TabLayout when
        // it becomes a tab's custom view.
        val view: View = LayoutInflater.from(this).inflate(R.layout.item_quotation_detail_list_tablayout, null)
        val textView = view.findViewById<TextView>(R.id.tv_quoteDetailList_item)
        val viewLine = view.findViewById<View>(R.id.view_quoteDetailList_item)
        textView.text = tabName




        // Only the starting tab gets the highlighted look here; every later change in look comes
        // from the tab listener.
        if(index == mCurrentTab) {
            viewLine.visibility = View.VISIBLE
            textView.setTextColor(Color.parseColor("#FF4400"))
        }else{
            viewLine.visibility = View.INVISIBLE
            textView.setTextColor(Color.parseColor("#77808F"))
        }
        return view
    }
}
