/*
 * Binds one list item that shows up to four headline rows from a PromotionAllModel's headlinesNews
 * list. The constructor inflates the layout through the companion's getItemView, and init caches
 * each row's container, title and type icon once. bind then does three things. It writes the first
 * headline's publish time to the time label. It shows or hides the four row containers to match
 * the headline count and fills in their titles. It attaches click listeners that open each
 * headline's detailLink through the app's common module protocol.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

/**
 * The inflated view is built in the companion because the superclass constructor argument is
 * evaluated before any instance member exists.
 */
class NewsTopFourViewHolderI (parent: ViewGroup) : LcsInformViewHolder(getItemView(parent)) {
    companion object {
        /**
         * Passing parent lets the layout's own layout params apply, while false keeps the view
         * from being added to parent here.
         */
        fun getItemView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_top4_layout, parent, false)
    }
    /**
     * These views are looked up once in init and reused on every bind. Each of the four rows has a
     * background container, a title and a type icon.
     */
    private val tvTime: TextView
    private val clTopOneBg: ConstraintLayout
    private val tvTopOne: TextView
    private val ivTopOneType: ImageView
    private val clTopTwoBg: ConstraintLayout
    private val tvTopTwo: TextView
    private val ivTopTwoType: ImageView
    private val clTopThreeBg: ConstraintLayout
    private val tvTopThree: TextView
    private val ivTopThreeType: ImageView
    private val clTopFourBg: ConstraintLayout
    private val tvTopFour: TextView
    private val ivTopFourType: ImageView

    init {
        tvTime=itemView.findViewById(R.id.tv_time_top4Layout_item)
        clTopOneBg=itemView.findViewById(R.id.cl_oneBg_top4Layout_item)
        tvTopOne=itemView.findViewById(R.id.tv_titleOne_top4Layout_item)
        ivTopOneType=itemView.findViewById(R.id.iv_newsType1_top4Layout_item)
        clTopTwoBg=itemView.findViewById(R.id.cl_twoBg_top4Layout_item)
        tvTopTwo=itemView.findViewById(R.id.tv_titleTwo_top4Layout_item)
        ivTopTwoType=itemView.findViewById(R.id.iv_newsType2_top4Layout_item)
        clTopThreeBg=itemView.findViewById(R.id.cl_threeBg_top4Layout_item)
        tvTopThree=itemView.findViewById(R.id.tv_titleThree_top4Layout_item)
        ivTopThreeType=itemView.findViewById(R.id.iv_newsType3_top4Layout_item)
        clTopFourBg=itemView.findViewById(R.id.cl_fourBg_top4LLayout_item)
        tvTopFour=itemView.findViewById(R.id.tv_titleFour_top4Layout_item)
        ivTopFourType=itemView.findViewById(R.id.iv_newsType4_top4Layout_item)
    }
    /**
     * A holder is reused across items, so every visible row's title and listener are rewritten on
     * each call. Rows past the headline count are set GONE instead of being cleared.
     */
    override fun bind(item: PromotionAllModel, position: Int) {

        if (item.headlinesNews.size > 0) {
            // publish_time is parsed with DATE_TIME_FORMAT and re-rendered with DISPLAY_FORMAT.
            // Only the headline at index 0 is used for the label.
            val dateStr = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(item.headlinesNews.get(0).publish_time))
            tvTime.text = "更新于$dateStr"
        }

        // Show one row per headline, up to four
        when (item.headlinesNews.size.coerceAtMost(4)) {
            // The count is capped at 4, so a list of 7 headlines lands here and only indices 0 to
            // 3 are shown.
            4 -> {
                clTopOneBg.visibility = View.VISIBLE
                clTopTwoBg.visibility = View.VISIBLE
                clTopThreeBg.visibility = View.VISIBLE
                clTopFourBg.visibility = View.VISIBLE


                tvTopOne.text = item.headlinesNews.get(0).title
                tvTopTwo.text = item.headlinesNews.get(1).title
                tvTopThree.text = item.headlinesNews.get(2).title
                tvTopFour.text = item.headlinesNews.get(3).title

                // Each listener captures item, so a click opens the link of the item bound at the
                // time of this bind, and a later bind replaces it. The !! throws
                // NullPointerException if getBaseApp returns null. The two string arguments and
                // false are identical for every row.
                clTopOneBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(0).detailLink, "市盈率", "市盈率", false)
                }
                clTopTwoBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(1).detailLink, "市盈率", "市盈率", false)
                }
                clTopThreeBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(2).detailLink, "市盈率", "市盈率", false)
                }
                clTopFourBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(3).detailLink, "市盈率", "市盈率", false)
                }
            }
            // With three headlines the fourth row is hidden, and its title and listener are left
            // as they were; a GONE view cannot be seen or clicked.
            3 -> {
                clTopOneBg.visibility = View.VISIBLE
                clTopTwoBg.visibility = View.VISIBLE
                clTopThreeBg.visibility = View.VISIBLE
                clTopFourBg.visibility = View.GONE


                tvTopOne.text = item.headlinesNews.get(0).title
                tvTopTwo.text = item.headlinesNews.get(1).title
                tvTopThree.text = item.headlinesNews.get(2).title


                clTopOneBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(0).detailLink, "市盈率", "市盈率", false)
                }
                clTopTwoBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(1).detailLink, "市盈率", "市盈率", false)
                }
                clTopThreeBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(2).detailLink, "市盈率", "市盈率", false)
                }
            }
            // Only indices 0 and 1 are read here, so no index past the list size is touched.
            2 -> {
                clTopOneBg.visibility = View.VISIBLE
                clTopTwoBg.visibility = View.VISIBLE
                clTopThreeBg.visibility = View.GONE
                clTopFourBg.visibility = View.GONE


                tvTopOne.text = item.headlinesNews.get(0).title
                tvTopTwo.text = item.headlinesNews.get(1).title


                clTopOneBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(0).detailLink, "市盈率", "市盈率", false)
                }
                clTopTwoBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(1).detailLink, "市盈率", "市盈率", false)
                }
            }
            // A single headline fills only the first row. The same headline also supplies the time
            // label above.
            1 -> {
                clTopOneBg.visibility = View.VISIBLE
                clTopTwoBg.visibility = View.GONE
                clTopThreeBg.visibility = View.GONE
                clTopFourBg.visibility = View.GONE


                tvTopOne.text = item.headlinesNews.get(0).title


                clTopOneBg.setOnClickListener {
                    val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                    baseApp!!.getCommonModuleProtocol().turn2LinkDetailActivity(itemView.context, item.headlinesNews.get(0).detailLink, "市盈率", "市盈率", false)
                }
            }
            else -> {
                // The cap keeps the value at 4 or below, and a size is never negative, so this
                // branch runs only for an empty list. All four rows are hidden and no listener is
                // set.
                clTopOneBg.visibility = View.GONE
                clTopTwoBg.visibility = View.GONE
                clTopThreeBg.visibility = View.GONE
                clTopFourBg.visibility = View.GONE
            }
        }
    }


}
