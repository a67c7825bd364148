/*
 * Shows recommended planners as rows with a round avatar, a name and a summary, with data replaced
 * as a whole through setItems. Tapping a row opens that planner's home page for a result, and the
 * tap is recorded through SensorsDataAutoTrackHelper.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.model.LcsTypeListBean
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader

class LcsTypeRecommendAdapter(val context: Context, var data: List<LcsTypeListBean.RecomPlannerBean>, var source: String?) : RecyclerView.Adapter<RecommendHolder>() {

    /**
     * Swaps in the new list and redraws every row, since changes are not tracked one by one.
     */
    fun setItems(list: List<LcsTypeListBean.RecomPlannerBean>){
        this.data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendHolder {
        return RecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_lcs_type_recommend, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecommendHolder, position: Int) {

        val bean = data[position]

        LcsImageLoader.loadCircleImage(holder.imgAvatar, bean.image)

        // A null name or summary becomes an empty string, so a recycled row never keeps text from
        // the planner it showed before.
        holder.tvName.text = bean.name ?: ""
        holder.tvDes.text = bean.summary  ?: ""
        holder.itemView.setOnClickListener {
            ActivityTurn2Control.turn2LcsPersonHomePageForResult(context, bean.p_uid, 10001)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

}
