/*
 * Backs a ViewPager whose pages are stock-picking strategy cards, each holding a vertical
 * RecyclerView of that strategy's stocks driven by a StrategyStockIntermediary. setDataList fills
 * mDataList and notifies, after which instantiateItem builds or reuses a page view, wires its
 * click handlers, and records the page's intermediary in mIntermediarys and its stock pool in
 * StrategyCardScrollManager under the page position. Live quotes enter through
 * refreshItemSocketData, which patches prices in mDataList and redraws the matching intermediary
 * if that page is alive. Pager moves from the refresh button or the scroll manager's callback all
 * go through setCurrentItem, which adds one to the index it is given.
 */
package com.sina.lcs.quotation.optional.ui.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.quote.NewStockRankActivity
import com.sina.lcs.aquote.utils.AppUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.model.NStrategyModel
import com.sina.lcs.quotation.optional.model.NStrategyStock
import com.sina.lcs.quotation.optional.ui.strategy.StrategyCardScrollListener
import com.sina.lcs.quotation.optional.ui.strategy.StrategyCardScrollManager
import com.sina.lcs.quotation.util.MyStockHelper
import com.pelrezo.framework.network.volley.NetworkEvent
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

/**
 * groupId and groupName are copied into mGroupId and mGroupName, which are what the page
 * intermediaries and the add-all flow actually read.
 */
class StrategyPagerAdapter(private val mContext: Context, private var groupId: String, private var groupName: String, private val mViewPager: ViewPager) : PagerAdapter() {
    private var mDataList: MutableList<NStrategyModel> = ArrayList()

    /**
     * Keyed by page position. Entries are added in instantiateItem and removed in destroyItem, so
     * the map holds only pages the ViewPager currently keeps.
     */
    private var mIntermediarys: TreeMap<Int, StrategyStockIntermediary> = TreeMap()
    private var mGroupId = groupId
    private var mGroupName = groupName

    init {
        // Registers with the shared scroll manager so that its onScroll index moves this pager,
        // through setCurrentItem's plus-one offset.
        StrategyCardScrollManager.getInstance().setCardScrollListener(object : StrategyCardScrollListener {
            override fun onScroll(index: Int) {
                Log.d("StrategyPagerAdapter", "onScroll index=$index")
                setCurrentItem(index)
            }
        })
        mIntermediarys.clear()
    }

    private val TAG: String = "StrategyStockHelper"
    /**
     * Inflated page views indexed by position. The list only grows, one slot per newly seen
     * position, and getView reuses a slot when it can.
     */
    private val views = ArrayList<View>()

    /**
     * A null list leaves the old data in place but still notifies and jumps to page 0. Because
     * getItemPosition returns POSITION_NONE, the notify makes the pager rebuild every live page
     * from mDataList.
     */
    fun setDataList(dataList: MutableList<NStrategyModel>?) {
        dataList?.let {
            mDataList.clear()
            mDataList.addAll(it)
        }
        notifyDataSetChanged()

        mViewPager.setCurrentItem(0)
    }

    fun setDataList(groupId: String, dataList: MutableList<NStrategyModel>) {
        // The id is stored before the rebuild, so recreated pages and later add-all taps use the
        // new group.
        this.mGroupId = groupId
        setDataList(dataList)
    }

    /**
     * 更新选股策略卡片数据
     */
    fun refreshItemSocketData(curItem: Int, index: Int, model: MOptionalModel) {
        // curItem is one greater than the data index, matching setCurrentItem. For example,
        // curItem 3 patches mDataList[2] and redraws intermediary 2. Only the first pool entry
        // whose symbol equals the quote's symbol is updated, and then the loop stops.
        if (mDataList.isEmpty()) return
        var strategyModel: NStrategyModel = mDataList.get(curItem - 1) ?: return
        var pool = strategyModel.pool
        if (pool == null) {
            return
        }
        for (data in pool) {
            if (data.symbol.equals(model.symbol)) {
                Log.d(TAG, "symbol=${model.symbol}")
                Log.d(TAG, "price=${model.cur_price}")
                Log.d(TAG, "changepercent=${model.drift_rate}")
                data.price = model.cur_price
                data.changepercent = model.drift_rate
                // The list is redrawn only when that page is currently instantiated; otherwise the
                // patched prices appear when the page is next built.
                if (curItem - 1 >= 0 && curItem - 1 < mDataList.size) {
                    if (mIntermediarys[curItem - 1] != null) {
                        mIntermediarys[curItem - 1]!!.refreshData(strategyModel.pool)
                    }
                }
                break
            }
        }
    }

    override fun getCount(): Int {
        return mDataList.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    /**
     * A cached view that still has a parent is replaced by a fresh inflation, because the same
     * view cannot be added to the container twice.
     */
    private fun getView(container: ViewGroup, position: Int): View {
        if (views.size > position) {
            var view = views[position]
            //缓存的view已有父布局时重新创建
            if (view.parent != null) {
                view = LayoutInflater.from(container.context).inflate(R.layout.item_option_strategy_stock, null)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                views[position] = view
            }
            return view
        } else {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_option_strategy_stock, null)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            views.add(view)
            return view
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = getView(container, position)
        var rvOptionStrategyStock = view.findViewById<RecyclerView>(R.id.rv_option_strategy_stock)
        var ivRefresh = view.findViewById<ImageView>(R.id.iv_refresh)
        var tvIntroduce = view.findViewById<TextView>(R.id.tvIntroduce)
        tvIntroduce.text = mDataList[position].title
        // A tap spins the refresh icon for 500 ms, and 400 ms after the tap it moves the pager to
        // position + 1.
        view.findViewById<View>(R.id.ll_refresh).setOnClickListener {
            EventSender.sendAppClick(ReportEvent().setElementContent("自选-选股策略-换一批点击"))
            view.postDelayed({
                setCurrentItem(position)
            }, 400)
            rotate(ivRefresh, position)
        }

        view.findViewById<View>(R.id.tv_title).setOnClickListener {

            EventSender.sendAppClick(ReportEvent()
                    .setElementContent("自选_空态_策略推荐卡片股_策略名称").setCustomParams2(mDataList[position].title)
            )

            val strategyUrl = "http://wap.example/FE_vue_wap/strategicStock.html#/detail?strategy_id=" + mDataList[position].id
            val rankType = mDataList[position].goodShapeType.toString()

            var title: String? = null
            // goodShapeType is compared as a string. For example, 3 becomes "3" and picks the
            // third title, while any value outside 1 to 4 passes a null title extra.
            title = when (rankType) {
                "1" -> "MACD金叉"
                "2" -> "BIAS金叉"
                "3" -> "KDJ金叉"
                "4" -> "RSI金叉"
                else -> null
            }

            val intent = Intent(mContext, NewStockRankActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra(NewStockRankActivity.RANK_TYPE, rankType)
            intent.putExtra(NewStockRankActivity.RANK_TITLE, title)
            mContext.startActivity(intent)

        }


        // Adds every stock on this page that is not yet in the user's list to the current group.
        view.findViewById<View>(R.id.csAddStock).setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("自选-选股策略-一键加自选点击"))
            addPageAllStock(mDataList[position].pool)
        }

        view.findViewById<View>(R.id.csAddStrategy).setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("自选-选股策略-创建选股策略点击"))
            AppUtil.turnToLinkDetailActivity(mContext, "http://wap.example/FE_vue_wap/pickStock.html#/index")
        }


        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val intermediary = StrategyStockIntermediary(mGroupId, mGroupName, mContext)
        val manager = layoutManager
        rvOptionStrategyStock.layoutManager = manager
        // The wrapping adapter is handed to the intermediary before refreshData fills it with this
        // page's pool.
        val adapter = RecyclerViewHeaderFooterAdapter(manager, intermediary)
        intermediary.setAdapter(adapter)
        rvOptionStrategyStock.adapter = adapter
        intermediary.refreshData(mDataList[position].pool)
        mDataList[position].pool?.let {
            StrategyCardScrollManager.getInstance().put(position, it)
        }
        mIntermediarys[position] = intermediary
        // Writes a changed stock back into this page's pool in mDataList and re-registers that
        // pool with the scroll manager. A pos past the end of the pool, or a missing pool, is
        // ignored.
        intermediary.setCallBack(object : StrategyStockIntermediary.CallBack {
            override fun onUpdate(pos: Int, model: NStrategyStock) {
                var pool = mDataList[position].pool as MutableList<NStrategyStock>?
                if (pool == null) return
                if (pos >= pool.size) return
                (pool as MutableList<NStrategyStock>)[pos] = model
                StrategyCardScrollManager.getInstance().update(position, pool)
            }
        })
        container.addView(view)
        return view
    }

    /**
     * Joins, with commas, the symbols of entries that have a non-empty symbol and is_user_stock ==
     * 0. For example, A(0), B(1), C(0) gives "A,C". If nothing qualifies, no screen is opened.
     */
    private fun addPageAllStock(pool: List<NStrategyStock>?) {
        if (pool == null) return
        if (pool.isEmpty()) return
        var sb = StringBuffer()
        var itemId: String? = null
        var size = pool.size
        for (i in 0 until size) {
            var item = pool[i]
            if (item != null) {
                itemId = item.symbol
                if (!itemId.isNullOrEmpty()) {
                    if (item.is_user_stock == 0) {
                        if (sb.isNotEmpty()) sb.append(",")
                        sb.append(item.symbol)
                    }
                }
            }
        }
        if (sb.isEmpty()) return
        // On a successful add, the returned symbol is broadcast as a NetworkEvent on the default
        // EventBus.
        MyStockHelper.turntoAddCustomChooseActivity(mContext, mGroupId, mGroupName, sb.toString(), true, false, object : MyStockHelper.CallBack {
            override fun onCallback(isSuccess: Boolean, symbol: String) {
                if (isSuccess) EventBus.getDefault().post(NetworkEvent(2000005, symbol))
            }
        })
    }

    private fun rotate(view: ImageView, position: Int) {
        // The spin runs only for positions inside the current data list.
        if (position <= mDataList.size - 1) {
            val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0F, 360F)
            objectAnimator.duration = 500
            objectAnimator.start()
        }
    }


    /**
     * Moves to the page after position. Any exception from the pager is printed and swallowed.
     */
    private fun setCurrentItem(position: Int) {
        try {
            mViewPager.setCurrentItem(position + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        // Dropping the intermediary makes refreshItemSocketData skip this page until it is
        // instantiated again.
        mIntermediarys.remove(position)
        container.removeView(o as View)
    }

    /**
     * Always reports POSITION_NONE, so every notifyDataSetChanged destroys and recreates all live
     * pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
