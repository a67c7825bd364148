/*
 * Shows a list of followed entries, each row with an image, title, subtitle, last-update time and
 * a follow button. The adapter keeps its own list, which the constructor fills and updateData
 * replaces. attentionSuccess changes the follow flag of matching entries and then redraws the
 * list. A tap on the button hands the entry's id, current follow flag and title to the registered
 * CallBack without changing the row. A tap on the row opens the detail screen through the module
 * protocol, and both taps are reported to the Sensors analytics helper.
 */
package cn.bravelix.perofficial.ui.activity.talk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi_discover.model.vo.AttentionVO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.view.RoundedImageView

class MyAttentionListAdapter(context: Context, list: List<AttentionVO>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter holds its own list, so later changes to the caller's list do not alter the rows,
     * but the entry objects themselves are shared with the caller.
     */
    private val dataList = ArrayList<AttentionVO>()
    private var mContext: Context? = null
    private var callBack: CallBack? = null

    init {
        dataList.addAll(list)
        this.mContext = context
    }

    fun updateData(list: List<AttentionVO>) {
        this.dataList.clear()
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sets isAttention to the given value on every entry whose id converts to the given number, so
     * duplicate ids all change. Entries with a null id are skipped, and an empty list loops zero
     * times. The whole list is then redrawn, which rebinds the button style.
     */
    fun attentionSuccess(isAttention: Boolean, id: Int) {
        if (isAttention) {
            for (i in 0..dataList.size - 1) {
                val v = dataList[i].id?.toInt()
                if (v != null && v == id) {
                    dataList[i].isAttention = true
                }
            }
        } else {
            for (i in 0..dataList.size - 1) {
                val v = dataList[i].id?.toInt()
                if (v != null && v == id) {
                    dataList[i].isAttention = false
                }
            }
        }
        notifyDataSetChanged()
    }

    fun setCallBack(callBack: CallBack?) {
        this@MyAttentionListAdapter.callBack = callBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_attention_list_layout, parent, false)
        return MyAttentionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MyAttentionViewHolder.
        val h = holder as MyAttentionViewHolder
        h.onBind(dataList[position], callBack)
    }

    class MyAttentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: RoundedImageView = itemView.findViewById(R.id.itemMyAttentionIv)
        var title: TextView = itemView.findViewById(R.id.itemMyAttentionTitle)
        var subTitle: TextView = itemView.findViewById(R.id.itemMyAttentionSuTitle)
        var time: TextView = itemView.findViewById(R.id.itemMyAttentionTime)
        var btText: TextView = itemView.findViewById(R.id.itemMyAttentionBt)

        fun onBind(item: AttentionVO, callBack: CallBack?) {
            Glide.with(itemView.context).load(item.imageUrl ?: "")
                .apply(RequestOptions.bitmapTransform(RoundedCorners(12))).into(iv)
            title.text = item.title ?: ""
            subTitle.text = item.subTitle ?: ""
            // Formats both times as day strings and compares them. An entry updated today shows
            // only hour and minute, such as 09:30, and an entry from any other day shows the full
            // date with seconds.
            val str = if (DateFormatUtils.transToString("yyyy-MM-dd", item.time) == DateFormatUtils.transToString("yyyy-MM-dd", System.currentTimeMillis())) {
                DateFormatUtils.transToString("HH:mm", item.time)
            } else {
                DateFormatUtils.transToString("yyyy-MM-dd HH:mm:ss", item.time)
            }
            time.text = "最后更新 ".plus(str)
            // A null flag is shown the same way as not followed.
            if (item.isAttention == true) {
                btText.setBackgroundResource(R.drawable.shape_attention)
                btText.setTextColor(itemView.context.resources.getColor(com.android.uilib.R.color.lcs_quotation_color_8D8F97))
                btText.text = "已关注"
            } else {
                btText.setBackgroundResource(R.drawable.shape_un_attention)
                btText.setTextColor(itemView.context.resources.getColor(R.color.color_FF2319))
                btText.text = "+关注"
            }

            btText.setOnClickListener { v ->
                callBack?.let {
                    // Passes the flag as it was when the row was bound. The row's look only
                    // changes after attentionSuccess updates the list.
                    it.attentionCallBack(item.id!!.toInt(), item.isAttention, item.title!!)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            itemView.setOnClickListener { v ->
                ModuleProtocolUtils.getBaseApp(itemView.context)?.let {
                    it.commonModuleProtocol?.let {
                        it.turnToTalkDetailActivity(itemView.context, item.id)
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

    }

    interface CallBack {
        fun attentionCallBack(id: Int, isFans: Boolean, title: String)
    }

}
