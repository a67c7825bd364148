/*
 * Lists columns in a RecyclerView and highlights the row whose id equals columnId with a white
 * background, dark text and a visible tab marker. Tapping a name passes the view and row position
 * to an optional OnItemSelectListener. The refresh overloads then update columnId and redraw
 * either every row or only the previously and newly selected ones.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.model.kotlin.BigLiveHistoryModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R

class ReviewLeftAdapter(context: Context, date: ArrayList<BigLiveHistoryModel.columnModel>,column_id:String) :
    RecyclerView.Adapter<ReviewLeftHolder>() {
    private var mContext: Context? = null

    private var data: ArrayList<BigLiveHistoryModel.columnModel>? = date
    private var columnId: String? = column_id

    private var onItemSelectListener: OnItemSelectListener? = null


    init {
        this.mContext = context
    }

    fun refresh(date: ArrayList<BigLiveHistoryModel.columnModel>,column_id:String) {
        this.data = date
        this.columnId = column_id
        notifyDataSetChanged()
    }

    /**
     * columnId is set before notifying so the two rebound rows compare against the new id.
     */
    fun refresh(prePostion: Int, position: Int,column_id:String) {
        this.columnId = column_id
        notifyItemChanged(prePostion)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewLeftHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_review_left, parent, false)
        return ReviewLeftHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ReviewLeftHolder, position: Int) {
        val model = data?.get(position)

        holder.tvName.text = model?.name

        // A null model has a null id, so it is highlighted only when columnId is also null.
        holder.conLin.setBackgroundColor(Color.parseColor(if (model?.id == this.columnId) "#ffffff" else "#f4f4f4"))
        holder.tvName.setTextColor(Color.parseColor(if (model?.id == this.columnId) "#333333" else "#808080"))
        holder.viewLinTab.visibility = if (model?.id == this.columnId) View.VISIBLE else View.GONE

        // The click listener captures the position at bind time and is replaced on every bind. The
        // click is reported to the SensorsData SDK after the listener runs.
        holder.tvName.setOnClickListener {
            onItemSelectListener?.onItemSelect(it, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setOnItemSelectListenner(onItemSelectListener: OnItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener
    }

    interface OnItemSelectListener {
        fun onItemSelect(view: View, position: Int)
    }
}
