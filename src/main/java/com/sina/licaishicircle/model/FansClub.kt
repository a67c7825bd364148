package com.sina.licaishicircle.model

import java.io.Serializable

/**
 * A planner's fans club as the live room shows it: the club (name, member count, top fans) and
 * the user's own membership in it. Either part is null when the server leaves it out.
 */
data class FansClub(val fansClubDetail: FansClubDetail?, val current_fans_info: CurrentFansInfo?) : Serializable {

    data class FansClubDetail(
        val id: String?,
        val name: String?,
        val fansCount: String?,
        val fans_ranks: List<FansRankInfo>?,
        val medalName: String? = null
    ) : Serializable
}
