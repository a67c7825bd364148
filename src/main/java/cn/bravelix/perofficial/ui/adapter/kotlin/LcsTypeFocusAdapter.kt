/*
 * Shows the planners the user follows as cells with a name and a round avatar. When hasMore is
 * set, the last position becomes a "more" cell that opens MyFollowActivity instead of showing that
 * planner. getItemViewType picks the cell kind, and onCreateViewHolder and onBindViewHolder both
 * follow that choice. Tapping a planner opens their home page and sends a report event, and every
 * tap is also recorded through SensorsDataAutoTrackHelper.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.model.LcsTypeListBean
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control

import com.pelredex.ReportBuilder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.sections.ui.activity.MyFollowActivity

class LcsTypeFocusAdapter(val context: Context, var data: List<LcsTypeListBean.AttenPlannerBean.DataBean>, private var hasMore: Boolean , var source: String?) : RecyclerView.Adapter<FocusHolder>() {

    /**
     * The list and hasMore are set together before the redraw, because the view type of the last
     * position depends on both.
     */
    fun setItems(list: List<LcsTypeListBean.AttenPlannerBean.DataBean>, hasMore: Boolean){
        this.data = list
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FocusHolder {
        // Each view type inflates its own layout, so the holder created here always matches the
        // type that onBindViewHolder checks.
        return if(viewType == TYPE_MORE){
                FocusMoreHolder(LayoutInflater.from(context).inflate(R.layout.item_lcs_type_focus_more, parent, false))
            }else{
                FocusItemHolder(LayoutInflater.from(context).inflate(R.layout.item_lcs_type_focus, parent, false))
            }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: FocusHolder, position: Int) {
        // The holder checks guard the casts, so a holder of the wrong kind is left unbound instead
        // of throwing.
        if(getItemViewType(position) == TYPE_MORE){
            if(holder is FocusMoreHolder){
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, MyFollowActivity::class.java)
                    context.startActivity(intent)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }else{
            if(holder is FocusItemHolder){
                val bean = data[position]
                holder.tvName.text = bean.name ?: ""
                LcsImageLoader.loadCircleImage(holder.imgAvatar, bean.image)
                holder.itemView.setOnClickListener {
                    // Opens the planner's home page by p_uid for a result, then sends a report
                    // event that carries the planner's name.
                    ActivityTurn2Control.turn2LcsPersonHomePageForResult(context, bean.p_uid, 10001)

                    ReportBuilder().setEventName("首页_找老师入口_进入理财师主页")
                            .setContent(bean.name)
                            .report()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    // With more items available, the last position shows the "more" entry
    override fun getItemViewType(position: Int): Int {
        // For an empty list, data.size - 1 is -1, which no position equals, so no "more" cell
        // appears.
        return if(hasMore && position == data.size -1){
            TYPE_MORE
        }else {
            TYPE_ITEM
        }
    }
    /**
     * The view type values returned by getItemViewType and checked when holders are created and
     * bound.
     */
    companion object{
        const val TYPE_ITEM = 0
        const val TYPE_MORE = 1
    }
}
