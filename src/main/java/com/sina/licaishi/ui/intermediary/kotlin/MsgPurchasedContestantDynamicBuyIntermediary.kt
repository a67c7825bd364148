/*
 * Binds a list of MsgMySubtradeModel.DataBean trade entries into rows of
 * item_push_msg_contestant_dynamic_buy, serving a RecyclerViewHeaderFooterAdapter through the
 * IRecyclerViewIntermediary calls getItemCount, getItem, getViewHolder and onBindViewHolder. The
 * list is shared state: refreshData mutates or replaces it and then asks the adapter stored by
 * setAdapter to redraw, so setAdapter has to run before a refresh shows on screen. Each bind fills
 * texts and icons from its item, decides its time header by comparing against the previous item,
 * and attaches click handlers that open a profile page or a plugin activity.
 */
package com.sina.licaishi.ui.intermediary.kotlin

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.nostra13.universalimageloader.core.ImageLoader
import com.tortatec.SensorStatisticEvent
import com.sina.licaishi.R
import com.sina.licaishi.model.MsgMySubtradeModel
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity
import cn.bravelix.perofficial.util.LcsUtil
import com.sina.licaishi.util.NumberUtils
import com.sina.licaishi.util.PluginUtils
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.Constants2
import com.pelrezo.framework.util.DateUtil

class MsgPurchasedContestantDynamicBuyIntermediary(context: Context, list: ArrayList<MsgMySubtradeModel.DataBean>) : IRecyclerViewIntermediary {

    private var mContext: Context? = context
    /**
     * Backing list for every position; the shown code never assigns null to it, which the !! in
     * getItemCount, getItem and onBindViewHolder depends on.
     */
    private var list: ArrayList<MsgMySubtradeModel.DataBean>? = list

    /**
     * Stays null until setAdapter runs, and refreshData only notifies when it is set.
     */
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null

    fun setAdapter(adapter: RecyclerViewHeaderFooterAdapter) {
        this.mAdapter = adapter
    }

    /**
     * When both lists exist the new items are appended: with 3 held and 2 passed, isclear false
     * gives 5 items and true gives 2. If only the argument exists it is adopted by reference, so
     * later changes the caller makes to it show here. A null argument reaches the last branch and
     * replaces the data with an empty list, even when items were held.
     */
    fun refreshData(list: ArrayList<MsgMySubtradeModel.DataBean>?, isclear: Boolean) {
        if (this.list != null && list != null) {
            if (isclear) {
                this.list!!.clear()
            }
            this.list!!.addAll(list)
        } else if (list != null) {
            this.list = list
        } else {
            this.list = ArrayList()
        }
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_push_msg_contestant_dynamic_buy, viewGroup, false)

        return DynamicViewHolder(view)
    }

    /**
     * Every row uses the same layout, so getViewHolder ignores its type argument.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val model = list!![position]
        val holder = viewHolder as DynamicViewHolder
        // Views are looked up on each bind through findView instead of being stored in the holder.
        val tvName = holder.findView<TextView>(com.android.uilib.R.id.tv_name)
        val tvTimeLine = holder.findView<TextView>(R.id.tv_service_notification_time_line)
        val ivAvatar = holder.findView<ImageView>(com.android.uilib.R.id.iv_avatar)
        val tvStock = holder.findView<TextView>(R.id.tv_stock)
        val tvTodayMc = holder.findView<TextView>(R.id.tv_today_mc)
        val tvJg = holder.findView<TextView>(R.id.tv_jg)
        val tvTime = holder.findView<TextView>(R.id.tv_time)
        val tvCw = holder.findView<TextView>(R.id.tv_cw)
        val toMore = holder.findView<LinearLayout>(R.id.to_more)
        val ivRz = holder.findView<ImageView>(R.id.iv_rz)
        tvName!!.text = UserUtil.getWeNeedName(model.name) + "选手动态"
        tvStock!!.text = model!!.symbol_name + "(" + model.symbol + ")"
        if (model.is_v == 1) {
            ivRz!!.visibility = View.VISIBLE
        } else {
            ivRz!!.visibility = View.GONE
        }
        // Category "1" sets the buy icon and text, "2" the sell ones; any other value changes
        // neither the icon nor tvTodayMc.
        if (model.category == "1") {
            tvStock!!.setCompoundDrawablesWithIntrinsicBounds(if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.ic_msg_item_buy) else null, null, null, null)
            tvTodayMc!!.text = mContext?.getString(R.string.msg_purchased_dynamic_buy_buy, model.deal_amount)
        } else if (model.category == "2") {
            tvStock!!.setCompoundDrawablesWithIntrinsicBounds(if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.ic_msg_item_sell) else null, null, null, null)
            tvTodayMc!!.text = mContext?.getString(R.string.msg_purchased_dynamic_buy_sell, model.deal_amount)
        }

        tvJg!!.text = mContext?.getString(R.string.msg_purchased_dynamic_buy_price, NumberUtils.getDoublePriceText1(model.deal_price))
        tvTime!!.text = mContext?.getString(R.string.msg_purchased_dynamic_buy_time, NumberUtils.getayTimeText(model.c_time))
        tvCw!!.text = "仓位: " + NumberUtils.getDoublePriceText(model.wgt_before) + "% → " +
                NumberUtils.getDoublePriceText(model.wgt_after) + "%"
        val wgtAfter = model.wgt_after.toDoubleOrNull()
        val wgtBefore = model.wgt_before.toDoubleOrNull()
        // weights are numeric strings, so compare them as numbers when both parse
        val isUp = if (wgtAfter != null && wgtBefore != null) wgtAfter > wgtBefore else model.wgt_after.compareTo(model.wgt_before) > 0
        // Worked case: after "12.5" and before "8" counts as up numerically, though as text "12.5"
        // sorts below "8"; if either fails to parse, the string order decides. Equal weights are
        // not up and get the down icon.
        if (isUp) {
            tvCw!!.setCompoundDrawablesWithIntrinsicBounds(null, null, if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.ic_cw_up) else null, null)
        } else {
            tvCw!!.setCompoundDrawablesWithIntrinsicBounds(null, null, if (mContext != null) ContextCompat.getDrawable(mContext!!, R.drawable.ic_cw_down) else null, null)
        }
        setImage(ivAvatar!!, model.image)
        // The first row always shows a header; later rows show one only when
        // LcsUtil.compareMsgTime returns false for this c_time against the previous item's, so
        // rows it treats as matching share the header above them.
        if (position == 0) {
            tvTimeLine!!.visibility = View.VISIBLE
            tvTimeLine.text = DateUtil.getFriendlyTime(model.c_time)
        } else {
            // getItem returns Any, hence the cast; position - 1 is at least 0 because position 0
            // took the other branch.
            val item = getItem(position - 1) as MsgMySubtradeModel.DataBean
            val upItemTime = item.c_time
            val c_time = model.c_time
            val b = LcsUtil.compareMsgTime(c_time, upItemTime)
            if (b) {
                tvTimeLine!!.visibility = View.GONE
            } else {
                tvTimeLine!!.visibility = View.VISIBLE
                tvTimeLine.text = DateUtil.getFriendlyTime(c_time)
            }

        }

        // A new listener is attached on each bind, replacing the one a recycled holder carried,
        // and it captures this row's model.
        ivAvatar!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Players with is_v == 1 open LcsPersonalHomePageActivity by p_uid with no login
                // check; others open the plugin page keyed by trade_id only when
                // UserUtil.isToLogin returns false.
                if (model.is_v == 1) {
                    val intent = Intent(mContext, LcsPersonalHomePageActivity::class.java)
                    intent.putExtra("p_uid", model.p_uid)
                    mContext!!.startActivity(intent)
                } else {
                    if (!UserUtil.isToLogin(mContext)) {
                        val dataMap = HashMap<String, String>()
                        dataMap.put("account_id", model.trade_id)
                        PluginUtils.getInstance().openActivity(mContext, dataMap, "com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
                    }
                }
            }
        })

        // The dyxx_buy_more event is sent with the player name whether or not the login check lets
        // the page open.
        toMore!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!UserUtil.isToLogin(mContext)) {
                    val dataMap = HashMap<String, String>()
                    dataMap.put("account_id", model.trade_id)
                    PluginUtils.getInstance().openActivity(mContext, dataMap, "com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
                }

                val props2 = HashMap<String, String>()
                props2["player_name"] = model.name
                SensorStatisticEvent.getInstance().action("dyxx_buy_more", props2)
            }

        })


    }

    /**
     * An empty url shows the default avatar resource; otherwise the image loader fetches the url
     * built by ImageUrlUtil with the "200/" prefix, using Constants2.radiu_90_options.
     */
    fun setImage(imageView: ImageView, url: String) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl("200/", url), imageView, Constants2.radiu_90_options)
        } else {
            imageView.setImageResource(R.drawable.lcs_user_deauft)
        }
    }


    /**
     * Holds only the root view; findView hands each lookup to convertView.findViewOften with the
     * view type T chosen by the caller.
     */
    class DynamicViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

        fun <T : View> findView(viewId: Int): T {
            return convertView.findViewOften<T>(viewId)
        }
    }
}
