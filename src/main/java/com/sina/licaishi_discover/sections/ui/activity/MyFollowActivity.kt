/*
 * Builds a follow-management screen with two tabs, "老师" and "专栏", that stay in step with a
 * two-page ViewPager. Choosing a tab moves the pager to that page, and swiping the pager selects
 * the tab at the same position. Each tab shows a custom TextView. updateTab switches it between a
 * bold black 17sp style with a small indicator drawable below the text and a normal gray 16sp
 * style. initTab sets the same starting style when each tab is created.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment
import com.sina.licaishi_discover.sections.ui.fragment.MySpecialColumnFragment
import com.pelrezo.framework.util.ScreenUtil
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.activity_my_follow.*

/**
 * 功能描述：关注管理界面
 */
class MyFollowActivity :BaseDisActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MyFollowActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because tl_tabs, vp_list and ivBack are looked
        // up from it.
        setContentView(R.layout.activity_my_follow)
        StatusBarUtil.setStatusBarDarkTheme(this,true)
        initView()
        initData()
        setViewListener()
    }

    private fun initView() {
        // Tabs are added before the selection listener is attached, so selecting the first tab
        // here does not call updateTab; initTab gives it the selected style itself.
        initTab(resources.getColor(R.color.lcs_color_black),17f,"老师",true);
        initTab(resources.getColor(R.color.lcs_color_gray),16f,"专栏",false);
        tl_tabs.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTab(tab,true)
                // A null tab falls back to page 0. Setting the page fires onPageSelected, which
                // selects the same tab again; TabLayout reports that as a reselect, which does
                // nothing here, so the calls do not loop.
                vp_list.currentItem=tab?.position?:0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTab(tab,false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Fragment order must match tab order: index 0 is the "老师" tab and index 1 is the "专栏"
        // tab.
        var fragmentList = ArrayList<Fragment>()
        fragmentList.add(MyPlannerFollowFragment())
        fragmentList.add(MySpecialColumnFragment())
        var adapter=object :FragmentPagerAdapter(supportFragmentManager){
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

        }
        vp_list.adapter = adapter
        vp_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // getTabAt returns null for an index out of range, so the bounds check keeps
                // selectTab from receiving null.
                if (position >= 0 && position < tl_tabs.tabCount) {
                    tl_tabs.selectTab(tl_tabs.getTabAt(position))
                }
            }

        })
    }

    private fun updateTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        // If the tab has no custom view, or it is not a TextView, the whole method does nothing.
        var textView=tab?.customView as? TextView?
        textView?.let {
            if(isSelected){
                textView.setTextColor(textView.resources.getColor(R.color.lcs_color_black))
                textView.textSize=17f
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                var targetDrawable=ContextCompat.getDrawable(this,R.drawable.tab_indicator_dp9)
                // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly
                // here, 9dp by 2.5dp in pixels. If the drawable is missing, no indicator is shown.
                targetDrawable?.setBounds(0, 0, ScreenUtil.dp2px(this, 9f).toInt(), ScreenUtil.dp2px(this, 2.5f).toInt())
                textView.setCompoundDrawables(null, null, null, targetDrawable)
                textView.compoundDrawablePadding=ScreenUtil.dp2px(this, 5f).toInt()
            }else{
                textView.setTextColor(textView.resources.getColor(R.color.lcs_color_gray))
                textView.textSize=16f
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Removes the indicator drawable so that only the selected tab shows one.
                textView.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    private fun initData() {
    }

    private fun initTab(
        textColor: Int,
        textSize: Float,
        text: String,
        selected: Boolean,
    ) {
        val tab = tl_tabs.newTab()
        val textView=TextView(this)
        textView.setTextColor(textColor)
        textView.gravity=Gravity.CENTER
        textView.textSize=textSize
        textView.text=text
        if(selected){
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            var targetDrawable=ContextCompat.getDrawable(this,R.drawable.tab_indicator_dp9)
            targetDrawable?.setBounds(0, 0, ScreenUtil.dp2px(this, 9f).toInt(), ScreenUtil.dp2px(this, 2.5f).toInt())
            textView.setCompoundDrawables(null, null, null, targetDrawable)
            textView.compoundDrawablePadding=ScreenUtil.dp2px(this, 5f).toInt()
        }else{
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView.setCompoundDrawables(null, null, null, null)
        }
        tab.customView=textView
        // Only the "老师" tab passes true here, so it starts as the selected tab.
        tl_tabs.addTab(tab,selected)
    }

    private fun setViewListener() {
        ivBack.setOnClickListener{
            finish()
        }
    }

}
