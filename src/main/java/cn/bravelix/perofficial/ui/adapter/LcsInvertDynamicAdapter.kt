/*
 * Shows a list of MultiMediaModel posts in a RecyclerView, one inflated row per item. Callers fill
 * the list with setData or extend it with addData, and setName supplies the name that
 * onBindViewHolder passes to each row along with the shared callback. Each row lays out its time
 * text in one of two ways, depending on whether the model has an image. Clicking a row calls
 * either the video callback or the link callback, then sends a click event.
 */
package cn.bravelix.perofficial.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.model.MultiMediaModel
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.pelrezo.framework.util.DateUtils2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class LcsInvertDynamicAdapter(private val context: Context, private val mListener: LcsInvertDynamicCallBack) : RecyclerView.Adapter<LcsInvertDynamicAdapter.LcsInvertDynamicViewHolder>() {

    /**
     * The adapter's own copy of the rows; setData and addData copy items in rather than keeping
     * the caller's list.
     */
    private var mData: MutableList<MultiMediaModel> = ArrayList()
    var mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read at bind time and captured by each row's click listener, so a name set after a row is
     * bound reaches that row only when it is bound again.
     */
    private var mLcsName: String? = null;

    /**
     * A null list leaves the current rows in place; any other list, even an empty one, replaces
     * them all.
     */
    fun setData(data: MutableList<MultiMediaModel>?) {
        if (data == null) return
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun setName(name: String) {
        mLcsName = name
    }

    fun addData(data: MutableList<MultiMediaModel>?) {
        if (data == null) return
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the publish_time of the final row, or null when there are no rows; a final row whose
     * publish_time is null makes the !! throw.
     */
    fun getLastPublishTime(): String? {
        if (mData.size == 0) return null
        return mData[mData.size - 1].publish_time!!
    }

    class LcsInvertDynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(model: MultiMediaModel, context: Context, callBack: LcsInvertDynamicCallBack, lcsName: String?) {

            // Without an image, the image view and its time label are hidden and the time goes
            // into the separate label; with an image the reverse holds. Each bind sets the
            // visibility of all three views, so a recycled row never keeps the previous layout.
            if (TextUtils.isEmpty(model.image)) {
                itemView.findViewById<RoundedImageView>(R.id.invert_dynamic_item_riv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.invert_dynamic_item_time_tv).visibility = View.GONE

                itemView.findViewById<TextView>(R.id.invert_dynamic_item_time_gone_tv).visibility = View.VISIBLE
                // publish_time is read with DateUtils2.DATE_TIME_FORMAT and shown with
                // DateUtils2.DISPLAY_FORMAT.
                itemView.findViewById<TextView>(R.id.invert_dynamic_item_time_gone_tv).text = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.publish_time))

            } else {
                itemView.findViewById<RoundedImageView>(R.id.invert_dynamic_item_riv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.invert_dynamic_item_time_tv).visibility = View.VISIBLE
                GlideApp.with(context)
                        .load(model.image)
                        .into(itemView.findViewById<RoundedImageView>(R.id.invert_dynamic_item_riv))
                itemView.findViewById<TextView>(R.id.invert_dynamic_item_time_tv).text = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(model.publish_time))

                itemView.findViewById<TextView>(R.id.invert_dynamic_item_time_gone_tv).visibility = View.GONE
            }
            var tile = itemView.findViewById<TextView>(R.id.invert_dynamic_item_content)
            tile.text = model.title
            // A type of exactly "video" sends news_id to the video callback, and every other type
            // sends detailLink; the event is sent after either callback returns.
            itemView.setOnClickListener {
                if ("video" == model.type) {
                    callBack.onDynamicVideoClickCallBack(model.news_id!!)
                } else {
                    callBack.onDynamicClickCallBack(model.detailLink!!)
                }
                EventSender.sendEvent(
                        AppClickEvent().setElementContent("专栏号_文章")
                                .setMessageTitle(model.title)
                                .setCustomParams(lcsName)
                )
            }
        }

        /**
         * Parses a month-day time string such as "03-05 10:00:00" and returns its epoch
         * milliseconds as text. The pattern has no year, so SimpleDateFormat fills in 1970. A
         * string that fails to parse yields an empty string.
         */
        fun getStrTime(timeStamp: String?): String {
            val format = SimpleDateFormat("MM-dd HH:mm:ss")
            //应该有更高效的方式，而不是每次调用时都创建一个新的类。
            var date: Date? = null
            try {
                date = format.parse(timeStamp)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            var strDate = ""
            if (date != null) {
                strDate = date.time.toString() + ""
            }
            return strDate
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LcsInvertDynamicViewHolder {
        val view = mInflater.inflate(R.layout.invert_dynamic_item_layout, parent, false)
        return LcsInvertDynamicViewHolder(view)
    }

    /**
     * Passes the adapter's context, listener and current name into the holder, which does all the
     * view work.
     */
    override fun onBindViewHolder(holder: LcsInvertDynamicViewHolder, position: Int) {
        holder.bindData(mData[position], context, mListener, mLcsName)

    }

    interface LcsInvertDynamicCallBack {
        fun onDynamicClickCallBack(url: String)

        fun onDynamicVideoClickCallBack(id: String)
    }
}
