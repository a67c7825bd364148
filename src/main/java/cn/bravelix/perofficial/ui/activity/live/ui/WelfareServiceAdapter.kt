/*
 * Lists welfare services in a RecyclerView. setData replaces the list, and onBindViewHolder fills
 * each row with either a renewal layout or a purchase layout that shows one price or a discounted
 * price beside a struck-through one. Cover taps go to the single ServiceClickListener together
 * with the item's id. mergePeopleNum shortens the sale count into k or w form for the subtitle.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sina.licaishi.R
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.licaishicircle.model.AlivcWelfarmFortuneInfoModel
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.sina.lcs.quotation.view.NumberTextView

class WelfareServiceAdapter(val mUserInfo: AlivcLiveUserInfo?): RecyclerView.Adapter<WelfareServiceAdapter.WelfareServiceViewHolder>() {

    /**
     * Owned by the adapter; setData copies the items in, so later changes to the caller's list do
     * not change the rows.
     */
    private var mData: MutableList<AlivcWelfarmFortuneInfoModel> = mutableListOf()
    private var mListener: ServiceClickListener? = null

    fun setData(data: List<AlivcWelfarmFortuneInfoModel>?) {
        // Null or empty input returns early, so the rows already shown remain.
        if (data.isNullOrEmpty()) {
            return
        }
        mData.clear()
        data?.let { mData.addAll(it) }
        notifyDataSetChanged()
        notifyItemRangeChanged(0, mData.size)
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    fun setListener(listener: ServiceClickListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WelfareServiceViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.welfare_service_item_layout, null)
        return WelfareServiceViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: WelfareServiceViewHolder, position: Int) {
        val context = holder.itemView.context
        val `fun` = mData[position]
        // Center-crops first and then rounds the corners by 6 px, so the rounding applies to the
        // cropped image.
        val transform = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(6)))
        Glide.with(context).load(`fun`.surface_image).apply(transform).into(holder.mServiceHeadRiv)
        holder.mTitleTv.text = `fun`.surface_summary
        // An is_renew value of "1" selects the renewal row; any other value, null included,
        // selects the purchase row. Both branches set every visibility because holders are
        // recycled and would otherwise keep the previous row's state.
        if ("1" == `fun`.is_renew) {
            holder.mEndTimeTv.visibility = View.VISIBLE
            holder.mDontHaveLl.visibility = View.GONE
            holder.mEndTimeTv.text = `fun`.end_time + "到期"
            holder.mBuyTv.text = "立即续费"
        } else {
            holder.mEndTimeTv.visibility = View.GONE
            holder.mDontHaveLl.visibility = View.VISIBLE
            // An empty or "0" fake_price means no discount, so only price is shown. Otherwise
            // fake_price is the price to pay and price is struck through; for example, fake_price
            // "99" with price "199" shows 99 beside a crossed-out 199.
            if (TextUtils.isEmpty(`fun`.fake_price) || "0" == `fun`.fake_price) {
                holder.mBuyPrice.text = `fun`.price
                holder.mFakePrice.visibility = View.GONE
                holder.mPriceType.text = "盈元宝" + `fun`.month_string
            } else {
                holder.mBuyPrice.text = `fun`.fake_price
                holder.mFakePrice.text = `fun`.price
                holder.mFakePrice.visibility = View.VISIBLE
                // Assigning flags replaces every paint flag, which is why anti-aliasing is
                // switched back on in the next line.
                holder.mFakePrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                holder.mFakePrice.paint.isAntiAlias = true
                holder.mPriceType.text = "盈元宝" + `fun`.month_string
            }
            holder.mBuyTv.text = "立即购买"
        }

        // Set in both branches so that a recycled holder does not keep the previous row's label
        // state.
        if (`fun`.isIs_relation_cource) {
            holder.mCourseLabelTv.visibility = View.VISIBLE
        } else {
            holder.mCourseLabelTv.visibility = View.GONE
        }
        if (`fun`.isIs_relation_dynamic) {
            holder.mDynamicLabelTv.visibility = View.VISIBLE
        } else {
            holder.mDynamicLabelTv.visibility = View.GONE
        }
        // For example, name "A" with show_sale_num 1234 gives "A | 1.2k人正在学习".
        holder.mSubTitleTv.text = `fun`.name + " | " + mergePeopleNum(`fun`.show_sale_num) + "人正在学习"
        holder.mCover.setOnClickListener {
            // The lambda captures this row's item, so a tap reports the id of the data bound at
            // that moment.
            mListener?.mServiceCoverClick(`fun`.id)
        }
    }

    /**
     * Looks up every view once per holder, so binding only assigns values.
     */
    inner class WelfareServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mCover = itemView.findViewById<ConstraintLayout>(R.id.service_cover_layout)
        // 服务封面头像
        val mServiceHeadRiv = itemView.findViewById<RoundedImageView>(R.id.service_header_riv)

        // 服务标题
        val mTitleTv = itemView.findViewById<TextView>(R.id.welfare_title_tv)

        // 到期时间
        val mEndTimeTv = itemView.findViewById<TextView>(R.id.end_time_tv)

        // 未购买时显示框
        val mDontHaveLl = itemView.findViewById<LinearLayout>(R.id.service_dont_have_ll)

        // 购买显示价格
        val mBuyPrice = itemView.findViewById<NumberTextView>(R.id.buy_price_ntv)

        // 划线价格
        val mFakePrice = itemView.findViewById<NumberTextView>(R.id.fake_price_ntv)

        // 价格类型
        val mPriceType = itemView.findViewById<NumberTextView>(R.id.service_price_type)

        // 立即购买按钮
        val mBuyTv = itemView.findViewById<TextView>(R.id.welfare_service_buy_tv)

        // 标签
        val mLabelLl = itemView.findViewById<LinearLayout>(R.id.welfare_service_label_ll)

        // 课程标签
        val mCourseLabelTv = itemView.findViewById<TextView>(R.id.welfare_service_label_course_tv)

        // 动态标签
        val mDynamicLabelTv = itemView.findViewById<TextView>(R.id.welfare_service_label_dynamic_tv)

        // 副标题信息
        val mSubTitleTv = itemView.findViewById<NumberTextView>(R.id.welfare_service_sub_content_tv)

    }

    /**
     * Counts below 1000 are shown as they are. Counts from 1000 to 9999 are shown in thousands
     * with one truncated decimal and a "k", for example 1234 gives 1 and 234/100=2, so "1.2k", and
     * 1999 gives "1.9k". Counts of 10000 and above are shown in ten-thousands with a "w", for
     * example 25600 gives 2 and 5600/1000=5, so "2.5w".
     */
    private fun mergePeopleNum(peopleNum: Int): String {
        var peopleTip: String
        if (peopleNum < 1000) {
            peopleTip = peopleNum.toString()
        } else if (peopleNum >= 1000 && peopleNum < 10000) {
            val i = peopleNum / 1000
            peopleTip = (i.toString() + "." + (peopleNum - i * 1000) /100) + "k"
        } else {
            val i = peopleNum / 10000
            peopleTip = (i.toString() + "." + (peopleNum - i * 10000) / 1000) + "w"
        }

        return peopleTip
    }

    /**
     * Receives the id of the service whose cover was tapped.
     */
    interface ServiceClickListener {
        fun mServiceCoverClick(id: String)
    }

}
