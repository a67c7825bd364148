/*
 * Shows course live items in a RecyclerView, choosing a header card or a normal card for each row
 * from the item's is_top_video flag. setItems replaces the list and addItems appends to it; each
 * call redraws the whole list. Binding picks the card image, and onClick sends a click event
 * before opening the item's router.
 */
package sina.com.cn.courseplugin.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.protocol.service.ServiceManager
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.tools.setSingleClick
import sina.com.cn.courseplugin.ui.viewholder.CourseLiveHeaderHolder
import sina.com.cn.courseplugin.ui.viewholder.CourseLiveNormalHolder

@NBSInstrumented
internal class CourseLiveAdapterV2(private val rv: RecyclerView,
                                   private val clickHeadRectEvtName: String,
                                   private val clickNormalEvtName: String,
                                   private val typeName: String)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    companion object

    /**
     * Both setItems and addItems change this list, and every view type, bind and click reads from
     * it by position.
     */
    private val items = mutableListOf<RespCourseLiveItemModel>()


    fun setItems(list: List<RespCourseLiveItemModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, for example to add a further page of results.
     */
    fun addItems(list: List<RespCourseLiveItemModel>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only an explicit false gives a normal row (1); true or null both give a header (0).
     */
    override fun getItemViewType(position: Int): Int {
        //根据isTopVideo判断,是否为头部卡片
        return if (items[position].is_top_video == false) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return CourseLiveHeaderHolder(parent)
        }
        return CourseLiveNormalHolder(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CourseLiveHeaderHolder -> bindItem(items[position], holder, position)
            is CourseLiveNormalHolder -> bindItem(items[position], holder, position)
        }
        // The position is stored in the tag so onClick can look the item up again.
        holder.itemView.tag = position

        holder.itemView.setSingleClick { onClick(it) }
    }

    /**
     * 绑定数据
     */
    private fun bindItem(
        model: RespCourseLiveItemModel,
        holder: RecyclerView.ViewHolder,
        position: Int
    ){
        val liveImg = model.live_img
        // Uses live_img when it has text and falls back to image otherwise; an item with live_img
        // "" shows image.
        val image = if (liveImg.isNullOrEmpty() == true) {
            model.image
        } else {
            model.live_img
        }

        when(holder){
            is CourseLiveHeaderHolder -> holder.bindItemWithTag(model, image)
            else -> (holder as CourseLiveNormalHolder).bindImage(model, image)
        }
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val position = v?.tag as? Int ?: return
        val item = items.getOrNull(position) ?: return
        val router = item.router ?: return

        // The label is "回放" when tag_type is non-empty and starts with "3", for example "31"; it
        // is "直播" for null, empty or "21".
        val tag = if(TextUtils.isEmpty(item.tag_type) == false && item.tag_type?.startsWith("3") == true) "回放" else "直播"

        /**
         * 埋点
         *
         */
        if (items.indexOf(item) == 0
            && getItemViewType(0) == 0
        ) {
            //打开头部点击
            AppClickEvent()
                .setElementContent(clickHeadRectEvtName)
                .setMessageId(item.id)
                .setMessageTitle(item.title)
                .setLcsId(item.p_uid)
                .setLcsName(item.name)
                .setCustomParams(if (item.is_td == 1) "TD" else "非TD")
                .send()
        } else {
            // The header event is sent only when the clicked item is the first in the list and
            // that first row is a header. Every other click sends the normal event, which adds its
            // position as the order, the tag label, and the TD flag as the second custom
            // parameter.
            AppClickEvent()
                .setElementContent(clickNormalEvtName)
                .setMessageId(item.id)
                .setMessageTitle(item.title)
                .setLcsId(item.p_uid)
                .setLcsName(item.name)
                .setOrder(position.toString() + "")
                .setCustomParams(tag)
                .setCustomParams2(if (item.is_td == 1) "TD" else "非TD")
                .send()
        }
        // Navigation happens after the event is sent, and only if the banner service is present.
        ServiceManager.bannerService?.invokeRouter(v.context, router)
    }
}
