/*
 * Binds MsgMyCollectTradeModel.DataBean entries into item_push_msg_contestant_dynamic rows for a
 * RecyclerViewHeaderFooterAdapter through IRecyclerViewIntermediary, showing profit rates, buy and
 * sell values and a weight for each player. refreshData appends to, replaces or empties the shared
 * list and then notifies the adapter stored by setAdapter, so that call must come first for
 * refreshes to appear. Each bind fills the row, decides its time header by comparing with the
 * previous item's c_time, and attaches the avatar and more-link click handlers.
 */
package com.sina.licaishi.ui.intermediary.kotlin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import com.sina.licaishi.model.MsgMyCollectTradeModel
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity
import cn.bravelix.perofficial.util.LcsUtil
import com.sina.licaishi.util.NumberUtils
import com.sina.licaishi.util.PluginUtils
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.Constants2
import com.pelrezo.framework.util.DateUtil

class MsgPurchasedContestantDynamicIntermediary(context: Context, list: ArrayList<MsgMyCollectTradeModel.DataBean>) : IRecyclerViewIntermediary {

    private var mContext: Context? = context
    /**
     * The shown code never assigns null here, which the !! in getItemCount, getItem and
     * onBindViewHolder relies on.
     */
    private var list: ArrayList<MsgMyCollectTradeModel.DataBean>? = list

    /**
     * Null until setAdapter runs; until then refreshData changes the data without redrawing.
     */
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null

    fun setAdapter(adapter: RecyclerViewHeaderFooterAdapter) {
        this.mAdapter = adapter
    }

    /**
     * With 4 items held and 3 passed, isclear false gives 7 and true gives 3. A non-null argument
     * with nothing held is adopted by reference; a null argument always ends in a new empty list,
     * dropping held items.
     */
    fun refreshData(list: ArrayList<MsgMyCollectTradeModel.DataBean>?, isclear: Boolean) {
        if (this.list != null && list != null) {
            if (isclear) {
                this.list!!.clear()
            }
            this.list!!.addAll(list)
        } else if (list != null) {
            this.list = list
        } else {
            this.list = ArrayList<MsgMyCollectTradeModel.DataBean>()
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
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_push_msg_contestant_dynamic, viewGroup, false)
        return DynamicViewHolder(view)
    }

    /**
     * One row type only, so getViewHolder ignores its type argument.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The lint suppression covers tvName, whose text is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val model = list!![position]
        val holder = viewHolder as DynamicViewHolder
        val ivavatar = holder.findView<ImageView>(com.android.uilib.R.id.iv_avatar)
        val tvName = holder.findView<TextView>(com.android.uilib.R.id.tv_name)
        val tvtimeLine = holder.findView<TextView>(R.id.tv_service_notification_time_line)
        val tvTodayEarning = holder.findView<TextView>(R.id.tv_today_sy1)
        val tvTotalEarning = holder.findView<TextView>(R.id.tv_total_sy1)
        val tvPc = holder.findView<TextView>(R.id.tv_pc)
        val tvJc = holder.findView<TextView>(R.id.tv_jc)
        val tvCw = holder.findView<TextView>(R.id.tv_cw)
        val toMore = holder.findView<LinearLayout>(R.id.to_more)
        val ivRz = holder.findView<ImageView>(R.id.iv_rz)
        if (model.is_v == 1) {
            ivRz.visibility = View.VISIBLE
        } else {
            ivRz.visibility = View.GONE
        }
        tvName.text = UserUtil.getWeNeedName(model.name) + "选手动态"
        tvJc.text = mContext?.getString(R.string.msg_purchased_dynamic_jc, model.buy)
        tvPc.text = mContext?.getString(R.string.msg_purchased_dynamic_pc, model.sell)
        // weight is scaled by 100 before formatting, so "0.35" becomes 35.0; a string
        // Double.parseDouble cannot read throws NumberFormatException and ends the bind.
        tvCw.text = mContext?.getString(R.string.msg_purchased_dynamic_cw, NumberUtils.getQuoteNoColorText(java.lang.Double.parseDouble(model.weight) * 100))
        val image = model.image
        setImage(ivavatar, image)
        // Both profit rates get the same scaling, for example "-0.012" becomes -1.2, and
        // NumberUtils.setQuoteText writes each into its view.
        NumberUtils.setQuoteText(tvTodayEarning, java.lang.Double.parseDouble(model.today_profit_rate) * 100)
        NumberUtils.setQuoteText(tvTotalEarning, java.lang.Double.parseDouble(model.all_profit_rate) * 100)
        // The first row always shows a header; later rows hide it when LcsUtil.compareMsgTime
        // returns true for this c_time against the previous item's.
        if (position == 0) {
            tvtimeLine.visibility = View.VISIBLE
            tvtimeLine.text = DateUtil.getFriendlyTime(model.c_time)
        } else {
            // The cast is needed because getItem returns Any; position - 1 is never negative here.
            val item = getItem(position - 1) as MsgMyCollectTradeModel.DataBean
            val upItemTime = item.c_time
            val c_time = model.c_time
            val b = LcsUtil.compareMsgTime(c_time, upItemTime)
            if (b) {
                tvtimeLine.visibility = View.GONE
            } else {
                tvtimeLine.visibility = View.VISIBLE
                tvtimeLine.text = DateUtil.getFriendlyTime(c_time)
            }

        }

        // Rebound on every bind so the listener captures this row's model; is_v == 1 opens the
        // profile page by p_uid, others open the plugin page by trade_id only when
        // UserUtil.isToLogin returns false.
        ivavatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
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

        // The dyxx_follow_more event is sent with the player name even when the login check blocks
        // the page.
        toMore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!UserUtil.isToLogin(mContext)) {
                    val dataMap = HashMap<String, String>()
                    dataMap.put("account_id", model.trade_id)
                    PluginUtils.getInstance().openActivity(mContext, dataMap, "com.sina.lcs.stockcontest", "com.sina.lcs.stockcontest.business.playerdynamic.PlayerDynamicH5Activity")
                }

                val props2 = HashMap<String, String>()
                props2["player_name"] = model.name
                SensorStatisticEvent.getInstance().action("dyxx_follow_more", props2)
            }
        })
    }

    /**
     * An empty url gets the default avatar resource; otherwise the loader fetches ImageUrlUtil's
     * "200/" variant with Constants2.radiu_90_options.
     */
    fun setImage(imageView: ImageView, url: String) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl("200/", url), imageView, Constants2.radiu_90_options)
        } else {
            imageView.setImageResource(R.drawable.lcs_user_deauft)
        }
    }

    /**
     * Keeps only the root view, and findView passes each lookup to convertView.findViewOften with
     * the caller's view type T.
     */
    class DynamicViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

        fun <T : View> findView(viewId: Int): T {
            return convertView.findViewOften<T>(viewId)
        }
    }
}
