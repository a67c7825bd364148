/*
 * Inflates a ranking card and wires its parts together. setData builds a SlidingTabLayout of
 * first-level titles over a ViewPager of blank placeholder pages and shows the second-level
 * options for tab 0. setViewData then feeds rows into HSRankItemAdapter or switches to the
 * stub-inflated empty state. Tab picks, sub-option picks and the more button are forwarded to
 * OnSelectedListener. The last model given to setViewData is kept so that tapping the description
 * can open HsRankDescDialog with its item text.
 */
package com.sina.lcs.aquote.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSRankItemAdapter
import com.sina.lcs.quotation.model.NPageStockModel

/**
 * 沪深行情的单个View
 */
class HSRankChildView : FrameLayout {

    /**
     * Its pages are empty Views; it exists to give SlidingTabLayout a pager for setViewPager to
     * bind the titles to.
     */
    private var fakeVp: ViewPager? = null
    private lateinit var tabTitles: SlidingTabLayout //一级标题
    private lateinit var tabSubTitles: RecyclerRadioGroup //二级选项
    /**
     * One blank placeholder per first-level title, rebuilt in setData; VpAdapter reads its size as
     * the page count.
     */
    private lateinit var mViews: MutableList<View>
    private lateinit var fakeAdp: PagerAdapter
    private lateinit var titleList: Array<String>
    private var tv_update_time: TextView? = null
    private var holdertTitle: TextView? = null
    private var tvTypeName: TextView? = null
    private var tvDescription //中间描述
            : TextView? = null
    private var llDesc: RelativeLayout? = null
    private var rankRecyclerView //中间列表
            : RecyclerView? = null
    private var clRowLayout //各排序方式
            : View? = null
    private var viewStub //空布局
            : ViewStub? = null
    private var emptyView: View? = null
    private var btnMore //更多
            : Button? = null
    private var divider //间隔
            : View? = null
    /**
     * Last model passed to setViewData; the description click reads its title and item, so until
     * data arrives the click does nothing.
     */
    private var stockModel: NPageStockModel? = null
    var selectedListener: OnSelectedListener? = null
    lateinit var rankAdapter: HSRankItemAdapter

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All three constructors end here, and the context is force-unwrapped, so a null context
     * throws NullPointerException.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    ) {
        mViews = ArrayList<View>()
        titleList = arrayOf() //默认空数据
        initView()
    }

    fun setOnSelectedListener(
        listener: OnSelectedListener?
    ) {
        selectedListener = listener
    }

    /**
     * 最外层的选中接口
     */
    interface OnSelectedListener {
        /**
         * 一级标题选中回调
         */
        fun onChecked(position: Int)

        /**
         * 二级标题选中回调
         */
        fun onSubChecked(pos: Int) {}

        /**
         * 查看更多
         */
        fun onShowMore()
    }

    /**
     * Binds every child view by id from the inflated layout and attaches the ranking adapter;
     * every other method relies on the references set here.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.lcs_quotation_layout_hs_stock, this)
        holdertTitle = findViewById(R.id.tv_title)
        tvTypeName = findViewById(R.id.tv_type_name)
        tvDescription = findViewById(R.id.tv_description)
        llDesc = findViewById(R.id.ll_description)
        rankRecyclerView = findViewById(R.id.rv_stock_rank)
        clRowLayout = findViewById(R.id.cl_row_layout)
        viewStub = findViewById(R.id.view_stub)
        btnMore = findViewById(R.id.btn_more)
        divider = findViewById(R.id.divider)
        tv_update_time = findViewById(R.id.tv_update_time)
        tabTitles = findViewById(R.id.tab_titles)
        fakeVp = findViewById(R.id.vp_tabs)
        tabSubTitles = findViewById(R.id.rg_subtitles)
        rankAdapter = HSRankItemAdapter()
        rankRecyclerView?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rankRecyclerView?.setAdapter(rankAdapter)
        addListener()
    }

    private fun addListener() {
        btnMore?.setOnClickListener{
            selectedListener?.onShowMore()
        }
        tabSubTitles.setOnSelectedItemChangedListener{
            selectedListener?.onSubChecked(it)
        }
        // Opens the full description as a bottom sheet. Without a model item nothing happens, and
        // a missing title becomes blank. The sheet is shown only when the view's context is an
        // AppCompatActivity.
        tvDescription?.setOnClickListener {
            val title = stockModel?.title ?: ""
            val item = stockModel?.item ?: return@setOnClickListener
            val dialog = HsRankDescDialog.newInstance(title, item)
            val context = context
            if (context is AppCompatActivity) {
                dialog.show(context.supportFragmentManager, "HsRankDescDialog")
            }
        }
    }

    /**
     * Switches between the list (with its header row, divider and more button) and the empty
     * layout.
     */
    private fun setEmpty(empty: Boolean) {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls
        // reuse it.
        if (emptyView == null) {
            emptyView = viewStub?.inflate()
        }
        if (empty) {
            emptyView?.setVisibility(VISIBLE)
            rankRecyclerView?.setVisibility(GONE)
            btnMore?.setVisibility(GONE)
            clRowLayout?.setVisibility(GONE)
            divider?.setVisibility(GONE)
        } else {
            emptyView?.setVisibility(GONE)
            divider?.setVisibility(VISIBLE)
            rankRecyclerView?.setVisibility(VISIBLE)
            btnMore?.setVisibility(VISIBLE)
            clRowLayout?.setVisibility(VISIBLE)
        }
    }

    fun setDesc(desc: String) {
        // Newlines are stripped for the inline two-line preview; the dialog opened from the
        // description shows the model item instead.
        tvDescription?.text = getConstraintDesc(desc.replace("\n", ""))
    }

    /**
     * Cuts the text by proportion, which assumes roughly even glyph widths. On a 1080 px screen at
     * density 3, the width is 1080 - 150 = 930 and the limit is 930 * 2 - 90 = 1770. A
     * 100-character text measuring 2360 px then gives index 1770 / 2360 * 100 = 75, so the first
     * 75 characters plus "..." are shown. Text under the limit is returned unchanged, as it is
     * when there is no paint or the width is not positive.
     */
    private fun getConstraintDesc(desc: String): String { //获取约束条件内，从左,固定两行长度的文字
        val descStrWidth = tvDescription?.paint?.measureText(desc) ?: return desc
        val screenWidth = DimensionUtil.getScreenWidth(context) - DimensionUtil.dp2px(
            context, 50f
        ) //--左右间距约束
        if (screenWidth <= 0) {
            return desc
        }
        // 加一个阈值，防止极端情况
        var maxLowTwoRowWidth = (screenWidth * 2 - DimensionUtil.dp2px(context, 30f)).toFloat()
        return if (descStrWidth < maxLowTwoRowWidth) {
            desc
        } else {
            // 按宽度比例截取文字
            val index =
                (maxLowTwoRowWidth * 1f / descStrWidth * desc.length).toInt()
            desc.substring(0, index) + "..."
        }
    }

    fun setTypeName(typeName: String) {
        tvTypeName?.setText(typeName)
    }

    /**
     * Values are positional: the first labels tv_latest_price, the second tv_department_move and
     * the third tv_type_name. A missing or empty value hides that label, so setTypeNames("A")
     * hides the other two.
     */
    fun setTypeNames(vararg params: String) {
        val typeName1 = findViewById<TextView>(R.id.tv_latest_price)
        setTypeName(typeName1, params.getOrNull(0))
        val typeName2 = findViewById<TextView>(R.id.tv_department_move)
        setTypeName(typeName2, params.getOrNull(1))
        val typeName3 = findViewById<TextView>(R.id.tv_type_name)
        setTypeName(typeName3, params.getOrNull(2))
    }


    private fun setTypeName(
        tv: TextView,
        typeName: String?
    ) {
        if (TextUtils.isEmpty(typeName)) {
            tv.visibility = GONE
            return
        }
        tv.visibility = VISIBLE
        tv.text = typeName
    }

    fun showDesc(show: Boolean) {
        if (show) {
            llDesc?.visibility = VISIBLE
        } else {
            llDesc?.visibility = GONE
        }
    }

    /**
     * Rebuilds the first-level tabs with one placeholder page per title and a fresh VpAdapter. The
     * tab listener reports the tab and swaps in the subTitles entry at the same index; an index
     * with no entry, or an empty array, hides the second-level options. Sub-options for index 0
     * are shown at once, but onChecked is not called here.
     */
    fun setData(
        title: String,
        titleList: Array<String>,
        subTitles: Array<Array<String>>
    ) {
        this.titleList = titleList
        holdertTitle?.text = title
        mViews.clear()
        for (s in titleList) {
            mViews.add(View(context))
        }
        fakeVp?.setAdapter(VpAdapter())
        tabTitles.setViewPager(fakeVp, titleList)
        tabTitles.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                selectedListener?.onChecked(position)
                setSubTitles(subTitles.getOrNull(position))
            }

            override fun onTabReselect(position: Int) {}
        })
        setSubTitles(subTitles.getOrNull(0))
    }

    /**
     * Re-binds only the tab titles to the existing pager, selects tab 0 and reports it through
     * onChecked. The placeholder pages, the stored titleList and the second-level options from
     * setData stay as they were.
     */
    fun setTabTitles(titleList: Array<String>) {
        tabTitles.setViewPager(fakeVp, titleList)
        tabTitles.currentTab = 0
        selectedListener?.onChecked(0)
    }

    private fun setSubTitles(titles: Array<String>?) {
        if (titles != null && titles.size > 0) {
            tabSubTitles.visibility = VISIBLE
            tabSubTitles.setup(titles)
        } else {
            tabSubTitles.visibility = GONE
        }
    }

    fun setRateVisible(show: Boolean) {
        tvTypeName?.setVisibility(if (show) VISIBLE else GONE)
    }

    /**
     * Stores the model for the description dialog and shows its rows ranked by mRankType, or the
     * empty state when data is null or empty. In the empty case the adapter keeps its previous
     * rows, only hidden. The time line is blank without update_time; otherwise it is prefixed with
     * "更新于".
     */
    fun setViewData(
        model: NPageStockModel?,
        mRankType: HSRankType,
        tradeDay: Boolean
    ) {
        this.stockModel = model
        val dataList = model?.data
        if (dataList == null || dataList.size == 0) {
            setEmpty(true)
        } else {
            setEmpty(false)
            rankAdapter.setDataList(dataList, mRankType)
        }
        tv_update_time?.setText(
            if (model?.update_time.isNullOrEmpty())
                ""
            else "更新于" + model?.update_time
        )
    }

    /**
     * Serves the placeholders from mViews. The equality check in isViewFromObject matches because
     * instantiateItem returns the same View instance it adds to the container.
     */
    private inner class VpAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int { //item数量为多少取决于tab标题
            return mViews.size
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mViews[position])
            return mViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }


    }


}
