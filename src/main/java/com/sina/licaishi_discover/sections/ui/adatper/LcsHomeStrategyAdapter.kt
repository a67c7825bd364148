/*
 * Shows strategy cards in a RecyclerView. Each card has a title, up to three stock rows and an
 * optional planner block. updateDatas fills the shared mDatas list, and onBindViewHolder passes
 * mDatas[position] to the holder's bindData, which fills the card and calls dealStockInfo for each
 * of the first three symbols. isList decides how many cards show and which click-event label is
 * sent. When the listener's add callback runs, the holder marks that symbol as optional in mDatas
 * and, in list mode, posts the whole list on the EventBus.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.lcs.utils.FontUtils
import de.hdodenhof.circleimageview.CircleImageView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.event.StrategyEvent
import com.sina.licaishi_discover.model.LcsHomeIndexStrategyModel
import com.sina.licaishi_discover.model.SymbolsInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeStrategyFragment
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

import org.greenrobot.eventbus.EventBus

/**
 * isList and listener are fixed when each holder is created. listener may be null, and then add
 * and detail taps do nothing.
 */
class LcsHomeStrategyAdapter(
    var isList: Boolean = false,
    var listener: LcsHomeStrategyFragment.OnSymbolClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the items on screen. updateDatas creates it lazily and reuses it after that. The add
     * callback in dealStockInfo also changes it, so symbol state is kept here between binds.
     */
    var mDatas: ArrayList<LcsHomeIndexStrategyModel>? = null
    /**
     * Null or empty input is ignored, so the previous items stay shown. Otherwise the items are
     * copied into mDatas instead of keeping the caller's list, and the whole list is redrawn.
     */
    fun updateDatas(datas: ArrayList<LcsHomeIndexStrategyModel>?) {
        if (datas.isNullOrEmpty()) return
        if (this.mDatas == null) {
            this.mDatas = arrayListOf()
        }
        this.mDatas?.clear()
        // datas cannot be null at this point because the guard above returned, so the fallback is
        // never used.
        this.mDatas?.addAll(datas ?: arrayListOf())
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same layout and holder type, and viewType is not read.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.lcs_home_item_strategy,
                parent,
                false
            )
        return LcsHomeStrategyViewHolder(view, listener)
    }

    /**
     * Declared inner so the add callback in dealStockInfo can reach the adapter's mDatas.
     */
    inner class LcsHomeStrategyViewHolder(
        itemView: View,
        var listener: LcsHomeStrategyFragment.OnSymbolClickListener?
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * A null model leaves the recycled views exactly as they were. Click listeners are set
         * again on every bind so that they capture the current model.
         */
        @SuppressLint("SetTextI18n")
        fun bindData(isList: Boolean, strategyModel: LcsHomeIndexStrategyModel?) {
            if (strategyModel == null) {
                return
            }
            itemView.findViewById<TextView>(R.id.tv_strategy_title).text = strategyModel.title
            // Opens a web page whose query carries the strategy type, then sends a click event
            // whose label depends on isList.
            itemView.findViewById<TextView>(R.id.tv_today_update).setOnClickListener {
                //数据打点埋点
                if (itemView.context != null) {
                    val blockUrl =
                        "https://portal.example/FE_vue_wap/strategicStock.html#/stockList?type=${strategyModel.type}"
                    ModuleProtocolUtils.getCommonModuleProtocol(itemView.context)
                        .turnToLinkDetailActivity(
                            itemView.context,
                            blockUrl
                        )
                    if (isList) {
                        AppClickEvent().setElementContent("精选策略列表页_查看今日更新").send()
                    } else {
                        AppClickEvent().setElementContent("首页_精选策略_查看今日更新").send()
                    }
                }
            }
            itemView.findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
                ModuleProtocolUtils.getCommonModuleProtocol(itemView.context)
                    .turnToLinkDetailActivity(
                        itemView.context,
                        "https://portal.example/FE_vue_wap/pickStock.html#/riskTip"
                    )
            }

            // The block is hidden only when symbols is a non-null empty list. A null list makes it
            // VISIBLE, because null?.size == 0 is false.
            if (strategyModel.symbols?.size == 0) {
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_symbol_block).visibility = View.VISIBLE
            }
            // The three checks run in order, and each later one overrides visibility set by the
            // earlier ones. With 2 symbols, the first check shows row one and hides divider one,
            // row two, divider two and row three. The second check then shows divider one and row
            // two. The third check is skipped, so divider two and row three stay hidden.
            if (1 <= (strategyModel.symbols?.size ?: 0)) {
                if (strategyModel.symbols?.get(0) != null) {
                    // position here is the holder's own position property. Together with the
                    // sub-index it lets the add callback find this symbol in mDatas later.
                    dealStockInfo(
                        isList,
                        position,
                        0,
                        strategyModel.symbols?.get(0),
                        itemView.findViewById(R.id.ll_symbol_one),
                        itemView.findViewById(R.id.tv_symbol_name_one),
                        itemView.findViewById(R.id.tv_symbol_incre_one),
                        itemView.findViewById(R.id.tv_symbol_desc_one),
                        itemView.findViewById(R.id.tv_symbol_subscribe_one)
                    )
                    itemView.findViewById<LinearLayout>(R.id.ll_symbol_one).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_divide_one).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_symbol_two).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(R.id.tv_divide_two).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_symbol_three).visibility =
                        View.GONE
                }
            }
            if (2 <= (strategyModel.symbols?.size ?: 0)) {
                if (strategyModel.symbols?.get(1) != null) {
                    dealStockInfo(
                        isList,
                        position,
                        1,
                        strategyModel.symbols?.get(1),
                        itemView.findViewById(R.id.ll_symbol_two),
                        itemView.findViewById(R.id.tv_symbol_name_two),
                        itemView.findViewById(R.id.tv_symbol_incre_two),
                        itemView.findViewById(R.id.tv_symbol_desc_two),
                        itemView.findViewById(R.id.tv_symbol_subscribe_two)
                    )
                    itemView.findViewById<TextView>(R.id.tv_divide_one).visibility =
                        View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_symbol_two).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_divide_two).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_symbol_three).visibility =
                        View.GONE
                }
            }
            if (3 <= (strategyModel.symbols?.size ?: 0)) {
                if (strategyModel.symbols?.get(2) != null) {
                    dealStockInfo(
                        isList,
                        position,
                        2,
                        strategyModel.symbols?.get(2),
                        itemView.findViewById(R.id.ll_symbol_three),
                        itemView.findViewById(R.id.tv_symbol_name_three),
                        itemView.findViewById(R.id.tv_symbol_incre_three),
                        itemView.findViewById(R.id.tv_symbol_desc_three),
                        itemView.findViewById(R.id.tv_symbol_subscribe_three)
                    )
                    itemView.findViewById<TextView>(R.id.tv_divide_two).visibility =
                        View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_symbol_three).visibility =
                        View.VISIBLE
                }
            }
            // The planner block shows only when planner_info exists and its id is non-empty.
            // Otherwise both the block and its divider are hidden.
            if (strategyModel.planner_info != null && (!strategyModel.planner_info?.id.isNullOrEmpty())) {
                itemView.findViewById<TextView>(R.id.tv_divide).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.rl_planner_block).visibility =
                    View.VISIBLE
                Glide.with(itemView.context)
                    .load(strategyModel.planner_info?.image)
                    .placeholder(sina.com.cn.courseplugin.R.drawable.avatar_default)
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_avator))
                itemView.findViewById<TextView>(R.id.tv_desc).text =
                    "${strategyModel.planner_info?.name} 老师正在直播中"
                itemView.findViewById<TextView>(R.id.tv_request_stock)
                    .setOnClickListener {
                        try {
                            val bannerService =
                                ServiceManager.getBannerService()
                            // route is converted with fastjson and cast to a JSONObject. A failed
                            // cast or any router error is swallowed by the empty catch, so the tap
                            // then does nothing.
                            bannerService?.invokeRouter(
                                itemView.context,
                                JSONObject.toJSON(strategyModel.route) as JSONObject
                            )
                        } catch (e: Exception) {
                        }
                    }
            } else {
                itemView.findViewById<TextView>(R.id.tv_divide).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.rl_planner_block).visibility =
                    View.GONE
            }
        }


        /**
         * Fills one stock row and leaves its views untouched when symbolInfo is null. The row's
         * views are passed in so the same code serves rows one to three.
         */
        private fun dealStockInfo(
            isList: Boolean,
            position: Int,
            subPosition: Int,
            symbolInfo: SymbolsInfo?,
            symbolBlockView: View,
            nameView: TextView,
            increView: TextView,
            descView: TextView,
            optionView: TextView,
        ) {
            if (symbolInfo != null) {
                nameView.text = symbolInfo.name
                // The font is applied to the change view before its color and text are set.
                FontUtils.getInstance(itemView.context).on(increView)
                try {
                    // A change string that starts with "+" gets the first color. Anything else,
                    // including null, gets the second. The catch keeps a parse error from stopping
                    // the bind.
                    if (symbolInfo.chg?.startsWith("+") == true) {
                        increView.setTextColor(Color.parseColor("#FF2319"))
                    } else {
                        increView.setTextColor(Color.parseColor("#19BD7A"))
                    }
                } catch (e: Exception) {
                }
                increView.text = symbolInfo.chg
                descView.text = symbolInfo.desc
                // is_optional == 1 shows a greyed, non-clickable added label. Any other value,
                // including null, shows the add button.
                if (symbolInfo.is_optional == 1) {
                    optionView.text = "已添加"
                    optionView.setTextColor(Color.parseColor("#A5A5A5"))
                    optionView.setBackgroundResource(R.drawable.shape_bg_home_optional_grey)
                    optionView.isClickable = false
                } else {
                    optionView.isClickable = true
                    optionView.text = "+自选"
                    optionView.setTextColor(Color.parseColor("#FF2319"))
                    optionView.setBackgroundResource(R.drawable.shape_bg_home_optional)
                    optionView.setOnClickListener {
                        // listener receives the symbol, its name, the button view and a trailing
                        // lambda. If the lambda runs, it sets is_optional to 1 on the matching
                        // symbol in mDatas so that the next bind shows the row as added. It does
                        // not redraw by itself. In list mode it also posts the whole list as a
                        // StrategyEvent. Index errors from a changed list are swallowed.
                        listener?.onSymbolAdd(
                            symbolInfo.symbol,
                            symbolInfo.name,
                            optionView
                        ) {
                            try {
                                mDatas?.get(position)?.symbols?.get(subPosition)?.is_optional =
                                    1
                                if (isList) {
                                    EventBus.getDefault().post(
                                        StrategyEvent(
                                            mDatas
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                // Tapping anywhere on the row passes the symbol code to listener's
                // onSymbolDeatail.
                symbolBlockView.setOnClickListener {
                    listener?.onSymbolDeatail(symbolInfo.symbol)
                }
            }
        }
    }

    /**
     * List mode shows every item, and otherwise at most the first item is shown as one card. For
     * example, 5 items give 5 rows in list mode and 1 otherwise, while null or empty data gives 0
     * in both modes.
     */
    override fun getItemCount(): Int {
        return if (isList) {
            if (mDatas?.size == 0 || mDatas == null) 0 else mDatas?.size ?: 0
        } else {
            if (mDatas?.size == 0 || mDatas == null) 0 else 1
        }
    }

    /**
     * Only this adapter's holder type is bound. mDatas is indexed directly, so getItemCount is
     * what keeps position in range.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LcsHomeStrategyViewHolder) {
            holder.bindData(isList, mDatas?.get(position))
        }
    }

}
