/*
 * A RecyclerView adapter that draws one flat list in which date header rows (items with a null id)
 * are mixed with live course rows. updateLists swaps in new lists and redraws. Each row stores its
 * position in a view tag, and onClick reads it back to find the item in displayList. The subscribe
 * button checks login and phone binding, then sends a request through CourseRepository. On success
 * it flips the item's is_order and rebinds only that row. Clicking anywhere else on a row opens
 * the item's router.
 */
package sina.com.cn.courseplugin.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi.lcs_share.utils.BaseShareUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.ToastUtil
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.model.LiveSubscribedRspModel
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.tools.setSingleClick

/**
 * type picks the row style: 1 shows a start-end time range in red with a subscribe button, and any
 * other value shows the start time in grey with ll_back visible.
 */
class CourseVideoListAdapter(
    val type: Int,
    val fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter positions index into displayList, and so do the holders and the network callbacks,
     * so it must change only through updateLists.
     */
    private var displayList: List<RespCourseLiveItemModel> = emptyList()
    private var originalList: List<RespCourseLiveItemModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 1 is what getItemViewType returns for rows with a null id.
        return if (viewType == 1) CourseVideoListTitleHolder(parent)
        else CourseVideoListHolder(parent)
    }

    // Items without an id are date headers
    override fun getItemViewType(position: Int): Int {
        // super returns 0, so every row with an id gets the course layout.
        return if (displayList[position].id == null) 1
        else super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CourseVideoListTitleHolder -> holder.bind(position, displayList[position])
            is CourseVideoListHolder -> holder.bind(position, displayList[position])
        }
    }

    /**
     * Both lists are replaced as a whole with no diffing, so notifyDataSetChanged rebinds every
     * visible row.
     */
    fun updateLists(orignal: List<RespCourseLiveItemModel>, list: List<RespCourseLiveItemModel>) {
        this.displayList = list
        this.originalList = orignal
        notifyDataSetChanged()
    }

    inner class CourseVideoListHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_course_list, parent, false)),
        View.OnClickListener {

        fun bind(pos: Int, item: RespCourseLiveItemModel) {
            // The divider is hidden when the previous entry is missing or has a null or empty id.
            // For example, a course at pos 3 that follows a header at pos 2 gets no divider, and
            // the course at pos 4 gets one.
            val group=displayList.getOrNull(pos - 1)?.takeIf { !it.id.isNullOrEmpty() }
            if (group==null) {
                    itemView.findViewById<View>(R.id.view_divider).visibility =View.INVISIBLE
            } else {
                itemView.findViewById<View>(R.id.view_divider).visibility =View.VISIBLE

            }

            // A course that is last in the list or followed by a header closes its date group with
            // a 20dp bottom margin. The margin is reset to 0 otherwise because holders are
            // recycled.
            if (displayList.getOrNull(pos + 1)?.id == null) {

                ((itemView.layoutParams) as RecyclerView.LayoutParams).bottomMargin =
                    ViewUtils.dp2px(20f)
            } else {
                ((itemView.layoutParams) as RecyclerView.LayoutParams).bottomMargin =
                    ViewUtils.dp2px(0f)
            }
            if (type==1) {
                // A null start or end time shows an empty time; the rest of the row is still bound.
                itemView.findViewById<TextView>(R.id.tv_time).setText(formatTime(item.start_time ?: "",item.end_time ?: ""))
            } else {
                // For types other than 1 only the start clock time is shown.
                itemView.findViewById<TextView>(R.id.tv_time).setText(DateUtils2.TIME_FORMAT.format(DateUtils2.parseDateTime(item.start_time)))

            }
            // Each view whose state depends on type is set in both branches, because a recycled
            // holder keeps the previous row's visibility, text, color and tint.
            if (type == 1) {
                itemView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#f74143"))
                itemView.findViewById<TextView>(R.id.tv_pre).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_back).visibility = View.INVISIBLE
                // An is_order of "1" marks a booked item, which gets the grey tint. onClick reads
                // the same field to choose between cancelling and ordering.
                if ("1" == item.`is_order`) {
                    itemView.findViewById<TextView>(R.id.tv_pre).setText("已预约")
                    itemView.findViewById<TextView>(R.id.tv_pre).backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor("#FFE6E6E6"))
                } else {
                    itemView.findViewById<TextView>(R.id.tv_pre).setText("预约")
                    itemView.findViewById<TextView>(R.id.tv_pre).backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor("#f74143"))
                }
                // The position tag lets onClick find the item, and it is rewritten on each bind
                // because the view is reused for other positions.
                itemView.findViewById<TextView>(R.id.tv_pre).tag = pos
                itemView.findViewById<TextView>(R.id.tv_pre).setSingleClick(onClick = ::onClick)
            } else {
                itemView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#a5a5a5"))
                itemView.findViewById<TextView>(R.id.tv_pre).visibility = View.INVISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_back).visibility = View.VISIBLE
            }
            // Only an is_td of exactly 1 shows the notice icon.
            itemView.findViewById<ImageView>(R.id.iv_notice_td).visibility =
                if (item.is_td == 1) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tv_content).setText(item.title)
            // avatar_default is shown while the image loads and also if the load fails.
            GlideApp.with(itemView.context).load(item.image)
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .transform(
                    GlideRoundCenterCropTransform(
                        1000
                    )
                )
                .into(itemView.findViewById<ImageView>(R.id.iv_lcs_avatar))
            itemView.findViewById<TextView>(R.id.tv_lcs_name).setText(item.name)
            // The row itself also carries pos in its tag. onClick tells the two click targets
            // apart by view id.
            itemView.tag = pos
            itemView.setSingleClick(onClick = ::onClick)

        }

        /**
         * If either time fails to parse or format, the whole range becomes an empty string rather
         * than half a range.
         */
        private fun formatTime(sTime: String, eTime: String):String {
            return try {
                val ss = DateUtils2.TIME_FORMAT.format(DateUtils2.parseDateTime(sTime))
                val ee = DateUtils2.TIME_FORMAT.format(DateUtils2.parseDateTime(eTime))
                "$ss-$ee"
            } catch (ex: Exception) {
                ""
            }
        }


        /**
         * One listener serves both the subscribe button and the row. A missing tag, item or id
         * ends the click silently.
         */
        override fun onClick(v: View?) {
            if (v?.id == R.id.tv_pre) {
                val pos = (v?.tag as? Int) ?: return
                val item = displayList.getOrNull(pos) ?: return
                // When isToLogin returns true, nothing else happens on this click.
                if (CoursePlugin.getInstance().getCourseService().isToLogin(v.context)) {
                    return
                }
                if (!CoursePlugin.getInstance().getCourseService().isBoundPhone(v.context)) {
                    CoursePlugin.getInstance().getCourseService().turnToBindPhone(v.context)
                    return
                }
                // The current is_order decides the direction, so a booked item is cancelled and
                // any other item is ordered.
                if ("1" == item.`is_order`) {
                    cancle(v.context, pos, item.id ?: return)
                } else {
                    order(v.context, pos, item.id ?: return)
                }
                return
            }
            // A row click opens the item's router through the banner service. A null router or a
            // null service does nothing.
            val pos = (v?.tag as? Int) ?: return
            val item = displayList.getOrNull(pos) ?: return
            val router = item.router ?: return
            ServiceManager.getBannerService()?.invokeRouter(v.context, router)


        }

        /**
         * ctx must be an AppCompatActivity or the cast throws. pos is captured at click time, so
         * if displayList is replaced before the reply arrives, the callback updates whatever item
         * now sits at pos, or nothing if pos is out of range.
         */
        private fun cancle(ctx: Context, pos: Int, s: String) {
            CourseRepository.cancelLiveOrder(
                ctx as AppCompatActivity,
                s,
                "-1",
                object : HttpCallback<LiveSubscribedRspModel> {
                    override fun onSuccess(result: LiveSubscribedRspModel?) {
                        displayList.getOrNull(pos)?.apply {
                            this.is_order = "0"

                            notifyItemChanged(pos)
                            ToastUtil.showToast("已取消预约")
                            return
                        }

                    }

                    // On failure is_order is left unchanged and a network error toast is shown.
                    override fun onFailure(code: Int, message: String?) {
                        ToastUtil.showNetworkError()
                    }
                })
        }

        /**
         * This sends the same repository call with null as the third argument. On success it marks
         * the item "1" and rebinds only that row.
         */
        private fun order(ctx: Context, pos: Int, s: String) {
            CourseRepository.cancelLiveOrder(
                ctx as AppCompatActivity,
                s,
                null,
                object : HttpCallback<LiveSubscribedRspModel> {
                    override fun onSuccess(result: LiveSubscribedRspModel?) {
                        displayList.getOrNull(pos)?.apply {
                            this.is_order="1"
                            notifyItemChanged(pos)
                            // When result is null or is_bind_weixin is anything but 0, only a
                            // toast is shown. When it is 0, a LiveSubscribedDialogFragment is
                            // shown on the adapter's fragmentManager, and its listener calls
                            // BaseShareUtil.AwakeMiniProgram with ctx.
                            if (result?.is_bind_weixin != 0) {
                                ToastUtil.showToast("预约成功，开播前会短信提醒你")
                            } else {
                                val dlg = LiveSubscribedDialogFragment()
                                val args = Bundle()
                                args.putString("key_account", "example_account")
                                dlg.arguments = args
                              dlg.setDialogFragmentListener { BaseShareUtil.AwakeMiniProgram(ctx,"YOUR_WECHAT_APP_ID","YOUR_MINI_PROGRAM_ID","pages/goContact/main?ContactNumber=10") }
                                dlg.show(fragmentManager, null)
                            }
                            return
                        }

                    }

                    override fun onFailure(code: Int, message: String?) {
                        ToastUtil.showNetworkError()

                    }
                })
        }

        /**
         * Returns the index in originalList of the first item whose id equals s, as text. For
         * example, a match at index 2 gives "2", and no match gives null.
         */
        private fun getOriginalPos(s: String): String? {
            originalList
                .forEachIndexed { index, bean ->
                    if (bean.id==s) {
                        return index.toString()
                    }
                }
            return null
        }

    }
}
