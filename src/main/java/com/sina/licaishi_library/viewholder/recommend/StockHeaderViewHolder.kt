/*
 * Shows one stock's header row in a recommendation list. The holder inflates its layout once and
 * caches the name, price and change views. Each bind fills them from the model's symbolHeadInfo
 * and makes the whole row open that symbol's stock detail page. Price and change always share one
 * color, chosen by the sign of the change percent.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener

class StockHeaderViewHolder(parent : ViewGroup): LcsBaseViewHolder<ReCommendModel>(
    getItemView(
        parent
    )
), View.OnClickListener{
    companion object {
        /**
         * Inflates with attachToRoot false, so the list adapter can attach the row itself.
         */
        fun getItemView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_stock_header, parent, false)
    }


    private val context: Context
    private var mStockNameTv: TextView? = null
    private var mPriceTv: TextView? = null
    private var mRaiseTv: TextView? = null
    private var mRecommendModel: ReCommendModel? = null
    override fun bind(model: ReCommendModel, position: Int) {
        // Set again on every bind, so a recycled row opens the symbol of its current model and not
        // an earlier one.
        itemView.setSingleClickListener { StockDetailNavHelper.startStockDetailActivity(context, model?.symbolHeadInfo?.symbol) }
        mRecommendModel = model
        if (mRecommendModel?.symbolHeadInfo == null ||
            TextUtils.isEmpty(mRecommendModel?.symbolHeadInfo?.name)
        ) {
            mStockNameTv!!.text = ""
        } else {
            mStockNameTv!!.text = mRecommendModel?.symbolHeadInfo?.name
        }
        if (mRecommendModel?.symbolHeadInfo == null ||
            TextUtils.isEmpty(mRecommendModel?.symbolHeadInfo?.prevtrade)
        ) {
            mPriceTv!!.text = ""
        } else {
            mPriceTv!!.text = mRecommendModel?.symbolHeadInfo?.prevtrade
        }
        // The percent sign is added only when a value exists: "-1.25" shows as "-1.25%", while a
        // missing value shows empty text.
        if (mRecommendModel?.symbolHeadInfo == null ||
            TextUtils.isEmpty(mRecommendModel?.symbolHeadInfo?.changepercent)
        ) {
            mRaiseTv!!.text = ""
        } else {
            mRaiseTv!!.text = mRecommendModel?.symbolHeadInfo?.changepercent + "%"
        }
        // A value starting with "-", such as "-0.80", gives price and change the falling color and
        // returns early. Any other value, including a missing one, falls through to the other
        // color below. Color is set on every bind, so a recycled row never keeps the previous
        // stock's color.
        if (mRecommendModel?.symbolHeadInfo != null &&
            !TextUtils.isEmpty(mRecommendModel?.symbolHeadInfo?.changepercent)
        ) {
            val raise = mRecommendModel?.symbolHeadInfo?.changepercent
            if (raise != null) {
                if (raise.startsWith("-")) {
                    //下跌显示绿色
                    mPriceTv!!.setTextColor(Color.parseColor("#FF22BB7E"))
                    mRaiseTv!!.setTextColor(Color.parseColor("#FF22BB7E"))
                    return
                }
            }
        }
        mPriceTv!!.setTextColor(Color.parseColor("#FFF74143"))
        mRaiseTv!!.setTextColor(Color.parseColor("#FFF74143"))
    }

    override fun onClick(v: View?) {
    }

    /**
     * Runs once per holder; bind dereferences these views with !!, so the layout must contain all
     * three ids.
     */
    init {
        context = itemView.context
        mStockNameTv = itemView.findViewById(R.id.tv_stock_name)
        mPriceTv = itemView.findViewById(R.id.tv_price)
        mRaiseTv = itemView.findViewById(R.id.tv_raise)
    }
}
