/*
 * Parcelable beginner reward state holding option, auth and day values plus a nested list of gift
 * entries.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class BeginnerRewardModel(var option_type: String? = "0",
                          var has_auth: Int? = 0,
                          var open_day: Int? = 0,
                          var user_gift: List<BeginnerGiftModel>? = null,
                          var next_gift: String? = null): Parcelable
