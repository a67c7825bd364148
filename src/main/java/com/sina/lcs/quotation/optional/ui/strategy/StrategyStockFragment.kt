/*
 * Shows a paging carousel of recommended strategies for one watchlist group and keeps the visible
 * strategy's stocks updated with live quotes. The view is built once, and building it reads the
 * group arguments, creates the pager adapter and requests the strategy list. Each list response
 * replaces mDataList, is passed to the adapter and rebuilds the quote subscription together with a
 * symbol-to-page map. Quote callbacks use that map and the selected page (mCurrentItem) to refresh
 * only the strategy currently shown. Certain EventBus network events trigger a new fetch, and
 * onDestroy disposes the latest request and unregisters from the bus.
 */
package com.sina.lcs.quotation.optional.ui.strategy

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.SignalStockSubscribeHelper
import com.sina.lcs.quotation.optional.model.NStrategyModel
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.optional.ui.adapter.StrategyPagerAdapter
import com.sina.lcs.quotation.optional.widget.LoopViewPager
import com.pelrezo.framework.network.volley.NetworkEvent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class StrategyStockFragment : Fragment() {

    /**
     * Pager position of the selected page; strategy i is shown at page i + 1, matching the values
     * in mapSymbols.
     */
    private var mCurrentItem = 0
    private var mStrategyPagerAdapter: StrategyPagerAdapter? = null
    private var mViewPager: LoopViewPager? = null
    private var rootView: View? = null

    /**
     * Latest strategy list; it is cleared and refilled by each successful fetch, not appended to.
     */
    private val mDataList: MutableList<NStrategyModel> = arrayListOf()
    var disposable: Disposable? = null
    private var groupId = "-1"
    private var groupName = "我的自选"
    private val mOptionalModels: MutableList<MOptionalModel> = arrayListOf()

    /**
     * Maps each pooled symbol to the page of its strategy (index + 1); a symbol in several
     * strategies keeps the page of the last one.
     */
    private val mapSymbols = ArrayMap<String, Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so init runs once per fragment instance; a reused view is
        // first detached from its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_option_strategy_stock, container, false)
            init()
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        return rootView
    }

    private fun init() {
        // The arguments must be read before initView, because the adapter and the first fetch use
        // groupId and groupName.
        getIntentData()
        initView()
        setViewListener()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun getIntentData() {
        // Missing arguments fall back to group "-1" and the default group name.
        groupId = arguments?.getString(GROUP_ID) ?: "-1"
        groupName = arguments?.getString(GROUP_NAME) ?: "我的自选"
    }

    private fun initView() {
        mViewPager = rootView?.findViewById(R.id.mViewPager)
        mViewPager?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // If the pager view is not found, this returns early, so no adapter is set and no data is
        // requested.
        mStrategyPagerAdapter = StrategyPagerAdapter(activity!!, groupId, groupName, mViewPager ?: return)
        mViewPager?.adapter = mStrategyPagerAdapter
        mViewPager?.offscreenPageLimit = 1
        mViewPager?.currentItem = 0
        getDataList(groupId)
    }

    private fun setViewListener() {
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                Log.d("StrategyStockFragment", "————position =$position——————————")
                // With 3 strategies, positions 0 to 3 are stored and position 4 or higher is
                // ignored.
                if (position >= mDataList.size + 1) {
                    return
                }
                mCurrentItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        // Only these two event codes cause a refetch, and only while the fragment is attached.
        if (2000001 == event.code || 2000003 == event.code) {
            if (context == null) return
            val payload = event.data as String
            getDataList(groupId)
        }
    }

    private fun getDataList(groupId: String) {
        // Each call replaces disposable, so onDestroy can dispose only the most recent request.
        disposable = IMOptStockImpl.getStrategyStockController().getRecommendStrategyList(groupId, "4.3.7").subscribe(object : ConsumerResult<List<NStrategyModel>> {
            override fun accept(result: List<NStrategyModel>) {
                // A response that arrives after detachment is dropped.
                if (context == null) return
                mDataList.clear()
                mDataList.addAll(result)
                mStrategyPagerAdapter?.setDataList(groupId, mDataList)
                // Quotes are resubscribed after every list update so the subscription matches the
                // new pools.
                prepareJson(result)
            }
        }, object : ConsumerError<Throwable>() {
            override fun onError(errorCode: Int, message: String) {
                Log.d("StrategyStockFragment", "============ error message=$message=========")
            }
        })
    }

    private fun prepareJson(data: List<NStrategyModel>) {
        // Both collections are rebuilt from scratch so no symbol from an earlier list stays
        // subscribed or mapped.
        mOptionalModels.clear()
        mapSymbols.clear()
        data.forEachIndexed { index, nStrategyModel ->
            nStrategyModel.pool?.let {
                it.forEach {
                    val optionalModel = MOptionalModel()
                    optionalModel.symbol = it.symbol
                    optionalModel.stockType = 1
                    mOptionalModels.add(optionalModel)
                    // For example, a symbol in strategies 0 and 2 ends up mapped to page 3.
                    mapSymbols[it.symbol] = index + 1
                }
            }
        }
        scribeStockQuote(mOptionalModels)
    }

    private fun scribeStockQuote(stocks: List<MOptionalModel>) {
        SignalStockSubscribeHelper.getInstance()
                .setStockType(1)
                .setStocks(stocks as ArrayList<MOptionalModel>?)
                .setIsSun(false)
                .setOnUpdatePriceListener(object : SignalStockSubscribeHelper.OnUpdatePriceListener {
                    override fun onUpdatePrice(list: MutableList<MOptionalModel>) {
                        if (context == null) return
                        if (activity!!.isFinishing) {
                            return
                        }
                        Log.d(TAG, "onUpdatePrice")
                    }

                    override fun onItemUpdatePrice(mOptionalModel: MOptionalModel) {
                        if (context == null) return
                        if (activity!!.isFinishing) {
                            return
                        }
                        // Updates for symbols outside the current pools are ignored.
                        if (mapSymbols.containsKey(mOptionalModel.symbol)) {
                            Log.d(TAG, "map symbols=" + mOptionalModel.symbol)
                        } else {
                            return
                        }
                        // A quote refreshes the adapter only when its strategy's page is the page
                        // now selected; for example, with page 2 selected, an update mapped to
                        // page 3 is skipped.
                        if (mCurrentItem != mapSymbols[mOptionalModel.symbol]!!)
                            return
                        if (mCurrentItem > 0) {
                            mStrategyPagerAdapter?.refreshItemSocketData(mCurrentItem, mapSymbols[mOptionalModel.symbol]!!, mOptionalModel)
                        }
                    }

                })
                .subscribeQuote()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing only while not yet disposed avoids a second dispose of a finished request.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Argument keys read in getIntentData for the group id and group name.
         */
        const val GROUP_ID = "strategy_group_id"
        const val GROUP_NAME = "strategy_group_name"
        const val TAG = "StrategyStockHelper"
    }
}
