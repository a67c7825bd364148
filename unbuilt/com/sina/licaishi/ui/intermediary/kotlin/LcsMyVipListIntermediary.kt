/*
 * Binds a list of VIP service records to RecyclerView rows, one layout per record, through a
 * header/footer adapter that calls back into this class for counts, items, holders and binding.
 * The owner first hands over the adapter with setAdapter and then pushes records and a system time
 * string with refreshData, which stores both and asks the adapter to redraw. Each bind compares
 * the record's end time with that stored system time to pick an expired or active look, and fills
 * up to three sub-sections from the record's data entries. Click handlers on the renew button and
 * the sub-sections open other screens using the record's url, p_uid and content ids.
 */
package com.sina.licaishi.ui.intermediary.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.tortatec.SensorStatisticEvent
import com.sina.licaishi.R
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import com.sina.licaishi.ui.activity.AmoyStockActivity
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity
import cn.bravelix.perofficial.util.ActivityUtils
import com.sina.licaishi.util.TimeTools
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishilibrary.model.MLcsPlanVipModel
import com.pelrezo.framework.util.DateUtils2

/**
 * The constructor context is copied into mContext, which all inflation, string lookup and
 * navigation use; the con_view handler casts it to Activity, so that click needs an Activity
 * context.
 */
class LcsMyVipListIntermediary(var context: Context) : IRecyclerViewIntermediary {
    private var mAdapter : RecyclerViewHeaderFooterAdapter? = null
    /**
     * Stays null until the first refreshData call; getItem and onBindViewHolder dereference it
     * with !!, so the adapter must not bind or fetch items before then.
     */
    private var mDatas : ArrayList<MLcsPlanVipModel>? = null
    private var mContext : Context? = null
    /**
     * Server-side time string from the latest refreshData call, compared with each record's
     * end_time when binding.
     */
    private var sysTime : String? = null
    init {
        mContext = context
    }

    fun setAdapter(adapter : RecyclerViewHeaderFooterAdapter){
        mAdapter = adapter
    }

    /**
     * With isclear true the new page replaces existing rows; with false it is appended. For
     * example, 3 held rows plus a list of 2 give 5 rows when isclear is false and 2 when it is
     * true. If nothing is held yet, the passed list object itself is kept rather than copied. A
     * null list always resets to an empty list, whatever isclear says.
     */
    fun refreshData(list : ArrayList<MLcsPlanVipModel>? , sysTime : String,  isclear :Boolean){
        this.sysTime = sysTime
        if(mDatas != null && list != null){
            if(isclear){
                mDatas!!.clear()
            }
            mDatas!!.addAll(list)
        }else if(list != null){
            mDatas = list
        }else {
            mDatas = ArrayList<MLcsPlanVipModel>()
        }
        // Safe call: if setAdapter was never called the data still updates but nothing is redrawn.
        mAdapter?.notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return if(mDatas != null)
            mDatas!!.size
        else
            0
    }

    /**
     * Holders are reused across positions, so every branch below sets the visibility of the renew
     * button, the renew text and all three containers, so state from the previous row never
     * carries over.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val model = mDatas!!.get(position)
        // Unchecked cast; this works because getViewHolder is the only source of holders and
        // always builds a MyVipViewHolder.
        val lcsholder = holder  as MyVipViewHolder
        val con_wash = lcsholder.findView<ConstraintLayout>(R.id.con_wash)
        val con_view = lcsholder.findView<ConstraintLayout>(R.id.con_view)
        val con_jiepan = lcsholder.findView<ConstraintLayout>(R.id.con_jiepan)
        val tv_lcs_vip_title = lcsholder.findView<TextView>(R.id.tv_lcs_vip_title)
        val btn_vip_renew = lcsholder.findView<Button>(R.id.btn_vip_renew)
        val tv_lcs_vip_time = lcsholder.findView<TextView>(R.id.tv_lcs_vip_time)
        val tv_lcs_vip_wash_title = lcsholder.findView<TextView>(R.id.tv_lcs_vip_wash_title)
        val tv_lcs_vip_view_title = lcsholder.findView<TextView>(R.id.tv_lcs_vip_view_title)
        val tv_lcs_vip_jiepan_title = lcsholder.findView<TextView>(R.id.tv_lcs_vip_jiepan_title)
        val tv_lcs_vip_view_time = lcsholder.findView<TextView>(R.id.tv_lcs_vip_view_time)
        val tv_lcs_vip_jiepan_time = lcsholder.findView<TextView>(R.id.tv_lcs_vip_jiepan_time)
        val tv_lcs_vip_wash_time = lcsholder.findView<TextView>(R.id.tv_lcs_vip_wash_time)
        val tv_vip_renew = lcsholder.findView<TextView>(R.id.tv_vip_renew)
        // Built but not read anywhere below.
        val mFlowHashMap = mapOf(
                "lcs_name" to model.planner_name
        )
        tv_lcs_vip_title.setText(model.vip_title)
        // A record with no end_time takes the else branch at the bottom: empty time text, active
        // colours, renew button shown and no sub-sections.
        if(model.end_time != null){
            tv_lcs_vip_time.setText(mContext!!.getString(R.string.tv_lcs_useable_time ,DateUtils2.formatEndTime(model.end_time)))
            // When TimeTools.hasEnd reports the end time as passed against sysTime, the row is
            // drawn expired: title and time get the lighter colour, the renew button gives way to
            // tv_vip_renew, and all sub-sections are hidden.
            if(TimeTools.hasEnd(sysTime,model.end_time)){
                tv_lcs_vip_title.setTextColor(Color.parseColor("#B2B2B2"))
                tv_lcs_vip_time.setTextColor(Color.parseColor("#B2B2B2"))
                btn_vip_renew.setVisibility(View.GONE)
                tv_vip_renew.setVisibility(View.VISIBLE)
                con_view.setVisibility(View.GONE)
                con_wash.setVisibility(View.GONE)
                con_jiepan.setVisibility(View.GONE)
            }else{
                tv_lcs_vip_title.setTextColor(Color.parseColor("#333333"))
                tv_lcs_vip_time.setTextColor(Color.parseColor("#808080"))
                btn_vip_renew.setVisibility(View.VISIBLE)
                tv_vip_renew.setVisibility(View.GONE)
                // All three containers start hidden and each one is shown only if some data entry
                // has the matching sp_type.
                con_jiepan.setVisibility(View.GONE)
                con_view.setVisibility(View.GONE)
                con_wash.setVisibility(View.GONE)
                var index = 0
                var len = model.data.size
                // Each entry maps by sp_type: "1" fills con_view, "2" fills con_wash and "3" fills
                // con_jiepan; other values are ignored. If two entries share a type, the later
                // one's title and time overwrite the earlier.
                while (index<len){
                    if("1".equals(model.data[index].sp_type)){
                        con_view.setVisibility(View.VISIBLE)
                        tv_lcs_vip_view_title.setText(model.data[index].title)
                        // The formatted time is used only when both the raw operate_time and its
                        // formatted result are non-empty; otherwise "--" goes into the same string
                        // resource.
                        if(!TextUtils.isEmpty(model.data[index].operate_time)
                                && !TextUtils.isEmpty(DateUtils2.formatOperateTime(model.data[index].operate_time))){
                            tv_lcs_vip_view_time.setText(mContext!!.getString(R.string.tv_update_time ,DateUtils2.formatOperateTime(model.data[index].operate_time)))
                        }else{
                            tv_lcs_vip_view_time.setText(mContext!!.getString(R.string.tv_update_time ,"--"))
                        }
                    }else if("2".equals(model.data[index].sp_type)){
                        con_wash.setVisibility(View.VISIBLE)
                        tv_lcs_vip_wash_title.setText(model.data[index].title)
                        if(!TextUtils.isEmpty(model.data[index].operate_time)
                                && !TextUtils.isEmpty(DateUtils2.formatOperateTime(model.data[index].operate_time))){
                            tv_lcs_vip_wash_time.setText(mContext!!.getString(R.string.tv_update_time ,DateUtils2.formatOperateTime(model.data[index].operate_time)))
                        }else{
                            tv_lcs_vip_wash_time.setText(mContext!!.getString(R.string.tv_update_time ,"--"))
                        }
                    }else if("3".equals(model.data[index].sp_type)){
                        con_jiepan.setVisibility(View.VISIBLE)
                        tv_lcs_vip_jiepan_title.setText(model.data[index].title)
                        if(!TextUtils.isEmpty(model.data[index].operate_time)
                                && !TextUtils.isEmpty(DateUtils2.formatOperateTime(model.data[index].operate_time))){
                            tv_lcs_vip_jiepan_time.setText(mContext!!.getString(R.string.tv_update_time ,DateUtils2.formatOperateTime(model.data[index].operate_time)))
                        }else{
                            tv_lcs_vip_jiepan_time.setText(mContext!!.getString(R.string.tv_update_time ,"--"))
                        }
                    }
                    index++
                }
            }
        }else{
            tv_lcs_vip_time.setText("")
            tv_lcs_vip_title.setTextColor(Color.parseColor("#333333"))
            tv_lcs_vip_time.setTextColor(Color.parseColor("#808080"))
            btn_vip_renew.setVisibility(View.VISIBLE)
            tv_vip_renew.setVisibility(View.GONE)
            con_view.setVisibility(View.GONE)
            con_wash.setVisibility(View.GONE)
            con_jiepan.setVisibility(View.GONE)
        }
        // Handlers are set anew on every bind so each click uses the model of the row's current
        // position.
        btn_vip_renew.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Navigation happens only when UserUtil.isToLogin returns false; the statistic
                // event below fires on every click either way.
                if (!UserUtil.isToLogin(mContext)) {
                    if (!TextUtils.isEmpty(model.url)) {
                        // The record's own url is used when present, with the renew query
                        // appended; otherwise a fixed page address is used with the same query and
                        // service_id.
                        ActivityUtils.turn2LinkDetailActivity(mContext, model.url + "?showBuyDialog=1&refill=1&service_id=" + model.service_id, "VIP服务", "", false)
                    } else {
                        ActivityUtils.turn2LinkDetailActivity(mContext, "http://vip.example/lcs/wap/vipService.html#/" + "main?showBuyDialog=1&refill=1&service_id=" + model.service_id, "VIP服务", "", false)
                    }
                }
                SensorStatisticEvent.getInstance().action("my_VIP_service_renew")
            }
        })
        con_wash.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra("p_uid", model.p_uid)
                intent.setClass(mContext, AmoyStockActivity::class.java)
                mContext?.startActivity(intent)
                SensorStatisticEvent.getInstance().action("my_VIP_tg_item")
            }
        })
        con_view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the package detail for each type "1" entry with a non-empty sp_content_id,
                // logging one event per opened entry; with none, the click does nothing.
                var index = 0
                var len = model.data.size
                while (index<len){
                    if("1".equals(model.data[index].sp_type) && !TextUtils.isEmpty(model.data[index].sp_content_id)){
                        ActivityTurn2Control.turn2PkgDetailActivity(model.data[index].sp_content_id, mContext as Activity)
                        SensorStatisticEvent.getInstance().action("my_VIP_view_item")
                    }
                    index++
                }
            }
        })
        con_jiepan.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Skipped when p_uid is empty, unlike the con_wash handler, which passes p_uid
                // without checking it.
                if(!TextUtils.isEmpty(model.p_uid)){
                    val intent = Intent()
                    intent.putExtra("p_uid", model.p_uid)
                    intent.setClass(mContext, LcsPersonalHomePageActivity::class.java)
                    mContext?.startActivity(intent)
                }
            }
        })
    }

    /**
     * Every row uses the same single layout, so one view type is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItem(position: Int): Any {
        return mDatas!!.get(position);
    }

    override fun getViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        // attachToRoot is false so the RecyclerView adds the view itself; the parent is still
        // given so the layout params of item_lcs_my_vip apply.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lcs_my_vip, parent, false)
        return MyVipViewHolder(view)
    }

    class MyVipViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

        /**
         * Generic lookup: the caller's type argument decides the returned view type, so a wrong
         * type argument for an id only fails at the point of use.
         */
        fun <T : View> findView(viewId: Int): T {
            return convertView.findViewOften(viewId)
        }
    }
}
