/*
 * Builds the list rows for planners: name, department, summary, avatar, a follow button, and one
 * extra text whose content depends on the list type fixed at construction. onBindViewHolder reads
 * each model through getItem and fills the holder's views through setText, which hides any view
 * whose text is empty. For type 3 it uses setFormatTime, which turns a minute count into a rounded
 * "average response time" label. Clicks on the follow button and on the whole row are passed to
 * the FocusClickListener as the bound position, and are also recorded through
 * SensorsDataAutoTrackHelper.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.model.LcsTypeListModel

import com.nostra13.universalimageloader.core.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.stock_chart.util.BigDecimalUtil
import com.sina.licaishi.R
import com.pelrezo.framework.Constants2

/**
 * The data list may be null, and the adapter then shows no rows; lcsListType never changes after
 * construction, so every row uses the same layout for the extra text.
 */
class LcsTypeAdapter(private var mDatas: List<LcsTypeListModel>?, private val mContext: Context, private val listener: FocusClickListener,private val lcsListType: Int) :
        RecyclerView.Adapter<LcsListHolder>() {
    interface FocusClickListener {
        fun onClickFocus(position: Int)
        fun onClickItem(position: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LcsListHolder {
        return LcsListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lcs_type, parent, false))
    }


    override fun getItemCount(): Int {

        // A null list counts as zero rows, so getItem is never called with a null list.
        return mDatas?.size ?: 0
    }

    override fun onBindViewHolder(holder: LcsListHolder, position: Int) {

        val data: LcsTypeListModel? = getItem(position)
        if (data != null) {
            setText(holder.tvName, data.name)
            setText(holder.tvCompany, data.department)
            setText(holder.tvTitle, data.summary.trim().replace("\r\n", ""))
            // Bind hides the earnings view first, so only the type 4 branch shows it again.
            holder.tvEarn!!.visibility=View.GONE
            when (lcsListType) {
                2 -> setText(holder.tvFuns, "粉丝：" + data.attention)
                3 -> setFormatTime(holder.tvFuns, data.responseLength)
                4 ->{
                    setText(holder.tvFuns, "当前收益：")
                    holder.tvEarn!!.text= data.currentEarn.toString()+""
                    // The earnings value is multiplied by 100 and ends with "%", so a fraction is
                    // shown as a percentage.
                    val per_rate = BigDecimalUtil.format(data.currentEarn * 100, 2)
                    holder.tvEarn!!.text= per_rate+"%"
                    holder.tvEarn!!.setTextColor(mContext.getResources().getColor(R.color.red_ff484a))
                    holder.tvEarn!!.visibility=View.VISIBLE
                }
                else-> setText(holder.tvFuns, "粉丝：" + data.attention)
            }

            // Only the exact string "0" shows the unfollowed style; any other value, including
            // null, shows the followed style.
            if ("0" == data.is_fan) {
                holder.tvFocus!!.text = "+关注"
                holder.tvFocus!!.setTextColor(mContext.getResources().getColor(R.color.red_ff484a))
                holder.tvFocus!!.setBackgroundResource(R.drawable.bg_btn_lcs_focus)
            } else {
                holder.tvFocus!!.text = "已关注"
                holder.tvFocus!!.setTextColor(mContext.getResources().getColor(R.color.color_B2B2B2))
                holder.tvFocus!!.setBackgroundResource(R.drawable.bg_btn_lcs_un_focus)
            }
            // The listener gets the position that was captured when this row was bound.
            holder.tvFocus!!.setOnClickListener {
                listener.onClickFocus(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            holder.imgAvatar?.let {
                // The avatar is loaded only when the image URL is neither null nor empty.
                // Otherwise any pending load is cancelled and the view is cleared.
                if (!TextUtils.isEmpty(data.image))
                    ImageLoader.getInstance().displayImage(data.image, it, Constants2.radiu_90_noborder_options)
                else {
                    ImageLoader.getInstance().cancelDisplayTask(it)
                    it.setImageDrawable(null)
                }
            }

            holder.itemView.setOnClickListener {
                listener.onClickItem(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }

    }

    /**
     * Replaces the whole list and redraws every row, because the adapter does not compute which
     * rows changed.
     */
    fun setmDatas(mDatas:List<LcsTypeListModel>){
        this.mDatas = mDatas
        notifyDataSetChanged()
    }




    fun getItem(position: Int): LcsTypeListModel? {

        // Returns null only when the list is null; a position outside the list makes List.get
        // throw.
        return mDatas?.get(position)

    }


    /**
     * If the view is null, or the text is null or empty, the view is hidden rather than left
     * showing old text from a recycled row.
     */
    private fun setText(tv: TextView?, str: String?) {
        if (tv != null && !TextUtils.isEmpty(str)) {
            tv.visibility = View.VISIBLE
            tv.text = str
        } else tv?.visibility = View.GONE
    }

    /**
     * Maps minutes to one label: 0 or less gives "<1 minute", more than 720 hours gives "--", up
     * to 60 gives exact minutes, up to 24 hours gives rounded hours, and anything longer gives
     * rounded days.
     */
    @SuppressLint("SetTextI18n")
    private fun setFormatTime(tv_response_time: TextView?, minute_time: Int) {
        var stringdata  =  ""
        if(tv_response_time == null){
            return
        }
        if(minute_time <= 0){
            stringdata = "平均响应时长：" + "<1分钟";
        }else {
            if(minute_time > 720 * 60){
                stringdata = "平均响应时长：" + "--";
            }else{
                if(minute_time <= 60){
                    //大于0小于1小时的 提示 XX分钟
                    stringdata = "平均响应时长：$minute_time"+"分钟";

                }else{
                    //大于1小时
                    if(minute_time <= 24 * 60){
                        //小于24小时
                        val left = minute_time % 60;

                        // Hours round up when 30 or more minutes are left over: 90 minutes gives 1
                        // + 1 = 2 hours, and 89 gives 1 hour.
                        stringdata = "平均响应时长："+(minute_time / 60 + if (left < 30) 0 else 1)+
                                "小时";

                    } else{
                        //大于24小时小于720小时
                        val j_hour = (minute_time % (24*60)) / 60
                        // Days round up when 12 or more hours are left over: 2160 minutes leaves
                        // 720 % 1440 / 60 = 12 hours, giving 2 days, while 1500 leaves 1 hour,
                        // giving 1 day.
                        stringdata = "平均响应时长："+(minute_time / (60*24) +if (j_hour < 12) 0 else 1)+
                                "天";
                    }
                }
            }
        }

        tv_response_time.text = stringdata
    }

    /**
     * The item ID is just the position, so a row's ID changes whenever the list order changes.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

}
