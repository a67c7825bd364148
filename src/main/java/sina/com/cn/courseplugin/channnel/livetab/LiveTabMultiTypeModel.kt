/*
 * Holds the data for every live-tab section, and each section is optional with a default of null.
 * The equals and hashCode methods are written by hand so that the liveInfo array is compared by
 * its content through contentEquals and contentHashCode. The dataChange flag is left out of both
 * methods, so two models that differ only in that flag count as equal. toString, however, does
 * print the flag.
 */
package sina.com.cn.courseplugin.channnel.livetab

import sina.com.cn.courseplugin.model.MRecommendationPlanner

class LiveTabMultiTypeModel(
        val banner: List<NBanner>? = null,
        val liveInfo: Array<MLiveInfo?>? = null,
        val focusAdvanceNotice: List<MAdvanceNotice>? = null,
        val goldDurationAdvanceNotice: MPro.GoldDurationAdvanceNotice? = null,
        val normalAdvanceNotice: MAdvanceNotice? = null,
        val starRecommend: List<MRecommendationPlanner>? = null,
        var dataChange: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveTabMultiTypeModel

        if (banner != other.banner) return false
        // The array is compared element by element. If exactly one side is null, the two models
        // are unequal. If both are null, the check moves on to the next field.
        if (liveInfo != null) {
            if (other.liveInfo == null) return false
            if (!liveInfo.contentEquals(other.liveInfo)) return false
        } else if (other.liveInfo != null) return false
        if (focusAdvanceNotice != other.focusAdvanceNotice) return false
        if (goldDurationAdvanceNotice != other.goldDurationAdvanceNotice) return false
        if (normalAdvanceNotice != other.normalAdvanceNotice) return false
        if (starRecommend != other.starRecommend) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, with a multiplier of 31, and a null field
     * adds 0. The dataChange flag is left out here too, which keeps the hash consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = banner?.hashCode() ?: 0
        result = 31 * result + (liveInfo?.contentHashCode() ?: 0)
        result = 31 * result + (focusAdvanceNotice?.hashCode() ?: 0)
        result = 31 * result + (goldDurationAdvanceNotice?.hashCode() ?: 0)
        result = 31 * result + (normalAdvanceNotice?.hashCode() ?: 0)
        result = 31 * result + (starRecommend?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LiveTabMultiTypeModel(banner=$banner, liveInfo=${liveInfo?.contentToString()}, focusAdvanceNotice=$focusAdvanceNotice, goldDurationAdvanceNotice=$goldDurationAdvanceNotice, normalAdvanceNotice=$normalAdvanceNotice, starRecommend=$starRecommend, dataChange=$dataChange)"
    }

}
