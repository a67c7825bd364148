/*
 * Binds a planner's VIP service list into RecyclerView rows through the header/footer adapter's
 * intermediary interface. refreshData stores the server time, replaces or appends the list, then
 * asks the adapter given to setAdapter to redraw. Each bind compares the row's end time with that
 * server time. Expired rows switch to the expired text colours and show only an expired label.
 * Live rows show a renew button plus up to three sections chosen by sp_type. Views are found
 * through MyVipViewHolder, which caches lookups on the row's tag.
 */
package cn.bravelix.perofficial.ui.intermediary.kotlin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity
import cn.bravelix.perofficial.util.ActivityUtils
import cn.bravelix.perofficial.util.TimeTools
import cn.bravelix.perofficial.util.UserUtil
import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sina.licaishi.R
import com.sina.licaishilibrary.model.MLcsPlanVipModel
import com.pelrezo.framework.util.DateUtils2
import java.util.ArrayList

/**
 * 理财师-我的vip列表
 */
class LcsMyVipListIntermediary(var context: Context) : IRecyclerViewIntermediary {


    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var mDatas: ArrayList<MLcsPlanVipModel>? = null
    private var mContext: Context? = context
    /**
     * Server time from the last refreshData call, used to decide whether each row has expired.
     */
    private var sysTime: String? = null


    /**
     * If no adapter is set, refreshData still updates the data, but nothing is redrawn.
     */
    fun setAdapter(adapter: RecyclerViewHeaderFooterAdapter) {
        this.mAdapter = adapter
    }


    /**
     * 刷新数据方法
     *
     * @param list     新数据
     * @param isclear  是否移除原数据
     */
    fun refreshData(list: ArrayList<MLcsPlanVipModel>?, sysTime: String, isclear: Boolean) {
        // When both the current list and list exist, list is appended, after clearing first if
        // isclear is true. When only list exists, it becomes the current list itself. A null list
        // leaves an empty list whatever isclear says. E.g. 10 rows plus 5 new ones gives 15 with
        // isclear false and 5 with isclear true.
        this.sysTime = sysTime
        if (mDatas != null && list != null) {
            if (isclear) {
                mDatas!!.clear()
            }
            mDatas!!.addAll(list)
        } else if (list != null) {
            mDatas = list
        } else {
            mDatas = ArrayList()
        }
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (mDatas != null) mDatas!!.size else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Assumes refreshData has run; with no list getItemCount returns 0, so the adapter does
        // not bind.
        val mLcsPlanVipModel = mDatas!![position]
        val mMyVipViewHolder = viewHolder as MyVipViewHolder
        //提供服务
        val conWash = mMyVipViewHolder.findView<ConstraintLayout>(R.id.con_wash)
        val conView = mMyVipViewHolder.findView<ConstraintLayout>(R.id.con_view)
        val conJiePan = mMyVipViewHolder.findView<ConstraintLayout>(R.id.con_jiepan)
        val tvTitle = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_title)
        val btnRenew = mMyVipViewHolder.findView<Button>(R.id.btn_vip_renew)
        //已经过期时的时间
        val tvOverTime = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_time)
        //未过期洗盘
        val tvWashTitle = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_wash_title)
        //未过期备盘
        val tvViewTitle = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_view_title)
        //未过期解盘
        val tvJiePanTitle = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_jiepan_title)
        //未过期备盘更新时间
        val tvViewUpdateTime = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_view_time)
        //未过期解盘更新时间
        val tvJiePanUpdateTime = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_jiepan_time)
        //未过期洗盘更新时间
        val tvWashUpdateTime = mMyVipViewHolder.findView<TextView>(R.id.tv_lcs_vip_wash_time)
        //已经过期
        val tvOverText = mMyVipViewHolder.findView<TextView>(R.id.tv_vip_renew)


        val sensorMap = mapOf("lcs_name" to mLcsPlanVipModel.planner_name)

        tvTitle.text = mLcsPlanVipModel.vip_title
        // With no end_time, the time is cleared and the row is drawn as one still in force with no
        // sections, so a recycled holder shows nothing of its earlier row.
        if (mLcsPlanVipModel.end_time != null) {
            // The end date is shown whether or not the row has expired; only the colours and
            // visibility below differ.
            tvOverTime.text = mContext!!.getString(R.string.tv_lcs_useable_time, DateUtils2.formatDate(mLcsPlanVipModel.end_time))
            // hasEnd compares against the server time from refreshData, not the device clock; the
            // expired branch hides the renew button and all three sections.
            if (TimeTools.hasEnd(sysTime, mLcsPlanVipModel.end_time)) {
                tvTitle.setTextColor(Color.parseColor("#B2B2B2"))
                tvOverTime.setTextColor(Color.parseColor("#B2B2B2"))
                btnRenew.visibility = View.GONE
                tvOverText.visibility = View.VISIBLE
                conView.visibility = View.GONE
                conWash.visibility = View.GONE
                conJiePan.visibility = View.GONE
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"))
                tvOverTime.setTextColor(Color.parseColor("#808080"))
                btnRenew.visibility = View.VISIBLE
                tvOverText.visibility = View.GONE
                // All sections are hidden first, so a recycled holder does not keep its earlier
                // row's sections; only sections whose sp_type appears below are shown again.
                conJiePan.visibility = View.GONE
                conView.visibility = View.GONE
                conWash.visibility = View.GONE
                // sp_type "1" fills the 备盘 section, "2" the 洗盘 section and "3" the 解盘 section, and
                // other values are ignored; if a type repeats, the last entry's title and time
                // remain.
                for (i in mLcsPlanVipModel.data.indices) {
                    if (("1" == mLcsPlanVipModel.data[i].sp_type)) {
                        conView.visibility = View.VISIBLE
                        tvViewTitle.setText(mLcsPlanVipModel.data[i].title)
                        // The formatted time is used only when operate_time is non-empty and
                        // formats to a non-empty string; otherwise "--" goes into the same
                        // update-time text.
                        if (!TextUtils.isEmpty(mLcsPlanVipModel.data[i].operate_time) && !TextUtils.isEmpty(DateUtils2.formatTime(mLcsPlanVipModel.data[i].operate_time))) {
                            tvViewUpdateTime.setText(mContext!!.getString(R.string.tv_update_time, DateUtils2.formatTime(mLcsPlanVipModel.data[i].operate_time)))
                        } else {
                            tvViewUpdateTime.setText(mContext!!.getString(R.string.tv_update_time, "--"))
                        }
                    } else if (("2" == mLcsPlanVipModel.data[i].sp_type)) {
                        conWash.visibility = View.VISIBLE
                        tvWashTitle.setText(mLcsPlanVipModel.data[i].title)
                        if (!TextUtils.isEmpty(mLcsPlanVipModel.data[i].operate_time) && !TextUtils.isEmpty(DateUtils2.formatTime(mLcsPlanVipModel.data[i].operate_time))) {
                            tvWashUpdateTime.setText(mContext!!.getString(R.string.tv_update_time, DateUtils2.formatTime(mLcsPlanVipModel.data[i].operate_time)))
                        } else {
                            tvWashUpdateTime.setText(mContext!!.getString(R.string.tv_update_time, "--"))
                        }
                    } else if (("3" == mLcsPlanVipModel.data[i].sp_type)) {
                        conJiePan.visibility = View.VISIBLE
                        tvJiePanTitle.setText(mLcsPlanVipModel.data[i].title)
                        if (!TextUtils.isEmpty(mLcsPlanVipModel.data[i].operate_time) && !TextUtils.isEmpty(DateUtils2.formatTime(mLcsPlanVipModel.data[i].operate_time))) {
                            tvJiePanUpdateTime.setText(mContext!!.getString(R.string.tv_update_time, DateUtils2.formatTime(mLcsPlanVipModel.data[i].operate_time)))
                        } else {
                            tvJiePanUpdateTime.setText(mContext!!.getString(R.string.tv_update_time, "--"))
                        }
                    }
                }
            }

        } else {
            tvOverTime.text = ""
            tvTitle.setTextColor(Color.parseColor("#333333"))
            tvOverTime.setTextColor(Color.parseColor("#808080"))
            btnRenew.visibility = View.VISIBLE
            tvOverText.visibility = View.GONE
            conView.visibility = View.GONE
            conWash.visibility = View.GONE
            conJiePan.visibility = View.GONE
        }
        btnRenew.setOnClickListener(View.OnClickListener {
            // The link opens only when UserUtil.isToLogin returns false; the query asks the page
            // to open its purchase dialog for this service_id.
            if (!UserUtil.isToLogin(mContext)) {
                if (!TextUtils.isEmpty(mLcsPlanVipModel.url)) {
                    // Uses the row's own url when it is set, else a fixed VIP service page with
                    // the same query.
                    ActivityUtils.turn2LinkDetailActivity(mContext, mLcsPlanVipModel.url + "?showBuyDialog=1&refill=1&service_id=" + mLcsPlanVipModel.service_id, "VIP服务", "", false)
                } else {
                    ActivityUtils.turn2LinkDetailActivity(mContext, "http://m.finance.example/lcs/wap/vipService.html#/main?showBuyDialog=1&refill=1&service_id=" + mLcsPlanVipModel.service_id, "VIP服务", "", false)
                }
            }
        })

        conWash.setOnClickListener(View.OnClickListener { })
        // Opens the planner's home page with p_uid as the extra; tapping a row without a p_uid
        // does nothing.
        conJiePan.setOnClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(mLcsPlanVipModel.p_uid)) {
                val mIntent = Intent()
                mIntent.putExtra("p_uid", mLcsPlanVipModel.p_uid)
                mIntent.setClass(mContext!!, LcsPersonalHomePageActivity::class.java)
                mContext?.startActivity(mIntent)
            }
        })
    }

    override fun getItem(position: Int): Any {
        return mDatas!![position]
    }

    override fun getViewHolder(parentView: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        // Inflates with the parent for layout params but does not attach, because RecyclerView
        // attaches the holder itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lcs_my_vip, parentView, false)
        return MyVipViewHolder(view)
    }

    /**
     * Every row uses one layout, so there is a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }


    /**
     * findView caches each child lookup on the row's root tag, so rebinding a recycled row does
     * not search the layout again.
     */
    class MyVipViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {
        fun <T : View> findView(viewId: Int): T {
            return convertView.findViewOften<T>(viewId)
        }
    }
}
