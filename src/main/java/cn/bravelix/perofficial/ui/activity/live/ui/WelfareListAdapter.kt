/*
 * Shows a list of welfare items as RecyclerView rows in three layouts: stock, course and replay.
 * Callers fill the list through updateList or addItem. getItemViewType maps each item's type
 * string to a view-type constant, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the holder from the item at that position. Every click is forwarded to
 * the single WelfareClickListener set through setListener, passing the model captured when the row
 * was bound. Only the list's size decides which row is last, and the last row hides its divider.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.RoundImageView
import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveUserInfo
import com.sina.licaishicircle.model.AlivcWelfarmDataInfoSymbolModel
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import java.text.SimpleDateFormat
import java.util.Date

class WelfareListAdapter(val mUserInfo: AlivcLiveUserInfo?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Backing list that every position indexes into; the adapter owns it and changes it only
     * through updateList and addItem.
     */
    private var mData = mutableListOf<AlivcWelfarmDataModel>() //数据
    private var mListener: WelfareClickListener? = null //事件监听


    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; any
     * unrecognised item type maps to -1.
     */
    companion object {
        private val WELFARM_STOCK = 1 //股票
        private val WELFARM_COURSE = 2 //课程
        private val WELFARM_PLAYBACK = 3 //回放
        private val WELFARM_EMPTY = -1 //空页面
    }

    //设置监听
    fun setListener(mListener: WelfareClickListener?) {
        this.mListener = mListener
    }

    /**
     * Replaces the whole list and redraws every row. A null or empty argument returns early, so
     * the rows already shown stay as they are and the list cannot be cleared this way.
     */
    fun updateList(data: List<AlivcWelfarmDataModel>?) {
        if (data == null || data!!.isEmpty()) return
        mData!!.clear()
        mData!!.addAll(data!!)
        notifyDataSetChanged()
    }

    /**
     * Accepts any index from 0 to size inclusive, so size appends at the end. An index outside
     * that range is ignored without notifying.
     */
    fun addItem(index: Int, item: AlivcWelfarmDataModel) {
        if (index >= 0 && index <= mData!!.size) {
            mData!!.add(index, item)
            notifyItemInserted(index)
        }
    }

    /**
     * The layouts are inflated with a null root, so the root's layout_ attributes from XML are not
     * applied against the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            WELFARM_STOCK -> {//股票
                holder = StockViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.alivc_welfarm_item_stock_layout,
                        null
                    )
                )
            }
            WELFARM_COURSE -> {//课程
                holder = CourseViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.alivc_welfarm_item_course_layout,
                        null
                    )
                )
            }
            WELFARM_PLAYBACK -> {//回放
                holder = PlayBackViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.alivc_welfarm_item_playback_layout,
                        null
                    )
                )
            }
            else -> {//空页面
                // Unknown types reuse the replay layout but wrap it in EmptyViewHolder, which
                // onBindViewHolder has no branch for, so the row shows the layout exactly as
                // inflated.
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.alivc_welfarm_item_playback_layout,
                        null
                    )
                holder = EmptyViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Chooses a branch by the holder's class rather than by viewType; the two stay consistent
     * because onCreateViewHolder creates each holder class from exactly one type. Every branch
     * reassigns visibility and listeners, because recycled holders still carry the state of the
     * row they last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val model = mData!![position]
        when (holder) {
            is StockViewHolder -> {//股票
                holder.mStockTimeTv.text = if (model.info?.send_time != null) model.info.send_time else ""//时间
                holder.mStockTitleTv.text = if (model.info?.symbol_info?.name != null) model.info.symbol_info?.name else "" //股票标题
                // type 1 shows only the focus label, type 2 shows only the second label, and any
                // other value hides both.
                if (model.info.type == 1) {
                    holder.mStockFocusTv.visibility = View.VISIBLE
                    holder.mStockPationTv.visibility = View.GONE
                } else if (model.info.type == 2) {
                    holder.mStockFocusTv.visibility = View.GONE
                    holder.mStockPationTv.visibility = View.VISIBLE
                } else {
                    holder.mStockFocusTv.visibility = View.GONE
                    holder.mStockPationTv.visibility = View.GONE
                }

                //股票涨跌幅
                holder.mStockPercentTv.setText(model.info.symbol_info?.prevtrade + " " + model.info.symbol_info?.changepercent + "%")

                // The colour is set only when changepercent is non-empty. Every % sign is stripped
                // before parsing: "1.25%" gives 1.25, which is above 0 and gets the rising colour,
                // while "-0.8" gets the falling colour. Zero, or text that fails to parse, gets
                // the flat colour.
                if (!TextUtils.isEmpty(model?.info?.symbol_info?.changepercent)) {
                    try {// % 表示将"%"以"",即空进行截取
                        val percent =
                            model.info.symbol_info!!.changepercent!!.replace("%".toRegex(), "")
                                .toFloat()
                        if (percent > 0) {// 当大于0的时候，表示涨了
                            holder.mStockPercentTv.setTextColor(Color.parseColor("#F74143"))
                        } else if (percent < 0) {// 当小于0的时候表示，跌了
                            holder.mStockPercentTv.setTextColor(Color.parseColor("#19BD7A"))
                        } else {// 当等于0的时候
                            holder.mStockPercentTv.setTextColor(Color.parseColor("#A5A5A5"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        holder.mStockPercentTv.setTextColor(Color.parseColor("#A5A5A5"))
                    }
                }


                //判断是否已自选
                if ("0".equals(model.info.is_option_stock, ignoreCase = true)) {//没有自选
                    // Only the text "0", ignoring case, counts as not yet added; null or any other
                    // value counts as already added. INVISIBLE rather than GONE keeps the add
                    // button's space in the layout.
                    holder.mStockAddStockTv.visibility = View.VISIBLE
                    holder.mStockAlreadyAddStockTv.visibility = View.GONE
                } else {//已自选
                    holder.mStockAddStockTv.visibility = View.INVISIBLE
                    holder.mStockAlreadyAddStockTv.visibility = View.VISIBLE
                }


                //自选
                holder.mStockAddStockTv.setOnClickListener { v ->
                    if (model.info?.symbol_info == null) {
                        // The three stock click handlers below all return without a callback when
                        // the item has no symbol_info. Each handler captures the model from this
                        // bind, and the next bind replaces it.
                        return@setOnClickListener
                    }
                    mListener!!.onStockAddClick(model)
                }

                //进入详情
                holder.mCoverRela.setOnClickListener { v ->
                    if (model.info?.symbol_info == null) {
                        return@setOnClickListener
                    }
                    if (mListener != null) mListener!!.onClickStock(model)
                }

                //点击预警事件
                holder.mStockAmongTv.setOnClickListener { v ->
                    if (model.info?.symbol_info == null) {
                        return@setOnClickListener
                    }
                    if (mListener != null) mListener!!.onStockAmong(model)
                }

                // Only the final position hides its divider; every other row shows it.
                if (position == mData?.size!! - 1) {
                    holder.mStockDivide.visibility = View.GONE
                } else {
                    holder.mStockDivide.visibility = View.VISIBLE
                }
            }
            is CourseViewHolder -> {//课程
                holder.mCourseTimeTv.text = if (model.info.send_time != null) model.info.send_time else ""

                if (!TextUtils.isEmpty(model.info?.image)) {
                    // Centre-crops the image and then rounds its corners with a 2-pixel radius, in
                    // that order.
                    val requestOptions = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(2)))
                    Glide.with(context).load(model.info.image).apply(requestOptions)
                        .into(holder.mCourseHeadRiv)
                } else {
                    // Clearing cancels any load still pending for this recycled view, so a late
                    // result from an earlier row cannot fill it; the drawable is then emptied as
                    // well.
                    Glide.with(context).clear(holder.mCourseHeadRiv)
                    holder.mCourseHeadRiv.setImageDrawable(null)
                }

                // When isClick is true the button always reads as share; otherwise it shows
                // button_title, or the layout's own text when button_title is empty.
                if (model.info.isClick) {
                    holder.mCourseGetTv.text = "分享给好友"
                } else {
                    if (!TextUtils.isEmpty(model.info.button_title)) {
                        holder.mCourseGetTv.text = model.info.button_title
                    } else {
                        // mCourseGetDefaultText is the text the layout had before any bind, so
                        // restoring it undoes what earlier bindings wrote.
                        holder.mCourseGetTv.text = holder.mCourseGetDefaultText
                    }
                }

                holder.mCourseContentTv.text = if (model.info.title != null) model.info.title else ""

                // The button and the cover share one action. The text change made here exists only
                // on the view; the next bind works it out again from model.info.isClick.
                holder.mCourseGetTv.setOnClickListener { v ->
                    if (!model.info.isClick) {
                        holder.mCourseGetTv.text = "分享给好友"
                    }
                    if (mListener != null) mListener!!.onEnterWelfare(model)
                }

                holder.mCover.setOnClickListener { v ->
                    if (!model.info.isClick) {
                        holder.mCourseGetTv.text = "分享给好友"
                    }
                    if (mListener != null) mListener!!.onEnterWelfare(model)
                }

                if (position == mData!!.size - 1) {
                    holder.mCourseDivide.visibility = View.GONE
                } else {
                    holder.mCourseDivide.visibility = View.VISIBLE
                }
            }
            is PlayBackViewHolder -> {//回放
                holder.mPlayBackTimeTv.text = if (model.info.send_time != null) model.info.send_time else ""
                // Joins the start and end times, each cut down to hours and minutes. A start of
                // 09:30:00 and an end of 10:15:00 give "09:30-10:15" followed by the suffix, and a
                // time that fails to parse leaves its side empty.
                holder.mPlayBackTitle.text =
                    parseDate(model.info.start_time) + "-" + parseDate(model.info.end_time) + "精彩集锦"

                // These hold the labels that are shown, either symbol names or shape entries, and
                // are handed to onPlayBackClick. Each stays "" when no label fills it.
                var firstLabel: Any = ""
                var secondLabel: Any = ""
                // Symbols take precedence: shape entries are used only when symbol is null or
                // empty. Only the first two entries of either list are ever shown.
                if (model.info.symbol != null && model.info.symbol!!.size != 0) {
                    if (model.info.symbol!!.size == 1) {
                        holder.mPlayBackLabelLinear.visibility = View.VISIBLE
                        holder.mPlayBackEmptyTv.visibility = View.GONE
                        holder.mPlayBackFirstLabel.visibility = View.VISIBLE
                        val colorSpan: ForegroundColorSpan?
                        if (!TextUtils.isEmpty(model.info.symbol!![0].changepercent)) {
                            // Same parsing as the stock row, but the colour goes into a span over
                            // the percentage instead of onto the whole view.
                            colorSpan = try {
                                val percent = model.info.symbol!![0].changepercent!!
                                    .replace("%".toRegex(), "").toFloat()
                                if (percent > 0) {
                                    ForegroundColorSpan(Color.parseColor("#F74143"))
                                } else if (percent < 0) {
                                    ForegroundColorSpan(Color.parseColor("#19BD7A"))
                                } else {
                                    ForegroundColorSpan(Color.parseColor("#A5A5A5"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ForegroundColorSpan(Color.parseColor("#A5A5A5"))
                            }
                        } else {
                            // Writing "" back into the model lets the text concatenation and the
                            // length below work, so a rebind sees "" and not null.
                            model.info.symbol!![0].changepercent = ""
                            colorSpan = null
                        }
                        firstLabel = model.info.symbol!![0].name
                        // The span starts right after the name and covers the space and the
                        // percentage. For name "ABC" and "2.1%", the text is "ABC 2.1%" and the
                        // span runs from 3 to 3+4+1=8, colouring " 2.1%".
                        val builder = SpannableStringBuilder(model.info.symbol!![0].name + " " + model.info.symbol!![0].changepercent)
                        builder.setSpan(
                            colorSpan, model.info.symbol!![0].name.length,
                            model.info.symbol!![0].name.length
                                    + model.info.symbol!![0].changepercent!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.mPlayBackFirstLabel.text = builder
                        holder.mPlayBackSecondLabel.visibility = View.GONE
                    } else if (model.info.symbol!!.size > 1) {
                        holder.mPlayBackLabelLinear.visibility = View.VISIBLE
                        holder.mPlayBackEmptyTv.visibility = View.GONE
                        holder.mPlayBackFirstLabel.visibility = View.VISIBLE
                        val colorSpan: ForegroundColorSpan?
                        if (!TextUtils.isEmpty(model.info.symbol!![0].changepercent)) {
                            colorSpan = try {
                                val percent = model.info.symbol!![0].changepercent!!
                                    .replace("%".toRegex(), "").toFloat()
                                if (percent > 0) {
                                    ForegroundColorSpan(Color.parseColor("#F74143"))
                                } else if (percent < 0) {
                                    ForegroundColorSpan(Color.parseColor("#19BD7A"))
                                } else {
                                    ForegroundColorSpan(Color.parseColor("#A5A5A5"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ForegroundColorSpan(Color.parseColor("#A5A5A5"))
                            }
                        } else {
                            model.info.symbol!![0].changepercent = ""
                            colorSpan = null
                        }
                        firstLabel = model.info.symbol!![0].name
                        val builder = SpannableStringBuilder(model.info.symbol!![0].name + " " + model.info.symbol!![0].changepercent)
                        builder.setSpan(
                            colorSpan, model.info.symbol!![0].name.length,
                            model.info.symbol!![0].name.length
                                    + model.info.symbol!![0].changepercent!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.mPlayBackFirstLabel.text = builder

                        // The second label repeats the same colour choice and span arithmetic,
                        // applied to the entry at index 1.
                        holder.mPlayBackSecondLabel.visibility = View.VISIBLE
                        val secondColorSpan: ForegroundColorSpan?
                        if (!TextUtils.isEmpty(model.info.symbol!![1].changepercent)) {
                            secondColorSpan = try {
                                val percent = model.info.symbol!![1].changepercent!!
                                    .replace("%".toRegex(), "").toFloat()
                                if (percent > 0) {
                                    ForegroundColorSpan(Color.parseColor("#F74143"))
                                } else if (percent < 0) {
                                    ForegroundColorSpan(Color.parseColor("#19BD7A"))
                                } else {
                                    ForegroundColorSpan(Color.parseColor("#A5A5A5"))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ForegroundColorSpan(Color.parseColor("#A5A5A5"))
                            }
                        } else {
                            model.info.symbol!![1].changepercent = ""
                            secondColorSpan = null
                        }
                        secondLabel = model.info.symbol!![1].name
                        val secondBuilder = SpannableStringBuilder(model.info.symbol!![1].name + " " + model.info.symbol!![1].changepercent)
                        secondBuilder.setSpan(
                            secondColorSpan, model.info.symbol!![1].name.length,
                            model.info.symbol!![1].name.length
                                    + model.info.symbol!![1].changepercent!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.mPlayBackSecondLabel.text = secondBuilder
                    } else {
                        holder.mPlayBackLabelLinear.visibility = View.GONE
                        holder.mPlayBackEmptyTv.visibility = View.VISIBLE
                    }
                } else if (model.info.shape != null && model.info.shape!!.size != 0) {
                    // Shape entries are shown as plain text with no colouring. One entry hides the
                    // second label.
                    if (model.info.shape!!.size == 1) {
                        holder.mPlayBackLabelLinear.visibility = View.VISIBLE
                        holder.mPlayBackEmptyTv.visibility = View.GONE
                        holder.mPlayBackFirstLabel.visibility = View.VISIBLE
                        firstLabel = model.info.shape!![0]
                        holder.mPlayBackFirstLabel.text = firstLabel as CharSequence
                        holder.mPlayBackSecondLabel.visibility = View.GONE
                    } else {
                        // Two or more shape entries fill both labels with the first two entries.
                        holder.mPlayBackLabelLinear.visibility = View.VISIBLE
                        holder.mPlayBackEmptyTv.visibility = View.GONE
                        holder.mPlayBackFirstLabel.visibility = View.VISIBLE
                        holder.mPlayBackSecondLabel.visibility = View.VISIBLE
                        firstLabel = model.info.shape!![0]
                        secondLabel = model.info.shape!![1]
                        holder.mPlayBackFirstLabel.text = firstLabel as CharSequence
                        holder.mPlayBackSecondLabel.text = secondLabel as CharSequence
                    }
                } else {
                    holder.mPlayBackLabelLinear.visibility = View.GONE
                    holder.mPlayBackEmptyTv.visibility = View.VISIBLE
                }

                // Sends the model along with the label values held when this row was bound, which
                // are "" for any label that was not filled.
                holder.mCoverRela.setOnClickListener { v ->
                    if (mListener != null) mListener!!.onPlayBackClick(
                        model,
                        firstLabel as String,
                        secondLabel as String
                    )
                }

                // Sends the first symbol, or null when the labels came from shape entries or no
                // symbols exist.
                holder.mPlayBackFirstLabel.setOnClickListener { v ->
                    val bean: AlivcWelfarmDataInfoSymbolModel? =
                        if (model.info.symbol != null && model.info.symbol!!.size > 0) model.info.symbol!![0] else null
                    if (mListener != null) mListener!!.onPlaybackStock(bean)
                }

                // Sends the second symbol only when there are at least two; otherwise it sends
                // null.
                holder.mPlayBackSecondLabel.setOnClickListener { v ->
                    val bean: AlivcWelfarmDataInfoSymbolModel? =
                        if (model.info?.symbol != null && model.info.symbol!!.size > 1) model.info.symbol!![1] else null
                    if (mListener != null) mListener!!.onPlaybackStock(bean)
                }

                // Same rule for the last row as the other row types: the final position hides its
                // divider.
                if (position == mData!!.size - 1) {
                    holder.mPlayBackDivide.visibility = View.GONE
                } else {
                    holder.mPlayBackDivide.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holder for rows whose type is not recognised; it looks up no views and is never bound.
     */
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 股票viewholder
     */
    inner class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up once when the holder is created, so binding does no findViewById
         * calls.
         */
        val mStockTimeTv: TextView
        val mStockTitleTv: TextView //股票名称
        val mStockFocusTv: TextView //股票关注
        val mStockPationTv: TextView //股票关注
        val mStockPercentTv: NumberTextView //股票涨跌幅
        val mStockAddStockTv: TextView //加入自选
        val mStockAlreadyAddStockTv: TextView //已加入自选
        val mStockDivide: ImageView
        val mCoverRela: RelativeLayout //点击事件
        val mStockAmongTv: TextView

        //股票viewholder
        init {
            mStockTimeTv = itemView.findViewById(R.id.alivc_welfarm_item_stock_time)
            mStockTitleTv = itemView.findViewById(R.id.alivc_welfarm_item_stock_title)
            mStockFocusTv = itemView.findViewById(R.id.alivc_welfarm_item_stock_focus)
            mStockPationTv = itemView.findViewById(R.id.alivc_welfarm_item_pation_focus)
            mStockPercentTv = itemView.findViewById(R.id.alivc_welfarm_item_percent)
            mStockAddStockTv = itemView.findViewById(R.id.alivc_welfarm_item_stock_add_stock)
            mStockAlreadyAddStockTv = itemView.findViewById(R.id.alivc_welfarm_item_stock_add_stock_already)
            mStockDivide = itemView.findViewById(R.id.stock_divide)
            mCoverRela = itemView.findViewById(R.id.alivc_welfarm_stock_cover)
            mStockAmongTv = itemView.findViewById(R.id.alivc_live_among)
        }
    }

    /**
     * 课程viewholder
     */
    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once in init; mCourseGetDefaultText below depends on
         * mCourseGetTv having been assigned there.
         */
        val mCourseTimeTv: TextView
        val mCourseHeadRiv: RoundImageView
        val mCourseContentTv: TextView
        val mCourseGetTv: TextView
        val mCourseDivide: ImageView
        val mCover: RelativeLayout

        //课程viewholder
        init {
            mCourseTimeTv = itemView.findViewById(R.id.alivc_welfarm_item_course_time)
            mCourseHeadRiv = itemView.findViewById(R.id.alivc_live_welfare_riv)
            mCourseContentTv = itemView.findViewById(R.id.alivc_live_welfare_content)
            mCourseGetTv = itemView.findViewById(R.id.alivc_live_get_course)
            mCourseDivide = itemView.findViewById(com.android.uilib.R.id.divide)
            mCover = itemView.findViewById(R.id.alivc_welfarm_item_course_cover)
        }

        /**
         * Property initialisers and init blocks run in the order they appear, so this line has to
         * stay after init to read the button's text before any bind changes it.
         */
        val mCourseGetDefaultText: CharSequence = mCourseGetTv.text
    }

    /**
     * 回放viewholder
     */
    inner class PlayBackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once in init. The label row and the empty text are shown in
         * turn, depending on whether any symbol or shape entry exists.
         */
        val mPlayBackTimeTv: TextView
        val mPlayBackDivide: ImageView
        val mPlayBackBtn: TextView
        val mPlayBackTitle: TextView
        val mPlayBackLabelLinear: LinearLayout
        val mPlayBackFirstLabel: TextView
        val mPlayBackSecondLabel: TextView
        val mPlayBackEmptyTv: TextView
        val mCoverRela: RelativeLayout

        //回放viewholder
        init {
            mPlayBackTimeTv = itemView.findViewById(R.id.alivc_welfarm_item_playback_time)
            mPlayBackDivide = itemView.findViewById(R.id.playback_divide)
            mPlayBackBtn = itemView.findViewById(R.id.play_back_btn)
            mPlayBackTitle = itemView.findViewById(R.id.play_back_title)
            mPlayBackLabelLinear = itemView.findViewById(R.id.playback_label_linear)
            mPlayBackFirstLabel = itemView.findViewById(R.id.playback_first_label)
            mPlayBackSecondLabel = itemView.findViewById(R.id.playback_second_label)
            mPlayBackEmptyTv = itemView.findViewById(R.id.playback_empty_text)
            mCoverRela = itemView.findViewById(R.id.playback_cover)
        }
    }

    //解析日期
    private fun parseDate(time: String): String {
        // Parses a full date-time in the pattern yyyy-MM-dd HH:mm:ss and formats it again as
        // HH:mm. A new formatter is built on each call, so no formatter is shared between calls.
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date? = null
        try {
            date = format.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A parse failure is printed and leaves date null, and the caller then gets "".
        if (date == null) return ""
        format = SimpleDateFormat("HH:mm")
        val result = format.format(date)
        return result
    }

    override fun getItemViewType(position: Int): Int {
        // Matches case-insensitively, so "Symbol" or "SYMBOL" also selects the stock row. A null
        // type matches nothing and gets the empty type.
        return if ("symbol".equals(mData!![position].type, ignoreCase = true)) {//股票
            WELFARM_STOCK
        } else if ("courseware".equals(
                mData!![position].type,
                ignoreCase = true
            )
        ) {//课程
            WELFARM_COURSE
        } else if ("backvideo".equals(
                mData!![position].type,
                ignoreCase = true
            )
        ) {//回放
            WELFARM_PLAYBACK
        } else {
            WELFARM_EMPTY
        }
    }

    /**
     * Counts every item, including those of unrecognised type, which still take up a row.
     */
    override fun getItemCount(): Int {
        return mData!!.size
    }

    /**
     * Row clicks reach the host through this interface. Each callback receives the model captured
     * when the row was last bound, and onPlaybackStock can receive null.
     */
    interface WelfareClickListener {
        fun onShareClick()
        fun onLinkClick()
        fun onBackPress()
        fun onEnterWelfare(model: AlivcWelfarmDataModel)
        fun onPlaybackStock(symbol: AlivcWelfarmDataInfoSymbolModel?)
        fun onClickStock(model: AlivcWelfarmDataModel)
        fun onPlayBackClick(model: AlivcWelfarmDataModel, firstLabel: String, secondLabel: String)
        fun onStockAddClick(model: AlivcWelfarmDataModel)
        fun onStockAmong(model: AlivcWelfarmDataModel)
    }
}
