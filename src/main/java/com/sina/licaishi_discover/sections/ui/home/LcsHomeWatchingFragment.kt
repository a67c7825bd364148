/*
 * Shows a horizontal RecyclerView of videos and a "more" link. initData attaches a single Adapter,
 * sends a roll event whenever scrolling settles, and makes "more" open a hand-built news-tab
 * route. refresh pushes the model's list into the Adapter and jumps back to the first card. The
 * Adapter binds each video's thumbnail, title, view count or new badge, and duration. Its shared
 * click listener finds the tapped item through the position stored in the view tag and opens the
 * video list for it.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.AppRollEvent
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeIndexItemModel
import com.sina.licaishi_discover.model.HomeWatchingModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

import java.util.ArrayList
import java.util.regex.Pattern

class LcsHomeWatchingFragment:BaseFragment() {
    /**
     * Created once per fragment; refresh swaps only its list, so the RecyclerView keeps the same
     * adapter.
     */
    private val adapter: Adapter = Adapter()


    override fun reloadData() {

    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_watching
    }

    override fun initData() {
        initView()
    }

    private fun initView() {
        contentView.findViewById<RecyclerView>(com.sina.licaishi_discover.R.id.rv_recommend).adapter = adapter
        // Fires once each time a scroll comes to rest (SCROLL_STATE_IDLE), not for every scrolled
        // pixel.
        contentView.findViewById<RecyclerView>(com.sina.licaishi_discover.R.id.rv_recommend).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> AppRollEvent()
                            .setElementContent("首页_大家都在看_左右滑动")
                            .send()
                }
            }
        })
        contentView.findViewById<LinearLayout>(com.sina.licaishi_discover.R.id.ll_more).setOnClickListener {
            AppClickEvent()
                    .setElementContent("首页_大家都在看_全部")
                    .send()

            // The route is built by hand: type "tab_news" with relation id "2", passed to
            // entranceclickInvoke with 0.
            val model = TalkTopModel()
            model.route.setType("tab_news")
            model.route.setRelation_id("2")
            ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(context, model, 0)
        }
    }

    /**
     * Returns without change when the RecyclerView is missing, the model is null or its data is
     * null. An empty data list still goes through and clears the cards.
     */
    fun refresh(model: HomeIndexItemModel<HomeWatchingModel>?) {
        if (contentView.findViewById<RecyclerView>(com.sina.licaishi_discover.R.id.rv_recommend) == null) return
        if (model == null) return
        val data = model.data ?: return
        adapter.refresh(data)
        contentView.findViewById<RecyclerView>(com.sina.licaishi_discover.R.id.rv_recommend).scrollToPosition(0)
    }


    /**
     * A single adapter instance serves as the click listener for every card and tells cards apart
     * by the position stored in each view's tag.
     */
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        private var list: List<HomeWatchingModel> = emptyList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(com.sina.licaishi_discover.R.layout.lcs_home_item_watching, parent, false)
            return object : RecyclerView.ViewHolder(view){}
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context

            (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                if (position == 0) {
                    leftMargin = DimensionUtil.dp2px(context, 15f)
                } else {
                    leftMargin = DimensionUtil.dp2px(context, 10f)
                }
                if(position==list.size-1){
                    rightMargin = DimensionUtil.dp2px(context, 15f)
                }else{
                    rightMargin =0
                }
            }


            val data = list[position]
            LcsImageLoader.loadRoundImage(holder.itemView.findViewById(com.sina.licaishi_discover.R.id.iv_thumb), data.video_image, DimensionUtil.dp2px(context, 3f))
            holder.itemView.findViewById<TextView>(com.sina.licaishi_discover.R.id.tv_title).text = data.title
            // onClick reads this tag back, so it must be the position at bind time.
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(this)
            // If view_num is empty or not all digits, the count is hidden and the new badge is
            // shown. A digit string beyond Int range makes toInt() throw.
            if (!TextUtils.isEmpty(data.view_num)&& isNum(data.view_num)) {
                val number:Int= data.view_num!!.toInt()
                // Counts below 100 are treated like a missing count: the text is cleared and the
                // new badge is shown. For example, 250 shows "250人看过".
                if (number >=100){
                    var numForShow="$number"+"人看过"
                    // Truncated, not rounded: 123456 gives 12 and 3456/1000 = 3, so "12.3W人看过";
                    // 19999 gives "1.9W人看过".
                    if (number >=10000){
                        // one decimal place of the count in units of 10000
                        numForShow="${number/10000}"+"."+"${(number%10000)/1000}"+"W"+"人看过"
                    }
                    holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_tv).text = numForShow
                    holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_tv).visibility = View.VISIBLE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.lcs_home_watch_new_cl).visibility = View.GONE
                }else{
                    // Each branch sets the text and both visibilities, so a recycled view never
                    // keeps the previous card's state.
                    holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_tv).text = ""
                    holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_tv).visibility = View.GONE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.lcs_home_watch_new_cl).visibility = View.VISIBLE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_tv).text = ""
                holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_tv).visibility = View.GONE
                holder.itemView.findViewById<ConstraintLayout>(R.id.lcs_home_watch_new_cl).visibility = View.VISIBLE
            }

            // A missing video_duration shows as empty text.
            holder.itemView.findViewById<TextView>(R.id.lcs_home_watch_num_length).text = formatString2Time(data.video_duration ?: "")
        }


        /**
         * 字符串处理
         */
        private fun formatString2Time(str: String): String {

            if (TextUtils.isEmpty(str)) {
                return ""
            }
            // Treats the string as seconds. It prints HH:MM:SS when there is at least one hour and
            // MM:SS otherwise, padding each part to two digits. For example, "75" gives "01:15"
            // and "3725" gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". Unparseable
            // input becomes 0, which gives "00:00".
            val totalSeconds = string2int(str)
            val builder = StringBuilder()
            val hour = totalSeconds / 3600
            var min = 0
            var sec = 0
            if (hour > 0) {
                if (hour > 9) {
                    builder.append(hour).append(":")
                } else {
                    builder.append("0").append(hour).append(":")
                }
                sec = totalSeconds % 3600
                if (sec / 60 > 0) {
                    min = sec / 60
                    if (min > 9) {
                        builder.append(min).append(":")
                    } else {
                        builder.append("0").append(min).append(":")
                    }
                } else {
                    // With hours but under a minute left, e.g. 3605, the minutes print as "00:"
                    // and 5 seconds remain, so the result is "01:00:05".
                    sec = totalSeconds % 3600
                    builder.append("00:")
                }
                // Reduces the seconds left within the hour to seconds within the minute, e.g. 125
                // becomes 5.
                sec %= 60
            } else {
                if (totalSeconds / 60 > 0) {
                    min = totalSeconds / 60
                    if (min > 9) {
                        builder.append(min).append(":")
                    } else {
                        builder.append("0").append(min).append(":")
                    }
                } else {
                    builder.append("00:")
                }
                sec = totalSeconds % 60
            }
            if (sec > 9) {
                builder.append(sec)
            } else {
                builder.append("0").append(sec)
            }
            return builder.toString()
        }


        /**
         * Parses as a float and truncates toward zero, so "12.9" gives 12. Empty input or any
         * parse exception yields 0.
         */
        private fun string2int(str: String): Int {
            if (TextUtils.isEmpty(str)) return 0
            try {
                return java.lang.Float.parseFloat(str).toInt() //可能存在秒有小数位的情况
            } catch (ne: Exception) {
                return 0
            }

        }

        /**
         * 判断字符串是否是数字
         */
        fun isNum(str: String? = null): Boolean {
            var isNumeric = false
            // "[0-9]*" also matches an empty string, which is why the caller checks isEmpty first.
            // Only plain ASCII digits pass, so "1.5" or "-3" lead to the new badge.
            val pattern = Pattern.compile("[0-9]*")
            val isNum = pattern.matcher(str)
            if (isNum.matches()) {

                isNumeric = true
            }
            return isNumeric
        }

        /**
         * Keeps the caller's list as given and rebinds every card through notifyDataSetChanged.
         */
        fun refresh(data: ArrayList<HomeWatchingModel>) {
            list = data
            notifyDataSetChanged()
        }

        /***
         * 跳转视频详情页
         */
        override fun onClick(v: View?) {
            // A view with no tag, or a position no longer in the list, is ignored.
            val position = v?.tag as Int? ?: return
            val data = list.getOrNull(position) ?: return
            //点击首页-大家都在看 视频item
            AppClickEvent()
                    .setElementContent("我的_视频解盘_查看详情")
                    .setMessageId(data.id)
                    .setMessageTitle(data.title)
                    .setMessageType("2")
                    .setLcsId(data.p_uid)
                    .send()
            // Only unique_value is copied into the RecommendModel; p_uid and the fixed source key
            // "LIST_FROM_HAVE_NEW_A_LOOK" are passed separately.
            val model = RecommendModel()
            model.unique_value = data.unique_value
            ModuleProtocolUtils.getCommonModuleProtocol(v!!.context).turnToLcsMoreVideoActivity(v.context, model, "LIST_FROM_HAVE_NEW_A_LOOK", data.p_uid)
        }
    }


}
