/*
 * Supplies the per-rank badge resources for ranks 1 to 5. drawDataMap gives the lit bitmap and
 * gradient colours, and greyRankIcons gives the extinguished icon, indexed directly by rank.
 */
package unnamed

import android.graphics.Color

import com.sina.licaishicircle.R

object RankResources {
    /**
     * Colours are packed ARGB ints written as signed decimals. Keys must cover every rank
     * RankBadgeDrawable can receive, because a missing key throws there.
     */
    val drawDataMap: Map<Int, DrawData> = mapOf(
        1 to DrawData(
            R.drawable.rank1,
            -16756245,
            -15954715
        ),
        2 to DrawData(
            R.drawable.rank2,
            -16730389,
            -11019521
        ),
        3 to DrawData(
            R.drawable.rank3,
            -3170026,
            -1067504
        ),
        4 to DrawData(R.drawable.rank4, -7076441, -2011662),
        5 to DrawData(R.drawable.rank5, -1631690, -108691)
    )
    // 按名次取下标，0 位仅占位
    val greyRankIcons = listOf(
        Color.WHITE,
        R.drawable.ic_rank1_grey,
        R.drawable.ic_rank2_grey,
        R.drawable.ic_rank3_grey,
        R.drawable.ic_rank4_grey,
        R.drawable.ic_rank5_grey
    )
}
