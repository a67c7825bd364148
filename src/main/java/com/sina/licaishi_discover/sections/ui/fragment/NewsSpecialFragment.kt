/*
 * Shows a tabbed pager of content columns: initData first sets up an empty pager with a progress
 * view, then loads the column list and fills the pager with one NewsReadFragment per tab. preIndex
 * is shared by the page-change listener and setUserVisibleHint, so the page being left gets
 * onLeave and the page being shown gets onVisit. The refresh methods pass the call on to the
 * fragment under the tab strip's current tab.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.SpecialColumnModel
import com.sina.licaishi.mock_trade.view.NoScrollViewPager
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

/**
 * 描述：  首页-专栏 内容号分类fragment
 */
class NewsSpecialFragment(var listener: RecyclerView.OnScrollListener? = null) : BaseFragment() {
  private var tabs: List<SpecialColumnModel.TabBean>? = null
  private lateinit var pagerAdapter: Adapter
  /**
   * Index of the page last reported as visited. It starts at 0 to match the first tab, which is
   * shown first.
   */
  private var preIndex = 0

  override fun getContentViewLayoutId(): Int {
    return R.layout.fragment_news_special
  }

  private fun initView() {
    view?.findViewById<ProgressLayout>(R.id.progress_layout)!!.showProgress()
    pagerAdapter = Adapter(childFragmentManager)
    view?.findViewById<NoScrollViewPager>(R.id.view_pager)!!.adapter = pagerAdapter
    // Binds the tab strip to the still-empty pager. It is bound again after the data arrives so
    // that the tab titles are rebuilt.
    view?.findViewById<SlidingTabLayout>(R.id.tab_layout)!!.setViewPager(view?.findViewById<ViewPager>(R.id.view_pager))

    view?.findViewById<NoScrollViewPager>(R.id.view_pager)!!.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
      override fun onPageScrollStateChanged(state: Int) {

      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

      override fun onPageSelected(position: Int) {
        // A position with no loaded tab returns before the click event is sent and before any
        // leave or visit calls.
        val tab = tabs?.getOrNull(position) ?: return
        //首页_专栏_内容号专栏
        AppClickEvent()
          .setElementContent("首页_专栏_内容号专栏")
          .setLcsId(tab.id)
          .setLcsName(tab.title)
          .send()

        // The previous page leaves before the new one is visited. preIndex is updated last, so it
        // points at the left page until the swap is done.
        val itFragment = pagerAdapter.list.getOrNull(preIndex)?: return
        if (itFragment is NewsReadFragment) {
          itFragment.onLeave()
        }
        val fragment = pagerAdapter.list.getOrNull(position)?: return
        if (fragment is NewsReadFragment) {
          fragment.onVisit()
        }
        preIndex = position
      }

    })
  }

  private fun loadData() {
    DiscoverApis.getSpecialColumn(javaClass.simpleName, this, activity, null, 1, object : HttpCallback<SpecialColumnModel> {
      override fun onSuccess(result: SpecialColumnModel?) {
        result?.let {
          view?.findViewById<ProgressLayout>(R.id.progress_layout)!!.showContent()
          tabs = result.tab
          val list = arrayListOf<Fragment>()
          result.tab?.forEachIndexed { index, tabBean ->
            val fragment = NewsReadFragment.newInstance(tabBean, if (index == 0) result.data else null)
            fragment.setOnScrollAnimListener(listener)
            list += fragment
          }
          pagerAdapter.refresh(result.tab, list)
          view?.findViewById<SlidingTabLayout>(R.id.tab_layout)!!.setViewPager(view?.findViewById<ViewPager>(R.id.view_pager))
          // Converts 10 dp to pixels for the title padding, and half of that is used as the tab
          // margin. For example, density 3 gives 30 px of padding and a 15 px margin.
          val padding = dp2px(context!!, 10f)
          view?.findViewById<SlidingTabLayout>(R.id.tab_layout)!!.setTabMargin(padding / 2)
          result.tab.indices.forEach { index ->
            val it = view?.findViewById<SlidingTabLayout>(R.id.tab_layout)!!.getTitleView(index)
            it.setBackgroundResource(R.drawable.selector_tab_special_column)
            it.setPadding(padding, 0, padding, 0)
            // The first title is marked selected by hand so that its selector background matches
            // page 0, which is shown first.
            if (index == 0) {
              it.isSelected = true
            }
            // Makes the title view as tall as the tab strip, so the selector background fills the
            // full bar height.
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
          }
        }
      }

      // On failure, a toast is shown only when the fragment still has a context and msg is not
      // null. The progress view is left as it is.
      override fun onFailure(code: Int, msg: String?) {
        context?.let {
          if (msg != null) {
            ToastUtil.showToast(it, msg)
          }
        }
      }
    })
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // The adapter is still null before initView has run, so there is no page to notify yet.
    if (view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.adapter == null) return
    // When the fragment becomes visible, the current page is notified with onVisit. When it is
    // hidden, the page gets onLeave and the branch yields Unit, so the check below skips the
    // visit.
    val itFragment = if (isVisibleToUser) {
      (pagerAdapter.list.getOrNull(preIndex)?: return)
    } else {
      val fragment =pagerAdapter.list.getOrNull(preIndex)?: return
      if (fragment is NewsReadFragment) {
        fragment.onLeave()
      }
      Unit
    }
    if (itFragment is NewsReadFragment) {
      itFragment.onVisit()
    }
  }

  fun refreshWithAnim() {
    // Uses the tab strip's currentTab, not preIndex, to pick the page to refresh.
    val index = view?.findViewById<SlidingTabLayout>(R.id.tab_layout)?.currentTab ?: return
    val fragment = pagerAdapter.list.getOrNull(index)?: return
    if (fragment is NewsReadFragment) {
      fragment.refreshWithAnim()
    }
  }

  fun refreshWithoutAnim() {
    val index = view?.findViewById<SlidingTabLayout>(R.id.tab_layout)?.currentTab ?: return
    val fragment = pagerAdapter.list.getOrNull(index)?: return
    if (fragment is NewsReadFragment) {
      fragment.refreshWithoutAnim()
    }
  }

  override fun initData() {
    initView()
    loadData()
  }

  override fun reloadData() {

  }

  /**
   * Serves fragments that are built ahead of time, not created on demand. getCount follows list,
   * and each title comes from the TabBean at the same index.
   */
  class Adapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var list: List<Fragment> = emptyList()
    var titles: List<SpecialColumnModel.TabBean> = emptyList()

    override fun getItem(position: Int): Fragment {
      return list[position]
    }

    override fun getCount(): Int {
      return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
      // Assumes titles is at least as long as list, which holds because refresh always replaces
      // both together.
      return titles[position].title
    }

    fun refresh(titles: List<SpecialColumnModel.TabBean>, list: List<Fragment>) {
      this.list = list
      this.titles = titles
      // Tells the pager that the count and pages changed, so it rebuilds them from the new lists.
      notifyDataSetChanged()
    }
  }

  fun dp2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 10 dp at density
    // 2.75 gives 28.0, which becomes 28.
    return (dpValue * scale + 0.5f).toInt()
  }

}
