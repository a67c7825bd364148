/*
 * Binds each strategy stock into a list row: it formats the price and percent change, replaces
 * them with a trading-state label for stocks not trading normally, styles the add-to-watchlist
 * button from the item's added flag, and shows up to three avatar images. The group id and name
 * kept by the class are passed to the add-to-watchlist screen, so refreshData should update them
 * before rows are rebound. When an add succeeds, the row's item is marked as added, that row is
 * refreshed, the registered CallBack is told, and an EventBus event carries the symbol.
 * setCallBack must be called before such clicks for the callback to fire.
 */
package com.sina.lcs.quotation.optional.ui.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.optional.StockUtil
import com.sina.lcs.quotation.optional.model.NStrategyStock
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.android.uilib.adapter.BaseIntermediary
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.pelrezo.framework.network.volley.NetworkEvent

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus

/**
 * StrategyStockIntermediary
 *
 * @desc 策略 列表
 */
class StrategyStockIntermediary(
    private var mGroupId: String,
    private var mGroupName: String,
    context: Context
) : BaseIntermediary<NStrategyStock>(context) {
    /**
     * Optional listener; while null, a successful add still refreshes the row and posts the
     * EventBus event but reports to no one else.
     */
    private var mCallBack: CallBack? = null
    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView
     * attaches the view itself.
     */
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup?.context).inflate(
            R.layout.item_strategy_stock,
            viewGroup, false
        )
        return StrategyStockViewHolder(view)
    }

    fun setCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

    /**
     * Group id and name are replaced before the list, so an add click on any row bound afterwards
     * targets the new group; a null collection is passed on as null.
     */
    fun refreshData(groupId: String, groupName: String, list: Collection<NStrategyStock>?) {
        Log.d("refreshItemDataV2", "refreshData")
        mGroupId = groupId
        mGroupName = groupName
        refreshData(list?.toList())
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds only because getViewHolder is the sole source of holders here.
        val holder: StrategyStockViewHolder = viewHolder as StrategyStockViewHolder
        // With no item at this position the bind stops and the recycled row keeps its old
        // contents.
        val item: NStrategyStock = getItem(position)?: return
        var percent: String
        var price: String? = ""
        // This changes the item itself, so "0" shows as "0.00%" on this and every later bind.
        if (item.changepercent == "0") {
            item.changepercent = "0.00"
        }
        percent = item.changepercent + "%"
        val df = DecimalFormat("#0.00")
        // price must be non-null here or the !! throws; any price text starting with "0", such as
        // "0" or "0.00", shows "--" for both price and percent.
        if (item.price!!.startsWith("0")) {
            price = "--"
            percent = "--"
        } else if (item.price != "--") {
            price = "--"
            try {
                price = df.format(java.lang.Double.valueOf(item.price))
            } catch (e: Exception) {
            }
        }
        holder.mTvStockName.text = item.name
        holder.mTvDesc.text = item.stock_relation?.text
        QuoteUtil.setStockColor(holder.mTvPrice, holder.mTvPercent, price, percent)
        // Runs after setStockColor so its texts override it: a suspended stock ("停牌") keeps the
        // formatted price, while any other abnormal state shows "--" for the price and the state
        // text in the percent slot.
        if (!StockUtil.isStockNormalByQuote(item.stockType, item.state_code)) {
            if ("停牌" == StockUtil.getStockInfoByQuote(item.state_code, item.stockType)) {
                holder.mTvPercent.text = "停牌"
                holder.mTvPrice.text = price
            } else {
                holder.mTvPrice.text = "--"
                holder.mTvPercent.text = StockUtil.getStockInfoByQuote(
                    item.state_code,
                    item.stockType
                )
            }
        }
        // Background, label and text colour all follow the same added flag, so a flag of 1 gives
        // the grey "已添加" style and anything else the orange "+ 自选" style.
        val background = ContextCompat.getDrawable(
            mContext,
            if (item.is_user_stock === 1) R.drawable.bg_shape_strategy_added_option else R.drawable.bg_shape_strategy_add_option
        )
        holder.mTvAddStock.background = background
        holder.mTvAddStock.text = if (item.is_user_stock === 1) "已添加" else "+ 自选"
        holder.mTvAddStock.setTextColor(
            Color.parseColor(
                if (item.is_user_stock === 1) "#A6A9B6" else "#FF4400"
            )
        )

        // A row click opens the stock detail screen and reports the click.
        holder.itemView.setOnClickListener {
            StockDetailNavHelper.startStockDetailActivity(mContext, item.symbol)
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("自选-选股策略-股票列表项点击")
                    .setStockName(item.name)
                    .setSymbol(item.symbol)
            )
        }
        // An empty symbol ignores the click; an already added stock acts like a row click;
        // otherwise the click is reported and the add screen opens for the current group.
        holder.mTvAddStock.setOnClickListener {
            if (item.symbol.isNullOrEmpty()) {
                return@setOnClickListener
            }
            if (item.is_user_stock === 1) {
                //跳转股票详情
                StockDetailNavHelper.startStockDetailActivity(context, item.symbol)
                EventSender.sendAppClick(
                    ReportEvent()
                        .setElementContent("自选-选股策略-股票列表项点击")
                        .setStockName(item.name)
                        .setSymbol(item.symbol)
                )
                return@setOnClickListener
            }
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("自选-选股策略-股票列表项自选点击")
                    .setStockName(item.name)
                    .setSymbol(item.symbol)
            )
            //跳转自选
                MyStockHelper.turntoAddCustomChooseActivity(
                    context,
                    mGroupId,
                    mGroupName,
                    item.symbol ?: return@setOnClickListener,
                    true,
                    false,
                    object : MyStockHelper.CallBack {
                        // position is the one captured at bind time; on success the item's flag is
                        // set first so the refreshed row shows the added style.
                        override fun onCallback(isSuccess: Boolean, symbol: String) {
                            if (isSuccess) {
                                item.is_user_stock = 1
                                //刷新item
                                refreshItemData(item, position)
                                //回调更新所有数据
                                mCallBack?.onUpdate(position, item)
                                EventBus.getDefault().post(NetworkEvent(2000005, symbol))
                            }
                        }
                    })
        }
            //查看当前item是否是自选状态
        //是-》跳转到个股详情
        //否-》跳转到自选调用addStock原逻辑-》添加成功-》切换state状态
        if (item.stock_relation == null) {
            // With no relation data, the whole avatar strip is hidden.
            holder.mImgList.visibility = View.GONE
        } else {
            holder.mImgList.visibility = View.VISIBLE
            // The counts pick which avatars show, e.g. two images show avatars 1 and 2 and hide 3;
            // beyond three, only the first three appear.
            val imageCount = item.stock_relation?.image?.size ?: return
            if (imageCount >= 3) {
                setImageView(holder.mLcsAvatar1, item.stock_relation?.image?.get(0) ?: return)
                setImageView(holder.mLcsAvatar2, item.stock_relation?.image?.get(1) ?: return)
                setImageView(holder.mLcsAvatar3, item.stock_relation?.image?.get(2) ?: return)
            } else if (imageCount >= 2) {
                setImageView(holder.mLcsAvatar1, item.stock_relation?.image?.get(0) ?: return)
                setImageView(holder.mLcsAvatar2, item.stock_relation?.image?.get(1) ?: return)
                holder.mLcsAvatar3.visibility = View.GONE
            } else {
                if (imageCount == 0) {
                    holder.mLcsAvatar1.visibility = View.GONE
                } else {
                    setImageView(holder.mLcsAvatar1, item.stock_relation?.image?.get(0) ?: return)
                }
                holder.mLcsAvatar2.visibility = View.GONE
                holder.mLcsAvatar3.visibility = View.GONE
            }
        }
    }

    /**
     * Visibility is set again each time, since a recycled row may have hidden this view in an
     * earlier bind.
     */
    private fun setImageView(imageView: ImageView, url: String) {
        imageView.visibility = View.VISIBLE
        LcsImageLoader.loadCircleImage(imageView, url)
    }

    /**
     * Looks up every child view once when the holder is created, so binds reuse the references.
     */
    inner class StrategyStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImgList: View
        val mTvDesc: TextView
        val mTvStockName: TextView
        val mTvPrice: TextView
        val mTvPercent: TextView
        val mTvAddStock: TextView
        val mLcsAvatar1: ImageView
        val mLcsAvatar2: ImageView
        val mLcsAvatar3: ImageView

        init {
            mImgList = itemView.findViewById(R.id.rl_img)
            mTvDesc = itemView.findViewById(R.id.tv_title)
            mTvStockName = itemView.findViewById(R.id.tv_stock_name)
            mTvPrice = itemView.findViewById(R.id.tv_price)
            mTvPercent = itemView.findViewById(R.id.tv_percent)
            mTvAddStock = itemView.findViewById(R.id.tv_add_stock)
            mLcsAvatar1 = itemView.findViewById(R.id.iv_lcs_avatar1)
            mLcsAvatar2 = itemView.findViewById(R.id.iv_lcs_avatar2)
            mLcsAvatar3 = itemView.findViewById(R.id.iv_lcs_avatar3)
        }
    }

    /**
     * onUpdate receives the row position and the item already flagged as added.
     */
    interface CallBack {
        /**
         * 回调方法
         *
         * @param model
         */
        fun onUpdate(position: Int, model: NStrategyStock)
    }
}
